// Stand-in for the Hyades/TPTP facade factory: creates test suites in a resource, their behavior
// (implementor) and annotations, test components and their implementors, systems under test and
// their methods, the actions that invoke them, variables, invocations of other test suites, extended properties; and loads saved test suites.
package org.eclipse.hyades.models.common.facades.behavioral.impl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.IMethod;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.ISystemUnderTest;
import org.eclipse.hyades.models.common.facades.behavioral.ITargetInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponentInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.IVariable;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class HyadesFactory {
	private static final Common_TestprofileFactory F = Common_TestprofileFactory.eINSTANCE;
	private static final Common_TestprofilePackage P = Common_TestprofilePackage.eINSTANCE;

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

	/** Gives the test component a new behavior of that name. @param external not kept here */
	public IImplementor createImplementor(ITestComponent component, String name, boolean external) {
		TPFBehavior behavior = Common_TestprofileFactory.eINSTANCE.createTPFBehavior();
		behavior.setName(name);
		component.getImplementors().add(behavior);
		return behavior;
	}

	public ITestComponent createTestComponent() {
		return (ITestComponent) F.createNamed(P.testComponent);
	}

	public ISystemUnderTest createSystemUnderTest() {
		return (ISystemUnderTest) F.createNamed(P.systemUnderTest);
	}

	public IMethod createMethod() {
		return (IMethod) F.createNamed(P.method);
	}

	/** A new action that invokes the method. */
	public ITargetInvocation createTargetInvocation(IMethod method) {
		CMNNamedElement invocation = F.createNamed(P.targetInvocation);
		invocation.eSet(P.targetInvocation.getEStructuralFeature("method"), method); //$NON-NLS-1$
		return (ITargetInvocation) invocation;
	}

	/** A new action that invokes the implementor of the test component. */
	public ITestComponentInvocation createTestComponentInvocation(ITestComponent component, IImplementor implementor) {
		CMNNamedElement invocation = F.createNamed(P.testComponentInvocation);
		invocation.eSet(P.testComponentInvocation.getEStructuralFeature("invokedTest"), component); //$NON-NLS-1$
		invocation.eSet(P.testComponentInvocation.getEStructuralFeature("invokedImplementor"), implementor); //$NON-NLS-1$
		return (ITestComponentInvocation) invocation;
	}

	/** A new variable of a test suite. */
	public IVariable createVariable() {
		return (IVariable) F.createNamed(P.variable);
	}

	/** A new action that invokes the test. */
	public ITestInvocation createTestInvocation(ITest test) {
		ITestInvocation invocation = (ITestInvocation) F.createNamed(P.testInvocation);
		invocation.setInvokedTest(test);
		return invocation;
	}

	/** A new extended property (name/value pair). */
	public IProperty createProperty() {
		return F.createCMNExtendedProperty();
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
