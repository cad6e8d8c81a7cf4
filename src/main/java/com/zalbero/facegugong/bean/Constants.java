/*
 * Holds one mutable static map that all callers share; it starts empty.
 */
package com.zalbero.facegugong.bean;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    //小时 -> 两小时时段标识, 如 3 -> "02_04"
    public static Map<Integer, String> intervalMap = new HashMap<>();
}
