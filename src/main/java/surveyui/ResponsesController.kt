/*
 * Builds a question's answer view and keeps the selected responses in a set, reporting them in
 * question order to one listener. createQuestionView stores the question's responses and wires
 * each button's checked change to select. select rebuilds the set and notifies the listener.
 */
package surveyui

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zenrolio.foundation.android.userinteraction.survey.Question
import com.zenrolio.foundation.android.userinteraction.survey.Response

/**
 * The answers of a survey question: one radio button a response for a single answer, one check box
 * a response for several; tells the listener the selected responses after every change.
 */
class ResponsesController(private val context: Context) {
    private var responses: List<Response> = emptyList()
    /**
     * A hash set is used for membership tests; selectedResponses restores question order by
     * filtering the response list.
     */
    private val selected = HashSet<Response>()
    private var listener: ((List<Response>) -> Unit)? = null

    fun setOnResponsesChangedListener(listener: (List<Response>) -> Unit) {
        this.listener = listener
    }

    /** In the order the question lists them. */
    fun selectedResponses(): List<Response> = responses.filter { it in selected }

    fun createQuestionView(question: Question): View {
        responses = question.responses
        val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        view.addView(TextView(context).apply { text = question.question })
        if (question is Question.SingleResponse) {
            val group = RadioGroup(context)
            for (response in responses) {
                group.addView(RadioButton(context).apply {
                    // Each button gets a unique id, which RadioGroup uses to track the checked
                    // one.
                    id = View.generateViewId()
                    text = response.text
                    // Only the newly checked button acts; the unchecked button's false event is
                    // ignored. The whole selection is replaced by this one response.
                    setOnCheckedChangeListener { _, checked -> if (checked) select(setOf(response)) }
                })
            }
            view.addView(group)
        } else {
            for (response in responses) {
                view.addView(CheckBox(context).apply {
                    text = response.text
                    // Builds a new set from the current one plus or minus this response; for
                    // example, {A} becomes {A, B} when B is checked. select then swaps the new set
                    // in.
                    setOnCheckedChangeListener { _, checked ->
                        select(if (checked) selected + response else selected - response)
                    }
                })
            }
        }
        return view
    }

    /**
     * The set is cleared before adding, so the argument must be a separate set; callers always
     * pass a new one.
     */
    private fun select(responses: Set<Response>) {
        selected.clear()
        selected.addAll(responses)
        listener?.invoke(selectedResponses())
    }
}
