/*
 * An immutable key and value: both fields are final, set once in the constructor and exposed
 * through getters only.
 */
package com.alipay.iot.sdk.resource;

/**
 * One key/value extra of a resource query.
 */
public class ResourceExtraInfo {
    private final String key;
    private final String value;

    public ResourceExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
