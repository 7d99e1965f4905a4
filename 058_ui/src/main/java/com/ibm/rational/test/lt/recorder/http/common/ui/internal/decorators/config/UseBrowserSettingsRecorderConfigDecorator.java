/*
 * Replaces a recorder configuration's request to reuse a browser's proxy setup with concrete proxy
 * options. decorate reads the browser from the useBrowserSettings option and gets that browser's
 * proxy settings from BrowserProxySettingsFactory. It then removes the option and writes,
 * depending on the proxy mode, a system-settings flag, HTTP/HTTPS or SOCKS host and port with the
 * non-proxy list, or a PAC script URL. Auto-detect mode produces an error status. When the option
 * is absent, the configuration is left untouched and an OK status is returned.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers.BrowserProxySettingsFactory;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings.ProxyMode;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Used when "Use browser settings" is selected.
 *
 */


public class UseBrowserSettingsRecorderConfigDecorator implements IRecorderConfigurationDecorator {

    @Override
    public IStatus decorate(final RecorderConfiguration configuration) {
        // The string is read only to test whether the option is present; when it is null every
        // step below is skipped.
        final String useBrowserSettingsStr = configuration.getString(IProxyOptionDefinitions.useBrowserSettings);
        if (useBrowserSettingsStr != null) {
            // Internet Explorer is passed as the fallback value to getEnum.
            final Browser browser = configuration.getEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.MicrosoftInternetExplorer);
            
            final IBrowserProxySettings browserSettings = BrowserProxySettingsFactory.createBrowserProxySettings(browser);
            //Retrieve the active profile details in case of Firefox
            if(browser == Browser.MozillaFirefox){
                // The cast relies on the factory returning FirefoxProxySettings for Firefox; the
                // active profile is set before any proxy getter below is called.
                FirefoxProxySettings firefoxSettings = ((FirefoxProxySettings)browserSettings);
                firefoxSettings.setActiveProfile(configuration.getString(IBrowserConstants.activeBrowserProfile));
            }
            
            // The option is removed before the mode is examined, so even the auto-detect error
            // return leaves the configuration without useBrowserSettings.
            configuration.remove(IProxyOptionDefinitions.useBrowserSettings);
            if (browserSettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                configuration.setBoolean(IProxyOptionDefinitions.useSystemSettings, true);
            } else if (browserSettings.getProxyEnabledType() == ProxyMode.AUTO_DETECT) {
                // Returns early without writing any proxy option.
                return koStatus(Messages.BROWSER_AUTO_DETECT_NOT_SUPPORTED);
            } else {
                // HTTP takes precedence over SOCKS: with HTTP host null, HTTPS host "h" and SOCKS
                // host "s", this branch runs, writes a null HTTP host, and the SOCKS host is
                // dropped.
                if (this.isHttpProxyEnabled(browserSettings)) {
                    configuration.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, browserSettings.getHttpProxyHost());
                    configuration.setInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, browserSettings.getHttpProxyPort());
                    configuration.setString(IProxyOptionDefinitions.inPlaceHttpsProxyHost, browserSettings.getHttpsProxyHost());
                    configuration.setInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, browserSettings.getHttpsProxyPort());
                    configuration.setList(IProxyOptionDefinitions.nonProxyHostList, browserSettings.getNoProxyFor());
                    configuration.setBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, browserSettings.revertNonProxyHostListLogic());
                } else if (this.isSocksProxyEnabled(browserSettings)) {
                    configuration.setString(IProxyOptionDefinitions.inPlaceSocksProxyHost, browserSettings.getSocksProxyHost());
                    configuration.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyPort, browserSettings.getSocksProxyPort());
                    configuration.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyVersion, browserSettings.getSocksProxyVersion());
                    configuration.setList(IProxyOptionDefinitions.nonProxyHostList, browserSettings.getNoProxyFor());
                    configuration.setBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, browserSettings.revertNonProxyHostListLogic());
                } else if (this.isPacScriptEnabled(browserSettings)) {
                    // Only the URL is written for a PAC script; no non-proxy list or reversal flag
                    // is set.
                    configuration.setString(IProxyOptionDefinitions.pacScriptUrl, browserSettings.getAutoConfigUrl());
                }
            }
        }
        // OK is returned both after a successful rewrite and when the option was absent.
        return okStatus();
    }

    /**
     * True only in MANUAL mode with at least one of the HTTP or HTTPS hosts non-null.
     */
    private boolean isHttpProxyEnabled(final IBrowserProxySettings browserProxySettings) {
        if (browserProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && (browserProxySettings.getHttpProxyHost() != null || browserProxySettings.getHttpsProxyHost() != null)) {
            return true;
        }
        return false;
    }

    private boolean isSocksProxyEnabled(final IBrowserProxySettings browserProxySettings) {
        // True only in MANUAL mode when both HTTP hosts are null and a SOCKS host is set, so it
        // never overlaps isHttpProxyEnabled.
        if (browserProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && browserProxySettings.getHttpProxyHost() == null && browserProxySettings.getHttpsProxyHost() == null && browserProxySettings.getSocksProxyHost() != null) {
            return true;
        }
        return false;
    }

    private boolean isPacScriptEnabled(final IBrowserProxySettings browserProxySettings) {
        if (browserProxySettings.getProxyEnabledType() == ProxyMode.PAC_SCRIPT) {
            return true;
        }
        return false;
    }

    /**
     * Every status built here carries the plug-in identifier; the OK status has a null message.
     */
    protected IStatus okStatus() {
        return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.http.common.ui", null);
    }

    protected IStatus koStatus(final String message) {
        return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", message);
    }

    /**
     * Error variant that also carries the causing exception.
     */
    protected IStatus koStatus(final String message, final Throwable exception) {
        return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", message, exception);
    }
}
