// Stands in for Tencent COS (com.tencent.cos.xml.listener.CosXmlProgressListener), which no registry
// serves: hears the bytes sent so far.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
