/*
 * Lists the two cloud services the app can be set to use.
 */
package com.drabetro.cloud.kitchen;

public enum CloudServiceConfig {

    QI_NIU_CLOUD,//七牛云
    TENCENT_CLOUD//腾讯云
    ;
}
