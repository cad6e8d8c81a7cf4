/*
 * Callback with a swiped card's uid and numeric card type.
 */
package com.common.face.api;

/**
 * Receives a card swipe read by the NFC reader: the card's uid and its type (see NfcRdObserver).
 */
public interface NfcRdlistener {

    void onSwipe(String uid, int type);
}
