/*
 * Lets an operator edit how the face-check result screen behaves and then push those settings out.
 * setcCreate copies values from the first data entry of the shared authentication bean into
 * working fields, keeping the built-in defaults when there is no data. initFind then binds the
 * views, wires the listeners and draws the current state. Seek bars and clicks change only those
 * fields and view visibility until Save. UpdateConfiguration then writes the fields and the typed
 * text back into the shared bean and switches the device's serial mode. The presenter uploads the
 * map built by Config, and VParameterConfiguration handles the reply and closes the screen.
 */
package com.zalbero.facegugong.activity.setup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.pos.api.util.PosUtil;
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
 * Describe：结果页配置
 */
public class ResultConfigurationActivity extends BaseActivity implements ContractInterface.VParameterConfiguration, View.OnClickListener {
    /**
     * Points to this activity. initFind and onClick use it as the click listener and as the Glide
     * and Toast context, so it must be set before initFind runs.
     */
    private ResultConfigurationActivity activity;
    /**
     * Presenter that sends the upload. It reports the response text back through
     * VParameterConfiguration.
     */
    private ContractInterface.PParameterConfiguration pParameterConfiguration;


    /**
     * Used here only to seed the working fields. Writes go straight to
     * Config.getAuthenticationBean().getData().get(0), which is the same first entry.
     */
    private AuthenticationBean.DataDTO dataDTO;

    /**
     * The working fields below start with these defaults. setcCreate replaces them with the stored
     * values whenever the bean has data.
     */
    private int successPageTime = 2;          //成功页停留时间
    private int failPageTime = 5;             //失败页停留时间
    /**
     * Only "default" and "RS232" are acted on. initFind turns any other loaded value into "RS232".
     */
    private String useSerialPort = "default";           //串口类型:default,RS232
    private String sucVoice = "请通\u2f8f";           //刷脸认证通过语音
    private String sucText = "请通\u2f8f";            //刷脸认证通过文字
    private String failVoice = "\u2f50对失败,请联系现场\u2f2f作\u2f08员";          //刷脸认证未通过语音
    private String failText = "\u2f50对失败,请联系现场\u2f2f作\u2f08员";           //刷脸认证未通过文字
    /**
     * Appears only as the hint of the RS232 input box, never as its text.
     */
    private String signalNo = "请输入RS232默认信号";


    /**
     * Controls whether the two top-bar text rows are visible and editable, and which switch image
     * is drawn.
     */
    private boolean showTopBar = true;            //是否显示顶部运行状态
    /**
     * Empty by default. When the bar is shown and this text is empty by Config.IsStringNull,
     * initFind and onClick fill in a preset label.
     */
    private String leftTopBarText = "";         //顶部左侧文字
    private String rightTopBarText = "";        //顶部右侧文字

    private LinearLayout SetUPIncloud_finish;
    private TextView SetUPIncloud_title;


    private TextView ResultConfigurationActivity_successPageTimeText;       //成功页停留时间文字描述
    private SeekBar ResultConfigurationActivity_successPageTimeSeekBar;     //成功页停留时间调节
    private TextView ResultConfigurationActivity_failPageTimeText;          //失败页停留时间文字描述
    private SeekBar ResultConfigurationActivity_failPageTimeSeekBar;        //失败页停留时间调节
    private RelativeLayout ResultConfigurationActivity_useSerialPort_default;       //是否使用串口 默认选择
    private ImageView ResultConfigurationActivity_useSerialPort_defaultImage;       //是否使用串口 默认选择 图片
    private RelativeLayout ResultConfigurationActivity_useSerialPort_RS232;         //是否使用串口 RS232选择
    private ImageView ResultConfigurationActivity_useSerialPort_RS232Image;         //是否使用串口 RS232选择 图片
    private RelativeLayout ResultConfigurationActivity_SaveConfiguration;           //保存配置按钮
    private RelativeLayout ResultConfigurationActivity_SaveConfigurationLodding;    //保存配置按钮 加载中


    private EditText ResultConfigurationActivity_useSerialPortRS232Linear_startEdit;
    private LinearLayout ResultConfigurationActivity_useSerialPortDefaultLinear;        //是否使用串口 默认选择 文字显示区域
    private EditText ResultConfigurationActivity_useSerialPortDefault_sucVoice;         //文字说明 --> 刷脸认证通过语音
    private EditText ResultConfigurationActivity_useSerialPortDefault_sucText;          //文字说明 --> 刷脸认证通过文字
    private EditText ResultConfigurationActivity_useSerialPortDefault_failVoice;        //文字说明 --> 刷脸认证未通过语音
    private EditText ResultConfigurationActivity_useSerialPortDefault_failText;         //文字说明 --> 刷脸认证未通过文字


    private RelativeLayout ResultConfigurationActivity_showTopBar;                      //是否显示顶部运行状态
    private ImageView ResultConfigurationActivity_showTopBar_image;                     //是否显示顶部运行状态 的开关图片
    private LinearLayout ResultConfigurationActivity_useSerialPortRS232Linear;          //串口选择 RS232 的文字区域
    private LinearLayout ResultConfigurationActivity_leftTopBarTextLinear;              //顶部左侧文字 的文字区域
    private EditText ResultConfigurationActivity_leftTopBarText;                        //顶部左侧文字 文字
    private LinearLayout ResultConfigurationActivity_rightTopBarTextLinear;             //顶部右侧文字 的文字区域
    private EditText ResultConfigurationActivity_rightTopBarText;                       //顶部右侧文字 文字






    @Override
    public int getLayout() {
        // Layout resource that must contain every view id looked up in initFind.
        return R.layout.activity_result_configuration;
    }

    @Override
    public void setcCreate() {
        activity = this;
        pParameterConfiguration = new MyPresenter<>(this);
        // When data is null, all working fields keep their defaults. Otherwise only entry 0 is
        // read, even if the list holds more.
        if (Config.getAuthenticationBean().getData() != null) {
            dataDTO = Config.getAuthenticationBean().getData().get(0);
            successPageTime = dataDTO.getSuccessPageTime();
            failPageTime = dataDTO.getFailPageTime();
            useSerialPort = dataDTO.getUseSerialPort();
            sucVoice = dataDTO.getSucVoice();
            sucText = dataDTO.getSucText();
            failVoice = dataDTO.getFailVoice();
            failText = dataDTO.getFailText();
            signalNo = dataDTO.getSignalNo();

            showTopBar = dataDTO.isShowTopBar();
            leftTopBarText = dataDTO.getLeftTopBarText();
            rightTopBarText = dataDTO.getRightTopBarText();
        }

        // Runs after the fields are loaded, because it draws the views from their values.
        initFind();
    }


    @Override
    public void setConnectivityManager(String Type) {

    }


    /**
     * Binds every view, attaches the listeners, then pushes the working fields into the widgets.
     * The listeners must be attached before the widgets are filled.
     */
    private void initFind() {
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("结果页配置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(activity);
        ResultConfigurationActivity_successPageTimeText = findViewById(R.id.ResultConfigurationActivity_successPageTimeText);
        ResultConfigurationActivity_successPageTimeSeekBar = findViewById(R.id.ResultConfigurationActivity_successPageTimeSeekBar);
        // Attached before setProgress is called further down, so the initial progress also reaches
        // successPageTime and its label.
        ResultConfigurationActivity_successPageTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar position is stored unchanged as the stay time. For example, dragging to
                // 3 makes the label read "3", and 3 is saved.
                successPageTime = progress;
                ResultConfigurationActivity_successPageTimeText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ResultConfigurationActivity_failPageTimeText = findViewById(R.id.ResultConfigurationActivity_failPageTimeText);
        ResultConfigurationActivity_failPageTimeSeekBar = findViewById(R.id.ResultConfigurationActivity_failPageTimeSeekBar);
        // Same pattern as the success bar, but it drives failPageTime and its label instead.
        ResultConfigurationActivity_failPageTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                failPageTime = progress;
                ResultConfigurationActivity_failPageTimeText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ResultConfigurationActivity_useSerialPort_default = findViewById(R.id.ResultConfigurationActivity_useSerialPort_default);
        ResultConfigurationActivity_useSerialPort_defaultImage = findViewById(R.id.ResultConfigurationActivity_useSerialPort_defaultImage);
        ResultConfigurationActivity_useSerialPortDefaultLinear = findViewById(R.id.ResultConfigurationActivity_useSerialPortDefaultLinear);

        ResultConfigurationActivity_useSerialPort_RS232 = findViewById(R.id.ResultConfigurationActivity_useSerialPort_RS232);
        ResultConfigurationActivity_useSerialPort_RS232Image = findViewById(R.id.ResultConfigurationActivity_useSerialPort_RS232Image);
        ResultConfigurationActivity_useSerialPortRS232Linear = findViewById(R.id.ResultConfigurationActivity_useSerialPortRS232Linear);

        // Both option rows route to onClick, which tells them apart by view id.
        ResultConfigurationActivity_useSerialPort_default.setOnClickListener(activity);
        ResultConfigurationActivity_useSerialPort_RS232.setOnClickListener(activity);

        ResultConfigurationActivity_useSerialPortRS232Linear_startEdit = findViewById(R.id.ResultConfigurationActivity_useSerialPortRS232Linear_startEdit);

        ResultConfigurationActivity_SaveConfiguration = findViewById(R.id.ResultConfigurationActivity_SaveConfiguration);
        ResultConfigurationActivity_SaveConfiguration.setOnClickListener(activity);

        ResultConfigurationActivity_SaveConfigurationLodding = findViewById(R.id.ResultConfigurationActivity_SaveConfigurationLodding);

        ResultConfigurationActivity_useSerialPortDefault_sucVoice = findViewById(R.id.ResultConfigurationActivity_useSerialPortDefault_sucVoice);
        ResultConfigurationActivity_useSerialPortDefault_sucText = findViewById(R.id.ResultConfigurationActivity_useSerialPortDefault_sucText);
        ResultConfigurationActivity_useSerialPortDefault_failVoice = findViewById(R.id.ResultConfigurationActivity_useSerialPortDefault_failVoice);
        ResultConfigurationActivity_useSerialPortDefault_failText = findViewById(R.id.ResultConfigurationActivity_useSerialPortDefault_failText);


        ResultConfigurationActivity_showTopBar = findViewById(R.id.ResultConfigurationActivity_showTopBar);
        ResultConfigurationActivity_showTopBar_image = findViewById(R.id.ResultConfigurationActivity_showTopBar_image);

        ResultConfigurationActivity_leftTopBarTextLinear = findViewById(R.id.ResultConfigurationActivity_leftTopBarTextLinear);
        ResultConfigurationActivity_leftTopBarText = findViewById(R.id.ResultConfigurationActivity_leftTopBarText);

        ResultConfigurationActivity_rightTopBarTextLinear = findViewById(R.id.ResultConfigurationActivity_rightTopBarTextLinear);
        ResultConfigurationActivity_rightTopBarText = findViewById(R.id.ResultConfigurationActivity_rightTopBarText);

        // The top-bar toggle row also routes to onClick. Its case flips showTopBar and redraws the
        // two text rows.
        ResultConfigurationActivity_showTopBar.setOnClickListener(ResultConfigurationActivity.this);


        // The value is clamped to the bar's range from the layout. A stored success time of 2 puts
        // the bar at 2, and the listener writes "2" into the label.
        ResultConfigurationActivity_successPageTimeSeekBar.setProgress(successPageTime);
        ResultConfigurationActivity_failPageTimeSeekBar.setProgress(failPageTime);


        // Picks which option image shows as checked and which text area stays visible. The default
        // group and the RS232 group are never shown together.
        if (useSerialPort.equals("default")) {
            Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ResultConfigurationActivity_useSerialPort_RS232Image);
            Glide.with(activity).load(R.mipmap.facemode_check).into(ResultConfigurationActivity_useSerialPort_defaultImage);
            ResultConfigurationActivity_useSerialPortDefaultLinear.setVisibility(View.VISIBLE);
            ResultConfigurationActivity_useSerialPortRS232Linear.setVisibility(View.GONE);
        } else {
            // Normalising here means a later save writes "RS232" even if some other value was
            // loaded.
            useSerialPort = "RS232";
            Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ResultConfigurationActivity_useSerialPort_defaultImage);
            Glide.with(activity).load(R.mipmap.facemode_check).into(ResultConfigurationActivity_useSerialPort_RS232Image);
            ResultConfigurationActivity_useSerialPortDefaultLinear.setVisibility(View.GONE);
            ResultConfigurationActivity_useSerialPortRS232Linear.setVisibility(View.VISIBLE);
        }


        // Both groups are filled even though one is hidden, so switching modes shows the loaded
        // texts at once.
        ResultConfigurationActivity_useSerialPortDefault_sucVoice.setText(sucVoice);
        ResultConfigurationActivity_useSerialPortDefault_sucText.setText(sucText);
        ResultConfigurationActivity_useSerialPortDefault_failVoice.setText(failVoice);
        ResultConfigurationActivity_useSerialPortDefault_failText.setText(failText);

        // The stored signal is shown as a hint, not as text; saving without typing keeps it.
        ResultConfigurationActivity_useSerialPortRS232Linear_startEdit.setHint(signalNo);


        // Concatenating with "" turns a null field into the text "null" before the IsStringNull
        // check. So the check always receives a string.
        if (showTopBar) {
            ResultConfigurationActivity_leftTopBarTextLinear.setVisibility(View.VISIBLE);
            if (Config.IsStringNull(leftTopBarText + ""))
                leftTopBarText = "已/可通行人数";
            ResultConfigurationActivity_leftTopBarText.setText(leftTopBarText + "");

            ResultConfigurationActivity_rightTopBarTextLinear.setVisibility(View.VISIBLE);
            if (Config.IsStringNull(rightTopBarText + ""))
                rightTopBarText = "当日检票次数";
            ResultConfigurationActivity_rightTopBarText.setText(rightTopBarText + "");

            Glide.with(activity).load(R.mipmap.swich_open).into(ResultConfigurationActivity_showTopBar_image);
        } else {
            // A hidden bar leaves the text boxes unfilled. UpdateConfiguration then saves the
            // field values rather than the input boxes.
            ResultConfigurationActivity_leftTopBarTextLinear.setVisibility(View.GONE);
            ResultConfigurationActivity_rightTopBarTextLinear.setVisibility(View.GONE);
            Glide.with(activity).load(R.mipmap.swich_close).into(ResultConfigurationActivity_showTopBar_image);
        }


    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id for the back button, the two serial options, the
        // top-bar switch and Save.
        switch (v.getId()) {
            case R.id.SetUPIncloud_finish:
                finish();
                break;
            // Choosing a mode only changes the field and the visible group. The device itself is
            // switched later, in UpdateConfiguration, when Save is pressed.
            case R.id.ResultConfigurationActivity_useSerialPort_default:
                //使用默认串口
                useSerialPort = "default";
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ResultConfigurationActivity_useSerialPort_RS232Image);
                Glide.with(activity).load(R.mipmap.facemode_check).into(ResultConfigurationActivity_useSerialPort_defaultImage);
                ResultConfigurationActivity_useSerialPortDefaultLinear.setVisibility(View.VISIBLE);
                ResultConfigurationActivity_useSerialPortRS232Linear.setVisibility(View.GONE);
                break;
            // Mirror of the default case: it checks the RS232 image and shows only the signal
            // input.
            case R.id.ResultConfigurationActivity_useSerialPort_RS232:
                //使用RS232串口
                useSerialPort = "RS232";
                Glide.with(activity).load(R.mipmap.facemode_uncheck).into(ResultConfigurationActivity_useSerialPort_defaultImage);
                Glide.with(activity).load(R.mipmap.facemode_check).into(ResultConfigurationActivity_useSerialPort_RS232Image);
                ResultConfigurationActivity_useSerialPortDefaultLinear.setVisibility(View.GONE);
                ResultConfigurationActivity_useSerialPortRS232Linear.setVisibility(View.VISIBLE);
                break;
            // Flips showTopBar and redraws the rows and switch image to match. Nothing is stored
            // until Save.
            case R.id.ResultConfigurationActivity_showTopBar:
                //切换是否显示顶部运行状态
                if (showTopBar) {
                    // Hiding keeps leftTopBarText and rightTopBarText untouched. Text typed into
                    // the boxes but not yet saved is not copied into them.
                    showTopBar = false;
                    ResultConfigurationActivity_leftTopBarTextLinear.setVisibility(View.GONE);
                    ResultConfigurationActivity_rightTopBarTextLinear.setVisibility(View.GONE);
                    Glide.with(activity).load(R.mipmap.swich_close).into(ResultConfigurationActivity_showTopBar_image);
                } else {
                    // On re-show, the boxes are refilled from the fields. Unsaved text typed
                    // before hiding is therefore replaced by the last loaded or preset value.
                    showTopBar = true;
                    ResultConfigurationActivity_leftTopBarTextLinear.setVisibility(View.VISIBLE);
                    if (Config.IsStringNull(leftTopBarText + ""))
                        leftTopBarText = "已/可通行人数";
                    ResultConfigurationActivity_leftTopBarText.setText(leftTopBarText + "");

                    ResultConfigurationActivity_rightTopBarTextLinear.setVisibility(View.VISIBLE);
                    if (Config.IsStringNull(rightTopBarText + ""))
                        rightTopBarText = "当日检票次数";
                    ResultConfigurationActivity_rightTopBarText.setText(rightTopBarText + "");

                    Glide.with(activity).load(R.mipmap.swich_open).into(ResultConfigurationActivity_showTopBar_image);

                }
                break;
            case R.id.ResultConfigurationActivity_SaveConfiguration:
                //保存配置按钮
                UpdateConfiguration();            //更新参数
                // UpdateConfiguration runs first, so the shared bean and the device serial mode
                // change on every Save tap, before this map is built and before the guard below.
                Map<String, Object> confHashMap = Config.InternetUpdateConfiguration();
                // The loading view doubles as an in-flight flag. The request is sent only when it
                // is hidden, and the Save button is hidden while the request is pending.
                if (ResultConfigurationActivity_SaveConfigurationLodding.getVisibility() == View.GONE) {
                    ResultConfigurationActivity_SaveConfigurationLodding.setVisibility(View.VISIBLE);
                    ResultConfigurationActivity_SaveConfiguration.setVisibility(View.GONE);

                    // The reply arrives in VParameterConfiguration, which restores the button and
                    // closes the screen.
                    pParameterConfiguration.PParameterConfiguration(confHashMap, Config.DeviceStateReportUrl);
                }//加载中
                break;
            default:
                break;

        }
    }




    @Override
    public void VParameterConfiguration(String parameterConfiguration) {
        ResultConfigurationActivity_SaveConfigurationLodding.setVisibility(View.GONE);
        ResultConfigurationActivity_SaveConfiguration.setVisibility(View.VISIBLE);
        // "ConfigError" is the presenter's failure marker. The toast tells the user the request
        // failed and the settings are kept locally for now.
        if (parameterConfiguration.equals("ConfigError")) {
            Toast.makeText(activity, "接口请求失败,暂保存为本地配置", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Any other reply is parsed as JSON into ParameterConfigurationBean to read its code and
        // message.
        ParameterConfigurationBean parameterConfigurationBean = new Gson().fromJson(parameterConfiguration, ParameterConfigurationBean.class);

        // Code 200 shows the shared success toast from Config. Any other code shows the message
        // returned in the response.
        if (parameterConfigurationBean.getCode() == 200)
            Config.getToast(activity);
        else
            Toast.makeText(activity, parameterConfigurationBean.getMsg(), Toast.LENGTH_SHORT).show();
        finish();
    }



    /**
     * 更新配置
     */
    private void UpdateConfiguration() {


        // Copies the working fields and the visible inputs into entry 0 of the shared bean, one
        // setter at a time. Only the inputs of the selected serial mode are read, and the other
        // mode's stored values are left as they were.
        String sucVoiceString, sucTextString, failVoiceString, failString, startString;
        // Read in both modes but used only in RS232 mode.
        startString = ResultConfigurationActivity_useSerialPortRS232Linear_startEdit.getText().toString();

        // In RS232 mode an empty box keeps the stored signal. In default mode all four texts are
        // overwritten, even with empty strings.
        if(useSerialPort.equals("RS232")){
            if (startString.length() > 0) {
                ((Config.getAuthenticationBean()).getData().get(0)).setSignalNo(startString);
            }
        }else{
            // Voice and display texts come from the edit boxes rather than the fields, so whatever
            // is typed there is saved as is.
            sucVoiceString = ResultConfigurationActivity_useSerialPortDefault_sucVoice.getText().toString();
            ((Config.getAuthenticationBean()).getData().get(0)).setSucVoice(sucVoiceString);

            sucTextString = ResultConfigurationActivity_useSerialPortDefault_sucText.getText().toString();
            ((Config.getAuthenticationBean()).getData().get(0)).setSucText(sucTextString);

            failVoiceString = ResultConfigurationActivity_useSerialPortDefault_failVoice.getText().toString();
            ((Config.getAuthenticationBean()).getData().get(0)).setFailVoice(failVoiceString);

            failString = ResultConfigurationActivity_useSerialPortDefault_failText.getText().toString();
            ((Config.getAuthenticationBean()).getData().get(0)).setFailText(failString);
        }


        ((Config.getAuthenticationBean()).getData().get(0)).setSuccessPageTime(successPageTime);
        ((Config.getAuthenticationBean()).getData().get(0)).setFailPageTime(failPageTime);

        // The serial mode (RS-232 / RS-485) is switched on the device at the moment Save is
        // pressed, before the upload runs, so it takes effect even if the upload later fails: 1 for
        // "RS232", 0 for any other value.
        if(useSerialPort.equals("RS232")){
            // Runs for every Save, before the upload starts, so the device switches mode even if
            // the upload fails later.
            PosUtil.selectRS485_RS232(1);
        }else{
            PosUtil.selectRS485_RS232(0);
        }

        ((Config.getAuthenticationBean()).getData().get(0)).setUseSerialPort(useSerialPort);



        ((Config.getAuthenticationBean()).getData().get(0)).setShowTopBar(showTopBar);
        //顶部文字取输入框 (只在显示顶部时可编辑)
        if (showTopBar) {
            // The top-bar texts are read from the boxes only when the bar is shown. Otherwise the
            // field values are saved, and concatenating with "" writes a null as "null".
            leftTopBarText = ResultConfigurationActivity_leftTopBarText.getText().toString();
            rightTopBarText = ResultConfigurationActivity_rightTopBarText.getText().toString();
        }
        ((Config.getAuthenticationBean()).getData().get(0)).setLeftTopBarText(leftTopBarText + "");
        ((Config.getAuthenticationBean()).getData().get(0)).setRightTopBarText(rightTopBarText + "");


    }





}
