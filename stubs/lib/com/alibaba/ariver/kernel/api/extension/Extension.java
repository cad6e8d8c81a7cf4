// Stand-in for the mini-program engine's extension base: only the members the device SDK implements.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
