// Stand-in for Apache Cordova's org.apache.cordova.CordovaPreferences (only AndroidX builds of Cordova are
// served). The <preference> values that config.xml would give; this stand-in reads only config.xml's
// <feature>s, so a preference is there only once set().
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }
}
