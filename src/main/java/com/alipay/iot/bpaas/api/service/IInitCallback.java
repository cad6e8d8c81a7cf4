/*
 * Binder interface that reports the outcome of initialization back to a caller: either success, or
 * failure with a sub-code and a message. Stub is the receiving side, which unpacks incoming
 * transactions and calls onSuccess or onFail. Proxy is the sending side, which marshals the same
 * arguments into a one-way transaction. asInterface picks between them and returns the local
 * object directly when the binder lives in the same process.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInitCallback extends IInterface

{
	public static abstract class Stub extends Binder implements IInitCallback

	{
		private static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IInitCallback";

		static final int TRANSACTION_onSuccess = 1;

		static final int TRANSACTION_onFail = 2;

		public Stub()

		{
			this.attachInterface(this,"com.alipay.iot.bpaas.api.service.IInitCallback");
		}

		public static IInitCallback asInterface(IBinder obj)

		{
			if (obj == null)

			{
				return null;
			}

			// A non-null local interface means the binder belongs to this process, so calls go
			// straight to the object without marshalling.
			IInterface iin = obj.queryLocalInterface("com.alipay.iot.bpaas.api.service.IInitCallback");

			if ((iin != null) && (iin instanceof IInitCallback))

			{
				return (IInitCallback)iin;
			}

			return new Proxy(obj);
		}

		public IBinder asBinder()

		{
			return this;
		}

		public boolean onTransact(int code,Parcel data,Parcel reply,int flags)
				throws RemoteException

		{
			String descriptor = "com.alipay.iot.bpaas.api.service.IInitCallback";

			switch (code)

			{
				case INTERFACE_TRANSACTION:

					reply.writeString(descriptor);

					return true;

				case TRANSACTION_onSuccess:

					// Rejects data whose interface token does not match the descriptor that Proxy
					// writes first.
					data.enforceInterface(descriptor);

					onSuccess();

					return true;

				case TRANSACTION_onFail:

					data
							.enforceInterface(descriptor);

					// Strings are read in the order Proxy.onFail writes them: sub-code first, then
					// message.
					String subCode = data.readString();
					String message = data.readString();

					onFail(subCode,message);

					return true;
			}

			return super.onTransact(code,data,reply,flags);
		}

		private static class Proxy implements IInitCallback

		{
			private IBinder mRemote;

			Proxy(IBinder remote)

			{
				this.mRemote = remote;
			}

			public IBinder asBinder()

			{
				return this.mRemote;
			}

			public String getInterfaceDescriptor()

			{
				return "com.alipay.iot.bpaas.api.service.IInitCallback";
			}

			public void onSuccess()
					throws RemoteException

			{
				Parcel _data = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.alipay.iot.bpaas.api.service.IInitCallback");

					// Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply
					// parcel is needed; code 1 matches TRANSACTION_onSuccess.
					this.mRemote.transact(1,_data,null,1);
				} finally {
					_data.recycle();
				}
			}

			public void onFail(String subCode,String message)
					throws RemoteException

			{
				Parcel _data = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.alipay.iot.bpaas.api.service.IInitCallback");

					_data.writeString(subCode);
					_data.writeString(message);

					// One-way call with code 2, which matches TRANSACTION_onFail.
					this.mRemote.transact(2,_data,null,1);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	public abstract void onSuccess()
			throws RemoteException;

	public abstract void onFail(String subCode,String message)
			throws RemoteException;
}
