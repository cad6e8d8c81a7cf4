/*
 * Settings gate screen: on creation it lights the fill LED for three seconds, passes the current
 * session id to Config.stopBpaasService, and wires a password check that opens SetUpActivity, plus
 * exit and reboot buttons that each ask for confirmation in a popup. Leaving through the back key
 * or the title bar's finish control clears Config.mSessionId and returns to MainActivity. While
 * the confirmation popup is showing, dispatchTouchEvent drops all touches to the activity window,
 * so only the popup's own buttons respond. A helper runs a command through su and returns its
 * output.
 */
package com.zalbero.facegugong.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.pos.api.util.ShellUtils;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.FaceScenicUtile;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class PassWordActivity extends BaseActivity {
    private EditText PassWordActivity_PassWord;
    private RelativeLayout PassWordActivity_SaveConfiguration;
    private TextView SetUPIncloud_title;
    private LinearLayout SetUPIncloud_finish;
    private PopupWindow popupWindow;
    private LinearLayout PassWordActivity_Linear;
    /**
     * Created in setcCreate; the LED timer task also calls it from the Timer's own thread.
     */
    private FaceScenicUtile faceScenicUtile;

    private RelativeLayout PassWordActivity_reboot,PassWordActivity_killProcess;

    @Override
    public int getLayout() {
        return R.layout.activity_pass_word;
    }

    @Override
    public void setcCreate() {


        PassWordActivity_Linear  = findViewById(R.id.PassWordActivity_Linear);
        // Must exist before SetWhiteFillLight and stopBpaasService, because both use it.
        faceScenicUtile = new FaceScenicUtile(this);
        SetWhiteFillLight();
        Config.stopBpaasService(Config.mSessionId,faceScenicUtile);
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("设置");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        // Clears the session id before going back to MainActivity, taking the same path as the
        // back key.
        SetUPIncloud_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.mSessionId = "";
                Intent mainActivity = new Intent(PassWordActivity.this, MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
        });
        PassWordActivity_PassWord = findViewById(R.id.PassWordActivity_PassWord);
        PassWordActivity_SaveConfiguration = findViewById(R.id.PassWordActivity_SaveConfiguration);
        PassWordActivity_SaveConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. Empty input shows a prompt. When the stored device
                // password Mpassword is empty, only the fixed master string is accepted. Otherwise
                // either the master string or Mpassword opens setup. For example, with Mpassword
                // "1234", typing "1234" opens SetUpActivity and "12" shows the error toast.
                String PassWord =  PassWordActivity_PassWord.getText().toString();
               // Reads the first entry of the authentication data, so that data must hold at least
               // one entry when the button is pressed.
               String Mpassword = Config.getAuthenticationBean().getData().get(0).getMpassword();
                //未输入密码; 未设置设备密码 (含空密码) 时只认万能密码
                if (Config.IsStringNull(PassWord)){
                    Toast.makeText(PassWordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else  if (Config.IsStringNull(Mpassword + "")){
                    if(PassWord.equals("<MASTER_PASSWORD>")){
                        setUpConfig();
                    }else{
                        Toast.makeText(PassWordActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(PassWord.equals("<MASTER_PASSWORD>") || PassWord.equals(Mpassword)){
                        setUpConfig();
                    }else {
                        Toast.makeText(PassWordActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        PassWordActivity_killProcess = findViewById(R.id.PassWordActivity_killProcess);
        // The tag "killProcess" selects the exit branch of the popup's confirm handler.
        PassWordActivity_killProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow( "是否退出应用?","killProcess");
            }
        });
        PassWordActivity_reboot = findViewById(R.id.PassWordActivity_reboot);
        // The tag "reboot" selects the shell reboot branch of the popup's confirm handler.
        PassWordActivity_reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow( "是否重启系统?","reboot");
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down event and returns true, so the default back handling
        // does not also run; other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Config.mSessionId = "";
            Intent serviceSettingsActivity = new Intent(PassWordActivity.this, MainActivity.class);
            startActivity(serviceSettingsActivity);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Finishing after starting SetUpActivity keeps this gate from staying underneath the setup
     * screen.
     */
    private void setUpConfig (){
            Intent serviceSettingsActivity = new Intent(PassWordActivity.this, SetUpActivity.class);
            startActivity(serviceSettingsActivity);
            finish();
    }

    /**
     * Connectivity updates are ignored on this screen.
     */
    @Override
    public void setConnectivityManager(String Type) {

    }
    //打开补光灯，3秒后关闭
    private void SetWhiteFillLight() {
        // The LED switches on at once, and a one-shot Timer switches it off after 3000 ms on the
        // Timer's thread; the task still runs if the screen closes first.
        faceScenicUtile.setLedLight(true);
        Timer timer = new Timer();
        TimerTask tast = new TimerTask() {
            @Override
            public void run() {
                faceScenicUtile.setLedLight(false);
            }
        };
        timer.schedule(tast, 3000);
    }
    private void getPopupWindow(String msg,String Type){
        // A new popup is built on every call, and the field then points to the newest one.
        if (popupWindow != null){
            popupWindow = null;
        }
        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_layout, null);
        TextView popupwind_qvxiao = popupView.findViewById(R.id.popupwind_qvxiao);
        TextView popupwind_queding = popupView.findViewById(R.id.popupwind_queding);
        TextView popupwind_text = popupView.findViewById(R.id.popupwind_text);
        popupwind_text.setText(msg);
        // Full width and content height, centred over the root layout.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.showAtLocation(PassWordActivity_Linear, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(false); //不获取焦点
        popupWindow.setOutsideTouchable(false); //外部触摸不消失
        // Stores the same window again in the field that dispatchTouchEvent checks.
        setComparePop(popupWindow);
        popupwind_qvxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupwind_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before acting. "reboot" runs the reboot command as root
                // through ShellUtils and prints any failure; every other Type clears the session
                // id and ends the process, as the CLOSE_APP path does.
                popupWindow.dismiss();
                if(Type.equals("reboot")){
                    try {
                        ShellUtils.execCommand("reboot",true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{

                    Config.mSessionId = "";
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Starts a su shell, writes the command followed by exit, reads all output until the end of
     * the stream, then waits for the process. IO or interrupt failures are rethrown as
     * RuntimeException, so the method either returns the collected text or throws. The streams are
     * closed and the process destroyed on both paths.
     */
    private String exec(String command)  {
        StringBuilder outputString = null;
        Process p = null;
        DataOutputStream os = null;
        InputStreamReader is = null;
        BufferedReader reader = null;

        try {
            p = Runtime.getRuntime().exec("su");//启动linux超级用户
            is = new InputStreamReader(p.getInputStream());
            reader = new BufferedReader(is);
            os = new DataOutputStream(p.getOutputStream());
            // The trailing exit makes the shell end and close its output, which lets the read loop
            // below finish instead of blocking.
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            char[] buffer = new char[4096];
            outputString = new StringBuilder();
            int read = 0;
            // The loop ends when read returns -1 at the end of the stream; each chunk of up to
            // 4096 chars is appended.
            while ((read = reader.read(buffer)) > 0) {//不断读取命令行输出
                outputString.append(buffer, 0, read);
            }
            // Waits for the shell to exit after its output has closed, before cleanup destroys it.
            p.waitFor();

        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            //关闭流并销毁进程
            try {
                // Closes run in a fixed order: writer, input reader, buffered reader, then process
                // destroy. A close that throws prints its trace and skips the remaining steps.
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return outputString.toString();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false swallows every touch to the activity window while the popup is up, so
        // the screen beneath stays unusable until cancel or confirm is pressed.
        if (popupWindow != null && popupWindow.isShowing()) {
            //屏蔽掉点击事件的分发
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Plain setter for the popup field that dispatchTouchEvent reads.
     */
    public void setComparePop(PopupWindow pop){
        this.popupWindow = pop;
    }
}
