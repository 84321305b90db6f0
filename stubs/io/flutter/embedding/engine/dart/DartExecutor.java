/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's messenger. No Dart code runs here: whoever plays the Dart side (a test, or the
 * app's start command) drives it through the "Dart side" methods below. Everything is dispatched
 * synchronously on the calling thread.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> callsToDart = new HashMap<>();

    // ---- native side (BinaryMessenger) ----

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    /**
     * Records the call (see {@link #getCallsToDart}) and hands it to the Dart-side handler of the
     * channel, if one is set. Without one, a non-null reply gets notImplemented(), as Dart answers a
     * channel it does not listen on.
     */
    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler dartHandler;
        synchronized (this) {
            callsToDart.computeIfAbsent(channel, k -> new ArrayList<>()).add(call);
            dartHandler = dartHandlers.get(channel);
        }
        OnceResult once = new OnceResult(channel, call, reply);
        if (dartHandler == null) {
            once.notImplemented();
            return;
        }
        dartHandler.onMethodCall(call, once);
    }

    // ---- Dart side ----

    /**
     * What the Dart side does when it calls a method on a channel: delivers {@code call} to the
     * native handler set for {@code channel} and passes its answer to {@code reply} (may be null).
     * With no native handler, reply gets notImplemented() (Dart's MissingPluginException). A
     * RuntimeException thrown by the handler before it answered becomes
     * error("error", message, stack trace); thrown after an answer it is rethrown.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = nativeHandlers.get(channel);
        }
        OnceResult once = new OnceResult(channel, call, reply);
        if (handler == null) {
            once.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, once);
        } catch (RuntimeException e) {
            if (once.answered) {
                throw e;
            }
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            once.error("error", e.getMessage(), trace.toString());
        }
    }

    /** Whether native code currently listens on {@code channel}. */
    public synchronized boolean hasMethodCallHandler(String channel) {
        return nativeHandlers.containsKey(channel);
    }

    /**
     * Sets (or with null clears) the Dart-side receiver of the calls native code makes with
     * invokeMethod on {@code channel}; the handler answers them through its Result.
     */
    public synchronized void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Every call native code has sent to Dart on {@code channel}, oldest first (a copy). */
    public synchronized List<MethodCall> getCallsToDart(String channel) {
        List<MethodCall> calls = callsToDart.get(channel);
        return calls == null ? Collections.emptyList() : new ArrayList<>(calls);
    }

    /** Forgets the recorded native-to-Dart calls of all channels. */
    public synchronized void clearCallsToDart() {
        callsToDart.clear();
    }

    /** Passes exactly one answer on to the target (which may be null) and refuses a second one. */
    private static final class OnceResult implements MethodChannel.Result {
        private final String channel;
        private final MethodCall call;
        private final MethodChannel.Result target;
        private boolean answered;

        OnceResult(String channel, MethodCall call, MethodChannel.Result target) {
            this.channel = channel;
            this.call = call;
            this.target = target;
        }

        private synchronized void markAnswered() {
            if (answered) {
                throw new IllegalStateException("Reply already submitted for " + call.method + " on " + channel);
            }
            answered = true;
        }

        @Override
        public void success(Object result) {
            markAnswered();
            if (target != null) {
                target.success(result);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            markAnswered();
            if (target != null) {
                target.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void notImplemented() {
            markAnswered();
            if (target != null) {
                target.notImplemented();
            }
        }
    }
}
