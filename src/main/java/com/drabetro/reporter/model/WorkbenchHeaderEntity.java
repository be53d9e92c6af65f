/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.drabetro.reporter.model;

public class WorkbenchHeaderEntity {

}
