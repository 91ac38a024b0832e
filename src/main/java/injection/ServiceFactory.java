/*
 * Dagger factory for Service. It holds providers for the data source, app context and cache, and
 * get takes one value from each, in that order, to build a new Service.
 */
package injection;

import cache.Cache;
import context.AppContext;
import data.DataSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<Service> {
    private final Provider<DataSource> dataProvider;
    private final Provider<AppContext> contextProvider;
    private final Provider<Cache> cacheProvider;

    public ServiceFactory(Provider<DataSource> dataProvider, Provider<AppContext> contextProvider, Provider<Cache> cacheProvider) {
        this.dataProvider = dataProvider;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }

    public static ServiceFactory create(Provider<DataSource> dataProvider, Provider<AppContext> contextProvider, Provider<Cache> cacheProvider) {
        return new ServiceFactory(dataProvider, contextProvider, cacheProvider);
    }

    /**
     * Builds a Service directly from the given values, without the providers.
     */
    public static Service newInstance(DataSource data, AppContext context, Cache cache) {
        return new Service(data, context, cache);
    }

    @Override
    public Service get() {
        // Each call asks every provider again and constructs a new Service; whether the arguments
        // are shared depends on the providers.
        return newInstance(this.dataProvider.get(), this.contextProvider.get(), this.cacheProvider.get());
    }
}
