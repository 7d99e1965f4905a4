/*
 * Watches workspace changes and, for files with the emfws extension, loads their XMI content in
 * background workspace jobs and merges the WSDL information containers into the shared WSDL store.
 * resourceChanged takes only POST_CHANGE deltas and walks them with visit, which passes matching
 * file deltas to doTheJob; that method picks the add path or the content-change path from the
 * delta kind and flags. Each path schedules a job that locks the workspace root and reschedules
 * itself every 500 ms while any WSDL-family job exists. A static list shared by all instances lets
 * callers mark a file so that one later event for it is skipped. A static checker, when set, is
 * asked to check edits and markers right after a job is scheduled, not after it runs.
 */
package com.ibm.rational.ttt.common.ustc.resources.scm.monitoring;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.core.wsdlinfo.BasicWSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.ICheckLauncher;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.MonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.StaticResourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;

public class SCMEmfWsListener implements IResourceChangeListener,
													IResourceDeltaVisitor {
	
	/**
	 * Shared by every listener instance; while it is null, no edit or marker checks run.
	 */
	private static ICheckLauncher checker = null;
	public static void setErrorCheckerLauncher(ICheckLauncher check){
		checker = check; 
	}
	
	
	/**
	 * Null events and every event type other than POST_CHANGE are dropped; a CoreException thrown
	 * while walking the delta is logged, not rethrown.
	 */
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		if(event == null){
			return;
		}
		if(event.getType() != IResourceChangeEvent.POST_CHANGE){
			return;
		}
		
		
		IResourceDelta delta = event.getDelta();
		if(delta != null){
			try{
			delta.accept(this);
			}catch(CoreException e){
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}
		}
	}
	
	/**
	 * Writes the resource name, the raw flag bits and a label for each set flag to standard error.
	 */
	private void debugFlags(IResourceDelta delta){
		System.err.println(delta.getResource().getName());
		System.err.println("Debug Flags "+delta.getFlags());
		if((delta.getFlags() &  IResourceDelta.ALL_WITH_PHANTOMS)!= 0){
			System.err.println("ALL PHANTOM");
		}
		if((delta.getFlags() &  IResourceDelta.ENCODING)!= 0){
			System.err.println("ENCODING");
		}
		if((delta.getFlags() &  IResourceDelta.MARKERS)!= 0){
			System.err.println("MARKERS");
			IMarkerDelta[] all = delta.getMarkerDeltas();
			for(int i = 0 ; i < all.length;i++){
				IMarkerDelta current = all[i];
				int kind = current.getKind();
				if(kind == IResourceDelta.ADDED){
					System.err.println("ADDED 2");
				}if(kind == IResourceDelta.CHANGED){
					System.err.println("CHANGED 2");
				}if(kind == IResourceDelta.REMOVED){
					System.err.println("REMOVED 2");
				}
			}
		}
		if((delta.getFlags() &  IResourceDelta.OPEN)!= 0){
			System.err.println("OPEN");
		}if((delta.getFlags() &  IResourceDelta.SYNC)!= 0){
			System.err.println("SYNC");
		}if((delta.getFlags() &  IResourceDelta.TYPE)!= 0){
			System.err.println("TYPE");
		}if((delta.getFlags() &  IResourceDelta.REPLACED)!= 0){
			System.err.println("F REPLACED");
		}if((delta.getFlags() &  IResourceDelta.DERIVED_CHANGED)!= 0){
			System.err.println("DERIVED CHANGED");
		}if((delta.getFlags() &  IResourceDelta.DESCRIPTION)!= 0){
			System.err.println("DERIVED DECSRIPTION");
		}if((delta.getFlags() &  IResourceDelta.LOCAL_CHANGED)!= 0){
			System.err.println("LOCAL CHANGED");
		}if((delta.getFlags() &  IResourceDelta.NO_CHANGE)!= 0){
			System.err.println("NO CHANGE");
		}if((delta.getFlags() &  IResourceDelta.REPLACED)!= 0){
			System.err.println("REPLACED");
		}if((delta.getFlags() &  IResourceDelta.CONTENT)!= 0){
			System.err.println("F CONTENT ");
		}if((delta.getFlags() &  IResourceDelta.MOVED_TO)!= 0){
			System.err.println("F MOVED_TO  ");
		}if((delta.getFlags() &  IResourceDelta.MOVED_FROM)!= 0){
			System.err.println("F MOVED_FROM  ");
		}
		if((delta.getFlags() &  IResourceDelta.REPLACED)!= 0){
			System.err.println("REPLACED");
		}
		
		System.err.println("END DEBUG");
	}
	/**
	 * Writes the resource name, the raw kind value and a label for the matching kind to standard
	 * error.
	 */
	private void debugKind(IResourceDelta delta){
		System.err.println(delta.getResource().getName());
		System.err.println("Debug Kind "+delta.getKind());
		if(delta.getKind() == IResourceDelta.ADDED){
			System.err.println("ADD ");
		}if(delta.getKind() == IResourceDelta.CHANGED){
			System.err.println("CHANGED ");
		}if(delta.getKind() == IResourceDelta.ADDED_PHANTOM){
			System.err.println("ADD PHANTOM");
		}
		if(delta.getKind() == IResourceDelta.NO_CHANGE){
			System.err.println("NO CHANGE");
		}
		
		if(delta.getKind() == IResourceDelta.MOVED_FROM){
			System.err.println("F MOVED_FROM  ");
		}
		
		if(delta.getKind() == IResourceDelta.REMOVED){
			System.err.println("REMOVED  ");
		}if(delta.getKind() == IResourceDelta.REMOVED_PHANTOM){
			System.err.println("REMOVED  P");
		}
		System.err.println("END DEBUG");
	}

	/**
	 * An add that is the target of a move or rename carries MOVED_FROM and yields false, so moved
	 * files are not registered again; an add whose flags lack that bit, such as one with only
	 * CONTENT set, yields true.
	 */
	private boolean isAddedResource(IResourceDelta delta){
			if((IResourceDelta.MOVED_FROM & delta.getFlags()) == 0){
				return true; 
			}
			return false;
	}
	/**
	 * Only content or replacement changes count, so a delta that only changes markers, such as the
	 * one caused by the job's own deleteMarkers, does not start another update.
	 */
	private boolean isChangedResource(IResourceDelta delta){
		if( (IResourceDelta.CONTENT & delta.getFlags()) != 0 
				|| (IResourceDelta.REPLACED & delta.getFlags()) != 0){
			return true;
		}
		return false;
	}
	/**
	 * Folders, projects and files without the emfws extension are ignored before the kind is
	 * examined.
	 */
	private void doTheJob(IResourceDelta delta){
		IResource resource = delta.getResource();
		if(!(resource instanceof IFile)){
			return;
		}
		IFile file = (IFile) resource;
		if(!applyes(resource)){
			return;
		}
		switch (delta.getKind()) {
		case IResourceDelta.ADDED:
			// Because of short-circuit evaluation, a skip mark is consumed only for adds that are
			// not moves; a moved file keeps its mark.
			if(isAddedResource(delta) && ! doNotManageContentChange(file)){
				try{
					addNewEmfWSFileToGlobalModel(file);
					if(checker != null){
						checker.checkEdit();
						checker.checkMarkers();
					}
				}catch(Exception e){
					LoggingUtil.INSTANCE.error(this.getClass(), e);
				}
			}
			break;
		case IResourceDelta.CHANGED:{
			// The mark is consumed on any CHANGED delta, even one that isChangedResource later
			// rejects, such as a marker-only change.
			if(doNotManageContentChange(file)){
				return;
			}
			if(isChangedResource(delta)){
				try{
				changeGlobalModelWithEmfWs(file);
				if(checker != null){
					checker.checkEdit();
					checker.checkMarkers();
				}
				}catch(Exception e){
					LoggingUtil.INSTANCE.error(this.getClass(), e);
				}
			}	
			break;
		}
		// Phantom deltas, removals and all other kinds leave the model untouched.
		case IResourceDelta.REMOVED_PHANTOM:
			break;
		case IResourceDelta.ADDED_PHANTOM:
			break;
		default:
			break;
		}
	}
	/**
	 * Schedules the reload and returns at once; errors inside the job are logged there and never
	 * reach this caller.
	 */
	private void changeGlobalModelWithEmfWs(final IFile resource) throws Exception{
		Job wsChangeCheck = new WorkspaceJob(WSRESCOREMSG.UPDATE_WSDL_MODEL){
					// A family matches when its class has the canonical name of EMFWS_FAMILLY, so
					// any instance of that class finds or joins these jobs.
					@Override
					public boolean belongsTo(Object familly) {
						if(familly == null) return false;
						return familly.getClass().getCanonicalName().equals(SOAJobFamilly.EMFWS_FAMILLY.class.getCanonicalName());
					}
					@Override
					public IStatus runInWorkspace(IProgressMonitor prg)
							throws CoreException {
						// Wait until no WSDL job is running
						try{
							// The job leaves the WSDL jobs to finish first: while any exists it
							// asks to run again 500 ms later and ends with OK, doing nothing this
							// time.
							Job[] all = Job.getJobManager().find(new SOAJobFamilly.WSDL_FAMILLY());
							if(all.length != 0){
								schedule(500);
								return Status.OK_STATUS;
							}
						}catch(Exception e){
							LoggingUtil.INSTANCE.error(this.getClass(), e);
						}
				try{
					// Removes every marker on the file itself, of any type and its subtypes,
					// before the content is read again.
					resource.deleteMarkers(null, true, IResource.DEPTH_ZERO);
					InputStream sourceInput = resource.getContents();
					EObject[] objs;
					try{
						// The finally block closes the stream even when loading throws.
						objs = EmfUtils.loadAsUriKind(sourceInput, "xmi");
					}finally{
						sourceInput.close();
					}
					for(int i = 0 ; i < objs.length ; i++){
						if(objs[i] instanceof WSDLInformationContainer){
							WSDLInformationContainer current = (WSDLInformationContainer) objs[i];
							// The proxy path becomes the file's workspace path with ".emfws"
							// removed, for example "/P/s.wsdl.emfws" becomes "/P/s.wsdl"; replace
							// removes every occurrence, not only the suffix.
							current.getWsdl().getResourceProxy().setPortablePath(resource.getFullPath().toPortableString().replace(".emfws", ""));
							WSDLInformationContainerManager.getInstance().reIntegrateWSDLInformationContainerFromEdition(current);
							
							if(checker != null){
								checker.updateMetaDataCacheForIds(EMFWSUtil.collectPortIds(current.getWsdl()));
							}
							
						}	
					}
				}catch(Exception e ){
					LoggingUtil.INSTANCE.error(this.getClass(), e);
				}
				return Status.OK_STATUS;	}
				};
				// A modify rule on the workspace root makes this job wait for, and block, any job
				// holding a conflicting rule on any resource.
				wsChangeCheck.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(ResourcesPlugin.getWorkspace().getRoot()));
				wsChangeCheck.setPriority(Job.SHORT);
				// Not a system job, so it can appear in progress views.
				wsChangeCheck.setSystem(false);
				wsChangeCheck.schedule();		
	}
	
	
	/**
	 * Schedules a job that registers each container found in a newly added file in the WSDL store,
	 * replacing a container already registered for the same proxy.
	 */
	private void addNewEmfWSFileToGlobalModel(final IFile resource) throws Exception{
		Job wsChangeCheck = new WorkspaceJob(WSRESCOREMSG.ADD_NEW_WSDL_MODEL){
		@Override
		public boolean belongsTo(Object familly) {
			if(familly == null) return false;
			return familly.getClass().getCanonicalName().equals(SOAJobFamilly.EMFWS_FAMILLY.class.getCanonicalName());
		}
		@Override
		public IStatus runInWorkspace(IProgressMonitor prg)
				throws CoreException {
			// Wait until no WSDL job is running
			try{
				Job[] all = Job.getJobManager().find(new SOAJobFamilly.WSDL_FAMILLY());
				if(all.length != 0){
					schedule(500);
					return Status.OK_STATUS;
				}
			}catch(Exception e){
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}
				try{
					InputStream sourceInput = resource.getContents();
					EObject[] objs;
					try{
						objs = EmfUtils.loadAsUriKind(sourceInput, "xmi");
					}finally{
						sourceInput.close();
					}
					
					for(int i = 0 ; i < objs.length ; i++){
						if(objs[i] instanceof WSDLInformationContainer){
							
							WSDLInformationContainer current = (WSDLInformationContainer) objs[i];
							// This first lookup uses the proxy exactly as stored in the file,
							// before its path is rewritten.
							EObject old = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlInformationContainerFor(current.getWsdl().getResourceProxy());
							if(old != null ){
								///Container already registered for this resource proxy
								WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer().remove(old);
								BasicWSDLInformationContainerManager.getInstance().saveAll();
							}else{
								///Case of duplication, same port else where..
								WsdlPort[] port = EmfUtils.getWsdlPort(current);
								WSDLInformationContainer oldContainerById = containsAlreadyThePorts(port , WSDLInformationContainerManager.getInstance().getWsdlStore());
								// A duplicate is logged, the new file is deleted, and the job ends
								// at once, so any later containers in the same file are not
								// processed.
								if(oldContainerById != null){
									LoggingUtil.INSTANCE.error(this.getClass(), new UnsupportedOperationException(resource.getFullPath().toOSString() +" "+ WSRESCOREMSG.ERROR_MESSAGE_DUPLICATED_ADD));
									try{
										resource.delete(true, null);
									}catch(Exception e){
										LoggingUtil.INSTANCE.error(this.getClass(), e);
									}
									return Status.OK_STATUS;
								}
							}
							current.getWsdl().getResourceProxy().setPortablePath(resource.getFullPath().toPortableString().replace(".emfws", ""));
							 // A second lookup after the path rewrite removes a container already
							 // registered under the new path, so the store keeps a single entry
							 // per path.
							 old = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlInformationContainerFor(current.getWsdl().getResourceProxy());
							if(old != null ){
								///Container already registered for the updated resource proxy
								WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer().remove(old);
								BasicWSDLInformationContainerManager.getInstance().saveAll();
							}
							// The container is saved before it is added to the store.
							ModelStoresLoadSaveManager.save(current);
							
							ResourceProxy prox = current.getWsdl().getResourceProxy();
							// Monitoring listeners are created and registered only for a proxy not
							// yet known, so the same proxy is not registered twice.
							if(!MonitorUtil.existThisProxyIntoTheBase(prox)){
								IMonitoredRessourceListener[] allTheListeners = MonitorUtil.createOrGetAllExistingListenersFor(prox);
								StaticResourceListener.getInstance().addIMonitoredResourceListeners(allTheListeners);
							
							}
							WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer().add(current);
							
						}
					}
				}catch(Exception e ){
					LoggingUtil.INSTANCE.error(this.getClass(), e);
				}
				return Status.OK_STATUS;	}

		// Returns the container of the first port whose unique ID is already registered, checking
		// ports in array order; a null array or no match gives null.
		private WSDLInformationContainer containsAlreadyThePorts(WsdlPort[] port, WSDLStore wsdlStore) {
			if(port == null) return null;
			for(int i = 0 ; i < port.length ; i++){
				WSDLInformationContainer container = wsdlStore.getWsdlInformationContainerFor(port[i].getUniqueID());
				if(container != null){
					return container;
				}
			}
			return null;
		}
		
		};
		wsChangeCheck.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(ResourcesPlugin.getWorkspace().getRoot()));
		wsChangeCheck.setPriority(Job.SHORT);
		wsChangeCheck.setSystem(false);
		wsChangeCheck.schedule();
	}
	/**
	 * The extension test is exact and case-sensitive, so "EMFWS" does not match; a resource with
	 * no extension gives false.
	 */
	public boolean applyes(IResource res){
		if(res == null) return false;
		if(res.getFileExtension() == null) return false;
		return ("emfws".equals(res.getFileExtension()));
	}
	/**
	 * Returning true descends into every child, so all files in the delta are reached; a project
	 * whose OPEN flag is set returns early without further checks.
	 */
	@Override
	public boolean visit(IResourceDelta delta) throws CoreException {
		
		if(delta != null ){
			if(delta.getResource() instanceof IProject){
				if((delta.getFlags() & IResourceDelta.OPEN) == IResourceDelta.OPEN){
					return true;
				}
			}
			if(delta.getResource() != null && delta.getResource().getFileExtension() != null){
				if(applyes(delta.getResource())){
					try{
						// Errors from one file are logged here so that the walk continues with the
						// other resources.
						doTheJob(delta);
					}catch(Exception e){
						LoggingUtil.INSTANCE.error(this.getClass(), e);
					}
				}
			}
		}
		
		
		return true;
	}
	
	
	/// Files whose next content change must be ignored by this listener.
	private static List<IFile> lstFile = new ArrayList<IFile>();
	/**
	 * Acts as a one-shot switch: if the file is marked, the mark is removed and true is returned,
	 * so only one event is skipped; otherwise false. Errors are logged and give false.
	 */
	private static synchronized boolean doNotManageContentChange(IFile file){
		try{
		List<IFile> lstFileCurrent =  Collections.synchronizedList(lstFile);
		if(!lstFileCurrent.contains(file)){
			return false; 
		}
		lstFileCurrent.remove(file);
		return true;
		}catch(Exception e){
			LoggingUtil.INSTANCE.error(SCMEmfWsListener.class, e);
		}
		return false;
	}
	
	/**
	 * Same test as doNotManageContentChange but leaves the mark in place, so calling it any number
	 * of times does not use up the skip.
	 */
	public static synchronized boolean isDisengagedForContentFor(IFile file){
		try{
		List<IFile> lstFileCurrent =  Collections.synchronizedList(lstFile);
		if(!lstFileCurrent.contains(file)){
			return false; 
		}
		return true;
		}catch(Exception e){
			LoggingUtil.INSTANCE.error(SCMEmfWsListener.class, e);
		}
		return false;
	}

	/// Marks the file so that its next content change is ignored.
	public static synchronized void disengagedForContentFor(IFile file){
		List<IFile> lstFileCurrent =  Collections.synchronizedList(lstFile);
		// A file already marked is not added again, so marking it twice still skips only one
		// event.
		if(!lstFileCurrent.contains(file)){
			lstFileCurrent.add(file);
		}
	}

}
