// Stand-in for the Hyades/TPTP common test profile factory: creates the objects of the test profile
// stand-in package (Common_TestprofilePackage).
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;
import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.testprofile.impl.HyadesEObjectImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionHistoryImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionResultImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFInvocationEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFVerdictListImpl;

public class Common_TestprofileFactory extends EFactoryImpl {
	public static final Common_TestprofileFactory eINSTANCE = new Common_TestprofileFactory();

	private Common_TestprofileFactory() {
	}

	@Override
	public EObject create(EClass eClass) {
		Common_TestprofilePackage p = (Common_TestprofilePackage) eClass.getEPackage();
		if (eClass == p.testSuite)
			return new HyadesEObjectImpl.TestSuite(eClass);
		if (eClass == p.behavior)
			return new HyadesEObjectImpl.Behavior(eClass);
		if (eClass == p.fragment)
			return new HyadesEObjectImpl.Fragment(eClass);
		if (eClass == p.annotation)
			return new HyadesEObjectImpl.Annotation(eClass);
		if (eClass == p.extendedProperty)
			return new HyadesEObjectImpl.ExtendedProperty(eClass);
		if (eClass == p.executionResult)
			return new TPFExecutionResultImpl(eClass);
		if (eClass == p.executionHistory)
			return new TPFExecutionHistoryImpl(eClass);
		if (eClass == p.invocationEvent)
			return new TPFInvocationEventImpl(eClass);
		if (eClass == p.executionEvent)
			return new TPFExecutionEventImpl(eClass);
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A new test suite with a fresh id. */
	public TPFTestSuite createTPFTestSuite() {
		TPFTestSuite t = (TPFTestSuite) create(Common_TestprofilePackage.eINSTANCE.testSuite);
		t.setId(EcoreUtil.generateUUID());
		return t;
	}

	public TPFBehavior createTPFBehavior() {
		TPFBehavior b = (TPFBehavior) create(Common_TestprofilePackage.eINSTANCE.behavior);
		b.setId(EcoreUtil.generateUUID());
		return b;
	}

	public BVRCombinedFragment createBVRCombinedFragment() {
		return (BVRCombinedFragment) create(Common_TestprofilePackage.eINSTANCE.fragment);
	}

	public CMNAnnotation createCMNAnnotation() {
		CMNAnnotation a = (CMNAnnotation) create(Common_TestprofilePackage.eINSTANCE.annotation);
		a.setId(EcoreUtil.generateUUID());
		return a;
	}

	public CMNExtendedProperty createCMNExtendedProperty() {
		return (CMNExtendedProperty) create(Common_TestprofilePackage.eINSTANCE.extendedProperty);
	}

	/** A new object of the execution model class with a fresh id. */
	private CMNNamedElement created(EClass eClass) {
		CMNNamedElement e = (CMNNamedElement) create(eClass);
		e.setId(EcoreUtil.generateUUID());
		return e;
	}

	public TPFExecutionResult createTPFExecutionResult() {
		return (TPFExecutionResult) created(Common_TestprofilePackage.eINSTANCE.executionResult);
	}

	public TPFExecutionHistory createTPFExecutionHistory() {
		return (TPFExecutionHistory) created(Common_TestprofilePackage.eINSTANCE.executionHistory);
	}

	public TPFExecutionEvent createTPFExecutionEvent() {
		return (TPFExecutionEvent) created(Common_TestprofilePackage.eINSTANCE.executionEvent);
	}

	public TPFInvocationEvent createTPFInvocationEvent() {
		return (TPFInvocationEvent) created(Common_TestprofilePackage.eINSTANCE.invocationEvent);
	}

	public TPFVerdictList createTPFVerdictList() {
		return new TPFVerdictListImpl();
	}
}
