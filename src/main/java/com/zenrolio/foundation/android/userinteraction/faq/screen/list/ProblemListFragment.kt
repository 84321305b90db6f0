/*
 * A FAQ list screen: each category's title (none for -1) followed by its problems; tapping a
 * problem shows or hides its answer.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Category
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Problem
import unnamed.FaqFragment

/**
 * The layout's root must be the RecyclerView itself, since onViewCreated casts the view to it.
 */
abstract class ProblemListFragment : FaqFragment(R.layout.fragment_faq_list) {
    abstract val categories: List<Category>

    /**
     * Flattens categories into rows: categories A (title t, problems p1, p2) and B (title -1,
     * problem p3) give rows t, p1, p2, p3, so p3 follows A's problems with no heading of its own.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A row is a category title (Int) or a problem.
        val rows = categories.flatMap { category ->
            listOfNotNull(category.titleRes.takeIf { it != -1 }) + category.problems
        }
        (view as RecyclerView).adapter = Adapter(rows)
    }

    private inner class Adapter(private val rows: List<Any>) : RecyclerView.Adapter<Holder>() {
        /**
         * Titles and problems share one row layout and one view type; binding tells them apart.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq_problem, parent, false))

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            val description = holder.itemView.findViewById<TextView>(R.id.description)
            // Reset on every bind because holders are reused: an answer opened on one row would
            // otherwise appear on the next row the holder binds, and rebinding also closes an
            // opened answer.
            description.visibility = View.GONE
            if (row is Problem) {
                holder.title.text = html(row.titleRes)
                description.text = html(row.descriptionRes)
                holder.itemView.setOnClickListener {
                    triggerFeedback()
                    description.visibility = if (description.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            } else {
                holder.title.text = html(row as Int)
                // Clears a problem's listener left on a reused holder, so tapping a title does
                // nothing.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    private fun html(id: Int) = Html.fromHtml(getString(id), Html.FROM_HTML_MODE_LEGACY)

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
    }
}
