package com.alipay.zoloz.smile2pay;

import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.smile2pay.camera.CameraParams;
import com.alipay.zoloz.smile2pay.camera.ICameraCallback;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.event.IOperationCallback;
import com.alipay.zoloz.smile2pay.event.ISmileEventCallback;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;

// The face-pay service of package com.alipay.zoloz.smile, action
// com.alipay.zoloz.smile2pay.Smile2PayService (ZolozImpl, ZolozCamera, ZolozFeature).
interface ISmile2PayService {
    void install(in Map extInfo);
    void register(ISmileEventCallback callback);
    void registerOperation(in Map extInfo, IOperationCallback callback);
    String getMetaInfo(in Map params);
    void detect(String zimId, in Map params, IDetectCallback callback);
    void verify(String zimId, in Map params, IVerifyCallback callback);
    void command(in Map params);
    Bitmap getAvatarByFaceId(int faceId);
    void query(int action, in Map params, IQueryCallback callback);
    void call(int type, in Map params, IGeneralCallback callback);
    void cancel(int type, in Map params, IGeneralCallback callback);
    void callV2(String type, in Map params, IGeneralCallback callback);
    void cancelV2(String type, in Map params, IGeneralCallback callback);
    String getBoothMetaInfo(in Bundle params);
    void boothInvoke(in Bundle params, IBoothCallback callback);
    Map querySync(in Map params);
    Map querySyncV2(in Map params);
    int initCamera2(int cameraMode, in Map customizedInfo, out CameraParams cameraParams, ICameraCallback callback);
    int releaseCamera(int cameraMode, in Map extInfo);
    void loadFeature(String name, in ParcelFeatureInfo info, IFeatureCallback callback);
    void releaseFeature(String name, IFeatureCallback callback);
    void insertFeature(String name, in ParcelFeatureInfo info, IFeatureCallback callback);
    void removeFeature(String name, in List<String> faceIds, IFeatureCallback callback);
    void setFeatureOrder(in List<String> order, IFeatureCallback callback);
}
