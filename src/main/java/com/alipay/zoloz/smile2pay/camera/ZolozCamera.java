/*
 * Brings camera frames from a remote ISmile2PayService into this process through a shared memory
 * region. register() asks the service to start its camera and maps the returned file descriptor as
 * a MemoryFile. The first byte of that region is a status flag and the remaining bytes hold one
 * frame. A worker thread then polls the flag every 20 ms. When the flag reads STATUS_WRITTEN, the
 * worker claims the frame, copies it into the callback's buffer, resets the flag to STATUS_IDLE
 * and hands the frame on. unregister() tears this down, and only one callback can be registered at
 * a time.
 */
package com.alipay.zoloz.smile2pay.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.system.OsConstants;

import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.internal.Converter;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import me.pqpo.plocklib.PLock;

/**
 * Single process-wide instance whose fields hold all registration state; register and unregister
 * serialize on the class lock.
 */
public class ZolozCamera {
    private static final String TAG = "Camera";

    /**
     * Values of the status byte at offset 0 of the shared region; the worker acts on WRITTEN, sets
     * READING and IDLE, and assumes INVALID when reading the flag fails.
     */
    public static final int STATUS_INVALID = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WRITTEN = 1;
    public static final int STATUS_WRITING = 2;
    public static final int STATUS_READING = 3;

    /**
     * Protection flags for openMemoryFile, chosen per SDK level because OsConstants is only
     * available from Lollipop.
     */
    private static final int PROT_READ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? OsConstants.PROT_READ : 1;
    private static final int PROT_WRITE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? OsConstants.PROT_WRITE : 2;

    private static ZolozCamera sInstance = new ZolozCamera();

    private ISmile2PayService mSmile2PayService;

    /**
     * Created only when WRITE_EXTERNAL_STORAGE is granted; every use is null-checked, so without
     * it the worker relies on the status byte alone.
     */
    private PLock mPLockMem = null;
    private Context mContext = null;

    private HandlerThread mWorkerThread;
    private Handler mWorkerThreadHandler;

    private CameraPreviewCallback mPreviewCallback;
    private MemoryFile mMemoryFile;

    /**
     * One instance reused across registrations, so removeCallbacks in unregister can cancel its
     * pending repost.
     */
    private PreviewRunnable mPreviewRunnable = new PreviewRunnable();

    private ZolozCamera() {
    }

    public static synchronized ZolozCamera getInstance() {
        return sInstance;
    }

    /**
     * Must run before register() for the file lock to be used; with write permission it places the
     * lock file in the root of external storage and makes it the PLock default.
     */
    public void initZolozCamera(Context ctx) {
        mContext = ctx;

        PackageManager pm = ctx.getPackageManager();
        if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, ctx.getPackageName())) {
            String lockFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".plock-smile";
            mPLockMem = new PLock(lockFile);
            PLock.setDefault(mPLockMem);

            Log.d(TAG, getClass().getSimpleName() + ".initZolozCamera() : mPLockMem=" + mPLockMem + ",lockFile = " + lockFile);
        }
    }

    /**
     * Returns silently on a null callback; otherwise failures go to previewCallback.error with -1
     * when a callback is already registered, -2 for a null service or a thrown exception, or the
     * service's own nonzero code.
     */
    public void register(final int cameraMode, Map<String, Object> customizedInfo, ISmile2PayService smile2PayService, CameraPreviewCallback previewCallback) {
        Log.d(TAG, getClass().getSimpleName() + ".register() : smile2PayService=" + smile2PayService + ", previewCallback=" + previewCallback);
        if (null == previewCallback) {
            return;
        }

        synchronized (ZolozCamera.class) {
            if (null != mPreviewCallback) {
                previewCallback.error(-1, "null != mPreviewCallback", null);
                return;
            } else {
                if (null == smile2PayService) {
                    previewCallback.error(-2, "null == smile2PayService", null);
                    return;
                }

                mSmile2PayService = smile2PayService;
                mPreviewCallback = previewCallback;
            }

            try {
                CameraParams cameraParams = new CameraParams();

                // Reads mPreviewCallback at the time the service calls back, so errors arriving
                // after unregister are dropped.
                ICameraCallback cameraCallback = new ICameraCallback.Stub() {
                    @Override
                    public void onCameraError(int code, String desc, Bundle result) throws RemoteException {
                        if (null != mPreviewCallback) {
                            Map<String, Object> customizedInfo = Converter.bundleToMap(result);
                            mPreviewCallback.error(code, desc, customizedInfo);
                        }
                    }
                };

                // The service fills cameraParams; its width, height, format and file descriptor
                // are read below.
                final int code = smile2PayService.initCamera2(cameraMode, customizedInfo, cameraParams, cameraCallback);

                Log.d(TAG, "cameraParams=" + cameraParams + ", code=" + code);

                // Clearing both fields lets a later register() start over.
                if (0 != code) {
                    mPreviewCallback = null;
                    mSmile2PayService = null;
                    previewCallback.error(code, "initCamera failed", null);
                    return;
                } else {
                    // For example, 640x480 in format 0 gives 640*480*3/2 = 460800 bytes, so the
                    // memory file below is 460801 bytes.
                    final int length = length(cameraParams.getWidth(), cameraParams.getHeight(), cameraParams.getFrameFormat());
                    Log.d(TAG, "length=" + length);

                    final ParcelFileDescriptor parcelFileDescriptor = cameraParams.getParcelFileDescriptor();
                    // One byte more than the frame: offset 0 holds the status and offsets
                    // 1..length hold the pixels.
                    mMemoryFile = MemoryFileHelper.openMemoryFile(parcelFileDescriptor, length + 1, PROT_WRITE | PROT_READ);
                    try {
                        // A failure here is only logged, so registration continues.
                        mMemoryFile.allowPurging(false);
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                    }

                    // Marks the region free so the service can write the first frame.
                    writeMemFileStatus(STATUS_IDLE);

                    // Sized to the frame alone, because the worker reads into it after consuming
                    // the status byte.
                    previewCallback.mByteBuffer = new byte[length];

                    previewCallback.cameraInit(cameraParams, null);
                }
            } catch (Throwable t) {
                Log.w(TAG, t);
                // The service may have started its camera already; release it here, since
                // unregister now ignores this callback.
                try {
                    smile2PayService.releaseCamera(-1, null);
                } catch (Throwable t2) {
                    Log.w(TAG, t2);
                }
                mPreviewCallback = null;
                mSmile2PayService = null;
                previewCallback.error(-2, android.util.Log.getStackTraceString(t), null);
                return;
            }

            // The thread is created once and kept until unregister quits it.
            if (null == mWorkerThread) {
                mWorkerThread = new HandlerThread("zoloz_ashmem_camera");
                mWorkerThread.setDaemon(true);
                mWorkerThread.setPriority(Thread.MAX_PRIORITY);
                mWorkerThread.start();

                mWorkerThreadHandler = new Handler(mWorkerThread.getLooper());
            }

            // Starts the polling loop, which reposts itself while mWorkerThreadHandler is
            // non-null.
            mWorkerThreadHandler.post(mPreviewRunnable);
        }
    }

    /**
     * Returns the frame size in bytes for formats 0, 3 and 4; any other format returns -1.
     */
    private static int length(int ow, int oh, int cameraFormat) {
        int length = -1;
        switch (cameraFormat) {
            case 0: {
                // 12 bits per pixel
                length = ow * oh * 3 / 2;
                break;
            }
            case 3: {
                // 4 bytes per pixel
                length = ow * oh * 4;
                break;
            }
            case 4: {
                // 3 bytes per pixel
                length = ow * oh * 3;
                break;
            }
        }
        return length;
    }

    /**
     * Releases whichever callback is currently registered; does nothing if there is none.
     */
    public void unregister() {
        Log.d(TAG, getClass().getSimpleName() + ".unregister()");
        if (null != mPreviewCallback) {
            unregister(mPreviewCallback);
        }
    }

    /**
     * Only the callback that registered can tear down; a different or stale one returns without
     * effect.
     */
    public void unregister(CameraPreviewCallback previewCallback) {
        Log.d(TAG, getClass().getSimpleName() + ".unregister() : previewCallback=" + previewCallback);
        if (null == previewCallback) {
            return;
        }

        synchronized (ZolozCamera.class) {
            if (null == mPreviewCallback) {
                Log.w(TAG, "IllegalState : null == mPreviewCallback, already unregister before ???");
                return;
            } else if (mPreviewCallback != previewCallback) {
                return;
            }

            try {
                if (null != mSmile2PayService) {
                    int code = mSmile2PayService.releaseCamera(-1, null);
                    Log.d(TAG, "Smile2PayService2.releaseCamera(-1, null) : code=" + code);
                }
            } catch (Throwable t) {
                Log.w(TAG, t);
            } finally {
                // Removing pending posts and nulling the handler together stop run() from
                // rescheduling itself.
                if (null != mWorkerThreadHandler) {
                    mWorkerThreadHandler.removeCallbacks(mPreviewRunnable);
                    mWorkerThreadHandler = null;
                }

                if (null != mWorkerThread) {
                    // quitSafely exists only from JELLY_BEAN_MR2; it lets messages already due run
                    // before the looper stops.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mWorkerThread.quitSafely();
                    } else {
                        mWorkerThread.quit();
                    }
                    Log.d(TAG, "mWorkerThread.quitSafely()");

                    try {
                        // Unless called from the worker thread itself, wait for any in-flight
                        // run() to finish before the callback's buffer is cleared.
                        if (Thread.currentThread() != mWorkerThread) {
                            mWorkerThread.join();
                        }
                    } catch (InterruptedException e) {
                        Log.w(TAG, e);
                    }
                    mWorkerThread = null;
                }

                // Closed only after the worker has stopped, since run() reads from it.
                if (null != mMemoryFile) {
                    mMemoryFile.close();
                    mMemoryFile = null;
                }

                if (null != mPreviewCallback) {
                    mPreviewCallback.mByteBuffer = null;
                    mPreviewCallback.cameraRelease(null);
                    mPreviewCallback = null;
                }

                mSmile2PayService = null;
            }
        }
    }

    /**
     * Each pass polls the shared region once on the worker thread and reschedules itself every
     * DELAY_MILLIS.
     */
    class PreviewRunnable implements Runnable {
        static final int DELAY_MILLIS = 20;

        @Override
        public void run() {
            // Without a mapped region a pass only reposts.
            if (null != mMemoryFile) {
                // When the lock exists, the whole check, copy and reset cycle runs between lock()
                // and unlock().
                if (null != mPLockMem) {
                    mPLockMem.lock();
                }

                // A fresh MemoryFile input stream starts at offset 0, so read() returns the status
                // byte; if it throws, status stays INVALID and nothing is consumed.
                int status = STATUS_INVALID;
                InputStream is = null;
                try {
                    is = mMemoryFile.getInputStream();
                    status = is.read();
                } catch (Throwable t) {
                    Log.w(TAG, t);
                } finally {
                    if (null != is) {
                        try {
                            is.close();
                        } catch (Throwable t) {
                            Log.w(TAG, t);
                        }
                    }
                }

                if (STATUS_WRITTEN == status) {
                    // Claims the frame before copying it.
                    writeMemFileStatus(STATUS_READING);

                    int count = 0;

                    boolean callback = true;

                    try {
                        is = mMemoryFile.getInputStream();
                        // Re-reads the flag; if it no longer says READING, the frame is skipped
                        // and the flag is not reset.
                        status = is.read();
                        if (null == mPreviewCallback) {
                            Log.w(TAG, "IllegalState: null == mPreviewCallback");
                        } else {
                            if (STATUS_READING == status) {
                                // The stream continues after the status byte, so this copies
                                // offsets 1..length; count can be short, or -1 at the end of the
                                // region.
                                count = is.read(mPreviewCallback.mByteBuffer, 0, mPreviewCallback.mByteBuffer.length);
                            } else {
                                callback = false;
                                Log.i(TAG, "read: status == " + status(status) + ", callback=false, count=0");
                            }
                        }
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                    } finally {
                        if (null != is) {
                            try {
                                is.close();
                            } catch (Throwable t) {
                                Log.w(TAG, t);
                            }
                        }
                    }

                    // If mPreviewCallback was null, callback stays true with count 0, so the flag
                    // is still reset to IDLE and nothing is delivered.
                    if (callback) {
                        writeMemFileStatus(STATUS_IDLE);

                        if (null != mPreviewCallback) {
                            // A read of 0 or -1 bytes is reported as error -4 instead of a frame.
                            if (count > 0) {
                                mPreviewCallback.previewFrame(mPreviewCallback.mByteBuffer);
                            } else {
                                mPreviewCallback.error(-4, "read camera data count = "+ count, null);
                            }
                        }
                    }
                }

                if (null != mPLockMem) {
                    mPLockMem.unlock();
                }
            }

            // Null after unregister, which ends the loop.
            if (null != mWorkerThreadHandler) {
                mWorkerThreadHandler.postDelayed(this, DELAY_MILLIS);
            }
        }
    }

    /**
     * Overwrites byte 0 with the low eight bits of status, since each new output stream starts at
     * offset 0; returns false when no region is mapped or the write throws.
     */
    public boolean writeMemFileStatus(int status) {
        if (null == mMemoryFile) {
            return false;
        }

        OutputStream os = null;
        try {
            os = mMemoryFile.getOutputStream();
            os.write(status);
            os.flush();
        } catch (Throwable t) {
            Log.w(TAG, t);
            return false;
        } finally {
            if (null != os) {
                try {
                    os.close();
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
            }
        }

        return true;
    }

    /**
     * Gives the name of a status value for logging; unknown values also map to STATUS_INVALID.
     */
    public static String status(int status) {
        switch (status) {
            case STATUS_WRITTEN: {
                return "STATUS_WRITTEN";
            }
            case STATUS_IDLE: {
                return "STATUS_IDLE";
            }
            case STATUS_WRITING: {
                return "STATUS_WRITING";
            }
            case STATUS_READING: {
                return "STATUS_READING";
            }
            case STATUS_INVALID: {
                return "STATUS_INVALID";
            }
        }

        return "STATUS_INVALID";
    }
}
