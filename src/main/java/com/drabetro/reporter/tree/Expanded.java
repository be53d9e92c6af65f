/*
 * Runtime field marker; TreeUtils.buildNodes reads the marked Boolean field as the node's initial
 * expanded state.
 */
package com.drabetro.reporter.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expanded {
}
