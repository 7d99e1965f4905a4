/*
 * Reads Internet Explorer's current proxy settings through static IEUtil calls, on top of an
 * IEBasedProxySettings built for Internet Explorer. Only the HTTP, HTTPS and SOCKS host and port,
 * SSLv3 acceptance and the auto-config URL are overridden here; other settings come from the base
 * class.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.IEUtil;

public class IEProxySettings extends IEBasedProxySettings
{
	public IEProxySettings()
	{
		super(Browser.MicrosoftInternetExplorer);
	}

	@Override
	public String getHttpProxyHost()
	{
		return IEUtil.getInPlaceHttpProxyHost();
	}

	@Override
	public int getHttpProxyPort()
	{
		return IEUtil.getInPlaceHttpProxyPort();
	}

	@Override
	public String getHttpsProxyHost()
	{
		return IEUtil.getInPlaceHttpsProxyHost();
	}

	@Override
	public int getHttpsProxyPort()
	{
		return IEUtil.getInPlaceHttpsProxyPort();
	}

	@Override
	public String getSocksProxyHost()
	{
		return IEUtil.getInPlaceSocksProxyHost();
	}

	@Override
	public int getSocksProxyPort()
	{
		return IEUtil.getInPlaceSocksProxyPort();
	}

	@Override
	public boolean acceptSSLV3()
	{
		return IEUtil.acceptSSLv3();
	}

	@Override
	public String getAutoConfigUrl()
	{
		return IEUtil.getAutoConfigURL();
	}
}
