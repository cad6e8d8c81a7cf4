parcelable android.os.Bundle;
parcelable android.content.Intent;
parcelable android.graphics.Bitmap;
parcelable android.os.ParcelFileDescriptor;
parcelable android.os.MemoryFile;
interface com.hh.hhomc.IAidlCallBack;
interface com.alipay.iot.bpaas.api.service.IInitCallback;
interface com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
