/*
 * A settings screen for face-capture options, kept in the first entry of the authentication data
 * that Config holds. The options are the trigger mode (auto or click), the 1V1 switch, the
 * capture-upload switch, the click button text, the pass way and the entry detector mode.
 * setcCreate copies the stored values into fields, then initFind binds the views and shows those
 * fields through check images, visibility and spinner selections. Taps and spinner picks change
 * only the fields until save, which writes them back into Config, sends a map through the
 * presenter and closes the screen when VParameterConfiguration delivers the reply.
 */
package com.zalbero.facegugong.activity.setup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class ZFBBrushFaceActivity extends BaseActivity implements
        ContractInterface.VParameterConfiguration,View.OnClickListener{
    //PParameterConfiguration
    private ContractInterface.PParameterConfiguration pParameterConfiguration;
    /**
     * Holds this activity, which is used as the click listener and as the Glide and Toast context.
     */
    private ZFBBrushFaceActivity activity;

    private TextView SetUPIncloud_title;
    private LinearLayout SetUPIncloud_finish;

    private RelativeLayout ZFBBrushFaceActivity_faceMode_autoRelativeLayout;//自动
    private ImageView ZFBBrushFaceActivity_faceMode_autoImage;
    private RelativeLayout ZFBBrushFaceActivity_faceMode_clickRelativeLayout;//认证开始按钮
    private ImageView ZFBBrushFaceActivity_faceMode_clickImage;

    /**
     * These are the defaults used when the authentication data has no list; otherwise setcCreate
     * replaces them with the stored values before any view is bound.
     */
    private String faceMode="click";//人脸获取模式 点击
    private boolean isNeed1V1=true;//是否需要1V1
    private boolean isCaptureFace=false;//是否截图上传

    private EditText ZFBBrushFaceActivity_faceModeClick_startEdit;
    private RelativeLayout ZFBBrushFaceActivity_faceModeClick_isCaptureFace;
    private ImageView ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag;
    private LinearLayout ZFBBrushFaceActivity_faceModeClick_Linear;

    private RelativeLayout ZFBBrushFaceActivity_need1V1;
    private ImageView AcquisitionActivity_need1V1_image;
    private AuthenticationBean.DataDTO dataDTO;


    private Spinner ZFBBrushFaceActivity_passWaySelect;
    private LinearLayout ZFBBrushFaceActivity_UseEntryDetector;
    private Spinner AcquisitionActivity_UseEntryDetectorSelect;



     /**
      * Both hold the same strings the spinner listeners write ("normal", "inStation", "outStation"
      * and "normal", "zero", "three"), so the stored value and the spinner position map to each
      * other.
      */
     private String passWay="";
    private String UseEntryDetector="";


    private RelativeLayout ZFBBrushFaceActivity_SaveConfiguration;
    private RelativeLayout ZFBBrushFaceActivity_SaveConfigurationLodding;

    @Override
    public int getLayout() {
        return R.layout.activity_z_f_b_brush_face;
    }

    @Override
    public void setcCreate() {
        activity=this;
        // The presenter must exist before a save tap, because onClick calls it directly.
        pParameterConfiguration = new MyPresenter<>(this);

        // Only the first entry of the data list is read, and UpdateConfiguration writes back to
        // that same index.
        if (Config.getAuthenticationBean().getData() != null) {
          dataDTO = Config.getAuthenticationBean().getData().get(0);

            isNeed1V1=dataDTO.isIsNeed1V1();
            isCaptureFace=dataDTO.isIsCaptureFace();
            faceMode=dataDTO.getFaceMode();
            passWay=dataDTO.getPassWay();
            UseEntryDetector=dataDTO.getEntryFaceMode();
        }

        // initFind runs after the fields are loaded, because it reads them to set the initial
        // images, visibility and spinner positions.
        initFind();
    }


    @Override
    public void setConnectivityManager(String Type) {

    }

    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("支付宝刷脸配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(activity);


        ZFBBrushFaceActivity_faceMode_autoRelativeLayout = findViewById(R.id.ZFBBrushFaceActivity_faceMode_autoRelativeLayout);
        ZFBBrushFaceActivity_faceMode_autoImage = findViewById(R.id.ZFBBrushFaceActivity_faceMode_autoImage);
        ZFBBrushFaceActivity_faceMode_clickRelativeLayout = findViewById(R.id.ZFBBrushFaceActivity_faceMode_clickRelativeLayout);
        ZFBBrushFaceActivity_faceMode_clickImage = findViewById(R.id.ZFBBrushFaceActivity_faceMode_clickImage);
        ZFBBrushFaceActivity_faceModeClick_Linear = findViewById(R.id.ZFBBrushFaceActivity_faceModeClick_Linear);
        ZFBBrushFaceActivity_faceMode_autoRelativeLayout.setOnClickListener(activity);
        ZFBBrushFaceActivity_faceMode_clickRelativeLayout.setOnClickListener(activity);

        ZFBBrushFaceActivity_need1V1 = findViewById(R.id.ZFBBrushFaceActivity_need1V1);
        AcquisitionActivity_need1V1_image = findViewById(R.id.AcquisitionActivity_need1V1_image);
        ZFBBrushFaceActivity_need1V1.setOnClickListener(activity);

        ZFBBrushFaceActivity_faceModeClick_startEdit = findViewById(R.id.ZFBBrushFaceActivity_faceModeClick_startEdit);
        // The button text is shown as stored and only read back on save, so edits are not kept
        // unless the user saves.
        ZFBBrushFaceActivity_faceModeClick_startEdit.setText(dataDTO.getClickButtonText());
        ZFBBrushFaceActivity_faceModeClick_isCaptureFace = findViewById(R.id.ZFBBrushFaceActivity_faceModeClick_isCaptureFace);
        ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag = findViewById(R.id.ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag);
        ZFBBrushFaceActivity_faceModeClick_isCaptureFace.setOnClickListener(activity);



        ZFBBrushFaceActivity_UseEntryDetector = findViewById(R.id.ZFBBrushFaceActivity_UseEntryDetector);
        AcquisitionActivity_UseEntryDetectorSelect = findViewById(R.id.AcquisitionActivity_UseEntryDetectorSelect);
        // Positions 0, 1 and 2 map to "normal", "zero" and "three". Any other position leaves the
        // last value unchanged.
        AcquisitionActivity_UseEntryDetectorSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position==0){
                    UseEntryDetector="normal";
                }else if (position==1){
                    UseEntryDetector="zero";
                }else if (position==2){
                    UseEntryDetector="three";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        ZFBBrushFaceActivity_UseEntryDetector.setOnClickListener(this);

        ZFBBrushFaceActivity_passWaySelect = findViewById(R.id.ZFBBrushFaceActivity_passWaySelect);
        // Position 0 maps to "normal", 1 to "inStation" and 2 to "outStation". For example,
        // choosing the third item sets passWay to "outStation".
        ZFBBrushFaceActivity_passWaySelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position==0){
                    passWay="normal";
                }else if (position==1){
                    passWay="inStation";
                }else if (position==2){
                    passWay="outStation";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // Any value other than "normal" or "inStation" lands on position 2. That includes the
        // empty default when no data was loaded.
        if (passWay.equals("normal")){
            ZFBBrushFaceActivity_passWaySelect.setSelection(0);
        }else if (passWay.equals("inStation")){
            ZFBBrushFaceActivity_passWaySelect.setSelection(1);
        }else {
            ZFBBrushFaceActivity_passWaySelect.setSelection(2);
        }


        ZFBBrushFaceActivity_SaveConfiguration = findViewById(R.id.ZFBBrushFaceActivity_SaveConfiguration);
        ZFBBrushFaceActivity_SaveConfiguration.setOnClickListener(activity);
        ZFBBrushFaceActivity_SaveConfigurationLodding = findViewById(R.id.ZFBBrushFaceActivity_SaveConfigurationLodding);


        // Only the exact value "click" counts as click mode. Any other string shows auto as
        // checked and hides the click-only section, which holds the button text and the capture
        // switch.
        if (faceMode.equals("click")){
            ZFBBrushFaceActivity_faceModeClick_Linear.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ZFBBrushFaceActivity_faceMode_autoImage);
            Glide.with(activity).load(R.mipmap.facemode_check).into(ZFBBrushFaceActivity_faceMode_clickImage);
        }else {
            ZFBBrushFaceActivity_faceModeClick_Linear.setVisibility(View.GONE);
            Glide.with(activity).load(R.mipmap.facemode_check).into(ZFBBrushFaceActivity_faceMode_autoImage);
            Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ZFBBrushFaceActivity_faceMode_clickImage);
        }


        // Each switch image shows the loaded boolean: the open image for true and the closed image
        // for false.
        if (isNeed1V1){
            Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_need1V1_image);
        }else {
            Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_need1V1_image);
        }
        if (isCaptureFace){
            Glide.with(activity).load(R.mipmap.swich_open).into(ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag);
        }else {
            Glide.with(activity).load(R.mipmap.swich_close).into(ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag);
        }

        // As with pass way, any stored value other than "normal" or "zero" selects position 2.
        if (UseEntryDetector.equals("normal")){
            AcquisitionActivity_UseEntryDetectorSelect.setSelection(0);
        }else if (UseEntryDetector.equals("zero")){
            AcquisitionActivity_UseEntryDetectorSelect.setSelection(1);
        }else {
            AcquisitionActivity_UseEntryDetectorSelect.setSelection(2);
        }
    }



    /**
     * One listener serves every clickable view. It dispatches on the view id, and each case
     * changes a field and its on-screen state together so the two stay in step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SetUPIncloud_finish:
                finish();
            break;

            case R.id.ZFBBrushFaceActivity_faceMode_autoRelativeLayout://选择自动触发
                faceMode="auto";
                Glide.with(activity).load(R.mipmap.facemode_check).into(ZFBBrushFaceActivity_faceMode_autoImage);
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ZFBBrushFaceActivity_faceMode_clickImage);
                // Hiding the click-only section leaves its values in place, so the button text and
                // capture flag are still saved in auto mode.
                ZFBBrushFaceActivity_faceModeClick_Linear.setVisibility(View.GONE);

            break;
            case R.id.ZFBBrushFaceActivity_faceMode_clickRelativeLayout://选择手动触发
                faceMode="click";
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ZFBBrushFaceActivity_faceMode_autoImage);
                Glide.with(activity).load(R.mipmap.facemode_check).into(ZFBBrushFaceActivity_faceMode_clickImage);
                ZFBBrushFaceActivity_faceModeClick_Linear.setVisibility(View.VISIBLE);

            break;
            case R.id.ZFBBrushFaceActivity_need1V1://点击是否需要1V1
                // Flips the flag and swaps the switch image in the same branch. Each tap toggles
                // once, so two taps return to the original state.
                if (isNeed1V1){
                    isNeed1V1=false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(AcquisitionActivity_need1V1_image);
                }else {
                    isNeed1V1=true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(AcquisitionActivity_need1V1_image);
                }
                break;
            case R.id.ZFBBrushFaceActivity_faceModeClick_isCaptureFace://截图上传
                if (isCaptureFace){
                    isCaptureFace=false;
                    Glide.with(activity).load(R.mipmap.swich_close).into(ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag);
                }else {
                    isCaptureFace=true;
                    Glide.with(activity).load(R.mipmap.swich_open).into(ZFBBrushFaceActivity_faceModeClick_isCaptureFaceImag);
                }
                break;
            case R.id.ZFBBrushFaceActivity_SaveConfiguration://保存配置信息
                // This must run before the map is fetched. Anything
                // Config.InternetUpdateConfiguration reads from the shared data then already
                // includes the edits, and the local copy is updated even if the request later
                // fails.
                UpdateConfiguration();
                Map<String, Object> map = Config.InternetUpdateConfiguration();
                // The loading view's visibility works as an in-flight guard. While a request is
                // pending the save button is hidden and the loader is shown, so no second request
                // is sent until VParameterConfiguration swaps them back.
                if (ZFBBrushFaceActivity_SaveConfigurationLodding.getVisibility()==View.GONE) {
                    ZFBBrushFaceActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    ZFBBrushFaceActivity_SaveConfiguration.setVisibility(View.GONE);
                    // The map is posted to Config.DeviceStateReportUrl, and the result arrives
                    // later in VParameterConfiguration.
                    pParameterConfiguration.PParameterConfiguration(map, Config.DeviceStateReportUrl);

                }

            break;

        }
    }


    /**
     * Handles the presenter's reply. The reply is either the literal "ConfigError" or a JSON body
     * parsed into ParameterConfigurationBean.
     */
    @Override
    public void VParameterConfiguration(String parameterConfigurationJson) {
        // Restores the save button first, so the in-flight guard in onClick is cleared on every
        // path, including the error one.
        ZFBBrushFaceActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        ZFBBrushFaceActivity_SaveConfiguration.setVisibility(View.VISIBLE);
        // On "ConfigError" the edits stay only in the in-memory Config data written by
        // UpdateConfiguration. The toast says so, and the screen closes without parsing.
        if (parameterConfigurationJson.equals("ConfigError")){
            Toast.makeText(activity,"接口请求失败,暂保存为本地配置",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ParameterConfigurationBean parameterConfigurationBean =new Gson().fromJson(parameterConfigurationJson, ParameterConfigurationBean.class);
        // Code 200 shows Config's standard toast, while any other code shows the server's msg
        // text. Either way the screen then closes.
        if (parameterConfigurationBean.getCode()==200){
            Config.getToast(activity);
        }else {
            Toast.makeText(activity,parameterConfigurationBean.getMsg(),Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Copies every edited field into the first data entry in Config: face mode, both switches, the
     * button text read from the edit box at save time, entry mode and pass way.
     */
    private void UpdateConfiguration() {
        Config.getAuthenticationBean().getData().get(0).setFaceMode(faceMode);
        String s = ""+dataDTO.isIsNeed1V1();
        Config.getAuthenticationBean().getData().get(0).setIsNeed1V1(isNeed1V1);
        String x = ""+dataDTO.isIsCaptureFace();
        Config.getAuthenticationBean().getData().get(0).setIsCaptureFace(isCaptureFace);
        String clickButtonText = ZFBBrushFaceActivity_faceModeClick_startEdit.getText().toString();
        Config.getAuthenticationBean().getData().get(0).setClickButtonText(clickButtonText);
        Config.getAuthenticationBean().getData().get(0).setEntryFaceMode(UseEntryDetector);
        Config.getAuthenticationBean().getData().get(0).setPassWay(passWay);
    }

}
