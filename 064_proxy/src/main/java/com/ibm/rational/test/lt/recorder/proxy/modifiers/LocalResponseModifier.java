/*
 * Looks up response modifiers by extension id in the platform extension registry, creates each one
 * from its class attribute, registers it with the recorder context as a monitor, and later chains
 * their output stream wrappers. initialize must run before createOutputStream, because the
 * modifier list field stays null until then. Each id must map to an extension with exactly one
 * configuration element of the expected name, or initialization fails with a
 * DelegateInitializeException.
 */
package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;

public class LocalResponseModifier {
	private static final String EP_RESPONSE_MODIFIER	= "proxyResponseModifier";
	private static final String ELEM_RESPONSE_MODIFIER	= "responseModifier";
	private static final String CLASS_ATTR				= "class";

	List<IProxyResponseModifier>		proxyResponseModifiers;

	/**
	 * A null list gives an empty modifier list, so createOutputStream then returns its argument
	 * unchanged. A failing id stops the loop, and modifiers created before it stay registered with
	 * the context.
	 */
	public void initialize(IRecorderContext context, List<String> list) throws DelegateInitializeException {
		if (list != null) {
			proxyResponseModifiers = new ArrayList<IProxyResponseModifier>();
			for (String x : list) {
				IExtension extension = Platform.getExtensionRegistry().
						getExtension("com.ibm.rational.test.lt.recorder.proxy", EP_RESPONSE_MODIFIER, x);
				if (extension == null)
					throw new DelegateInitializeException("Unknown class for response modifier: " + x + " - Verify plugin.xml");
				IConfigurationElement elem = getUniqueChild(extension, ELEM_RESPONSE_MODIFIER);
				IProxyResponseModifier modifier;
				try {
					// A CoreException here is rethrown wrapped as a DelegateInitializeException,
					// so the caller handles only that one exception type.
					modifier = (IProxyResponseModifier)elem.createExecutableExtension(CLASS_ATTR);
					context.registerMonitor(modifier);
				} catch (CoreException e) {
					throw new DelegateInitializeException(e);
				}
				proxyResponseModifiers.add(modifier);
			}
		} else {
			proxyResponseModifiers = Collections.emptyList();
		}
	}

	/**
	 * Rejects extensions with zero or several configuration elements, and also a single element
	 * whose name differs from the expected one.
	 */
	private IConfigurationElement getUniqueChild(IExtension ext, String name) throws InvalidRegistryObjectException, DelegateInitializeException {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		if( elems.length != 1)
			throw new DelegateInitializeException("Invalid recorder client extension " + ext.getUniqueIdentifier());
		IConfigurationElement elem = elems[0];
		if (!name.equals(elem.getName()))
			throw new DelegateInitializeException("Unexpected element " + elem.getName() + " in extension " + ext.getUniqueIdentifier());
		return elem;
	}

	/**
	 * Wraps in list order, so the last modifier's stream is outermost. With modifiers A then B,
	 * the result is B's stream around A's stream around os, and written bytes pass through B
	 * first.
	 */
	public OutputStream createOutputStream(OutputStream os) {
		for (IProxyResponseModifier modifier : proxyResponseModifiers) {
			os =  modifier.createOutputStream(os);
		}
		return os;
	}

}
