/*
 * Defines a Binder contract with one call that returns a string identifier, plus the stub and
 * proxy that carry that call across processes. A service extends the stub and implements getDid. A
 * client passes a bound IBinder to asInterface and gets back either the same-process object or a
 * proxy. The proxy writes the interface token, sends code 1 and reads an exception marker then a
 * string, while onTransact does the mirror steps. One process-wide fallback, set once, answers
 * when the remote does not handle the code.
 */
package asus.did;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 华硕OAID Interface
 */
public interface AsusDidInterface extends IInterface {

    String getDid() throws RemoteException;

    abstract class AsusDidStub extends Binder implements AsusDidInterface {

        private static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

        public AsusDidStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. queryLocalInterface yields the object only when a stub
         * registered it with this descriptor in the current process, so same-process callers skip
         * Parcel marshalling; otherwise calls go through a new proxy.
         */
        public static AsusDidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface != null && localInterface instanceof AsusDidInterface) ? (AsusDidInterface) localInterface : new AsusDidProxy(binder);
            }
        }

        public static AsusDidInterface getDefaultImpl() {
            return AsusDidProxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        static final int TRANSACTION_getDid = 1;

        /**
         * Handled codes return true; any other code goes to Binder's default handling. The reply
         * order, no-exception marker then string, is what the proxy reads back, so the two sides
         * must change together.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getDid: {
                    data.enforceInterface(DESCRIPTOR);
                    String did = this.getDid();
                    reply.writeNoException();
                    reply.writeString(did);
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
         * Only the first non-null implementation is kept; a null argument or any later call
         * returns false and leaves it unchanged.
         */
        public static boolean setDefaultImpl(AsusDidInterface impl) {
            if (AsusDidProxy.sDefaultImpl == null && impl != null) {
                AsusDidProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        private static class AsusDidProxy implements AsusDidInterface {
            public static AsusDidInterface sDefaultImpl;
            private IBinder mRemote;

            AsusDidProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getDid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    // transact returns false when the remote did not handle the code; the shared
                    // fallback then answers instead, if one was set.
                    if (!this.mRemote.transact(TRANSACTION_getDid, data, reply, 0) && AsusDidStub.getDefaultImpl() != null) {
                        return AsusDidStub.getDefaultImpl().getDid();
                    }

                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class AsusDidDefaultImpl implements AsusDidInterface {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getDid() throws RemoteException {
            return null;
        }
    }
}
