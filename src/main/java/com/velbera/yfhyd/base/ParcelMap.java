/*
 * String-to-string map that can travel in a Parcel. writeToParcel writes the entry count and then
 * each key and value, and the Parcel constructor reads them back in the same order, so the two
 * must change together. putJSONObject copies a JSON object's top-level keys and returns this for
 * chaining.
 */
package com.velbera.yfhyd.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 可放进 Intent 的字符串键值表（H5 页面的参数、Cookie）
 */
public class ParcelMap implements Parcelable {

    /**
     * Public and mutable: whatever the map holds when writeToParcel runs is what gets sent.
     */
    public HashMap<String, String> map = new HashMap<>();

    public ParcelMap() {
    }

    protected ParcelMap(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            map.put(key, value);
        }
    }

    /**
     * 把 JSON 对象的每个键按字符串值放入
     */
    public ParcelMap putJSONObject(JSONObject json) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, e.g. the number 5 becomes "5" and a
                // nested object becomes its JSON string; a key already present is overwritten.
                map.put(key, json.optString(key));
            }
        }
        return this;
    }

    public String get(String key) {
        return map.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first because the reader loops exactly that many times.
        dest.writeInt(map.size());
        for (String key : map.keySet()) {
            dest.writeString(key);
            dest.writeString(map.get(key));
        }
    }

    public static final Creator<ParcelMap> CREATOR = new Creator<ParcelMap>() {
        @Override
        public ParcelMap createFromParcel(Parcel in) {
            return new ParcelMap(in);
        }

        @Override
        public ParcelMap[] newArray(int size) {
            return new ParcelMap[size];
        }
    };
}
