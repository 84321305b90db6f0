/*
 * Shows a mixed list in a RecyclerView: each Feature item gets the feature row, and any other item
 * gets the title row. The layout resource id also serves as the view type. onCreateViewHolder
 * inflates that layout directly and picks the holder class by it. onBindViewHolder then casts the
 * item according to the holder's class.
 */
package promotion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.promotion.config.Feature
import com.zenrolio.foundation.android.userinteraction.promotion.databinding.ItemPromotionFeaturesFeatureBinding
import com.zenrolio.foundation.android.userinteraction.promotion.databinding.ItemPromotionFeaturesTitleBinding

/** The promotion list: the title (a CharSequence) and then one row per Feature. */
class FeaturesPromotionAdapter(private val items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class TitleHolder(val binding: ItemPromotionFeaturesTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private class FeatureHolder(val binding: ItemPromotionFeaturesFeatureBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    /**
     * Any item that is not a Feature must be a CharSequence, or the title cast in onBindViewHolder
     * throws ClassCastException.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is Feature) R.layout.item_promotion_features_feature else R.layout.item_promotion_features_title

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_promotion_features_feature) {
            FeatureHolder(ItemPromotionFeaturesFeatureBinding.bind(view))
        } else {
            TitleHolder(ItemPromotionFeaturesTitleBinding.bind(view))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is TitleHolder -> holder.binding.root.text = item as CharSequence
            is FeatureHolder -> with(holder.binding) {
                val feature = item as Feature
                iconView.setImageResource(feature.iconRes)
                titleView.setText(feature.title)
                descriptionView.setText(feature.description)
                // The highlight flag becomes the view's selected state, which selector drawables
                // and styles can react to.
                container.isSelected = feature.highlighted
            }
        }
    }
}
