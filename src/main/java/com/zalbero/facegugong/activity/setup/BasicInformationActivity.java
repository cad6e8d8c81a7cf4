/*
 * Read-only device information screen. It fills text views with the serial from Config; the name,
 * user library, trade and mode of the first authentication data entry; the package name; the
 * current IP address; and the version name. The IP comes from getLocalIpAddress, which reads Wi-Fi
 * info or the eth0 interface depending on the active network type.
 */
package com.zalbero.facegugong.activity.setup;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.BaseActivity;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.utile.Config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class BasicInformationActivity extends BaseActivity {
    /**
     * Self-reference, used as the context for Config.getVersionName.
     */
    private BasicInformationActivity activity;
    private android.widget.TextView SetUPIncloud_title;
    private android.widget.LinearLayout SetUPIncloud_finish;
    private AuthenticationBean.DataDTO dataDTO;
    private TextView BasicInformationActivity_SN;//SN
    private TextView BasicInformationActivity_name;//设备名称
    private TextView BasicInformationActivity_userLibName;//用户库名
    private TextView BasicInformationActivity_Trade;//所属行业
    private TextView BasicInformationActivity_Mode;//经营模式
    private TextView BasicInformationActivity_PackageName;//APK包名
    private TextView BasicInformationActivity_IPAddress;//ip地址
    private TextView BasicInformationActivity_VersionNumber;//当前版本号
    @Override
    public int getLayout() {
        return R.layout.activity_basic_information;
    }

    @Override
    public void setcCreate() {
        activity = BasicInformationActivity.this;
        // Requires the authentication data list to be non-null and non-empty, since get(0) is
        // called directly.
        dataDTO = Config.getAuthenticationBean().getData().get(0);
        SetUPIncloud_title = findViewById(R.id.SetUPIncloud_title);
        SetUPIncloud_title.setText("基本信息");
        SetUPIncloud_finish = findViewById(R.id.SetUPIncloud_finish);
        SetUPIncloud_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BasicInformationActivity_SN = findViewById(R.id.BasicInformationActivity_SN);
        // Appending an empty string converts the value to a String, so a null field is displayed
        // as the text null.
        BasicInformationActivity_SN.setText(Config.SN+"");

        BasicInformationActivity_name = findViewById(R.id.BasicInformationActivity_name);
        BasicInformationActivity_name.setText(dataDTO.getName()+"");

        BasicInformationActivity_userLibName = findViewById(R.id.BasicInformationActivity_userLibName);
        BasicInformationActivity_userLibName.setText(dataDTO.getUserLibName()+"");

        BasicInformationActivity_Trade = findViewById(R.id.BasicInformationActivity_Trade);
        BasicInformationActivity_Trade.setText(dataDTO.getTrade()+"");

        BasicInformationActivity_Mode = findViewById(R.id.BasicInformationActivity_Mode);
        BasicInformationActivity_Mode.setText(dataDTO.getMode()+"");

        BasicInformationActivity_PackageName = findViewById(R.id.BasicInformationActivity_PackageName);
        BasicInformationActivity_PackageName.setText(this.getPackageName());

        BasicInformationActivity_IPAddress = findViewById(R.id.BasicInformationActivity_IPAddress);
        BasicInformationActivity_IPAddress.setText(getLocalIpAddress());

        BasicInformationActivity_VersionNumber = findViewById(R.id.BasicInformationActivity_VersionNumber);
        BasicInformationActivity_VersionNumber.setText(Config.getVersionName(activity));

    }

    /**
     * 网络连接变化，网络监听
     */
    @Override
    public void setConnectivityManager(String Type) {

    }


    /**
     * 获取设备ip
     * @return
     */
    private String getLocalIpAddress() {
        ConnectivityManager netManager =(ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = netManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Only Wi-Fi uses WifiManager; every other connected type falls through to the eth0
            // lookup.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                return getWifiIpAddress();
            }
            //其他网络按有线网卡获取
            return getEthIpAddress();
        }
        return "0.0.0.0";
    }

    /**
     * Wifi方式获取ip
     * @return
     */
    private String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        // WifiInfo gives the address as an int with the first octet in the lowest byte, and shifts
        // bind tighter than the mask. Example: 0x0100A8C0 gives C0=192, A8=168, 00=0, 01=1, which
        // prints as 192.168.0.1.
        return String.format("%d.%d.%d.%d",(ipAddress & 0xff),(ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
    }

    /**
     * 有线网卡 eth0 方式获取IP
     * @return
     */
    private String getEthIpAddress() {
        // Fallback returned when no interface matches or an exception occurs.
        String ip = "0.0.0.0";
        String infaceName = "eth0";
        try {
            Enumeration<NetworkInterface> netInterface = NetworkInterface.getNetworkInterfaces();
            while (netInterface.hasMoreElements()) {
                NetworkInterface inface = netInterface.nextElement();
                // Only an interface that is up and whose display name is exactly eth0 is examined.
                if (inface.isUp() && infaceName.equals(inface.getDisplayName())) {
                    Enumeration<InetAddress> netAddressList = inface.getInetAddresses();
                    while (netAddressList.hasMoreElements()) {
                        InetAddress inetAddress = netAddressList.nextElement();
                        // IPv6 addresses are skipped; the first IPv4 address found is returned.
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return ip;
    }
}
