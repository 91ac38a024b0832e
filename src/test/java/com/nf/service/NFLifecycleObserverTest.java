/*
 * Checks that the lifecycle observer adds each pause-to-resume span to the shared registry's
 * background time, adds it only once, and adds nothing while an ad is showing.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.ModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NFLifecycleObserverTest {
    private final ModuleRegistry registry = ModuleRegistry.getInstance();
    private final NFLifecycleObserver observer = new NFLifecycleObserver();

    @Test
    public void aPauseAddsItsSpanToBackgroundTimeOnce() throws Exception {
        registry.setAdShowing(false);
        long before = registry.getBackgroundTime();
        observer.onPause(null);
        Thread.sleep(30);
        observer.onResume(null);
        long added = registry.getBackgroundTime() - before;
        assertTrue(added >= 30);
        // A second resume with no new pause must leave the total unchanged.
        observer.onResume(null);
        assertEquals(before + added, registry.getBackgroundTime());
    }

    @Test
    public void aPauseDuringAnAdAddsNothing() throws Exception {
        // The ad flag is cleared again afterwards because the registry is a singleton that later
        // tests share.
        registry.setAdShowing(true);
        long before = registry.getBackgroundTime();
        observer.onPause(null);
        Thread.sleep(30);
        observer.onResume(null);
        registry.setAdShowing(false);
        assertEquals(before, registry.getBackgroundTime());
    }
}
