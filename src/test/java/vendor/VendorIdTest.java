/*
 * Checks the three ends asInterface can meet for each vendor ID interface. A stub of this process
 * comes back as itself. A binder with no local interface gets a proxy whose calls cross parcels to
 * the stub. A binder that handles no call falls back to a default implementation. The stub fields
 * answer with fixed values, or for Heytap with its arguments joined by '|', so each check shows
 * which values made the trip.
 */
package vendor;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import asus.did.AsusDidInterface.AsusDidDefaultImpl;
import asus.did.AsusDidInterface.AsusDidStub;
import bun.msaid.BunMsaIdInterface.BunMsaIdDefaultImpl;
import bun.msaid.BunMsaIdInterface.BunMsaIdStub;
import heytap.openid.HeytapOpenIdInterface.HeytapOpenIdDefaultImpl;
import heytap.openid.HeytapOpenIdInterface.HeytapOpenIdStub;

/** Job 18: the three vendor ID binders, in this process, across parcels and by their default. */
@RunWith(RobolectricTestRunner.class)
public class VendorIdTest {
    final AsusDidStub asus = new AsusDidStub() {
        @Override
        public String getDid() {
            return "did-1";
        }
    };
    final HeytapOpenIdStub heytap = new HeytapOpenIdStub() {
        @Override
        public String getOpenId(String packageName, String signature, String purpose) {
            return packageName + "|" + signature + "|" + purpose;
        }
    };
    /**
     * Set only when release reaches the bun stub, which is the one sign that a call with no return
     * value crossed the proxy.
     */
    boolean released;
    final BunMsaIdStub bun = new BunMsaIdStub() {
        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public boolean isTrackingLimited() {
            return false;
        }

        @Override
        public String getOaid() {
            return "oaid-1";
        }
    };

    /** A binder of another process: no local interface, its calls go through transact. */
    static IBinder remote(final Binder stub) {
        // With no interface attached, queryLocalInterface finds nothing, so asInterface must build
        // a proxy. Each transaction is then handed to the stub's transact, which runs the stub's
        // onTransact on this same thread.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void sameProcessGetsTheStubItself() {
        // The stub is its own local interface, so no proxy is made.
        assertSame(asus, AsusDidStub.asInterface(asus));
        assertSame(heytap, HeytapOpenIdStub.asInterface(heytap));
        assertSame(bun, BunMsaIdStub.asInterface(bun));
        assertNull(AsusDidStub.asInterface(null));
    }

    @Test
    public void anotherProcessGoesThroughTheProxysParcels() throws Exception {
        assertEquals("did-1", AsusDidStub.asInterface(remote(asus)).getDid());
        // The arguments are joined in order, so a swapped or lost argument on the parcel would
        // change this string.
        assertEquals("com.lybf.cq|sig|OUID", HeytapOpenIdStub.asInterface(remote(heytap)).getOpenId("com.lybf.cq", "sig", "OUID"));
        bun.msaid.BunMsaIdInterface proxy = BunMsaIdStub.asInterface(remote(bun));
        assertTrue(proxy.isSupported());
        assertFalse(proxy.isTrackingLimited());
        assertEquals("oaid-1", proxy.getOaid());
        proxy.release();
        assertTrue(released);
    }

    @Test
    public void anUnhandledCallFallsBackToTheDefaultImplementation() throws Exception {
        AsusDidStub.setDefaultImpl(new AsusDidDefaultImpl() {
            @Override
            public String getDid() {
                return "default-did";
            }
        });
        HeytapOpenIdStub.setDefaultImpl(new HeytapOpenIdDefaultImpl() {
            @Override
            public String getOpenId(String packageName, String signature, String purpose) {
                return "default-" + purpose;
            }
        });
        BunMsaIdStub.setDefaultImpl(new BunMsaIdDefaultImpl() {
            @Override
            public boolean isTrackingLimited() {
                return true;
            }
        });
        // The calls below still answer from the first default set, so a second setDefaultImpl does
        // not replace it.
        assertFalse(AsusDidStub.setDefaultImpl(new AsusDidDefaultImpl()));
        // A bare Binder's onTransact returns false for codes it does not know, and the proxies
        // need that false to use the defaults. Nothing is attached to this binder, so the one
        // binder serves all three interfaces.
        Binder unhandled = new Binder();
        assertEquals("default-did", AsusDidStub.asInterface(unhandled).getDid());
        assertEquals("default-OUID", HeytapOpenIdStub.asInterface(unhandled).getOpenId("p", "s", "OUID"));
        assertTrue(BunMsaIdStub.asInterface(unhandled).isTrackingLimited());
    }
}
