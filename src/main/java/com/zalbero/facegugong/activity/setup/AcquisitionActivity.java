/*
 * Shows the collection settings screen, with on/off switches for ID card, work badge, QR code and
 * passport modes. The switches start from the first entry of Config's authentication data when
 * that list exists. Each tap flips one boolean field and reloads that switch's image through
 * Glide, so fields and images stay in step. On save, setUserData writes the flags back into the
 * shared first entry, the map from Config.InternetUpdateConfiguration is sent through the
 * presenter, and VParameterConfiguration restores the button, shows a toast and closes the screen.
 */
package com.zalbero.facegugong.activity.setup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 采集配置
 *
 */

public class AcquisitionActivity extends BaseActivity implements ContractInterface.VParameterConfiguration, View.OnClickListener {
    /**
     * Self-reference used as the click listener and as the Glide context throughout.
     */
    private AcquisitionActivity activity;
    //标题栏
    private android.widget.TextView SetUPIncloud_title;
    private android.widget.LinearLayout SetUPIncloud_finish;
    /**
     * Presenter built with this activity as its view; the server reply to a save comes back
     * through VParameterConfiguration.
     */
    private ContractInterface.PParameterConfiguration pParameterConfiguration;
    private RelativeLayout AcquisitionActivity_UseAlipayFace;
    private ImageView AcquisitionActivity_UseAlipayFace_image;
    private RelativeLayout AcquisitionActivity_UseIdcard;
    private ImageView AcquisitionActivity_UseIdcard_image;
    private RelativeLayout AcquisitionActivity_UsePersonCard;
    private ImageView AcquisitionActivity_UsePersonCard_image;
    private RelativeLayout AcquisitionActivity_UseQrcode;
    private ImageView AcquisitionActivity_UseQrcode_image;
    private RelativeLayout AcquisitionActivity_SaveConfiguration;
    private RelativeLayout AcquisitionActivity_SaveConfigurationLodding;
    private RelativeLayout AcquisitionActivity_isOpenPassport;
    private ImageView AcquisitionActivity_isOpenPassport_image;
    private boolean isUseAlipayFace = true;
    /**
     * The defaults here (ID card on, badge off, QR on, passport false by Java default) are used
     * only when Config has no data list; otherwise setcCreate replaces them.
     */
    private boolean isUseIdcard = true;
    private boolean isUsePersonCard = false;
    private boolean isUseQrcode = true;
    private boolean isOpenPassport;//是否开启护照模式 true/false
    /**
     * First authentication data entry, assigned only when the data list is non-null; it is read
     * once, for the starting flag values.
     */
    private AuthenticationBean.DataDTO dataDTO;


    @Override
    public int getLayout() {
        return R.layout.activity_acquisition;
    }

    /**
     * Creates the presenter, then copies the stored flags before initFind runs, because initFind
     * picks each starting switch image from these fields; swapping the order would paint the
     * defaults instead.
     */
    @Override
    public void setcCreate() {
        activity = AcquisitionActivity.this;
        pParameterConfiguration = new MyPresenter<>(AcquisitionActivity.this);
        if (Config.getAuthenticationBean().getData() != null) {
            dataDTO = Config.getAuthenticationBean().getData().get(0);
            isUseIdcard = dataDTO.isUseIdcard();
            isUsePersonCard = dataDTO.isUsePersonCard();
            isUseQrcode = dataDTO.isUseQrcode();
            isOpenPassport = dataDTO.isOpenPassport();
        }
        initFind();
    }

    /**
     * 网络连接变化，网络监听
     */
    @Override
    public void setConnectivityManager(String Type) {
    }

    /**
     * Binds the views, registers this activity as the click handler for the back button, the ID
     * card, badge, QR and passport rows and the save row, and then paints each switch from its
     * current field.
     */
    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("采集配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(activity);
        /**
         * 使用支付宝脸部
         */
        AcquisitionActivity_UseAlipayFace = findViewById(R.id.AcquisitionActivity_UseAlipayFace);
        AcquisitionActivity_UseAlipayFace_image = findViewById(R.id.AcquisitionActivity_UseAlipayFace_image);
        /**
         * 使用身份证状态
         */
        AcquisitionActivity_UseIdcard = findViewById(R.id.AcquisitionActivity_UseIdcard);
        AcquisitionActivity_UseIdcard_image = findViewById(R.id.AcquisitionActivity_UseIdcard_image);
        AcquisitionActivity_UseIdcard.setOnClickListener(activity);
        /**
         * 使用工牌状态
         */
        AcquisitionActivity_UsePersonCard = findViewById(R.id.AcquisitionActivity_UsePersonCard);
        AcquisitionActivity_UsePersonCard_image = findViewById(R.id.AcquisitionActivity_UsePersonCard_image);
        AcquisitionActivity_UsePersonCard.setOnClickListener(activity);
        /**
         * 使用二维码状态
         */
        AcquisitionActivity_UseQrcode = findViewById(R.id.AcquisitionActivity_UseQrcode);
        AcquisitionActivity_UseQrcode_image = findViewById(R.id.AcquisitionActivity_UseQrcode_image);
        AcquisitionActivity_UseQrcode.setOnClickListener(activity);
        /**
         * 保存配置，提交
         */
        AcquisitionActivity_SaveConfiguration = findViewById(R.id.AcquisitionActivity_SaveConfiguration);
        AcquisitionActivity_SaveConfiguration.setOnClickListener(activity);
        // Loading row shown in place of the save row while a request is pending; its visibility
        // also acts as the in-flight flag that onClick checks.
        AcquisitionActivity_SaveConfigurationLodding = findViewById(R.id.AcquisitionActivity_SaveConfigurationLodding);

        AcquisitionActivity_isOpenPassport = findViewById(R.id.AcquisitionActivity_isOpenPassport);
        AcquisitionActivity_isOpenPassport_image = findViewById(R.id.AcquisitionActivity_isOpenPassport_image);
        AcquisitionActivity_isOpenPassport.setOnClickListener(this);

        // Open or closed image per flag, so the screen matches the values copied in setcCreate.
        if (isOpenPassport) {
            Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_isOpenPassport_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_isOpenPassport_image);
        }

        if (isUseIdcard) {
            Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_UseIdcard_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_UseIdcard_image);
        }

        if (isUsePersonCard) {
            Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_UsePersonCard_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_UsePersonCard_image);
        }

        if (isUseQrcode) {
            Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_UseQrcode_image);
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_UseQrcode_image);
        }

    }

    /**
     * Dispatches on the view id; each switch case flips one field and immediately reloads its
     * image, so a second tap restores both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SetUPIncloud_finish://窗口回收
                finish();
                break;
            case R.id.AcquisitionActivity_UseIdcard://是否使用身份证相关配置
                // Flip first, then repaint from the new value: a true flag becomes false and gets
                // the closed image.
                if (isUseIdcard) {
                    isUseIdcard = false;
                } else {
                    isUseIdcard = true;
                }
                if (isUseIdcard) {
                    Glide.with(activity).load(R.mipmap.swich_open).into((AcquisitionActivity_UseIdcard_image));
                } else {
                    Glide.with(activity).load(R.mipmap.swich_close).into((AcquisitionActivity_UseIdcard_image));
                }
                break;
            case R.id.AcquisitionActivity_UsePersonCard://是否使用工牌相关配置
                if (isUsePersonCard) {
                    isUsePersonCard = false;
                } else {
                    isUsePersonCard = true;
                }
                if (isUsePersonCard) {
                    Glide.with(activity).load(R.mipmap.swich_open).into((AcquisitionActivity_UsePersonCard_image));
                } else {
                    Glide.with(activity).load(R.mipmap.swich_close).into((AcquisitionActivity_UsePersonCard_image));
                }
                break;
            case R.id.AcquisitionActivity_UseQrcode://是否使用二维码相关配置
                if (isUseQrcode) {
                    isUseQrcode = false;
                } else {
                    isUseQrcode = true;
                }
                if (isUseQrcode) {
                    Glide.with(activity).load(R.mipmap.swich_open).into((AcquisitionActivity_UseQrcode_image));
                } else {
                    Glide.with(activity).load(R.mipmap.swich_close).into((AcquisitionActivity_UseQrcode_image));
                }
                break;
            // The passport case sets the flag and its image inside the same branch instead of
            // flipping first and repainting afterwards.
            case R.id.AcquisitionActivity_isOpenPassport: //开启护照识别
                if (isOpenPassport) {
                    isOpenPassport = false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_isOpenPassport_image);

                } else {
                    isOpenPassport = true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_isOpenPassport_image);
                }

                break;
            case R.id.AcquisitionActivity_SaveConfiguration://提交保存配置
                // setUserData runs before the map is fetched, so the shared first entry already
                // holds the screen's flags when Config.InternetUpdateConfiguration is called.
                setUserData();
                Map<String, Object> map = Config.InternetUpdateConfiguration();
                // A request is sent only while the loading row is GONE, so taps made during a
                // pending save are ignored; VParameterConfiguration undoes this row swap.
                if (AcquisitionActivity_SaveConfigurationLodding.getVisibility() == View.GONE) {
                    AcquisitionActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    AcquisitionActivity_SaveConfiguration.setVisibility(View.GONE);
                    // The settings map is posted to Config.DeviceStateReportUrl; the result
                    // arrives later in VParameterConfiguration.
                    pParameterConfiguration.PParameterConfiguration(map, Config.DeviceStateReportUrl);
                }
                break;
        }
    }


    /**
     * 保存配置
     */

    @Override
    public void VParameterConfiguration(String parameterConfigurationJson) {
        // Restores the save row before branching, so a failure also re-enables the button.
        AcquisitionActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        AcquisitionActivity_SaveConfiguration.setVisibility(View.VISIBLE);
        // The literal ConfigError marks a failed request; the flags already written by setUserData
        // are kept, the toast says so, and the screen closes.
        if (parameterConfigurationJson.equals("ConfigError")) {
            Toast.makeText(activity, "接口请求失败,暂保存为本地配置", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Otherwise the reply is parsed with Gson; code 200 shows Config's standard toast, and
            // any other code shows the server's msg text. The screen closes either way.
            ParameterConfigurationBean parameterConfigurationBean = new Gson().fromJson(parameterConfigurationJson, ParameterConfigurationBean.class);
            if (parameterConfigurationBean.getCode() == 200) {
                Config.getToast(activity);
            } else {
                Toast.makeText(activity, parameterConfigurationBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

    }

    /**
     * 同步修改页面采集配置
     */
    public void setUserData() {
        // Repaints the three switches and writes the ID card, badge, QR and passport flags into
        // the first entry of Config's shared authentication data. It expects that data list to be
        // present, the same way setcCreate found it.
        if (isUseIdcard) {
            Glide.with(activity).load(R.mipmap.swich_open).into((AcquisitionActivity_UseIdcard_image));
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into((AcquisitionActivity_UseIdcard_image));
        }
        Config.getAuthenticationBean().getData().get(0).setUseIdcard(isUseIdcard);
        if (isUsePersonCard) {
            Glide.with(activity).load(R.mipmap.swich_open).into((AcquisitionActivity_UsePersonCard_image));
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into((AcquisitionActivity_UsePersonCard_image));
        }
        Config.getAuthenticationBean().getData().get(0).setUsePersonCard(isUsePersonCard);
        if (isUseQrcode) {
            Glide.with(activity).load(R.mipmap.swich_open).into((AcquisitionActivity_UseQrcode_image));
        } else {
            Glide.with(activity).load(R.mipmap.swich_close).into((AcquisitionActivity_UseQrcode_image));
        }
        Config.getAuthenticationBean().getData().get(0).setUseQrcode(isUseQrcode);
        Config.getAuthenticationBean().getData().get(0).setOpenPassport(isOpenPassport);
    }
}
