/*
 * Builds the loop model's metadata in two passes and registers it under its namespace URI. init
 * resolves every sibling package of the common model and has each one create its empty classes and
 * features. It then has each one initialize them with names, supertypes and types, and only after
 * that freezes and registers the loop package. The getters return the objects made in
 * createPackageContents, so they return null until that step has run. Guard flags keep init,
 * createPackageContents and initializePackageContents from doing their work twice.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsPackageImpl;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.value.impl.ValuePackageImpl;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.common.models.behavior.variables.impl.VariablesPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The metadata of the loop model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class LoopPackageImpl extends EPackageImpl implements LoopPackage {
	/**
	 * Filled by createPackageContents and given names and supertypes by initializePackageContents;
	 * features are reached through these classes' feature lists, not kept in fields.
	 */
	private EClass cBLoopConditionEClass = null;
	private EClass cBLoopConditionIterativeEClass = null;
	private EClass cBLoopConditionInfiniteEClass = null;
	private EClass cBLoopConditionTimedEClass = null;
	private EClass cBLoopConditionDataSourceEClass = null;

	/**
	 * Private, so instances come only from init; reading LoopFactory.eINSTANCE here runs
	 * LoopFactoryImpl.init and ties that factory to this package.
	 */
	private LoopPackageImpl() {
		super(eNS_URI, LoopFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards the whole class: once set, init returns whatever the registry holds for
	 * the loop URI instead of building again.
	 */
	private static boolean isInited = false;

	public static LoopPackage init() {
		if (isInited)
			return (LoopPackage) EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);
		// A registry entry under this URI is reused only if it is a LoopPackageImpl; any other
		// object there is ignored, a new instance is made, and the put at the end replaces the
		// entry.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		LoopPackageImpl theLoopPackage = (LoopPackageImpl) (registered instanceof LoopPackageImpl ? registered : new LoopPackageImpl());
		// Set before the sibling packages are resolved, so a call back into init during that work
		// takes the early return instead of building a second package.
		isInited = true;
		// Touching the Ecore package first makes sure its types, such as the EInt used by
		// initializePackageContents, exist.
		EcorePackage.eINSTANCE.eClass();
		// Each sibling is taken from the registry when the entry is already its implementation
		// class, and otherwise from its eINSTANCE; the same pattern repeats for all ten siblings.
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
		Object registeredRequirementsPackage = EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registeredRequirementsPackage instanceof RequirementsPackageImpl ? registeredRequirementsPackage : RequirementsPackage.eINSTANCE);
		Object registeredValuePackage = EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (registeredValuePackage instanceof ValuePackageImpl ? registeredValuePackage : ValuePackage.eINSTANCE);
		Object registeredVariablesPackage = EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		VariablesPackageImpl theVariablesPackage = (VariablesPackageImpl) (registeredVariablesPackage instanceof VariablesPackageImpl ? registeredVariablesPackage : VariablesPackage.eINSTANCE);
		Object registeredErrorsPackage = EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (registeredErrorsPackage instanceof ErrorsPackageImpl ? registeredErrorsPackage : ErrorsPackage.eINSTANCE);
		Object registeredControlPackage = EPackage.Registry.INSTANCE.getEPackage(ControlPackage.eNS_URI);
		ControlPackageImpl theControlPackage = (ControlPackageImpl) (registeredControlPackage instanceof ControlPackageImpl ? registeredControlPackage : ControlPackage.eINSTANCE);
		Object registeredConfigurationPackage = EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registeredConfigurationPackage instanceof ConfigurationPackageImpl ? registeredConfigurationPackage : ConfigurationPackage.eINSTANCE);
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// Every package creates its contents before any initializes, because initialization links
		// to classes of other packages, such as CBBlock in the behavior package and DataSource in
		// cbdata, which must already exist.
		theLoopPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// The loop package goes first in both passes; its isInitialized flag makes any later call
		// to initializePackageContents return at once.
		theLoopPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// The metadata is frozen as complete before it is published in the registry, where later
		// init calls find it.
		theLoopPackage.freeze();
		EPackage.Registry.INSTANCE.put(LoopPackage.eNS_URI, theLoopPackage);
		return theLoopPackage;
	}

	public EClass getCBLoopCondition() {
		return cBLoopConditionEClass;
	}

	public EClass getCBLoopConditionIterative() {
		return cBLoopConditionIterativeEClass;
	}

	public EAttribute getCBLoopConditionIterative_Iterations() {
		// This is index 0 of the class's own features, not feature ID 6: the list holds only the
		// features created on this class, in creation order, while the ID also counts the six
		// inherited ones.
		return (EAttribute) cBLoopConditionIterativeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBLoopConditionInfinite() {
		return cBLoopConditionInfiniteEClass;
	}

	public EClass getCBLoopConditionTimed() {
		return cBLoopConditionTimedEClass;
	}

	public EAttribute getCBLoopConditionTimed_Duration() {
		// Duration was created first on the timed class, so it is local index 0 (ID 6) and time
		// units is index 1 (ID 7); swapping the createEAttribute calls would swap what these
		// getters return.
		return (EAttribute) cBLoopConditionTimedEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBLoopConditionTimed_TimeUnits() {
		return (EAttribute) cBLoopConditionTimedEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBLoopConditionDataSource() {
		return cBLoopConditionDataSourceEClass;
	}

	public EReference getCBLoopConditionDataSource_DataSource() {
		// The data source reference is the only feature created on its class, hence index 0.
		return (EReference) cBLoopConditionDataSourceEClass.getEStructuralFeatures().get(0);
	}

	public LoopFactory getLoopFactory() {
		// Returns the factory handed to the constructor, LoopFactory.eINSTANCE.
		return (LoopFactory) getEFactoryInstance();
	}

	/**
	 * Kept per instance, unlike isInited; it makes a second createPackageContents call return at
	 * once and keeps the objects already made.
	 */
	private boolean isCreated = false;

	/**
	 * Creates bare metaobjects with no names or types; the numbers passed to createEClass are the
	 * classifier IDs 0 to 4, and those passed to createEAttribute and createEReference are the
	 * feature IDs of LoopPackage.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		cBLoopConditionEClass = createEClass(0);
		cBLoopConditionIterativeEClass = createEClass(1);
		// Iterations is feature 6 of the iterative class, after the six inherited features.
		createEAttribute(cBLoopConditionIterativeEClass, 6);
		cBLoopConditionInfiniteEClass = createEClass(2);
		cBLoopConditionTimedEClass = createEClass(3);
		createEAttribute(cBLoopConditionTimedEClass, 6);
		createEAttribute(cBLoopConditionTimedEClass, 7);
		cBLoopConditionDataSourceEClass = createEClass(4);
		// Feature 6 is the data source reference; DataSourceConsumer contributes nothing to this
		// numbering.
		createEReference(cBLoopConditionDataSourceEClass, 6);
	}

	private boolean isInitialized = false;

	/**
	 * Needs createPackageContents to have run on this package and on the behavior and cbdata
	 * packages, and reads those two from the registry, so they must be registered by then.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);

		// CBBlock is added before SubstituterHost, which puts the substituters at ID 5 after
		// CBBlock's features; changing the order would renumber the inherited features against the
		// LoopPackage constants.
		cBLoopConditionEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBLoopConditionEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		// Every concrete condition extends CBLoopCondition, so each one inherits the six features
		// and the substituter list of CBLoopConditionImpl.
		cBLoopConditionIterativeEClass.getESuperTypes().add(this.getCBLoopCondition());
		cBLoopConditionInfiniteEClass.getESuperTypes().add(this.getCBLoopCondition());
		cBLoopConditionTimedEClass.getESuperTypes().add(this.getCBLoopCondition());
		cBLoopConditionDataSourceEClass.getESuperTypes().add(this.getCBLoopCondition());
		cBLoopConditionDataSourceEClass.getESuperTypes().add(theCbdataPackage.getDataSourceConsumer());

		// IS_ABSTRACT matches the abstract CBLoopConditionImpl, and the last argument marks the
		// class as generated.
		initEClass(cBLoopConditionEClass, CBLoopCondition.class, "CBLoopCondition", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBLoopConditionIterativeEClass, CBLoopConditionIterative.class, "CBLoopConditionIterative", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Iterations is an optional single int that is stored, changeable and not unsettable, with
		// the default literal "1", so an unset count reads as 1.
		initEAttribute(getCBLoopConditionIterative_Iterations(), ecorePackage.getEInt(), "iterations", "1", 0, 1, CBLoopConditionIterative.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBLoopConditionInfiniteEClass, CBLoopConditionInfinite.class, "CBLoopConditionInfinite", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBLoopConditionTimedEClass, CBLoopConditionTimed.class, "CBLoopConditionTimed", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Duration and time units have no default literal, so an unset value reads as EInt's
		// default.
		initEAttribute(getCBLoopConditionTimed_Duration(), ecorePackage.getEInt(), "duration", null, 0, 1, CBLoopConditionTimed.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBLoopConditionTimed_TimeUnits(), ecorePackage.getEInt(), "timeUnits", null, 0, 1, CBLoopConditionTimed.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBLoopConditionDataSourceEClass, CBLoopConditionDataSource.class, "CBLoopConditionDataSource", !IS_ABSTRACT, !IS_INTERFACE, true);
		// The reference is not composite and resolves proxies: the DataSource stays contained
		// elsewhere, possibly in another resource, and is resolved when getDataSource reads it.
		initEReference(getCBLoopConditionDataSource_DataSource(), theCbdataPackage.getDataSource(), null, "dataSource", null, 0, 1, CBLoopConditionDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Creates a resource for the namespace URI that holds this package, giving its metaobjects
		// a URI that references can point to.
		createResource(eNS_URI);
	}
}
