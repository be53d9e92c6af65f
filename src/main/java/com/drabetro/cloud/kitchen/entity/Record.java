/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class Record implements Serializable {
}
