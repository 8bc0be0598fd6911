/*
 * Defines a binder interface for querying and configuring an audio engine, with a stub that
 * receives calls and a proxy that sends them. A client passes an IBinder to asInterface, which
 * returns the same-process object or wraps the binder in a proxy. Each proxy method writes the
 * descriptor token and its arguments into a parcel, sends it with a numeric transaction code, and
 * reads back the result. On the receiving side, onTransact checks the token, unpacks the arguments
 * in the same order, calls the concrete implementation and writes the reply.
 */
package app.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AudioEngine extends IInterface {
	List getSupportedFeatures() throws RemoteException;

	boolean isFeatureSupported(int index) throws RemoteException;

	void setParameter(String key, String value) throws RemoteException;
	 abstract class AudioEngineStub extends Binder implements AudioEngine {
		public static final String DESCRIPTOR = "com.huawei.multimedia.audioengine.IHwAudioEngine";
		public static final int TRANSACTION_getSupportedFeatures = 1;
		public static final int TRANSACTION_isFeatureSupported = 2;
		/**
		 * The proxy and onTransact must use the same code for each method; renumbering only one
		 * side sends calls to the wrong method.
		 */
		public static final int TRANSACTION_setParameter = 3;

		public AudioEngineStub() {
			// Registering the descriptor lets queryLocalInterface on this binder return this
			// object, so same-process callers skip parceling.
			attachInterface(this, "com.huawei.multimedia.audioengine.IHwAudioEngine");
		}

		public static AudioEngine asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iinterface = binder.queryLocalInterface("com.huawei.multimedia.audioengine.IHwAudioEngine");
			// A null local interface, or one of another type, means the binder lives elsewhere, so
			// calls go through a proxy.
			if (iinterface == null || !(iinterface instanceof AudioEngine)) {
				return new AudioEngineProxy(binder);
			}
			return (AudioEngine) iinterface;
		}

		@Override
		public IBinder  asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, android.os.Parcel  _reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_getSupportedFeatures:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioEngine");
				List _result = getSupportedFeatures();
				_reply.writeNoException();
				_reply.writeList(_result);
				return true;

			case TRANSACTION_isFeatureSupported:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioEngine");
				// The boolean reply travels as an int, 1 or 0, which the proxy turns back into a
				// boolean by testing for nonzero.
				boolean _result2 = isFeatureSupported(data.readInt());
				_reply.writeNoException();
				_reply.writeInt(_result2 ? 1 : 0);
				return true;

			case TRANSACTION_setParameter:
				data.enforceInterface("com.huawei.multimedia.audioengine.IHwAudioEngine");
				setParameter(data.readString(), data.readString());
				_reply.writeNoException();
				return true;

			// For this code the reply holds only the descriptor string, with no exception header.
			case 1598968902:
				_reply.writeString("com.huawei.multimedia.audioengine.IHwAudioEngine");
				return true;
			}
			// Unknown codes go to the base Binder handling.
			return super.onTransact(code, data, _reply, flags);
		}

		 public static class AudioEngineProxy implements AudioEngine {
			public IBinder remote;

			public AudioEngineProxy(IBinder  iBinder) {
				remote = iBinder;
			}

			@Override
			public IBinder  asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return "com.huawei.multimedia.audioengine.IHwAudioEngine";
			}

			@Override
			public List getSupportedFeatures() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				List result = null;
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
					remote.transact(TRANSACTION_getSupportedFeatures, data, reply, 0);
					// readException rethrows an exception written by the remote side before the
					// result is read; the finally block recycles both parcels either way.
					reply.readException();
					result = reply.readArrayList(getClass().getClassLoader());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean isFeatureSupported(int feature) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean result  = false;
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
					data.writeInt(feature);
					remote.transact(TRANSACTION_isFeatureSupported, data, reply, 0);
					reply.readException();
					 result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void setParameter(String key, String value) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
					data.writeString(key);
					data.writeString(value);
					remote.transact(TRANSACTION_setParameter, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
