/*
 * Screen that edits the age-limit settings held in the first data entry of the shared
 * authentication bean from Config. setcCreate copies the stored flag, range bounds and forbid text
 * into fields. initFind then binds the views, fills them, and attaches click and text listeners
 * that keep those fields in step with user input. Pressing save writes the fields back into the
 * shared bean, builds a request map through Config and hands it to the presenter. The reply
 * reaches this class through VParameterConfiguration, which restores the save button, shows the
 * outcome and closes the screen.
 */
package com.zalbero.facegugong.activity.setup;

import android.text.Editable;
import android.text.TextWatcher;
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

public class FunctionalConfigurationActivity extends BaseActivity implements ContractInterface.VParameterConfiguration, View.OnClickListener {
    private LinearLayout SetUPIncloud_finish;
    private TextView SetUPIncloud_title;
    private ContractInterface.PParameterConfiguration pParameterConfiguration;
    private RelativeLayout FunctionalConfigurationActivity_SaveConfigurationLodding;
    private RelativeLayout FunctionalConfigurationActivity_SaveConfiguration;
    private EditText FunctionalConfigurationActivity_limitSectionStart;
    private EditText FunctionalConfigurationActivity_limitSectionEnd;
    private RelativeLayout FunctionalConfigurationActivity_isOpenAgeLimit;
    private ImageView FunctionalConfigurationActivity_isOpenAgeLimit_image;
    private LinearLayout FunctionalConfigurationActivity_LinearLayout;
    private TextView FunctionalConfigurationActivity_ageForbidText;
    private FunctionalConfigurationActivity activity;
    private AuthenticationBean.DataDTO dataDTO;
    /**
     * These are working copies of the settings. They keep these defaults (off, 0, 0, empty) when
     * the shared bean has no data list, and they reach the bean again only through
     * UpdateConfiguration.
     */
    private boolean isOpenAgeLimit = false;
    private int limitSectionStart = 0;
    private int limitSectionEnd = 0;
    private String ageForbidText = "";

    @Override
    public int getLayout() {
        return R.layout.activity_functional_configuration;
    }

    @Override
    public void setcCreate() {
        activity = this;
        // Only the first entry of the data list is read; a null list leaves the field defaults in
        // place.
        if (Config.getAuthenticationBean().getData()!= null){
            dataDTO = Config.getAuthenticationBean().getData().get(0);
            isOpenAgeLimit = dataDTO.isOpenAgeLimit();
            limitSectionStart = dataDTO.getLimitSectionStart();
            limitSectionEnd = dataDTO.getLimitSectionEnd();
            ageForbidText = dataDTO.getAgeForbidText();
        }
        // The presenter is created before initFind attaches the save listener, so a save press
        // always has a presenter to call.
        pParameterConfiguration = new MyPresenter(this);
        initFind();
    }

    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("功能设置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(this);
        FunctionalConfigurationActivity_SaveConfigurationLodding = findViewById(R.id.FunctionalConfigurationActivity_SaveConfigurationLodding);
        FunctionalConfigurationActivity_SaveConfiguration = findViewById(R.id.FunctionalConfigurationActivity_SaveConfiguration);
        FunctionalConfigurationActivity_SaveConfiguration.setOnClickListener(this);

        FunctionalConfigurationActivity_limitSectionStart = findViewById(R.id.FunctionalConfigurationActivity_limitSectionStart);
        FunctionalConfigurationActivity_limitSectionEnd = findViewById(R.id.FunctionalConfigurationActivity_limitSectionEnd);
        FunctionalConfigurationActivity_limitSectionStart.setText(limitSectionStart + "");
        // A stored end of 0 is shown as 18, and the field itself is changed too, so saving without
        // editing stores it. For example, start 0 and end 0 in the bean become the range 0 to 18.
        if (limitSectionEnd == 0) {
            limitSectionEnd = 18;
        }
        FunctionalConfigurationActivity_limitSectionEnd.setText(limitSectionEnd + "");
        FunctionalConfigurationActivity_isOpenAgeLimit = findViewById(R.id.FunctionalConfigurationActivity_isOpenAgeLimit);
        FunctionalConfigurationActivity_isOpenAgeLimit_image = findViewById(R.id.FunctionalConfigurationActivity_isOpenAgeLimit_image);
        FunctionalConfigurationActivity_LinearLayout = findViewById(R.id.FunctionalConfigurationActivity_LinearLayout);
        FunctionalConfigurationActivity_ageForbidText = findViewById(R.id.FunctionalConfigurationActivity_ageForbidText);

        FunctionalConfigurationActivity_isOpenAgeLimit.setOnClickListener(this);
        if (isOpenAgeLimit) {
            FunctionalConfigurationActivity_LinearLayout.setVisibility(View.VISIBLE);
            // When Config.IsStringNull accepts the text, the default under-eighteen message
            // replaces it; onClick repeats the same fallback when the limit is switched on.
            if (Config.IsStringNull(ageForbidText + "")) {
                ageForbidText = "未满十八周岁,禁止通行";
            }
            FunctionalConfigurationActivity_ageForbidText.setText(ageForbidText + "");
            Glide.with(activity).load(R.mipmap.swich_open).into(FunctionalConfigurationActivity_isOpenAgeLimit_image);
        } else {
            FunctionalConfigurationActivity_LinearLayout.setVisibility(View.GONE);
            Glide.with(activity).load(R.mipmap.swich_close).into(FunctionalConfigurationActivity_isOpenAgeLimit_image);
        }

        // Each edit re-parses the whole field into limitSectionStart, and an empty field is
        // skipped, so the last value stays. For example, deleting "25" character by character
        // leaves 2 stored, because "2" was the last non-empty text.
        FunctionalConfigurationActivity_limitSectionStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    limitSectionStart = Integer.parseInt(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The end bound is handled the same way: an emptied field keeps the previous value instead
        // of resetting it.
        FunctionalConfigurationActivity_limitSectionEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    limitSectionEnd = Integer.parseInt(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void setConnectivityManager(String Type) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.SetUPIncloud_finish:
                finish();
                break;
            case R.id.FunctionalConfigurationActivity_SaveConfiguration:
                UpdateConfiguration();
                // UpdateConfiguration runs before the map is built, so the shared bean already
                // holds the new values. It runs on every press, even while a request is pending.
                Map<String, Object> config = Config.InternetUpdateConfiguration();
                // A visible loading view marks a request in flight, so at most one request is sent
                // until VParameterConfiguration hides the loading view again.
                if (FunctionalConfigurationActivity_SaveConfigurationLodding.getVisibility() == View.GONE) {
                    FunctionalConfigurationActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    FunctionalConfigurationActivity_SaveConfiguration.setVisibility(View.GONE);
                    pParameterConfiguration.PParameterConfiguration(config, Config.DeviceStateReportUrl);
                }
                break;
            case R.id.FunctionalConfigurationActivity_isOpenAgeLimit:
                // Toggling only flips the field and the view state; nothing reaches the shared
                // bean until save is pressed.
                if (isOpenAgeLimit) {
                    isOpenAgeLimit = false;
                    FunctionalConfigurationActivity_LinearLayout.setVisibility(View.GONE);
                    Glide.with(activity).load(R.mipmap.swich_close).into(FunctionalConfigurationActivity_isOpenAgeLimit_image);
                } else {
                    isOpenAgeLimit = true;
                    FunctionalConfigurationActivity_LinearLayout.setVisibility(View.VISIBLE);
                    if (Config.IsStringNull(ageForbidText + "")) {
                        ageForbidText = "未满十八周岁,禁止通行";
                    }
                    FunctionalConfigurationActivity_ageForbidText.setText(ageForbidText + "");
                    Glide.with(activity).load(R.mipmap.swich_open).into(FunctionalConfigurationActivity_isOpenAgeLimit_image);
                }
                break;
        }
    }

    @Override
    public void VParameterConfiguration(String VParameterConfiguration) {
        // Every reply first swaps the loading view back to the save button, and every path below
        // ends in finish().
        FunctionalConfigurationActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        FunctionalConfigurationActivity_SaveConfiguration.setVisibility(View.VISIBLE);
        // The literal "ConfigError" marks a failed request. The bean was already updated by
        // UpdateConfiguration, so the toast reports the settings as kept locally.
        if (VParameterConfiguration.equals("ConfigError")) {
            Toast.makeText(activity, "接口请求失败,暂保存为本地配置", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Any other reply is parsed as JSON. Code 200 shows Config's toast; any other code shows
        // the server message.
        ParameterConfigurationBean parameterConfigurationBean = new Gson().fromJson(VParameterConfiguration, ParameterConfigurationBean.class);
        if (parameterConfigurationBean.getCode() == 200) {
            Config.getToast(activity);
        } else {
            Toast.makeText(activity, parameterConfigurationBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void UpdateConfiguration() {
        // The forbid text is read back from the view, not from the field. If the limit was never
        // switched on in this screen, the view holds whatever the layout gave it.
        String ageForbidText = FunctionalConfigurationActivity_ageForbidText.getText().toString();
        // These writes index entry 0 directly, so they need a non-null, non-empty data list in the
        // shared bean.
        Config.getAuthenticationBean().getData().get(0).setAgeForbidText(ageForbidText);
        Config.getAuthenticationBean().getData().get(0).setOpenAgeLimit(isOpenAgeLimit);
        Config.getAuthenticationBean().getData().get(0).setLimitSectionStart(limitSectionStart);
        Config.getAuthenticationBean().getData().get(0).setLimitSectionEnd(limitSectionEnd);
    }
}
