/*
 * Declares the reader operations, each addressed by a device index and reporting failure by
 * throwing IDCardReaderException. The ID-card calls cover the SAM (reset, status, id) and the card
 * itself, with readCard filling a caller-supplied IDCardInfo. The IC-card calls read and write MF
 * blocks, the serial number and the version through caller-supplied byte arrays. destroy, unlike
 * the rest, declares no exception.
 */
package com.quanetia.android.biometric.module.idcard;

import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;

/**
 * The reader operations: ID card (SAM reset/status/id, find, select, read) and IC card (MF
 * read/write, serial number, version).
 */
public interface IDCardReaderInterface {
    void open(int index) throws IDCardReaderException;

    void close(int index) throws IDCardReaderException;

    boolean reset(int index) throws IDCardReaderException;

    boolean getStatus(int index) throws IDCardReaderException;

    String getSAMID(int index) throws IDCardReaderException;

    boolean findCard(int index) throws IDCardReaderException;

    boolean selectCard(int index) throws IDCardReaderException;

    boolean readCard(int index, int action, IDCardInfo idCardInfo) throws IDCardReaderException;

    /**
     * The argument order differs from MF_Write: here cardNum comes before the data array, while
     * there dataIn comes before cardNum.
     */
    boolean MF_Read(int index, byte mode, byte blockCount, byte startAddress, byte[] key, byte[] cardNum,
                    byte[] dataCard) throws IDCardReaderException;

    boolean MF_Write(int index, byte mode, byte blockCount, byte startAddress, byte[] key, byte[] dataIn,
                     byte[] cardNum) throws IDCardReaderException;

    boolean MF_GET_SNR(int index, byte mode, byte halt, byte[] cardNum) throws IDCardReaderException;

    boolean Get_VersionNum(int index, byte[] dataVersion) throws IDCardReaderException;

    void destroy();
}
