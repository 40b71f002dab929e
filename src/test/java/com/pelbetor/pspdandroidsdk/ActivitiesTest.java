package com.pelbetor.pspdandroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.quicksdk.QuickSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** Drives SplashActivity and MainActivity as Android and Unity do. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /**
     * UnitySendMessage logs "object.method message", so removing this prefix, trailing space
     * included, leaves only the message body.
     */
    private static final String TO_UNITY = "PSPDSDKManager.ReceiveNotifyFromSDK ";
    /**
     * goodsCount is left as %s so a test can pass a number ("1") or a non-number ("x"); order-7 is
     * the cpOrderID that later notifier calls use.
     */
    private static final String ORDER = "{\"serverId\":\"100\",\"serverName\":\"s1\",\"playerName\":\"p\","
            + "\"playerId\":\"42\",\"playerLevel\":\"10\",\"vipLevel\":\"1\",\"ingot\":\"5\",\"factionName\":\"f\","
            + "\"orderID\":\"order-7\",\"goodsName\":\"gem\",\"goodsCount\":\"%s\",\"goodsAmount\":\"6\",\"goodsID\":\"g1\"}";
    /**
     * sceneValue is left as %s; "1" is expected to mark role creation and "2" not.
     */
    private static final String ROLE = "{\"serverId\":\"100\",\"serverName\":\"s1\",\"playerName\":\"p\","
            + "\"playerId\":\"42\",\"playerLevel\":\"10\",\"vipLevel\":\"1\",\"ingot\":\"5\",\"factionName\":\"f\","
            + "\"roleCTime\":\"1700000000\",\"campId\":\"3\",\"roleSex\":\"0\",\"sceneValue\":\"%s\"}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startMain() {
        // Set before setup so that init's overlay check passes and the SDK starts during setup;
        // tests switch it off later to reach the permission path.
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drops what setup logged (init and lifecycle), so each test counts only its own calls.
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> toUnity() {
        return logs(UnityPlayer.TAG).stream().map(msg -> msg.replace(TO_UNITY, "")).collect(Collectors.toList());
    }

    /**
     * Runs only tasks already due; the splash's delayed task needs runToEndOfTasks, which advances
     * the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStartsMainUnlessBroughtToFront() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A launch that only brings the task to front is expected to finish the splash without
        // starting MainActivity again.
        Intent front = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        splash = Robolectric.buildActivity(SplashActivity.class, front).setup().get();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sdkStartsAndLifecycleReachesSdk() {
        // Built again because startMain's log lines were cleared, and the init line must be seen
        // here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logs("QuickSDK").contains("init YOUR_PRODUCT_CODE landscape=true"));
        assertTrue(controller.get().isinit);
        controller.pause().stop().restart().newIntent(new Intent("again"));
        // With overlays now refused, init asks for the permission through startActivityForResult,
        // which the next lines answer.
        ShadowSettings.setCanDrawOverlays(false);
        controller.get().init();
        idle();
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_OK, null);
        controller.destroy();
        String all = String.join("\n", logs("QuickSDK"));
        // Substrings are matched because onNewIntent logs the whole Intent text; "1 -1" is request
        // code 1 with RESULT_OK, which is -1.
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent Intent { act=again", "onActivityResult 1 -1", "onDestroy"}) {
            assertTrue(call, all.contains(call));
        }
    }

    @Test
    public void overlayPermissionIsAskedOnlyWhenMissing() {
        // Overlays are allowed here, so neither a toast nor a settings intent is expected.
        activity.openAlertWindow();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(false);
        activity.init();
        idle();
        assertEquals("请开启悬浮窗", ShadowToast.getTextOfLatestToast());
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:com.pelbetor.pspdandroidsdk", asked.getDataString());
    }

    @Test
    public void loginSendsTokenUidAndChannelOnceReady() throws Exception {
        activity.login();
        idle();
        List<String> sent = toUnity();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches(
                "\\{\"callbackType\":\"Login\",\"code\":\"0\",\"data\":\"[0-9a-f-]{36},\\d+,0\"}"));

        // Not initialised and overlays refused: the login is expected to send nothing to Unity and
        // to show the overlay toast instead.
        activity.isinit = false;
        ShadowSettings.setCanDrawOverlays(false);
        Executors.newSingleThreadExecutor().submit(activity::login).get(); // Unity's thread has no looper
        idle();
        assertEquals(1, toUnity().size());
        assertEquals("请开启悬浮窗", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondLoginIsAnAccountSwitch() {
        activity.login();
        activity.login();
        idle();
        List<String> sent = toUnity();
        String prefix = "{\"callbackType\":\"ChangeAccount\",\"code\":\"0\",\"data\":\"";
        assertTrue(sent.get(1), sent.get(1).startsWith(prefix) && sent.get(1).endsWith(",0\"}"));
        String firstUid = sent.get(0).split(",")[3];
        assertFalse(firstUid.isEmpty() || sent.get(1).split(",")[3].equals(firstUid));
    }

    @Test
    public void logoutSendsMessageOnlyOnceReady() {
        activity.login();
        activity.logout();
        idle();
        // Index 1, because the login's message is at index 0.
        assertEquals("{\"callbackType\":\"Logout\",\"code\":\"0\",\"data\":\"\"}", toUnity().get(1));

        // Once isinit is false, logout must add nothing, so the count stays at 2.
        activity.isinit = false;
        activity.logout();
        idle();
        assertEquals(2, toUnity().size());
    }

    @Test
    public void payAnswersEachOutcomeAndFailsBadOrders() {
        // Pay messages use single quotes and code 2 for failure; the data is the exception text:
        // the JSON parser's end-of-input error for "", and NumberFormatException's text for
        // goodsCount "x".
        activity.pay("");
        activity.pay(String.format(ORDER, "x"));
        idle();
        assertEquals(2, toUnity().size());
        assertTrue(toUnity().get(0), toUnity().get(0).startsWith("{'callbackType':'Pay','code':'2','data':'End of input"));
        assertEquals("{'callbackType':'Pay','code':'2','data':'For input string: \"x\"'}", toUnity().get(1));

        activity.pay(String.format(ORDER, "1"));
        activity.pay(String.format(ORDER, "1").replace("order-7", "order-8"));
        idle();
        activity.pay("");
        idle();
        assertEquals(5, toUnity().size());
        assertEquals("{'callbackType':'Pay','code':'2','data':'unpaid: no billing service'}", toUnity().get(4));
        assertEquals(1, logs("Unity").stream().filter(msg -> msg.contains("cpOrderID:order-7")).count());
        assertEquals(2, logs("Unity").stream().filter(msg -> msg.contains("cpOrderID:order-8")).count());

        // Calls the notifier that the activity registered, as a channel would: success is expected
        // as code 1 carrying the extras text, cancel as code 0 with a fixed text.
        QuickSDK.getInstance().getPayNotifier().onSuccess("sdk-1", "order-7", "透传参数");
        QuickSDK.getInstance().getPayNotifier().onCancel("order-7");
        assertEquals("{'callbackType':'Pay','code':'1','data':'透传参数'}", toUnity().get(5));
        assertEquals("{'callbackType':'Pay','code':'0','data':'取消支付'}", toUnity().get(6));
    }

    @Test
    public void roleDataCarriesCreationFlag() {
        // sceneValue 1 gives isCreateRole=true and 2 gives false; an empty argument is expected to
        // repeat the previous submission exactly, hence three entries with the last two equal.
        activity.subGameData(String.format(ROLE, "1"));
        activity.subGameData(String.format(ROLE, "2"));
        idle();
        activity.subGameData("");
        idle();
        List<String> submitted = logs("QuickSDK");
        assertEquals(3, submitted.size());
        assertTrue(submitted.get(0).startsWith("setGameRoleInfo isCreateRole=true {serverID=100"));
        assertTrue(submitted.get(1).startsWith("setGameRoleInfo isCreateRole=false"));
        assertEquals(submitted.get(1), submitted.get(2));
    }

    @Test
    public void exitAsksThenFinishesOnlyOnConfirm() {
        activity.exit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // The negative button must leave the activity running; only the positive button below
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.exit();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
