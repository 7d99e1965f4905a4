package com.torlavex.licensing;

/**
 * Information about one feature, as the native licensing library returns it from
 * LicenseControl.getFeatureInfo.
 */
public class FeatureInfo
{
}
