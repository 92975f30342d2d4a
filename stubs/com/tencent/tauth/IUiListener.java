// Stand-in for the QQ open SDK (not served by any registry): how a QQ call answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
