// Stand-in for the mini-program container's page: only the members the device SDK calls.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Page {
    Bundle getParams();

    String getUrl();
}
