// Stands in for xUtils 2's DbException (com.lidroid.xutils): not served by any registry.
// Written from the app's callers.
package com.lidroid.xutils.exception;

/** A database operation that failed; the cause is the SQLite error. */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
