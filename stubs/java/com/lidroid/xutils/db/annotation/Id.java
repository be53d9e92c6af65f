// Stands in for xUtils 2's DB annotations (com.lidroid.xutils): not served by any registry.
// Written from the app's callers for the small SQLite mapper in DbUtils.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a stored field's column (the app puts it on every stored field). A column named "_id" or
 * "id" on an int or long field is the row key that SQLite assigns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
