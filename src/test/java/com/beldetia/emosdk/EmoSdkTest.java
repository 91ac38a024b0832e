/*
 * Tests run with Robolectric for the EmoSdkManager facade and its data classes, read back through
 * the captured Android log. Two tests check that static calls reach the manager held in
 * EmoManagerHolder, and that they do nothing when it is null. The others round-trip pay entities
 * through JSON and maps, and users through maps and a Parcel, including partial or malformed
 * input.
 */
package com.beldetia.emosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.beldetia.emosdk.inter.EmoBaseManagerInterface;
import com.beldetia.emosdk.inter.login.EmoUser;
import com.beldetia.emosdk.inter.pay.EmoPayEntity;
import com.beldetia.sdkother.core.EmoManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EmoSdkTest {

    /**
     * Captured when the test instance is built, before any test body can replace it, so the reset
     * below brings back the starting manager.
     */
    private final EmoBaseManagerInterface held = EmoManagerHolder.manager;

    @After
    public void restoreManager() {
        // The holder is static, so without this reset a test that nulls it would leave later tests
        // with no manager.
        EmoManagerHolder.manager = held;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void callsReachTheManagerHeldFromTheStart() {
        EmoSdkManager.traceEvent("app_open");
        Map<String, String> value = new HashMap<>();
        value.put("level", "3");
        EmoSdkManager.traceEvent("level_done", value);
        // A call made without a value map is logged with an empty map.
        assertTrue(logged("EmoManager", "traceEvent app_open {}"));
        assertTrue(logged("EmoManager", "traceEvent level_done {level=3}"));

        EmoSdkManager.setLogEnable(true);
        assertTrue(EmoSdkManager.logIsEnable());
        List<Boolean> answers = new ArrayList<>();
        EmoSdkManager.getEarnSwitch(answers::add);
        // The earn switch callback has been answered exactly once, with false, by the time
        // getEarnSwitch returns.
        assertEquals(List.of(false), answers);
    }

    @Test
    public void callsDoNothingWithoutManager() {
        EmoManagerHolder.manager = null;
        EmoSdkManager.traceEvent("level_up");
        EmoSdkManager.setLogEnable(true);
        // With no manager, the flag reads false even right after being set, and the callback is
        // never called.
        assertFalse(EmoSdkManager.logIsEnable());
        List<Boolean> answers = new ArrayList<>();
        EmoSdkManager.getEarnSwitch(answers::add);
        assertTrue(answers.isEmpty());
        assertFalse(logged("EmoManager", "level_up"));
    }

    @Test
    public void payEntityFromJsonAndFromItsMap() throws Exception {
        JSONObject json = new JSONObject().put("amount", "9.99").put("goodsName", "gems")
                .put("goodsId", "g1").put("goodsExp", "x");
        EmoPayEntity entity = new EmoPayEntity(json);
        assertEquals("x", entity.ext);
        // goodsExp is stored in ext, and orderNum, which is absent from the JSON, comes out as an
        // empty string.
        assertEquals("", entity.orderNum);
        EmoPayEntity copy = new EmoPayEntity(entity.toMap());
        assertEquals(entity.toMap(), copy.toMap());

        // With only an amount given, userId stays null rather than empty, and the constructor logs
        // its init line without throwing.
        EmoPayEntity partial = new EmoPayEntity(new JSONObject().put("amount", "1"));
        assertEquals("1", partial.amount);
        assertNull(partial.userId);
        assertTrue(logged("EmoSdk", "EmoPayEntity-init json:"));
    }

    @Test
    public void userThroughMapAndParcel() {
        EmoUser user = new EmoUser();
        user.name = "ann";
        user.id = 42;
        user.uid = "u";
        user.canPurchase = 1;
        user.lastLogin = "today";
        EmoUser fromMap = new EmoUser(user.toMap());
        assertEquals(user.toString(), fromMap.toString());

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // The read position must be rewound to the start before the parcel can be read back.
        parcel.setDataPosition(0);
        assertEquals(user.toString(), EmoUser.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();

        // A non-numeric id does not throw: name keeps its value, while uid and canPurchase stay at
        // their defaults.
        Map<String, String> bad = user.toMap();
        bad.put("id", "abc");
        EmoUser broken = new EmoUser(bad);
        assertEquals("ann", broken.name);
        assertNull(broken.uid);
        assertEquals(0, broken.canPurchase);
        assertTrue(logged("EmoSdk", "EmoUser-initmap:"));
    }
}
