package com.net.api.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters sent with every request, on top of each call's own.
 */
public class HttpConfig {
    public static Map<String, String> defaultParams = new HashMap<>();

    public static void setDefaultParams(Map<String, String> params) {
        defaultParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }
}
