/*
 * Supplies the extras as an Android Bundle each time it is asked.
 */
package com.alipay.iot.sdk.resource;

import android.os.Bundle;

/**
 * Extras sent with each lite delivery query.
 */
public interface ResourceExtraGetter {
    Bundle getExtras();
}
