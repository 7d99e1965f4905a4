/*
 * Static helpers read and save a project's schema catalog through the XSDManager singleton, list
 * the catalog's reference paths, and add a reference only once its schema resolves, so that the
 * reference's target namespace can be recorded.
 */
package com.ibm.rational.test.lt.recorder.ws.xsd;

import com.ibm.rational.test.lt.core.ws.xsdmanager.XSDManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.xsd.XSDSchema;

public class XsdUtil {

	public static XSDCatalog getXSDCatalog(IProject project) {
		return XSDManager.getInstance().getProjectCatalog(project, false);
	}
	
	public static void saveXSDCatalog(XSDCatalog catalog, IProject project) {
		// A null catalog or null project skips the save silently.
		if (catalog == null || project == null) {
			return;
		}
		XSDManager.getInstance().saveProjectCatalog(catalog, project);
	}

	public static List<String> getXsdList(XSDCatalog catalog) {
		List<String> ret = new ArrayList<String>();
		// A null catalog yields an empty list rather than null.
		if (catalog != null) {
			List<XSDReference> list = catalog.getReferences();
			for (XSDReference element : list) {
				ret.add(element.getPath());
			}
		}
		return ret;
	}

	public static void addXsdToCatalog(XSDCatalog catalog, String xsdPath, XSDPathKind pathKind) {
		if (catalog == null) {
			return;
		}
		XSDReference ref = XsdFactory.eINSTANCE.createXSDReference();
		ref.setPath(xsdPath);
		ref.setPathKind(pathKind);
		XSDSchema result = null;
		try {
			// Resolution happens before the reference is added, so a schema that fails to load
			// never enters the catalog; the failure is logged, not thrown.
			result = XSDReferenceResolver.getInstance().resolve(ref, false);  
		} catch (Exception e) {
			Log.log(Activator.getDefault(), "Loading XSD Schema failed: ", ref.getPath(), e);
			return;
		}
		// A null result drops the reference without any log entry.
		if (result != null) {
			ref.setTargetNamespace(result.getTargetNamespace());
			catalog.getReferences().add(ref);
		}
	}
}
