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
	
}
