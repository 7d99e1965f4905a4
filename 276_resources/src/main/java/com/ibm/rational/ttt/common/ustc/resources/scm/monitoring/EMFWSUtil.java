package com.ibm.rational.ttt.common.ustc.resources.scm.monitoring;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ustc.core.persistence.ISaveActionListener;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;

/**
 * The workspace copy of a WSDL's container: the file "<wsdl path>.emfws" beside the WSDL file
 * (for example "/P/a.wsdl.emfws" for "/P/a.wsdl"), which team members share. Each save of a
 * container in the model stores is copied there; SCMEmfWsListener reads the copies that others
 * change.
 */
public class EMFWSUtil implements ISaveActionListener {

	private static final String EMFWS_EXTENSION = ".emfws"; //$NON-NLS-1$

	/**
	 * Copies the container's file of the model stores to the workspace copy of its WSDL.
	 */
	@Override
	public void save(WSDLInformationContainer o) {
		try {
			IResource wsdl = ((IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver()).getResource(o.getWsdl().getResourceProxy());
			File stored = ModelStoresLoadSaveManager.getFileFor(o);
			if (wsdl != null && stored != null)
				createOrUpdateResourceEmfWS(wsdl, Path.fromOSString(stored.getPath()));
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	/**
	 * Writes the file at metadataFile (outside the workspace) to the workspace copy of the WSDL
	 * resource; this change is not read back by SCMEmfWsListener. A failure is logged.
	 */
	public static void createOrUpdateResourceEmfWS(IResource wsdl, IPath metadataFile) {
		IFile emfws = getWsdlModelIntoEMFWSFromWdslPath(wsdl.getFullPath().toPortableString());
		SCMEmfWsListener.disengagedForContentFor(emfws);
		try (InputStream in = new FileInputStream(metadataFile.toFile())) {
			if (emfws.exists())
				emfws.setContents(in, true, false, null);
			else
				emfws.create(in, true, null);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(EMFWSUtil.class, e);
		}
	}

	/**
	 * The workspace copy of the WSDL at this workspace path, which may not exist yet.
	 */
	public static IFile getWsdlModelIntoEMFWSFromWdslPath(String wsdlPath) {
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(wsdlPath + EMFWS_EXTENSION));
	}

	/**
	 * The first container that the file holds, its proxy pointing at the WSDL beside the file; null
	 * when it holds none.
	 */
	public static WSDLInformationContainer getFirstContainerFromFile(IFile file) throws Exception {
		try (InputStream in = file.getContents()) {
			WSDLInformationContainer container = getFirstContainerFromInputStream(in);
			if (container != null)
				container.getWsdl().getResourceProxy().setPortablePath(file.getFullPath().toPortableString().replace(EMFWS_EXTENSION, "")); //$NON-NLS-1$
			return container;
		}
	}

	public static WSDLInformationContainer getFirstContainerFromInputStream(InputStream in) throws Exception {
		for (EObject o : EmfUtils.loadAsUriKind(in, EmfUtils.XMI_RESOURCE)) {
			if (o instanceof WSDLInformationContainer)
				return (WSDLInformationContainer) o;
		}
		return null;
	}

	public static void deleteEMFWsFileForWsdlPath(String wsdlPath) {
		IFile emfws = getWsdlModelIntoEMFWSFromWdslPath(wsdlPath);
		try {
			if (emfws.exists())
				emfws.delete(true, null);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(EMFWSUtil.class, e);
		}
	}

	/**
	 * The unique ids of the WSDL's ports.
	 */
	public static List<String> collectPortIds(Wsdl wsdl) {
		List<String> ids = new ArrayList<String>();
		for (WsdlPort port : EmfUtils.getWsdlPort(wsdl))
			ids.add(port.getUniqueID());
		return ids;
	}
}
