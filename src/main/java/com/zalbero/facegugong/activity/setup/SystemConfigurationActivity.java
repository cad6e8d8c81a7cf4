/*
 * Android settings screen for the device's media volume, navigation bar hiding, status bar
 * pull-down blocking, a password, a WebSocket address, auto-launch on boot and one of three light
 * modes. setcCreate loads the fields from the first entry of Config's shared authentication data
 * and from the stored WebSocket address, then initFind binds the views and draws the loaded state.
 * Clicks change only the fields and their icons until Save is pressed. Save writes the fields into
 * the shared entry through UpdateConfiguration, applies the volume and bar settings, stores
 * WebSocketIP and autoLaunch, and sends Config's update map through the presenter. The presenter
 * answers in VParameterConfiguration, which restores the Save button, shows a toast and closes the
 * screen.
 */
package com.zalbero.facegugong.activity.setup;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.BaseActivity;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.bean.ParameterConfigurationBean;
import com.zalbero.facegugong.contract.ContractInterface;
import com.zalbero.facegugong.presenter.MyPresenter;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.FaceScenicUtile;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;
import com.zalbero.facegugong.utile.VolumeUtil;

import java.util.Map;

public class SystemConfigurationActivity extends BaseActivity implements ContractInterface.VParameterConfiguration, View.OnClickListener {
    /**
     * Self reference used as the Context for Glide and toasts, as the click listener, and as the
     * view handed to the presenter.
     */
    private SystemConfigurationActivity activity;
    private TextView SetUPIncloud_title;
    private LinearLayout SetUPIncloud_finish;

    private TextView SystemConfigurationActivity_volumeText;
    private SeekBar SystemConfigurationActivity_volumeSeekBar;
    private RelativeLayout SystemConfigurationActivity_hideNavigationBar;
    private ImageView SystemConfigurationActivity_hideNavigationBar_image;
    private RelativeLayout SystemConfigurationActivity_forbidPullDown;
    private ImageView SystemConfigurationActivity_forbidPullDown_image;
    private EditText SystemConfigurationActivity_mpassword;
    private EditText SystemConfigurationActivity_WebSocketIP;
    private RelativeLayout SystemConfigurationActivity_SaveConfiguration;
    private RelativeLayout SystemConfigurationActivity_SaveConfigurationLodding;
    /**
     * Presenter that sends the save request and reports its result back through
     * VParameterConfiguration.
     */
    private ContractInterface.PParameterConfiguration pParameterConfiguration;

    /**
     * Set only when the authentication data is present; it is always entry 0 of that list.
     */
    private AuthenticationBean.DataDTO dataDTO;
    private VolumeUtil volumeUtil;
    private FaceScenicUtile faceScenicUtile;
    /**
     * Holds "auto", "open" or "close", the exact strings setLightMode and the light mode clicks
     * use; it stays "auto" when no authentication data was loaded.
     */
    private String lightMode = "auto";
    private RelativeLayout SystemConfigurationActivity_lightMode_auto;
    private ImageView SystemConfigurationActivity_lightMode_autoImageView;
    private RelativeLayout SystemConfigurationActivity_lightMode_SolidOn;
    private ImageView SystemConfigurationActivity_lightMode_SolidOn_Image;
    private RelativeLayout SystemConfigurationActivity_lightMode_close;
    private ImageView SystemConfigurationActivity_lightMode_close_Image;
    /**
     * Volume as seek bar progress, scaled to a media level by 15/100 before it is applied, so 60
     * becomes 9.
     */
    private int volume = 0;
    private String mpassword = "";
    private boolean autoLaunch;//是否开机自启动

    private RelativeLayout FunctionalConfigurationActivity_autoLaunch;
    private ImageView FunctionalConfigurationActivity_autoLaunch_image;
    /**
     * These flags and autoLaunch are flipped by clicks but take effect on the device only when
     * UpdateConfiguration runs on Save.
     */
    private boolean isHideNavigationBar = false, isForbidPullDown = false;//是否隐藏导航栏,是否禁止状态栏下拉
    private String WebSocketIP = "";


    @Override
    public int getLayout() {
        return R.layout.activity_system_configuration;
    }

    @Override
    public void setcCreate() {
        activity = this;
        faceScenicUtile = new FaceScenicUtile(this);
        pParameterConfiguration = new MyPresenter<>(activity);
        volumeUtil = new VolumeUtil(activity);
        // Without authentication data the field defaults stay: "auto" light, volume 0, both bar
        // flags false, an empty password and autoLaunch false.
        if (Config.getAuthenticationBean().getData() != null) {
            dataDTO = Config.getAuthenticationBean().getData().get(0);
            lightMode = dataDTO.getLightMode();
            volume = dataDTO.getVolume();
            isHideNavigationBar = dataDTO.isHideNavigationBar();
            isForbidPullDown = dataDTO.isForbidPullDown();
            mpassword = dataDTO.getMpassword();
            autoLaunch = dataDTO.isAutoLaunch();
        }
        // The WebSocket address is read separately from the authentication data, so it is filled
        // in even when that data is absent.
        WebSocketIP = Config.getWebSocketIPAddress(activity);
        initFind();
    }

    @Override
    public void setConnectivityManager(String Type) {

    }

    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("系统配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(activity);
        SystemConfigurationActivity_volumeText = findViewById(R.id.SystemConfigurationActivity_volumeText);
        SystemConfigurationActivity_volumeSeekBar = findViewById(R.id.SystemConfigurationActivity_volumeSeekBar);
        // Dragging updates volume and the number label at once, but the device volume changes only
        // on Save.
        SystemConfigurationActivity_volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = progress;
                SystemConfigurationActivity_volumeText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SystemConfigurationActivity_hideNavigationBar = findViewById(R.id.SystemConfigurationActivity_hideNavigationBar);
        SystemConfigurationActivity_hideNavigationBar_image = findViewById(R.id.SystemConfigurationActivity_hideNavigationBar_image);
        SystemConfigurationActivity_hideNavigationBar.setOnClickListener(activity);
        SystemConfigurationActivity_forbidPullDown = findViewById(R.id.SystemConfigurationActivity_forbidPullDown);
        SystemConfigurationActivity_forbidPullDown_image = findViewById(R.id.SystemConfigurationActivity_forbidPullDown_image);
        SystemConfigurationActivity_forbidPullDown.setOnClickListener(activity);
        SystemConfigurationActivity_SaveConfiguration = findViewById(R.id.SystemConfigurationActivity_SaveConfiguration);
        SystemConfigurationActivity_SaveConfiguration.setOnClickListener(activity);
        SystemConfigurationActivity_SaveConfigurationLodding = findViewById(R.id.SystemConfigurationActivity_SaveConfigurationLodding);
        SystemConfigurationActivity_mpassword = findViewById(R.id.SystemConfigurationActivity_mpassword);
        SystemConfigurationActivity_WebSocketIP = findViewById(R.id.SystemConfigurationActivity_WebSocketIP);
        // Appending "" turns the stored address into text for the field; the user may edit it
        // before saving.
        SystemConfigurationActivity_WebSocketIP.setText(WebSocketIP + "");
        // Applies the loaded volume as soon as the screen opens; the cast truncates, so 50 gives
        // 7.5 and then 7.
        int MediaVolume = (int) (volume * (15.0 / 100));
        volumeUtil.setMediaVolume(MediaVolume);
        // When the progress actually changes, this call fires the listener above, which fills the
        // label with the loaded value.
        SystemConfigurationActivity_volumeSeekBar.setProgress(volume);
        // swich_open marks a switch as on and swich_close as off; every toggle on this screen
        // follows that pairing.
        if (isHideNavigationBar) {//是否隐藏导航栏
            Glide.with(activity).load(R.mipmap.swich_open).into(SystemConfigurationActivity_hideNavigationBar_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(SystemConfigurationActivity_hideNavigationBar_image);
        }
        if (isForbidPullDown) {//是否禁止状态栏下拉
            Glide.with(activity).load(R.mipmap.swich_open).into(SystemConfigurationActivity_forbidPullDown_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(SystemConfigurationActivity_forbidPullDown_image);
        }
        // The password field is prefilled only when Config.IsStringNull does not report the stored
        // password as empty.
        if (!Config.IsStringNull(mpassword + "")) {
            SystemConfigurationActivity_mpassword.setText(mpassword + "");
        }
        FunctionalConfigurationActivity_autoLaunch = findViewById(R.id.FunctionalConfigurationActivity_autoLaunch);
        FunctionalConfigurationActivity_autoLaunch_image = findViewById(R.id.FunctionalConfigurationActivity_autoLaunch_image);
        FunctionalConfigurationActivity_autoLaunch.setOnClickListener(this);
        if (autoLaunch) {
            Glide.with(activity).load(R.mipmap.swich_open).into(FunctionalConfigurationActivity_autoLaunch_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(FunctionalConfigurationActivity_autoLaunch_image);
        }

        SystemConfigurationActivity_lightMode_auto = findViewById(R.id.SystemConfigurationActivity_lightMode_auto);
        SystemConfigurationActivity_lightMode_autoImageView = findViewById(R.id.SystemConfigurationActivity_lightMode_autoImageView);
        SystemConfigurationActivity_lightMode_SolidOn = findViewById(R.id.SystemConfigurationActivity_lightMode_SolidOn);
        SystemConfigurationActivity_lightMode_SolidOn_Image = findViewById(R.id.SystemConfigurationActivity_lightMode_SolidOn_Image);
        SystemConfigurationActivity_lightMode_close = findViewById(R.id.SystemConfigurationActivity_lightMode_close);
        SystemConfigurationActivity_lightMode_close_Image = findViewById(R.id.SystemConfigurationActivity_lightMode_close_Image);
        SystemConfigurationActivity_lightMode_auto.setOnClickListener(this);
        SystemConfigurationActivity_lightMode_SolidOn.setOnClickListener(this);
        SystemConfigurationActivity_lightMode_close.setOnClickListener(this);
        // Must run after the three light mode image views are found, since it loads its icons into
        // them.
        setLightMode(lightMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SetUPIncloud_finish://退出操作界面
                finish();
                break;
            case R.id.SystemConfigurationActivity_SaveConfiguration://保存配置
                // The typed password and address are read only at save time; the address is
                // persisted under the "WebSocketIP" key before any request is made.
                mpassword = SystemConfigurationActivity_mpassword.getText().toString() + "";
                WebSocketIP = SystemConfigurationActivity_WebSocketIP.getText().toString() + "";
                SharedPreferencesUtils.setParam(activity, "WebSocketIP", WebSocketIP);
                // Runs before the request is sent, so the settings are applied and kept in the
                // shared data whatever the server answers.
                UpdateConfiguration();
                Map<String, Object> map = Config.InternetUpdateConfiguration();
                // The loading view's visibility guards the request: it is sent only while that
                // view is hidden, so taps during a pending save send nothing new, though
                // UpdateConfiguration still runs on each tap.
                if (SystemConfigurationActivity_SaveConfigurationLodding.getVisibility() == View.GONE) {
                    SystemConfigurationActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    SystemConfigurationActivity_SaveConfiguration.setVisibility(View.GONE);
                    pParameterConfiguration.PParameterConfiguration(map, Config.DeviceStateReportUrl);
                }
                break;
            case R.id.SystemConfigurationActivity_hideNavigationBar://隐藏导航栏
                // Each toggle flips its flag and swaps its icon, and the new value waits for Save.
                if (isHideNavigationBar) {
                    isHideNavigationBar = false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(SystemConfigurationActivity_hideNavigationBar_image);
                } else {
                    isHideNavigationBar = true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(SystemConfigurationActivity_hideNavigationBar_image);
                }
                break;
            case R.id.SystemConfigurationActivity_forbidPullDown://禁止下拉
                if (isForbidPullDown) {
                    isForbidPullDown = false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(SystemConfigurationActivity_forbidPullDown_image);
                } else {
                    isForbidPullDown = true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(SystemConfigurationActivity_forbidPullDown_image);
                }
                break;
            case R.id.FunctionalConfigurationActivity_autoLaunch://是否开机自启动
                if (autoLaunch) {
                    autoLaunch = false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(FunctionalConfigurationActivity_autoLaunch_image);
                } else {
                    autoLaunch = true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(FunctionalConfigurationActivity_autoLaunch_image);
                }
                break;
            // Each light mode option sets the field and redraws the three check icons together, so
            // one option is always shown as checked.
            case R.id.SystemConfigurationActivity_lightMode_auto://自动自光
                lightMode = "auto";
                setLightMode("auto");
                break;
            case R.id.SystemConfigurationActivity_lightMode_SolidOn://常亮
                lightMode = "open";
                setLightMode("open");
                break;
            case R.id.SystemConfigurationActivity_lightMode_close://常灭
                lightMode = "close";
                setLightMode("close");
                break;
        }
    }

    @Override
    public void VParameterConfiguration(String ParameterConfigurationJson) {
        SystemConfigurationActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        SystemConfigurationActivity_SaveConfiguration.setVisibility(View.VISIBLE);
        if (ParameterConfigurationJson.equals("ConfigError")) {
            Toast.makeText(activity, "接口请求失败,暂保存为本地配置", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Any other reply is parsed as JSON; code 200 shows Config's success toast, and any
            // other code shows the server's message.
            ParameterConfigurationBean parameterConfigurationBean = new Gson().fromJson(ParameterConfigurationJson, ParameterConfigurationBean.class);
            if (parameterConfigurationBean.getCode() == 200) {
                Config.getToast(activity);
            } else {
                Toast.makeText(activity, parameterConfigurationBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * Copies every edited field into entry 0 of the shared authentication data and applies volume,
     * navigation bar and status bar settings to the device immediately; it sends nothing over the
     * network.
     */
    private void UpdateConfiguration() {
        Config.getAuthenticationBean().getData().get(0).setVolume(volume);
        int MediaVolume = (int) (volume * (15.0 / 100));
        volumeUtil.setMediaVolume(MediaVolume);
        String s = isHideNavigationBar + "";
        Config.getAuthenticationBean().getData().get(0).setHideNavigationBar(isHideNavigationBar);
        // Models whose Build.MODEL contains "F2" or "980" are passed the inverted flag. For
        // example, MODEL "X-980" with isHideNavigationBar true calls showNavigationBar with false,
        // while any other model gets true.
        if (Build.MODEL.indexOf("F2") == -1 && Build.MODEL.indexOf("980") == -1) {
            faceScenicUtile.showNavigationBar(activity, isHideNavigationBar);
        } else {
            faceScenicUtile.showNavigationBar(activity, !isHideNavigationBar);
        }

        s = isForbidPullDown + "";
        Config.getAuthenticationBean().getData().get(0).setForbidPullDown(isForbidPullDown);
        // The same model check inverts the flag passed to enableStatusBar.
        if (Build.MODEL.indexOf("F2") == -1 && Build.MODEL.indexOf("980") == -1) {
            faceScenicUtile.enableStatusBar(activity, isForbidPullDown);
        } else {
            faceScenicUtile.enableStatusBar(activity, !isForbidPullDown);
        }

        Config.getAuthenticationBean().getData().get(0).setMpassword(mpassword + "");
        Config.getAuthenticationBean().getData().get(0).setLightMode(lightMode);
        Config.getAuthenticationBean().getData().get(0).setAutoLaunch(autoLaunch);
        // autoLaunch is also stored in SharedPreferences under "autoLaunch", apart from the shared
        // data.
        SharedPreferencesUtils.setParam(activity, "autoLaunch", autoLaunch);
    }

    /**
     * The parameter shadows the field. Exactly one of the three icons gets facemode_check for a
     * known mode, and any other string leaves all three icons as they were.
     */
    private void setLightMode(String lightMode) {
        switch (lightMode) {
            case "auto":
                Glide.with(activity).load(R.mipmap.facemode_check).into(SystemConfigurationActivity_lightMode_autoImageView);
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(SystemConfigurationActivity_lightMode_SolidOn_Image);
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(SystemConfigurationActivity_lightMode_close_Image);
                break;
            case "open":
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(SystemConfigurationActivity_lightMode_autoImageView);
                Glide.with(activity).load(R.mipmap.facemode_check).into(SystemConfigurationActivity_lightMode_SolidOn_Image);
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(SystemConfigurationActivity_lightMode_close_Image);
                break;
            case "close":
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(SystemConfigurationActivity_lightMode_autoImageView);
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(SystemConfigurationActivity_lightMode_SolidOn_Image);
                Glide.with(activity).load(R.mipmap.facemode_check).into(SystemConfigurationActivity_lightMode_close_Image);
                break;
        }
    }
}
