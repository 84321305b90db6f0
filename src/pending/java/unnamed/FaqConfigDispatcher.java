/*
 * Implements one Kotlin Function1 in which the byte kind picks one of many unrelated behaviours.
 * These are coroutine-context element filters, a serial descriptor builder, string formatters and
 * encoders, a masked character check, JSON encode and decode of ConfigPayload, and the builder
 * callbacks that assemble the FAQ screen configuration. The FAQ path starts at kind 21, which
 * creates instances of kinds 22, 23 and 24 and invokes them on fresh builders; kinds 23 and 24 in
 * turn use kinds 25, 26, 27, 18, 19 and 20 to fill their categories. An instance holds no state
 * but its kind, but several kinds read or write static fields of PinValidator and JsonHolder, or
 * mutate the builder they are handed. Any Throwable raised by a branch leaves invoke unwrapped
 * through sneakyThrow.
 */
package unnamed;

import android.net.Uri;

import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.feature.FeatureScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.howto.HowToScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.issues.IssuesScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.main.MainScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.subscription.SubscriptionHowToScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToCategory;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToProblem;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues.IssueCategory;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription.SubscriptionHowToProblem;
import com.zenrolio.foundation.android.userinteraction.faq.screen.main.MainScreenAction;
import com.revenuecat.purchases.models.StoreReplacementMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;

import org.json.JSONObject;

// Shared Function1 implementation: the kind selects which lambda body runs.
public final class FaqConfigDispatcher implements Function1 {
    /**
     * Chooses the branch of invoke and never changes after construction. Any value outside 0 to
     * 28, negative bytes included, falls to the default branch, which returns "wasIssueSelected".
     */
    public final byte kind;

    /**
     * The byte is stored as given with no range check, so an unknown kind shows up only when
     * invoke runs and reaches the default branch.
     */
    public FaqConfigDispatcher(byte b) {
        this.kind = b;
    }

    /**
     * Casts obj to the type the chosen kind expects, so an argument of the wrong type throws
     * ClassCastException. The getClass() calls on arguments and results act as null checks and
     * throw NullPointerException on null. Builder kinds return Unit.INSTANCE and do their work by
     * mutating the argument.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The whole switch sits inside the try so that every failure, including the checked
        // JSONException of kind 9, goes through sneakyThrow instead of needing a throws clause on
        // invoke.
        try {
            switch (this.kind) {
                case 0:
                    // Works as a typed cast of a coroutine context element: the element itself
                    // when it is a DispatcherElement, otherwise null. A null argument also yields
                    // null, because instanceof is false for null.
                    CoroutineContext.Element element = (CoroutineContext.Element) obj;
                    return element instanceof DispatcherElement ? (DispatcherElement) element : null;
                case 1:
                    // Adds two elements to the descriptor, "type" and then "default_value", both
                    // of the shared string descriptor type from StringSerializers and both with an
                    // empty annotation list. The two elements are added in call order, so swapping
                    // the calls swaps their positions in the descriptor.
                    DescriptorBuilder descriptorBuilder = (DescriptorBuilder) obj;
                    descriptorBuilder.getClass();
                    List emptyList = CollectionsKt.emptyList();
                    StringSerializers stringSerializers = StringSerializers.instance;
                    SerialDescriptorType serialDescriptorType = StringSerializers.stringType;
                    descriptorBuilder.addElement("type", serialDescriptorType, emptyList);
                    descriptorBuilder.addElement("default_value", serialDescriptorType, CollectionsKt.emptyList());
                    return Unit.INSTANCE;
                case 2:
                    // Formats one map entry as key, " : ", value.
                    Map.Entry entry = (Map.Entry) obj;
                    androidx.work.b.b_2 companion = androidx.work.b.b_3;
                    entry.getClass();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    StringBuilder sb = new StringBuilder(key + " : ");
                    // Only reference arrays are expanded. Key "ids" with value new String[]{"a",
                    // "b"} gives "ids : [a, b]". A primitive array such as int[] is not an
                    // Object[], so it goes through its own toString, and a null value prints as
                    // "null".
                    if (value instanceof Object[]) {
                        value = Arrays.toString((Object[]) value);
                    }
                    sb.append(value);
                    return sb.toString();
                case 3:
                    // Compares the input with PinValidator's stored bytes and sets
                    // PinValidator.unlocked to true only on a full match. Every outcome returns
                    // Unit, so a caller learns the result only by reading that property
                    // afterwards.
                    String input = (String) obj;
                    input.getClass();
                    PinValidator pinValidator = PinValidator.instance;
                    pinValidator.getClass();
                    // A length mismatch returns at once, which also keeps the loop index below
                    // inside the expected and mask arrays.
                    if (input.length() != PinValidator.expected.length) {
                        return Unit.INSTANCE;
                    }
                    // Each character XOR the mask byte must match the expected byte
                    int i = 0;
                    int length = PinValidator.expected.length;
                    while (i < length) {
                        // The cast keeps only the low eight bits of each char before the XOR, so a
                        // character above 0xFF is judged by its low byte alone.
                        byte b = (byte) input.charAt(i);
                        byte[] bArr = PinValidator.mask;
                        // The first mismatching position ends the check without writing unlocked,
                        // so an earlier true value is left as it was.
                        if ((b ^ bArr[i]) != PinValidator.expected[i]) {
                            return Unit.INSTANCE;
                        }
                        i++;
                    }
                    // Reached only when every position matched. The write goes through the
                    // delegate held in unlocked, with properties[1] as the property argument.
                    PinValidator.unlocked.setValue(pinValidator, PinValidator.properties[1], true);
                    return Unit.INSTANCE;
                case 4:
                    ((Boolean) obj).getClass();
                    // The Boolean argument is null-checked but its value is never used. With
                    // PinValidator.observers empty the branch returns Unit.INSTANCE; otherwise it
                    // null-checks the first entry and calls Requirements.fail.
                    Iterator it = PinValidator.observers.iterator();
                    Unit unit = !it.hasNext() ? Unit.INSTANCE : null;
                    if (unit != null) {
                        return unit;
                    }
                    it.next().getClass();
                    Requirements.fail();
                    return null;
                case 5:
                    // Maps each Greediness constant to its lower-case word. The default branch is
                    // reached only by a constant not listed here; it calls
                    // ErrorReporter.throwNoWhenBranch, and the null after it is returned only if
                    // that call comes back.
                    Greediness greediness = (Greediness) obj;
                    greediness.getClass();
                    switch (greediness) {
                        case GREEDY:
                            return "greedy";
                        case LAZY:
                            return "lazy";
                        default:
                            ErrorReporter.throwNoWhenBranch();
                            return null;
                    }
                case 6:
                    StoreReplacementMode mode = (StoreReplacementMode) obj;
                    mode.getClass();
                    String lowerCase2 = mode.a.toLowerCase(Locale.ROOT);
                    lowerCase2.getClass();
                    return lowerCase2;
                case 7:
                    String str = (String) obj;
                    str.getClass();
                    // Uri.encode percent-encodes every character except letters, digits and a
                    // small set of unreserved marks. So "a b/c" becomes "a%20b%2Fc", which fits as
                    // a single path segment or query value.
                    String encode = Uri.encode(str);
                    encode.getClass();
                    return encode;
                case 8:
                    Enum e = (Enum) obj;
                    e.getClass();
                    // Uses the declared name(), not toString(), so an overridden toString has no
                    // effect. A constant FIRST_ITEM yields "first_item", lowered with Locale.ROOT
                    // for the same reason as kind 6.
                    String lowerCase3 = e.name().toLowerCase(Locale.ROOT);
                    lowerCase3.getClass();
                    return lowerCase3;
                case 9:
                    String value2 = (String) obj;
                    int i2 = JsonSupport.version;
                    value2.getClass();
                    // Parses the whole string as a single JSON object. Malformed text, or a
                    // top-level array, throws the checked JSONException, which the catch below
                    // passes on through sneakyThrow.
                    return new JSONObject(value2);
                case 10:
                    NamedValue namedValue = (NamedValue) obj;
                    namedValue.getClass();
                    // Joins name and value with ": ", so name "a" with value 3 gives "a: 3".
                    return namedValue.name + ": " + namedValue.value;
                case 11:
                    // Builds a polymorphic serializer setup with ConfigPayload as the base class
                    // and its six subclasses Part1 to Part6 registered with their generated
                    // serializers. The result goes into flagHolder.registry and flagHolder.enabled
                    // is set to false. A new ConfigPayload subclass that must be encoded or
                    // decoded polymorphically needs its own registerSubclass line here.
                    FlagHolder flagHolder = (FlagHolder) obj;
                    JsonHolder.Settings holder = JsonHolder.settings;
                    flagHolder.getClass();
                    SerializersBuilder serializersBuilder = new SerializersBuilder();
                    SerializersModuleBuilder serializersModuleBuilder = new SerializersModuleBuilder(Reflection.getOrCreateKotlinClass(ConfigPayload.class), null);
                    // The registration order differs from the numbering but does not matter,
                    // because each subclass is keyed by its own class.
                    serializersModuleBuilder.registerSubclass(Reflection.getOrCreateKotlinClass(ConfigPayload.Part5.class), ConfigPayload.Part5.Companion.serializer());
                    serializersModuleBuilder.registerSubclass(Reflection.getOrCreateKotlinClass(ConfigPayload.Part6.class), ConfigPayload.Part6.Companion.serializer());
                    serializersModuleBuilder.registerSubclass(Reflection.getOrCreateKotlinClass(ConfigPayload.Part1.class), ConfigPayload.Part1.Companion.serializer());
                    serializersModuleBuilder.registerSubclass(Reflection.getOrCreateKotlinClass(ConfigPayload.Part4.class), ConfigPayload.Part4.Companion.serializer());
                    serializersModuleBuilder.registerSubclass(Reflection.getOrCreateKotlinClass(ConfigPayload.Part2.class), ConfigPayload.Part2.Companion.serializer());
                    serializersModuleBuilder.registerSubclass(Reflection.getOrCreateKotlinClass(ConfigPayload.Part3.class), ConfigPayload.Part3.Companion.serializer());
                    // Copies the registrations into serializersBuilder. It must run before the
                    // builder's maps are read on the lines below, or the registry would be created
                    // without the subclasses.
                    serializersModuleBuilder.applyTo(serializersBuilder);
                    HashMap hashMap = serializersBuilder.defaultDeserializers;
                    // The maps are handed over in this fixed argument order, with the trailing
                    // false passed through unchanged to SerializerRegistry.
                    flagHolder.registry = new SerializerRegistry(serializersBuilder.serializersByClass, serializersBuilder.subclassSerializers, serializersBuilder.defaultSerializers, serializersBuilder.serializersByName, hashMap, false);
                    flagHolder.enabled = false;
                    return Unit.INSTANCE;
                case 12:
                    ConfigPayload payload = (ConfigPayload) obj;
                    payload.getClass();
                    // Encodes a ConfigPayload to text with the shared JsonHolder.json instance and
                    // ConfigPayload's serializer. Kind 14 is identical, and kinds 13 and 15 are
                    // the matching decoders, so text made here decodes through them.
                    return JsonHolder.json.encode((KSerializer) ConfigPayload.Companion.serializer(), payload);
                case 13:
                    String json = (String) obj;
                    json.getClass();
                    // Decodes text into a ConfigPayload with the same json instance and serializer
                    // used for encoding. A decoding error propagates out of invoke through
                    // sneakyThrow.
                    return (ConfigPayload) JsonHolder.json.decode(json, (KSerializer) ConfigPayload.Companion.serializer());
                case 14:
                    ConfigPayload payload2 = (ConfigPayload) obj;
                    payload2.getClass();
                    // Identical to kind 12.
                    return JsonHolder.json.encode((KSerializer) ConfigPayload.Companion.serializer(), payload2);
                case 15:
                    String json2 = (String) obj;
                    json2.getClass();
                    // Identical to kind 13.
                    return (ConfigPayload) JsonHolder.json.decode(json2, (KSerializer) ConfigPayload.Companion.serializer());
                case 16:
                    String it3 = (String) obj;
                    it3.getClass();
                    // Returns the result of StringsKt.X on the string, turned into a String with
                    // toString().
                    return StringsKt.X(it3).toString();
                case 17:
                    CoroutineContext.Element element2 = (CoroutineContext.Element) obj;
                    // The same cast-like filter as kind 0, but for ExecutorDispatcherElement: the
                    // element when it is one, otherwise null.
                    return element2 instanceof ExecutorDispatcherElement ? (ExecutorDispatcherElement) element2 : null;
                case 18:
                    // Fills a how-to category with nine pairs of problem and solution string
                    // resources. Each block sets the builder's two fields, builds a HowToProblem
                    // from them and passes it, with the list, to ProblemBuilders.addAndNext. The
                    // builder that call returns is filled for the next pair.
                    HowToCategoryBuilder howToCategoryBuilder = (HowToCategoryBuilder) obj;
                    howToCategoryBuilder.getClass();
                    ArrayList arrayList = howToCategoryBuilder.problems;
                    HowToProblemBuilder howToProblemBuilder = new HowToProblemBuilder();
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_predicts_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_predicts_solution;
                    Unit unit2 = Unit.INSTANCE;
                    // The HowToProblem is created from the builder's fields before the call, so
                    // both fields must already be set at this point.
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_info_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_info_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_ovulation_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_ovulation_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_pregnancy_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_pregnancy_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_menopause_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_menopause_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_follow_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_follow_solution;
                    howToProblemBuilder = ProblemBuilders.addAndNext(arrayList, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_share_problem;
                    howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_share_solution;
                    // The last pair is added with a plain add because no builder is needed after
                    // it; the order of the blocks is the order the problems enter the list.
                    arrayList.add(new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                    return Unit.INSTANCE;
                case 19:
                    // Same pattern as kind 18, with three notification pairs in the order enable,
                    // configure, disable.
                    HowToCategoryBuilder howToCategoryBuilder2 = (HowToCategoryBuilder) obj;
                    howToCategoryBuilder2.getClass();
                    ArrayList arrayList2 = howToCategoryBuilder2.problems;
                    HowToProblemBuilder howToProblemBuilder2 = new HowToProblemBuilder();
                    howToProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_problem;
                    howToProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_solution;
                    Unit unit3 = Unit.INSTANCE;
                    howToProblemBuilder2 = ProblemBuilders.addAndNext(arrayList2, new HowToProblem(howToProblemBuilder2.problem, howToProblemBuilder2.solution));
                    howToProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_configure_problem;
                    howToProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_configure_solution;
                    howToProblemBuilder2 = ProblemBuilders.addAndNext(arrayList2, new HowToProblem(howToProblemBuilder2.problem, howToProblemBuilder2.solution));
                    howToProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_disable_problem;
                    howToProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_disable_solution;
                    arrayList2.add(new HowToProblem(howToProblemBuilder2.problem, howToProblemBuilder2.solution));
                    return Unit.INSTANCE;
                case 20:
                    // Same pattern with five pairs: contraception, ads, medical, charts and units.
                    // Kind 24 attaches this category under the faq_other_title heading.
                    HowToCategoryBuilder howToCategoryBuilder3 = (HowToCategoryBuilder) obj;
                    howToCategoryBuilder3.getClass();
                    ArrayList arrayList3 = howToCategoryBuilder3.problems;
                    HowToProblemBuilder howToProblemBuilder3 = new HowToProblemBuilder();
                    howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_contraception_problem;
                    howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_contraception_solution;
                    Unit unit4 = Unit.INSTANCE;
                    howToProblemBuilder3 = ProblemBuilders.addAndNext(arrayList3, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                    howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_ads_problem;
                    howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_ads_solution;
                    howToProblemBuilder3 = ProblemBuilders.addAndNext(arrayList3, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                    howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_medical_problem;
                    howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_medical_solution;
                    howToProblemBuilder3 = ProblemBuilders.addAndNext(arrayList3, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                    howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_charts_problem;
                    howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_charts_solution;
                    howToProblemBuilder3 = ProblemBuilders.addAndNext(arrayList3, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                    howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_units_problem;
                    howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_units_solution;
                    arrayList3.add(new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                    return Unit.INSTANCE;
                case 21:
                    // Assembles the full FAQ configuration by appending five screen configs to
                    // faqScreenConfigHolder.screens in a fixed order: main, how-to, issues,
                    // feature requests, subscription how-to. Each screen follows the same steps:
                    // create a builder, let another kind of this class fill it, then copy its
                    // fields into the config object.
                    FaqScreenConfigHolder faqScreenConfigHolder = (FaqScreenConfigHolder) obj;
                    faqScreenConfigHolder.getClass();
                    FaqConfigDispatcher faqConfigDispatcher = new FaqConfigDispatcher((byte) 22);
                    ArrayList arrayList4 = faqScreenConfigHolder.screens;
                    MainScreenBuilder mainScreenBuilder = new MainScreenBuilder();
                    // Kind 22 sets actionItems and isPurchased, and both are read on the next
                    // line, so this call must come first.
                    faqConfigDispatcher.invoke(mainScreenBuilder);
                    // isPurchased is invoked only here, at build time, and its Boolean result is
                    // stored in the config. A later change to the purchase state is not reflected
                    // in this config.
                    arrayList4.add(new MainScreenConfig(mainScreenBuilder.actionItems, ((Boolean) mainScreenBuilder.isPurchased.invoke()).booleanValue()));
                    HowToScreenBuilder howToScreenBuilder = new HowToScreenBuilder();
                    FaqConfigDispatcher faqConfigDispatcher2 = new FaqConfigDispatcher((byte) 24);
                    HowToCategoriesBuilder howToCategoriesBuilder = new HowToCategoriesBuilder();
                    // Kind 24 fills the categories, which are then copied into the how-to screen
                    // builder before the config is created.
                    faqConfigDispatcher2.invoke(howToCategoriesBuilder);
                    howToScreenBuilder.categories.addAll(howToCategoriesBuilder.categories);
                    Unit unit5 = Unit.INSTANCE;
                    arrayList4.add(new HowToScreenConfig(howToScreenBuilder.categories));
                    FaqConfigDispatcher faqConfigDispatcher3 = new FaqConfigDispatcher((byte) 23);
                    IssuesCategoryBuilder issuesCategoryBuilder = new IssuesCategoryBuilder();
                    // Kind 23 sets both issues and popular on the builder.
                    faqConfigDispatcher3.invoke(issuesCategoryBuilder);
                    // The issues screen gets two categories in this order: the general list, built
                    // with title -1 and not marked popular, then the popular category.
                    // listOfNotNull would drop popular if it were null; kind 23 always sets it, so
                    // both categories are present.
                    arrayList4.add(new IssuesScreenConfig(CollectionsKt.listOfNotNull((Object[]) new IssueCategory[]{new IssueCategory(-1, issuesCategoryBuilder.issues, false), issuesCategoryBuilder.popular})));
                    FeatureScreenBuilder featureScreenBuilder = new FeatureScreenBuilder();
                    // Ten feature-request string resources, kept in item1 to item10 order.
                    List requests = CollectionsKt.listOf(Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item1), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item2), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item3), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item4), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item5), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item6), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item7), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item8), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item9), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item10));
                    requests.getClass();
                    featureScreenBuilder.featureRequests = requests;
                    arrayList4.add(new FeatureScreenConfig(featureScreenBuilder.featureRequests));
                    SubscriptionHowToBuilder subscriptionHowToBuilder = new SubscriptionHowToBuilder();
                    // Each subscription problem gets a fresh builder rather than going through
                    // addAndNext; the two entries are cancel subscription and get a refund.
                    SubscriptionProblemBuilder subscriptionProblemBuilder = new SubscriptionProblemBuilder();
                    subscriptionProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_cancel_subscription_problem;
                    subscriptionProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_cancel_subscription_solution;
                    subscriptionHowToBuilder.problems.add(new SubscriptionHowToProblem(subscriptionProblemBuilder.problem, subscriptionProblemBuilder.solution));
                    SubscriptionProblemBuilder subscriptionProblemBuilder2 = new SubscriptionProblemBuilder();
                    subscriptionProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_account_get_refund_problem;
                    subscriptionProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_account_get_refund_solution;
                    subscriptionHowToBuilder.problems.add(new SubscriptionHowToProblem(subscriptionProblemBuilder2.problem, subscriptionProblemBuilder2.solution));
                    // With this last append the holder has exactly five screens from this call,
                    // added after whatever screens it already held.
                    arrayList4.add(new SubscriptionHowToScreenConfig(subscriptionHowToBuilder.problems));
                    return Unit.INSTANCE;
                case 22:
                    // Sets isPurchased to a ProviderDispatcher of kind 27; kind 21 invokes it and
                    // casts the result to Boolean.
                    MainScreenBuilder mainScreenBuilder2 = (MainScreenBuilder) obj;
                    mainScreenBuilder2.getClass();
                    mainScreenBuilder2.isPurchased = new ProviderDispatcher((byte) 27);
                    // Seven actions, each with its title resource, in the order: open how-to, open
                    // issues, open feature request, open subscription how-to, purchase prompt,
                    // rate prompt, feedback prompt. The list order is the order of actionItems
                    // handed to MainScreenConfig.
                    List actionItems = CollectionsKt.listOf(new MainScreenAction.OpenHowTo(com.lbrc.PeriodCalendar.R.string.faq_howto_title), new MainScreenAction.OpenIssues(com.lbrc.PeriodCalendar.R.string.faq_issue_title), new MainScreenAction.OpenFeatureRequest(com.lbrc.PeriodCalendar.R.string.faq_feature_title), new MainScreenAction.OpenSubscriptionHowTo(com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_title), new MainScreenAction.PromptPurchase(com.lbrc.PeriodCalendar.R.string.redist_feedback_lots_of_annoying_ads), new MainScreenAction.PromptRate(com.lbrc.PeriodCalendar.R.string.redist_feedback_i_love_your_app), new MainScreenAction.PromptFeedback(com.lbrc.PeriodCalendar.R.string.faq_other_title));
                    actionItems.getClass();
                    mainScreenBuilder2.actionItems = actionItems;
                    return Unit.INSTANCE;
                case 23:
                    // Fills the issues builder: first the popular category through kind 25, then
                    // eleven general issues appended in order.
                    IssuesCategoryBuilder issuesCategoryBuilder2 = (IssuesCategoryBuilder) obj;
                    issuesCategoryBuilder2.getClass();
                    FaqConfigDispatcher faqConfigDispatcher4 = new FaqConfigDispatcher((byte) 25);
                    PopularIssueCategoryBuilder popularIssueCategoryBuilder = new PopularIssueCategoryBuilder(com.lbrc.PeriodCalendar.R.string.faq_popular);
                    faqConfigDispatcher4.invoke(popularIssueCategoryBuilder);
                    // Set after the kind 25 callback, so the category is marked popular whatever
                    // the callback did.
                    popularIssueCategoryBuilder.isPopular = true;
                    // The title is the faq_popular resource that was given to the builder's
                    // constructor.
                    issuesCategoryBuilder2.popular = new IssueCategory(popularIssueCategoryBuilder.title, popularIssueCategoryBuilder.problems, popularIssueCategoryBuilder.isPopular);
                    ArrayList arrayList5 = issuesCategoryBuilder2.issues;
                    IssueProblemBuilder issueProblemBuilder = new IssueProblemBuilder();
                    issueProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_problem;
                    issueProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_solution;
                    Unit unit6 = Unit.INSTANCE;
                    // build() turns the filled builder into the appended entry. A fresh builder
                    // for each issue keeps entries from sharing field values.
                    arrayList5.add(issueProblemBuilder.build());
                    IssueProblemBuilder issueProblemBuilder2 = new IssueProblemBuilder();
                    issueProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_password_problem;
                    issueProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_password_solution;
                    arrayList5.add(issueProblemBuilder2.build());
                    IssueProblemBuilder issueProblemBuilder3 = new IssueProblemBuilder();
                    issueProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_problem;
                    issueProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_solution;
                    arrayList5.add(issueProblemBuilder3.build());
                    IssueProblemBuilder issueProblemBuilder4 = new IssueProblemBuilder();
                    issueProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_problem;
                    issueProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_solution;
                    arrayList5.add(issueProblemBuilder4.build());
                    IssueProblemBuilder issueProblemBuilder5 = new IssueProblemBuilder();
                    issueProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_ovulation_problem;
                    issueProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_ovulation_solution;
                    arrayList5.add(issueProblemBuilder5.build());
                    IssueProblemBuilder issueProblemBuilder6 = new IssueProblemBuilder();
                    issueProblemBuilder6.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_add_ovulation_problem;
                    issueProblemBuilder6.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_add_ovulation_solution;
                    arrayList5.add(issueProblemBuilder6.build());
                    IssueProblemBuilder issueProblemBuilder7 = new IssueProblemBuilder();
                    issueProblemBuilder7.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_calendar_colors_problem;
                    issueProblemBuilder7.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_calendar_colors_solution;
                    arrayList5.add(issueProblemBuilder7.build());
                    IssueProblemBuilder issueProblemBuilder8 = new IssueProblemBuilder();
                    issueProblemBuilder8.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_design_problem;
                    issueProblemBuilder8.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_design_solution;
                    arrayList5.add(issueProblemBuilder8.build());
                    IssueProblemBuilder issueProblemBuilder9 = new IssueProblemBuilder();
                    issueProblemBuilder9.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_contraception_problem;
                    issueProblemBuilder9.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_contraception_solution;
                    arrayList5.add(issueProblemBuilder9.build());
                    IssueProblemBuilder issueProblemBuilder10 = new IssueProblemBuilder();
                    issueProblemBuilder10.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_complicated_use_problem;
                    issueProblemBuilder10.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_complicated_use_solution;
                    arrayList5.add(issueProblemBuilder10.build());
                    IssueProblemBuilder issueProblemBuilder11 = new IssueProblemBuilder();
                    issueProblemBuilder11.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_problem;
                    issueProblemBuilder11.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_solution;
                    arrayList5.add(issueProblemBuilder11.build());
                    return Unit.INSTANCE;
                case 24:
                    // Fills the how-to category list. A popular category filled by kind 26 is
                    // added first, then four ordinary categories go through addCategory. Each gets
                    // a title resource and a new instance whose kind fills its problems: 27
                    // account, 18 period, 19 notifications, 20 other.
                    HowToCategoriesBuilder howToCategoriesBuilder2 = (HowToCategoriesBuilder) obj;
                    howToCategoriesBuilder2.getClass();
                    FaqConfigDispatcher faqConfigDispatcher5 = new FaqConfigDispatcher((byte) 26);
                    ArrayList arrayList6 = howToCategoriesBuilder2.categories;
                    HowToCategoryBuilder howToCategoryBuilder4 = new HowToCategoryBuilder(com.lbrc.PeriodCalendar.R.string.faq_popular);
                    faqConfigDispatcher5.invoke(howToCategoryBuilder4);
                    // Forced true after kind 26 has run, just like the popular issues category in
                    // kind 23.
                    howToCategoryBuilder4.isPopular = true;
                    // Added straight to the list before any addCategory call.
                    arrayList6.add(new HowToCategory(howToCategoryBuilder4.title, howToCategoryBuilder4.problems, howToCategoryBuilder4.isPopular));
                    howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_account_category_title, new FaqConfigDispatcher((byte) 27));
                    howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_period_category_title, new FaqConfigDispatcher((byte) 18));
                    howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_category_title, new FaqConfigDispatcher((byte) 19));
                    howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_other_title, new FaqConfigDispatcher((byte) 20));
                    return Unit.INSTANCE;
                case 25:
                    // Fills the popular issues category with five issues that also appear in kind
                    // 23's general list: lost data, backup, period notifications, predictions,
                    // password. The order here differs from the general list, and each list is
                    // built independently with its own builders.
                    PopularIssueCategoryBuilder popularIssueCategoryBuilder2 = (PopularIssueCategoryBuilder) obj;
                    popularIssueCategoryBuilder2.getClass();
                    ArrayList arrayList7 = popularIssueCategoryBuilder2.problems;
                    IssueProblemBuilder issueProblemBuilder12 = new IssueProblemBuilder();
                    issueProblemBuilder12.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_problem;
                    issueProblemBuilder12.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_solution;
                    Unit unit7 = Unit.INSTANCE;
                    arrayList7.add(issueProblemBuilder12.build());
                    IssueProblemBuilder issueProblemBuilder13 = new IssueProblemBuilder();
                    issueProblemBuilder13.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_problem;
                    issueProblemBuilder13.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_solution;
                    arrayList7.add(issueProblemBuilder13.build());
                    IssueProblemBuilder issueProblemBuilder14 = new IssueProblemBuilder();
                    issueProblemBuilder14.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_problem;
                    issueProblemBuilder14.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_solution;
                    arrayList7.add(issueProblemBuilder14.build());
                    IssueProblemBuilder issueProblemBuilder15 = new IssueProblemBuilder();
                    issueProblemBuilder15.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_problem;
                    issueProblemBuilder15.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_solution;
                    arrayList7.add(issueProblemBuilder15.build());
                    IssueProblemBuilder issueProblemBuilder16 = new IssueProblemBuilder();
                    issueProblemBuilder16.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_password_problem;
                    issueProblemBuilder16.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_password_solution;
                    arrayList7.add(issueProblemBuilder16.build());
                    return Unit.INSTANCE;
                case 26:
                    // Fills the popular how-to category with seven pairs drawn from the account,
                    // period and notification categories. It uses the addAndNext chain of kind 18,
                    // with the last pair added directly.
                    HowToCategoryBuilder howToCategoryBuilder5 = (HowToCategoryBuilder) obj;
                    howToCategoryBuilder5.getClass();
                    ArrayList arrayList8 = howToCategoryBuilder5.problems;
                    HowToProblemBuilder howToProblemBuilder4 = new HowToProblemBuilder();
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_solution;
                    Unit unit8 = Unit.INSTANCE;
                    howToProblemBuilder4 = ProblemBuilders.addAndNext(arrayList8, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_solution;
                    howToProblemBuilder4 = ProblemBuilders.addAndNext(arrayList8, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_download_data_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_download_data_solution;
                    howToProblemBuilder4 = ProblemBuilders.addAndNext(arrayList8, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_solution;
                    howToProblemBuilder4 = ProblemBuilders.addAndNext(arrayList8, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_solution;
                    howToProblemBuilder4 = ProblemBuilders.addAndNext(arrayList8, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_solution;
                    howToProblemBuilder4 = ProblemBuilders.addAndNext(arrayList8, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_problem;
                    howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_solution;
                    arrayList8.add(new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                    return Unit.INSTANCE;
                case 27:
                    // Fills the account how-to category with four pairs (restore data, transfer
                    // data, change email, recover password), again chained through addAndNext with
                    // a plain add at the end.
                    HowToCategoryBuilder howToCategoryBuilder6 = (HowToCategoryBuilder) obj;
                    howToCategoryBuilder6.getClass();
                    ArrayList arrayList9 = howToCategoryBuilder6.problems;
                    HowToProblemBuilder howToProblemBuilder5 = new HowToProblemBuilder();
                    howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_restore_data_problem;
                    howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_restore_data_solution;
                    Unit unit9 = Unit.INSTANCE;
                    howToProblemBuilder5 = ProblemBuilders.addAndNext(arrayList9, new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                    howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_problem;
                    howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_solution;
                    howToProblemBuilder5 = ProblemBuilders.addAndNext(arrayList9, new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                    howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_problem;
                    howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_solution;
                    howToProblemBuilder5 = ProblemBuilders.addAndNext(arrayList9, new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                    howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_problem;
                    howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_solution;
                    arrayList9.add(new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                    return Unit.INSTANCE;
                case 28:
                    String str2 = (String) obj;
                    // Returns the same as kind 16, the result of StringsKt.X on the string as a
                    // String; reading StringTrimmer.holder does not feed into the result.
                    StringTrimmer.Holder holder6 = StringTrimmer.holder;
                    str2.getClass();
                    return StringsKt.X(str2).toString();
                default:
                    // Every kind not matched above ends here. The PropertyHandle is null-checked
                    // and then ignored, so the result is always the fixed name "wasIssueSelected".
                    PropertyHandle handle = (PropertyHandle) obj;
                    PropertyHandle[] handles = PropertyNames.handles;
                    handle.getClass();
                    return "wasIssueSelected";
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only tells the compiler the branch ends.
            // The exception that leaves invoke is the original one, not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the JSON parse error) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original Throwable is thrown
        // with its own type. The RuntimeException return type exists only so that callers can
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
