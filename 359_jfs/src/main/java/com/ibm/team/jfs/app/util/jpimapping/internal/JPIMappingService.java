package com.ibm.team.jfs.app.util.jpimapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.nls.NLS;
import com.ibm.team.jfs.internal.app.util.nls.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The JPI mapping service's reading of a server rename's event file: a properties file that names
 * the absolute URL of the URL mapping service's feed ("absoluteUrlMappingServiceUrl").
 */
public final class JPIMappingService {

	public static final String ABSOLUTE_URL_MAPPING_SERVICE_URL = "absoluteUrlMappingServiceUrl"; //$NON-NLS-1$

	private JPIMappingService() {
	}

	public static String readAbsoluteUrlMappingServiceUrl(File mappingEventFile) throws JPIMappingException {
		Properties event = new Properties();
		try (InputStream in = new FileInputStream(mappingEventFile)) {
			event.load(in);
		} catch (IOException e) {
			throw new JPIMappingException(e.getMessage(), e);
		}
		String url = event.getProperty(ABSOLUTE_URL_MAPPING_SERVICE_URL);
		if (url == null || url.trim().isEmpty()) {
			throw new JPIMappingException(NLS.bind(Messages.getServerString("JPIMappingService.NoUrlMappingServiceUrl"), //$NON-NLS-1$
					mappingEventFile.getAbsolutePath()));
		}
		return url.trim();
	}
}
