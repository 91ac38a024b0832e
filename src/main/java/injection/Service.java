/*
 * Holds a data source, an app context and a cache that are passed in at construction, and returns
 * each of them from its getter. The final fields are never reassigned after the constructor.
 */
package injection;

import cache.Cache;
import context.AppContext;
import data.DataSource;

public final class Service {
    private final DataSource dataSource;
    private final AppContext context;
    private final Cache cache;

    public Service(DataSource dataSource, AppContext context, Cache cache) {
        this.dataSource = dataSource;
        this.context = context;
        this.cache = cache;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public AppContext getContext() {
        return context;
    }

    public Cache getCache() {
        return cache;
    }
}
