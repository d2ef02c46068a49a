package com.tordanex.utils;

/**
 * The stores and customers a build is made for.
 */
public enum MarketingTarget {
	Google,
	Amazon,
	Windows,
	AtlasAir
}
