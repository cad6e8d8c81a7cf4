/*
 * Each read starts one thread that polls the status byte every POLL_MILLIS. When it sees
 * STATUS_WRITTEN it copies size bytes from offset 1, delivers them and resets the byte. stop ends
 * the loop through the volatile flag and an interrupt, which also breaks a pending sleep. mStopped
 * is never reset, so after stop the thread of any new read on this instance exits at once.
 */
package com.alipay.iot.bpaas.api.utils.largeChannel;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads a stream of large data (camera frames) that the host writes into shared memory, named in
 * the "20001" event: KEY_FD holds the memory, KEY_SIZE the frame length. Byte 0 is the status:
 * the host writes a frame at offset 1 and sets it to STATUS_WRITTEN; this reader copies the frame,
 * hands it to the callback as event EVENT_FRAME with the bytes under KEY_DATA, then sets the
 * status back to STATUS_IDLE for the next frame.
 */
public class LargeChannel {

    private static final String TAG = "LargeChannel";

    public static final String KEY_FD = "largeChannelFd";
    public static final String KEY_SIZE = "largeChannelSize";
    public static final String KEY_DATA = "data";
    public static final String EVENT_FRAME = "10002";

    public static final byte STATUS_IDLE = 0;
    public static final byte STATUS_WRITTEN = 1;

    private static final long POLL_MILLIS = 10;

    private final String mName;
    private volatile boolean mStopped;
    private Thread mThread;

    public LargeChannel(String name) {
        mName = name;
    }

    public synchronized void read(Bundle extra, final BPaaSCallback callback) {
        ParcelFileDescriptor source = extra.getParcelable(KEY_FD);
        final int size = extra.getInt(KEY_SIZE, 0);
        // Missing memory, a size of 0 or less, or no callback means no thread is started.
        if (source == null || size <= 0 || callback == null) {
            Log.e(TAG, "read ignore, fd=" + source + ",size=" + size);
            return;
        }
        final ParcelFileDescriptor pfd;
        try {
            // Works on a duplicate descriptor, so the thread can close its own copy without
            // closing the one in the caller's Bundle.
            pfd = source.dup();
        } catch (IOException e) {
            Log.e(TAG, "read dup fail", e);
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The streams are not closed: closing pfd below releases the descriptor.
                    FileChannel reader = new FileInputStream(pfd.getFileDescriptor()).getChannel();
                    FileChannel writer = new FileOutputStream(pfd.getFileDescriptor()).getChannel();
                    // A one-byte buffer reused for every status check.
                    ByteBuffer status = ByteBuffer.allocate(1);
                    while (!mStopped) {
                        status.clear();
                        // Positional reads and writes leave the channel position alone, so the
                        // reader and writer channels do not disturb each other.
                        if (reader.read(status, 0) == 1 && status.get(0) == STATUS_WRITTEN) {
                            // A fresh buffer for each frame, because its array goes to the
                            // callback and must not be overwritten by the next frame.
                            ByteBuffer frame = ByteBuffer.allocate(size);
                            // Reads at 1 plus the bytes copied so far until size bytes are in or
                            // read returns 0 or -1; e.g. size 4 copies bytes 1 to 4, and any bytes
                            // left unread stay zero.
                            while (frame.hasRemaining() && reader.read(frame, 1 + frame.position()) > 0) {
                                // read the whole frame
                            }
                            Bundle bundle = new Bundle();
                            bundle.putByteArray(KEY_DATA, frame.array());
                            callback.onEvent(mName, EVENT_FRAME, bundle);
                            // The status is reset only after the callback returns, so the host
                            // cannot overwrite the frame while it is being delivered, and a slow
                            // callback slows the whole stream.
                            writer.write(ByteBuffer.wrap(new byte[]{STATUS_IDLE}), 0);
                        } else {
                            // An interrupt from stop throws here and ends the loop through the
                            // catch.
                            Thread.sleep(POLL_MILLIS);
                        }
                    }
                } catch (Throwable t) {
                    // Reached on stop's interrupt as well as on I/O errors, so this line also
                    // appears on a normal stop.
                    Log.e(TAG, "read " + mName + " stopped", t);
                } finally {
                    try {
                        // Closes only the duplicate taken in read.
                        pfd.close();
                    } catch (Throwable e) {
                        Log.e(TAG, e);
                    }
                }
            }
        }, "LargeChannel-" + mName);
        mThread.start();
    }

    public synchronized void stop() {
        Log.i(TAG, "stop " + mName);
        // Set before the interrupt, so a loop that wakes between checks still sees it.
        mStopped = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
