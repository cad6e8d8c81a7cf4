/*
 * Sends face-feature load, insert, remove, release and ordering requests to a remote
 * ISmile2PayService and turns its asynchronous replies into Smile2PayResponse objects for a
 * caller-supplied FeatureCallback. Feature lists are marshalled into a MemoryFile, and its
 * ParcelFileDescriptor crosses the binder together with the byte size. That shared memory is freed
 * when setup fails or when the service answers through the single IFeatureCallback stub. The
 * singleton holds one pending callback and one shared-memory region at a time. Each request
 * replaces the stored callback, and each list-carrying request also replaces the region.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.camera.MemoryFileHelper;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.List;
import java.util.Map;

public class ZolozFeature {
    /**
     * Name given to the MemoryFile created for each marshalled feature list.
     */
    private static final String SHARED_MEMORY_NAME = "ZolozFeature";

    /**
     * Created eagerly, so the synchronized getInstance only guards a read of an already-built
     * object.
     */
    private static ZolozFeature sInstance = new ZolozFeature();
    /**
     * Callback of the outstanding request. Every public request method sets it, and onResponse
     * clears it after one delivery, so an earlier request's callback loses its reply once a newer
     * request overwrites it.
     */
    private FeatureCallback mZolozFeatureCallback;
    /**
     * Descriptor for mFeatureMF. Both are non-null only between a successful writeFeatureList and
     * the next releaseShareMemory.
     */
    private ParcelFileDescriptor mParcelFD;
    private MemoryFile mFeatureMF;

    private ZolozFeature() {

    }

    public static synchronized ZolozFeature getInstance() {
        return sInstance;
    }

    /**
     * A null featureList is allowed here and loads with null info; otherwise the list goes through
     * shared memory. Local failures are reported synchronously through callback with
     * FEATURE_ERROR.
     */
    public void loadFeature(ISmile2PayService iSmile2PayService, String name, FeatureListInfo featureList, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null) {
            Log.e("iSmile2PayService or callback is null, fail!");
            // callback may itself be null here, in which case errorCallbackForFeature only logs.
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }

        int size = 0;
        if (featureList != null && featureList.faceFeatures != null) {
            size = featureList.faceFeatures.size();
        }
        Log.d("size:" + size);

        // Stored before the remote call so that a reply arriving on a binder thread finds it.
        this.mZolozFeatureCallback = callback;
        if (featureList == null) {
            try {
                iSmile2PayService.loadFeature(name, null, mIFeatureCallback);
            } catch (RemoteException re) {
                Log.e(re);
                errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            }
        } else {
            // Set true only after the service accepted the call. On every other path, such as an
            // exception or a null descriptor, the finally block frees the memory and reports
            // FEATURE_ERROR.
            boolean chkFlag = false;
            try {
                int featureSize = writeFeatureList(featureList);
                // Stays null when marshalling produced no bytes or the MemoryFile could not be
                // created, because writeFeatureList releases the old descriptor first.
                if (mParcelFD != null) {
                    ParcelFeatureInfo info = new ParcelFeatureInfo(mParcelFD, featureSize);
                    iSmile2PayService.loadFeature(name, info, mIFeatureCallback);
                    chkFlag = true;
                }
            } catch (Exception e) {
                Log.e(e);
            } finally {
                if (!chkFlag) {
                    releaseShareMemory();
                    errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
                }
            }
        }

    }

    /**
     * There is no null check: a null service throws inside the try, and that failure is reported
     * to callback.
     */
    public void releaseFeature(ISmile2PayService iSmile2PayService, String name, FeatureCallback callback) {
        Log.d("releaseFeature()..." + "name:" + name);
        try {
            this.mZolozFeatureCallback = callback;
            iSmile2PayService.releaseFeature(name, mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * Unlike loadFeature, this needs a non-empty list, since there is no null-info form of insert.
     */
    public void insertFeature(ISmile2PayService iSmile2PayService, String name, FeatureListInfo featureList, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null || featureList == null || featureList.faceFeatures == null || featureList.faceFeatures.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }
        Log.d("size:" + featureList.faceFeatures.size());

        boolean chkFlag = false;
        try {
            mZolozFeatureCallback = callback;
            int featureSize = this.writeFeatureList(featureList);
            if (mParcelFD != null) {
                ParcelFeatureInfo info = new ParcelFeatureInfo(mParcelFD, featureSize);
                iSmile2PayService.insertFeature(name, info, mIFeatureCallback);
                chkFlag = true;
            }
        } catch (Exception e) {
            Log.e(e);
        } finally {
            if (!chkFlag) {
                releaseShareMemory();
                errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            }
        }
    }

    public void removeFeature(ISmile2PayService iSmile2PayService, String name, List<String> featureIDList, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null || featureIDList == null || featureIDList.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }
        Log.d("size:" + featureIDList.size());

        try {

            this.mZolozFeatureCallback = callback;
            iSmile2PayService.removeFeature(name, featureIDList, mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    public void setFeatureOrder(ISmile2PayService iSmile2PayService, List<String> facedbOrder, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null || facedbOrder == null || facedbOrder.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }

        Log.d("size:" + facedbOrder.size());

        try {

            this.mZolozFeatureCallback = callback;
            iSmile2PayService.setFeatureOrder(facedbOrder, mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * Always reports CODE_INTERNAL_ERROR, with the sub message looked up from subCodeStr in
     * ZCodeConstants.
     */
    private void errorCallbackForFeature(FeatureCallback callback, String subCodeStr) {
        if (callback != null) {
            Log.e("callback is:1001");
            String subMsg = ZCodeConstants.getMessage(subCodeStr);
            Smile2PayResponse response = new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null,
                    subCodeStr, subMsg, null, null);
            callback.response(response);
        } else {
            Log.e("callback is null");
        }
    }

    /**
     * Frees any previous region, marshals the list, creates a MemoryFile of exactly that byte
     * length, writes the bytes at offset 0 and keeps its descriptor. For example, 2048 marshalled
     * bytes give a 2048-byte region and a return of 2048. If a later step throws, the return can
     * be nonzero while mParcelFD is null, so callers check mParcelFD rather than the size.
     */
    private int writeFeatureList(FeatureListInfo featureList) {
        int featureSize = 0;
        try {
            this.releaseShareMemory();

            byte[] bytes = ParcelUtil.marshall(featureList);
            if (bytes != null && bytes.length > 0) {
                featureSize = bytes.length;
                this.mFeatureMF = MemoryFileHelper.createMemoryFile(SHARED_MEMORY_NAME, featureSize);
                if (mFeatureMF != null) {
                    // Stops the system from purging these pages while the service may still be
                    // reading them.
                    this.mFeatureMF.allowPurging(false);
                    this.mFeatureMF.writeBytes(bytes, 0, 0, featureSize);

                    this.mParcelFD = MemoryFileHelper.getParcelFileDescriptor(mFeatureMF);
                }
            }
        } catch (Exception e) {
            Log.e(e);
            this.releaseShareMemory();
        }
        return featureSize;
    }

    /**
     * Closes the descriptor before the memory file and nulls each field, so repeated calls do
     * nothing. Close errors are only logged.
     */
    private void releaseShareMemory() {
        Log.i("releaseShareMemory");
        try {
            if (mParcelFD != null) {
                this.mParcelFD.close();
                this.mParcelFD = null;
            }
            if (mFeatureMF != null) {
                this.mFeatureMF.close();
                this.mFeatureMF = null;
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }


    /**
     * Reads the nested code at featureResult.extInfo["code"] and maps it to a sub code. A missing
     * FeatureResult or any other code, for example -5, gives FEATURE_ERROR. The whole reply map
     * becomes extInfo.
     */
    private Smile2PayResponse constructFailedResponse(Map extInfo) {
        FeatureResult featureResult = (FeatureResult) extInfo.get("featureResult");
        String subCode = null;
        Integer getenCode = null;
        if (featureResult != null && featureResult.extInfo != null) {
            getenCode = (Integer) featureResult.extInfo.get("code");
        }
        if (getenCode != null) {
            // -8: model still loading, -9: auth token still validating
            if (-8 == getenCode) {
                subCode = ZCodeConstants.MODEL_LOADING_ERROR;
            } else if (-9 == getenCode) {
                subCode = ZCodeConstants.AUTHTOKEN_VALIDATING_ERROR;
            } else {
                subCode = ZCodeConstants.FEATURE_ERROR;
            }
        } else {
            subCode = ZCodeConstants.FEATURE_ERROR;
        }

        return new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null, subCode, ZCodeConstants.getMessage(subCode), null, extInfo);

    }

    /**
     * One stub is shared by every request. Its methods run on binder threads and act on whichever
     * callback is stored at that moment.
     */
    private IFeatureCallback mIFeatureCallback = new IFeatureCallback.Stub() {

        @Override
        public void onResponse(Map response) {

            // The service has replied, so the region is freed on success and failure alike.
            releaseShareMemory();

            if (mZolozFeatureCallback != null) {
                Smile2PayResponse smile2PayResponse = null;

                // remove() takes the flag out of the map before the map becomes extInfo. For
                // example, {result=true, x=1} becomes a success with extInfo {x=1}, while a null
                // or false flag goes to constructFailedResponse.
                Boolean isSuccess = (Boolean) response.remove("result");
                if (isSuccess != null && isSuccess) {
                    smile2PayResponse = new Smile2PayResponse(Smile2PayResponse.CODE_SUCCESS, null, "", "", null, response);
                } else {
                    smile2PayResponse = constructFailedResponse(response);
                }

                Log.i("callback is:" + smile2PayResponse);
                FeatureCallback callback = mZolozFeatureCallback;
                // The callback is cleared before its one response, so later replies or events for the
                // same request are dropped.
                mZolozFeatureCallback = null;
                callback.response(smile2PayResponse);
            }
        }

        @Override
        public void onEvent(int eventcode, String eventMsg) throws RemoteException {
            if (mZolozFeatureCallback != null) {
                mZolozFeatureCallback.onEvent(eventcode, eventMsg);
            }
        }
    };
}
