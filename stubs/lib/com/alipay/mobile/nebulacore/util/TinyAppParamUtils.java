// Stand-in for the mini-program container's page parameters: only the members the device SDK calls.
package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

public class TinyAppParamUtils {
    public static String getAppId(H5Page page) {
        return page == null ? null : H5Utils.getString(page.getParams(), "appId");
    }
}
