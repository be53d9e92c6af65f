package com.drabetro.cloud.kitchen.nickupload;

import java.io.Serializable;

/**
 * Base class of the entries shown in the upload list. It has no properties of its own.
 *   上传列表条目的基类，无额外属性。
 */
public class BaseUploadEntity implements Serializable {
}
