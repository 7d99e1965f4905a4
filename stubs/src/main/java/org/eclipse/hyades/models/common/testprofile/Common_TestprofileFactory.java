// Stand-in for the Hyades/TPTP common test profile factory: creates the objects of the test profile
// stand-in package (Common_TestprofilePackage).
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;
import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.testprofile.impl.HyadesEObjectImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFBehaviorImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTestComponentImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTestSuiteImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionHistoryImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionResultImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFInvocationEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFVerdictListImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTypedEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFMessageEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFVerdictEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTimedEventImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFLoopEventImpl;

public class Common_TestprofileFactory extends EFactoryImpl {
	public static final Common_TestprofileFactory eINSTANCE = new Common_TestprofileFactory();

	private Common_TestprofileFactory() {
	}

	@Override
	public EObject create(EClass eClass) {
		// A class of another package fails this cast with a ClassCastException in this stub,
		// whereas an EMF-generated factory picks the object by the class's classifier id and
		// throws IllegalArgumentException only for an id it does not know.
		Common_TestprofilePackage p = (Common_TestprofilePackage) eClass.getEPackage();
		if (eClass == p.testSuite)
			return new TPFTestSuiteImpl(eClass);
		if (eClass == p.behavior)
			return new TPFBehaviorImpl(eClass);
		if (eClass == p.testComponent)
			return new TPFTestComponentImpl(eClass);
		if (eClass == p.systemUnderTest)
			return new HyadesEObjectImpl.SystemUnderTest(eClass);
		if (eClass == p.method)
			return new HyadesEObjectImpl.Method(eClass);
		if (eClass == p.targetInvocation)
			return new HyadesEObjectImpl.TargetInvocation(eClass);
		if (eClass == p.testComponentInvocation)
			return new HyadesEObjectImpl.TestComponentInvocation(eClass);
		if (eClass == p.variable)
			return new HyadesEObjectImpl.Variable(eClass);
		if (eClass == p.testInvocation)
			return new HyadesEObjectImpl.TestInvocation(eClass);
		if (eClass == p.fragment)
			return new HyadesEObjectImpl.Fragment(eClass);
		if (eClass == p.annotation)
			return new HyadesEObjectImpl.Annotation(eClass);
		if (eClass == p.extendedProperty)
			return new org.eclipse.hyades.models.common.common.impl.CMNExtendedPropertyImpl(eClass);
		if (eClass == p.executionResult)
			return new TPFExecutionResultImpl(eClass);
		if (eClass == p.executionHistory)
			return new TPFExecutionHistoryImpl(eClass);
		if (eClass == p.typedEvent)
			return new TPFTypedEventImpl(eClass);
		if (eClass == p.messageEvent)
			return new TPFMessageEventImpl(eClass);
		if (eClass == p.verdictEvent)
			return new TPFVerdictEventImpl(eClass);
		if (eClass == p.timedEvent)
			return new TPFTimedEventImpl(eClass);
		if (eClass == p.loopEvent)
			return new TPFLoopEventImpl(eClass);
		if (eClass == p.repositoryRecord)
			return new HyadesEObjectImpl.RepositoryRecord(eClass);
		if (eClass == p.invocationEvent)
			return new TPFInvocationEventImpl(eClass);
		if (eClass == p.machineConstraint)
			return new HyadesEObjectImpl.MachineConstraint(eClass);
		if (eClass == p.executionOccurrence)
			return new org.eclipse.hyades.models.common.interactions.impl.BVRExecutionOccurrenceImpl(eClass);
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

	/** A new object of the class with a fresh id: a test component, system under test, method or invocation. */
	public CMNNamedElement createNamed(EClass eClass) {
		return created(eClass);
	}

	public BVRCombinedFragment createBVRCombinedFragment() {
		return (BVRCombinedFragment) create(Common_TestprofilePackage.eINSTANCE.fragment);
	}

	public CMNAnnotation createCMNAnnotation() {
		CMNAnnotation a = (CMNAnnotation) create(Common_TestprofilePackage.eINSTANCE.annotation);
		a.setId(EcoreUtil.generateUUID());
		return a;
	}

	/** A new machine of the configuration model, with a fresh id. */
	public CFGMachineConstraint createCFGMachineConstraint() {
		return (CFGMachineConstraint) created(Common_TestprofilePackage.eINSTANCE.machineConstraint);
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

	public TPFTypedEvent createTPFTypedEvent() {
		return (TPFTypedEvent) created(Common_TestprofilePackage.eINSTANCE.typedEvent);
	}

	public TPFMessageEvent createTPFMessageEvent() {
		return (TPFMessageEvent) created(Common_TestprofilePackage.eINSTANCE.messageEvent);
	}

	public TPFVerdictEvent createTPFVerdictEvent() {
		return (TPFVerdictEvent) created(Common_TestprofilePackage.eINSTANCE.verdictEvent);
	}

	public TPFRepositoryRecord createTPFRepositoryRecord() {
		return (TPFRepositoryRecord) created(Common_TestprofilePackage.eINSTANCE.repositoryRecord);
	}

	public TPFVerdictList createTPFVerdictList() {
		return new TPFVerdictListImpl();
	}
}
