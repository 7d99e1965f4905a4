package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.IEUtil;

/**
 * Proxy settings of Internet Explorer, read through static IEUtil calls. It keeps no state.
 */
public class IEProxySettings extends BrowserProxySettings
{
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
	public boolean acceptTLSV1()
	{
		return IEUtil.acceptTLSv1();
	}

	@Override
	public String getAutoConfigUrl()
	{
		return IEUtil.getAutoConfigURL();
	}

	@Override
	public BrowserProxySettings.ProxyMode getProxyEnabledType()
	{
		// Same mapping as for Firefox: 0, 1, 2 give DIRECT, MANUAL, PAC_SCRIPT, anything else
		// UNKNOWN.
		switch (IEUtil.getProxyEnabledType())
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
}
