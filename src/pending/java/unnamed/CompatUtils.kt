/*
 * Collects static helpers: overflow-checked and saturating Long arithmetic, rounded division and
 * gcd, coroutine scope and thread-context helpers, version-dependent Intent extra readers,
 * keystore key creation and lookup, and volatile configuration holders with their lock objects.
 * The only shared state is the companion fields. getOrCreateExecutor fills executor lazily.
 * createScope makes sure a scope has the job that cancelScope and isScopeActive later read. The
 * instance methods tryLock and unlock toggle a flag on a LockableState under that object's monitor
 * and are meant to be called as a pair.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzamp
import com.google.firebase.auth.EmailAuthCredential
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.math.RoundingMode
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.KeyGenerator
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class CompatUtils {
    companion object {
        // Maps a tint mode attribute value to the matching PorterDuff mode.
        @JvmStatic
        fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? =
            when (value) {
                3 -> PorterDuff.Mode.SRC_OVER
                5 -> PorterDuff.Mode.SRC_IN
                9 -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> defaultMode
            }

        /**
         * Only disableAds and premium come from fields; every other entry is a fixed literal, so
         * the log line reflects just those two switches.
         */
        @JvmStatic
        fun logTestingFlags() {
            Log.d(
                "TestingFlags",
                listOf(
                    "disableRating=false",
                    "disableAds=$disableAds",
                    "disableSubscription=false",
                    "disableDialogs=false",
                    "disableErrors=false",
                    "disableConsent=false",
                    "displayScreenOnStart=",
                    "storyGroup=",
                    "premium=$premium",
                    "disableOnboarding=false",
                    "displayDialogOnStart=",
                    "displayToastOnStart=",
                    "debugDate=0",
                    "appRole=",
                    "cyclePhase=",
                    "appMode=",
                    "ownerSyncStatus=",
                    "newSubsBanner="
                ).joinToString(", ")
            )
        }

        // Returns the product, or Long.MAX_VALUE / Long.MIN_VALUE when it overflows.
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // Adds the leading zeros of each operand and of its complement; the total grows as the
            // operands' magnitudes shrink, so it bounds how many bits the product can need.
            val leadingZeros = java.lang.Long.numberOfLeadingZeros(a) +
                    java.lang.Long.numberOfLeadingZeros(a.inv()) +
                    java.lang.Long.numberOfLeadingZeros(b) +
                    java.lang.Long.numberOfLeadingZeros(b.inv())
            // A total above 65 means both operands are small enough that the plain product fits in
            // a Long.
            if (leadingZeros > Long.SIZE + 1) {
                return a * b
            }
            // The top bit of a xor b is 1 only when the signs differ, and MAX_VALUE + 1 wraps to
            // MIN_VALUE; for example, a = -3 and b = Long.MAX_VALUE give Long.MIN_VALUE, while two
            // negatives give Long.MAX_VALUE.
            val limit = Long.MAX_VALUE + ((a xor b) ushr (Long.SIZE - 1))
            // Fewer than 64 leading zeros certainly overflows, and a negative a times MIN_VALUE
            // overflows as well, even for a = -1, where the division check below would not catch
            // it.
            if (
                (leadingZeros < Long.SIZE) or ((a < 0) and (b == Long.MIN_VALUE))
            ) {
                return limit
            }
            val result = a * b
            // Borderline sizes are resolved by multiplying and then dividing back; a == 0 is
            // tested first to avoid division by zero.
            if (a == 0L || result / a == b) {
                return result
            }
            return limit
        }

        @JvmStatic
        fun describePurchase(purchase: Purchase): String {
            val productIds = purchase.products.joinToString(prefix = "[", postfix = "]")
            val builder = StringBuilder()
            builder.append("productIds: ").append(productIds)
            builder.append(", orderId: ")
                .append(if (TextUtils.isEmpty(purchase.orderId)) null else purchase.orderId)
            builder.append(", purchaseToken: ").append(purchase.purchaseToken)
            return builder.toString()
        }

        @JvmStatic
        fun throwUnsupported(msg: String) {
            throw UnsupportedOperationException(msg)
        }

        // The thread context stays installed until the block completes, also across a suspension.
        @JvmStatic
        suspend fun runWithContext(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: suspend (Any?) -> Any?
        ): Any? {
            // The previous thread-context state is kept so the finally block can put it back
            // whether block returns, suspends or throws.
            val oldState = ThreadContexts.updateThreadContext(context, countOrElement)
            try {
                // block starts on the current thread without dispatch, and its continuation is
                // wrapped together with context in UndispatchedFrameContinuation.
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    block.startCoroutineUninterceptedOrReturn(value, UndispatchedFrameContinuation(continuation, context))
                }
            } finally {
                ThreadContexts.restoreThreadContext(context, oldState)
            }
        }

        @JvmStatic
        fun mergeMaps(out: Any?, `in`: Any?): zzamp {
            // Returns out unchanged when in is empty; otherwise in's entries are put into out, or
            // into the map returned by b() when a is false, after c() is called on that target.
            var out = out as zzamp
            `in` as zzamp
            if (!`in`.isEmpty()) {
                if (!out.a) {
                    out = out.b()
                }
                out.c()
                if (!`in`.isEmpty()) {
                    out.putAll(`in`)
                }
            }
            return out
        }

        @JvmField
        val appLock: Any = Any()

        /**
         * Volatile makes a holder assigned on one thread visible to readers on others without
         * taking a lock.
         */
        @Volatile
        @JvmField
        var appSettings: ConfigHolder? = null

        @JvmField
        var executor: ThreadPoolExecutor? = null

        /**
         * One thread, an unbounded queue and a 10 second keep-alive; because core threads may time
         * out, the single worker ends after 10 idle seconds and is recreated on the next task.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateExecutor(): ThreadPoolExecutor {
            var current = executor
            if (current == null) {
                current = ThreadPoolExecutor(
                    1, 1, 10L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(),
                    ThreadFactoryImpl(3.toByte())
                )
                executor = current
                current.allowCoreThreadTimeOut(true)
            }
            return current
        }

        @JvmStatic
        fun noOp(value: Any?) {
            // The cast is the only effect: any value that is not a zzamp, null included, throws.
            value as zzamp
        }

        @JvmField
        val cacheLock = Any()

        @Volatile
        @JvmField
        var analyticsSettings: ConfigHolder? = null

        /**
         * A context without a job gets a new one, so every scope built here can later be cancelled
         * by cancelScope and reported on by isScopeActive.
         */
        @JvmStatic
        fun createScope(context: CoroutineContext) = CoroutineScopeImpl(
            if (context[JobKey.INSTANCE] == null) {
                context + Jobs.newJob()
            } else {
                context
            }
        )

        /**
         * Each element must be an EventRecord or the cast throws; the result has one Bundle per
         * record, in list order.
         */
        @JvmStatic
        fun toEventBundles(list: ArrayList<*>) = list.mapTo(ArrayList<BaseBundle>()) { record ->
            Bundle().apply {
                record as EventRecord
                putInt("event_type", record.getEventType())
                putLong("event_timestamp", record.getTimestamp())
            }
        }

        @JvmStatic
        fun addBackCallback(
            dispatcher: BackNavigationDispatcher,
            lifecycleOwner: ViewLifecycleOwner?,
            onBackPressed: (BackCallback) -> Unit
        ) {
            // With a lifecycle owner, registration and removal follow that owner's lifecycle
            // through the dispatcher.
            val callback = OnBackPressedCallbackImpl(onBackPressed)
            if (lifecycleOwner != null) {
                dispatcher.addCallback(lifecycleOwner, callback)
            } else {
                // Without an owner, the callback is registered directly and given a cancellable
                // that can remove it. Enabled state is recomputed at once, and an enabled-change
                // hook makes later toggles of the callback call updateEnabledCallbacks again.
                dispatcher.callbacks.add(callback)
                callback.addCancellable(dispatcher.CancellableCallback(callback))
                dispatcher.updateEnabledCallbacks()
                callback.`setEnabledChangedCallback$activity_release`(BoundMethodReference(0, dispatcher, BackNavigationDispatcher::class.java, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 5.toByte()))
            }
        }

        @JvmStatic
        fun boxInt(value: Int) {
            Integer(value)
        }

        @Volatile
        @JvmField
        var remoteConfig: ConfigHolder? = null

        @JvmField
        var disableAds = false

        @JvmField
        var premium = false

        @JvmStatic
        fun cancelScope(scope: ScopeHandle, cause: CancellationException) {
            // A scope without a job cannot be cancelled, so that case throws an
            // IllegalStateException naming the scope instead of doing nothing.
            val job = scope.getScopeContext()[JobKey.INSTANCE] as JobHandle?
            if (job != null) {
                job.cancel(cause)
                return
            }
            StateChecks.throwIllegalState(scope, "Scope cannot be cancelled because it does not have a job: ")
        }

        @JvmStatic
        fun checkArgument(message: String, condition: Boolean) {
            if (condition) {
                return
            }
            // Returns normally when the condition holds; otherwise the message becomes an
            // IllegalArgumentException.
            ErrorReporter.throwIllegalArgument(message)
        }

        @JvmStatic
        fun checkNotNull(value: Any?) {
            // Delegates with a fixed default message; a non-null value is accepted without any
            // further check.
            checkNotNullWithMessage(value, "Argument must not be null")
        }

        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, message: String) {
            if (value == null) {
                NullCastHelper.throwNullPointer(message)
            }
        }

        @JvmStatic
        fun checkedAdd(a: Long, b: Long) = (a + b)
            .also { ArithmeticChecks.checkNoOverflow(((a xor b) < 0) or ((a xor it) >= 0), "checkedAdd", a, b) }

        @JvmStatic
        fun checkedMultiply(a: Long, b: Long): Long {
            val leadingZeros =
                java.lang.Long.numberOfLeadingZeros(a) + java.lang.Long.numberOfLeadingZeros(a.inv()) +
                        java.lang.Long.numberOfLeadingZeros(b) + java.lang.Long.numberOfLeadingZeros(b.inv())
            // More than 65 leading zeros in total means the product cannot overflow.
            if (leadingZeros > Long.SIZE + 1) {
                return (a * b)
            }
            // Fewer than 64 leading zeros means the product cannot fit in a Long, so the check
            // fails at once.
            ArithmeticChecks.checkNoOverflow(leadingZeros >= Long.SIZE, "checkedMultiply", a, b)
            // A negative a times Long.MIN_VALUE always overflows, and -1 times MIN_VALUE would
            // slip past the division check below.
            ArithmeticChecks.checkNoOverflow((a >= 0) or (b != Long.MIN_VALUE), "checkedMultiply", a, b)
            var result = a * b
            // For borderline sizes the product is divided back by a; a mismatch means the
            // multiplication wrapped.
            ArithmeticChecks.checkNoOverflow((a == 0L) || (result / a == b), "checkedMultiply", a, b)
            return result
        }

        @JvmStatic
        fun checkedSubtract(a: Long, b: Long) =
            (a - b)
                .also {
                    // Overflow is possible only when a and b have different signs and the result's
                    // sign differs from a; for example, Long.MIN_VALUE - 1 fails the check.
                    ArithmeticChecks.checkNoOverflow(((a xor b) >= 0) or ((a xor it) >= 0), "checkedSubtract", a, b)
                }

        @JvmStatic
        suspend fun runUndispatched(block: suspend (Any?) -> Any?): Any? =
            suspendCoroutineUninterceptedOrReturn { continuation ->
                val coroutine = ScopedCoroutine(continuation.context, continuation)
                // The block runs at once on the caller's thread in a ScopedCoroutine that shares
                // the caller's context; its result is returned directly, or the caller suspends
                // until it completes.
                CoroutineStarts.startUndispatchedOrReturn(coroutine, true, coroutine, block)
            }

        @JvmStatic
        @Throws(IOException::class)
        fun ensureParentDirs(file: File) {
            // The canonical path resolves relative and dot segments first, so the real parent is
            // created; the filesystem root has no parent and is left alone.
            val parent = file.canonicalFile.parentFile
            if (parent != null) {
                // The result of mkdirs is ignored because it is false when the directories already
                // exist; isDirectory is what decides whether to throw.
                parent.mkdirs()
                if (!parent.isDirectory) {
                    IoErrors.throwIOException(MessageFormatter.withPrefix(file, "Unable to create parent directories of "))
                }
            }
        }

        @JvmStatic
        fun divideRounded(x: Long, y: Long, mode: RoundingMode): Long {
            // Division truncates toward zero, and the remainder carries x's sign; for example, x =
            // -7 and y = 2 give z = -3 and remainder -1.
            var z = x / y
            var remainder = x - y * z

            if (remainder == 0L) {
                return z
            }

            // Evaluates to 1 when x and y have the same sign and -1 otherwise, which is the
            // direction away from zero for the true quotient.
            val sign = 1 or ((x xor y) shr (Long.SIZE - 1)).toInt()

            if (mode == RoundingMode.UNNECESSARY) {
                if (remainder != 0L) {
                    throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                }
                return z
            }

            var increment: Boolean =
                when (mode) {
                    RoundingMode.DOWN -> false
                    RoundingMode.UP -> true
                    // Truncation already rounded toward zero, so a positive quotient only needs
                    // the step to reach the ceiling; for example, 7 / 2 gives 3 and then 4.
                    RoundingMode.CEILING -> sign > 0

                    // the sign tells what to do for ceiling and floor
                    RoundingMode.FLOOR -> sign < 0

                    RoundingMode.HALF_EVEN,
                    RoundingMode.HALF_DOWN,
                    RoundingMode.HALF_UP -> {
                        val absRem = Math.abs(remainder)
                        // Compares the remainder with the other part of the divisor instead of
                        // halving y, so odd divisors need no rounding of their half.
                        val cmpRemToHalfDivisor = absRem - (Math.abs(y) - absRem)
                        // subtracting two nonnegative longs can't overflow
                        // cmpRemToHalfDivisor has the same sign as compare(abs(remainder), abs(y) / 2).

                        if (cmpRemToHalfDivisor == 0L) { // exactly on the half mark
                            // On an exact tie, HALF_UP always steps away from zero and HALF_EVEN
                            // steps only when z is odd; for example, 7 / 2 gives 4 under both,
                            // while 5 / 2 gives 2 under HALF_EVEN.
                            mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (z and 1L) != 0L
                        } else {
                            cmpRemToHalfDivisor > 0
                        }
                    }

                    else -> {
                        AssertionFailures.fail()
                        return 0L
                    }
                }

            if (increment) {
                // Adding sign moves one step away from zero; for example, -7 / 2 under FLOOR goes
                // from -3 to -4.
                z += sign
            }
            return z
        }

        @JvmStatic
        fun applyInsetsPadding(view: View, onInsetsReceived: InsetsPaddingCallback) {
            // The padding is captured once, before any insets arrive, and passed to the listener
            // along with the callback.
            val initialPadding = InitialPadding(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom)
            WindowInsetsListeners.setOnApplyWindowInsetsListener(view, InsetsListenerAdapter(onInsetsReceived, initialPadding, 13.toByte()))
            // An attached view can dispatch insets now; a detached one gets a listener that
            // requests them once it is attached.
            if (view.isAttachedToWindow) {
                view.requestApplyInsets()
                return
            }

            view.addOnAttachStateChangeListener(RequestInsetsOnAttachListener())
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Float {
            // Scales by the display density; for example, 16 dp at density 2.0 gives 32.0 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
        }

        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            ArithmeticChecks.checkNonNegative(a, "a")
            ArithmeticChecks.checkNonNegative(b, "b")
            // gcd(0, b) is b, so gcd(0, 0) returns 0.
            if (a == 0L) {
                return b
            } else if (b == 0L) {
                return a
            }
            // Common factors of two are stripped here and restored by the final shift using the
            // smaller count; for example, gcd(12, 18) strips 12 to 3 and 18 to 9.
            val az = java.lang.Long.numberOfTrailingZeros(a)
            var a = a shr az
            val bz = java.lang.Long.numberOfTrailingZeros(b)
            var b = b shr bz
            while (a != b) { // both a, b are odd
                // Both a and b are odd.  Assume a > b; then gcd(a - b, b) = gcd(a, b).
                // But in gcd(a - b, b), a - b is even and b is odd, so we can divide out powers of two.

                val delta =
                    a - b // can't overflow, since a and b are nonnegative
                // Continuing gcd(12, 18): delta = 3 - 9 = -6, a becomes 6 and then 3 after its
                // zeros are removed, b becomes 3, the loop ends, and 3 shl 1 returns 6.
                val minDeltaOrZ = delta and (delta shr (Long.SIZE - 1))
                // equivalent to Math.min(delta, 0)
                a = delta - minDeltaOrZ - minDeltaOrZ // sets a to Math.abs(a - b)

                // a is now nonnegative and even

                b += minDeltaOrZ // sets b to min(old a, b)
                a =
                    a shr java.lang.Long.numberOfTrailingZeros(a)
            }
            return a shl Math.min(az, bz)
        }

        @JvmStatic
        @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
        fun generateAesKey(keysetAlias: String) {
            // The key is a 256-bit AES key usable for both encryption and decryption, limited to
            // GCM mode without padding.
            val keySpec = KeyGenParameterSpec.Builder(keysetAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()

            // Created inside the AndroidKeyStore provider under the given alias, so the key
            // material stays in the keystore and nothing is returned.
            val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGen.init(keySpec)
            keyGen.generateKey()
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun getKeyHandle(keysetAlias: String): KeyEntryHandle {
            val registry = KeyStoreRegistry.INSTANCE
            // The membership test and the read happen under the registry's lock, so the entry
            // cannot change between them.
            val reference = synchronized(registry) {
                if (!registry.entries.containsKey(keysetAlias)) {
                    throw GeneralSecurityException("Name $keysetAlias does not exist")
                }
                registry.entries.get(keysetAlias) as RegistryEntry
            }
            // An alias that is not registered has already thrown GeneralSecurityException before a
            // handle is built.
            return KeyEntryHandle(reference, 15.toByte())
        }

        @JvmStatic
        fun buildEmailLinkCredential(email: String?, emailLink: String?): EmailAuthCredential? {
            // An empty link, a link EmailLinkParser rejects with IllegalArgumentException, or one
            // whose operation does not map to 4 all fall through to the throw below.
            if (!TextUtils.isEmpty(emailLink)) {
                Preconditions.e(emailLink)
                var emailLinkParser: EmailLinkParser? = null
                try {
                    emailLinkParser = EmailLinkParser(emailLink!!)
                } catch (e: IllegalArgumentException) {
                }
                if (emailLinkParser != null) {
                    val operations = EmailLinkParser.OPERATIONS
                    val operation = emailLinkParser.operation
                    // An operation missing from OPERATIONS counts as 3, so an unknown operation is
                    // rejected.
                    if ((if (operations.containsKey(operation)) (operations.get(operation) as Int) else 3) == 4) {
                        return EmailAuthCredential(false, email, null, emailLink, null)
                    }
                }
            }
            ErrorReporter.throwIllegalArgument("Given link is not a valid email link. Please use FirebaseAuth#isSignInWithEmailLink(String) to determine this before calling this function")
            // Reached only if the reporter returns instead of throwing.
            return null
        }

        @Volatile
        @JvmField
        var storeSettings: ConfigHolder? = null

        @JvmStatic
        fun nowMillis(): Long = System.nanoTime() / 1_000L / 1_000L

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getParcelableExtraCompat(intent: Intent, key: String, clazz: Class<*>): Any? {
            // From API 34 the typed platform lookup is used; older releases read the untyped extra
            // and filter by class.
            return if (Build.VERSION.SDK_INT >= 34) {
                Api34Intents.getParcelableExtra(intent, key, clazz)
            } else {
                val parcelable = intent.getParcelableExtra<Parcelable>(key)
                when {
                    // A missing extra gives null because isInstance(null) is false, and so does
                    // one of another class.
                    clazz.isInstance(parcelable) -> parcelable
                    else -> null
                }
            }
        }

        @JvmStatic
        fun selectByType(colors: ColorSet, type: ColorType): ColorValue? {
            // Relies on the ColorType declaration order light, dark and oled; any other ordinal
            // reports a no-branch-matched error.
            when (type.ordinal) {
                0 -> return colors.light
                1 -> return colors.dark
                2 -> return colors.oled
            }
            ErrorReporter.throwNoWhenBranchMatched()
            return null
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getSerializableExtraCompat(key: String, intent: Intent): Serializable? {
            // Mirrors getParcelableExtraCompat, but the key comes first and the class is always
            // Serializable.
            if (Build.VERSION.SDK_INT >= 34) {
                return Api34Intents.getSerializableExtra(key, intent)
            }
            val clazz = Serializable::class.java
            val serializable = intent.getSerializableExtra(key)
            return when {
                clazz.isInstance(serializable) -> serializable
                else -> null
            }
        }

        @JvmStatic
        fun isScopeActive(scope: ScopeHandle): Boolean =
            (scope.getScopeContext()[JobKey.INSTANCE] as JobHandle?)?.isActive ?: true

        @JvmStatic
        fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

        @Volatile
        @JvmField
        var billingSettings: ConfigHolder? = null

        @Volatile
        @JvmField
        var adSettings: ConfigHolder? = null

        @JvmField
        val sessionLock: Any = Any()
    }

    /**
     * unknownFields acts as a flag, where 0 means free and -1 means held; the test and set happen
     * under the state's monitor, so only one caller wins, and the others get false at once without
     * waiting.
     */
    open fun tryLock(state: LockableState): Boolean {
        synchronized(state) {
            if (state.unknownFields != 0)
                return false
            else
                state.unknownFields = -1
        }
        return true
    }

    /**
     * Clears the flag unconditionally, whoever holds it, so it must only follow a successful
     * tryLock.
     */
    open fun unlock(state: LockableState) {
        synchronized(state) {
            state.unknownFields = 0
        }
    }
}
