package com.ibm.rational.wvcm.factory;

import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.HashMap;
import java.util.Map;

import javax.wvcm.Provider;
import javax.wvcm.ProviderFactory;
import javax.wvcm.WvcmException;

/**
 * Makes a provider from the name of its class: the class, loaded by the loader that holds the
 * providers, is made with its no-argument constructor and initialized with the callback and init
 * args.
 */
public final class PluginProviderFactory {

	private PluginProviderFactory() {
	}

	public static Provider pluginCreateProvider(String providerName, ProviderFactory.Callback callback,
			Map<String, String> initArgs) throws WvcmException {
		Object provider;
		try {
			provider = Class.forName(providerName, true, PluginProviderFactory.class.getClassLoader())
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw new WvcmException("Cannot create provider " + providerName + ": " + e,
					WvcmException.ReasonCode.NOT_FOUND, e);
		}
		if (!(provider instanceof Provider)) {
			throw new WvcmException(providerName + " is not a provider", WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
		}
		if (provider instanceof SrvcProvider) {
			((SrvcProvider) provider).initialize(
					initArgs == null ? new HashMap<String, String>() : new HashMap<String, String>(initArgs), callback);
		}
		return (Provider) provider;
	}
}
