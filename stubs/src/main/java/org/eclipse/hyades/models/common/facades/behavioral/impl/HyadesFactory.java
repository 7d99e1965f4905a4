// Stand-in for the Hyades/TPTP facade factory: creates test suites in a resource, their behavior
// (implementor) and annotations, and loads saved test suites.
package org.eclipse.hyades.models.common.facades.behavioral.impl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class HyadesFactory {
	public static final HyadesFactory INSTANCE = new HyadesFactory();

	/** A new test suite, the root of the resource. */
	public ITestSuite createTestSuite(Resource resource) {
		TPFTestSuite suite = Common_TestprofileFactory.eINSTANCE.createTPFTestSuite();
		if (resource != null)
			resource.getContents().add(suite);
		return suite;
	}

	/**
	 * Gives the test a new behavior.
	 * @param external whether the behavior is implemented outside the test file: not kept here
	 */
	public IImplementor createImplementor(ITest test, boolean external) {
		TPFBehavior behavior = Common_TestprofileFactory.eINSTANCE.createTPFBehavior();
		((TPFTestSuite) test).setImplementor(behavior);
		return behavior;
	}

	public IAnnotation createAnnotation() {
		return (IAnnotation) Common_TestprofileFactory.eINSTANCE.createCMNAnnotation();
	}

	/**
	 * Loads the test suite saved at the URI (platform, file or other EMF URI).
	 * @throws RuntimeException (EMF's wrapped exception) when the file cannot be read as a test suite
	 */
	public ITestSuite loadTestSuite(URI uri) {
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				new FacadeResourceFactoryImpl());
		Resource resource = set.getResource(uri, true);
		if (resource.getContents().isEmpty() || !(resource.getContents().get(0) instanceof ITestSuite))
			throw new IllegalArgumentException("No test suite in " + uri); //$NON-NLS-1$
		return (ITestSuite) resource.getContents().get(0);
	}

	/** Loads the test suite saved in the file of that path. */
	public ITestSuite loadTestSuite(String path) {
		return loadTestSuite(URI.createFileURI(path));
	}
}
