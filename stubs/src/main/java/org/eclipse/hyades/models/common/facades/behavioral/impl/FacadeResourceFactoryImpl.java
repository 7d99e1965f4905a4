// Stand-in for the Hyades/TPTP resource factory of test files: a test suite is kept as XMI in a zip
// file, in its "ResourceContents" entry.
package org.eclipse.hyades.models.common.facades.behavioral.impl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;

public class FacadeResourceFactoryImpl extends XMIResourceFactoryImpl {

	/** Registers the test profile model, which test files are read with. */
	public static void initializeRequisiteModels() {
		Common_TestprofilePackage.eINSTANCE.getName();
	}

	@Override
	public Resource createResource(URI uri) {
		initializeRequisiteModels();
		return new XMIResourceImpl(uri) {
			@Override
			public boolean useZip() {
				return true;
			}
		};
	}
}
