// Stands in for iFlytek's speech SDK (com.iflytek.cloud.InitListener; served by no registry): hears
// that a recogniser is set up.
package com.iflytek.cloud;

public interface InitListener {

    /** 0 when the recogniser is ready. */
    void onInit(int code);
}
