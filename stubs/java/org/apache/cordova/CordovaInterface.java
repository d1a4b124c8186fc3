// Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface (only AndroidX builds of Cordova are
// served). What a plugin gets of its host activity.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
