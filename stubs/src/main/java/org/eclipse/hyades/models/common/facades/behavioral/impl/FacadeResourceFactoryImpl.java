// Stand-in for the Hyades/TPTP resource factory of the test model files (test suites, datapools):
// EMF XMI resources, kept in a zip file in its "ResourceContents" entry, followed by the files
// attached to annotations (an entry each); a plain XMI file reads too. An execution history
// (.execution) is the execution model's resource (ExecutionResourceImpl), which reads a run's log too.
package org.eclipse.hyades.models.common.facades.behavioral.impl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.common.testprofile.impl.ExecutionResourceImpl;

public class FacadeResourceFactoryImpl extends XMIResourceFactoryImpl {

	/** Registers the test profile model, which test files are read with. */
	public static void initializeRequisiteModels() {
		Common_TestprofilePackage.eINSTANCE.getName();
	}

	/** The resource of the file; an execution history (.execution) is read as the execution model's resource. */
	@Override
	public Resource createResource(URI uri) {
		initializeRequisiteModels();
		if (ExecutionResourceImpl.EXTENSION.equals(uri.fileExtension()))
			return new ExecutionResourceImpl(uri);
		return new FacadeResourceImpl(uri);
	}
}
