/*
 * Serves as one object for many unrelated callback interfaces. The kind byte chosen at
 * construction decides which role an instance plays and what type delegate must hold. Each method
 * casts delegate to the type its own role expects, so a method called on an instance of another
 * kind fails its cast. Roles include protobuf field writers over three writer types (kinds 18, 19,
 * 20), a regex compiler that fills a RegexProgram instruction list (kind 2), banner ad events
 * (kind 11), crash report sending (kind 24 and the default branch of then), menu and toolbar
 * forwarding, window inset handling (kind 9 and default) and SDK start callbacks. Most methods
 * forward to the delegate after null checks, while the regex methods all share one growing
 * instruction array.
 */
package unnamed;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.appsflyer.share.attribution.AppsFlyerRequestListener;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.functions.Function1;

/**
 * Multi-role callback; {@code kind} selects which role an instance plays and what {@code delegate} holds.
 */
public class TaggedDelegate implements MenuPresenterCallback, MenuCallbackListener, StatusCallback2, ClockListener, ViewCallback, WakeLockHolder, ConfigListener, AppsFlyerRequestListener, OnAdShowListener, OnSuccessListener, ActionHandler, ItemClickListener, SuccessContinuation {
    public static volatile TaggedDelegate sInstance;
    public static final Object lock = new Object();
    // Every code point except '\n'.
    public static final int[] ANY_CHAR_NOT_NL_RANGES = {0, 9, 11, 1114111};
    /**
     * One [lo, hi] pair spanning code points 0 through 1114111; compileNode uses it for the
     * any-character node, and emitCharRanges turns exactly this list into opcode 10.
     */
    public static final int[] ANY_CHAR_RANGES = {0, 1114111};
    /**
     * Kind 3 with delegate left null, because the two-argument constructor sets only the kind.
     */
    public static final TaggedDelegate SHARED_INSTANCE = new TaggedDelegate((byte) 3, false);

    /**
     * Fixed at construction; onAdLoaded, onAdClicked, onAdFailed, onAdRequested, then and
     * onApplyWindowInsets all switch on it.
     */
    public final byte kind;
    /**
     * Role-specific target that each method casts to its own expected type; it is not final, so a
     * role's target can be set after construction.
     */
    public Object delegate;

    /**
     * Kind 2 starts a regex program with room for 10 instructions and captureCount 2; every other
     * kind gets an empty HashSet as delegate.
     */
    public TaggedDelegate(byte kind) {
        this.kind = kind;

        switch (kind) {
            case 2:
                RegexProgram program = new RegexProgram();
                program.instructions = new RegexInstruction[10];
                program.size = 0;
                program.captureCount = 2;
                delegate = program;
                // Taking index 0 for this opcode 5 instruction means no later fragment starts at
                // 0, which lets start 0 stand for the never-matching fragment in concatFragments
                // and compileNode.
                allocInstruction(5);
                break;
            default:
                delegate = new HashSet<>();
                break;
        }
    }

    /**
     * Leaves delegate null; the boolean is never read.
     */
    public TaggedDelegate(byte kind, boolean bool) {
        this.kind = kind;
    }

    public TaggedDelegate(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * The string is not read; kind 24 selects the crash-time branch of then.
     */
    public TaggedDelegate(CrashReportTask task, String unused) {
        kind = 24;
        delegate = task;
    }

    private void notifyFailed(Integer num, String str) {
    }

    /**
     * Registering this wrapper on the writer lets serializers that receive protoWriter.wrapper
     * write back through this instance; kinds 19 and 20 below do the same for the other two writer
     * types.
     */
    public TaggedDelegate(ProtoWriter protoWriter) {
        this.kind = (byte) 18;
        Charset charset = ProtoCharsets.CHARSET;
        delegate = protoWriter;
        protoWriter.wrapper = this;
    }

    public TaggedDelegate(ProtoWriterLite protoWriterLite) {
        this.kind = (byte) 19;
        ProtoChecks.checkNotNull(protoWriterLite, "output");
        delegate = protoWriterLite;
        protoWriterLite.wrapper = this;
    }

    public TaggedDelegate(ProtoWriterNano protoWriterNano) {
        this.kind = (byte) 20;
        Charset charset = ProtoNanoCharsets.CHARSET;
        delegate = protoWriterNano;
        protoWriterNano.wrapper = this;
    }

    /**
     * Writes a length-delimited field: a tag with wire type 2, then a varint length taken from
     * message.b(messageSerializer), then the body, which messageSerializer writes through this
     * wrapper. The length must equal the bytes the serializer then emits, or a reader will
     * misparse every field after this one.
     */
    public final void writeMessageField(int i, Object obj, MessageSerializer messageSerializer) {
        com.google.crypto.tink.shaded.protobuf.a message = (com.google.crypto.tink.shaded.protobuf.a) obj;
        ProtoWriter protoWriter = (ProtoWriter) delegate;
        protoWriter.writeTag(i, 2);
        protoWriter.writeVarint(message.b(messageSerializer));
        messageSerializer.writeTo(message, this);
    }

    /**
     * ByteSequence values go out as raw bytes; any other value must be a LiteMessage, or the cast
     * throws ClassCastException.
     */
    public final void writeMessageOrLite(int i, Object obj) throws IOException {
        if (obj instanceof ByteSequence) {
            ((ProtoWriterLite) delegate).writeBytes(i, (ByteSequence) obj);
        } else {
            ((ProtoWriterLite) delegate).writeMessage(i, (LiteMessage) obj);
        }
    }

    /**
     * Groups carry no length prefix: a start-group tag (wire type 3), the body, then an end-group
     * tag (wire type 4) with the same field number. For field 5 the tags are (5, 3) and (5, 4),
     * and they must pair up.
     */
    public final void writeGroupField(int i, Object obj, MessageSerializer messageSerializer) {
        GroupMessage groupMessage = (GroupMessage) obj;
        ProtoWriter protoWriter = (ProtoWriter) delegate;
        protoWriter.writeTag(i, 3);
        messageSerializer.writeTo(groupMessage, protoWriter.wrapper);
        protoWriter.writeTag(i, 4);
    }

    /**
     * Same group framing as writeGroupField, over the lite writer, passing any IOException from
     * the writer up to the caller.
     */
    public final void writeGroupFieldLite(int i, Object obj, LiteSerializer liteSerializer) throws IOException {
        LiteMessage liteMessage = (LiteMessage) obj;
        ProtoWriterLite protoWriterLite = (ProtoWriterLite) delegate;
        protoWriterLite.writeTag(i, 3);
        liteSerializer.writeTo(liteMessage, protoWriterLite.wrapper);
        protoWriterLite.writeTag(i, 4);
    }

    /**
     * Same group framing again, over the nano writer.
     */
    public final void writeGroupFieldNano(int i, Object obj, NanoSerializer nanoSerializer) {
        NanoGroupMessage nanoGroupMessage = (NanoGroupMessage) obj;
        ProtoWriterNano protoWriterNano = (ProtoWriterNano) delegate;
        protoWriterNano.writeTag(i, 3);
        nanoSerializer.writeTo(nanoGroupMessage, protoWriterNano.wrapper);
        protoWriterNano.writeTag(i, 4);
    }

    /**
     * Holds this instance's monitor and then the KeyHandle's, so any other code that takes both
     * locks must take them in this order to avoid deadlock. The keyset is read from the registry
     * and turned into a TinkHandle while both locks are held.
     */
    public final synchronized TinkHandle loadKeysetHandle() throws GeneralSecurityException {
        KeyHandle keyHandle = (KeyHandle) delegate;
        synchronized (keyHandle) {
            KeyRegistry keyRegistry = (KeyRegistry) keyHandle.delegate;
            return TinkHandle.fromKeyset((KeysetData) keyRegistry.getKeyset());
        }
    }

    private void resetState() {
    }

    @Override
    public final void onDisplay(AdInfo adInfo) {
        // getClass() throws NullPointerException on a null adInfo before anything is forwarded;
        // onDismiss and onError use the same check.
        adInfo.getClass();
        ((TinkHandle) delegate).onDisplay(adInfo);
    }

    @Override
    public final void onDismiss(AdInfo adInfo) {
        adInfo.getClass();
        ((TinkHandle) delegate).onDismiss(adInfo);
    }

    @Override
    public void onScrolled(int i, float f) {
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onSelected(int i) {
    }

    @Override
    public final void onError(int i, String str) {
        // Likewise fails fast on a null message, before anything is logged.
        str.getClass();
        // For code 40 and message "timeout" this reads "AppsFlyer start failed: code=40,
        // error=timeout".
        String str2 = "AppsFlyer start failed: code=" + i + ", error=" + str;
        Log.e("AppsFlyer", str2);
        // The exception is only built to carry the message to Analytics.logger; it is never
        // thrown.
        RuntimeException runtimeException = new RuntimeException(str2);
        Analytics.logger.logError("AppsFlyerStartError", runtimeException);
        // A null delegate means no start callback was given, so only the log and the analytics
        // report happen.
        StartCallback startCallback = (StartCallback) delegate;
        if (startCallback != null) {
            startCallback.invoke(new AppsFlyerError(i, str));
        }
    }

    @Override
    public final void onError(String str, AdInfo adInfo) {
        str.getClass();
        adInfo.getClass();
        ((TinkHandle) delegate).onError(str, adInfo);
    }

    /**
     * Passes the task result straight to the Function1 held as delegate.
     */
    @Override
    public final void onSuccess(Object data) {
        ((Function1) delegate).invoke(data);
    }

    @Override
    public final void onSuccess() {
        // The debug line appears only while SdkState reports debug mode; the callback is notified
        // either way if set.
        if (SdkState.isDebugEnabled()) {
            Log.d("AppsFlyer", "AppsFlyer SDK started successfully");
        }
        StartCallback startCallback = (StartCallback) delegate;
        if (startCallback != null) {
            // Every success hands the callback the same shared AppsFlyerSuccess instance.
            startCallback.invoke(AppsFlyerSuccess.INSTANCE);
        }
    }

    /**
     * Forwards only real submenus: when menuBase is the holder's own menu it returns false without
     * forwarding. Otherwise it checks that the submenu's item is not null, then returns the holder
     * callback's answer, or false when no callback is set.
     */
    @Override
    public final boolean onSubMenuOpened(MenuBase menuBase) {
        MenuHolder menuHolder = (androidx.appcompat.widget.a) delegate;
        if (menuBase != menuHolder.menu) {
            ((SubMenuBase) menuBase).item.getClass();
            MenuPresenterCallback menuPresenterCallback = menuHolder.callback;
            if (menuPresenterCallback != null) {
                return menuPresenterCallback.onSubMenuOpened(menuBase);
            }
        }
        return false;
    }

    @Override
    public final void onMenuClosed(MenuBase menuBase, boolean z) {
        // Closing a submenu also closes the root of its parent menu, before the holder's callback
        // hears of the close.
        if (menuBase instanceof SubMenuBase) {
            ((SubMenuBase) menuBase).parentMenu.getRootMenu().close(false);
        }
        MenuPresenterCallback menuPresenterCallback = ((androidx.appcompat.widget.a) delegate).callback;
        if (menuPresenterCallback != null) {
            menuPresenterCallback.onMenuClosed(menuBase, z);
        }
    }

    /**
     * Returns true only when a handler consumes the item: first toolbar.G through
     * handleItemSelected, then, if that declines and a toolbar menu listener exists, the wrapped
     * window callback's onMenuItemSelected with 0 as first argument. With no action callback set
     * it returns false.
     */
    @Override
    public final boolean onItemSelected(MenuBase menuBase, MenuItem menuItem) {
        ActionCallback actionCallback = ((ActionMenuView) delegate).A;
        if (actionCallback != null) {
            Toolbar toolbar = ((ToolbarCallback) actionCallback).toolbar;
            boolean a;
            if (toolbar.G.handleItemSelected(menuItem)) {
                a = true;
            } else {
                ToolbarMenuListener toolbarMenuListener = toolbar.I;
                if (toolbarMenuListener != null) {
                    a = ((ToolbarMenuAdapter) toolbarMenuListener).actionBar.windowCallback.wrapped.onMenuItemSelected(0, menuItem);
                } else {
                    a = false;
                }
            }
            if (a) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onMenuModeChanged(MenuBase menuBase) {
        // Forwarded only when the view has a listener set; otherwise the change is dropped.
        MenuCallbackListener menuCallbackListener = ((ActionMenuView) delegate).v;
        if (menuCallbackListener != null) {
            menuCallbackListener.onMenuModeChanged(menuBase);
        }
    }

    /**
     * Wraps the listener in a kind-5 KeyHandle and registers it with the connector under "fiam".
     * The returned handle overwrites analyticsHolder.handle, so each call replaces the handle
     * stored by the one before.
     */
    @Override
    public final void subscribe(AnalyticsListener listener) {
        DebugLog.debug("Subscribing to analytics events.");
        AnalyticsHolder analyticsHolder = (AnalyticsHolder) delegate;
        AnalyticsEvents component = analyticsHolder.connector;
        KeyHandle keyHandle = new KeyHandle((byte) 5);
        keyHandle.delegate = listener;
        analyticsHolder.handle = component.register("fiam", keyHandle);
    }

    @Override
    public final void onAdLoaded(String str) {
        byte b = this.kind;
        // The null check runs before the switch, so every kind rejects a null id.
        str.getClass();
        switch (b) {
            // Kind 11 lets the banner controller handle the load first and then tells its
            // listener; every other kind ignores the id and runs the Action delegate.
            case 11:
                BannerController bannerController = (BannerController) delegate;
                boolean z = BannerController.sessionStarted;
                bannerController.handleAdLoaded(str);
                ConfigListener actionHandler = bannerController.listener;
                if (actionHandler != null) {
                    actionHandler.onAdLoaded(str);
                }
                return;
            default:
                ((Action) delegate).invoke();
                return;
        }
    }

    /**
     * Only kind 11 acts on a click; every other kind returns after the null check on str.
     */
    @Override
    public final void onAdClicked(String str) {
        byte b = this.kind;
        str.getClass();
        switch (b) {
            case 11:
                BannerController bannerController = (BannerController) delegate;
                boolean z = BannerController.sessionStarted;
                String id = bannerController.config.getId();
                id.getClass();
                EventParam[] params = new EventParam[2];
                // The event carries the provider name and a type derived from the banner config id
                // by ClassReflector.typeOf; a null config id throws at id.getClass() before the
                // event is built.
                params[0] = MiscUtils.createParam(EventParam.Companion, "provider", str, null);
                params[1] = new EventParam("type", ClassReflector.typeOf(id), null);
                AnalyticsEvent p = new AnalyticsEvent("BannerAdsClick", params);
                Analytics.logger.logEvent(p);
                ConfigListener actionHandler = bannerController.listener;
                if (actionHandler != null) {
                    actionHandler.onAdClicked(str);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onStatusChanged(StatusMessage statusMessage, boolean zero) {
        ((StatusListener) delegate).handleStatus(statusMessage, zero);
    }

    /**
     * Only kind 11 acts. It logs BannerAdsFail with the config id, error code and error type,
     * marks the state listener FAILED, then forwards to the listener. num may be null, since it is
     * only passed along.
     */
    @Override
    public final void onAdFailed(Integer num, String errorType) {
        Integer num2 = num;
        switch (kind) {
            case 11:
                BannerController bannerController = (BannerController) delegate;
                boolean z = BannerController.sessionStarted;
                String id = bannerController.config.getId();
                id.getClass();
                AnalyticsEvent p = DescriptorFactory.event("BannerAdsFail", new FailParams(id, num2, errorType, (byte) 2));
                Analytics.logger.logEvent(p);
                BannerState bannerState = bannerController.stateListener;
                if (bannerState != null) {
                    bannerState.onStateChanged(BannerStatus.FAILED, null);
                }
                ConfigListener actionHandler = bannerController.listener;
                if (actionHandler != null) {
                    actionHandler.onAdFailed(num2, errorType);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only kind 11 acts. The request time is kept in a static field, so elapsed measures time
     * since the previous request from any banner controller.
     */
    @Override
    public final void onAdRequested() {
        switch (kind) {
            case 11:
                BannerController bannerController = (BannerController) delegate;
                boolean z = BannerController.sessionStarted;
                BannerConfig config = bannerController.config;
                long elapsed;
                // A zero timestamp means there was no earlier request, so the first request
                // reports 0. If the last request was at 1,000 ms and now is 31,000 ms, elapsed is
                // 30,000.
                if (BannerController.lastRequestTime != 0L) {
                    elapsed = System.currentTimeMillis() - BannerController.lastRequestTime;
                } else {
                    elapsed = 0L;
                }
                // The timestamp is updated before the event is logged, so the next request
                // measures from this one.
                BannerController.lastRequestTime = System.currentTimeMillis();
                String id = config.getId();
                long adRefreshIntervalSeconds = config.getAdRefreshIntervalSeconds();
                id.getClass();
                AnalyticsEvent p = DescriptorFactory.event("BannerAdsRequest", new BannerRequestParams(adRefreshIntervalSeconds, elapsed, id));
                Analytics.logger.logEvent(p);
                // Session start time and info are captured whenever sessionStarted is false; this
                // method never changes that flag.
                if (!BannerController.sessionStarted) {
                    BannerController.sessionStartTime = System.currentTimeMillis();
                    BannerController.sessionInfo = SessionInfoFactory.create(bannerController.host);
                }
                // The state listener sees REQUESTING before the outer listener is told of the
                // request.
                BannerState bannerState = bannerController.stateListener;
                if (bannerState != null) {
                    bannerState.onStateChanged(BannerStatus.REQUESTING, null);
                }
                ConfigListener actionHandler = bannerController.listener;
                if (actionHandler != null) {
                    actionHandler.onAdRequested();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Continuation that runs once app settings have loaded. Null settings log a warning and return
     * an already completed null task, so the chain goes on without failing.
     */
    @Override
    public final Task then(Object obj) {
        switch (this.kind) {
            // Crash-time path: the returned task completes only when both the pending reports and
            // the coordinator's reports are sent, so a caller can wait on it.
            case 24:
                AppSettings appSettings = (AppSettings) obj;
                ReportSender reportSender = ((CrashReportTask) delegate).controller;
                if (appSettings == null) {
                    CrashLogger.INSTANCE.warn("Received null app settings, cannot send reports at crash time.", null);
                    return Tasks.forResult(null);
                }
                ReportFilter reportFilter = ReportSender.FILTER;
                return Tasks.whenAll(new Task[]{reportSender.sendPendingReports(), reportSender.reportingCoordinator.sendReports(null, reportSender.workers.commonWorker)});
            // Startup path: starts both sends without waiting for them, completes reportsSent
            // right away and returns a finished task.
            default:
                AppSettings gx = (AppSettings) obj;
                StartupTask manager = (StartupTask) delegate;
                if (gx == null) {
                    CrashLogger.INSTANCE.warn("Received null app settings at app startup. Cannot send cached reports", null);
                    return Tasks.forResult(null);
                }
                ReportSender sender = (ReportSender) manager.controller;
                ReportFilter filter = ReportSender.FILTER;
                sender.sendPendingReports();
                sender.reportingCoordinator.sendReports(null, sender.workers.commonWorker);
                sender.reportsSent.trySetResult(null);
                return Tasks.forResult(null);
        }
    }

    /**
     * Blocks the calling thread while holding the sender's lock. It submits a CrashReportTask
     * stamped with the current time to the common worker and waits in TaskUtils.await until the
     * task ends. A timeout or any other exception is only logged, so the method returns normally
     * either way.
     */
    public final void handleUncaughtException(SettingsProvider settingsProvider, Thread thread, Throwable e) {
        ReportSender sender = (ReportSender) delegate;
        synchronized (sender) {
            CrashLogger.INSTANCE.debug("Handling uncaught exception \"" + e + "\" from thread " + thread.getName(), null);
            ThreadChecks.check();
            long currentTimeMillis = System.currentTimeMillis();
            Task task = sender.workers.commonWorker.submit(new CrashReportTask(sender, currentTimeMillis, e, thread, settingsProvider));
            try {
                TaskUtils.await(task);
            } catch (TimeoutException timeout) {
                CrashLogger.INSTANCE.error("Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception ex) {
                CrashLogger.INSTANCE.error("Error handling uncaught exception", ex);
            }
        }
    }

    /**
     * Builds a StreamCompanion from the ComponentHolder. It makes three ComponentProviders over
     * the holder (tags 0, 2 and 1), wrapping the first two with ProviderUtils.cached. It then adds
     * four ComponentFactory bindings that share those three sources and differ only in their tag
     * byte.
     */
    public final StreamCompanion createComponent() {
        ComponentHolder holder = (ComponentHolder) delegate;
        if (holder != null) {
            StreamCompanion component = new StreamCompanion();
            component.firstSource = ProviderUtils.cached(new ComponentProvider(holder, (byte) 0));
            component.secondSource = ProviderUtils.cached(new ComponentProvider(holder, (byte) 2));
            component.thirdSource = new ComponentProvider(holder, (byte) 1);
            component.firstBinding = ProviderUtils.cached(new ComponentFactory((ComponentSupplier) component.firstSource, (ComponentSupplier) component.secondSource, (ComponentProvider) component.thirdSource, (byte) 2));
            component.secondBinding = ProviderUtils.cached(new ComponentFactory((ComponentSupplier) component.firstSource, (ComponentSupplier) component.secondSource, (ComponentProvider) component.thirdSource, (byte) 3));
            component.thirdBinding = ProviderUtils.cached(new ComponentFactory((ComponentSupplier) component.firstSource, (ComponentSupplier) component.secondSource, (ComponentProvider) component.thirdSource, (byte) 0));
            component.fourthBinding = ProviderUtils.cached(new ComponentFactory((ComponentSupplier) component.firstSource, (ComponentSupplier) component.secondSource, (ComponentProvider) component.thirdSource, (byte) 1));
            return component;
        }
        // A null holder throws with ComponentHolder's canonical class name followed by " must be
        // set".
        throw new IllegalStateException(ComponentHolder.class.getCanonicalName() + " must be set");
    }

    /**
     * Appends a fresh instruction with the given opcode and returns a fragment that starts at its
     * index with an empty exit list. The array doubles when full, so capacity goes 10, 20, 40, and
     * the eleventh allocation copies into 20 slots. After any allocation, callers must read
     * program.instructions again rather than reuse an array they fetched earlier.
     */
    public final RegexFragment allocInstruction(int opcode) {
        RegexProgram program = (RegexProgram) delegate;
        int n = program.size;
        RegexInstruction[] instructionArr = (RegexInstruction[]) program.instructions;
        if (n >= instructionArr.length) {
            RegexInstruction[] newArr = Arrays.copyOf(instructionArr, instructionArr.length << 1);
            program.instructions = newArr;
            instructionArr = newArr;
        }
        RegexInstruction[] instructions = instructionArr;
        int i = program.size;
        RegexInstruction inst = new RegexInstruction();
        inst.op = (byte) opcode;
        instructions[i] = inst;
        program.size = i + 1;
        return new RegexFragment(i, 0, (byte) 1);
    }

    /**
     * Emits one opcode 7 instruction whose only exit is left open; compileNode uses it for empty
     * literals, concatenations and alternations.
     */
    public final RegexFragment emitEmptyFragment() {
        RegexFragment frag = allocInstruction(7);
        // out packs the instruction index shifted left one bit. A clear low bit marks the out
        // field as the open exit and a set bit marks the arg field, as emitStar shows, so index 4
        // gives 8.
        frag.out = frag.start << 1;
        return frag;
    }

    /**
     * Stores slot cap in arg and raises captureCount to at least cap + 1. Capture 1 uses slots 2
     * and 3, which leaves captureCount at 4.
     */
    public final RegexFragment emitCapture(int cap) {
        RegexFragment frag = allocInstruction(3);
        frag.out = frag.start << 1;
        RegexProgram prog = (RegexProgram) delegate;
        ((RegexInstruction[]) prog.instructions)[frag.start].arg = cap;
        int count = prog.captureCount;
        if (count < cap + 1) {
            prog.captureCount = cap + 1;
        }
        return frag;
    }

    /**
     * Opcode 4 with the condition bit in arg; compileNode only passes 1, 2, 4, 8, 16 or 32.
     */
    public final RegexFragment emitEmptyWidth(int condition) {
        RegexFragment frag = allocInstruction(4);
        RegexProgram prog = (RegexProgram) delegate;
        ((RegexInstruction[]) prog.instructions)[frag.start].arg = condition;
        frag.out = frag.start << 1;
        return frag;
    }

    /**
     * Emits opcode 8 over ranges, then narrows the opcode. It becomes 9 for one rune with no
     * folding, or for a pair whose ends are equal. It becomes 10 for the single pair covering 0 to
     * 1114111 and 11 for the list in ANY_CHAR_NOT_NL_RANGES. Anything else stays 8.
     */
    public final RegexFragment emitCharRanges(int flags, int[] ranges) {
        RegexFragment frag = allocInstruction(8);
        RegexProgram prog = (RegexProgram) delegate;
        RegexInstruction inst = ((RegexInstruction[]) prog.instructions)[frag.start];
        inst.runes = ranges;
        // Case folding only matters for a single rune that has another case.
        int foldCase = flags & 1;
        // A lone rune that CaseFolding.simpleFold maps to itself gets arg 0 even with flag bit 1
        // set. A lone rune whose fold differs keeps arg 1 and opcode 8.
        if (ranges.length != 1 || CaseFolding.simpleFold(ranges[0]) == ranges[0]) {
            foldCase = 0;
        }
        inst.arg = foldCase;
        frag.out = frag.start << 1;
        if (((foldCase & 1) == 0 && ranges.length == 1) || (ranges.length == 2 && ranges[0] == ranges[1])) {
            inst.op = (byte) 9;
        } else if (ranges.length == 2 && ranges[0] == 0 && ranges[1] == 1114111) {
            inst.op = (byte) 10;
        } else if (ranges.length == 4 && ranges[0] == 0 && ranges[1] == 9 && ranges[2] == 11 && ranges[3] == 1114111) {
            inst.op = (byte) 11;
        }
        return frag;
    }

    /**
     * Allocates a split (opcode 1) with one field pointing back into inner and the other left open
     * as the fragment's exit, then patches inner's exits to the split. This forms a loop entered
     * at the split, so inner may run zero times. With z true, arg holds inner.start and out stays
     * open; with z false it is the other way round.
     */
    public final RegexFragment emitStar(RegexFragment inner, boolean z) {
        RegexFragment frag = allocInstruction(1);
        RegexProgram prog = (RegexProgram) delegate;
        RegexInstruction inst = ((RegexInstruction[]) prog.instructions)[frag.start];
        if (z) {
            inst.arg = inner.start;
            frag.out = frag.start << 1;
        } else {
            inst.out = inner.start;
            frag.out = (frag.start << 1) | 1;
        }
        prog.patch(inner.out, frag.start);
        return frag;
    }

    /**
     * Joins a then b by patching a's open exits to b's start. If either side starts at 0, the
     * result is the (0, 0) fragment, so one never-matching part makes the whole sequence never
     * match; instructions already emitted for the other side stay in the array.
     */
    public final RegexFragment concatFragments(RegexFragment a, RegexFragment b) {
        if (!(a.start == 0 || b.start == 0)) {
            ((RegexProgram) delegate).patch(a.out, b.start);
            return new RegexFragment(a.start, b.out, (byte) 1);
        }
        return new RegexFragment(0, 0, (byte) 1);
    }

    /**
     * Recursively turns a RegexNode tree into instructions, dispatching on the ordinal of node.op.
     * It returns a fragment whose start is the entry and whose out lists the exits still to patch.
     * Ordinals not listed, such as 16, reach the default, which calls ErrorReporter.fail and
     * returns null.
     */
    public final RegexFragment compileNode(RegexNode node) {
        RegexProgram prog = (RegexProgram) delegate;
        int op = MiscUtils.ordinalOf(node.op);
        RegexFragment frag = null;
        switch (op) {
            case 0:
                // Start 0 stands for the fragment that never matches, so nothing is emitted.
                return new RegexFragment(0, 0, (byte) 1);
            case 1:
                return emitEmptyFragment();
            // Each rune becomes its own one-rune instruction, chained in order, so "ab" yields two
            // instructions joined by concatFragments; an empty rune array yields an empty
            // fragment.
            case 2: {
                int[] ranges1 = node.runes;
                if (ranges1.length == 0) {
                    return emitEmptyFragment();
                }
                int i = 0;
                int length = ranges1.length;
                while (i < length) {
                    int[] r = new int[]{ranges1[i]};
                    RegexFragment fc = emitCharRanges(node.flags, r);
                    if (frag == null) {
                        frag = fc;
                    } else {
                        frag = concatFragments(frag, fc);
                    }
                    i++;
                }
                return frag;
            }
            case 3: {
                int[] ranges = node.runes;
                return emitCharRanges(node.flags, ranges);
            }
            case 4:
                return emitCharRanges(0, ANY_CHAR_NOT_NL_RANGES);
            case 5:
                return emitCharRanges(0, ANY_CHAR_RANGES);
            case 6:
                return emitEmptyWidth(1);
            case 7:
                return emitEmptyWidth(2);
            case 8:
                return emitEmptyWidth(4);
            case 9:
                return emitEmptyWidth(8);
            case 10:
                return emitEmptyWidth(16);
            case 11:
                return emitEmptyWidth(32);
            case 12: {
                // The opening capture is emitted before the child and the closing one after it.
                // Capture index cap uses slots 2*cap and 2*cap+1, so cap 2 gives slots 4 and 5.
                RegexFragment openCapture = emitCapture(node.cap << 1);
                RegexFragment child = compileNode(node.subs[0]);
                RegexFragment closeCapture = emitCapture((node.cap << 1) | 1);
                return concatFragments(concatFragments(openCapture, child), closeCapture);
            }
            case 13:
                return emitStar(compileNode(node.subs[0]), (node.flags & 0x20) != 0);
            // The entry is inner.start rather than the split, so inner runs at least once before
            // the looping split is reached; the exits are the split's open field.
            case 14: {
                RegexFragment inner = compileNode(node.subs[0]);
                boolean nonGreedy = (node.flags & 0x20) != 0;
                RegexFragment split = emitStar(inner, nonGreedy);
                return new RegexFragment(inner.start, split.out, (byte) 1);
            }
            // The split either enters inner or skips it. The exits are the split's open field plus
            // inner's exits, joined by prog.append. Bit 0x20 of flags chooses which field points
            // at inner, as in emitStar.
            case 15: {
                RegexFragment inner = compileNode(node.subs[0]);
                boolean nonGreedy = (node.flags & 0x20) != 0;
                RegexFragment split = allocInstruction(1);
                RegexInstruction splitInst = ((RegexInstruction[]) prog.instructions)[split.start];
                if (nonGreedy) {
                    splitInst.arg = inner.start;
                    split.out = split.start << 1;
                } else {
                    splitInst.out = inner.start;
                    split.out = (split.start << 1) | 1;
                }
                split.out = prog.append(split.out, inner.out);
                return split;
            }
            // Chains children left to right; a child that starts at 0 turns the whole chain into
            // (0, 0) through concatFragments.
            case 17: {
                RegexNode[] children3 = node.subs;
                if (children3.length == 0) {
                    return emitEmptyFragment();
                }
                int i = 0;
                int length = children3.length;
                while (i < length) {
                    RegexFragment cf = compileNode(children3[i]);
                    if (frag != null) {
                        cf = concatFragments(frag, cf);
                    }
                    frag = cf;
                    i++;
                }
                return frag;
            }
            // Folds the alternatives into nested splits, where out holds the alternatives so far
            // and arg the new one, so a|b|c becomes split(split(a, b), c). A child starting at 0
            // is dropped, and a leading one is replaced by the next child. If every child starts
            // at 0, the result does too.
            case 18: {
                RegexNode[] children2 = node.subs;
                if (children2.length == 0) {
                    return emitEmptyFragment();
                }
                int i = 0;
                int length = children2.length;
                while (i < length) {
                    RegexFragment cf = compileNode(children2[i]);
                    if (frag != null && frag.start != 0) {
                        if (cf.start != 0) {
                            RegexFragment split = allocInstruction(1);
                            RegexInstruction splitInst = ((RegexInstruction[]) prog.instructions)[split.start];
                            splitInst.out = frag.start;
                            splitInst.arg = cf.start;
                            split.out = prog.append(frag.out, cf.out);
                            frag = split;
                        }
                    } else {
                        frag = cf;
                    }
                    i++;
                }
                return frag;
            }
            default:
                ErrorReporter.fail("regexp: unhandled case in compile");
                return null;
        }
    }

    /**
     * Both branches return the insets unchanged and request layout only when the stored value
     * changes.
     */
    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper windowInsets) {
        byte b = this.kind;
        boolean z = true;
        int i = 0;
        switch (b) {
            // Kind 9 stores the insets on the AppBarLayout only when it fits system windows and
            // stores null otherwise. It draws only when q is set and the top inset is positive.
            case 9: {
                AppBarLayout appBarLayout = (AppBarLayout) delegate;
                WeakHashMap weakViews = ViewHelper.weakViews;
                WindowInsetsWrapper applied = null;
                if (appBarLayout.getFitsSystemWindows()) {
                    applied = windowInsets;
                }
                if (!Objects.equals(appBarLayout.g, applied)) {
                    appBarLayout.g = applied;
                    boolean drawsForeground = appBarLayout.q != null && appBarLayout.getTopInset() > 0;
                    appBarLayout.setWillNotDraw(!drawsForeground);
                    appBarLayout.requestLayout();
                }
                return windowInsets;
            }
            default: {
                InsetsImpl impl = windowInsets.impl;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) delegate;
                if (!Objects.equals(coordinatorLayout.n, windowInsets)) {
                    coordinatorLayout.n = windowInsets;
                    boolean hasTopInset = windowInsets.getTopInset() > 0;
                    coordinatorLayout.o = hasTopInset;
                    // With top inset 0 and no background, willNotDraw becomes true; either a top
                    // inset or a background sets it to false.
                    coordinatorLayout.setWillNotDraw(hasTopInset || coordinatorLayout.getBackground() != null ? false : z);
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (; i < childCount; i++) {
                            View child = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakViews = ViewHelper.weakViews;
                            if (child.getFitsSystemWindows()
                                    && ((CoordinatorLayout.b) child.getLayoutParams()).a != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return windowInsets;
            }
        }
    }
}
