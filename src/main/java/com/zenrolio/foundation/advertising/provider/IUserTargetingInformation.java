package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.location.Location;

/**
 * What the app may tell ad providers about its user: a location (per provider, null when not
 * allowed or unknown) and a gender.
 */
public interface IUserTargetingInformation {

    Location getLocationForProvider(String providerName);

    Gender getGender();
}
