/*
 * Checks, under Robolectric, how SubscriptionInfoProvider.getActiveSubscriptions turns the active
 * SIM list of the system's SubscriptionManager into SimSubscription values. It also checks that a
 * failing system-service lookup yields an empty list and not an exception.
 */
package com.yandex.metrica.impl.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.SubscriptionManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionInfoProviderTest {

    @Test
    public void listsTheActiveSims() {
        Context context = RuntimeEnvironment.getApplication();
        SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
        // The shadow's list is what the provider reads. The second SIM has no carrier name set,
        // and the expected value shows that as null.
        shadowOf(manager).setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01")
                        .setDataRoaming(SubscriptionManager.DATA_ROAMING_ENABLE).setCarrierName("Home").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260")
                        .setDataRoaming(SubscriptionManager.DATA_ROAMING_DISABLE).buildSubscriptionInfo()));

        List<SimSubscription> sims = SubscriptionInfoProvider.getActiveSubscriptions(context);

        // MCC and MNC strings become numbers: "250"/"01" gives 250 and 1, and "310"/"260" gives
        // 310 and 260. DATA_ROAMING_ENABLE maps to true and DATA_ROAMING_DISABLE to false.
        assertEquals(Arrays.asList(new SimSubscription(250, 1, true, "Home"),
                new SimSubscription(310, 260, false, null)), sims);
    }

    @Test
    public void aFailingCallGivesAnEmptyList() {
        // Every getSystemService call on this context throws a SecurityException, so the test
        // passes only if the provider catches it and does not propagate it.
        Context failing = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                throw new SecurityException("no permission");
            }
        };
        assertTrue(SubscriptionInfoProvider.getActiveSubscriptions(failing).isEmpty());
    }
}
