/*
 * Declares a Binder call that takes three strings and returns a string identifier, with the stub
 * that serves it and the proxy that makes it across processes. asInterface picks the same-process
 * object or a proxy. The proxy writes the interface token and the three arguments, sends code 1,
 * and reads an exception marker and then the result. onTransact reads the arguments back in the
 * same order before calling getOpenId. A single static fallback, set once through setDefaultImpl,
 * answers when the remote does not handle the code.
 */
package heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * HeyTap OpenID Interface
 */
public interface HeytapOpenIdInterface extends IInterface {

    String getOpenId(String packageName, String signature, String purpose) throws RemoteException;

    abstract class HeytapOpenIdStub extends Binder implements HeytapOpenIdInterface {

        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        public HeytapOpenIdStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static HeytapOpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface != null && localInterface instanceof HeytapOpenIdInterface) ? (HeytapOpenIdInterface) localInterface : new HeytapOpenIdProxy(binder);
            }
        }

        public static HeytapOpenIdInterface getDefaultImpl() {
            return HeytapOpenIdProxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        static final int TRANSACTION_getOpenId = 1;

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getOpenId: {
                    data.enforceInterface(DESCRIPTOR);
                    // These reads must follow the order the proxy writes: package name, signature,
                    // purpose. Swapping two would silently pass each value into the wrong
                    // parameter.
                    String packageName = data.readString();
                    String signature = data.readString();
                    String purpose = data.readString();
                    String openid = this.getOpenId(packageName, signature, purpose);
                    reply.writeNoException();
                    reply.writeString(openid);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Keeps only the first non-null fallback; returns false for null or once one is already
         * set.
         */
        public static boolean setDefaultImpl(HeytapOpenIdInterface impl) {
            if (HeytapOpenIdProxy.sDefaultImpl == null && impl != null) {
                HeytapOpenIdProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        private static class HeytapOpenIdProxy implements HeytapOpenIdInterface {

            public static HeytapOpenIdInterface sDefaultImpl;
            private IBinder mRemote;

            HeytapOpenIdProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getOpenId(String packageName, String signature, String purpose) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(purpose);
                    // A false result from transact means the remote did not handle the code; the
                    // same three arguments are then passed to the fallback if one exists.
                    if (!this.mRemote.transact(TRANSACTION_getOpenId, data, reply, 0) && HeytapOpenIdStub.getDefaultImpl() != null) {
                        return HeytapOpenIdStub.getDefaultImpl().getOpenId(packageName, signature, purpose);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    // The parcels are recycled even when readException rethrows an error written
                    // by the remote side.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Returns null both for the identifier and for asBinder, and makes no remote call.
     */
    class HeytapOpenIdDefaultImpl implements HeytapOpenIdInterface {

        @Override
        public String getOpenId(String packageName, String signature, String purpose) throws RemoteException {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
