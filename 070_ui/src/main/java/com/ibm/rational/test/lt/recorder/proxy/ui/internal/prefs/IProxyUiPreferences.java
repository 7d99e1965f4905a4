package com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs;

/**
 * Keys and defaults shared by the initializer and the preference page. The blacklist is stored as
 * one string in which every entry is followed by ';', for example "a;b;".
 */
public interface IProxyUiPreferences
{

  /**
   * This key is used to enable or disable destinations filters.
   */
  public static final String FILTER_DESTINATIONS = "filterDestinations";

  /**
   * Default value for FILTER_DESTINATIONS preference. If set to true, then
   * black listed destinations are filtered out from the traffic.
   */
  public static final boolean DEFAULT_FILTER_DESTINATIONS = false;

  /**
   * This key is used to store a string that correspond to a list of
   * destinations (URLs) that will be filtered out from the traffic. This key is
   * used only if the FILTER_DESTINATION option as been switch on to true.
   */
  public static final String BLACKLISTED_DESTINATIONS = "blackListedDestinations";

  /**
   * Default value for BLACKLISTED_DESTINATIONS key.
   */
  public static final String DEFAULT_BLACKLISTED_DESTINATIONS = "";
}
