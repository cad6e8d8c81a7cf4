/*
 * Defines the Binder contract through which the remote service delivers scan results and errors
 * back into this process. Stub receives calls and dispatches them to its subclass, while Proxy
 * sends them to a remote binder. Each method has a fixed transaction code, and Proxy writes the
 * interface token and string arguments in the order onTransact reads them, so both sides must
 * agree on codes and argument order. The four void methods are one-way, so the sender neither
 * waits nor sees exceptions. The two onSyncResult methods block the caller and return a boolean
 * carried as an int in the reply.
 */
package com.alipay.zoloz.scan2pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScan2PayCallback extends IInterface {
    void onResult(String zcode) throws RemoteException;
    void onError(String zcode) throws RemoteException;
    void onErrorV2(String zcode, String extInfo) throws RemoteException;
    boolean onSyncResult(String zcode) throws RemoteException;
    void onResultV2(String zcode, String checkCode) throws RemoteException;
    boolean onSyncResultV2(String zcode, String checkCode) throws RemoteException;

    /**
     * ZolozScan subclasses this. Attaching itself under DESCRIPTOR lets asInterface hand back the
     * object directly when caller and callback share a process.
     */
    abstract class Stub extends Binder implements IScan2PayCallback {
        private static final java.lang.String DESCRIPTOR = "com.alipay.zoloz.scan2pay.service.IScan2PayCallback";
        /**
         * Codes run from FIRST_CALL_TRANSACTION upward by one; a peer using different numbers
         * would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onErrorV2 = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onSyncResult = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onResultV2 = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onSyncResultV2 = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder whose local interface is this type is returned as
         * is. Any other binder is wrapped in a Proxy that marshals each call.
         */
        public static IScan2PayCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof IScan2PayCallback) {
                return (IScan2PayCallback)iinterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Same text as DESCRIPTOR; enforceInterface compares it with the token at the head of
            // each call and throws on mismatch.
            java.lang.String des = "com.alipay.zoloz.scan2pay.service.IScan2PayCallback";
            switch (code) {
                // Answers a descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(des);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(des);
                    // Strings are read in the order Proxy wrote them. The zcode, extInfo and res
                    // locals are declared in the first case that needs them and reused in later
                    // cases.
                    String zcode = data.readString();
                    onResult(zcode);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(des);
                    zcode = data.readString();
                    onError(zcode);
                    return true;
                case TRANSACTION_onErrorV2:
                    data.enforceInterface(des);
                    zcode = data.readString();
                    String extInfo = data.readString();
                    onErrorV2(zcode, extInfo);
                    return true;
                case TRANSACTION_onSyncResult:
                    data.enforceInterface(des);
                    zcode = data.readString();
                    boolean res = onSyncResult(zcode);
                    // writeNoException must come before the result so Proxy's readException can
                    // check the reply header before readInt.
                    reply.writeNoException();
                    // Example: true is written as 1 and false as 0; Proxy maps any non-zero int
                    // back to true.
                    reply.writeInt((res ? 1 : 0));
                    return true;
                case TRANSACTION_onResultV2:
                    data.enforceInterface(des);
                    zcode = data.readString();
                    extInfo = data.readString();
                    onResultV2(zcode, extInfo);
                    return true;
                case TRANSACTION_onSyncResultV2:
                    data.enforceInterface(des);
                    zcode = data.readString();
                    extInfo = data.readString();
                    res = onSyncResultV2(zcode, extInfo);
                    reply.writeNoException();
                    reply.writeInt((res ? 1 : 0));
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Marshals calls for a binder with no local IScan2PayCallback. Each method takes Parcels
         * from a pool and returns them in finally, even when transact throws.
         */
        private static class Proxy implements IScan2PayCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(String paraZcode) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(paraZcode);
                    // FLAG_ONEWAY with no reply Parcel means transact returns without waiting for
                    // the receiver to run onResult.
                    mRemote.transact(Stub.TRANSACTION_onResult, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onError(String paraZcode) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(paraZcode);
                    mRemote.transact(Stub.TRANSACTION_onError, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onErrorV2(String zcode, String extInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(zcode);
                    parcel.writeString(extInfo);
                    mRemote.transact(Stub.TRANSACTION_onErrorV2, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public boolean onSyncResult(String paraZcode) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                // A reply Parcel and flags 0 make this call block until the receiver's
                // onSyncResult has returned.
                Parcel reply = Parcel.obtain();
                boolean res;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(paraZcode);
                    mRemote.transact(TRANSACTION_onSyncResult, parcel, reply, 0);
                    // Rethrows any exception the Stub recorded in the reply header, before the
                    // boolean is read.
                    reply.readException();
                    res = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return res;
            }

            @Override
            public void onResultV2(String zcode, String check) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(zcode);
                    parcel.writeString(check);
                    mRemote.transact(Stub.TRANSACTION_onResultV2, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public boolean onSyncResultV2(String zcode, String check) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean res;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(zcode);
                    parcel.writeString(check);
                    // Same blocking call as onSyncResult, with the check string written second as
                    // onTransact expects.
                    mRemote.transact(TRANSACTION_onSyncResultV2, parcel, reply, 0);
                    reply.readException();
                    // Any non-zero int becomes true, matching the 1 the Stub writes for true.
                    res = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return res;
            }
        }
    }
}
