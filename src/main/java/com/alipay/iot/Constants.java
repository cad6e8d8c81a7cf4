package com.alipay.iot;

/**
 * Constants here are matched by string or number against other packages. Changing one breaks the
 * link unless the other side changes the same way.
 */
public class Constants {
    /*
     * ManagerServer aidl binder code
     */

    public static final int ALIPAY_BINDER_APPDISTRIBUTION = 1000;
    /**
     * Binder codes sit 10 apart. A new code must not reuse one of these values, or two managers
     * would answer the same request.
     */
    public static final int ALIPAY_BINDER_FOTA_MANAGER = 1010;
    /**
     * Code for the resource manager binder; it follows the same spacing rule as the two codes
     * above.
     */
    public static final int ALIPAY_BINDER_RESOURCE_MANAGER = 1020;

    /*
    * manager server CP/FP auth
    * */

    /**
     * MasterContentProvider 的 authority
     */
    public static final String MASTER_CONTENT_PROVIDER_AUTH = "com.alipay.iot.master.MasterContentProvider";
    /**
     * MasterContentProvider 提供的 path
     */
    public static final String MASTER_CP_PATH_SLAVE = "slave";
    /**
     * MasterFileProvider 的 authority
     */
    public static final String MASTER_FILE_PROVIDER_AUTH = "com.alipay.iot.master.MasterFileProvider";

    /**
     * 服务包名
     */
    public static final String SERVICE_PACKAGE = "com.alipay.iot.service";
    /**
     * 服务 ACTION
     */
    public static final String SERVICE_ACTION = "com.alipay.iot.service";

    /*
     * Monitor 服务部分
     */
    /**
     * Monitor 的包名
     */
    public static final String MASTER_MONITOR_PACKAGE = "com.alipay.iot.master";
    /**
     * Monitor 的 ACTION 用于通信
     */
    public static final String MASTER_MONITOR_ACTION = "com.alipay.iot.master.monitor";
    /**
     * worker 应用接收用户后启动指令的 ACTION
     */
    public static final String MASTER_WORKER_RECEIVE_APP_RUN_ACTION = "com.alipay.iot.master.APP_BOOT_COMPLETED";

    /*
     * Worker 服务部分
     */
    /**
     * 服务包名
     */
    public static final String MASTER_WORKER_PACKAGE = "com.alipay.iot.master";
    /**
     * 服务 ACTION
     */
    public static final String MASTER_WORKER_ACTION =  "com.alipay.iot.master.worker";


    /*
    * xpaas 部分
    * */
    public static final String ALIPAY_XPAAS_PACKAGE = "com.alipay.iot.xpaas";

    /*
     * 生态部分
     */
    public static final String ALIPAY_LAUNCHER_PACKAGE = "com.alipay.iot.launcher";

    /*
     *  旧版本的服务类名
     */
    public static final String OLD_VERSION_SERVICE_NAME = "com.alipay.xdevicemanager.service.XDeviceManagerService";

    /**
     * These fields are not final, so they can be reassigned at runtime. Anything that reads them
     * must accept the value current at that moment.
     */
    public static class Permissions {
        /**
         * 本程序对 Monitor 接口调用的权限
         */
        public static String MONITOR_SERVICE_ACCESS_PERMISSION = "com.alipay.iot.permission.MONITOR_SERVICE_ACCESS";
        /**
         * 本程序对 Worker 接口调用的权限
         */
        public static String WORKER_SERVICE_ACCESS_PERMISSION = "com.alipay.iot.permission.WORKER_SERVICE_ACCESS";
        /**
         * 本程序给 worker 应用发启动指令的权限
         */
        public static String MASTER_WORKER_SEND_RUN_COMPLETED_PERMISSION  =   "com.alipay.iot.permission.APP_BOOT_COMPLETED";

    }

}
