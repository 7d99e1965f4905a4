/*
 * Builds and registers the Ecore metadata for the edit model, which holds two abstract interface
 * classes, CBCloneable and CBEdit, with no features. init() follows the same scheme as the control
 * package: it creates this package and obtains every sibling package. It then runs
 * createPackageContents() on all of them, followed by initializePackageContents() on all of them,
 * and finally freezes and registers this package. This order lets whichever package starts first
 * bring up the whole set, while per-package flags keep any step from running twice.
 */
package com.ibm.rational.test.common.models.behavior.edit.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.edit.EditFactory;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.loop.impl.LoopPackageImpl;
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
 * The metadata of the edit model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class EditPackageImpl extends EPackageImpl implements EditPackage {
	/**
	 * Null until createPackageContents() runs; the getters return them unchanged.
	 */
	private EClass cBCloneableEClass = null;
	private EClass cBEditEClass = null;

	/**
	 * Binds EditFactory.eINSTANCE to the package; only init() calls this constructor.
	 */
	private EditPackageImpl() {
		super(eNS_URI, EditFactory.eINSTANCE);
	}

	/**
	 * Set before the siblings are fetched, so a call back into init() from their own
	 * initialization returns the registry entry instead of building a second package.
	 */
	private static boolean isInited = false;

	public static EditPackage init() {
		if (isInited)
			return (EditPackage) EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		// An EditPackageImpl already in the registry is reused; any other kind of entry leads to a
		// new instance.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registered instanceof EditPackageImpl ? registered : new EditPackageImpl());
		isInited = true;
		// Forces Ecore's own package to initialize before the others.
		EcorePackage.eINSTANCE.eClass();
		// Each sibling, the control package among them, comes from the registry when its
		// implementation class is there, otherwise from its eINSTANCE, which triggers that
		// package's own init().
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
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);

		// Every package creates its classes before any package is initialized, because
		// initialization refers to classes of other packages; calls on packages that were already
		// created return at once.
		theEditPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();

		// Second pass over the same packages; each isInitialized flag turns a repeat into a no-op.
		theEditPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();

		// Freezing and then registering means later init() calls find the finished package.
		theEditPackage.freeze();
		EPackage.Registry.INSTANCE.put(EditPackage.eNS_URI, theEditPackage);
		return theEditPackage;
	}

	public EClass getCBCloneable() {
		return cBCloneableEClass;
	}

	public EClass getCBEdit() {
		return cBEditEClass;
	}

	public EditFactory getEditFactory() {
		return (EditFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Classifier IDs 0 and 1 match CB_CLONEABLE and CB_EDIT in EditPackage, and no features are
	 * created.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		cBCloneableEClass = createEClass(0);
		cBEditEClass = createEClass(1);
	}

	private boolean isInitialized = false;

	/**
	 * Unlike the control package, no sibling package is looked up here, because neither class has
	 * supertypes or features.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);


		// Both classes are abstract and marked as interfaces, which is why
		// EditFactoryImpl.create() throws for every class.
		initEClass(cBCloneableEClass, CBCloneable.class, "CBCloneable", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBEditEClass, CBEdit.class, "CBEdit", IS_ABSTRACT, IS_INTERFACE, true);

		// Creates a resource under the namespace URI so serialized models can refer to these
		// classes.
		createResource(eNS_URI);
	}
}
