/*
 * Links app and service through shared memory. The sending side calls createMemoryFile, fills the
 * file, then calls getParcelFileDescriptor and hands that descriptor over. The receiving side
 * calls openMemoryFile on a descriptor it was given and reads or writes through the usual
 * MemoryFile streams. It closes the result when it is done.
 */
package com.alipay.zoloz.smile2pay.camera;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Shared memory between this app and the smile service: a MemoryFile the app fills and hands over
 * as a descriptor (feature lists), and a MemoryFile over a descriptor the service hands over
 * (camera frames).
 */
public final class MemoryFileHelper {

    private MemoryFileHelper() {
    }

    public static MemoryFile createMemoryFile(String name, int length) throws IOException {
        // Allocates length bytes of anonymous shared memory; name only labels the region.
        return new MemoryFile(name, length);
    }

    /**
     * A duplicate of the MemoryFile's descriptor, which the receiving side may close on its own.
     */
    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) throws Exception {
        // getFileDescriptor is a hidden MemoryFile method reached by reflection; where it is
        // missing or blocked, the exception goes to the caller.
        Method getFileDescriptor = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        getFileDescriptor.setAccessible(true);
        FileDescriptor fd = (FileDescriptor) getFileDescriptor.invoke(memoryFile);
        // The MemoryFile keeps its own descriptor, so the caller still closes memoryFile itself.
        return ParcelFileDescriptor.dup(fd);
    }

    /**
     * Opens the shared memory behind pfd as a MemoryFile of length bytes. Its streams read and
     * write that memory at their offsets, so both processes see each other's writes. prot names
     * the access the caller needs (PROT_READ and/or PROT_WRITE); the mode pfd was opened with is
     * what grants it.
     */
    public static MemoryFile openMemoryFile(ParcelFileDescriptor pfd, int length, int prot) throws IOException {
        return new SharedMemoryFile(pfd.getFileDescriptor(), length);
    }

    /**
     * The MemoryFile streams go through readBytes and writeBytes, which this class turns into
     * positioned reads and writes on the shared descriptor; the superclass region only gives the
     * streams their length.
     */
    private static final class SharedMemoryFile extends MemoryFile {
        /**
         * Two channels over one descriptor. Positioned reads and writes do not move the channel
         * position, so they never disturb each other's offsets.
         */
        private final FileChannel mReader;
        private final FileChannel mWriter;

        SharedMemoryFile(FileDescriptor fd, int length) throws IOException {
            super(null, length);
            // Both streams wrap fd itself, so their channels act on the same descriptor that pfd
            // holds.
            mReader = new FileInputStream(fd).getChannel();
            mWriter = new FileOutputStream(fd).getChannel();
        }

        @Override
        public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
            // srcOffset is the position in shared memory and destOffset the index in buffer. The
            // count returned can be below count near the end, or -1 past it.
            return mReader.read(ByteBuffer.wrap(buffer, destOffset, count), srcOffset);
        }

        @Override
        public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
            // The roles are the reverse of readBytes: srcOffset indexes buffer and destOffset is
            // the position in shared memory.
            mWriter.write(ByteBuffer.wrap(buffer, srcOffset, count), destOffset);
        }

        /**
         * Also closes the shared descriptor, as closing a MemoryFile closes its own.
         */
        @Override
        public void close() {
            // Releases the superclass region before the channels.
            super.close();
            try {
                mReader.close();
                mWriter.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }
}
