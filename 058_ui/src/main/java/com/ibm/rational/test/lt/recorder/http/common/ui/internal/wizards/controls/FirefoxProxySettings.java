package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxInstanceUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxUtil;

import java.io.IOException;
import java.util.Set;

/**
 * Proxy settings of one Firefox profile. Call setActiveProfile or setTempActiveProfile before any
 * proxy getter, or firefoxInstanceUtil is null.
 */
public class FirefoxProxySettings extends BrowserProxySettings
{

	protected FirefoxInstanceUtil firefoxInstanceUtil = null;
	protected FirefoxUtil firefoxUtil;

	public FirefoxProxySettings()
	{
		// The IOException is only logged. firefoxUtil then stays null, and every method here that
		// uses it throws NullPointerException.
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
	public boolean acceptTLSV1()
	{
		return firefoxInstanceUtil.acceptTLSv1();
	}

	@Override
	public String getAutoConfigUrl()
	{
		return firefoxInstanceUtil.getAutoConfigURL();
	}

	@Override
	public BrowserProxySettings.ProxyMode getProxyEnabledType()
	{
		// Maps the profile's proxy type: 0 is DIRECT, 1 is MANUAL, 2 is PAC_SCRIPT. Any other
		// value becomes UNKNOWN.
		switch (firefoxInstanceUtil.getProxyEnabledType())
		{
		case 0:
		{
			return BrowserProxySettings.ProxyMode.DIRECT;
		}
		case 1:
		{
			return BrowserProxySettings.ProxyMode.MANUAL;
		}

		case 2:
		{
			return BrowserProxySettings.ProxyMode.PAC_SCRIPT;
		}

		default:
		{
			return ProxyMode.UNKNOWN;
		}
		}
	}
	
	public FirefoxUtil getFirefoxUtil(){
		return firefoxUtil;
	}
}
