/*
 * Builds and holds the metadata of the value model. init() makes the package once and fetches the
 * ten other packages it works with, then builds all eleven in two phases: first each package
 * creates its classes and features, and only then are names, supertypes and types set, because
 * links here reach into the behavior and cbdata packages. The getters hand out what
 * createPackageContents made, so they return null or fail before it has run. The package is frozen
 * and put in the EMF registry under its namespace URI at the end of init().
 */
package com.ibm.rational.test.common.models.behavior.value.impl;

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
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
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
 * The metadata of the value model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class ValuePackageImpl extends EPackageImpl implements ValuePackage {
	/**
	 * Metaobjects of the four classes, null until createPackageContents sets them; the getters
	 * below return these fields.
	 */
	private EClass cBValueEClass = null;
	private EClass cBValueStringEClass = null;
	private EClass cBValueNullEClass = null;
	private EClass cBValueDataSourceEClass = null;

	private ValuePackageImpl() {
		super(eNS_URI, ValueFactory.eINSTANCE);
	}

	/**
	 * Set by the first init() before the other packages are built, so a call to init() that comes
	 * back in while they are built does not build a second package; it returns whatever the
	 * registry holds for the namespace URI at that time.
	 */
	private static boolean isInited = false;

	public static ValuePackage init() {
		if (isInited)
			return (ValuePackage) EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// The registry may hold a descriptor rather than a package, so an entry is reused only
		// when it already is a ValuePackageImpl; otherwise a new one is built, taking
		// ValueFactory.eINSTANCE as its factory.
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (registered instanceof ValuePackageImpl ? registered : new ValuePackageImpl());
		isInited = true;
		// Touching the Ecore package makes sure it is initialized, since initializePackageContents
		// uses its EString type for the value attribute.
		EcorePackage.eINSTANCE.eClass();
		// Each other package is taken from the registry when an implementation is already there,
		// and otherwise from its eINSTANCE.
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
		Object registeredRequirementsPackage = EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registeredRequirementsPackage instanceof RequirementsPackageImpl ? registeredRequirementsPackage : RequirementsPackage.eINSTANCE);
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
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// Phase one creates every class and feature of all eleven packages before any is linked;
		// the guard in createPackageContents makes a repeated call on this package do nothing.
		theValuePackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Phase two must follow phase one for every package, because this package links to CBBlock
		// of the behavior package and to DataSourceConsumer and DataSource of the cbdata package,
		// which must already exist.
		theValuePackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// The value package is frozen and then registered under its namespace URI, so later
		// registry lookups, including those made by a repeated init(), find it.
		theValuePackage.freeze();
		EPackage.Registry.INSTANCE.put(ValuePackage.eNS_URI, theValuePackage);
		return theValuePackage;
	}

	public EClass getCBValue() {
		return cBValueEClass;
	}

	public EClass getCBValueString() {
		return cBValueStringEClass;
	}

	public EAttribute getCBValueString_Value() {
		// Index 0 counts only the class's own features, so it finds the value attribute even
		// though its feature ID is 5 (CB_VALUE_STRING__VALUE); the class field is null until
		// createPackageContents has run.
		return (EAttribute) cBValueStringEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBValueNull() {
		return cBValueNullEClass;
	}

	public EClass getCBValueDataSource() {
		return cBValueDataSourceEClass;
	}

	public EReference getCBValueDataSource_DataSource() {
		// Same scheme as the value attribute: index 0 of the class's own features is the data
		// source reference, whose feature ID is 5.
		return (EReference) cBValueDataSourceEClass.getEStructuralFeatures().get(0);
	}

	public ValueFactory getValueFactory() {
		return (ValueFactory) getEFactoryInstance();
	}

	/**
	 * Each of the two flags makes its method run only once, however often it is called.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// The IDs passed match the class IDs in ValuePackage (0 to 3) and the switch in
		// ValueFactoryImpl.create; the feature ID 5 comes after the five features inherited from
		// CBBlock, numbered 0 to 4.
		cBValueEClass = createEClass(0);
		cBValueStringEClass = createEClass(1);
		createEAttribute(cBValueStringEClass, 5);
		cBValueNullEClass = createEClass(2);
		cBValueDataSourceEClass = createEClass(3);
		createEReference(cBValueDataSourceEClass, 5);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Both packages must be registered by now; otherwise the lookup gives null and the
		// supertype lines below fail.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);

		// CBValue extends CBBlock, and each concrete value extends CBValue; CBValueDataSource also
		// extends DataSourceConsumer, which is added after CBValue.
		cBValueEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBValueStringEClass.getESuperTypes().add(this.getCBValue());
		cBValueNullEClass.getESuperTypes().add(this.getCBValue());
		cBValueDataSourceEClass.getESuperTypes().add(this.getCBValue());
		cBValueDataSourceEClass.getESuperTypes().add(theCbdataPackage.getDataSourceConsumer());

		// CBValue is abstract, so the factory creates only the three concrete classes and throws
		// for CB_VALUE.
		initEClass(cBValueEClass, CBValue.class, "CBValue", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBValueStringEClass, CBValueString.class, "CBValueString", !IS_ABSTRACT, !IS_INTERFACE, true);
		// The value attribute is an optional single string (bounds 0 and 1) with a null default.
		initEAttribute(getCBValueString_Value(), ecorePackage.getEString(), "value", null, 0, 1, CBValueString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBValueNullEClass, CBValueNull.class, "CBValueNull", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBValueDataSourceEClass, CBValueDataSource.class, "CBValueDataSource", !IS_ABSTRACT, !IS_INTERFACE, true);
		// The data source reference is optional and single. It is not a containment, so the value
		// only points to a data source held elsewhere, and it resolves proxies, which is why
		// getDataSource reads it with resolve set to true.
		initEReference(getCBValueDataSource_DataSource(), theCbdataPackage.getDataSource(), null, "dataSource", null, 0, 1, CBValueDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Puts the package into a resource with its namespace URI, so models can refer to its
		// classes by that URI.
		createResource(eNS_URI);
	}
}
