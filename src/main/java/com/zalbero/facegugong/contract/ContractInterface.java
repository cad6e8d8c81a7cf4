/*
 * Groups the paired interfaces of a presenter/view split. Each P-prefixed interface is a request
 * that a caller issues, usually with a parameter map and an endpoint link. Each V-prefixed
 * interface receives the matching result. A presenter implements the P side and an activity or
 * service implements the V side. Results arrive as raw strings, except authentication and
 * federated-platform calls, which deliver typed beans.
 */
package com.zalbero.facegugong.contract;

import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.bean.GetFederatedPlatformsBean;
import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;

import java.util.Map;

public class ContractInterface {

    //P开头代表presenter层接口
    //V开头代表view层接口

    /**
     * 鉴权
     */
    public interface PAuthentication {
        /**
         * The presenter sends the first argument under the key "sn" and the second under the key
         * "token".
         */
        void PAuthentication(String sn,String MD5String);
    }
    public interface VAuthentication {
        void VAuthentic(AuthenticationBean authenticationBean);
    }


    /**
     * 在线配置获取
     */
    public interface PParameterConfiguration {
        void PParameterConfiguration(Map<String,Object> map, String link);
    }
    public interface VParameterConfiguration {
        void VParameterConfiguration(String VParameterConfiguration);
    }

    /**
     * One presenter interface covers four device calls, so any implementer of VDevice must supply
     * all four callbacks even if it triggers only one of them.
     */
    public interface PDevice {
        void PDeviceUpdate( Map<String,Object> map, String link);
        void PDeviceInstallationReport( Map<String,Object> map, String link);
        void PDeviceStateReport( Map<String,Object> map, String link);
        void PEventRecords( Map<String,Object> map, String link);
    }
    public interface VDevice {
        void VDeviceUpdate( String VDeviceUpdate);
        void VDeviceInstallationReport( String VDeviceInstallationReport);
        void VDeviceStateReport( String VDeviceStateReport);
        void VEventRecords( String VEventRecords);
    }

    public interface PLogUploads {
        void PLogUploads( Map<String,Object> map, String link);
    }

    public interface VLogUploads {
        void VLogUploads( String VLogUploads);
    }

    /**
     * 联动平台核验刷卡记录
     */
    public interface PFederatedPlatforms {
        /**
         * Unlike the map-based requests, this one takes a request bean, and its result comes back
         * as a response bean.
         */
        void PFederatedPlatforms(SetFederatedPlatformsBean bean, String link);
    }

    public interface VFederatedPlatforms {
        void VFederatedPlatforms(GetFederatedPlatformsBean getFederatedPlatformsBean);
    }

}
