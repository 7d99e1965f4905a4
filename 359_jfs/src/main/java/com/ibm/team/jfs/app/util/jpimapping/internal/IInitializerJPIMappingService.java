package com.ibm.team.jfs.app.util.jpimapping.internal;

/**
 * What the server rename filter asks of the JPI mapping service's initializer: whether the mapping
 * service is ready, and the root services document that names the server's services.
 */
public interface IInitializerJPIMappingService {

	boolean isJPIMappingServiceInitialized();

	/** @return the absolute URL of the server's root services document, or null when not known yet */
	String getRootServicesUrl();
}
