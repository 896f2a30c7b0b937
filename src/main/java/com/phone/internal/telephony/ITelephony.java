package com.phone.internal.telephony;

/**
 * The part of the phone's hidden telephony interface that ContactsHelper.endCall uses.
 */
public interface ITelephony {
    /**
     * Name and signature must match the phone's hidden interface exactly.
     */
    boolean endCall();
}
