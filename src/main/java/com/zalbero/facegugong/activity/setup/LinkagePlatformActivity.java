/*
 * Screen that switches the linkage platform on or off and edits its address, both stored in the
 * first data entry of the shared authentication bean. setcCreate reads the stored flag, and
 * initFind binds the views and fills the address box. A save press writes the values back into the
 * bean and into Config's platform URL fields, then asks the presenter to send the configuration.
 * The reply comes back through VParameterConfiguration, which restores the save button, reports
 * the outcome and closes the screen.
 */
package com.zalbero.facegugong.activity.setup;

import android.view.View;
import android.widget.EditText;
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

public class LinkagePlatformActivity extends BaseActivity implements ContractInterface.VParameterConfiguration, View.OnClickListener{

    private LinkagePlatformActivity activity;
    private TextView SetUPIncloud_title;
    private LinearLayout SetUPIncloud_finish;
    private RelativeLayout LinkagePlatformActivity_isUseLinkage;
    private ImageView AcquisitionActivity_isUseLinkage_image;
    private LinearLayout LinkagePlatformActivity_linkageAds;
    private EditText LinkagePlatformActivity_linkageAdsEdit;
    private RelativeLayout LinkagePlatformActivity_SaveConfiguration;
    private RelativeLayout LinkagePlatformActivity_SaveConfigurationLodding;
    private ContractInterface.PParameterConfiguration pParameterConfiguration;
    /**
     * isUseLinkage defaults to true when the shared bean has no data list.
     */
    private boolean isUseLinkage = true;
    private String linkageAds = "";

    @Override
    public int getLayout() {
        return R.layout.activity_linkage_platform;
    }

    @Override
    public void setcCreate() {
        activity = this;
        pParameterConfiguration = new MyPresenter(this);
        if (Config.getAuthenticationBean().getData()!= null) {
            isUseLinkage = Config.getAuthenticationBean().getData().get(0).isUseLinkage();
            linkageAds = Config.getAuthenticationBean().getData().get(0).getLinkageAds();
        }
        initFind();
    }

    @Override
    public void setConnectivityManager(String Type) {

    }

    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("联动平台配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(activity);

        LinkagePlatformActivity_isUseLinkage = findViewById(R.id.LinkagePlatformActivity_isUseLinkage);
        AcquisitionActivity_isUseLinkage_image = findViewById(R.id.AcquisitionActivity_isUseLinkage_image);
        LinkagePlatformActivity_isUseLinkage.setOnClickListener(activity);
        LinkagePlatformActivity_linkageAds = findViewById(R.id.LinkagePlatformActivity_linkageAds);
        LinkagePlatformActivity_linkageAdsEdit = findViewById(R.id.LinkagePlatformActivity_linkageAdsEdit);
        LinkagePlatformActivity_SaveConfiguration = findViewById(R.id.LinkagePlatformActivity_SaveConfiguration);
        LinkagePlatformActivity_SaveConfiguration.setOnClickListener(activity);
        LinkagePlatformActivity_SaveConfigurationLodding = findViewById(R.id.LinkagePlatformActivity_SaveConfigurationLodding);
        // When linkage is enabled, the box is filled straight from entry 0 of the bean rather than
        // from the linkageAds field.
        if (isUseLinkage) {
            LinkagePlatformActivity_linkageAds.setVisibility(View.VISIBLE);
            LinkagePlatformActivity_linkageAdsEdit.setText(Config.getAuthenticationBean().getData().get(0).getLinkageAds());
            Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_isUseLinkage_image);
        } else {
            LinkagePlatformActivity_linkageAds.setVisibility(View.GONE);
            Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_isUseLinkage_image);
        }
        // This fallback runs whether or not linkage is enabled. An empty stored address therefore
        // shows Config.FederatedPlatformsUrl1 in the box, and a save would store that value.
        if (LinkagePlatformActivity_linkageAdsEdit.getText().length() <= 0) {
            LinkagePlatformActivity_linkageAdsEdit.setText(Config.FederatedPlatformsUrl1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.SetUPIncloud_finish:
                finish();
                break;
            case R.id.LinkagePlatformActivity_isUseLinkage:
                if (isUseLinkage) {
                    isUseLinkage = false;
                    LinkagePlatformActivity_linkageAds.setVisibility(View.GONE);
                    Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_isUseLinkage_image);
                } else {
                    isUseLinkage = true;
                    LinkagePlatformActivity_linkageAds.setVisibility(View.VISIBLE);
                    // Switching on reloads the stored address and replaces anything typed. Unlike
                    // initFind, this path has no fallback, so an empty stored address leaves the
                    // box empty and save then refuses it.
                    LinkagePlatformActivity_linkageAdsEdit.setText(Config.getAuthenticationBean().getData().get(0).getLinkageAds());
                    Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_isUseLinkage_image);
                }
                break;
            case R.id.LinkagePlatformActivity_SaveConfiguration:
                // A visible loading view means a request is pending, so repeated presses send
                // nothing until VParameterConfiguration hides it.
                if (LinkagePlatformActivity_SaveConfigurationLodding.getVisibility() == View.GONE) {
                    LinkagePlatformActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    LinkagePlatformActivity_SaveConfiguration.setVisibility(View.GONE);
                    if (isUseLinkage) {
                        String addressUrl = LinkagePlatformActivity_linkageAdsEdit.getText().toString();
                        // Only an accepted address is stored (UpdateConfiguration) and sent.
                        if (addressUrl.length() > 0) {
                            UpdateConfiguration();
                            pParameterConfiguration.PParameterConfiguration(Config.InternetUpdateConfiguration(), Config.DeviceStateReportUrl);
                        } else {
                            // No request is sent, so restore the save button
                            LinkagePlatformActivity_SaveConfigurationLodding.setVisibility(View.GONE);
                            LinkagePlatformActivity_SaveConfiguration.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, "请输入地址", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With linkage off the address box is not checked, but UpdateConfiguration
                        // still stores its current text.
                        UpdateConfiguration();
                        pParameterConfiguration.PParameterConfiguration(Config.InternetUpdateConfiguration(), Config.DeviceStateReportUrl);
                    }
                }
                break;
        }
    }

    @Override
    public void VParameterConfiguration(String VParameterConfiguration) {
        // The save button comes back on every reply, and every path below closes the screen.
        LinkagePlatformActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        LinkagePlatformActivity_SaveConfiguration.setVisibility(View.VISIBLE);
        // The literal "ConfigError" marks a failed request. The bean and the Config URLs were
        // already updated, so the toast reports them as kept locally.
        if (VParameterConfiguration.equals("ConfigError")) {
            Toast.makeText(activity, "接口请求失败,暂保存为本地配置", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Any other reply is parsed as JSON. Code 200 shows Config's toast; other codes show the
        // server message.
        ParameterConfigurationBean parameterConfigurationBean = new Gson().fromJson(VParameterConfiguration, ParameterConfigurationBean.class);
        if (parameterConfigurationBean.getCode() == 200) {
            Config.getToast(activity);
        } else {
            Toast.makeText(activity, parameterConfigurationBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void UpdateConfiguration() {
        // 联动平台配置
        AuthenticationBean.DataDTO config = Config.getAuthenticationBean().getData().get(0);
        String isUseLinkage1 = config.isUseLinkage() + "";
        Config.getAuthenticationBean().getData().get(0).setUseLinkage(isUseLinkage);
        String linkageAds = LinkagePlatformActivity_linkageAdsEdit.getText().toString();
        Config.getAuthenticationBean().getData().get(0).setLinkageAds(linkageAds);

        Config.FederatedPlatformsUrl1 = linkageAds;
        Config.FederatedPlatformsUrl = "http://" + Config.FederatedPlatformsUrl1 + "/";

    }
}
