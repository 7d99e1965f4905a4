/*
 * Builds the proxy's message modifier and request bouncer from lists of extension identifiers.
 * Each identifier is looked up in the Eclipse extension registry under the
 * com.ibm.rational.test.lt.recorder.proxy namespace, its single configuration element is checked,
 * and the named class is instantiated, registered as a monitor with the recorder context and added
 * to a composite in list order. An unknown identifier or malformed extension stops loading with a
 * DelegateInitializeException.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;

public class Loader {
    
    /**
     * Extension points and element names pair up: modifiers under proxyMessageModifier declare one
     * messageModifier element, bouncers under proxyRequestBouncer one requestBouncer element, each
     * naming its implementation in the class attribute.
     */
    private static final String EP_MESSAGE_MODIFIER = "proxyMessageModifier"; //$NON-NLS-1$
    private static final String ELEM_MESSAGE_MODIFIER = "messageModifier"; //$NON-NLS-1$
    private static final String EP_MESSAGE_BOUNCER = "proxyRequestBouncer"; //$NON-NLS-1$
    private static final String ELEM_MESSAGE_BOUNCER = "requestBouncer"; //$NON-NLS-1$
    private static final String CLASS_ATTR = "class"; //$NON-NLS-1$

    public <T extends IHttpMessageHeaders> IProxyMessageModifier<T> loadMessageModifiers(
            IRecorderContext context,
            List<String> list) throws DelegateInitializeException {
        // Null or empty input yields null rather than an empty composite, so the caller gets no
        // modifier at all.
        if (list == null || list.isEmpty())
            return null;
        List<IProxyMessageModifier<T>> proxyMessageModifiers = new ArrayList<IProxyMessageModifier<T>>();
        for (String x : list) {
            // A null result means no extension with this identifier exists on the point.
            IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.proxy", EP_MESSAGE_MODIFIER, x); //$NON-NLS-1$
            if (extension == null)
                throw new DelegateInitializeException("Unknown class for message modifier: " + x + " - Verify plugin.xml");
            IConfigurationElement elem = getUniqueChild(extension, ELEM_MESSAGE_MODIFIER);
            IProxyMessageModifier<T> modifier;
            try {
                // The cast is unchecked: the header type T is not verified against what the
                // created class handles.
                modifier = (IProxyMessageModifier<T>) elem.createExecutableExtension(CLASS_ATTR);
                // A CoreException from creation or registration is rethrown wrapped, abandoning
                // the whole list.
                context.registerMonitor(modifier);
            } catch (CoreException e) {
                throw new DelegateInitializeException(e);
            }
            proxyMessageModifiers.add(modifier);
        }
        return new CompositeMessageModifier<T>(proxyMessageModifiers);
    }
    
    public IProxyRequestBouncer loadRequestBouncers(
            IRecorderContext context,
            List<String> list) throws DelegateInitializeException {
        if (list == null || list.isEmpty())
            return null;
        List<IProxyRequestBouncer> proxyMessageBouncer = new ArrayList<IProxyRequestBouncer>();
        for (String x : list) {
            IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.proxy", EP_MESSAGE_BOUNCER, x); //$NON-NLS-1$
            if (extension == null)
                throw new DelegateInitializeException("Unknown class for request bouncer: " + x + " - Verify plugin.xml");
            // Same lookup and checks as for modifiers, with the bouncer extension point and
            // element name.
            IConfigurationElement elem = getUniqueChild(extension, ELEM_MESSAGE_BOUNCER);
            IProxyRequestBouncer bouncer;
            try {
                bouncer = (IProxyRequestBouncer) elem.createExecutableExtension(CLASS_ATTR);
                context.registerMonitor(bouncer);
            } catch (CoreException e) {
                throw new DelegateInitializeException(e);
            }
            proxyMessageBouncer.add(bouncer);
        }
        return new CompositeRequestBouncer(proxyMessageBouncer);
    }

    private IConfigurationElement getUniqueChild(IExtension ext, String name)
            throws InvalidRegistryObjectException, DelegateInitializeException {
        IConfigurationElement elems[] = ext.getConfigurationElements();
        // Zero or several elements both fail; an element with another name fails too, so a lone
        // requestBouncer element under the modifier point is rejected.
        if (elems.length != 1)
            throw new DelegateInitializeException("Invalid recorder client extension " + ext.getUniqueIdentifier());
        IConfigurationElement elem = elems[0];
        if (!name.equals(elem.getName()))
            throw new DelegateInitializeException("Unexpected element " + elem.getName() + " in extension " + ext.getUniqueIdentifier());
        return elem;
    }
}
