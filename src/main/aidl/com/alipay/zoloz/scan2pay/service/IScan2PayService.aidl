package com.alipay.zoloz.scan2pay.service;

import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;

// The scan-pay service of package com.alipay.zoloz.smile, action
// com.alipay.zoloz.scan2pay.service.Scan2PayService (ZolozScan). IScan2PayCallback is the
// hand-written binder declared in preprocessed.aidl.
interface IScan2PayService {
    void regisiterScanPay(in Map params, IScan2PayCallback callback);
    void unregisterScanPay(IScan2PayCallback callback);
}
