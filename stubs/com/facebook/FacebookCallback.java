/* Stand-in for Facebook's Android SDK (Facebook's sign-in service is not rebuilt here). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
