/*
 * Checks that ServiceFactory.create builds a fresh Service on every get and calls the data source
 * provider each time. The context and cache providers here return single instances, so both
 * services share them.
 */
package injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import cache.Cache;
import context.AppContext;
import data.DataSource;

import org.junit.Test;

public class ServiceFactoryTest {

    @Test
    public void getBuildsANewServiceFromTheProvidersEachTime() {
        // A one-element array, so the lambda can count its calls.
        int[] calls = new int[1];
        AppContext context = new AppContext();
        Cache cache = new Cache();
        ServiceFactory factory = ServiceFactory.create(() -> {
            calls[0]++;
            return new DataSource();
        }, () -> context, () -> cache);

        Service first = factory.get();
        Service second = factory.get();

        assertNotSame(first, second);
        assertEquals(2, calls[0]);
        assertNotSame(first.getDataSource(), second.getDataSource());
        assertSame(context, second.getContext());
        assertSame(cache, second.getCache());
    }
}
