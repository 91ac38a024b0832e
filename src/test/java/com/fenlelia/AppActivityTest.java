package com.fenlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvedex.sdk.GalveDexSDK;
import com.nf.jni.JniBase;

import core.ModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSetsEveryModuleGoing() throws Exception {
        GalveDexSDK.setSDKInit(false);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (!GalveDexSDK.isSDKInit() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GalveDexSDK.isSDKInit());
        assertNotNull(ModuleRegistry.getInstance().getModule("nf_ad_lib"));
        assertNotNull(JniBase.getInstance());
        boolean loaded = ShadowLog.getLogsForTag("AppActivity").stream().anyMatch(l -> l.msg.contains("status 10"));
        assertTrue(loaded);
        assertTrue(ShadowLog.getLogsForTag("Singular").stream().anyMatch(l -> l.msg.startsWith("init ")));
    }
}
