/*
 * Listener for one WSDL proxy that reacts to content changes of its resource. Each matching change
 * reloads the WSDL from disk, stores it with a fresh proxy and tells the security editors of a
 * concurrent modification, all while holding WSDLStoreUtil.wsdlResourceUiMutex.
 */
package com.ibm.rational.ttt.common.ustc.resources.listening;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlLoaderUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.AbstractKindFlagsMonitoredListener;
import com.ibm.rational.ttt.common.ustc.resources.resolver.EclipseResourceResolverImpl;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLStoreUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSSecurityEditorUpdateUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;

public class ModifyResourceListener     extends AbstractKindFlagsMonitoredListener {

    public ModifyResourceListener(IResourceProxy proxy) {
        // Kind CHANGED and flag CONTENT are passed to the superclass, whose applyesto check runs
        // first below.
        super(proxy, new int[]{IResourceDelta.CHANGED}, new int[]{IResourceDelta.CONTENT});
        this.proxy = proxy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.
     * IMonitoredRessourceListener#applyesto(org.eclipse.core.resources.IResourceDelta)
     */
    @Override
    public boolean applyesto(IResourceDelta delta) {
        // Beyond the superclass check, the delta's resource must exist and its path must match the
        // proxy.
        if (super.applyesto(delta) && delta.getResource() != null && satisfyesPath(delta.getResource(), proxy)) {

            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.
     * IMonitoredRessourceListener#doAction(org.eclipse.core.resources.IResourceDelta)
     */
    @Override
    public void doAction(IResourceDelta delta) {
        if (delta != null && delta.getResource() != null) {
            // The stamp is recorded before the reload, so it is set even when the loading below
            // fails.
            this.setModificationStamp(delta.getResource().getLocalTimeStamp());
        }

        try {
            IResource wsdlResource = null;
            WsdlLoaderUtil.WsdlWithErrors wsdl = null;
            // WSDLStoreUtil.wsdlResourceUiMutex guards all wsdl synchronization work
            synchronized (WSDLStoreUtil.wsdlResourceUiMutex) {
                // The file is resolved from the proxy and parsed; the workspace resource obtained
                // next provides the new proxy that is attached to the loaded WSDL.
                wsdl = WsdlLoaderUtil.createWsdl(ResourceProxyResolverAccess.getResourceResolver().getFile(proxy)
                        .toString(), null);
                // This cast relies on Activator having installed EclipseResourceResolverImpl; any
                // other resolver would raise ClassCastException, which the catch below logs.
                wsdlResource = ((EclipseResourceResolverImpl) ResourceProxyResolverAccess.getResourceResolver())
                        .getResource(proxy);
                wsdl.wsdl.setResourceProxy(ResourceProxyUtil.createResourceProxy(wsdlResource));
                WSDLStoreUtil.updateWSDLInStore(wsdl.wsdl,true);
                WSSecurityEditorUpdateUtils.concurentModificationForProxy(wsdl.wsdl.getResourceProxy());
            }

        } catch (Exception e) {
            // Any exception from loading or updating is logged and not rethrown.
            LoggingUtil.INSTANCE.error(getClass(), e);
        }

    }

}
