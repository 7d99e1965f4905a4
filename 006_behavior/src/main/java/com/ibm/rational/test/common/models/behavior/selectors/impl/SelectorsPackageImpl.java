/*
 * Builds and registers the selectors model's metadata. init obtains this package and each sibling
 * package of the behavior model, then runs createPackageContents on all of them before any
 * initializePackageContents, because initialization links classes across packages: the random
 * selector's supertypes and reference type come from the behavior package, so they must exist
 * first. Flags on each step make repeated calls do nothing, so a package reached twice is not
 * built twice. After setup the package is frozen and registered under its namespace URI.
 */
package com.ibm.rational.test.common.models.behavior.selectors.impl;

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
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.loop.impl.LoopPackageImpl;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsPackageImpl;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsFactory;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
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
 * The metadata of the selectors model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class SelectorsPackageImpl extends EPackageImpl implements SelectorsPackage {
	private EClass cBRandomSelectorEClass = null;

	/**
	 * Passing SelectorsFactory.eINSTANCE means that building the package also runs the factory's
	 * init.
	 */
	private SelectorsPackageImpl() {
		super(eNS_URI, SelectorsFactory.eINSTANCE);
	}

	/**
	 * Set once init has begun; later calls skip the setup and return what the registry holds for
	 * the URI.
	 */
	private static boolean isInited = false;

	public static SelectorsPackage init() {
		if (isInited)
			return (SelectorsPackage) EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		// An implementation already in the registry is reused, so a second copy is not built.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registered instanceof SelectorsPackageImpl ? registered : new SelectorsPackageImpl());
		// Set before any sibling package is touched, so a call back into init during their setup
		// returns early instead of starting over.
		isInited = true;
		// Touches the Ecore package so it is loaded before any metadata here refers to it.
		EcorePackage.eINSTANCE.eClass();
		// Each sibling package is taken from the registry when it is there as its implementation
		// class, else from its shared eINSTANCE.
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
		Object registeredLoopPackage = EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);
		LoopPackageImpl theLoopPackage = (LoopPackageImpl) (registeredLoopPackage instanceof LoopPackageImpl ? registeredLoopPackage : LoopPackage.eINSTANCE);
		Object registeredConfigurationPackage = EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registeredConfigurationPackage instanceof ConfigurationPackageImpl ? registeredConfigurationPackage : ConfigurationPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// First pass: every package creates its classes and features. The initialize pass below
		// refers to other packages' classes, so all creates must come first.
		theSelectorsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Second pass: names, supertypes and feature details are set, now able to refer to any
		// package's created classes.
		theSelectorsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Marks the built metadata as finished before it is published.
		theSelectorsPackage.freeze();
		// Registered last, so the registry holds a fully built package under the URI that
		// SelectorsFactoryImpl.init and later init calls read.
		EPackage.Registry.INSTANCE.put(SelectorsPackage.eNS_URI, theSelectorsPackage);
		return theSelectorsPackage;
	}

	public EClass getCBRandomSelector() {
		// Null until createPackageContents has run.
		return cBRandomSelectorEClass;
	}

	public EReference getCBRandomSelector_WeightedBlocks() {
		// The weighted blocks reference is the class's only own feature, so it sits at index 0 of
		// its own features even though its feature ID is 5.
		return (EReference) cBRandomSelectorEClass.getEStructuralFeatures().get(0);
	}

	public SelectorsFactory getSelectorsFactory() {
		return (SelectorsFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		// A second call returns here and leaves the existing metaobjects in place.
		if (isCreated)
			return;
		isCreated = true;
		// Classifier ID 0 matches SelectorsPackage.CB_RANDOM_SELECTOR, which the factory's switch
		// relies on.
		cBRandomSelectorEClass = createEClass(0);
		// Feature ID 5 must equal CB_RANDOM_SELECTOR__WEIGHTED_BLOCKS; IDs 0 to 4 belong to the
		// features before it.
		createEReference(cBRandomSelectorEClass, 5);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		// A second call returns here, so supertypes are not added twice.
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// The behavior package must already have created its classes, which init's first pass
		// ensures, since they become supertypes and the reference type here.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);

		// Supertypes are added in order: block first, then sync point host.
		cBRandomSelectorEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBRandomSelectorEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());

		// A concrete, non-interface class whose instances are CBRandomSelector objects.
		initEClass(cBRandomSelectorEClass, CBRandomSelector.class, "CBRandomSelector", !IS_ABSTRACT, !IS_INTERFACE, true);
		// A containment list of the behavior model's weighted blocks with no opposite, lower bound
		// 0 and upper bound -1 (unbounded); it is unique and ordered, does not resolve proxies,
		// and is saved with its owner.
		initEReference(getCBRandomSelector_WeightedBlocks(), theBehaviorPackage.getCBWeightedBlock(), null, "weightedBlocks", null, 0, -1, CBRandomSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Puts the package into a resource named by its namespace URI.
		createResource(eNS_URI);
	}
}
