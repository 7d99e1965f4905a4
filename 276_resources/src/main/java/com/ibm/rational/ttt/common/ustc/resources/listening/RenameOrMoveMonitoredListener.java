/*
 * Listener for one WSDL proxy that reacts to a removal delta flagged as a move. It points the
 * proxy at the new path, saves the WSDL information container under that path, puts the container
 * back in the store if it is missing, notifies rename listeners with the old path, and deletes the
 * old EMFWS file once the save has worked.
 */
package com.ibm.rational.ttt.common.ustc.resources.listening;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.ttt.common.core.util.WSDLRenameNotifier;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.AbstractKindFlagsMonitoredListener;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.resources.util.WSSecurityEditorUpdateUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;

public class RenameOrMoveMonitoredListener  extends AbstractKindFlagsMonitoredListener {

    /**
     * The watched proxy; doAction changes its portable path in place, so satisfyesPath afterwards
     * compares against the new path.
     */
    private IResourceProxy proxy= null;
    
    RenameOrMoveMonitoredListener(IResourceProxy proxy){
        // Kind REMOVED with flag MOVED_TO, the source side of a move or rename.
        super(proxy, new int[] {IResourceDelta.REMOVED},new int[] {IResourceDelta.MOVED_TO});
        this.proxy=proxy;
    }
    
    
    /* (non-Javadoc)
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener#applyesto(org.eclipse.core.resources.IResourceDelta)
     */
    @Override
    public boolean applyesto(IResourceDelta delta) {
      
        if(super.applyesto(delta)
                && delta.getResource()!=null
                && satisfyesPath(delta.getResource(), this.proxy)){
            
            return true;
        }
        
        return false ;
    }
    /* (non-Javadoc)
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener#doAction(org.eclipse.core.resources.IResourceDelta)
     */
    @Override
    public void doAction(IResourceDelta delta) {
        if(delta!=null && delta.getResource()!=null){
            this.setModificationStamp(delta.getResource().getLocalTimeStamp());
        }
        
        // The target path is the moved-to path when the delta has one, else the resource's own
        // full path; the cast assumes the resource is a file.
        IPath path= ((IFile)delta.getResource()).getFullPath();
        if(delta.getMovedToPath()!=null)
            path = delta.getMovedToPath();
        
        String oldPath= proxy.getPortablePath();
        String ext=path.getFileExtension();
        String extTarget=proxy.getPortablePath();
        // The proxy is updated only if the new path has no extension or the old path ends with
        // that extension: "P/a.wsdl" moved to "P/b.wsdl" passes on "wsdl", but a move to "P/b.txt"
        // leaves the proxy unchanged.
        boolean isTheRightFile_OrCorrespondsToRATLC01371597=ext!=null?oldPath.endsWith(ext):true;
        
      if(isTheRightFile_OrCorrespondsToRATLC01371597){
          proxy.setPortablePath(path.toPortableString());
          extTarget=proxy.getPortablePath();
          WSSecurityEditorUpdateUtils.renameOfResource(proxy);
      }
      WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
      // The container is found through the proxy, which by now carries the new path if it was
      // updated above.
      WSDLInformationContainer container = store.getWsdlInformationContainerFor(proxy);

      // Save new wsdl information container
      
      boolean saved = false;
      try {
        // saved stays false if this throws, which controls the deletion at the end.
        ModelStoresLoadSaveManager.saveAllAndUseListenerForEmfWS(new WSDLInformationContainer[] {container});
        saved = true;
    } catch (Exception e) {
       LoggingUtil.INSTANCE.error(getClass(),e);
    }
      // need to add it again
      if (!store.getWSDLInformationContainer().contains(container)) {
          // Put back in the store when it is not already there, so the container is listed once.
          store.getWSDLInformationContainer().add(container);
      }

      // Listeners receive the proxy with its current path together with the path it had before.
      WSDLRenameNotifier.getInstance().notifyListener(proxy ,oldPath);
      if (saved) {
          // The old EMFWS file is deleted only after a successful save, so a failed save keeps the
          // previous file.
          EMFWSUtil.deleteEMFWsFileForWsdlPath(oldPath);
      }
    }
}
