// Stand-in for Apache Cordova's org.apache.cordova.PluginResult (only AndroidX builds of Cordova are
// served). The outcome of a plugin call, sent to the page's callback.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        NO_RESULT, OK, ERROR
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this.status = status;
        this.message = null;
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status.ordinal();
    }

    public boolean isOk() {
        return status == Status.OK;
    }

    /** The message as a JavaScript literal. */
    public String getMessage() {
        return message == null ? "null" : JSONObject.quote(message);
    }
}
