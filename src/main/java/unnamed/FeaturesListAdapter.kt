/*
 * Shows a list of feature strings in a RecyclerView, one TextView row built in code for each,
 * filled by position from the list given at construction.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The feature list of the congratulations screen: one line of text a feature. */
class FeaturesListAdapter(private val features: List<String>) : RecyclerView.Adapter<FeaturesListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        },
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Prefixes a bullet and a space, so "No ads" shows as "• No ads".
        holder.text.text = "\u2022 " + features[position]
    }

    override fun getItemCount() = features.size
}
