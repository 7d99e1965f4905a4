package com.ibm.rational.testrt.model.testresource.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Makes the resources of run files (test_results, testapp_results), which are zip archives: the
 * run is the archive's first entry, and a launch adds the run's result files after it
 * (RunUtils.addToZippedResult), which the viewers read from the archive.
 */
public class RunResourceFactoryImpl extends XMIResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		XMIResourceImpl resource = new XMIResourceImpl(uri);
		resource.setUseZip(true);
		return resource;
	}
}
