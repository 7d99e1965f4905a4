// Stand-in for the Hyades/TPTP common test profile metamodel: one EMF package holding the test
// suite, its behavior, the actions (fragments), annotations and extended properties, so that a test
// suite is saved and loaded as XMI. Registered under its URI, with the "testsuite" file extension,
// the machines of the configuration model ("location" files), and the execution model of runs, with the "execution" file extension (ExecutionResourceImpl).
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;
import org.eclipse.hyades.models.common.testprofile.impl.ExecutionResourceImpl;

public class Common_TestprofilePackage extends EPackageImpl {
	public static final String eNS_URI = "http:///org/eclipse/hyades/models/common/testprofile.ecore"; //$NON-NLS-1$

	public static final String TEST_SUITE_EXTENSION = "testsuite"; //$NON-NLS-1$

	public static final Common_TestprofilePackage eINSTANCE = init();

	public EClass namedElement, extendedProperty, annotation, fragment, behavior, testSuite;

	/** The parts of a suite: test components, systems under test and their methods, and the actions invoking them. */
	public EClass testComponent, systemUnderTest, method, targetInvocation, testComponentInvocation;

	/** A suite's variables, and the action that invokes another test suite. */
	public EClass variable, testInvocation;

	/** The execution model: the result of a run, its history and events. */
	public EClass executionResult, executionHistory, executionEvent, invocationEvent;

	/** The kinds of execution events, their properties and the defect records of a result. */
	public EClass typedEvent, messageEvent, verdictEvent, timedEvent, loopEvent, repositoryRecord;

	/** The configuration model: a machine of a deployment (saved in a ".location" file). */
	public EClass machineConstraint;

	/** An action that runs the behavior of another test (interactions.BVRExecutionOccurrence). */
	public EClass executionOccurrence;

	public static final String LOCATION_EXTENSION = "location"; //$NON-NLS-1$

	private Common_TestprofilePackage() {
		super(eNS_URI, Common_TestprofileFactory.eINSTANCE);
	}

	private static Common_TestprofilePackage init() {
		Common_TestprofilePackage p = new Common_TestprofilePackage();
		p.build();
		p.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().putIfAbsent(TEST_SUITE_EXTENSION,
				new FacadeResourceFactoryImpl());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().putIfAbsent(LOCATION_EXTENSION,
				new org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().putIfAbsent(ExecutionResourceImpl.EXTENSION,
				new ExecutionResourceImpl.Factory());
		return p;
	}

	private void build() {
		setName("Common_Testprofile"); //$NON-NLS-1$
		setNsPrefix("Common_Testprofile"); //$NON-NLS-1$
		setNsURI(eNS_URI);
		EcorePackage e = EcorePackage.eINSTANCE;
		namedElement = eclass("CMNNamedElement", CMNNamedElement.class, true); //$NON-NLS-1$
		attribute(namedElement, "name", e.getEString()); //$NON-NLS-1$
		attribute(namedElement, "description", e.getEString()); //$NON-NLS-1$
		attribute(namedElement, "id", e.getEString()); //$NON-NLS-1$
		extendedProperty = eclass("CMNExtendedProperty", CMNExtendedProperty.class, false); //$NON-NLS-1$
		attribute(extendedProperty, "name", e.getEString()); //$NON-NLS-1$
		attribute(extendedProperty, "value", e.getEString()); //$NON-NLS-1$
		attribute(extendedProperty, "type", e.getEString()); //$NON-NLS-1$
		annotation = eclass("CMNAnnotation", CMNAnnotation.class, false, namedElement); //$NON-NLS-1$
		attribute(annotation, "type", e.getEString()); //$NON-NLS-1$
		attribute(annotation, "URI", e.getEString()); //$NON-NLS-1$
		attribute(annotation, "fileAnnotation", e.getEBoolean()); //$NON-NLS-1$
		fragment = eclass("BVRCombinedFragment", BVRCombinedFragment.class, false, namedElement); //$NON-NLS-1$
		contains(fragment, "annotations", annotation); //$NON-NLS-1$
		contains(fragment, "properties", extendedProperty); //$NON-NLS-1$
		contains(fragment, "interactionFragments", fragment); //$NON-NLS-1$
		behavior = eclass("TPFBehavior", TPFBehavior.class, false, namedElement); //$NON-NLS-1$
		contains(behavior, "interactionFragments", fragment); //$NON-NLS-1$
		attribute(behavior, "location", e.getEString()); //$NON-NLS-1$
		attribute(behavior, "resource", e.getEString()); //$NON-NLS-1$
		contains(behavior, "environmentVariables", extendedProperty); //$NON-NLS-1$
		testSuite = eclass("TPFTestSuite", TPFTestSuite.class, false, namedElement); //$NON-NLS-1$
		attribute(testSuite, "type", e.getEString()); //$NON-NLS-1$
		EReference b = contains(testSuite, "behavior", behavior); //$NON-NLS-1$
		b.setUpperBound(1);
		testComponent = eclass("TPFTestComponent", TPFTestComponent.class, false, namedElement); //$NON-NLS-1$
		contains(testComponent, "behaviors", behavior); //$NON-NLS-1$
		attribute(testComponent, "type", e.getEString()); //$NON-NLS-1$
		contains(testSuite, "testComponents", testComponent); //$NON-NLS-1$
		method = eclass("TPFMethod", org.eclipse.hyades.models.common.facades.behavioral.IMethod.class, false, namedElement); //$NON-NLS-1$
		systemUnderTest = eclass("TPFSystemUnderTest", org.eclipse.hyades.models.common.facades.behavioral.ISystemUnderTest.class, false, namedElement); //$NON-NLS-1$
		contains(systemUnderTest, "methods", method); //$NON-NLS-1$
		contains(testSuite, "systemsUnderTest", systemUnderTest); //$NON-NLS-1$
		variable = eclass("TPFVariable", org.eclipse.hyades.models.common.facades.behavioral.IVariable.class, false, namedElement); //$NON-NLS-1$
		attribute(variable, "initialValue", e.getEString()); //$NON-NLS-1$
		contains(testSuite, "variables", variable); //$NON-NLS-1$
		testInvocation = eclass("TPFTestInvocation", org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation.class, false, fragment); //$NON-NLS-1$
		refers(testInvocation, "invokedTest", testSuite); //$NON-NLS-1$
		targetInvocation = eclass("TPFTargetInvocation", org.eclipse.hyades.models.common.facades.behavioral.ITargetInvocation.class, false, fragment); //$NON-NLS-1$
		refers(targetInvocation, "method", method); //$NON-NLS-1$
		testComponentInvocation = eclass("TPFTestComponentInvocation", org.eclipse.hyades.models.common.facades.behavioral.ITestComponentInvocation.class, false, fragment); //$NON-NLS-1$
		refers(testComponentInvocation, "invokedTest", testComponent); //$NON-NLS-1$
		refers(testComponentInvocation, "invokedImplementor", behavior); //$NON-NLS-1$
		executionResult = eclass("TPFExecutionResult", TPFExecutionResult.class, false, namedElement); //$NON-NLS-1$
		executionHistory = eclass("TPFExecutionHistory", TPFExecutionHistory.class, false, namedElement); //$NON-NLS-1$
		executionEvent = eclass("TPFExecutionEvent", TPFExecutionEvent.class, false, namedElement); //$NON-NLS-1$
		invocationEvent = eclass("TPFInvocationEvent", TPFInvocationEvent.class, false, executionEvent); //$NON-NLS-1$
		repositoryRecord = eclass("TPFRepositoryRecord", TPFRepositoryRecord.class, false, namedElement); //$NON-NLS-1$
		attribute(repositoryRecord, "repositoryId", e.getEString()); //$NON-NLS-1$
		EReference h = contains(executionResult, "executionHistory", executionHistory); //$NON-NLS-1$
		h.setUpperBound(1);
		h.setResolveProxies(false);
		attribute(executionResult, "type", e.getEString()); //$NON-NLS-1$
		attribute(executionResult, "verdict", e.getEIntegerObject()); //$NON-NLS-1$
		contains(executionResult, "records", repositoryRecord).setResolveProxies(false); //$NON-NLS-1$
		contains(executionHistory, "executionEvents", executionEvent).setResolveProxies(false); //$NON-NLS-1$
		attribute(executionEvent, "text", e.getEString()); //$NON-NLS-1$
		attribute(executionEvent, "timestamp", e.getELong()); //$NON-NLS-1$
		contains(executionEvent, "children", executionEvent).setResolveProxies(false); //$NON-NLS-1$
		attribute(executionEvent, "eventType", e.getEString()); //$NON-NLS-1$
		attribute(executionEvent, "ownerId", e.getEString()); //$NON-NLS-1$
		contains(executionEvent, "properties", extendedProperty).setResolveProxies(false); //$NON-NLS-1$
		contains(executionEvent, "annotations", annotation).setResolveProxies(false); //$NON-NLS-1$
		EReference defects = contains(executionEvent, "defectRecords", repositoryRecord); //$NON-NLS-1$
		defects.setContainment(false);
		typedEvent = eclass("TPFTypedEvent", TPFTypedEvent.class, false, executionEvent); //$NON-NLS-1$
		attribute(typedEvent, "type", e.getEIntegerObject()); //$NON-NLS-1$
		messageEvent = eclass("TPFMessageEvent", TPFMessageEvent.class, false, executionEvent); //$NON-NLS-1$
		attribute(messageEvent, "severity", e.getEIntegerObject()); //$NON-NLS-1$
		verdictEvent = eclass("TPFVerdictEvent", TPFVerdictEvent.class, false, executionEvent); //$NON-NLS-1$
		attribute(verdictEvent, "verdict", e.getEIntegerObject()); //$NON-NLS-1$
		timedEvent = eclass("TPFTimedEvent", TPFTimedEvent.class, false, executionEvent); //$NON-NLS-1$
		attribute(timedEvent, "endTimestamp", e.getELong()); //$NON-NLS-1$
		loopEvent = eclass("TPFLoopEvent", TPFLoopEvent.class, false, executionEvent); //$NON-NLS-1$
		attribute(loopEvent, "iterations", e.getELong()); //$NON-NLS-1$
		attribute(loopEvent, "asynchronous", e.getEBoolean()); //$NON-NLS-1$
		EReference invoked = contains(invocationEvent, "invokedExecutionResult", executionResult); //$NON-NLS-1$
		invoked.setUpperBound(1);
		attribute(invocationEvent, "status", e.getEIntegerObject()); //$NON-NLS-1$
		machineConstraint = eclass("CFGMachineConstraint", CFGMachineConstraint.class, false, namedElement); //$NON-NLS-1$
		contains(machineConstraint, "properties", extendedProperty); //$NON-NLS-1$
		executionOccurrence = eclass("BVRExecutionOccurrence", org.eclipse.hyades.models.common.interactions.BVRExecutionOccurrence.class, false, fragment); //$NON-NLS-1$
		refers(executionOccurrence, "otherBehavior", behavior); //$NON-NLS-1$
		createResource(eNS_URI);
	}

	private EClass eclass(String name, Class<?> type, boolean isAbstract, EClass... supers) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(type);
		c.setAbstract(isAbstract);
		c.getESuperTypes().addAll(java.util.Arrays.asList(supers));
		getEClassifiers().add(c);
		return c;
	}

	/** The event type of an execution event. */
	public EAttribute getTPFExecutionEvent_EventType() {
		return (EAttribute) executionEvent.getEStructuralFeature("eventType"); //$NON-NLS-1$
	}

	private static EAttribute attribute(EClass owner, String name, EClassifier type) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		owner.getEStructuralFeatures().add(a);
		return a;
	}

	/** A single reference, not a containment. */
	private static EReference refers(EClass owner, String name, EClass type) {
		EReference r = contains(owner, name, type);
		r.setContainment(false);
		r.setUpperBound(1);
		return r;
	}

	private static EReference contains(EClass owner, String name, EClass type) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setContainment(true);
		r.setUpperBound(-1);
		owner.getEStructuralFeatures().add(r);
		return r;
	}
}
