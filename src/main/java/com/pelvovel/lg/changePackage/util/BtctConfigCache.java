package com.pelvovel.lg.changePackage.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses set for this run, looked up by name before the config is read.
 */
public class BtctConfigCache {

    private static final Map<String, Object> cache = new HashMap<>();

    public static Object get(String key) {
        return cache.get(key);
    }
}
