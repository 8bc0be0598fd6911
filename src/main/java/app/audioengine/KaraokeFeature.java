/*
 * Declares a binder interface for controlling a karaoke audio feature, following the same stub and
 * proxy pattern as the engine interface beside it. asInterface picks the in-process implementation
 * or a KaraokeFeatureProxy. The proxy marshals each call into a parcel with the descriptor token
 * and a transaction code, and the stub's onTransact unpacks it, calls the implementation and
 * writes any int result back. Booleans cross the boundary as ints, and every argument must be read
 * in the order it was written.
 */
package app.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KaraokeFeature extends IInterface {
	void applyEffect(String effect) throws RemoteException;

	int getStatus() throws RemoteException;

	boolean isRunning() throws RemoteException;

	int setMode(boolean mode) throws RemoteException;

	int setOption(String option, int value) throws RemoteException;
	 abstract class KaraokeFeatureStub extends Binder implements KaraokeFeature {
		public static final String DESCRIPTOR = "com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature";
    	 /**
    	  * Codes are assigned out of declaration order; the switch in onTransact matches by value,
    	  * so only the number pairing each method with its proxy call matters.
    	  */
    	 public static final int TRANSACTION_applyEffect = 5;
    	 public static final int TRANSACTION_getStatus = 3;
    	 public static final int TRANSACTION_isRunning = 1;
		 public static final int TRANSACTION_setMode = 2;
		 public static final int TRANSACTION_setOption = 4;
		public KaraokeFeatureStub() {
			// Attaching the descriptor makes queryLocalInterface return this stub for callers in
			// the same process.
			attachInterface(this, "com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
		}

		public static KaraokeFeature asInterface(IBinder  binder) {
			if (binder == null) {
				return null;
			}
			IInterface iinterface = binder.queryLocalInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
			// Any other result, including null, means a remote binder that needs a proxy wrapper.
			if (iinterface == null || !(iinterface instanceof KaraokeFeature)) {
				return new KaraokeFeatureProxy(binder);
			}
			return (KaraokeFeature) iinterface;
		}

		@Override
		public IBinder  asBinder() {
			return this;
		}


		@Override
		public boolean onTransact(int code, Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_applyEffect:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
				// applyEffect returns nothing, so the reply holds only the no-exception marker.
				applyEffect(data.readString());
				reply.writeNoException();
				return true;

			case TRANSACTION_getStatus:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
				int state = getStatus();
				reply.writeNoException();
				reply.writeInt(state);
				return true;

			case TRANSACTION_isRunning:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
				boolean state2 = isRunning();
				reply.writeNoException();
				// true is sent as 1 and false as 0.
				reply.writeInt(state2?1:0);
				return true;
			case TRANSACTION_setMode:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
				// Any nonzero int becomes true, matching the proxy's 1 or 0 encoding of the mode
				// flag.
				int state1 = setMode(data.readInt()!= 0);
				reply.writeNoException();
				reply.writeInt(state1);
				return true;

			case TRANSACTION_setOption:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
				// Java evaluates arguments left to right, so the string is read before the int,
				// matching the proxy's write order; for example, setOption with a string and 3
				// writes the token, then the string, then 3.
				int state3 = setOption(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(state3);
				return true;

			// For this code the reply carries only the descriptor string, with no exception
			// header.
			case 1598968902:
				reply.writeString("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		 public static class KaraokeFeatureProxy implements KaraokeFeature {
			public IBinder  remote;

			public KaraokeFeatureProxy(IBinder  iBinder) {
				remote = iBinder;
			}

			@Override
			public IBinder  asBinder() {
				return remote;
			}
			@Override
			public void applyEffect(String effect) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
					data.writeString(effect);
					remote.transact(TRANSACTION_applyEffect, data, reply, 0);
					// readException rethrows any exception the implementation reported before the
					// method returns; the finally block recycles both parcels even when transact
					// or readException throws.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return "com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature";
			}

			@Override
			public int getStatus() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int state = 0;
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
					remote.transact(TRANSACTION_getStatus, data, reply, 0);
					reply.readException();
					state = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return state;
			}

			@Override
			public boolean isRunning() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean result2 = false;
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
					remote.transact(TRANSACTION_isRunning, data, reply, 0);
					reply.readException();
					// A nonzero reply int maps to true, the inverse of the stub's 1 or 0 write.
					result2 = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result2;
			}
			@Override
			public int setMode(boolean mode) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int _result = 0;
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
					// The mode flag is encoded as 1 or 0 before sending.
					data.writeInt(mode ? 1 : 0);
					remote.transact(TRANSACTION_setMode, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int setOption(String option, int value) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int _result = 0;
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
					data.writeString(option);
					data.writeInt(value);
					remote.transact(TRANSACTION_setOption, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}


		}
	}
}
