/*
 * Builds a settings menu screen: setcCreate wires the views and then fills a shared list from two
 * parallel arrays of labels and icons, which the RecyclerView adapter displays. When a row is
 * tapped, its label is fetched by position and matched in setOnClick. That either opens a
 * sub-settings activity or shows a confirmation popup for reboot or exit. While that popup is
 * showing, touches on the activity window are swallowed, and confirming either runs a reboot
 * command or stops a service and kills the process. The back key and the title-bar finish button
 * both reset Config.mSessionId and return to MainActivity.
 */
package com.zalbero.facegugong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.pos.api.util.ShellUtils;
import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.setup.AcquisitionActivity;
import com.zalbero.facegugong.activity.setup.BasicInformationActivity;
import com.zalbero.facegugong.activity.setup.ConcerningActivity;
import com.zalbero.facegugong.activity.setup.FunctionalConfigurationActivity;
import com.zalbero.facegugong.activity.setup.LinkagePlatformActivity;
import com.zalbero.facegugong.activity.setup.PageBackgroundActivity;
import com.zalbero.facegugong.activity.setup.ResultConfigurationActivity;
import com.zalbero.facegugong.activity.setup.SystemConfigurationActivity;
import com.zalbero.facegugong.activity.setup.ZFBBrushFaceActivity;
import com.zalbero.facegugong.activity.setup.zoloConfigCameraActivity;
import com.zalbero.facegugong.adapter.SetUpAdapter;
import com.zalbero.facegugong.bean.SetUpBean;
import com.zalbero.facegugong.service.CheckExitService;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.FaceScenicUtile;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetUpActivity extends BaseActivity {

    /**
     * Set to this in setcCreate so the anonymous listeners can use it as the Context for intents
     * and as the target for finish and setComparePop.
     */
    private SetUpActivity activity;

    private RecyclerView SetUpActivity_RecyclerView;
    private TextView SetUPIncloud_title;
    private LinearLayout SetUPIncloud_finish;

    /**
     * Shared between the adapter and the click handler: the adapter renders it, and onItemClick
     * reads the label at the clicked position, so both must see the same instance and order.
     */
    private List<SetUpBean> list = new ArrayList<>();
    private SetUpAdapter setUpAdapter;

    /**
     * Labels double as dispatch keys: setOnClick switches on these exact strings, so renaming one
     * here without changing its case label leaves that row doing nothing.
     */
    String[] TextString = {"基本信息", "采集配置", "支付宝刷脸配置", "联动平台配置", "结果页配置", "页面背景配置", "功能配置", "系统配置","zoloConfig摄像头配置", "退出应用", "重启系统"};
    /**
     * Paired with TextString by index: entry i is the icon for label i, and both arrays hold
     * eleven entries.
     */
    int[] integers = {R.mipmap.basic_information_image, R.mipmap.acquisition_image, R.mipmap.zfb_brushface_image,
                        R.mipmap.linkageplatform_image, R.mipmap.resultconfiguration_image, R.mipmap.pagebackground_image,
                        R.mipmap.functionalconfiguration_image, R.mipmap.systemconfiguration_image,R.mipmap.zoloconfigcamera_image, R.mipmap.exit_system, R.mipmap.reboot_system};

    private FaceScenicUtile faceScenicUtile;

    /**
     * Holds the confirmation popup currently on screen; dispatchTouchEvent checks it to decide
     * whether the activity gets touches.
     */
    private PopupWindow popupWindow;
    private LinearLayout SetUpActivity_Linear;


    @Override
    public int getLayout() {
        return R.layout.activity_set_up;
    }

    @Override
    public void setcCreate() {
        // Stored before initFindAndClick, because the adapter constructor and the listeners
        // created there use this field.
        activity = this;
        initFindAndClick();
        setData();
    }

    @Override
    public void setConnectivityManager(String Type) {

    }

    /**
     * Must run before setData: the adapter is created over the still-empty list, and setData later
     * adds rows to that same list.
     */
    private void initFindAndClick() {
        SetUpActivity_Linear = findViewById(R.id.SetUpActivity_Linear);
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("设置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        // Resets the session id, starts MainActivity, and finishes this screen rather than only
        // closing it.
        SetUPIncloud_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.mSessionId = "";
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        SetUpActivity_RecyclerView = findViewById(R.id.SetUpActivity_RecyclerView);

        //采用LinearLayoutManager设置成纵向滑动
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        SetUpActivity_RecyclerView.setLayoutManager(manager); //设置RecyclerView的布局管理器为LinearLayoutManager

        // The adapter gets the list reference itself, not a copy of it, so rows added by setData
        // are what it displays.
        setUpAdapter = new SetUpAdapter(list, activity);
        SetUpActivity_RecyclerView.setAdapter(setUpAdapter);

        setUpAdapter.setListener(new SetUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Looks the label up at click time, so the click follows whatever is currently at
                // that list position.
                setOnClick(list.get(position).getName());
            }
        });
    }

    /**
     * Matches the label exactly; a name with no matching case falls through the switch and nothing
     * happens.
     */
    private void setOnClick(String name) {
        switch (name) {
            case "基本信息":
                Intent BasicInformationIntent = new Intent(activity, BasicInformationActivity.class);
                startActivity(BasicInformationIntent);

                break;
            case "采集配置":
                Intent AcquisitionIntent = new Intent(activity, AcquisitionActivity.class);
                startActivity(AcquisitionIntent);
                break;
            case "支付宝刷脸配置":
                Intent ZFBBrushFaceIntent = new Intent(activity, ZFBBrushFaceActivity.class);
                startActivity(ZFBBrushFaceIntent);
                break;
            case "联动平台配置":
                Intent LinkagePlatformIntent = new Intent(activity, LinkagePlatformActivity.class);
                startActivity(LinkagePlatformIntent);
                break;
            case "结果页配置":
                Intent ResultConfigurationIntent = new Intent(activity, ResultConfigurationActivity.class);
                startActivity(ResultConfigurationIntent);
                break;
            case "页面背景配置":
                Intent PageBackgroundIntent = new Intent(activity, PageBackgroundActivity.class);
                startActivity(PageBackgroundIntent);
                break;
            case "功能配置":
                Intent FunctionalConfigurationIntent = new Intent(activity, FunctionalConfigurationActivity.class);
                startActivity(FunctionalConfigurationIntent);
                break;
            case "系统配置":
                Intent SystemConfigurationIntent = new Intent(activity, SystemConfigurationActivity.class);
                startActivity(SystemConfigurationIntent);
                break;
            case "zoloConfig摄像头配置":
                Intent zoloConfigCameraIntent = new Intent(activity, zoloConfigCameraActivity.class);
                startActivity(zoloConfigCameraIntent);
                break;
            // Passes the type key reboot, which the confirm handler in getPopupWindow checks for.
            case "重启系统":
                getPopupWindow("是否重启系统?","reboot");
                break;
            case "关于":
                Intent ConcerningIntent = new Intent(activity, ConcerningActivity.class);
                startActivity(ConcerningIntent);
                break;
            // Any type other than reboot takes the exit branch of the confirm handler, so the
            // value passed here only needs to differ from reboot.
            case "退出应用":
                getPopupWindow("是否退出应用?","killProcess");

                break;

        }
    }

    /**
     * Each call inflates a fresh popup and replaces the field, so the touch check always refers to
     * the latest popup shown.
     */
    private void getPopupWindow(String msg, String Type) {
        if (popupWindow != null) {
            popupWindow = null;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = mLayoutInflater.inflate(R.layout.popupwindow_layout, null);

        TextView popupwind_qvxiao = customView.findViewById(R.id.popupwind_qvxiao);
        TextView popupwind_queding = customView.findViewById(R.id.popupwind_queding);
        TextView popupwind_text = customView.findViewById(R.id.popupwind_text);
        popupwind_text.setText(msg);

        // Full width, height sized to the inflated content.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored on the root layout and centred in the window; it needs SetUpActivity_Linear,
        // which is found in initFindAndClick.
        popupWindow.showAtLocation(SetUpActivity_Linear, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Records the popup in the field that dispatchTouchEvent reads.
        activity.setComparePop(popupWindow);
        popupwind_qvxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dismisses first so the popup is gone before the reboot or exit work starts.
        popupwind_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (Type.equals("reboot")){
                    // Runs the reboot command through ShellUtils; the second argument is passed as
                    // true.
                    ShellUtils.execCommand("reboot", true);
                }else {
                    // Unregisters the application's recent-apps receiver only when one is set,
                    // before the service is stopped and the process ends.
                    if (MyAppliction.recentAppsReceiver != null){
                        MyAppliction.getContext().unregisterReceiver(MyAppliction.recentAppsReceiver);
                    }

                    Intent intent = new Intent(activity, CheckExitService.class);
                    stopService(intent);
                    // Waits 200 ms after requesting the service stop, then resets the session id,
                    // finishes this activity, kills its own process by pid and finally calls
                    // System.exit(0).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Config.mSessionId = "";
                            activity.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    },200);
                }


            }
        });
    }


    /**
     * Returning false while the popup is showing keeps touches from reaching this activity's
     * views. The popup lives in its own window, so its buttons still get their touches. Once it is
     * dismissed, or if none was ever shown, events pass to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }



    }

    private String exec(String command) {
        Process process = null;
        DataOutputStream os = null;
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("su");
            is = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(is);
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();

            char[] buffer = new char[4096];
            int read;
            StringBuilder output = new StringBuilder();
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            process.waitFor();
            return output.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down of the back key, so the matching key-up does not trigger a
        // second navigation. It does the same as the title finish button and returns true to
        // consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Config.mSessionId = "";
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one SetUpBean per label, taking the icon at the same index, and appends them all to
     * the shared list. The loop is bounded by TextString.length, so integers must have at least
     * that many entries or indexing throws. For example, index 9 pairs the tenth label with
     * R.mipmap.exit_system.
     */
    private void setData() {
        SetUpBean[] setUpBeans = new SetUpBean[TextString.length];
        for (int i = 0; i < setUpBeans.length; i++) {
            SetUpBean setUpBean = new SetUpBean();
            setUpBean.setName(TextString[i]);
            setUpBean.setDrawable(integers[i]);
            setUpBeans[i] = setUpBean;
        }
        // Adds to the list the adapter already holds.
        list.addAll(Arrays.asList(setUpBeans));
    }

    /**
     * Lets a popup be registered from outside so the touch blocking in dispatchTouchEvent applies
     * to it.
     */
    public void setComparePop(PopupWindow pop) {
        popupWindow = pop;
    }
}
