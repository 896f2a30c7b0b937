package devicestubs;

import android.os.Binder;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;

/**
 * Stand-in for the binder's calling identity, which Robolectric does not clear: clearing makes the
 * app itself the caller and returns a token of the former caller's uid and pid, which restoring
 * puts back, as on a phone.
 */
@Implements(Binder.class)
public class ShadowIdentityBinder extends ShadowBinder {

    @Implementation
    protected static long clearCallingIdentity() {
        long token = ((long) Binder.getCallingUid() << 32) | (Binder.getCallingPid() & 0xffffffffL);
        setCallingUid(Process.myUid());
        setCallingPid(Process.myPid());
        return token;
    }

    @Implementation
    protected static void restoreCallingIdentity(long token) {
        setCallingUid((int) (token >> 32));
        setCallingPid((int) token);
    }
}
