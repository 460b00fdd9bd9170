/*
 * Stand-in for the channel SDK's role data: the params that the game sets.
 */
package com.melredor.sdk;

import java.util.TreeMap;

public class MLUserExtraData {
    private final TreeMap<String, String> params = new TreeMap<String, String>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
