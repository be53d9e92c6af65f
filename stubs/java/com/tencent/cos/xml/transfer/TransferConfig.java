// Stands in for Tencent COS (com.tencent.cos.xml.transfer.TransferConfig), which no registry serves:
// the transfer settings (the stand-in sends every file in one request, so it has none to set).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
