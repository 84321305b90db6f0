/*
 * The FAQ screen's helpers: the base of its screens, the view models, the main list's adapter,
 * the actions of the main screen and the FAQ's close bus.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.faq.FaqActivity
import com.zenrolio.foundation.android.userinteraction.faq.KEY_CONFIG
import com.zenrolio.foundation.android.userinteraction.faq.config.FaqConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToFragment
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues.IssuesFragment
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription.SubscriptionHowToFragment
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.android.userinteraction.feedback.InputStage
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen of the FAQ, shown in FaqActivity's fragment container; its title goes to the toolbar.
 */
abstract class FaqFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val title: String
    abstract val screenConfig: ScreenConfig

    val faqConfig: FaqConfig
        get() = (requireActivity() as FaqActivity).config

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /** Plays the click feedback the FAQ config asks for. */
    fun triggerFeedback() {
        ClickFeedbackPlayer().apply {
            setup(requireActivity(), faqConfig.isVibrationEnabled, faqConfig.isSoundEnabled)
        }.play()
    }
}

/** A string resource read when the value is first asked for. */
class StringResourceProvider(private val context: Context, @StringRes private val id: Int) : () -> String {
    override fun invoke(): String = context.getString(id)
}

/** Binds a fragment's view once per view, through the binding's static bind(View). */
class ViewBindingFactory<T>(private val bindingClass: Class<T>) {
    fun bind(fragment: Fragment): T =
        bindingClass.cast(bindingClass.getMethod("bind", View::class.java).invoke(null, fragment.requireView()))
}

class FragmentViewBindingDelegate<T>(private val bind: (Fragment) -> T) : ReadOnlyProperty<Fragment, T> {
    private var view: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val current = thisRef.requireView()
        if (current !== view) {
            binding = bind(thisRef)
            view = current
        }
        @Suppress("UNCHECKED_CAST")
        return binding as T
    }
}

/** Any non-null event posted here closes the FAQ. */
object EventBus {
    val events = MutableSharedFlow<Any?>(extraBufferCapacity = 16)
}

enum class FeedbackReason { OTHER }

/** What the FAQ main screen asks the FAQ to do. */
sealed interface FaqAction
object OpenHowToAction : FaqAction
object OpenIssuesAction : FaqAction
object OpenFeatureRequestAction : FaqAction
object OpenSubscriptionHowToAction : FaqAction
object PromptRateAction : FaqAction
object PromptPurchaseAction : FaqAction
data class PromptFeedbackAction(val feedbackReason: FeedbackReason) : FaqAction

/** The FAQ main screen's answer to "is the remove-ads purchase made", read when its config is built. */
object IsPurchased : () -> Boolean {
    override fun invoke(): Boolean = Purchases.isAdFree()
}

/**
 * The FAQ's actions, turned into the screens to open; FaqActivity collects each flow. The FAQ
 * config comes from the activity's intent (the default arguments of the saved state).
 */
class FaqMainViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {
    private val config: FaqConfig = checkNotNull(savedState[KEY_CONFIG])

    val openScreen = MutableSharedFlow<FaqFragment?>(extraBufferCapacity = 1)
    val openContactScreen = MutableSharedFlow<FeedbackConfig?>(extraBufferCapacity = 1)
    val openPurchaseScreen = MutableSharedFlow<PurchaseConfig?>(extraBufferCapacity = 1)
    val openSubscriptionScreen = MutableSharedFlow<SubscriptionConfig?>(extraBufferCapacity = 1)
    val openRatingScreen = MutableSharedFlow<Unit?>(extraBufferCapacity = 1)
    val back = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun onBackButtonClicked() {
        back.tryEmit(Unit)
    }

    fun onAction(action: FaqAction) {
        when (action) {
            OpenHowToAction -> openScreen.tryEmit(HowToFragment())
            OpenIssuesAction -> openScreen.tryEmit(IssuesFragment())
            OpenSubscriptionHowToAction -> openScreen.tryEmit(SubscriptionHowToFragment())
            // A feature request is written on the feedback screen's "function is missing" stage.
            OpenFeatureRequestAction -> openContactScreen.tryEmit(
                feedbackConfig().copy(
                    stages = mapOf(R.string.redist_feedback_function_is_missing to InputStage(R.string.redist_feedback_function_is_missing)),
                    isSingleFeedbackStage = true,
                ),
            )
            is PromptFeedbackAction -> openContactScreen.tryEmit(feedbackConfig())
            PromptRateAction -> openRatingScreen.tryEmit(Unit)
            PromptPurchaseAction -> openPurchaseScreen.tryEmit(PurchaseConfigFactory.create("FAQ"))
        }
    }

    private fun feedbackConfig(): FeedbackConfig =
        (getApplication<Application>() as InteractionConfigProvider).createFeedbackConfig()
            .copy(emailParams = config.emailParams)
}

/** The selected row of a FAQ screen's list, -1 for none; kept across recreation. */
class ScreenViewModel(handle: SavedStateHandle) : ViewModel() {
    class SavedState(private val handle: SavedStateHandle) {
        fun put(value: Any?, key: String) {
            handle[key] = value
        }
    }

    val savedState = SavedState(handle)
    val mutableSelection = MutableStateFlow(handle["KEY_SELECTION"] ?: -1)
    val selection: StateFlow<Int> = mutableSelection
}

/** The FAQ main list: one row per text, one of them selectable. */
class FaqAdapter(
    private val content: List<String>,
    private val itemClickCallback: (Int) -> Unit,
    private val triggerFeedback: () -> Unit,
) : RecyclerView.Adapter<FaqAdapter.Holder>() {
    private var selected = -1

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq_main, parent, false) as CheckedTextView)

    override fun getItemCount() = content.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.text = content[position]
        holder.view.isChecked = position == selected
        holder.view.setOnClickListener {
            val previous = selected
            selected = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selected)
            triggerFeedback()
            itemClickCallback(selected)
        }
    }
}
