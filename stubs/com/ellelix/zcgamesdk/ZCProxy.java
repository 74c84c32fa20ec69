// Stand-in for the game SDK: sign-in and billing are local dialogs, reports go to the log.
package com.ellelix.zcgamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.ellelix.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.ellelix.zcgamesdk.model.GameRoleInfo;
import com.ellelix.zcgamesdk.model.PayInfo;
import com.ellelix.zcgamesdk.model.SubAccount;
import com.ellelix.zcgamesdk.util.Logger;

import java.util.Arrays;

public class ZCProxy {
    private static ZCSDKEventReceiver receiver;
    private static boolean enforceAuth;
    private static boolean showSwitchAccountBtn;
    // The billing stand-in answers unpaid; nothing here ever sets it.
    private static boolean paid;

    public static void setEnforceAuth(boolean enforce) {
        enforceAuth = enforce;
    }

    public static void misShowSwitchAccountBtn(boolean show) {
        showSwitchAccountBtn = show;
    }

    public static void init(Activity activity, String appid, String appkey, int orientation, ZCSDKEventReceiver eventReceiver) {
        receiver = eventReceiver;
        activity.setRequestedOrientation(orientation);
        Logger.d("init appid=" + appid + " enforceAuth=" + enforceAuth);
        receiver.onZCInitSuccess();
    }

    public static void startLogin(Activity activity) {
        final EditText name = new EditText(activity);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = name.getText().toString().trim();
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    receiver.onZCLoginCancel("用户取消登录");
                } else if (TextUtils.isEmpty(id)) {
                    receiver.onZCLoginFailed("账号不能为空");
                } else {
                    Logger.d("login uid=" + id);
                    receiver.onZCLoginSuccess(new SubAccount(id));
                }
            }
        };
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("登录").setView(name)
                .setPositiveButton("登录", listener).setNegativeButton("取消", listener).show();
    }

    public static void exitLogin(Activity activity) {
        receiver.onZCLogoutSuccess();
    }

    public static void startPay(Activity activity, PayInfo payInfo) {
        Logger.d("pay " + payInfo);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    receiver.onZCPayCancel();
                } else if (paid) {
                    receiver.onZCPaySuccess();
                } else {
                    receiver.onZCPayFailed("未开通支付");
                }
            }
        };
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("支付").setMessage(payInfo.toString())
                .setPositiveButton("支付", listener).setNegativeButton("取消", listener).show();
    }

    public static void reportRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        Logger.d("role " + roleInfo);
    }

    public static void exitApp(final Activity activity) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    receiver.onZCSDKExit();
                } else {
                    exitLogin(activity);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("退出游戏")
                .setPositiveButton("退出", listener).setNegativeButton("取消", null);
        if (showSwitchAccountBtn) {
            builder.setNeutralButton("切换账号", listener);
        }
        builder.show();
    }

    public static void onZCBackPressed(Activity activity) {
        exitApp(activity);
    }

    public static void onZCRestart() {
        Logger.d("onRestart");
    }

    public static void onZCResume() {
        Logger.d("onResume");
    }

    public static void onZCPause() {
        Logger.d("onPause");
    }

    public static void onZCStop() {
        Logger.d("onStop");
    }

    public static void onZCDestroy() {
        Logger.d("onDestroy");
    }

    public static void onZCRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
