// Stands in for Tencent COS (com.tencent.cos.xml.transfer.TransferState), which no registry serves:
// where an upload task stands.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED, CANCELED
}
