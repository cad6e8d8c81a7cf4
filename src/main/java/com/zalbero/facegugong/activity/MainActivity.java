/*
 * Drives the ticket-check screen: it authenticates the device by serial number, applies the
 * returned settings, opens the gate on a pass and counts checks per day. setcCreate restores
 * counters and asks for authentication; VAuthentic retries every 5 seconds on failure, or stores
 * the settings in Config and starts face scanning, card reading, or both. Each card or face result
 * goes through countTicketCheck and then onPass, onFail or the age rule, and faceRunnable later
 * restores the welcome screen and resets Config.taskStatus to "wait". Most methods read
 * Config.getAuthenticationBean(), so they may only run after authentication has succeeded.
 */
package com.zalbero.facegugong.activity;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;
import com.common.pos.api.util.PosUtil;
import com.google.gson.Gson;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.ZKUSBManager.ZKUSBManagerListener;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.bean.EventBusBean;
import com.zalbero.facegugong.bean.EventRecordsBean;
import com.zalbero.facegugong.bean.GetFederatedPlatformsBean;
import com.zalbero.facegugong.bean.InvokeScanFaceBean;
import com.zalbero.facegugong.contract.ContractInterface;
import com.zalbero.facegugong.presenter.MyPresenter;
import com.zalbero.facegugong.service.RegularReportingService;
import com.zalbero.facegugong.service.WebSocketService;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.DX_IDCardUtile;
import com.zalbero.facegugong.utile.DateUtil;
import com.zalbero.facegugong.utile.FaceScenicUtile;
import com.zalbero.facegugong.utile.IDCardUtile;
import com.zalbero.facegugong.utile.LanguageStringUtile;
import com.zalbero.facegugong.utile.MTTSDemo;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;
import com.zalbero.facegugong.utile.VolumeUtil;
import com.zalbero.facegugong.utile.Serial.SerialInter;
import com.zalbero.facegugong.utile.Serial.SerialManage;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检票首页: 鉴权取配置, 启动心跳上报和 WebSocket 服务, 显示通行计数和工控机消息, 开启刷脸时启动刷脸服务,
 * 通过时开闸 (RS232 串口信号或继电器)
 */
public class MainActivity extends BaseActivity implements ContractInterface.VAuthentication, ContractInterface.VDevice, SerialInter,
        ContractInterface.VFederatedPlatforms, ZKUSBManagerListener, DX_IDCardUtile.OnIDCardReaderListener, IDCardUtile.TB_IDCardListener {

    /**
     * Bound in setcCreate; MainActivity_content shows welcome, result, card holder and control-PC
     * messages in turn.
     */
    private LinearLayout MainActivity_topBar;
    private TextView MainActivity_leftTopBar, MainActivity_rightTopBar, MainActivity_content;
    private View MainActivity_setUp;
    private MyPresenter<MainActivity> myPresenter;
    private MTTSDemo mttsDemo;
    /**
     * Created while the activity is built on the main thread, so the delayed runnables below run
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    //IDCardUtile 阅读器 (没有 DX_IDCardUtile 的 USB 阅读器时使用)
    private IDCardUtile idCardUtile;

    //鉴权失败后重试
    private Runnable authenticationRunnable = new Runnable() {
        @Override
        public void run() {
            // The failure branch of VAuthentic posts this again, so authentication repeats every 5
            // seconds until it succeeds or onDestroy removes the callback.
            Authentication();
        }
    };

    //成功页停留后关闭继电器
    private Runnable relayRunnable = new Runnable() {
        @Override
        public void run() {
            // Turns off the relay that openGate switched on with setRelayPower(1).
            PosUtil.setRelayPower(0);
        }
    };

    //结果页停留后回到首页, 接收刷卡, 开启刷脸时开始下一次刷脸
    private Runnable faceRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity_content.setText(LanguageStringUtile.setLanguageString("故宫博物院欢迎您"));
            // Card readers only act in "wait", so this reset is what re-enables card reading after
            // a result.
            Config.taskStatus = "wait";
            // onIDCard stops the face session, so a new one is started here after every result,
            // whether it came from a card or a face.
            if (Config.getAuthenticationBean().getData().get(0).isUseAlipayFace()) {
                startFaceService();
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void setcCreate() {
        MainActivity_topBar = findViewById(R.id.MainActivity_topBar);
        MainActivity_leftTopBar = findViewById(R.id.MainActivity_leftTopBar);
        MainActivity_rightTopBar = findViewById(R.id.MainActivity_rightTopBar);
        MainActivity_content = findViewById(R.id.MainActivity_content);
        MainActivity_setUp = findViewById(R.id.MainActivity_setUp);

        new LanguageStringUtile(this);
        mttsDemo = new MTTSDemo(this);
        // Stays on screen until VAuthentic answers, and becomes the error text if authentication
        // fails.
        MainActivity_content.setText(LanguageStringUtile.setLanguageString("加载中"));

        Config.SN = Config.getDeviceSN();
        // The counters are restored before resetDailyCounts, so that a reset after the daily
        // boundary overwrites the restored values.
        Config.openTimes = (int) SharedPreferencesUtils.getParam(this, "openTimesNum", 0);
        Config.PassableOpenTimes = (int) SharedPreferencesUtils.getParam(this, "PassableOpenTimes", 0);
        resetDailyCounts();
        // Needed for onEvent to receive EventBusBean posts; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        //进入设置 (密码页读取鉴权配置, 鉴权后才可进入)
        MainActivity_setUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean stays null until authentication succeeds, so the settings button does
                // nothing before that.
                if (Config.getAuthenticationBean() == null) {
                    return;
                }
                startActivity(new Intent(MainActivity.this, PassWordActivity.class));
                // Finishing the activity runs onDestroy, which releases the card readers,
                // text-to-speech and pending callbacks before the password screen opens.
                finish();
            }
        });

        myPresenter = new MyPresenter<>(this);
        Authentication();
        RegularReportingService.start(this);
        // Both services start right away and do not wait for the authentication result.
        WebSocketService.start(this);
    }

    /**
     * 鉴权: sn 和 sn 的 MD5
     */
    private void Authentication() {
        AppLogUtils.i(true, " MainActivity - Authentication", "鉴权 SN " + Config.SN);
        // MD5 returns an empty string if hashing throws, so the request is still sent.
        myPresenter.PAuthentication(Config.SN, MD5(Config.SN));
    }

    @Override
    public void VAuthentic(AuthenticationBean authenticationBean) {
        // A null bean, a code other than 200 or an empty data list all count as failure; Config is
        // left unchanged, so later reads of the bean stay null on the first start.
        if (authenticationBean == null || authenticationBean.getCode() != 200
                || authenticationBean.getData() == null || authenticationBean.getData().isEmpty()) {
            AppLogUtils.e(true, " MainActivity - VAuthentic", "鉴权失败, 5秒后重试 "
                    + (authenticationBean == null ? "" : authenticationBean.getMsg()));
            MainActivity_content.setText(LanguageStringUtile.setLanguageString("未知异常"));
            handler.postDelayed(authenticationRunnable, 5000);
            return;
        }
        Config.setAuthenticationBean(authenticationBean);
        AuthenticationBean.DataDTO dataDTO = authenticationBean.getData().get(0);
        Config.trackingUrl = dataDTO.getHeartTrackingUrl() + "";
        if (!Config.IsStringNull(dataDTO.getLinkageAds())) {
            Config.FederatedPlatformsUrl1 = dataDTO.getLinkageAds();
            Config.FederatedPlatformsUrl = "http://" + Config.FederatedPlatformsUrl1 + "/";
        }
        //应用保存的音量 (0-100 对应 0-15)
        new VolumeUtil(this).setMediaVolume(dataDTO.getVolume() * 15 / 100);
        //应用保存的导航栏、状态栏 (F2/980 取反, 同系统配置)、补光灯常亮/常灭和串口类型 (同结果页配置)
        FaceScenicUtile faceScenicUtile = new FaceScenicUtile(this);
        // The != acts as exclusive-or: on a model whose name contains F2 or 980 each flag is
        // flipped, so hideNavigationBar true passes false to showNavigationBar there and true
        // elsewhere.
        boolean inverted = Build.MODEL.indexOf("F2") != -1 || Build.MODEL.indexOf("980") != -1;
        faceScenicUtile.showNavigationBar(this, dataDTO.isHideNavigationBar() != inverted);
        faceScenicUtile.enableStatusBar(this, dataDTO.isForbidPullDown() != inverted);
        // Any light mode other than "open" or "close" leaves the light as it is.
        if ("open".equals(dataDTO.getLightMode()) || "close".equals(dataDTO.getLightMode())) {
            faceScenicUtile.setLedLight("open".equals(dataDTO.getLightMode()));
        }
        // Only the exact text "RS232" selects 1; any other value, null included, selects 0.
        PosUtil.selectRS485_RS232("RS232".equals(dataDTO.getUseSerialPort()) ? 1 : 0);
        //RS232 开闸: 打开串口, 信号排队每 100ms 发送
        if ("RS232".equals(dataDTO.getUseSerialPort())) {
            // The port is opened only for RS232 and must be open before openGate sends a signal
            // through it.
            SerialManage.getInstance().init(this);
            SerialManage.getInstance().open(this);
        }
        AppLogUtils.i(true, " MainActivity - VAuthentic", "鉴权成功 " + dataDTO.getName());

        // showTopBar reads the bean, so it can only run after setAuthenticationBean above.
        showTopBar();
        String welcome = LanguageStringUtile.setLanguageString("故宫博物院欢迎您");
        MainActivity_content.setText(welcome);
        mttsDemo.speak(welcome);
        // Face scanning and card reading are independent switches, and both can be active at once.
        if (dataDTO.isUseAlipayFace()) {
            startFaceService();
        }
        if (dataDTO.isUseIdcard()) {
            startIDCard();
        }
    }

    /**
     * 身份证阅读器: 有 USB 阅读器(1024/50010) 时用 DX_IDCardUtile (USB 权限后打开并轮询), 否则用 IDCardUtile (USB 或内置阅读器)
     */
    private void startIDCard() {
        // Readers only report a card in "wait", so this state must be set before reading starts.
        Config.taskStatus = "wait";
        // isEnumSensor picks the reader path; onDestroy later closes the one that was used, judged
        // by whether idCardUtile is set.
        if (DX_IDCardUtile.getInstance().isEnumSensor(this)) {
            DX_IDCardUtile.getInstance().init(this, this);
            DX_IDCardUtile.getInstance().setListener(this);
            // With the DX_IDCardUtile reader, the USB permission answer arrives in
            // onCheckPermission, which opens the device.
            DX_IDCardUtile.getInstance().onBnStart(this);
        } else {
            idCardUtile = IDCardUtile.getInstance(this);
            // The built-in reader needs open(); the USB reader is used without it.
            if (!idCardUtile.isUSBReader()) {
                idCardUtile.open();
            }
            idCardUtile.setListener(this);
            idCardUtile.check_idcard();
        }
    }

    @Override
    public void onCheckPermission(int result) {
        // Only 0 opens the reader; -1 (refused) and -2 (not found) are logged and nothing else
        // happens.
        AppLogUtils.i(true, " MainActivity - onCheckPermission", "身份证阅读器 USB 权限 " + result);
        if (result == 0) {
            DX_IDCardUtile.getInstance().openDevice(this);
        }
    }

    @Override
    public void onUSBArrived(UsbDevice device) {
        // A replug runs the start sequence again, so the reader is opened again once permission is
        // confirmed.
        DX_IDCardUtile.getInstance().onBnStart(this);
    }

    @Override
    public void onUSBRemoved(UsbDevice device) {
        // Only closes the device; it is not released here, so a later onUSBArrived can start it
        // again.
        DX_IDCardUtile.getInstance().closeDevice();
    }

    /**
     * DX_IDCardUtile 读到卡 (读卡线程, 只在 "wait" 时回调)
     */
    @Override
    public void IDCardReader(final String name, final String cardid, String headImg, String idCardJson) {
        // The state is set on the reader thread before posting to the UI, so further reads are
        // blocked at once rather than after the post runs.
        Config.taskStatus = "card";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onIDCard(name, cardid);
            }
        });
    }

    /**
     * IDCardUtile 读到卡 (主线程)
     */
    @Override
    public void TB_IDCardReader(String name, String idcardCode, String idcardPicutres, String resultJson) {
        // Cards are ignored while a result is on screen or a face result is being handled; the
        // state only returns to "wait" through faceRunnable.
        if (!"wait".equals(Config.taskStatus)) {
            return;
        }
        Config.taskStatus = "card";
        onIDCard(name, idcardCode);
    }

    /**
     * 刷卡: 显示持卡人, 停止刷脸会话; 开启联动平台时以 Config 中的刷卡记录核验, 否则结果页停留后回到首页
     */
    private void onIDCard(String name, String cardid) {
        AuthenticationBean.DataDTO dataDTO = Config.getAuthenticationBean().getData().get(0);
        AppLogUtils.i(true, " MainActivity - onIDCard", "刷卡 " + name + " " + cardid);
        MainActivity_content.setText(name + "\n" + cardid);
        // Stopping the session and clearing its id lets faceRunnable start a fresh session later
        // without a face result arriving during the card check.
        Config.stopBpaasService(Config.mSessionId, null);
        Config.mSessionId = "";
        // Every card read counts as one check before any decision, including cards later refused
        // by age.
        countTicketCheck(false);
        //年龄限制: 持卡人年龄在 limitSectionStart 到 limitSectionEnd (不含) 之间时禁止通行
        int age = getAge(cardid);
        // The lower bound is included and the upper one is not: with limits 60 and 200, age 65 is
        // refused and 200 passes. Numbers that are not 18 characters give -1, so they pass unless
        // the start is below zero.
        if (dataDTO.isOpenAgeLimit() && age >= dataDTO.getLimitSectionStart() && age < dataDTO.getLimitSectionEnd()) {
            AppLogUtils.i(true, " MainActivity - onIDCard", "年龄 " + age + " 禁止通行");
            MainActivity_content.setText(dataDTO.getAgeForbidText());
            mttsDemo.speak(dataDTO.getAgeForbidText());
            // A refused card waits for the fail page time and opens no gate.
            handler.postDelayed(faceRunnable, dataDTO.getFailPageTime() * 1000L);
            return;
        }
        if (dataDTO.isUseLinkage() && !Config.IsStringNull(Config.FederatedPlatformsUrl1)) {
            // The request sends the card record already held in Config; the answer arrives in
            // VFederatedPlatforms.
            myPresenter.PFederatedPlatforms(Config.getSetFederatedPlatformsBean(), Config.FederatedPlatformsUrl);
        } else {
            // Without linkage the card only shows the holder and returns to the welcome screen
            // after the success page time; no gate opens and the passable count does not change.
            handler.postDelayed(faceRunnable, dataDTO.getSuccessPageTime() * 1000L);
        }
    }

    /**
     * 联动平台核验结果: isOpen 为 1 时通过, 否则未通过
     */
    @Override
    public void VFederatedPlatforms(GetFederatedPlatformsBean getFederatedPlatformsBean) {
        if (getFederatedPlatformsBean != null && getFederatedPlatformsBean.getCode() == 200
                && getFederatedPlatformsBean.getData() != null && getFederatedPlatformsBean.getData().getIsOpen() == 1) {
            onPass("联动平台核验通过");
        } else {
            onFail("联动平台核验未通过 " + (getFederatedPlatformsBean == null ? "" : getFederatedPlatformsBean.getMsg()));
        }
    }

    /**
     * 刷脸服务: 以配置的 machineAppId 初始化 BPaaS 并启动刷脸会话, 会话Id 存入 Config.mSessionId (进入设置时停止)
     */
    private void startFaceService() {
        // The app id is read each time from the current settings, so a change in authentication is
        // picked up at the next session.
        final String appId = Config.getAuthenticationBean().getData().get(0).getMachineAppId();
        BPaaSApi.getInstance().init(this, appId, null, new BPaaSInitCallback() {
            @Override
            public void onSuccess() {
                AppLogUtils.i(true, " MainActivity - startFaceService", "刷脸服务初始化成功 " + appId);
            }

            @Override
            public void onFail(String subCode) {
                AppLogUtils.e(true, " MainActivity - startFaceService", "刷脸服务初始化失败 " + subCode);
            }
        });
        // The id is kept so that onIDCard can stop this session when a card is read.
        Config.mSessionId = BPaaSApi.getInstance().startBPaaSService(appId, Config.FaceServiceCode, new Bundle(), new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                AppLogUtils.i(true, " MainActivity - startFaceService", "刷脸结果 " + response);
                // An empty response is dropped without counting, so no result screen follows and
                // no new session is scheduled by this callback.
                if (response == null || response.getResult() == null) {
                    return;
                }
                // The result bundle is turned into a Map, then JSON, then InvokeScanFaceBean, so
                // Gson fills the bean fields from the bundle keys by name.
                InvokeScanFaceBean invokeScanFaceBean = new Gson().fromJson(
                        new Gson().toJson(BPaaSUtils.bundle2Map(response.getResult())), InvokeScanFaceBean.class);
                Config.taskStatus = "face";
                // A face result counts as a check here, and a pass also counts in onPass, so one
                // successful face adds one to each counter.
                countTicketCheck(false);
                EventRecords(invokeScanFaceBean);
                // The bean's code is compared with the client's success constant; any other code,
                // including a missing one, is a failure.
                if (invokeScanFaceBean.getCode() == BPaaSResponse.RESULT_CODE_SUCCESS) {
                    onPass("刷脸通过 " + invokeScanFaceBean.getAlipayUid());
                } else {
                    onFail("刷脸未通过 " + invokeScanFaceBean.getSubCode() + " " + invokeScanFaceBean.getSubMessage());
                }
            }

            @Override
            public void onEvent(String eventId, String eventData, Bundle bundle) {
            }
        });
    }

    /**
     * 通过 (刷脸或联动平台核验): 显示通过文字, 播报通过语音, 开闸, 成功页停留后回到首页
     */
    private void onPass(String result) {
        AuthenticationBean.DataDTO dataDTO = Config.getAuthenticationBean().getData().get(0);
        AppLogUtils.i(true, " MainActivity - onPass", result);
        // Counted here for every pass, so linkage passes after a card raise the passable count as
        // well as face passes.
        countTicketCheck(true);
        MainActivity_content.setText(dataDTO.getSucText());
        mttsDemo.speak(dataDTO.getSucVoice());
        // The gate opens before the return to the welcome screen is scheduled, so the success text
        // shows while people pass.
        openGate(dataDTO);
        handler.postDelayed(faceRunnable, dataDTO.getSuccessPageTime() * 1000L);
    }

    /**
     * 开闸: 串口类型 RS232 时经串口发送配置的信号, 否则打开继电器 (成功页停留后关闭)
     */
    private void openGate(AuthenticationBean.DataDTO dataDTO) {
        if ("RS232".equals(dataDTO.getUseSerialPort())) {
            AppLogUtils.i(true, " MainActivity - openGate", "串口开闸 " + dataDTO.getSignalNo());
            // The signal goes out through the port opened in VAuthentic.
            SerialManage.getInstance().send(dataDTO.getSignalNo());
        } else {
            AppLogUtils.i(true, " MainActivity - openGate", "继电器开闸");
            PosUtil.setRelayPower(1);
            // The relay stays on as long as the success page: with a success page time of 3 it is
            // switched off after 3000 ms.
            handler.postDelayed(relayRunnable, dataDTO.getSuccessPageTime() * 1000L);
        }
    }

    @Override
    public void connectMsg(String msg, boolean isSendOk) {
        // Reports from the serial manager are only logged.
        AppLogUtils.i(true, " MainActivity - connectMsg", "串口 " + msg + " " + isSendOk);
    }

    @Override
    public void DoQueue() {
    }

    /**
     * 未通过 (刷脸或联动平台核验): 显示未通过文字, 播报未通过语音, 失败页停留后回到首页
     */
    private void onFail(String result) {
        AuthenticationBean.DataDTO dataDTO = Config.getAuthenticationBean().getData().get(0);
        AppLogUtils.i(true, " MainActivity - onFail", result);
        MainActivity_content.setText(dataDTO.getFailText());
        mttsDemo.speak(dataDTO.getFailVoice());
        // A failure waits for the fail page time and opens no gate.
        handler.postDelayed(faceRunnable, dataDTO.getFailPageTime() * 1000L);
    }

    /**
     * 顶部: 已/可通行人数 和 当日检票次数
     */
    private void showTopBar() {
        // The daily reset runs first, so after the boundary the bar shows zeros even before the
        // next check.
        resetDailyCounts();
        AuthenticationBean.DataDTO dataDTO = Config.getAuthenticationBean().getData().get(0);
        MainActivity_topBar.setVisibility(dataDTO.isShowTopBar() ? View.VISIBLE : View.GONE);
        // Empty settings fall back to default labels; the left text reads label: opened/passable,
        // e.g. "已/可通行人数: 12/30".
        String leftTopBarText = Config.IsStringNull(dataDTO.getLeftTopBarText() + "") ? "已/可通行人数" : dataDTO.getLeftTopBarText();
        String rightTopBarText = Config.IsStringNull(dataDTO.getRightTopBarText() + "") ? "当日检票次数" : dataDTO.getRightTopBarText();
        MainActivity_leftTopBar.setText(leftTopBarText + ": " + Config.openTimes + "/" + Config.PassableOpenTimes);
        MainActivity_rightTopBar.setText(rightTopBarText + ": " + SharedPreferencesUtils.getParam(this, "NumberOfTicketChecks", 0));
    }

    /**
     * (111, 文本) 为工控机消息; (通行人数, "") 为韦根通行计数, 以空文本区分
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // An empty message only refreshes the counts; any other text replaces the main content
        // until the next result or welcome screen overwrites it.
        if ("".equals(eventBusBean.getMsg())) {
            showTopBar();
        } else {
            AppLogUtils.i(true, " MainActivity - onEvent", "工控机消息 " + eventBusBean.getMsg());
            MainActivity_content.setText(eventBusBean.getMsg());
        }
    }

    /**
     * 检票计数, 存入 SharedPreferences 并刷新顶部: passed 为 false 是一次检票 (刷卡或刷脸结果), 计入当日检票次数;
     * true 是检票通过, 计入可通行人数
     */
    private void countTicketCheck(boolean passed) {
        // The daily reset runs before counting, so the first check after the boundary starts the
        // new day at 1.
        resetDailyCounts();
        if (passed) {
            Config.PassableOpenTimes++;
            SharedPreferencesUtils.setParam(this, "PassableOpenTimes", Config.PassableOpenTimes);
        } else {
            // The check count lives only in SharedPreferences and is read and written back each
            // time, unlike the passable count, which is also kept in Config.
            int numberOfTicketChecks = (int) SharedPreferencesUtils.getParam(this, "NumberOfTicketChecks", 0);
            SharedPreferencesUtils.setParam(this, "NumberOfTicketChecks", numberOfTicketChecks + 1);
        }
        showTopBar();
    }

    /**
     * 每天 03:00 (TomorrowTime, 首次运行时 MyAppliction 写入) 计数清零, TomorrowTime 移到下一个 03:00
     */
    private void resetDailyCounts() {
        // Both values use the zero-padded yyyy-MM-dd HH:mm:ss form, so comparing the strings
        // orders them by time.
        String TomorrowTime = (String) SharedPreferencesUtils.getParam(this, "TomorrowTime", "");
        if (DateUtil.getTime("yyyy-MM-dd HH:mm:ss").compareTo(TomorrowTime) < 0) {
            return;
        }
        AppLogUtils.i(true, " MainActivity - resetDailyCounts", "计数清零 " + TomorrowTime);
        //当前时间减 3 小时的下一天: 03:00 以前为当天 03:00, 以后为明天 03:00
        SharedPreferencesUtils.setParam(this, "TomorrowTime", DateUtil.getTomorrow(new Date(System.currentTimeMillis() - 3 * 60 * 60 * 1000L)) + " 03:00:00");
        Config.PassableOpenTimes = 0;
        SharedPreferencesUtils.setParam(this, "PassableOpenTimes", Config.PassableOpenTimes);
        Config.openTimes = 0;
        SharedPreferencesUtils.setParam(this, "openTimesNum", Config.openTimes);
        // The check count is set from openTimes, which was just set to 0.
        SharedPreferencesUtils.setParam(this, "NumberOfTicketChecks", Config.openTimes);
    }

    /**
     * 身份证号 (18位, 第7-14位为出生日期) 的周岁, 其他证件号为 -1
     */
    private static int getAge(String cardid) {
        // Only the length is checked; non-digits in the birth part end in the
        // NumberFormatException branch, which also gives -1.
        if (cardid == null || cardid.length() != 18) {
            return -1;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        String birth = cardid.substring(6, 14);
        String today = DateUtil.getTime("yyyyMMdd");
        try {
            int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birth.substring(0, 4));
            // The month-day strings are compared as text; if today's sorts before the birthday,
            // the birthday has not come yet this year, so a year difference of 14 gives 13.
            return today.substring(4).compareTo(birth.substring(4)) < 0 ? age - 1 : age;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 刷脸记录上报到鉴权配置的通行推送地址 transitPushUrl (未配置时不上报)
     */
    private void EventRecords(InvokeScanFaceBean invokeScanFaceBean) {
        // Appending an empty string avoids a null before the emptiness check.
        String transitPushUrl = Config.getAuthenticationBean().getData().get(0).getTransitPushUrl() + "";
        if (Config.IsStringNull(transitPushUrl)) {
            return;
        }
        EventRecordsBean.DataDTO dataDTO = new EventRecordsBean.DataDTO();
        dataDTO.setSN(Config.SN);
        dataDTO.setTime(DateUtil.getTime("yyyy年MM月dd日 HH:mm:ss"));
        dataDTO.setVerifytype(1);
        // The face result's user id is sent as the pin and the result code as text in extend1.
        dataDTO.setPin(invokeScanFaceBean.getAlipayUid());
        dataDTO.setExtend1(invokeScanFaceBean.getCode() + "");
        List<EventRecordsBean.DataDTO> dataDTOList = new ArrayList<>();
        dataDTOList.add(dataDTO);
        //EventRecordsBean 的字段: SN, action, data
        Map<String, Object> map = new HashMap<>();
        map.put("SN", Config.SN);
        map.put("action", 1);
        map.put("data", dataDTOList);
        // The record goes to the configured push address; the reply is only logged in
        // VEventRecords.
        myPresenter.PEventRecords(map, transitPushUrl);
    }

    @Override
    public void VEventRecords(String VEventRecords) {
        AppLogUtils.i(true, " MainActivity - VEventRecords", "刷脸记录结果返回 " + VEventRecords);
    }

    @Override
    public void VDeviceUpdate(String VDeviceUpdate) {
    }

    @Override
    public void VDeviceInstallationReport(String VDeviceInstallationReport) {
    }

    @Override
    public void VDeviceStateReport(String VDeviceStateReport) {
    }

    /**
     * Returns the 32-character lowercase hex digest; %032x restores leading zeros that BigInteger
     * drops, so a digest beginning with byte 0x0f still gives 32 characters. Any exception gives
     * an empty string.
     */
    private static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void setConnectivityManager(String type) {

    }

    @Override
    protected void onDestroy() {
        // Pending retries and return-to-welcome callbacks are removed so they do not run against
        // the destroyed activity.
        handler.removeCallbacks(authenticationRunnable);
        handler.removeCallbacks(faceRunnable);
        // idCardUtile is set only on the IDCardUtile path, so its presence decides which reader is
        // closed.
        if (idCardUtile != null) {
            idCardUtile.close();
        } else {
            DX_IDCardUtile.getInstance().closeDevice();
            DX_IDCardUtile.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        mttsDemo.stopTTS();
        super.onDestroy();
    }
}
