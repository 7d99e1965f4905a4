/*
 * Listener for one WSDL proxy that reacts to removal deltas of the matching resource in an open
 * project. When such a removal is not a move, it unregisters the listeners for that WSDL, drops
 * its information container from the store and deletes the EMFWS file kept for the WSDL path.
 */
package com.ibm.rational.ttt.common.ustc.resources.listening;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.AbstractKindFlagsMonitoredListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.MonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.StaticResourceListener;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;

public class DeleteMonitoredListener    extends     AbstractKindFlagsMonitoredListener {
    
    /**
     * The watched WSDL proxy, also handed to the superclass for its kind check.
     */
    private IResourceProxy proxy= null;
    
    public DeleteMonitoredListener(IResourceProxy proxy){
        super(proxy, new int[] {IResourceDelta.REMOVED},new int[1]);
        this.proxy=proxy;
    }
    /* (non-Javadoc)
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener#applyesto(org.eclipse.core.resources.IResourceDelta)
     */
    @Override
    public boolean applyesto(IResourceDelta delta) {
        // All four conditions must hold: the superclass accepts the delta, the resource exists,
        // its path matches the proxy, and its project is open.
        if(super.applyesto(delta)
                && delta.getResource()!=null
                && satisfyesPath(delta.getResource(), proxy)
                && satisfyesCloseCondition(delta.getResource())){
          
            
            return true;
        }
        
        return false;
    }
    
    
    
    private boolean satisfyesCloseCondition(IResource resource) {
        if (resource==null){
            return false;
        }
        // A removed resource with no project, or in a closed project, is ignored.
        if (resource.getProject()==null){
            
            return false;
        }
      
        return resource.getProject().isOpen();
    }
    /* (non-Javadoc)
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener#doAction(org.eclipse.core.resources.IResourceDelta)
     */
    @Override
    public void doAction(IResourceDelta delta) {
        // The timestamp is recorded even when the delta turns out to be a move and nothing else is
        // done.
        if(delta!=null && delta.getResource()!=null){
            this.setModificationStamp(delta.getResource().getLocalTimeStamp());
        }
        // a moved resource is not a deletion
        if (delta.getMovedToPath()!=null)
                return;
        
        
        // gives the corresponding WSDLInformationContainer
        WSDLInformationContainerManager manager = WSDLInformationContainerManager.getInstance();
        // The container is looked up with a proxy rebuilt from the deleted resource, not with the
        // stored proxy field.
        WSDLInformationContainer container = manager.getWsdlStore().getWsdlInformationContainerFor(ResourceProxyUtil.createResourceProxy(delta.getResource()));
        if (container!=null){
            // The listeners for the container's own WSDL proxy are taken from MonitorUtil and
            // removed from the shared StaticResourceListener.
            IMonitoredRessourceListener[] all = MonitorUtil.createOrGetAllExistingListenersFor(container.getWsdl().getResourceProxy());
            StaticResourceListener.getInstance().removeIMOnitoredResourceListeners(all);

        }
        
        if (container==null)
            return;
        
        
            
            // The container leaves the store first, and its WSDL proxy is still read afterwards to
            // find the EMFWS file to delete.
            manager.getWsdlStore().getWSDLInformationContainer().remove(container);
            // and delete the EMFW file 
            EMFWSUtil.deleteEMFWsFileForWsdlPath(container.getWsdl().getResourceProxy().getPortablePath());
    }

}
