/*
 * Holds one lazily created helper for the default locale, maps some language and country pairs to
 * a substitute locale, and reads string resources under Locale.US. The string lookup builds a
 * locale-specific context on API 17 and later, and a temporary Resources object on older releases.
 */
package com.zenrolio.foundation.android.locale;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleHelper {

	private static LocaleHelper instance;
	private static NumberFormatSymbols numberSymbols;
	static {
		// createDefault uses the three-argument constructor, so getNativeDigits on this shared
		// instance returns false.
		numberSymbols = NumberFormatSymbols.createDefault();
	}
	private Locale locale;
	private Locale resolvedLocale;

	private LocaleHelper(Locale locale) {
		this.locale = locale;
		this.resolvedLocale = resolveLocale(locale);
	}

	public static LocaleHelper getInstance() {
		// Created on first call without locking; the default locale is captured then, so later
		// changes to Locale.getDefault do not reach getLocale.
		if (instance == null) {
			instance = new LocaleHelper(Locale.getDefault());
		}

		return instance;
	}

	public Locale getLocale() {
		return locale;
	}

	private static Locale resolveLocale(Locale locale) {
		String language = locale.getLanguage();
		String country = locale.getCountry();

		//  check specific countries for given languages 
		if (language.equalsIgnoreCase("es")) {		
			// Example: es_MX or plain es resolves to en_US, while es_ES is returned unchanged.
			boolean shouldUseEnglishNumbering = TextUtils.isEmpty(country)
					|| country.toLowerCase().matches("cu|do|gt|hn|mx|ni|pa|pe|pr|sv|us");

			if (shouldUseEnglishNumbering) {
				locale = new Locale("en", "us");
			}		
		}
		else if (language.equalsIgnoreCase("pt")) {
			// An empty country matches none of these, so plain pt and pt_BR stay as given, while
			// pt_AO becomes pt_PT.
			boolean shouldUsePortugeseNumbering = country.toLowerCase().matches("ao|cv|gw|mo|mz|st|tl");
			if (shouldUsePortugeseNumbering) {
				locale = new Locale("pt", "pt");
			}		
		}
		else if (numberSymbols.getNativeDigits() && (language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("fa"))) {
			locale = new Locale("ar", "ma");
		}

		return locale;
	}

	private String getStringForLocale(Locale locale, Context context, int resourceId) {
		String s;
		if (Build.VERSION.SDK_INT >= 17) {
			
			Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.setLocale(locale);
            Context localizedContext = context.createConfigurationContext(conf);
            
            s = localizedContext.getResources().getString(resourceId);
		}
		else {
			Resources resources = context.getResources();
			AssetManager assets = resources.getAssets();
			DisplayMetrics metrics = resources.getDisplayMetrics();

			Configuration currentConfiguration = resources.getConfiguration();
			Configuration conf = new Configuration(currentConfiguration);
			conf.locale = locale;
			Resources usResources;

			try {
				// Building Resources over the context's AssetManager applies conf to that shared
				// manager, so the finally block rebuilds one with the original configuration even
				// if getString throws.
				usResources = new Resources(assets, metrics, conf);
				s = usResources.getString(resourceId);
			}
			finally {
				// restores the shared asset configuration
				usResources = new Resources(assets, metrics, resources.getConfiguration());
			}
		}
		return s;
	}
	
	public String getStringInUs(Context context, int resourceId) {
		return getStringForLocale(Locale.US, context, resourceId);
	}
}
