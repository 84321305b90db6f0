/*
 * Assembles a ComponentBundle on demand from seven injected providers. The registry, config,
 * client, store and executor providers supply the bundle's parts, while the shared and cache
 * providers are only queried.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ComponentProvider implements DependencyProvider {
    public final RegistryProvider primaryProvider;
    public final ValueProvider sharedProvider;
    public final CacheProvider cacheProvider;
    public final ConfigProvider configProvider;
    public final ClientProvider clientProvider;
    public final ValueProvider storeProvider;
    public final ValueProvider executorProvider;

    public ComponentProvider(RegistryProvider primaryProvider, ValueProvider sharedProvider, CacheProvider cacheProvider,
                             ConfigProvider configProvider, ClientProvider clientProvider, ValueProvider storeProvider,
                             ValueProvider executorProvider) {
        this.primaryProvider = primaryProvider;
        this.sharedProvider = sharedProvider;
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        ComponentRegistry registry = (ComponentRegistry) this.primaryProvider.get();
        // These two results are discarded, yet both get calls still run on every call, after the
        // registry and before the remaining providers.
        this.sharedProvider.get();
        this.cacheProvider.get();
        // A new bundle is built on each call, and nothing is cached here.
        return new ComponentBundle(registry, (ComponentConfig) this.configProvider.get(),
                (ComponentClient) this.clientProvider.get(), (ComponentStore) this.storeProvider.get(),
                (Executor) this.executorProvider.get());
    }
}
