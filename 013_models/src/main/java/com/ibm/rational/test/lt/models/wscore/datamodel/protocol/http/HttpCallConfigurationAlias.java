package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.common.util.EList;

public interface HttpCallConfigurationAlias extends ProtocolConfigurationAlias{
	/**
	 * These are the request method strings. HttpProtocol.HTTP_METHODS lists the same four.
	 */
	String GET = "GET"; //$NON-NLS-1$
	String POST = "POST"; //$NON-NLS-1$
	String PUT = "PUT"; //$NON-NLS-1$
	String DELETE = "DELETE"; //$NON-NLS-1$

	EList getHeaderoptions();

	EList getCookies();
	
	ReferencedString getUrl();

	String getURL();

	void setUrl(ReferencedString urlString);

	/**
	 * This is a plain string overload beside the ReferencedString form.
	 */
	void setUrl(String urlString);
	
	
	String getHttpMethod();
	
	void setHttpMethod(String value);

	HttpCallConfiguration getCallConfiguration(ProtocolConfigurationStoreManager manager);

	/** The REST parameters (SimpleProperty) that follow the resource in the URL. */
	EList getRestParameters();

	ReferencedString getRestResource();

	void setRestResource(ReferencedString value);

	String getRestResourceStr();

	void setRestResourceStr(String value);

	ReferencedString getRestParameterSeparator();

	void setRestParameterSeparator(ReferencedString value);

	/** The separator's text, "&" when none is set. */
	String getRestParameterSeparatorStr();

	void setRestParameterSeparatorStr(String value);

	/** Whether the URL is split into its root, a REST resource and REST parameters. */
	boolean isRestUrlParse();

	void setRestUrlParse(boolean value);

	ReferencedString getCookieVersion();

	void setCookieVersion(ReferencedString value);

	boolean isUseSetCookie2();

	void setUseSetCookie2(boolean value);
	
}
