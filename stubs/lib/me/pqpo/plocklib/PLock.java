/*
 * Stand-in for the native cross-process lock library me.pqpo.plocklib (no registry serves it): a
 * PLock is an exclusive lock on a file, here a FileChannel lock, held between lock() and unlock().
 * Only the members ZolozCamera calls.
 */
package me.pqpo.plocklib;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

public class PLock {
    private static PLock sDefault;

    private final String mFile;
    // A FileChannel lock is held per process; threads of this process take turns here first.
    private final ReentrantLock mThreadLock = new ReentrantLock();
    private FileChannel mChannel;
    private FileLock mFileLock;

    public PLock(String file) {
        mFile = file;
    }

    public static void setDefault(PLock pLock) {
        sDefault = pLock;
    }

    /**
     * Blocks until this process holds the lock on the file; false when the file cannot be locked.
     */
    public boolean lock() {
        mThreadLock.lock();
        try {
            if (mChannel == null) {
                mChannel = new RandomAccessFile(mFile, "rw").getChannel();
            }
            mFileLock = mChannel.lock();
            return true;
        } catch (IOException e) {
            mThreadLock.unlock();
            return false;
        }
    }

    public boolean unlock() {
        if (!mThreadLock.isHeldByCurrentThread()) {
            return false;
        }
        try {
            if (mFileLock != null) {
                mFileLock.release();
                mFileLock = null;
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            mThreadLock.unlock();
        }
    }
}
