/*
 * Callback that receives an error message when an operation completes.
 */
package com.drabetro.reporter.view;

public interface CompleteListener {
    void onComplete(String errorMessage);
}
