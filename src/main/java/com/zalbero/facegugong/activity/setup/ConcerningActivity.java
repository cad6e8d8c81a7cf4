/*
 * About screen that only shows its layout; the create and network-change hooks do nothing.
 */
package com.zalbero.facegugong.activity.setup;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.BaseActivity;

public class ConcerningActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_concerning;
    }

    @Override
    public void setcCreate() {

    }

    /**
     * 网络连接变化，网络监听
     */
    @Override
    public void setConnectivityManager(String Type) {

    }
}
