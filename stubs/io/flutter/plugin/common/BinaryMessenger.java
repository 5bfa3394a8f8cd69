// Stand-in for the Flutter embedding's BinaryMessenger (the host engine is not here). This is where
// the Dart side stands: it keeps each channel's handler so that a caller can deliver a call and read
// the reply, and what native code invoked on each channel. No codec: values pass as they are.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> invoked = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void invoked(String channel, MethodCall call) {
        invoked.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
    }

    /** Dart side: delivers a call to the channel's handler; a channel with no handler gives no reply. */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Dart side: what native code invoked on the channel, oldest first. */
    public List<MethodCall> invoked(String channel) {
        return invoked.getOrDefault(channel, new ArrayList<>());
    }

    /** A reply as Dart receives it; a handler may answer later, or never. */
    public static class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            if (!answered) return "(no reply)";
            if (notImplemented) return "notImplemented";
            return errorCode != null ? "error " + errorCode + ": " + errorMessage : String.valueOf(value);
        }
    }
}
