/*
 * Marks a method with the lowest service version it needs; it is retained at run time so
 * reflection can read it.
 */
package com.alipay.iot.sdk.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The lowest IoT service version a method needs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IoTTargetApi {
    String minServiceVersion();
}
