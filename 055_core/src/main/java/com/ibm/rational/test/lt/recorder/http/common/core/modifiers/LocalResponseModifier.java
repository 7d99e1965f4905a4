/*
 * Loads the response modifiers named by id from the proxyResponseModifier extension point and
 * registers each one with the recorder context as a monitor. It then chains their output streams
 * around a given stream. initialize must run before createOutputStream, because the list stays
 * null until then and the loop would throw NullPointerException.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.modifiers;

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
	
	private static final String EP_RESPONSE_MODIFIER = "proxyResponseModifier"; //$NON-NLS-1$
	private static final String ELEM_RESPONSE_MODIFIER = "responseModifier"; //$NON-NLS-1$
	private static final String CLASS_ATTR = "class"; //$NON-NLS-1$

	List<IProxyResponseModifier> proxyResponseModifiers;
	
	public void initialize(IRecorderContext context,
			List<String> responseModifos)
			throws DelegateInitializeException {

		// A null id list means no modifiers: the empty list makes createOutputStream return its
		// argument unchanged.
		if (responseModifos != null) {
			proxyResponseModifiers = new ArrayList<IProxyResponseModifier>();
			for (String x : responseModifos) {
				IExtension ext = Platform.getExtensionRegistry().getExtension(
						"com.ibm.rational.test.lt.recorder.http.common.core", EP_RESPONSE_MODIFIER, x); //$NON-NLS-1$
				// An id with no matching extension stops initialization; modifiers created earlier
				// in the loop stay registered with the context.
				if (ext == null) {
					throw new DelegateInitializeException("Unknown class for response modifier: "+ x+ " - Verify plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				IConfigurationElement elem = getUniqueChild(ext,
						ELEM_RESPONSE_MODIFIER);
				IProxyResponseModifier delegate;
				try {
					// Each call builds a new instance, so a duplicate id yields two modifiers that
					// both wrap the stream. A class that does not implement IProxyResponseModifier
					// fails this cast with a ClassCastException that is not wrapped.
					delegate = (IProxyResponseModifier) elem
							.createExecutableExtension(CLASS_ATTR);
					context.registerMonitor(delegate);
				} catch (CoreException e) {
					throw new DelegateInitializeException(e);
				}
				proxyResponseModifiers.add(delegate);
			}
		} else {
			proxyResponseModifiers = Collections.emptyList();
		}
	}
	
	private IConfigurationElement getUniqueChild(IExtension ext, String name)
	throws InvalidRegistryObjectException, DelegateInitializeException {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		// Exactly one configuration element is allowed; an extension with zero or several fails
		// here.
		if (elems.length != 1) {
		throw new DelegateInitializeException("Invalid recorder client extension " + ext.getUniqueIdentifier()); //$NON-NLS-1$
		}
		IConfigurationElement elem = elems[0];
		if (!name.equals(elem.getName())) {
		throw new DelegateInitializeException("Unexpected element " + elem.getName() + " in extension " + ext.getUniqueIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return elem;
		}

	public OutputStream createOutputStream(OutputStream os) {
		for (IProxyResponseModifier modifier : proxyResponseModifiers) {
			// Each modifier wraps the result of the one before it, so the last id in the list is
			// outermost: for ids [a, b] the result is
			// b.createOutputStream(a.createOutputStream(os)).
			os = modifier.createOutputStream(os);
		}
		return os;
	}
}
