/*
 * Bridges view-side callers to MyModel. Each P method may log its input as JSON, then hands the
 * parameters and link to a MyModel call along with an anonymous callback. When the model reports
 * back, the callback casts the stored view to the matching V interface and forwards the result. T
 * is unconstrained, so the view given to the constructor must implement every V interface whose P
 * method gets called, or the cast throws ClassCastException. The result object is likewise cast to
 * String or to the expected bean, so the model must deliver that exact type.
 */
package com.zalbero.facegugong.presenter;

import com.google.gson.Gson;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.bean.GetFederatedPlatformsBean;
import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;
import com.zalbero.facegugong.contract.ContractInterface;
import com.zalbero.facegugong.model.MyModel;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.util.HashMap;
import java.util.Map;

public class MyPresenter<T> implements ContractInterface.PAuthentication,
                                        ContractInterface.PParameterConfiguration,
                                        ContractInterface.PDevice,
                                        ContractInterface.PLogUploads,
                                        ContractInterface.PFederatedPlatforms{
    /**
     * Each presenter creates its own MyModel, so separate presenters do not share a model
     * instance.
     */
    MyModel myModel=new MyModel();

    /**
     * Held as a strong reference for as long as the presenter lives, including while callbacks are
     * still pending.
     */
    T view;

    //创建有参构造器 将View 引用传进来
    public MyPresenter(T view) {
        this.view = view;
    }

    @Override
    public void PAuthentication(String sn,String token) {
        // Builds a string-valued map rather than taking one from the caller, and passes no link,
        // unlike the other requests.
        Map<String, String> mapData = new HashMap<>();
        mapData.put("sn", sn);
        mapData.put("token", token);
        myModel.Authentication(mapData, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                // The cast happens only when the model calls back, so a view lacking
                // VAuthentication fails at that point and not when the presenter is built.
                ContractInterface.VAuthentication vAuthentication = (ContractInterface.VAuthentication) view;
                vAuthentication.VAuthentic((AuthenticationBean) o);
            }
        });
    }

    @Override
    public void PParameterConfiguration( Map<String,Object> map, String link) {
        AppLogUtils.i(true, " 在线配置接口 - PAuthentication()",
                "在线配置入参  " + new Gson().toJson(map));
        myModel.SetParameterConfiguration(map, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VParameterConfiguration vParameterConfiguration = (ContractInterface.VParameterConfiguration) view;
                vParameterConfiguration.VParameterConfiguration((String) o);
            }
        });
    }

    @Override
    public void PDeviceUpdate( Map<String,Object> map, String link) {
        AppLogUtils.i(true, " 设备是否更新接口 - PDeviceUpdate()",
                "设备是否更新入参  " + new Gson().toJson(map));
        // Device update and installation report both go through SetDevice; they differ only in
        // which VDevice callback receives the result.
        myModel.SetDevice( map, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VDevice vDevice = (ContractInterface.VDevice) view;
                vDevice.VDeviceUpdate( (String) o);
            }
        });
    }

    @Override
    public void PDeviceInstallationReport( Map<String,Object> map, String link) {
        myModel.SetDevice( map, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VDevice vDevice = (ContractInterface.VDevice) view;
                vDevice.VDeviceInstallationReport( (String) o);
            }
        });
    }

    @Override
    public void PDeviceStateReport( Map<String,Object> map, String link) {
        AppLogUtils.i(true, " 应用状态上报接口 - PDeviceStateReport()",
                "应用状态上报入参  " + new Gson().toJson(map));
        // State reports use their own model method rather than SetDevice, although their result
        // still arrives on VDevice.
        myModel.SetDeviceStateReport( map, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VDevice vDevice = (ContractInterface.VDevice) view;
                vDevice.VDeviceStateReport((String) o);
            }
        });
    }


    @Override
    public void PEventRecords( Map<String,Object> map, String link) {
        AppLogUtils.i(true, " 刷脸记录接口 - PEventRecords()",
                "刷脸记录入参  " + new Gson().toJson(map));
        myModel.SetEventRecords( map, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VDevice vDevice = (ContractInterface.VDevice) view;
                vDevice.VEventRecords( (String) o);
            }
        });
    }

    @Override
    public void PLogUploads(Map<String,Object> map, String link) {
        // Log uploads go through the model's PPushDoorSignal call, and the result is delivered to
        // VLogUploads as a string.
        myModel.PPushDoorSignal(map, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VLogUploads vLogUploads= (ContractInterface.VLogUploads) view;
                vLogUploads.VLogUploads((String) o);
            }
        });
    }

    @Override
    public void PFederatedPlatforms(SetFederatedPlatformsBean bean, String link) {
        AppLogUtils.i(true, " 联动平台接口 - PFederatedPlatforms()",
                "联动平台入参  " + new Gson().toJson(bean));
        myModel.SetFederatedPlatforms(bean, link, new MyModel.MyCallBreak() {
            @Override
            public void sressco(Object o) {
                ContractInterface.VFederatedPlatforms vFederatedPlatforms = (ContractInterface.VFederatedPlatforms) view;
                // The model must deliver a GetFederatedPlatformsBean here; a string result, as the
                // other calls use, would throw ClassCastException.
                vFederatedPlatforms.VFederatedPlatforms((GetFederatedPlatformsBean) o);
            }
        });
    }

    /**
     * 定义回调接口，
     * 将数据传出，在 View层使用
     */
    public interface MyPCallBreak {
        /**
         * Same single-method sressco(Object) shape as the MyModel.MyCallBreak callbacks used
         * above.
         */
        void sressco(Object o);
    }

}
