// Stand-in for the QQ Connect SDK's IUiListener: the sign-in answer.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
