/*
 * Defines a two-method Binder interface and its IPC plumbing. On the service side, onTransact
 * unpacks each call by transaction code, dispatches it to register or getSupportCode, and writes
 * back an int result. asInterface gives callers either the local object in the same process or a
 * proxy. The proxy marshals the same arguments into Parcels and sends them through transact. When
 * transact reports that a code was not handled, the proxy falls back to a static default
 * implementation if one is set.
 */
package app.sellarel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KaraokeService extends IInterface {

	/**
	 * Default implementation for KaraokeService.
	 */
	class DefaultKaraokeService implements KaraokeService{

		/**
		 * Has no binder and answers every call with 0, so a fallback installed through
		 * setDefaultImpl reports 0 rather than failing.
		 */
		@Override public IBinder asBinder() {
			return null;
		}

		@Override public int register(IBinder b, String callingPackage) throws RemoteException {
			return 0;
		}

		@Override public int getSupportCode(String cutPackageName) throws RemoteException {
			return 0;
		}
	}

	int register(IBinder b, String callingPackage) throws RemoteException;

	int getSupportCode(String cutPackageName) throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class KaraokeServiceStub extends Binder implements KaraokeService {

		public static final String DESCRIPTOR = "com.coloros.ocs.sellarel.IKaraokeService";

		/**
		 * Codes start at FIRST_CALL_TRANSACTION and must match between the dispatching side and
		 * the proxy. Renumbering one side breaks dispatch.
		 */
		public static final int TRANSACTION_register=(IBinder.FIRST_CALL_TRANSACTION + 0);

		public static final int TRANSACTION_getSupportCode=(IBinder.FIRST_CALL_TRANSACTION + 1);

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public KaraokeServiceStub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
			// caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.coloros.ocs.sellarel.IKaraokeService interface,
		 * generating a proxy if needed.
		 */
		public static KaraokeService asInterface(IBinder obj){
			if (obj==null){
				return null;
			}
			// queryLocalInterface returns the object itself only in its own process, so calls
			// there skip parceling. Other processes get a proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof KaraokeService))) {
				return ((KaraokeService)iin);
			}
			return new KaraokeServiceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION asks for the interface name. Answering with DESCRIPTOR lets
			// clients check which interface the remote binder serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
				}
			case TRANSACTION_register: {
				// enforceInterface checks the token the proxy wrote with writeInterfaceToken. The
				// reads must follow the proxy's write order: binder first, then string.
				data.enforceInterface(DESCRIPTOR);
				IBinder b1 = data.readStrongBinder();
				String _arg1 = data.readString();
				int _result = this.register(b1,_arg1);
				// writeNoException comes before the result, so the proxy's readException finds no
				// error and can then read the int.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
				}
			case TRANSACTION_getSupportCode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = this.getSupportCode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
				}
			default: {
				// Codes not listed here go to Binder's own handling.
				return super.onTransact(code, data, reply, flags);
				}
			}
		}


		public static class KaraokeServiceProxy implements KaraokeService {
			public IBinder remote;
			public KaraokeServiceProxy(IBinder remote){
				this.remote=remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int register(IBinder b, String callingPackage) throws RemoteException
            {
                // Both Parcels come from a pool and are returned in finally, including when the
                // fallback branch returns early.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(b);
                    _data.writeString(callingPackage);
                    boolean _status = this.remote.transact(TRANSACTION_register, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default is set, the call goes to the default instead of
                    // reading a reply.
                    if (!_status&&getDefaultImpl()!=null){
                        return getDefaultImpl().register(b,callingPackage);
                    }
                    // readException rethrows an exception the service wrote. Otherwise the int
                    // result follows.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

			@Override public int getSupportCode(String cutPackageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cutPackageName);
                    // Same sequence as register, with a single string argument.
                    boolean _status = this.remote.transact(TRANSACTION_getSupportCode, _data, _reply, 0);
                    if (!_status&&getDefaultImpl()!=null){
                        return getDefaultImpl().getSupportCode(cutPackageName);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

			/**
			 * A default implementation.
			 */
			public static KaraokeService sDefaultImpl;
		}
			/**
			 * Sets the fallback implementation, only if none is set yet.
			 */
			public static boolean setDefaultImpl(KaraokeService impl) {
				// Accepts only the first non-null implementation. Later calls return false and
				// leave it unchanged.
				if (KaraokeServiceProxy.sDefaultImpl == null&&impl!=null) {
					KaraokeServiceProxy.sDefaultImpl = impl;
					return true;
				}
				return false;
			}
			/**
			 * Obtain an instance of another implementation.
			 */
			public static KaraokeService getDefaultImpl() {
				return KaraokeServiceProxy.sDefaultImpl;
			}
		}
}
