/*
 * Mutable holder for orientation and mirroring settings: three integer angles and two mirror
 * flags, each read and written through a plain getter and setter pair with no validation or
 * derived state.
 */
package com.zalbero.facegugong.bean;

public class ZoloConfigBean {

    /**
     * 算法角度
     */
    private int                algorithmAngle;
    /**
     * 显示屏角度
     */
    private int                displayAngle;

    /**
     * 屏幕是否镜像
     */
    private boolean            isDisplayMirror;

    /**
     * 识别图像是否镜像
     */
    private boolean            isMirror;


    /**
     * 补光灯角度
     */
    private int supAlgorithmAngle;

    /**
     * Angles are stored exactly as passed; nothing here limits them to a range or to multiples of
     * 90, so callers must supply values their consumers accept.
     */
    public int getAlgorithmAngle() {
        return algorithmAngle;
    }

    public void setAlgorithmAngle(int algorithmAngle) {
        this.algorithmAngle = algorithmAngle;
    }

    public int getDisplayAngle() {
        return displayAngle;
    }

    public void setDisplayAngle(int displayAngle) {
        this.displayAngle = displayAngle;
    }

    /**
     * The boolean fields keep an "is" prefix while the accessors use bean naming, so a tool that
     * maps fields by name sees isDisplayMirror and isMirror rather than displayMirror and mirror.
     */
    public boolean isDisplayMirror() {
        return isDisplayMirror;
    }

    public void setDisplayMirror(boolean displayMirror) {
        isDisplayMirror = displayMirror;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    public int getSupAlgorithmAngle() {
        return supAlgorithmAngle;
    }

    public void setSupAlgorithmAngle(int supAlgorithmAngle) {
        this.supAlgorithmAngle = supAlgorithmAngle;
    }
}
