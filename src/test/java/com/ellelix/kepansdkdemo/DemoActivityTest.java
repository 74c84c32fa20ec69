/*
 * Robolectric tests drive DemoActivity through the sign-in, pay and exit dialogs that ZCProxy
 * raises, and through calls made on the WebView's "android" JavaScript bridge. They then check the
 * loaded URL, the latest toast, the requested orientation, the exit status or the ZCSDK log. Every
 * test starts from an activity freshly set up in launch. Each helper acts and then idles the main
 * looper, so posted callbacks have run before the asserts. The dialog helpers always act on the
 * most recent AlertDialog, so each step must leave the intended dialog on top.
 */
package com.ellelix.kepansdkdemo;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ellelix.zcgamesdk.ZCProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    /**
     * Prefix of the expected game URL: signing in as "alice" is expected to load GAME +
     * "alice&appid=10001".
     */
    private static final String GAME = "http://localhost:8080/game/index.html?uid=";

    /**
     * Kept as well as the activity so lifecycleReachesSdk can drive further lifecycle steps.
     */
    private ActivityController<DemoActivity> controller;
    private DemoActivity activity;

    @Before
    public void launch() {
        // The tests sign in straight after this, so they rely on setup leaving the sign-in dialog
        // as the latest dialog.
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void signInLoadsGameWithUid() {
        signIn("alice");
        assertEquals(GAME + "alice&appid=10001", webView().getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void signInWithEmptyNameOrCancelLoadsNothing() {
        // A blank name is trimmed to empty in ZCProxy's sign-in dialog, which reports a failure,
        // so the toast carries the "账号不能为空" reason.
        signIn(" ");
        assertEquals("登录失败:账号不能为空", getTextOfLatestToast());
        // The first sign-in dialog was closed by the positive click, so a second activity supplies
        // a fresh dialog for the cancel path; webView() below reads this new activity.
        activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        click(BUTTON_NEGATIVE);
        assertEquals("取消登录", getTextOfLatestToast());
        assertNull(webView().getLastLoadedUrl());
    }

    @Test
    public void payFromPage() throws Exception {
        pay("o1", BUTTON_POSITIVE);
        assertEquals("支付失败", getTextOfLatestToast());
        // Only present if Logger was enabled, since Logger.d drops messages otherwise; the "10"
        // argument is not expected to appear in the line.
        assertTrue(sdkLog().contains("order=o1 product=g1/钻石 x1 amount=6 zone=s1/s1 role=bob/r1"
                + " callback=http://localhost:8080/pay/notify"));
        pay("o2", BUTTON_NEGATIVE);
        assertEquals("已取消支付", getTextOfLatestToast());
        // With paid true the positive button takes the success branch instead of onZCPayFailed.
        setPaid(true);
        pay("o3", BUTTON_POSITIVE);
        assertEquals("支付成功", getTextOfLatestToast());
        // Restores the unpaid default for later tests, since the field is static.
        setPaid(false);
    }

    @Test
    public void uploadReportsRole() throws Exception {
        // Of these arguments only "12", "p1", "bob" and "s1" show in the expected line; the game
        // name and balance come from elsewhere.
        callPage("upload", "1", "12", "p1", "bob", "s1");
        assertTrue(sdkLog().contains("role game=演示游戏 zone=s1/s1 role=bob/p1 level=12 balance=0"));
    }

    @Test
    public void logoutFromPageExits() throws Exception {
        callPage("logout");
        assertEquals(0, exitStatus(() -> click(BUTTON_POSITIVE)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccountReloadsGame() {
        signIn("alice");
        activity.onBackPressed();
        // The neutral button exists only if showSwitchAccountBtn was set, and it routes through
        // exitLogin to onZCLogoutSuccess, after which a new sign-in dialog is expected on top.
        click(BUTTON_NEUTRAL);
        assertEquals("退出登录", getTextOfLatestToast());
        signIn("carol");
        assertEquals(GAME + "carol&appid=10001", webView().getLastLoadedUrl());
    }

    @Test
    public void backKeyOpensExitDialog() {
        activity.onBackPressed();
        // The negative button of the exit dialog has no listener, so it only dismisses and the
        // game keeps running.
        click(BUTTON_NEGATIVE);
        assertEquals(0, exitStatus(() -> {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            click(BUTTON_POSITIVE);
        }));
    }

    @Test
    public void lifecycleReachesSdk() {
        controller.pause().stop().restart().resume();
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        controller.pause().stop().destroy();
        // The leading onResume comes from setup in launch; restart logs only onRestart before
        // onResume, since there is no onStart report.
        assertTrue(sdkLog().endsWith("onResume\nonPause\nonStop\nonRestart\nonResume\n"
                + "permissions 7 [android.permission.CAMERA] [0]\nonPause\nonStop\nonDestroy\n"));
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Button clicks reach their listeners through posted messages, so idling runs the listener
        // and whatever it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn(String name) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        click(BUTTON_POSITIVE);
    }

    private void pay(String order, int button) throws Exception {
        callPage("pay", "钻石", "6", order, "r1", "bob", "s1", "10", "g1");
        click(button);
    }

    private ShadowWebView webView() {
        return shadowOf(activity.<android.webkit.WebView>findViewById(R.id.root_web_view));
    }

    // Calls the WebView's "android" bridge as the page's JavaScript would: off the main thread.
    private void callPage(String method, String... args) throws Exception {
        Object bridge = webView().getJavascriptInterface("android");
        // Every public overload with this name is called, so the String arguments must fit each
        // one or invoke fails and get rethrows it.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // Lets the call through even when the bridge class itself is not public.
                m.setAccessible(true);
                FutureTask<Object> call = new FutureTask<>(() -> m.invoke(bridge, (Object[]) args));
                new Thread(call).start();
                call.get();
            }
        }
        // Runs the work the bridge posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sdkLog() {
        // Each message gets a trailing newline, so endsWith checks must end with "\n"; the log
        // holds every line since the test began.
        return ShadowLog.getLogsForTag("ZCSDK").stream().map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    private static void setPaid(boolean paid) throws Exception {
        Field field = ZCProxy.class.getDeclaredField("paid");
        field.setAccessible(true);
        // The field is static, so the target object is null.
        field.set(null, paid);
    }

    // Runs the action with System.exit trapped; returns the status it exited with.
    private static int exitStatus(Runnable action) {
        // The empty checkPermission allows everything else, including removing this manager in
        // finally; only exit is refused, with the status as the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
            // -1 means the action returned without calling System.exit.
            return -1;
        } catch (SecurityException e) {
            return Integer.parseInt(e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
