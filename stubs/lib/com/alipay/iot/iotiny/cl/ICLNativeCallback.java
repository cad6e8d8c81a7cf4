/*
 * Stand-in for the outside rendering engine (com.alipay.iot.iotiny.cl) that remote views run on;
 * only the members the BPaaS remote view code calls.
 */
package com.alipay.iot.iotiny.cl;

public interface ICLNativeCallback {

    class Pkg {
    }
}
