/*
 * Banner custom event on the BaseCustomEventBanner base that serves Millennial ads. It offers the
 * same two candidate sizes whatever the JSON config holds. createBannerAdRequest returns p.a when
 * MillennialAdProvider.canDisplayAds is false; otherwise it returns a
 * MillennialCacheableBannerAdRequest for the "id" in the JSON config, using the base class's
 * execution context and targeting information.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.p;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobCustomAdapter extends BaseCustomEventBanner {
	private static final f log = h.a("MillennialAdmobCustomAdapter");

	/**
	 * getCandidateSizes returns this same array for every config.
	 */
	public static final r[] CANDIDATE_SIZES_ALL = new r[] {
			ADSIZE_728x90,
			ADSIZE_320x50
	};

	public MillennialAdmobCustomAdapter() {
		super(log);
	}

	@Override
	protected r[] getCandidateSizes(JSONObject config) {
		return CANDIDATE_SIZES_ALL;
	}

	@Override
	protected e createBannerAdRequest(Activity context,
			r adSize, JSONObject jsonConfig,
			r bannerSize) throws JSONException {

		e adRequest;
		if (!MillennialAdProvider.canDisplayAds()) {
			adRequest = p.a;
		} else {
			// getString throws JSONException when "id" is absent, and the method's throws clause
			// passes it to the caller. This lookup is skipped when ads cannot be displayed.
			String adUnitId = jsonConfig.getString("id");
			adRequest = MillennialCacheableBannerAdRequest.createForMillennial(context,
					getExecutionContext(), adSize, adUnitId, getUserTargetingInformation());
		}

		return adRequest;
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return MillennialBannerAdUnitConfiguration.class;
	}
}
