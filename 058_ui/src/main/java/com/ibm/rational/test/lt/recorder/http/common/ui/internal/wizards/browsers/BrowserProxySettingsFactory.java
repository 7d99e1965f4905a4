/*
 * Maps a Browser value to two objects the recording wizard needs for that browser: a
 * BrowserProxySettings that reports its proxy configuration, and a
 * BrowserProxyConfigurationSelector that wraps such settings with a selector context. The selector
 * method reuses the settings method for every browser except Firefox, which gets its own selector
 * type.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ChromeProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.EdgeProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.OperaProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.SafariProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.FirefoxProxyConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.SystemProxyBasedBrowserProxyConfigurationSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

/**
 * Factory class used to create browser-dependent resources:<br/>
 * <ul>
 * <li>{@link BrowserProxySettings}</li>
 * <li>{@link BrowserProxyConfigurationSelector}</li>
 * </ul>
 *
 */
public class BrowserProxySettingsFactory {
	public static BrowserProxySettings createBrowserProxySettings(Browser browser) {
		// Each call builds a new instance, so callers never share a settings object; a null
		// browser throws NullPointerException here before any case is tried.
		switch (browser) {
		case MicrosoftInternetExplorer: return new IEProxySettings();
		case MozillaFirefox: return new FirefoxProxySettings();
		case GoogleChrome: return new ChromeProxySettings();
		case AppleSafari: return new SafariProxySettings();
		case NetscapeOpera: return new OperaProxySettings();
		case MicrosoftEdge: return new EdgeProxySettings();
		}
		// Reached only for a Browser constant with no case above, so a new enum value without a
		// branch here makes both factory methods fail.
		throw new IllegalArgumentException("Unuspported browser " + browser);
	}

	public static BrowserProxyConfigurationSelector createBrowserProxyConfigurationSelector(Browser browser,
			ISelectorContext context) {
		// The identity test lets a null browser skip this branch; it then fails in the switch of
		// createBrowserProxySettings.
		if (browser == Browser.MozillaFirefox) {
			return new FirefoxProxyConfigurationSelector(new FirefoxProxySettings(), context);
		}
		return new SystemProxyBasedBrowserProxyConfigurationSelector(createBrowserProxySettings(browser),
				context);
	}
}
