/*
 * Describes a Binder service with four calls (a support check, an identifier lookup, a
 * tracking-limit flag and a release step), together with the stub that serves them and the proxy
 * that calls them from another process. Clients turn a bound IBinder into this interface through
 * asInterface. Each proxy method writes the interface token, sends its fixed transaction code,
 * then reads an exception marker and, for queries, a result. The stub's onTransact checks the
 * token, calls the matching method and writes the reply in that same order. All proxies share one
 * static fallback that is used only when the remote does not handle a code.
 */
package bun.msaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * BUN OAID Interface
 */
public interface BunMsaIdInterface extends IInterface {

    boolean isSupported() throws RemoteException;

    void release() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    String getOaid() throws RemoteException;

    abstract class BunMsaIdStub extends Binder implements BunMsaIdInterface {

        private static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";

        public BunMsaIdStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder created in this process by a stub with the same
         * descriptor is returned as is; otherwise a proxy wraps it.
         */
        public static BunMsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface != null && localInterface instanceof BunMsaIdInterface) ? (BunMsaIdInterface) localInterface : new BunMsaIdProxy(binder);
            }
        }

        public static BunMsaIdInterface getDefaultImpl() {
            return BunMsaIdProxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * These are fixed wire values shared with the remote service. The stub switch and each
         * proxy method must use the same number, so renumbering breaks calls; note the numbering
         * does not follow the order the methods are declared in.
         */
        static final int TRANSACTION_isSupported = 1;
        static final int TRANSACTION_getOaid = 2;
        static final int TRANSACTION_isTrackingLimited = 3;
        static final int TRANSACTION_release = 4;

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isSupported: {
                    // enforceInterface rejects a request whose token does not match the descriptor
                    // before any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean supported = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; the proxy maps any
                    // nonzero int back to true.
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    data.enforceInterface(DESCRIPTOR);
                    String oaid = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                }
                case TRANSACTION_isTrackingLimited: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean limited = this.isTrackingLimited();
                    reply.writeNoException();
                    reply.writeInt(limited ? 1 : 0);
                    return true;
                }
                // release writes only the no-exception marker, so its proxy reads no value after
                // readException.
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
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
         * Stores the fallback once: the first non-null argument wins and returns true, while a
         * null or any later call returns false.
         */
        public static boolean setDefaultImpl(BunMsaIdInterface impl) {
            if (BunMsaIdProxy.sDefaultImpl == null && impl != null) {
                BunMsaIdProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        private static class BunMsaIdProxy implements BunMsaIdInterface {
            public static BunMsaIdInterface sDefaultImpl;
            private IBinder mRemote;

            BunMsaIdProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    // If the remote reports the code unhandled and a fallback exists, the answer
                    // comes from the fallback and the reply parcel is never read.
                    if (!this.mRemote.transact(TRANSACTION_isSupported, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupported();
                    } else {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                } finally {
                    // Both parcels came from Parcel.obtain and go back to the pool here, on the
                    // normal path and when readException rethrows.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    if (!this.mRemote.transact(TRANSACTION_release, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().release();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    if (!this.mRemote.transact(TRANSACTION_isTrackingLimited, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isTrackingLimited();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    if (!this.mRemote.transact(TRANSACTION_getOaid, data, reply, 0) && BunMsaIdStub.getDefaultImpl() != null) {
                        return BunMsaIdStub.getDefaultImpl().getOaid();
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

    /**
     * Inert implementation: it reports unsupported, no tracking limit and a null identifier, its
     * release does nothing and asBinder gives null. Because it implements the interface, it can be
     * passed to setDefaultImpl as the fallback.
     */
    class BunMsaIdDefaultImpl implements BunMsaIdInterface {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isSupported() throws RemoteException {
            return false;
        }

        @Override
        public void release() throws RemoteException {

        }

        @Override
        public boolean isTrackingLimited() throws RemoteException {
            return false;
        }

        @Override
        public String getOaid() throws RemoteException {
            return null;
        }
    }
}
