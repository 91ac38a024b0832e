/*
 * Tests run with Robolectric that start AppActivity the way Android does. They check how it wires
 * the modules together: ad SDK init and status relay, analytics init, the JNI bridge class,
 * background time, and the custom and string methods called by name. start() resets static flags
 * so that each test begins from the same shared state. Results are read from logs, started intents
 * and the requested orientation.
 */
package com.fenlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.fenlelia.service.JniService;
import com.galvedex.sdk.GalveDexSDK;
import com.galvedex.sdk.activity.GalveDexPreLoadWebViewActivity;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;

import core.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import placement.PlacementServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static {
        // Runs once when the class loads, before any activity is built, so every start finds the
        // placement server installed.
        PlacementServer.install();
    }

    private ActivityController<AppActivity> controller;

    /** Starts the app as Android does and waits for GalveDex's init. */
    private AppActivity start() throws InterruptedException {
        // These static flags outlive a test. Clearing them makes the wait below meaningful and
        // stops an earlier ad from still counting as showing.
        GalveDexSDK.setSDKInit(false);
        ModuleRegistry.getInstance().setAdShowing(false);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Init finishes asynchronously, so the main looper is idled every 20 ms for up to 250
        // rounds (about five seconds) until the flag is set. The activity is returned either way.
        for (int i = 0; i < 250 && !GalveDexSDK.isSDKInit(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest intent started on the application, or null when none are
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startSetsEveryModuleGoing() throws Exception {
        start();
        assertTrue(GalveDexSDK.isSDKInit());
        assertTrue(logged("AppActivity", "ad tradPlus type 2 status 10"));
        assertTrue(logged("Singular", "init apiKey=fenlelia_sdk_key"));
        assertSame(JniService.class, JniBase.getInstance().getClass());
        assertTrue(JniService.checkAD(3, "p"));

        // Pausing then resuming must add the time spent paused, here at least 30 ms, to the
        // registry's background total.
        long before = ModuleRegistry.getInstance().getBackgroundTime();
        controller.pause();
        Thread.sleep(30);
        controller.resume();
        assertTrue(ModuleRegistry.getInstance().getBackgroundTime() - before >= 30);

        JniService.showAd(4, "coins");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AppActivity", "reward type 4 status 1"));

        // Once the ad module is replaced with null, checkAD answers false, and show and close log
        // no status.
        ModuleRegistry.getInstance().register("nf_ad_lib", null);
        assertFalse(JniService.checkAD(3, "p"));
        JniService.showAd(3, "p");
        JniService.closeAd(3);
        assertFalse(logged("AppActivity", "type 3 status 2"));
    }

    @Test
    public void customMethodsOpenTheStoreThePlayableAndTheAd() throws Exception {
        AppActivity activity = start();
        JniBase jni = JniBase.getInstance();
        // Drains any intent left from startup, so the next call sees only the store intent.
        nextStarted();
        jni.customMethod("launchMarket", "");
        assertEquals("market://details?id=com.fenlelia", nextStarted().getDataString());

        String playable = "https://support.playables.example/scene?sk=YOUR_SCENE_KEY";
        jni.customMethod("ShowPlayable", "");
        // The stored device id is appended as lzdid. After the preferences are cleared, that
        // parameter is left off.
        assertEquals(playable + "&lzdid=" + GalveDexSDK.getGAID(), nextStarted().getDataString());
        activity.getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE).edit().clear().commit();
        jni.customMethod("ShowPlayable", "");
        assertEquals(playable, nextStarted().getDataString());

        jni.customMethod("ShowInteractive", "");
        assertEquals(GalveDexPreLoadWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        jni.customMethod("Unknown", "");
        // An unknown method name starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void changeOrientationTurnsTheScreenAndTellsTheDelegate() throws Exception {
        AppActivity activity = start();
        JniBase.getInstance().customMethod("ChangeOrientation", "");
        // A portrait start turns to landscape and logs 2. A landscape start turns to portrait and
        // logs 1.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(logged("AppActivity", "orientation 2"));

        // Qualifiers apply only to activities built afterwards, which is why a second start
        // follows.
        RuntimeEnvironment.setQualifiers("land");
        activity = start();
        JniBase.getInstance().customMethod("ChangeOrientation", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(logged("AppActivity", "orientation 1"));
    }

    @Test
    public void stringMethodsAnswerAndNotificationsReachTheirHandlers() throws Exception {
        start();
        JniBase jni = JniBase.getInstance();
        assertEquals("en", jni.customMethodByString("getLanguage", ""));
        assertEquals("google", jni.customMethodByString("getChannel", ""));
        assertEquals("", jni.customMethodByString("Unknown", ""));

        List<String> heard = new ArrayList<>();
        // A name the activity does not handle goes to subscribers of that name, with its key and
        // parameter. The subscriber's return value becomes the string result, and a name with no
        // subscriber yields "".
        NFNotification.Subscribe("saveGame", (key, param) -> {
            heard.add(key + "=" + param);
            return "saved " + key;
        });
        jni.customMethod("saveGame", "slot1", "data");
        assertEquals(List.of("slot1=data"), heard);
        assertEquals("saved slot2", jni.customMethodByString("saveGame", "slot2", "more"));
        assertEquals("", jni.customMethodByString("nobody", "k", "p"));
    }
}
