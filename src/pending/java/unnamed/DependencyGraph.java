/*
 * The constructor wires every provider from the given modules. Each one is built from factory
 * objects whose byte tag selects what they produce, then passed through Providers.create. Order
 * matters: a provider must exist before others that take it as input.
 */
package unnamed;

public final class DependencyGraph {
    public final Provider api;
    public final Provider auth;
    public final Provider cacheStore;
    public final Provider analytics;
    public final Provider settings;
    public final Provider clock;
    public final Provider config;
    public final Provider database;
    public final Provider logger;
    public final Provider mediaStore;
    public final Provider messenger;
    public final Provider network;
    public final Provider notifier;
    public final ModuleProvider scheduler;
    public final Provider sessionRepository;
    public final Provider sessionStore;
    public final Provider syncManager;
    public final Provider timer;
    public final Provider tracker;

    public DependencyGraph(NetworkModule networkModule, ApiModule apiModule, AppModule appModule, CacheModule cacheModule, SettingsModule settingsModule, LoggingModule loggingModule, SessionModule sessionModule, SchedulerModule schedulerModule, AuxiliaryModule auxiliaryModule, ClockModule clockModule, ConfigModule configModule) {
        ContextFactory contextFactory = new ContextFactory(appModule, (byte) 1);
        // Built first because sessionRepository, cacheStore, auth, notifier and messenger all read
        // it.
        this.sessionStore = Providers.create(contextFactory);
        ProviderFactory providerFactory = new ProviderFactory(this.sessionStore, (byte) 10);
        this.sessionRepository = Providers.create(providerFactory);
        ModuleProvider moduleProvider = new ModuleProvider(networkModule, (byte) 0);
        // Network combines the module with a separate provider built from the same module under
        // tag 0.
        ProviderFactory providerFactory2 = new ProviderFactory(networkModule, Providers.create(moduleProvider), (byte) 4);
        this.network = Providers.create(providerFactory2);
        ModuleProvider moduleProvider2 = new ModuleProvider(apiModule, (byte) 2);
        this.api = Providers.create(moduleProvider2);
        ModuleProvider moduleProvider3 = new ModuleProvider(apiModule, (byte) 1);
        this.database = Providers.create(moduleProvider3);
        // syncManager needs api and database, so both are assigned before this line.
        CompositeProvider compositeProvider = new CompositeProvider(this.api, this.database, Providers.create(new ModuleProvider(apiModule, (byte) 3)), (byte) 2);
        this.syncManager = Providers.create(compositeProvider);
        ProviderFactory providerFactory3 = new ProviderFactory(cacheModule, this.sessionStore, (byte) 3);
        this.cacheStore = Providers.create(providerFactory3);
        SettingsProvider settingsProvider = new SettingsProvider(settingsModule, (byte) 0);
        this.settings = Providers.create(settingsProvider);
        SettingsProvider settingsProvider2 = new SettingsProvider(settingsModule, (byte) 1);
        this.analytics = Providers.create(settingsProvider2);
        CacheProvider cacheProvider = new CacheProvider(clockModule, (byte) 0);
        this.clock = Providers.create(cacheProvider);
        ProviderFactory providerFactory4 = new ProviderFactory(loggingModule, this.clock, (byte) 1);
        // The logger takes clock as input, so clock is assigned first.
        this.logger = Providers.create(providerFactory4);
        ProviderFactory providerFactory5 = new ProviderFactory(loggingModule, this.logger, (byte) 0);
        // The result of this Providers.create call is not stored.
        Providers.create(providerFactory5);
        CacheProvider cacheProvider2 = new CacheProvider(clockModule, (byte) 1);
        this.timer = Providers.create(cacheProvider2);
        ProviderFactory providerFactory6 = new ProviderFactory(sessionModule, this.sessionStore, (byte) 7);
        Provider voidImplProvider = Providers.create(providerFactory6);
        ModuleProvider moduleProvider4 = new ModuleProvider(schedulerModule, (byte) 4);
        // Unlike the other fields, scheduler holds the factory itself rather than the result of
        // Providers.create.
        this.scheduler = moduleProvider4;
        CompositeProvider compositeProvider2 = new CompositeProvider(voidImplProvider, this.sessionStore, this.scheduler, (byte) 1);
        // Auth combines the session-module provider built with tag 7, sessionStore and scheduler.
        this.auth = Providers.create(compositeProvider2);
        ProviderFactory providerFactory7 = new ProviderFactory(sessionModule, this.sessionStore, (byte) 8);
        Provider notifierProvider = Providers.create(providerFactory7);
        // Notifier wraps the session-module provider built with tag 8, which depends on
        // sessionStore.
        this.notifier = Providers.create(new ProviderFactory(notifierProvider, (byte) 6));
        NoopProviders noopProvidersInstance = NoopProviders.INSTANCE;
        Providers.create(noopProvidersInstance);
        ProviderFactory providerFactory8 = new ProviderFactory(sessionModule, this.sessionStore, (byte) 9);
        Provider messengerProvider = Providers.create(providerFactory8);
        // Messenger combines the tag-9 session-module provider with scheduler.
        this.messenger = Providers.create(new ProviderFactory(messengerProvider, this.scheduler));
        ConfigProvider configProvider = new ConfigProvider(configModule, (byte) 0);
        Provider contextProvider = Providers.create(configProvider);
        // mediaStore combines appModule with the config-module provider built with tag 0.
        this.mediaStore = Providers.create(new ProviderFactory(appModule, contextProvider, (byte) 2));
        ConfigProvider configProvider2 = new ConfigProvider(configModule, (byte) 2);
        // config and tracker come from the same config module, with tags 2 and 1.
        this.config = Providers.create(configProvider2);
        ConfigProvider configProvider3 = new ConfigProvider(configModule, (byte) 1);
        this.tracker = Providers.create(configProvider3);
    }


}
