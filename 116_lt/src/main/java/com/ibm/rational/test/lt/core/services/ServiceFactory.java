package com.ibm.rational.test.lt.core.services;

import java.util.HashMap;
import java.util.Map;

/**
 * The remote services, by name. "GlobalSequence" hands out the next number of a sequence shared by
 * all virtual users: the call names the return parameter (ParameterName, e.g. NextInSequence), and
 * the return holds that parameter with the next number, from 1 (again after reset).
 */
public final class ServiceFactory {
	public static final ServiceFactory INSTANCE = new ServiceFactory();

	private final Map<String, IRemoteService> services = new HashMap<String, IRemoteService>();

	private ServiceFactory() {
		services.put("GlobalSequence", new IRemoteService() { //$NON-NLS-1$
			private long next = 1;

			@Override
			public synchronized Map<String, String> invoke(Map<String, String> callParameters) {
				Map<String, String> ret = new HashMap<String, String>();
				ret.put(callParameters.get("ParameterName"), Long.toString(next++)); //$NON-NLS-1$
				return ret;
			}

			@Override
			public synchronized void reset() {
				next = 1;
			}
		});
	}

	/** The service of that name, or null. */
	public synchronized IRemoteService getService(String name) {
		return services.get(name);
	}
}
