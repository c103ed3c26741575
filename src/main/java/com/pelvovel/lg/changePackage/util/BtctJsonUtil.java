/*
 * Tests text for JSON by parsing it as an object, then as an array.
 */
package com.pelvovel.lg.changePackage.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtctJsonUtil {

    /** True when s is a JSON object or array. */
    public static boolean isJsonData(String s) {
        try {
            new JSONObject(s);
            return true;
        } catch (JSONException e) {
            try {
                // Tried only after the object parse fails, so other text, such as a bare number,
                // returns false.
                new JSONArray(s);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }
}
