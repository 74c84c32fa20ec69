/*
 * Hosts a web game in a WebView and ties it to the ZCProxy SDK for login, payment, role reporting
 * and exit. onCreate sets up the WebView and its JavaScript bridge, reads configuration from
 * string resources, then starts the SDK. A successful SDK init triggers login, and a successful
 * login stores the uid and loads the game URL built from it. The page then calls back through the
 * bridge to pay, report role data or force a logout. Lifecycle, permission and back events are
 * forwarded to ZCProxy.
 */
package com.ellelix.kepansdkdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ellelix.zcgamesdk.ZCProxy;
import com.ellelix.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.ellelix.zcgamesdk.model.GameRoleInfo;
import com.ellelix.zcgamesdk.model.PayInfo;
import com.ellelix.zcgamesdk.model.SubAccount;
import com.ellelix.zcgamesdk.util.Logger;
import com.ellelix.zcgamesdk.util.ToastView;

public class DemoActivity extends Activity {
	
    private static String TAG = "DemoActivity";
    private Activity activity = this;

    private WebView webView;
    private ImageView gameBgImageView;

    /**
     * These defaults are replaced by initData from string resources before initSdk passes appid
     * and appkey to ZCProxy.init.
     */
    private String appid = "YOUR_APP_ID";
    private String appkey = "YOUR_APP_KEY";
    private String appName = "不思议地下城(满V版)";
    /**
     * Null until initData runs, and read by the bridge's pay method when each order is built.
     */
    private String zy_pay_notify_url;

    /**
     * Written by onZCLoginSuccess; loadGame does nothing while it is null or empty.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_main);
        // The order matters: the WebView must exist before login can load the game, and initData
        // must fill appid and appkey before initSdk hands them to the SDK.
        initView();
        initData();
        initSdk();

    }
    private void initData(){
        appid = getString(R.string.appid);
        appkey = getString(R.string.appkey);
        appName = getString(R.string.zy_app_name);
        zy_pay_notify_url = getString(R.string.zy_pay_notify_url);
    }
    private void initView() {
        gameBgImageView = findViewById(R.id.gameBg);
        //加载游戏
        webView = findViewById(R.id.root_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//允许js代码
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口
        settings.setDomStorageEnabled(true);//设置适应localStorage，否则LocalStorage不能存储数据
        settings.setDisplayZoomControls(true);//设置是否显示缩放控件，如果是true，则会显示＋、－
        settings.setDefaultTextEncodingName("UTF-8");//设置页面编码格式为“UTF-8”，防止出现“替换字符”等乱码情况或者其他意想不到的乱码。
        settings.setEnableSmoothTransition(true);//如果为true，webkit会尝试为缩放和滚动 操作选择一个平滑模式。不需要加载额外的内容。
        settings.setGeolocationEnabled(true);//设置是否允许webview使用定位服务
        settings.setLoadsImagesAutomatically(true);//是否自动加载图片
        settings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        settings.setNeedInitialFocus(true);//当webview调用requestFoucs时为webview设置节点
        settings.setSupportMultipleWindows(true);//是否支持多窗体
        settings.setSupportZoom(true);//是否支持缩放
        settings.setUseWideViewPort(true);//是否支持viewport宽度设置
        settings.setBuiltInZoomControls(true);//使用内置缩放机制
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            settings.setMediaPlaybackRequiresUserGesture(false);//设置多媒体的视频播放是否需要用户手动操作
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            settings.setSafeBrowsingEnabled(true);//启用安全浏览
        }
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);//硬件加速，使动画更为流畅。
        // Exposed to page scripts under the name "android", so the game calls android.pay(...),
        // android.upload(...) and android.logout(); only methods marked @JavascriptInterface are
        // reachable.
        webView.addJavascriptInterface(new Object() {//所有js调用本地方法的代码放在这里面，需要注解“@JavascriptInterface”
            @JavascriptInterface
            public void pay(String project, String money, String order, String cproleid, String nickname, String server, String level, String goodsId) {
                // Maps the page's order fields onto PayInfo: the server value fills both zone and
                // zone_id, the quantity is always "1", and the callback is the notify URL loaded
                // in initData.
                PayInfo payInfo = new PayInfo();
                payInfo.setZone(server);
                payInfo.setZone_id(server);
                payInfo.setRole(nickname);
                payInfo.setRole_id(cproleid);
                payInfo.setOrder(order);
                payInfo.setOrder_amount(money);
                payInfo.setProduct_id(goodsId);
                payInfo.setProduct_name(project);
                payInfo.setProduct_quantity("1");
                payInfo.setCallback(zy_pay_notify_url);
                // Bridge methods are invoked off the UI thread, so the SDK call is posted to the
                // UI thread; payInfo is effectively final, which lets the Runnable capture it.
                DemoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZCProxy.startPay(DemoActivity.this, payInfo);
                    }
                });
            }
            //上报角色数据
            @JavascriptInterface
            public void upload(String type,String level,String player_id,String nickname,String server) {
                Log.w(TAG, "upload-->" + nickname + "-->"  + level);
                // Builds the role report from the page's values, using the resource app name as
                // the game name and the server for both zone fields.
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setRole(nickname);
                gameRoleInfo.setRole_id(player_id);
                gameRoleInfo.setGame_name(appName);
                gameRoleInfo.setZone(server);
                gameRoleInfo.setZone_id(server);
                gameRoleInfo.setRole_level(level);
                // The balance is always reported as "0" regardless of what the page sends.
                gameRoleInfo.setBalance("0");//游戏币 select your coin
                DemoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZCProxy.reportRoleInfo(DemoActivity.this,gameRoleInfo);
                    }
                });
            }
            //js调用这个方法把webview中游戏退出
            @JavascriptInterface
            public void logout() {
                Log.w(TAG, "logout--------------->");
                DemoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // The dialog cannot be cancelled, so the only way out is the button, which
                // finishes the activity and then ends the whole process with System.exit.
                new AlertDialog.Builder(DemoActivity.this).setCancelable(false).setTitle("温馨提示").
                        setMessage("您的账号在其他设备上登录,点击确定退出游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        DemoActivity.this.finish();
                        System.exit(0);
                    }
                }).show();
                    }
                });
            }
        }, "android");
    }

    private void initSdk() {
        Logger.enabled(true);//显示android log
        ZCProxy.setEnforceAuth(false);
        ZCProxy.misShowSwitchAccountBtn(true);
        // The orientation resource is parsed as an integer: "0" selects sensor portrait and any
        // other number, such as "1", selects sensor landscape.
        String ori = getString(R.string.zy_app_orientation);
        int ori_num = Integer.parseInt(ori);
        ZCProxy.init(this, appid, appkey, ori_num == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                new ZCSDKEventReceiver() {
                    @Override
                    public void onZCInitSuccess() {//到用户登录
                        DemoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sdkLogin();
                            }
                        });
                    }

                    @Override
                    public void onZCInitFailed(String s) {
                    }

                    @Override
                    public void onZCLoginSuccess(SubAccount subAccount) {
                        // The uid is stored before the hop to the UI thread so that loadGame reads
                        // the new value.
                        uid = subAccount.getId();
                        DemoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadGame();
                            }
                        });
                    }

                    @Override
                    public void onZCLoginFailed(String s) {
                        ToastView.makeText(DemoActivity.this, "登录失败:" + s);

                    }

                    @Override
                    public void onZCLoginCancel(String s) {
                        ToastView.makeText(DemoActivity.this, "取消登录");
                    }

                    @Override
                    public void onZCLogoutSuccess() {
                        ToastView.makeText(DemoActivity.this, "退出登录");
                        DemoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sdkLogin();
                            }
                        });
                    }

                    @Override
                    public void onZCPaySuccess() {
                        ToastView.makeText(DemoActivity.this, "支付成功");
                    }

                    @Override
                    public void onZCPayFailed(String s) {
                        ToastView.makeText(DemoActivity.this, "支付失败");
                    }

                    @Override
                    public void onZCPayCancel() {
                        ToastView.makeText(DemoActivity.this, "已取消支付");
                    }

                    @Override
                    public void onZCSDKExit() {
                        System.exit(0);
                    }
                });
    }

    private void sdkLogin() {
        ZCProxy.startLogin(this);

    }

    private void sdkLogout() {
        ZCProxy.exitLogin(this);
    }

    private void exitApp(){
        ZCProxy.exitApp(this);
    }
    private void loadGame(){
        // With uid "42" and appid "7" the URL is the resource base URL followed by
        // "?uid=42&appid=7"; both values are appended as they are, without encoding.
        if(!TextUtils.isEmpty(uid)){
            String baseUrl = getString(R.string.zy_app_url);
            String url = baseUrl + "?uid=" + uid + "&appid=" + appid;
            Log.w(TAG,"url--->"+ url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onRestart() {
        // Each lifecycle callback runs the framework's work first and then tells ZCProxy, keeping
        // the SDK's state in step with the activity.
        super.onRestart();
        ZCProxy.onZCRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZCProxy.onZCResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZCProxy.onZCPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZCProxy.onZCStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZCProxy.onZCDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed here and handed to exitApp, so the framework's default back
        // handling is not started from this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission results are passed on unchanged so that the SDK can react to permissions
        // it requested itself.
        ZCProxy.onZCRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished by default; the SDK
        // alone decides what happens.
        ZCProxy.onZCBackPressed(this);
    }
}
