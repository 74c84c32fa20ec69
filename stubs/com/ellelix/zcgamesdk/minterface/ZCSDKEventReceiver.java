// Stand-in for the game SDK's event interface.
package com.ellelix.zcgamesdk.minterface;

import com.ellelix.zcgamesdk.model.SubAccount;

public interface ZCSDKEventReceiver {
    void onZCInitSuccess();
    void onZCInitFailed(String s);
    void onZCLoginSuccess(SubAccount subAccount);
    void onZCLoginFailed(String s);
    void onZCLoginCancel(String s);
    void onZCLogoutSuccess();
    void onZCPaySuccess();
    void onZCPayFailed(String s);
    void onZCPayCancel();
    void onZCSDKExit();
}
