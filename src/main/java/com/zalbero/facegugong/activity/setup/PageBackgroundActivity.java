/*
 * Screen that only sets its title and closes when the back area is pressed; it sends no requests
 * and reads no stored configuration.
 */
package com.zalbero.facegugong.activity.setup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.BaseActivity;

public class PageBackgroundActivity extends BaseActivity {
    private TextView SetUPIncloud_title;
    private LinearLayout SetUPIncloud_finish;
    private PageBackgroundActivity activity;

    @Override
    public int getLayout() {
        return R.layout.activity_page_background;
    }

    @Override
    public void setcCreate() {
        activity = this;
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("页面背景配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        // The back area gets its own anonymous listener because this class does not implement
        // View.OnClickListener, unlike the other setup screens.
        SetUPIncloud_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setConnectivityManager(String Type) {

    }
}
