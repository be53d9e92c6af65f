// Stands in for Tencent COS (com.tencent.cos.xml.transfer.TransferStateListener), which no registry
// serves: hears each change of an upload task's state.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {

    void onStateChanged(TransferState state);
}
