/*
 * Supplies the proxy and TLS settings of a chosen Firefox profile to the recorder's browser proxy
 * settings base class. The FirefoxUtil built in the constructor lists profiles, and
 * setActiveProfile or setTempActiveProfile then picks a FirefoxInstanceUtil. Every setting getter
 * and toRecorderConfiguration read from that instance. One of those two setters has to be called
 * first, since firefoxInstanceUtil starts as null.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxInstanceUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxUtil;

import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class FirefoxProxySettings extends BrowserProxySettings
{

	protected FirefoxInstanceUtil firefoxInstanceUtil = null;
	protected FirefoxUtil firefoxUtil;

	public FirefoxProxySettings()
	{
		// If FirefoxUtil cannot be built, the IOException is logged rather than thrown, and
		// firefoxUtil stays null for the methods that use it.
		try
		{
			firefoxUtil = new FirefoxUtil();
		}
		catch (IOException e)
		{
			RecorderHttpCommonUiPlugin.getDefault().logError(e);
		}
	}

	public Set<String> getProfiles()
	{
		return firefoxUtil.getProfileList();
	}

	public String getDefaultProfileName(){
		return firefoxUtil.getDefaultProfileName();
	}
	
	/**
	 * Replaces the instance that every getter reads from, so values returned afterwards belong to
	 * the named profile.
	 */
	public void setActiveProfile(String profileName)
	{
		firefoxInstanceUtil = firefoxUtil.getActiveProfile(profileName);
	}
	
	public void setTempActiveProfile(){
		firefoxInstanceUtil = firefoxUtil.getTempActiveProfile();
	}
	
	public String getTempProfileName(){
		return firefoxUtil.getTempProfileName();
	}

	/**
	 * Each getter returns the setting already in place in the active Firefox profile.
	 */
	@Override
	public String getHttpProxyHost()
	{
		return firefoxInstanceUtil.getInPlaceHttpProxyHost();
	}

	@Override
	public int getHttpProxyPort()
	{
		return firefoxInstanceUtil.getInPlaceHttpProxyPort();
	}

	@Override
	public String getHttpsProxyHost()
	{
		return firefoxInstanceUtil.getInPlaceHttpsProxyHost();
	}

	@Override
	public int getHttpsProxyPort()
	{
		return firefoxInstanceUtil.getInPlaceHttpsProxyPort();
	}

	@Override
	public String getSocksProxyHost()
	{
		return firefoxInstanceUtil.getInPlaceSocksProxyHost();
	}

	@Override
	public int getSocksProxyPort()
	{
		return firefoxInstanceUtil.getInPlaceSocksProxyPort();
	}

	@Override
	public boolean acceptSSLV3()
	{
		return firefoxInstanceUtil.acceptSSLv3();
	}

	@Override
	public boolean acceptTLSV10()
	{
		return firefoxInstanceUtil.acceptTLSv10();
	}

	@Override
	public boolean acceptTLSV11()
	{
		return firefoxInstanceUtil.acceptTLSv11();
	}

	@Override
	public boolean acceptTLSV12()
	{
		return firefoxInstanceUtil.acceptTLSv12();
	}

	@Override
	public boolean acceptTLSV13()
	{
		return firefoxInstanceUtil.acceptTLSv13();
	}

	@Override
	public String getAutoConfigUrl()
	{
		return firefoxInstanceUtil.getAutoConfigURL();
	}

	@Override
	public IBrowserProxySettings.ProxyMode getProxyEnabledType()
	{
		return firefoxInstanceUtil.getProxyEnabledType();
	}

	@Override
	public int getSocksProxyVersion()
	{
		return firefoxInstanceUtil.getInPlaceSocksProxyVersion();
	}

	@Override
	public List<String> getNoProxyFor()
	{
		return getNoProxyFromRawToList(firefoxInstanceUtil.getNoProxyFor());
	}

	@Override
	public boolean revertNonProxyHostListLogic()
	{
		return firefoxInstanceUtil.revertNonProxyHostListLogic();
	}

	/**
	 * The recorder reads the settings of the selected profile when the recording starts.
	 */
	@Override
	public void toRecorderConfiguration(RecorderConfiguration config)
	{
		// Only the browser and the profile name go into the configuration; none of the host, port
		// or TLS values above are written here.
		config.setEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.MozillaFirefox);
		config.setString(IBrowserConstants.activeBrowserProfile, firefoxInstanceUtil.getProfileName());
	}
	
	public FirefoxUtil getFirefoxUtil(){
		return firefoxUtil;
	}
}
