/*
 * Holds a single method that always throws NullPointerException when it is called.
 */
package com.drabetro.cloud.kitchen.nickupload;

public class PlaceholderUploader {
    public void notImplemented(){
        throw new NullPointerException();
    }
}
