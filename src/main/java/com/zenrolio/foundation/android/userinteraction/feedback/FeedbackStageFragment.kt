/*
 * Reads its stage from the arguments newInstance sets and, in onViewCreated, builds either an
 * option list or the text inputs. The picked option lives in selected, is saved with the instance
 * state and, once the view is rebuilt, is reported again to onItemSelected, so the host learns it
 * after recreation too.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.zenrolio.foundation.android.userinteraction.databinding.FragmentFeedbackBinding

/**
 * One stage of the feedback screen. A QuestionStage lists its options, and a tap reports the
 * option's string id through onItemSelected; any other stage shows its title (and the issue,
 * for an IssueStage) above a text input that reports through onTextChanged, plus, when tickets
 * are sent, an e-mail input that reports through onEmailChanged. The host sets the callbacks
 * when the fragment attaches.
 */
class FeedbackStageFragment : Fragment(R.layout.fragment_feedback) {

    /**
     * The callbacks start as no-ops, so events raised before the host assigns them are dropped.
     */
    var onItemSelected: (Int) -> Unit = {}
    var onTextChanged: (String) -> Unit = {}
    var onEmailChanged: (String) -> Unit = {}

    /**
     * Read from the arguments on each access; checkNotNull throws IllegalStateException when the
     * fragment was made without a stage.
     */
    private val stage: TitledStage
        get() = checkNotNull(BundleCompat.getParcelable(requireArguments(), KEY_STAGE, TitledStage::class.java))

    /**
     * String resource id of the picked option, or -1 for none; the adapter compares option ids
     * with it directly.
     */
    private var selected = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentFeedbackBinding.bind(view)
        // A local copy reads the Bundle once and lets the type checks below smart-cast, which the
        // getter-backed property cannot.
        val stage = stage
        binding.titleText.setText(stage.title)
        if (stage is QuestionStage) {
            // A first start has no saved state and falls back to -1, meaning nothing picked.
            selected = savedInstanceState?.getInt(KEY_SELECTED, -1) ?: -1
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = OptionsAdapter(stage.questionTextItemsRes)
            // Reports a restored choice again, since the host's copy may be gone after recreation.
            if (selected != -1) onItemSelected(selected)
        } else {
            binding.recyclerView.isVisible = false
            if (stage is IssueStage) {
                binding.inputEdittextText.isVisible = true
                // This field only displays the issue being described; it is not wired to any
                // callback.
                binding.inputEdittextText.text = TextValues.toText(stage.issueTitleText, requireContext())
            }
            binding.inputFromEditTextView.isVisible = true
            // A null Editable is reported as an empty string, so the callback gets non-null text.
            binding.inputFromEditTextView.doAfterTextChanged { onTextChanged(it?.toString().orEmpty()) }
            // getBoolean returns false when the key is missing, so the e-mail field stays hidden
            // unless newInstance passed true.
            if (requireArguments().getBoolean(KEY_ZENDESK)) {
                binding.zendeskLayout.isVisible = true
                binding.emailFromEditText.doAfterTextChanged { onEmailChanged(it?.toString().orEmpty()) }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the picked option, -1 included, for onViewCreated to read back after recreation.
        outState.putInt(KEY_SELECTED, selected)
        super.onSaveInstanceState(outState)
    }

    /**
     * Inner so it can read and set the fragment's selected; items are string resource ids, one row
     * each.
     */
    private inner class OptionsAdapter(private val items: List<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        /**
         * The item layout's root must be a TextView, because onBindViewHolder casts itemView to
         * one.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_option, parent, false),
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView as TextView
            view.setText(item)
            // Rows are matched by id, so if a stage listed the same id twice, both rows would show
            // as picked.
            view.isSelected = item == selected
            view.foreground = if (item == selected) {
                ContextCompat.getDrawable(view.context, R.color.redist_feedback_selected)
            } else {
                null
            }
            view.setOnClickListener {
                selected = item
                // Rebinds every row so the old choice loses its highlight and the new one gains it
                // before the host hears of it.
                notifyDataSetChanged()
                onItemSelected(item)
            }
        }
    }

    companion object {
        private const val KEY_STAGE = "stage"
        private const val KEY_ZENDESK = "send_to_zendesk"
        private const val KEY_SELECTED = "selected_issue"

        /**
         * Puts the stage and the e-mail flag into the arguments, which the framework keeps across
         * recreation.
         */
        fun newInstance(stage: TitledStage, sendToZendesk: Boolean) = FeedbackStageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_STAGE, stage)
                putBoolean(KEY_ZENDESK, sendToZendesk)
            }
        }
    }
}
