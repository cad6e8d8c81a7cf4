/*
 * Edits the zoloConfig camera settings: three rotation angles set on seek bars and two mirror
 * switches. setcCreate seeds the fields from the first entry of the cached authentication data, or
 * keeps the field defaults when that data is null. It then calls initFind, which binds the views
 * and listeners and shows the starting values. Dragging a seek bar stores the raw progress, and
 * releasing it snaps the value to a step of 90 through refreshView. Saving first writes the
 * changed values into the cached config, then sends the map from
 * Config.InternetUpdateConfiguration through the presenter to Config.DeviceStateReportUrl.
 * VParameterConfiguration handles the reply and closes the screen in every case.
 */
package com.zalbero.facegugong.activity.setup;

import android.hardware.Camera;
import android.view.View;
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

import java.util.Map;

/**
 * Serves both as the presenter's view and as the click listener for the back, mirror,
 * display-mirror and save views, so onClick dispatches on the view id.
 */
public class zoloConfigCameraActivity extends BaseActivity implements ContractInterface.VParameterConfiguration, View.OnClickListener {

    private LinearLayout SetUPIncloud_finish;
    private TextView SetUPIncloud_title;
    /**
     * Holds this activity so the anonymous seek bar listeners and the Glide calls can use it as
     * listener and context.
     */
    private zoloConfigCameraActivity activity;
    private ContractInterface.PParameterConfiguration pParameterConfiguration;
    /**
     * Reference read in setcCreate that UpdateConfiguration compares the edited fields against to
     * decide which values to write; it stays null when the authentication data is null.
     */
    private AuthenticationBean.DataDTO.ZoloConfigDTO zoloConfigDTO;
    private TextView zoloConfigCameraActivity_supAlgorithmAngleText;
    private SeekBar zoloConfigCameraActivity_supAlgorithmAngleSeekBar;
    private TextView zoloConfigCameraActivity_algorithmAngleText;
    private SeekBar zoloConfigCameraActivity_algorithmAngleSeekBar;
    private TextView zoloConfigCameraActivity_displayAngleText;
    private SeekBar zoloConfigCameraActivity_displayAngleSeekBar;
    private RelativeLayout zoloConfigCameraActivity_isMirror;
    private ImageView zoloConfigCameraActivity_isMirror_image;
    private RelativeLayout zoloConfigCameraActivity_isDisplayMirror;
    private ImageView zoloConfigCameraActivity_isDisplayMirror_image;
    private RelativeLayout zoloConfigCameraActivity_SaveConfiguration;
    /**
     * Shown in place of the save button while a save request is pending; onClick also checks its
     * visibility before sending a request.
     */
    private RelativeLayout zoloConfigCameraActivity_SaveConfigurationLodding;

    /**
     * These defaults are kept only when the cached authentication data is null; otherwise
     * setcCreate overwrites all five. They hold the values that saving writes into the cache.
     */
    private int supAlgorithmAngle = 90;
    private int algorithmAngle = 270;
    private int displayAngle = 270;
    private boolean isMirror = true;
    private boolean isDisplayMirror = false;
    /**
     * Step that refreshView snaps angles to; with integer division, half of it gives 45, and
     * remainders above 45 round up.
     */
    private int default_unit = 90;//默认单位

    @Override
    public int getLayout() {
        return R.layout.activity_zolo_config_camera;
    }

    @Override
    public void setcCreate() {
        activity = this;
        // The presenter is given this activity as its view, and this activity implements
        // VParameterConfiguration, the method that handles the save reply.
        pParameterConfiguration = new MyPresenter<>(this);
        if (Config.getAuthenticationBean().getData() != null) {
            // get(0) needs a non-empty list, and only the first entry's zoloConfig is read.
            zoloConfigDTO = Config.getAuthenticationBean().getData().get(0).getZoloConfig();
            supAlgorithmAngle = zoloConfigDTO.getSupAlgorithmAngle();
            algorithmAngle = zoloConfigDTO.getAlgorithmAngle();
            displayAngle = zoloConfigDTO.getDisplayAngle();
            isMirror = zoloConfigDTO.isIsMirror();
            isDisplayMirror = zoloConfigDTO.isIsDisplayMirror();
        }
        // Views are bound only after the fields are seeded, because initFind pushes those fields
        // into the seek bars and switch images.
        initFind();
    }

    @Override
    public void setConnectivityManager(String Type) {

    }

    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("zoloConfig摄像头配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(activity);

        zoloConfigCameraActivity_supAlgorithmAngleText = findViewById(R.id.zoloConfigCameraActivity_supAlgorithmAngleText);
        zoloConfigCameraActivity_supAlgorithmAngleSeekBar = findViewById(R.id.zoloConfigCameraActivity_supAlgorithmAngleSeekBar);
        zoloConfigCameraActivity_supAlgorithmAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 拖动时调用此方法
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Stores the progress on every change, including changes made by setProgress in
                // code, so the field follows whatever the bar shows.
                supAlgorithmAngle = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // setProgress with the snapped value fires onProgressChanged again, so the field
                // ends up holding the snapped value that saving uses. For example, releasing at
                // 100 gives 90 for the field, the bar and the label.
                int supAlgorithmAngleNum = refreshView(supAlgorithmAngle);
                zoloConfigCameraActivity_supAlgorithmAngleSeekBar.setProgress(supAlgorithmAngleNum);
                zoloConfigCameraActivity_supAlgorithmAngleText.setText(supAlgorithmAngleNum + "");
            }
        });

        zoloConfigCameraActivity_algorithmAngleText = findViewById(R.id.zoloConfigCameraActivity_algorithmAngleText);
        zoloConfigCameraActivity_algorithmAngleSeekBar = findViewById(R.id.zoloConfigCameraActivity_algorithmAngleSeekBar);
        zoloConfigCameraActivity_algorithmAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 拖动时调用此方法
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                algorithmAngle = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same snap and write-back as the supplementary angle bar; for example, releasing
                // at 200 leaves a remainder of 20 and gives 180.
                int algorithmAngleSeekBarNum = refreshView(algorithmAngle);
                zoloConfigCameraActivity_algorithmAngleSeekBar.setProgress(algorithmAngleSeekBarNum);
                zoloConfigCameraActivity_algorithmAngleText.setText(algorithmAngleSeekBarNum + "");
            }
        });

        zoloConfigCameraActivity_displayAngleText = findViewById(R.id.zoloConfigCameraActivity_displayAngleText);
        zoloConfigCameraActivity_displayAngleSeekBar = findViewById(R.id.zoloConfigCameraActivity_displayAngleSeekBar);
        zoloConfigCameraActivity_displayAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 拖动时调用此方法
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                displayAngle = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same snap and write-back; for example, releasing at 250 leaves a remainder of
                // 70, which rounds up to 270, and 270 is still within the cap.
                int displayAngleSeekBarNum = refreshView(displayAngle);
                zoloConfigCameraActivity_displayAngleSeekBar.setProgress(displayAngleSeekBarNum);
                zoloConfigCameraActivity_displayAngleText.setText(displayAngleSeekBarNum + "");
            }
        });


        zoloConfigCameraActivity_isMirror = findViewById(R.id.zoloConfigCameraActivity_isMirror);
        zoloConfigCameraActivity_isMirror_image = findViewById(R.id.zoloConfigCameraActivity_isMirror_image);
        // The row view takes the click, while the image only shows the state.
        zoloConfigCameraActivity_isMirror.setOnClickListener(activity);

        zoloConfigCameraActivity_isDisplayMirror = findViewById(R.id.zoloConfigCameraActivity_isDisplayMirror);
        zoloConfigCameraActivity_isDisplayMirror_image = findViewById(R.id.zoloConfigCameraActivity_isDisplayMirror_image);
        zoloConfigCameraActivity_isDisplayMirror.setOnClickListener(activity);

        zoloConfigCameraActivity_SaveConfiguration = findViewById(R.id.zoloConfigCameraActivity_SaveConfiguration);
        zoloConfigCameraActivity_SaveConfiguration.setOnClickListener(activity);

        zoloConfigCameraActivity_SaveConfigurationLodding = findViewById(R.id.zoloConfigCameraActivity_SaveConfigurationLodding);

        // If a value differs from the bar's current progress, setProgress fires the listener,
        // which stores it back into the same field. The labels are set only when a drag ends.
        zoloConfigCameraActivity_supAlgorithmAngleSeekBar.setProgress(supAlgorithmAngle);
        zoloConfigCameraActivity_algorithmAngleSeekBar.setProgress(algorithmAngle);
        zoloConfigCameraActivity_displayAngleSeekBar.setProgress(displayAngle);

        // The switch images follow the seeded booleans: swich_open for true, swich_close for
        // false.
        if (isMirror) {
            Glide.with(activity).load(R.mipmap.swich_open).into(zoloConfigCameraActivity_isMirror_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(zoloConfigCameraActivity_isMirror_image);
        }

        if (isDisplayMirror) {
            Glide.with(activity).load(R.mipmap.swich_open).into(zoloConfigCameraActivity_isDisplayMirror_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(zoloConfigCameraActivity_isDisplayMirror_image);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SetUPIncloud_finish:
                finish();
                break;
            case R.id.zoloConfigCameraActivity_isMirror:
                // Flips the flag and swaps the image together, so the picture always matches the
                // value that saving will send.
                if (isMirror) {
                    isMirror = false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(zoloConfigCameraActivity_isMirror_image);
                } else {
                    isMirror = true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(zoloConfigCameraActivity_isMirror_image);
                }
                break;
            case R.id.zoloConfigCameraActivity_isDisplayMirror:
                if (isDisplayMirror) {
                    isDisplayMirror = false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(zoloConfigCameraActivity_isDisplayMirror_image);
                } else {
                    isDisplayMirror = true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(zoloConfigCameraActivity_isDisplayMirror_image);
                }
                break;
            case R.id.zoloConfigCameraActivity_SaveConfiguration:
                //获取配置参数和设备Id发起请求
                UpdateConfiguration();
                // The cached config is updated before the request map is fetched, so an edit
                // reaches the cache even if the request later fails.
                Map<String, Object> map = Config.InternetUpdateConfiguration();
                // While a request is pending, the loading view is visible and the save button is
                // hidden. This check therefore sends at most one request per click until the reply
                // restores the button.
                if (zoloConfigCameraActivity_SaveConfigurationLodding.getVisibility() == View.GONE) {
                    zoloConfigCameraActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    zoloConfigCameraActivity_SaveConfiguration.setVisibility(View.GONE);
                    pParameterConfiguration.PParameterConfiguration(map, Config.DeviceStateReportUrl);
                }
                break;
        }
    }

    @Override
    public void VParameterConfiguration(String string) {
        // Restores the save button before the response is inspected, so it reappears on error and
        // on success alike.
        zoloConfigCameraActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        zoloConfigCameraActivity_SaveConfiguration.setVisibility(View.VISIBLE);

        // "ConfigError" marks a failed request. The toast says the request failed and the setting
        // is kept locally for now, which matches the cache that UpdateConfiguration has already
        // written. The string must not be null here.
        if (string.equals("ConfigError")) {
            Toast.makeText(activity, "接口请求失败,暂保存为本地配置", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Gson gson = new Gson();
            // Any other reply is parsed as JSON into ParameterConfigurationBean, and its code and
            // msg decide the message shown.
            ParameterConfigurationBean parameterConfigurationBean = gson.fromJson(string, ParameterConfigurationBean.class);
            // Code 200 counts as success; any other code shows the server's msg as a short toast.
            if (parameterConfigurationBean.getCode() == 200) {
                Config.getToast(activity);
            } else {
                Toast.makeText(activity, parameterConfigurationBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    //更新缓存
    private void UpdateConfiguration() {
        //更新镜像配置
        String Mirror = "" + isMirror;
        // The booleans are compared through their string forms "true" and "false", which gives the
        // same result as comparing them directly. Only a changed value is written to the cached
        // config.
        if (!Mirror.equals("" + zoloConfigDTO.isIsMirror())) {
            Config.getAuthenticationBean().getData().get(0).getZoloConfig().setIsMirror(isMirror);
        }
        //更新显示镜像配置
        String DisplayMirror = "" + isDisplayMirror;
        if (!DisplayMirror.equals("" + zoloConfigDTO.isIsDisplayMirror())) {
            Config.getAuthenticationBean().getData().get(0).getZoloConfig().setIsDisplayMirror(isDisplayMirror);
        }
        //更新算法旋转角度
        if (algorithmAngle != zoloConfigDTO.getAlgorithmAngle()) {
            Config.getAuthenticationBean().getData().get(0).getZoloConfig().setAlgorithmAngle(algorithmAngle);
        }
        //更新显示窗口旋转角度
        if (displayAngle != zoloConfigDTO.getDisplayAngle()) {
            Config.getAuthenticationBean().getData().get(0).getZoloConfig().setDisplayAngle(displayAngle);
        }
        //更新补充算法旋转角度
        if (supAlgorithmAngle != zoloConfigDTO.getSupAlgorithmAngle()) {
            Config.getAuthenticationBean().getData().get(0).getZoloConfig().setSupAlgorithmAngle(supAlgorithmAngle);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(0, cameraInfo);

        }
    }


    /**
     * Rounds an angle to a multiple of default_unit, with halves rounding down; a multiple stays as
     * it is. Example: 100 gives 90, 150 gives 180 (remainder 60 is above 45), and 270 stays 270.
     */
    private int refreshView(int num) {
        // A remainder of zero or less returns num unchanged, so 0, 90, 180 and 270 pass straight
        // through.
        if (num % default_unit <= 0) {
            return num;
        } else if (num == 270 || num == 0) {
            return 0;
        } else if (num % default_unit > default_unit / 2) {
            // Rounding up is capped at 270. For example, 340 has a remainder of 70, and the next
            // multiple, 360, is above 270, so 270 is returned.
            if ((num / default_unit + 1) * default_unit > 270) {
                return default_unit * (num / default_unit);
            } else {
                return default_unit * (num / default_unit + 1);
            }
        } else {
            // Remainders from 1 to 45 round down. For example, 135 gives 90 and 300 gives 270.
            return default_unit * (num / default_unit);
        }
    }


}
