/*
 * Shows one step of a feedback flow, picked by the TitledStage handed to newInstance: a list of
 * questions in a RecyclerView, or a text input form that also has an alternate layout with title
 * and description fields. onViewCreated checks the stage type and calls showQuestionStage or
 * showInputStage, and both report to the host through the listener properties. The host must
 * assign those lateinit listeners before the view is created, because both paths call them right
 * away. The selected question index is saved in onSaveInstanceState and read back in
 * onViewCreated, so the selection and its click callback come back after recreation.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.databinding.FragmentFeedbackBinding
import com.zenrolio.foundation.android.userinteraction.toText
import com.lbrc.PeriodCalendar.R
import unnamed.ArgumentDelegate
import unnamed.CompatHelpers
import unnamed.DescriptionTextWatcher
import unnamed.DisplayUnits
import unnamed.FeedbackAdapter
import unnamed.FixedCornerSize
import unnamed.FontWeight
import unnamed.FragmentBindingDelegate
import unnamed.FragmentViewBinder
import unnamed.IssueClickListener
import unnamed.IssueTextWatcher
import unnamed.RoundedBackground
import unnamed.SharedAxisTransition
import unnamed.StageChangeListener
import unnamed.ThemeColors
import unnamed.TitleTextWatcher
import unnamed.applyInsetter
import unnamed.createTypeface
import unnamed.getThemeColor
import unnamed.resolveFont

class FeedbackFragment : Fragment(R.layout.fragment_feedback) {

    val binding: FragmentFeedbackBinding by FragmentBindingDelegate(
        FragmentViewBinder(FragmentFeedbackBinding::class.java)::bind
    )
    /**
     * Both values are set only by newInstance; onViewCreated and showInputStage read them through
     * the same delegates.
     */
    private var stage: TitledStage by ArgumentDelegate(null)
    private var sendToZendesk: Boolean by ArgumentDelegate(null)
    /**
     * These are lateinit, so reading one before the host assigns it throws
     * UninitializedPropertyAccessException, including the calls made from onViewCreated.
     */
    lateinit var onItemClickListener: IssueClickListener
    lateinit var onStageChangeListener: StageChangeListener
    lateinit var onItemSelectedListener: IssueClickListener
    /**
     * Stays null unless the question stage was shown, so onSaveInstanceState then stores -1.
     */
    var adapter: FeedbackAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four transitions share axis 0; enter and exit pass true and reenter and return pass
        // false, so going back runs in the opposite direction to going forward.
        reenterTransition = SharedAxisTransition(0, false).apply { configure() }
        exitTransition = SharedAxisTransition(0, true).apply { configure() }
        enterTransition = SharedAxisTransition(0, true).apply { configure() }
        returnTransition = SharedAxisTransition(0, false).apply { configure() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // -1 means "nothing selected"; onViewCreated reads this key back only for a QuestionStage.
        outState.putInt("selected_issue", adapter?.selectedIssue ?: -1)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (val stage = stage) {
            is QuestionStage -> {
                // A fresh start always gives -1, while a restored state gives the saved index,
                // which may itself be -1.
                val selectedIssue: Int = if (savedInstanceState != null) {
                    savedInstanceState.getInt("selected_issue")
                } else {
                    -1
                }
                showQuestionStage(stage.stageTitleRes, stage.questionTextItemsRes, selectedIssue)
            }
            is InputStage -> {
                // A null issue text keeps inputEdittextText hidden, while IssueStage passes its
                // title so that it shows above the input.
                showInputStage(stage.stageTitleRes, null)
            }
            is IssueStage -> {
                showInputStage(stage.stageTitleRes, stage.issueTitleText)
            }
        }
    }

    fun showInputStage(@StringRes stageTitleRes: Int, issueText: TextValue?) {
        // When the flag is set, the standard title, issue text, list and input are hidden and the
        // alternate layout is used instead; stageTitleRes and issueText are ignored on this path.
        if (sendToZendesk) {
            binding.titleText.isVisible = false
            binding.inputEdittextText.isVisible = false
            binding.recyclerView.isVisible = false
            binding.inputFromEditTextView.isVisible = false
            binding.zendeskLayout?.isVisible = true

            val typeface = createTypeface(
                requireContext(),
                requireContext().resolveFont(R.attr.redistFeedbackFontFamily),
                FontWeight.Medium
            )
            binding.titleFromEditText?.background = createBackground()
            binding.titleFromEditText?.addTextChangedListener(TitleTextWatcher(this))
            binding.titleLabel?.typeface = typeface
            binding.descriptionFromEditText?.background = createBackground()
            binding.descriptionLabel?.typeface = typeface

            // Marks the description label as required with a colored asterisk
            binding.descriptionLabel?.run {
                // For example, a label "Description" becomes "Description *", and the span runs
                // from length - 1 to length, so only the asterisk gets the theme color.
                val textWithAsteriskAdded = "$text *"

                val resultText = SpannableStringBuilder(textWithAsteriskAdded)
                resultText.setSpan(
                    ForegroundColorSpan(context.getThemeColor(R.attr.redistFeedbackAsteriskColor)),
                    resultText.length.dec(),
                    resultText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = resultText
            }

            binding.descriptionFromEditText?.addTextChangedListener(DescriptionTextWatcher(this))
            // Vertical padding that includes the IME inset keeps the fields above the keyboard.
            binding.zendeskLayout?.applyInsetter {
                type(true, true, ime = true, statusBars = true) {
                    padding(vertical = true)
                }
            }

            // Both input paths report true, while showQuestionStage reports false, so the host can
            // tell the two kinds of stage apart.
            onStageChangeListener(true)
        } else {
            setTitle(stageTitleRes)
            binding.inputFromText?.isVisible = true
            // The issue text is shown only when text was passed, which happens only for
            // IssueStage.
            binding.inputEdittextText.isVisible = issueText != null
            binding.inputEdittextText.text = issueText?.toText(requireContext())
            binding.inputFromEditTextView.background = createBackground()
            binding.inputFromEditTextView.isVisible = true
            binding.inputFromEditTextView.addTextChangedListener(IssueTextWatcher(this))
            onStageChangeListener(true)
            binding.recyclerView.isVisible = false
            // Inset padding is added only in landscape, and only horizontally.
            val orientation = resources.configuration.orientation
            val isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE)
            if (isLandscape) {
                binding.feedbackLayout.applyInsetter {
                    type(true, true, ime = true, statusBars = true) {
                        padding(horizontal = true)
                    }
                }
            }
        }
    }

    private fun showQuestionStage(
        @StringRes stageTitleRes: Int,
        questionTextItemsRes: List<TextValue>,
        selectedIssue: Int
    ) {
        setTitle(stageTitleRes)
        // The adapter is given the saved index, so the highlighted row is restored without a
        // click.
        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        adapter = FeedbackAdapter(questionTextItemsRes, onItemClickListener, selectedIssue).apply {
            binding.recyclerView.adapter = this
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.isVisible = true
        // With no item animator, a change of selection redraws the row without an animation.
        binding.recyclerView.itemAnimator = null
        onStageChangeListener(false)
        // After a restore, the saved item is passed to onItemClickListener again with false as its
        // second argument, so the host gets its state back; -1 skips this step.
        if (selectedIssue != -1) {
            onItemClickListener(questionTextItemsRes[selectedIssue], false)
        }
    }

    /**
     * Resolves the string and applies the theme's feedback font at medium weight, the same
     * typeface the labels use in the alternate layout.
     */
    fun setTitle(@StringRes textRes: Int) {
        binding.titleText.text = getString(textRes)
        binding.titleText.typeface = createTypeface(
            requireContext(),
            requireContext().resolveFont(R.attr.redistFeedbackFontFamily),
            FontWeight.Medium
        )
    }

    /**
     * Builds the rounded, outlined background that every text input here uses; each call returns a
     * new drawable, so no instance is shared between fields.
     */
    fun createBackground(): RoundedBackground {
        val context: Context = requireContext()
        val surfaceColor = ThemeColors.getColor(
            context,
            R.attr.colorSurface,
            RoundedBackground::class.java.simpleName
        )

        // The surface-color fill set first is replaced by the redist_background_1 color list at
        // the end, so that last call decides the fill.
        return RoundedBackground().apply {
            initialize(context)
            setFillColor(ColorStateList.valueOf(surfaceColor))
            setElevation(0f)
            setShapeAppearanceModel(
                state.shapeAppearanceModel.withCornerSize(
                    FixedCornerSize(DisplayUnits.applyDimension(1, 8f))
                )
            )
            // The stroke width is written straight to state, so invalidateSelf is needed to redraw
            // with it before the stroke color is set.
            state.strokeWidth = requireContext().resources.getDimension(R.dimen.redist_button_stroke_width)
            invalidateSelf()
            setStrokeColor(requireNotNull(CompatHelpers.getColorStateList(context, R.color.redist_stroke)))
            setFillColor(requireNotNull(CompatHelpers.getColorStateList(context, R.color.redist_background_1)))
        }
    }

    companion object {
        /**
         * Use this factory instead of the constructor, because stage and the flag have no defaults
         * and are read in onViewCreated.
         */
        fun newInstance(titledStage: TitledStage, sendToZendesk: Boolean): FeedbackFragment {
            return FeedbackFragment().apply {
                stage = titledStage
                this.sendToZendesk = sendToZendesk
            }
        }
    }

}
