package com.tordanex.utils;

import com.tordanex.erg.BuildConfig;

/**
 * The marketing target of this build, from its flavor name ("Google_Free" is Google).
 */
public class MarketingFlavor {
	public static MarketingTarget getTarget() {
		String flavor = BuildConfig.FLAVOR;
		for (MarketingTarget target : MarketingTarget.values()) {
			if (flavor.startsWith(target.name())) return target;
		}
		return MarketingTarget.Google;
	}
}
