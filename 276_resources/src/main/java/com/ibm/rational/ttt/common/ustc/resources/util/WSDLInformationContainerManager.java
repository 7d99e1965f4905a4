/*
 * Finds, creates and swaps the WSDLInformationContainer objects kept in the WSDLStore that
 * BasicWSDLInformationContainerManager shares. A lookup by resource tries the store first, then
 * the EMFWS model, and only then parses the WSDL file, checks it, wraps it in a new container,
 * saves it and adds it to the store. Editing takes two calls in order:
 * getWSDLInformationContainerForEdition loads a container from its saved file, and
 * reIntegrateWSDLInformationContainerFromEdition later puts the edited object in place of the live
 * one found by the same proxy, moving its file-map key and monitoring listeners and saving it.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl.ConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlLoaderUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.core.wsdlinfo.BasicWSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.MonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.StaticResourceListener;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public final class WSDLInformationContainerManager {

	/**
	 * Private so that the only instance is the one getInstance creates.
	 */
	private WSDLInformationContainerManager() {

	}

	// method to ask a container copy for edition

	public WSDLInformationContainer getWSDLInformationContainerForEdition(IResource resource, IProgressMonitor monitor) {
		// The container is looked up or created the same way as in getWSDLInformationContainerFor,
		// then read again from the file ModelStoresLoadSaveManager keeps for it, so edits go to
		// the loaded object and not to the store's entry. Any failure along the way is logged and
		// gives null.
		try {

			WSDLInformationContainer cont = getWSDLInformationContainerFor(resource, monitor);
			if (cont == null)
				return null;
			// A null file means there is nothing on disk to load the edit copy from, so the caller
			// gets null.
			File file = ModelStoresLoadSaveManager.getOrCreateFor(cont);
			if (file == null)
				return null;
			// The cast requires the loaded root object to be a WSDLInformationContainer; a
			// ClassCastException lands in the catch below.
			WSDLInformationContainer object = (WSDLInformationContainer) ModelStoresLoadSaveManager.loadSimplyTheEObject(file);
			ResourceProxy proxy = object.getWsdl().getResourceProxy();
			// The loaded copy's proxy gets the live container's portable path.
			// reIntegrateWSDLInformationContainerFromEdition later finds the entry to replace by
			// this proxy.
			proxy.setPortablePath(cont.getWsdl().getResourceProxy().getPortablePath());
			return object;
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return null;
		}

	}

	/**
	 * The SHA digest is computed and stored only when the wsdl has no hash property yet, so an
	 * existing hash is kept. The synchronization stamp is rewritten on every call from the proxy's
	 * timestamp, so the resource proxy must already be set.
	 */
	private static void updateWsdlHashValues(Wsdl newWsdl) {
		{
			EList propertylist = newWsdl.getSimpleProperty();
			String prop = UtilsSimpleProperty.getSimpleProperty(propertylist, "WSDLPROPERTY_HASH");
			String digest = "";
			if (prop == null) // preexisting element and creation
			{
				digest = SHADigest.hashValue(newWsdl);
				UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_HASH", digest);
			}
			UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_SYNCHROSTAMP", String.valueOf(newWsdl.getResourceProxy().getTimeStamp()));
		}

	}

	// to reintegrate a container after an edition
	public void reIntegrateWSDLInformationContainerFromEdition(WSDLInformationContainer newContent) {
		// Null input is logged as a NullPointerException and leaves the store, file map and
		// listeners as they were.
		if (newContent == null) {
			LoggingUtil.INSTANCE.error(getClass(), new NullPointerException());
			return;
		}
		// find the corresponding object already in use
		ResourceProxy proxy = newContent.getWsdl().getResourceProxy();
		// This may be null when no container in the store matches the proxy; cleanUnusedListeners
		// returns early on null.
		WSDLInformationContainer currentAlreadyUsedContentToBeReplaced = locateTheOneOnTheSameProxy(proxy);

		// The live entry leaves the store, and the next call moves its file-map key to the new
		// content, so the new object is saved to the same file.
		getWsdlStore().getWSDLInformationContainer().remove(currentAlreadyUsedContentToBeReplaced);

		// add a replacing entry in the file map
		ModelStoresLoadSaveManager.replaceKeyInFileMap(currentAlreadyUsedContentToBeReplaced, newContent);

		// Listeners are swapped only when the edited object is not equal to the live one. The old
		// proxy's listeners are removed first, then the listeners for the new proxy are added.
		if (!newContent.equals(currentAlreadyUsedContentToBeReplaced)) {
			// first clean the old one
			cleanUnusedListeners(currentAlreadyUsedContentToBeReplaced);
			// and add the new ones
			StaticResourceListener.getInstance().addIMonitoredResourceListeners(MonitorUtil.createOrGetAllExistingListenersFor(proxy));

		}
		// update it directly on disk
		try {
			// The new content is saved before it is added to the store. The contains check
			// prevents a duplicate entry, and the same check repeats after the try, so the store
			// still gets the new content when saving throws.
			ModelStoresLoadSaveManager.saveAll(new WSDLInformationContainer[] { newContent });
			if (!getWsdlStore().getWSDLInformationContainer().contains(newContent))
				getWsdlStore().getWSDLInformationContainer().add(newContent);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		// add the new one to the wsdl store
		if (!getWsdlStore().getWSDLInformationContainer().contains(newContent))
			getWsdlStore().getWSDLInformationContainer().add(newContent);

	}

	/**
	 * @param currentAlreadyUsedContentToBeReplaced
	 */
	private void cleanUnusedListeners(WSDLInformationContainer currentAlreadyUsedContentToBeReplaced) {
		// could be null
		if (currentAlreadyUsedContentToBeReplaced == null)
			return;
		// The listeners are fetched through the same call that creates them, then unregistered
		// from StaticResourceListener and removed for this proxy in MonitorUtil.
		ResourceProxy proxy = currentAlreadyUsedContentToBeReplaced.getWsdl().getResourceProxy();
		IMonitoredRessourceListener[] listeners = MonitorUtil.createOrGetAllExistingListenersFor(proxy);
		StaticResourceListener.getInstance().removeIMOnitoredResourceListeners(listeners);
		MonitorUtil.removesForProxy(proxy, listeners);

	}

	/**
	 * Matching is done by the store against the given proxy; null comes back when no container
	 * matches.
	 */
	private WSDLInformationContainer locateTheOneOnTheSameProxy(ResourceProxy proxy) {

		return getWsdlStore().getWsdlInformationContainerFor(proxy);
	}

	// main methods

	public WSDLInformationContainer getWSDLInformationContainerFor(IResource resource, IProgressMonitor monitor) {
		// The store is checked first through a proxy built from the resource, so repeated calls
		// for the same resource return the instance already stored and skip the EMFWS lookup and
		// parsing.
		WSDLInformationContainer container = getWsdlStore().getWsdlInformationContainerFor(ResourceProxyUtil.createResourceProxy(resource));
		// first test it is already in the store

		if (container != null)// already in the store
		{
			return container;
		}
		// look in the EMFWS model
		container = loadWSDLInformationContainerFromEMFWS(resource);
		if(container!=null)
			return container;
		// create container
		try {
			// Null means the parsed WSDL was rejected and the user was shown an error dialog;
			// nothing was added to the store.
			container = createWSDLInformationContainerFor(resource, monitor);
			if (container == null)
				return null;
			// monitor the container like others
			ResourceProxy proxy = container.getWsdl().getResourceProxy();
			// Only a newly created container gets its listeners registered at this point, so
			// changes to its resources are monitored the same way as for the others.
			IMonitoredRessourceListener[] listeners = MonitorUtil.createOrGetAllExistingListenersFor(proxy);
			StaticResourceListener.getInstance().addIMonitoredResourceListeners(listeners);
			return container;
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return null;
		}

	}

	/**
	 * search in the EMFWS model for the wsdl resource and load its first WSDLInformationContainer
	 * into the store
	 * @param resource
	 * @return the loaded container, or null
	 */
	public WSDLInformationContainer loadWSDLInformationContainerFromEMFWS(IResource resource)
	{
		

		// The resource must be an IFile; its workspace full path, in OS form, is used to find the
		// matching file in the EMFWS model.
		IFile fileEMF = EMFWSUtil.getWsdlModelIntoEMFWSFromWdslPath(((IFile) resource).getFullPath().toOSString());
		if (fileEMF == null)
			return null;
		// A mapped file that does not exist gives null, so getWSDLInformationContainerFor goes on
		// to parse the WSDL itself.
		if(!fileEMF.exists())
			return null;
			
		try{
		// Only the first container in the EMFWS file is used. It is saved and then added to the
		// store unless already present.
		WSDLInformationContainer container = EMFWSUtil.getFirstContainerFromFile(fileEMF);
		ModelStoresLoadSaveManager.saveAll(new WSDLInformationContainer[] { container });
		if (!getWsdlStore().getWSDLInformationContainer().contains(container))
			getWsdlStore().getWSDLInformationContainer().add(container);

		return container;
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return null;
		}
		
	}
	
	
	/**
	 * Looks only in the store: a resource that was never loaded gives null, with no parsing,
	 * saving or listener setup.
	 */
	public WSDLInformationContainer getWSDLInformationContainerForWithoutCreation(IResource resource) {
		WSDLInformationContainer container = getWsdlStore().getWsdlInformationContainerFor(ResourceProxyUtil.createResourceProxy(resource));

		return container;
	}

	/**
	 * @param resource
	 * @param monitor
	 * @return the created container, or null
	 * @throws Exception
	 */
	private WSDLInformationContainer createWSDLInformationContainerFor(IResource resource, IProgressMonitor monitor) throws Exception {

		// The WSDL is parsed from the file's absolute file system location. The result carries the
		// parsed wsdl together with the exceptions collected while parsing.
		WsdlLoaderUtil.WsdlWithErrors wsdl = WsdlLoaderUtil.createWsdl(((IFile) resource).getLocation().toFile().getAbsolutePath(), monitor);

		if (wsdl == null)
			return null;
		List exceptions = wsdl.exceptions;
		// if there is no binding we fetch the top level exceptions
		if (exceptions.size() != 0) {
			// syncExec runs the block on the UI thread and waits for it, so the dialog is shown
			// before this method goes on. Parsing exceptions produce a logged error and a dialog
			// only when the wsdl has no binding; with at least one binding they are not reported
			// here.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (wsdl.wsdl.getWsdlBinding().size() == 0) {
						String wsdlname = wsdl.wsdl.getName();
						// An empty name falls back to the last segment of the key when it is a
						// file URI, e.g. a key of file:/ws/demo/Service.wsdl gives Service.wsdl; a
						// key that is not a file URI leaves the name empty.
						if (wsdlname.length() == 0) {
							URI uri = URI.createURI(wsdl.wsdl.getKey());
							if (uri.isFile())
								wsdlname = uri.segment(uri.segmentCount() - 1); // get the wsdl name instead of its uri
						}
						LoggingUtil.INSTANCE.error(getClass(), new Exception(NLS.bind(WSWSDLERRORMSG.ERROR_WSDL_EXCEPTION_ON_PARSING, wsdlname)));
						MessageDialog.openError(null, WSWSDLERRORMSG.ERROR, NLS.bind(WSWSDLERRORMSG.ERROR_WSDL_EXCEPTION_ON_PARSING, wsdlname));
					}
				}
			});

		}

		// An unsupported wsdl produces one of two messages, chosen by whether it has any binding.
		// It returns null, so no container is created, saved or stored.
		if (!WsdlLoaderUtil.isSupportedWsdl(wsdl.wsdl)) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					String wsdlname = wsdl.wsdl.getName();
					if (wsdlname.length() == 0) {
						URI uri = URI.createURI(wsdl.wsdl.getKey());
						if (uri.isFile())
							wsdlname = uri.segment(uri.segmentCount() - 1); // get the wsdl name instead of its uri
					}
					if (wsdl.wsdl.getWsdlBinding().size() == 0) {
						LoggingUtil.INSTANCE.error(getClass(), new Exception(NLS.bind(WSWSDLERRORMSG.ERROR_WSDL_NO_BINDING, wsdlname)));
						MessageDialog.openError(null, WSWSDLERRORMSG.ERROR, NLS.bind(WSWSDLERRORMSG.ERROR_WSDL_NO_BINDING, wsdlname));
					} else {
						LoggingUtil.INSTANCE.error(getClass(), new Exception(NLS.bind(WSWSDLERRORMSG.ERROR_WSDL_BO_PORT, wsdlname)));
						MessageDialog.openError(null, WSWSDLERRORMSG.ERROR, NLS.bind(WSWSDLERRORMSG.ERROR_WSDL_BO_PORT, wsdlname));
					}
				}
			});

			return null;
		}
		// The proxy has to be set before updateWsdlHashValues, which reads its timestamp for the
		// synchronization stamp.
		wsdl.wsdl.setResourceProxy(ResourceProxyUtil.createResourceProxy(resource));
		// define hashcode for the wsdl
		updateWsdlHashValues(wsdl.wsdl);

		// The new container is saved through the variant that uses the EMFWS listener, then added
		// to the store unless it is already there.
		WSDLInformationContainer container = ConfigurationUtil.createWSDLInformationContainer(wsdl.wsdl);
		ModelStoresLoadSaveManager.saveAllAndUseListenerForEmfWS(new WSDLInformationContainer[] { container });
		// add directly to the store
		if (!getWsdlStore().getWSDLInformationContainer().contains(container))
			getWsdlStore().getWSDLInformationContainer().add(container);

		return container;
	}

	// methods to use the shared wsdlStore
	public WSDLStore getWsdlStore() {
		// The store is held by BasicWSDLInformationContainerManager, and every store access in
		// this class goes through this method instead of keeping its own reference.
		return BasicWSDLInformationContainerManager.getInstance().getWsdlStore();
	}

	private synchronized void saveAll() {
		BasicWSDLInformationContainerManager.getInstance().saveAll();
	}

	/**
	 * Set on the first getInstance call and reused after that.
	 */
	private static WSDLInformationContainerManager	INSTANCE	= null;

	public static WSDLInformationContainerManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new WSDLInformationContainerManager();
		}
		return INSTANCE;

	}
}
