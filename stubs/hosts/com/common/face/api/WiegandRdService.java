package com.common.face.api;

import java.util.Observable;
import java.util.Observer;

/**
 * Stand-in for the TPS970's "wiegandrd" system service (its Wiegand reader), with the members
 * WiegandRd_Utils reaches by reflection. swipe(bits, value) is a card read on the reader: while the
 * reader is open, observers get "<value>;<bits>".
 */
public class WiegandRdService extends Observable {

    private boolean open;

    public int Open() {
        open = true;
        return 0;
    }

    public int Close() {
        open = false;
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void addListener(Observer observer) {
        addObserver(observer);
    }

    public void removeListener(Observer observer) {
        deleteObserver(observer);
    }

    public void swipe(int bits, String value) {
        if (open) {
            setChanged();
            notifyObservers(value + ";" + bits);
        }
    }
}
