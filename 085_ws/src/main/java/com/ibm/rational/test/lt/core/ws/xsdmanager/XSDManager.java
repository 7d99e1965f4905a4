package com.ibm.rational.test.lt.core.ws.xsdmanager;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * The XML schema catalogs of the workspace's projects: a project's catalog is kept in its
 * {@link #PROJECT_CATALOG_FILE} file (XMI).
 */
public class XSDManager {

	public static final String PROJECT_CATALOG_FILE = ".xsdcatalog"; //$NON-NLS-1$

	private static final XSDManager INSTANCE = new XSDManager();

	public static XSDManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The project's catalog as it was saved, or a new empty catalog of the project's scope when
	 * none was; null when the saved one can't be read. Each call reads the file, so the catalog is
	 * a copy (working or not) that changes nothing until it is saved.
	 */
	public XSDCatalog getProjectCatalog(IProject project, boolean workingCopy) {
		IFile file = project.getFile(PROJECT_CATALOG_FILE);
		if (!file.exists()) {
			XSDCatalog catalog = XsdFactory.eINSTANCE.createXSDCatalog();
			catalog.setName(project.getName());
			catalog.setScope(XSDCatalogScope.PROJECT_LITERAL);
			return catalog;
		}
		try (InputStream in = file.getContents(true)) {
			return (XSDCatalog) EmfUtils.loadAsUriKind(in, "xmi")[0]; //$NON-NLS-1$
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(XSDManager.class, e);
			return null;
		}
	}

	/** Writes the catalog into the project's catalog file; a failure is logged. */
	public void saveProjectCatalog(XSDCatalog catalog, IProject project) {
		IFile file = project.getFile(PROJECT_CATALOG_FILE);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			EmfUtils.serializeEObject(catalog, out);
			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			if (file.exists())
				file.setContents(in, true, true, new NullProgressMonitor());
			else
				file.create(in, true, new NullProgressMonitor());
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(XSDManager.class, e);
		}
	}
}
