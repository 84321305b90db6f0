/*
 * Holds the settings for one banner ad unit: a partner ID and a fixed size in dp, on top of the
 * unit ID and options kept by AdUnitConfiguration. Fields are final, so a change of show rate
 * builds a new configuration that keeps the partner ID, unit ID and size and swaps only the
 * options.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.general.StringUtils;
import com.zenrolio.foundation.layout.Size;

@AdUnitProvider(name = "AdMarvel")
public class AdMarvelBannerAdUnitConfiguration extends AdUnitConfiguration
{
	private final String partnerId;
	private final Size adSizeDp;

	public AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, Size adSizeDp)
	{
		// Public construction starts from default options; other options reach the private
		// constructor only through reconfigureWithShowRate.
		this(partnerId, adUnitId, adSizeDp, AdUnitOptions.Default);
	}

	@Override
	public Size getActualAdSize()
	{
		return adSizeDp;
	}

	@Override
	public String getId()
	{
		// The ID is the unit ID behind a fixed provider prefix and a space.
		return StringUtils.concat("AdMarvel ", getAdUnitId());
	}

	public String getPartnerId()
	{
		return partnerId;
	}

	@Override
	public AdUnitConfiguration reconfigureWithShowRate(float credit, int consumePerFailure)
	{
		return new AdMarvelBannerAdUnitConfiguration(getPartnerId(), getAdUnitId(), adSizeDp,
				reconfigureWithOptions(credit, consumePerFailure));
	}

	private AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, Size adSizeDp,
			AdUnitOptions options)
	{
		super(adUnitId, options);
		this.partnerId = partnerId;
		this.adSizeDp = adSizeDp;
	}
}
