package devicestubs;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the phone's telephony service, which Robolectric lacks: the hidden getITelephony
 * hands in an object that implements the platform's and the project's ITelephony, and whose
 * endCall ends the call, so that the call state goes idle for every listener, as on a phone.
 */
@Implements(TelephonyManager.class)
public class ShadowPhoneTelephonyManager extends ShadowTelephonyManager {
    private static final Set<ShadowPhoneTelephonyManager> listening = new LinkedHashSet<>();

    @Override
    @Implementation
    protected void listen(PhoneStateListener listener, int flags) {
        super.listen(listener, flags);
        listening.add(this);
    }

    @Implementation
    protected static ITelephony getITelephony() {
        ClassLoader loader = com.phone.internal.telephony.ITelephony.class.getClassLoader();
        return (ITelephony) Proxy.newProxyInstance(loader,
                new Class<?>[]{ITelephony.class, com.phone.internal.telephony.ITelephony.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every method but endCall throws here; the phone's service carries them
                        // out.
                        if (!method.getName().equals("endCall")) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        for (ShadowPhoneTelephonyManager phone : listening) {
                            phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
                        }
                        return true;
                    }
                });
    }

    @Resetter
    public static void reset() {
        ShadowTelephonyManager.reset();
        listening.clear();
    }
}
