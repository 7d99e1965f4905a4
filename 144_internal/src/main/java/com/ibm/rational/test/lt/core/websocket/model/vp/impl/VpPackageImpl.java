/*
 * Builds and registers the Ecore metadata of the verification point model. init runs its work once
 * per class load: it takes or creates the package, makes sure the lttest package is loaded,
 * creates the class, its four attributes and the enum, then sets names, types and the supertype,
 * freezes the package and registers it under the namespace URI. The attribute getters depend on
 * the order in which the features are created.
 */
package com.ibm.rational.test.lt.core.websocket.model.vp.impl;

import com.ibm.rational.test.lt.core.websocket.model.vp.VPMatchType;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpFactory;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class VpPackageImpl extends EPackageImpl implements VpPackage {

	/**
	 * Null until createPackageContents runs, so getVPResponseSize returns null before then.
	 */
	private EClass vpResponseSizeEClass = null;

	private EEnum vpMatchTypeEEnum = null;

	private VpPackageImpl() {
		super(eNS_URI, VpFactory.eINSTANCE);
	}

	/**
	 * Set before the contents are built, so a nested call to init, such as one triggered while the
	 * lttest package loads, builds no second package; it reads the registry, which only gets this
	 * package at the end of init.
	 */
	private static boolean isInited = false;

	public static VpPackage init() {
		// Later calls read the registry, not a field, so they return whatever is registered under
		// the namespace URI.
		if (isInited) return (VpPackage)EPackage.Registry.INSTANCE.getEPackage(VpPackage.eNS_URI);

		// Reuses a VpPackageImpl already in the registry, else constructs one; the constructor
		// reads VpFactory.eINSTANCE, which initializes the factory first.
		VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof VpPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new VpPackageImpl());

		isInited = true;

		// Forces the lttest package to initialize and register, because initializePackageContents
		// looks it up in the registry for the VerificationPoint supertype.
		LttestPackage.eINSTANCE.eClass();

		// Creation must come before initialization, which reads the created features by index;
		// freezing afterwards marks the metadata as complete.
		theVpPackage.createPackageContents();
		theVpPackage.initializePackageContents();
		theVpPackage.freeze();

		EPackage.Registry.INSTANCE.put(VpPackage.eNS_URI, theVpPackage);
		return theVpPackage;
	}

	public EClass getVPResponseSize() {
		return vpResponseSizeEClass;
	}

	public EAttribute getVPResponseSize_MatchType() {
		// Indexes 0 to 3 follow the createEAttribute order: matchType, value, upperLimit,
		// lowerLimit; reordering either side gives a feature the wrong name and type.
		return (EAttribute)vpResponseSizeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getVPResponseSize_Value() {
		return (EAttribute)vpResponseSizeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getVPResponseSize_UpperLimit() {
		return (EAttribute)vpResponseSizeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getVPResponseSize_LowerLimit() {
		return (EAttribute)vpResponseSizeEClass.getEStructuralFeatures().get(3);
	}

	public EEnum getVPMatchType() {
		return vpMatchTypeEEnum;
	}

	public VpFactory getVpFactory() {
		return (VpFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// The IDs given here are the classifier and feature IDs that VpFactoryImpl and the index
		// getters rely on.
		vpResponseSizeEClass = createEClass(VP_RESPONSE_SIZE);
		createEAttribute(vpResponseSizeEClass, 0);
		createEAttribute(vpResponseSizeEClass, 1);
		createEAttribute(vpResponseSizeEClass, 2);
		createEAttribute(vpResponseSizeEClass, 3);

		vpMatchTypeEEnum = createEEnum(VP_MATCH_TYPE);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		LttestPackage theLttestPackage = (LttestPackage)EPackage.Registry.INSTANCE.getEPackage(LttestPackage.eNS_URI);

		// getEStructuralFeatures lists only local features, so the inherited VerificationPoint
		// features do not shift the indexes 0 to 3.
		vpResponseSizeEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());

		initEClass(vpResponseSizeEClass, VPResponseSize.class, "VPResponseSize", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// matchType is typed by the enum built in this package, with no default value and
		// multiplicity 0..1.
		initEAttribute(getVPResponseSize_MatchType(), this.getVPMatchType(), "matchType", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// The three size attributes are ELong, matching the long accessors of VPResponseSize.
		initEAttribute(getVPResponseSize_Value(), ecorePackage.getELong(), "value", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getVPResponseSize_UpperLimit(), ecorePackage.getELong(), "upperLimit", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getVPResponseSize_LowerLimit(), ecorePackage.getELong(), "lowerLimit", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEEnum(vpMatchTypeEEnum, VPMatchType.class, "VPMatchType"); //$NON-NLS-1$
		// Each literal takes its value and name from its VPMatchType constant, so EXACT is 0 and
		// ATMOST is 4.
		for (VPMatchType type : VPMatchType.values()) {
			addEEnumLiteral(vpMatchTypeEEnum, type);
		}

		// Creates the resource that holds this package under its namespace URI.
		createResource(eNS_URI);
	}
}
