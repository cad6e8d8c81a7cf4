// The OMC service's binder: every screen registers its IAidlCallBack here (BaseActivity) and the
// service answers through it, e.g. with a CLOSE_APP message.
package com.hh.hhomc;

import com.hh.hhomc.IAidlCallBack;

interface IAidlInterface {
    void registerCallBack(IAidlCallBack callBack);
    void unregisterCallBack(IAidlCallBack callBack);
}
