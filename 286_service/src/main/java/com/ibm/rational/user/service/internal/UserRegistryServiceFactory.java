package com.ibm.rational.user.service.internal;

import com.ibm.rational.user.common.IUserRegistryService;
import com.ibm.rational.user.service.IUserRegistryServiceFactory;
import com.ibm.rational.user.service.configuration.IReportServerConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes and keeps the user registries, one for each registry ID. The ID names the class of the
 * registry (an IUserRegistryService with a public constructor without arguments); the configuration's
 * "com.ibm.rational.user.service" names the one in use.
 */
public class UserRegistryServiceFactory implements IUserRegistryServiceFactory {

	public static final UserRegistryServiceFactory INSTANCE = new UserRegistryServiceFactory();

	private final Map<String, IUserRegistryService> registries = new HashMap<String, IUserRegistryService>();

	private UserRegistryServiceFactory() {
	}

	/** Starts afresh: the configuration is read again, and registries are made again when asked for. */
	public synchronized void start() {
		registries.clear();
		IReportServerConfiguration.DEFAULT.init();
	}

	public synchronized void stop() {
		registries.clear();
	}

	public IUserRegistryService getUserRegistryService() {
		return getUserRegistryService(IReportServerConfiguration.DEFAULT.getString(IReportServerConfiguration.USER_REGISTRY_SERVICE));
	}

	/**
	 * The registry of that ID, made on first use; null for no ID.
	 *
	 * @throws IllegalArgumentException when no registry has that ID
	 */
	public synchronized IUserRegistryService getUserRegistryService(String id) {
		if (id == null || id.trim().length() == 0)
			return null;
		IUserRegistryService registry = registries.get(id);
		if (registry == null) {
			try {
				registry = (IUserRegistryService) Class.forName(id.trim()).getConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(UserServiceMessages.getString("unknownUserRegistry_errmsg") + id, e); //$NON-NLS-1$
			}
			registries.put(id, registry);
		}
		return registry;
	}
}
