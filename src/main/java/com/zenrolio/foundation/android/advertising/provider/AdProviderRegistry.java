/*
 * Keeps static, process-wide registries for ad providers: a set of registered classes, a queue of
 * pending initializers, and a namespace-to-configuration map. runThenInitialize runs a
 * registration block and then drains the initializer queue, so initializers added inside that
 * block run at the end of the same call. Provider-factory and ad-view mappings are passed through
 * to AdUnitConfiguration and AdUnitBase, which hold those tables.
 */
package com.zenrolio.foundation.android.advertising.provider;

import android.app.Application;
import android.os.AsyncTask;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.android.platform.AppEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class AdProviderRegistry {
	
	private static final Set<Class<?>> registeredClasses = new HashSet<Class<?>>();
	
	/**
	 * Also registers the class: the first call for a class adds it and returns false, and every
	 * later call for it returns true.
	 */
	public static boolean isAlreadyRegistered(Class<?> clazz) {
		return !registeredClasses.add(clazz);
	}
	
	private static LinkedList<ProviderInitializer> initializers = new LinkedList<ProviderInitializer>();
	
	public static void addInitializer(ProviderInitializer initializer) {
		initializers.add(initializer);
	}
	
	/**
	 * Initializers that allow async execution run on an AsyncTask background thread and may still
	 * be running when this returns. The rest run on the caller's thread in list order. Clearing
	 * the list afterwards means a later call runs only initializers added since.
	 */
	private static synchronized void initializeAll(final Application application) {
		for (final ProviderInitializer initializer : initializers) {
			if (initializer.allowAsyncExecution()) {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						initializer.initialize(application);
						return null;
					}
				}.execute();
			} else {
				initializer.initialize(application);
			}
		}		
		
		initializers.clear();
	}

	private static final Map<String, Class<? extends AdUnitConfiguration>> providersByNamespace;
	private static final Set<String> namespaces;
	static {
		providersByNamespace = new HashMap<String, Class<? extends AdUnitConfiguration>>();
		namespaces = new HashSet<String>();
	}

    private static HashMap<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>> factories = new HashMap<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>>();

    public static void runThenInitialize(Application application, Runnable runnable) {
    	runnable.run();
    	initializeAll(application);
    }
    
    /**
     * In debug builds, a namespace that is already mapped throws. Otherwise the later
     * configuration replaces the earlier one: registering "x" for A and then for B leaves "x"
     * mapped to B.
     */
    public static void registerNamespaces(Class<? extends AdUnitConfiguration> configuration, String... namespaces) {
		for (String namespace : namespaces) {
			if (providersByNamespace.containsKey(namespace) && AppEnvironment.getCurrent().isDebug()) {
				throw new UnsupportedOperationException("Cannot register the same namespace to multiple providers!");
			}
			providersByNamespace.put(namespace, configuration);
			AdProviderRegistry.namespaces.add(namespace);
		}
	}

	/**
	 * Returns the live map itself, so callers see later registrations.
	 */
	public static Map<String, Class<? extends AdUnitConfiguration>> getProviderMap() {
		return providersByNamespace;
	}

	public static Set<String> getNamespaces() {
		return namespaces;
	}

	public static <TConfiguration extends AdUnitConfiguration> void registerProvider(Class<TConfiguration> key, Class<? extends IAdUnitFactory<TConfiguration>> value) {
		AdUnitConfiguration.registerProvider(key, value);
	}
	
	/**
	 * The argument order flips here: AdUnitBase stores the view class as the key.
	 */
	public static void registerAdView(Class<? extends AdUnitConfiguration> key, Class<? extends View> value) {
		AdUnitBase.registerAdViewMapping(key, value);
	}
}
