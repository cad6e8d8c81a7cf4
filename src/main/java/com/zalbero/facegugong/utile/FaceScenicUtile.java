/*
 * Controls kiosk hardware and system bars. Navigation and status bars are shown or hidden by
 * sending system UI broadcasts, the LED is switched through PosUtil, and the extended backlight is
 * set by a shell command that writes a sysfs file. Each bar method uses its context argument, not
 * the stored field.
 */
package com.zalbero.facegugong.utile;

import android.content.Context;
import android.content.Intent;

import com.common.pos.api.util.PosUtil;

import java.io.DataOutputStream;
import java.io.IOException;

public class FaceScenicUtile {
    private static final String ACTION_CLOSE_STATUS_BAR = "com.android.systemui.statusbar.phone.statusclose";
    private static final String ACTION_OPEN_STATUS_BAR = "com.android.systemui.statusbar.phone.statusopen";
    private static final String ACTION_HIDE_NAV_BAR = "com.android.internal.policy.impl.hideNavigationBar";
    private static final String ACTION_SHOW_NAV_BAR = "com.android.internal.policy.impl.showNavigationBar";
    Context context;
    public FaceScenicUtile(Context context){
        this.context = context;
    }

    /**
     * A null context sends nothing; the display flag selects the show or hide action.
     */
    public void showNavigationBar(Context context, boolean display) {
        if(null != context) {
            Intent intent = new Intent();
            intent.setFlags(0x01000000);
            intent.setAction(display ? ACTION_SHOW_NAV_BAR : ACTION_HIDE_NAV_BAR);
            context.sendBroadcast(intent);
        }
    }

    /**
     * A null context sends nothing; enabled selects the open action, otherwise the close action.
     */
    public void enableStatusBar(Context context, boolean enabled) {
        if(null != context) {
            Intent intent = new Intent();
            intent.setFlags(0x01000000);
            intent.setAction(enabled ? ACTION_OPEN_STATUS_BAR : ACTION_CLOSE_STATUS_BAR);
            context.sendBroadcast(intent);
        }
    }

    public void setLedPower(boolean powerStatus){
        PosUtil.setLedPower((powerStatus ? 1 : 0) );
    }

    /**
     * Maps true and false to two fixed PosUtil light values.
     */
    public void setLedLight(boolean powerStatus){
        PosUtil.setLedLight((powerStatus ? 200 : 0));
    }

    /**
     * Writes progress unchanged into the backlight file through a fresh shell, then waits for that
     * shell to exit. Example: 128 runs "echo 128
     * >/sys/class/backlight/backlight_extend/brightness". Write errors inside the shell are not
     * reported back.
     */
    public void setLEDLights(int progress){
        String cmd = "echo " + progress + " >/sys/class/backlight/backlight_extend/brightness";
        try {
            Process p = Runtime.getRuntime().exec("sh");
            DataOutputStream o = new DataOutputStream(p.getOutputStream());
            o.writeBytes(cmd + "\n");
            o.writeBytes("exit\n");
            o.flush();
            p.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
