/*
 * Each instance fixes one opcode and runs only the branch for it when invoked. Each branch casts
 * param to the type it expects, so the wrong type for an opcode fails with ClassCastException.
 * Many branches add named elements to a DescriptorBuilder2 and return Unit. The others format
 * text, log, store an attribute, build wrapper functions or look up serializers. No state is kept
 * beyond the opcode, so one instance can be invoked any number of times.
 */
package unnamed

import android.util.Log
import com.zenrolio.foundation.android.userinteraction.rating.RatingRetryAttempt
import com.revenuecat.purchases.PurchasesError
import kotlinx.serialization.KSerializer
import java.io.File
import java.util.Arrays

// Several small functions bundled into one class; the opcode selects which body runs.
class OpcodeFunction(val opcode: Byte) : Function1<Any?, Any?> {

    // Always selects the opcode that rejects event sinks.
    constructor(coordinator: Coordinator) : this(26.toByte())

    /**
     * Branches that only have side effects return Unit, so a caller that needs a real value must
     * use an opcode that builds one.
     */
    override operator fun invoke(param: Any?): Any? {
        when (opcode.toInt()) {
            0 -> {
                param as List<*>
                // Exactly one element is required; an empty or longer list logs its size and
                // throws before any element is read.
                if (param.size != 1) {
                    FormatLogger.log(
                        "IsNotNull function should have exactly 1 params, but %d were given.",
                        param.size
                    )
                    throw NullPointerException()
                }
                // param[0] is cast to Function1, so a non-function element throws
                // ClassCastException here.
                return DelegatingFunction(
                    3.toByte(),
                    param[0] as Function1<*, *>
                )
            }
            1 -> {
                param as List<*>
                // Params are read in pairs, so the size must be even: 3 params log "3" and throw,
                // while 0 or 4 pass.
                if (param.size % 2 != 0) {
                    FormatLogger.log(
                        "Function should have even number of params, but %d were given.",
                        param.size
                    )
                    throw NullPointerException()
                }
                return ExpressionFunction(
                    param,
                    16.toByte()
                )
            }
            2 -> {
                return StringFunction()
            }
            3 -> {
                param as Map.Entry<*, *>
                val paramValue = param.value
                // Byte arrays are printed element by element, so bytes 1 and 2 give "[1, 2]";
                // other values use toString, and a null value prints as "null".
                val valueText = if (paramValue is ByteArray)
                    paramValue.joinToString(
                        ", ",
                        "[",
                        "]"
                    )
                else param.value.toString()
                // Builds an indented "  name = value" line; the key must be a ParamStore.ParamName
                // or the cast throws.
                return "  " + (param.key as ParamStore.ParamName).name + " = " + valueText
            }
            4 -> {
                param as PurchasesError
                val LOGGING_TAG_ERROR = "[Purchases] - ERROR"
                // The one-element array is spread as the vararg, so %s receives the error's own
                // toString text.
                val message: String = String.format(
                    "Error updating product entitlement mappings. Error: %s.",
                    *Arrays.copyOf(arrayOf<Any?>(param), 1)
                )
                Log.e(LOGGING_TAG_ERROR, message)
                return Unit as Any
            }
            5 -> {
                param as DescriptorBuilder2
                SerializerHelper.stringSerializer(String)
                // Adds a single string element named "type".
                DescriptorBuilder2.element(
                    param,
                    "type",
                    StringSerializers.descriptor
                )
                return Unit as Any
            }
            6 -> {
                param as DescriptorBuilder2
                val paywallIdentifierSerializer = PaywallSerializers.identifierSerializer
                // Seventeen elements are added in this fixed order, from paywallIdentifier to
                // traceId, and the builder receives them in that order.
                DescriptorBuilder2.element(
                    param,
                    "paywallIdentifier",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "presentedOfferingContext",
                    com.revenuecat.purchases.b.d
                )
                SerializerHelper.intSerializer(Int)
                DescriptorBuilder2.element(
                    param,
                    "paywallRevision",
                    IntSerializers.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "sessionIdentifier",
                    SessionSerializers.descriptor
                )
                SerializerHelper.stringSerializer(String)
                // displayMode, localeIdentifier and offeringIdentifier share this one string
                // descriptor.
                val string_serializer = StringSerializers.descriptor
                DescriptorBuilder2.element(param, "displayMode", string_serializer)
                DescriptorBuilder2.element(
                    param,
                    "localeIdentifier",
                    string_serializer
                )
                val bool_serializer = BooleanSerializers.descriptor
                DescriptorBuilder2.element(
                    param,
                    "darkMode",
                    bool_serializer
                )
                DescriptorBuilder2.element(
                    param,
                    "exitOfferType",
                    PaywallSerializers.exitOfferTypeSerializer.descriptor
                )
                // This single identifier serializer's descriptor is reused for
                // exitOfferingIdentifier, packageIdentifier, productIdentifier, errorMessage,
                // workflowId, stepId and traceId.
                DescriptorBuilder2.element(
                    param,
                    "exitOfferingIdentifier",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "packageIdentifier",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "productIdentifier",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "errorCode",
                    PaywallSerializers.errorCodeSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "errorMessage",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "offeringIdentifier",
                    string_serializer
                )
                DescriptorBuilder2.element(
                    param,
                    "workflowId",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "stepId",
                    paywallIdentifierSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "traceId",
                    paywallIdentifierSerializer.descriptor
                )
                return Unit as Any
            }
            7 -> {
                param as ParamsBuilder
                // Adds ten default entries; partner_mode_invites_enabled defaults to false, and
                // every other entry defaults to the string "default".
                param.add(PropertyEntry("discounts_campaign", "default"))
                param.add(PropertyEntry("partner_mode_invites_enabled", false))
                param.add(PropertyEntry("body_score_new", "default"))
                param.add(PropertyEntry("body_score_old", "default"))
                param.add(PropertyEntry("tips_story_2_new", "default"))
                param.add(PropertyEntry("tips_story_2_old", "default"))
                param.add(PropertyEntry("history_recap_old", "default"))
                param.add(PropertyEntry("new_subs_main_new", "default"))
                param.add(PropertyEntry("new_subs_main_old", "default"))
                param.add(PropertyEntry("quiz_onb_new", "default"))
                return Unit as Any
            }
            8 -> {
                param as FlagHolder
                // Only sets the flag; nothing else about the holder changes.
                param.flag = true
                return Unit as Any
            }
            9 -> {
                param as String
                val string = StringCleaner.clean(param)
                // Parses the cleaned text, and anything that is not a valid Int yields 0: cleaned
                // "12" gives 12, while "99999999999" overflows Int and gives 0.
                return string.toIntOrNull() ?: 0
            }
            10 -> {
                param as DescriptorBuilder2
                SerializerHelper.intSerializer(Int)
                // Adds three elements in order: value as an Int, then unit and iso8601 as strings.
                DescriptorBuilder2.element(
                    param,
                    "value",
                    IntSerializers.descriptor
                )
                SerializerHelper.stringSerializer(String)
                val string_serializer = StringSerializers.descriptor
                DescriptorBuilder2.element(param, "unit", string_serializer)
                DescriptorBuilder2.element(
                    param,
                    "iso8601",
                    string_serializer
                )
                return Unit as Any
            }
            11 -> {
                // Ignores param and returns an empty list.
                return emptyList<Any>()
            }
            12 -> {
                param as DescriptorBuilder2
                SerializerHelper.stringSerializer(String)
                DescriptorBuilder2.element(
                    param,
                    "offeringIdentifier",
                    StringSerializers.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "placementIdentifier",
                    com.revenuecat.purchases.b.b.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "targetingContext",
                    com.revenuecat.purchases.b.c.descriptor
                )
                return Unit as Any
            }
            13 -> {
                param as DescriptorBuilder2
                SerializerHelper.stringSerializer(String)
                val string_serializer = StringSerializers.descriptor
                // formatted and currency_code share the string descriptor, while amount_micros
                // uses the Long descriptor.
                DescriptorBuilder2.element(param, "formatted", string_serializer)
                DescriptorBuilder2.element(
                    param,
                    "amount_micros",
                    LongSerializers.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "currency_code",
                    string_serializer
                )
                return Unit as Any
            }
            14 -> {
                param as DescriptorBuilder2
                // Adds four elements, each with the descriptor of its own serializer.
                DescriptorBuilder2.element(
                    param,
                    "billing_period",
                    BillingPeriodSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "recurrence_mode",
                    RecurrenceModeSerializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "billing_cycle_count",
                    BillingCycleCountSerializer.serializer.descriptor
                )
                DescriptorBuilder2.element(
                    param,
                    "price",
                    PriceSerializer.descriptor
                )
                return Unit as Any
            }
            15 -> {
                // The cast only checks that param is a Result; nothing else is done with it.
                param as Result<*>
                return Unit as Any
            }
            16 -> {
                // Ignores param and always returns NoValue.
                return NoValue
            }
            17 -> {
                param as PurchasesError
                ErrorReporter.report(param)
                return Unit as Any
            }
            18 -> {
                param as RatingRetryAttempt
                val days = param.days
                // Formats the retry rule compactly, so 3 sessions and 7 days give "+3s/+7d".
                return "+" + param.sessions + "s/+" + days + "d"
            }
            19 -> {
                param as ResultHolder
                return param.result()
            }
            20 -> {
                param as DescriptorBuilder2
                SerializerHelper.stringSerializer(String)
                DescriptorBuilder2.element(
                    param,
                    "name",
                    StringSerializers.descriptor
                )
                return Unit as Any
            }
            21 -> {
                param as File
                val isMatch: Boolean
                // Directories and paths that are not regular files never match; for a file, only
                // its name, not its full path, is tested against FileNamePattern.pattern.
                if (param.isFile) {
                    val nameUuid =
                        FileNamePattern.pattern
                    val fileName = param.name
                    isMatch = nameUuid
                        .matches(fileName)
                } else {
                    isMatch = false
                }
                return isMatch
            }
            22 -> {
                param as File
                // Returns only the last path segment, without its parent directories.
                return param.name
            }
            23 -> {
                param as Map.Entry<*, *>
                // Shows only the ItemCounter's item keys, so key "a" with items x and y gives "a
                // -> items=[x, y]".
                val keys = (param.value as ItemCounter).items.keys
                return (param.key as String) + " -> items=" + keys
            }
            24 -> {
                param as DescriptorBuilder2
                SerializerHelper.stringSerializer(String)
                val string_serializer = StringSerializers.descriptor
                // Both "type" and "name" use the same string descriptor.
                DescriptorBuilder2.element(param, "type", string_serializer)
                DescriptorBuilder2.element(param, "name", string_serializer)
                return Unit as Any
            }
            25 -> {
                // Null or empty ids are never stored; they only log an event in the else branch
                // below.
                param as String?
                if (param != null && param.length != 0) {
                    // The id is stored only when the b() check passes; otherwise RCNotConfigured
                    // is logged.
                    if (com.revenuecat.purchases.d.c.b()) {
                        val orchestrator = com.revenuecat.purchases.d.c.a().a
                        val intent = LogLevel.DEBUG
                        val message = LogMessageSupplier(intent)
                        // The DEBUG ordinal is looked up in LogLevelCases.map, and the mapped
                        // group picks the Android log call; a value outside the listed groups
                        // throws NoWhenBranchMatchedException.
                        when (LogLevelCases.map[intent.ordinal]) {
                            1, 5, 8, 9 -> {
                                val priority = LogPriority.DEBUG
                                // The debug, warn and info groups write only when LogConfig.level
                                // is at or below their priority; the error group always writes.
                                if (LogConfig.level.compareTo(priority) <= 0) {
                                    Log.d(
                                        LogTags.build(priority, StringBuilder("[Purchases] - ")),
                                        message.invoke() as String
                                    )
                                }
                            }
                            2, 6, 12, 14 -> {
                                Log.e("[Purchases] - ERROR", message.invoke() as String)
                            }
                            3, 10, 11, 13 -> {
                                val priority = LogPriority.WARN
                                if (LogConfig.level.compareTo(priority) <= 0) {
                                    Log.w(
                                        LogTags.build(priority, StringBuilder("[Purchases] - ")),
                                        message.invoke() as String
                                    )
                                }
                            }
                            4, 7 -> {
                                val priority = LogPriority.INFO
                                if (LogConfig.level.compareTo(priority) <= 0) {
                                    Log.i(
                                        LogTags.build(priority, StringBuilder("[Purchases] - ")),
                                        message.invoke() as String
                                    )
                                }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val attributesManager: BackendHelper = orchestrator.f
                        val key: AttributeKey = AttributeKeys.firebaseAppInstanceId
                        val appUserId: String = orchestrator.g()
                        // Locks on the attributes manager so concurrent updates through it don't
                        // interleave, then stores the id under the attribute's key for the current
                        // app user id.
                        synchronized(attributesManager) {
                            attributesManager.setAttributes(
                                appUserId,
                                mapOf(Pair(key.key, param))
                            )
                        }
                    } else {
                        EventLogging.logEvent("RCNotConfigured", null, 2, null, ConfigErrorKind)
                    }
                } else {
                    EventLogging.logEvent("FirebaseAppInstanceIdIsNull", null, 2, null, ConfigErrorKind)
                }
                return Unit as Any
            }
            26 -> {
                param as EventSink
                // Always throws once param is confirmed as an EventSink; a non-EventSink fails
                // earlier, with ClassCastException.
                throw UnsupportedStateException()
            }
            27 -> {
                // True only when param is null.
                return param == null
            }
            28 -> {
                param as KClassRef
                // Falls back to an InterfaceSerializer only when the lookup finds nothing and the
                // class is a Java interface; any other failed lookup returns null.
                val returnValue = SerializerLookup.serializerOrNull(param)
                return if (returnValue == null) {
                    if (ClassReflector.toJavaClass(param).isInterface) {
                        InterfaceSerializer(param)
                    } else returnValue
                } else returnValue
            }
            else -> {
                // Every opcode without its own branch, including negative byte values, runs this
                // branch.
                param as KClassRef
                val returnValue = SerializerLookup.serializerOrNull(param)
                val serializer: KSerializer<*>? = if (returnValue == null) {
                    if (ClassReflector.toJavaClass(param)
                            .isInterface
                    ) InterfaceSerializer(
                        param
                    ) else null
                } else returnValue
                // Works like the branch above, but a found serializer is wrapped by
                // SerializerHelper.nullable, and null stays null.
                return if (serializer != null) SerializerHelper.nullable(serializer) else null
            }
        }
    }
}
