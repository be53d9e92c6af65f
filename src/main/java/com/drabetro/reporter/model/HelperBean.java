package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * One entry of a dispatch's helper list. No screen reads its fields yet; it is kept Serializable
 * because the entities holding the list are.
 */
public class HelperBean implements Serializable {
}
