/*
 * Defines a one-method binder callback, onMessageSuccess, that carries an AppMessageBean. Stub is
 * the receiving side: onTransact checks the interface token, rebuilds the bean from the Parcel and
 * calls the subclass's onMessageSuccess. Proxy is the calling side: it writes the token, a
 * presence flag and the bean, then transacts. asInterface picks between the two, so callers in the
 * same process skip marshalling.
 */
package com.hh.hhomc;

import android.os.IBinder;
import android.os.RemoteException;

public interface IAidlCallBack extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IAidlCallBack {
        /**
         * Interface token that Proxy writes and Stub checks; both sides must use the identical
         * string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.hh.hhomc.IAidlCallBack";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.hh.hhomc.IAidlCallBack interface, generating a
         * proxy if needed.
         */
        public static IAidlCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so the object itself is
            // returned and calls go directly without Parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAidlCallBack))) {
                return ((IAidlCallBack) iin);
            }
            return new IAidlCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMessageSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    com.hh.hhomc.AppMessageBean _arg0;
                    // Reads the presence flag the proxy wrote: 0 means a null argument, and any
                    // other value means the five bean strings follow.
                    if ((0 != data.readInt())) {
                        _arg0 = com.hh.hhomc.AppMessageBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onMessageSuccess(_arg0);
                    // Signals success to the caller, whose readException then returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.hh.hhomc.IAidlCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMessageSuccess(com.hh.hhomc.AppMessageBean appMessageBean)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the bean, or 0 alone for null, matching the flag check
                    // in onTransact.
                    if ((appMessageBean != null)) {
                        _data.writeInt(1);
                        appMessageBean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMessageSuccess, _data,
                            _reply, 0);
                    // transact returns false when the receiving onTransact did not handle the
                    // code. In that case the call goes to the default set through setDefaultImpl,
                    // if there is one, and no reply is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMessageSuccess(appMessageBean);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply; otherwise
                    // it returns normally.
                    _reply.readException();
                }finally {
                    // Both Parcels came from Parcel.obtain and are returned to the pool whether or
                    // not the call threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static IAidlCallBack sDefaultImpl;
        }

        static final int TRANSACTION_onMessageSuccess = 1;

        /**
         * Stores the fallback only once: it returns false if one is already set or if impl is
         * null.
         */
        public static boolean setDefaultImpl(IAidlCallBack impl) {
            if (IAidlCallBack.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IAidlCallBack.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IAidlCallBack getDefaultImpl() {
            return IAidlCallBack.Stub.Proxy.sDefaultImpl;
        }
    }

    public void onMessageSuccess(com.hh.hhomc.AppMessageBean appMessageBean)
            throws android.os.RemoteException;


    class Default implements IAidlCallBack {

        @Override
        public void onMessageSuccess(AppMessageBean appMessageBean) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
