/*
 * Gives the HTTP protocol a version string on top of Protocol and holds two value lists for it.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

public interface HttpProtocol extends Protocol{
	static final String HTTP_VERSION_10 = "1.0"; //$NON-NLS-1$
	static final String HTTP_VERSION_11 = "1.1"; //$NON-NLS-1$
	public static final String HTTP = "HTTP"; //$NON-NLS-1$
	/**
	 * HTTP_VERSIONS lists "1.0" then "1.1". HTTP_METHODS reuses the alias constants in the order
	 * POST, GET, PUT, DELETE.
	 */
	static final String[] HTTP_VERSIONS = {HTTP_VERSION_10, HTTP_VERSION_11};
	static final String[] HTTP_METHODS = {
			HttpCallConfigurationAlias.POST,
			HttpCallConfigurationAlias.GET,
			HttpCallConfigurationAlias.PUT,
			HttpCallConfigurationAlias.DELETE
			};

	String getVersion();

	void setVersion(String value);
}
