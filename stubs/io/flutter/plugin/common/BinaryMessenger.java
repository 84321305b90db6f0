/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.plugin.common;

/**
 * The native end of the channel link between the host and the Dart side. Calls are routed by
 * channel name. Method calls travel as {@link MethodCall} objects (no byte encoding).
 */
public interface BinaryMessenger {

    /**
     * Native side: sets the handler that receives the calls the Dart side sends on {@code channel}.
     * A null handler unregisters the channel.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Native side: sends {@code call} to the Dart side on {@code channel}. The Dart side's answer
     * goes to {@code reply}, which may be null when no answer is wanted.
     */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result reply);
}
