package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * Base of the member (account) answers; FindPasswordEntity adds its fields to it.
 */
public class BaseMemberEntity implements Serializable {
}
