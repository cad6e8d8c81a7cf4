/*
 * One callback with no arguments, so a listener learns only that the reader failed, not why.
 */
package com.quanetia.android.biometric.module.idcard;

/**
 * Told when the reader stops answering (dead link, bad frames).
 */
public interface IDCardReaderExceptionListener {
    void OnException();
}
