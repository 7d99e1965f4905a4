package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class VpsPackageImpl extends EPackageImpl implements VpsPackage {
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private VpsPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore", VpsFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->Simple dependencies satisfaction. End user doc <!-- end-user-doc -->
	 * @generated
	 */
	public static VpsPackage init() {
		if (isInited) return (VpsPackage)EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore");

		// Obtain or create and register package
		VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") instanceof VpsPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") : new VpsPackageImpl());

		isInited = true;

		// Obtain or create and register interdependencies
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") : HttpPackage.eINSTANCE);
		VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") : VpPackage.eINSTANCE);
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") : CommonPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") : DataPackage.eINSTANCE);
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") : LttestPackage.eINSTANCE);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/common/models/behavior.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/common/models/behavior.ecore") : BehaviorPackage.eINSTANCE);

		// Create package meta-data objects
		theVpsPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();

		// Initialize created meta-data
		theVpsPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();

		return theVpsPackage;
	}
	private EClass vpStringEClass = null;
	private EClass vpContentEClass = null;
	private EClass vpStringProxyEClass = null;
	private EClass vpContentHostEClass = null;
	private EClass vpContentProxyEClass = null;
	/**
	 * Flag which indicates if this package has been inited or not 
	 * @generated 
	 */
	private static boolean isInited = false;
	/**
	 * Flag which indicate if this has been created or not
	 * @generated 
	 */
	private boolean isCreated = false;
	/**
	 * Flag which indicate if this has been created and initialized or not
	 * @generated 
	 */
	private boolean isInitialized = false;
	static Class vpStringClass;
	static Class vpContentProxyClass;
	static Class vpContentClass;
	static Class vpStringProxyClass;
	static Class vpContentHostClass;

	/** 
	 * Retourne un objet de métadonnées représentant la classe <b>VPString</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la classe <b>VPString</b>
	 * @generated 
	 */
	public EClass getVPString() { 
		return vpStringEClass; 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>String Id</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>String Id</b>
	 * @generated 
	 */
	public EAttribute getVPString_StringId() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(0); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>Regex</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>Regex</b>
	 * @generated 
	 */
	public EAttribute getVPString_Regex() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(1); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>Editable</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>Editable</b>
	 * @generated 
	 */
	public EAttribute getVPString_Editable() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(2); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>Casesensitive</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>Casesensitive</b>
	 * @generated 
	 */
	public EAttribute getVPString_Casesensitive() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(3); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>Start Byte</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>Start Byte</b>
	 * @generated 
	 */
	public EAttribute getVPString_StartByte() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(4); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>End Byte</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>End Byte</b>
	 * @generated 
	 */
	public EAttribute getVPString_EndByte() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(5); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>Category Id</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>Category Id</b>
	 * @generated 
	 */
	public EAttribute getVPString_CategoryId() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(6); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>String</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>String</b>
	 * @generated 
	 */
	public EAttribute getVPString_String() { 
		return (EAttribute)getVPString().getEStructuralFeatures().get(7); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la référence <b>Properties</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la référence<b>Properties</b>
	 * @generated 
	 */
	public EReference getVPString_Properties() { 
		return (EReference)getVPString().getEStructuralFeatures().get(8); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la référence <b>Content VPs Proxy</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la référence<b>Content VPs Proxy</b>
	 * @generated 
	 */
	public EReference getVPString_ContentVPsProxy() { 
		return (EReference)getVPString().getEStructuralFeatures().get(9); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la référence <b>Content V Ps</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la référence<b>Content V Ps</b>
	 * @generated 
	 */
	public EReference getVPString_ContentVPs() { 
		return (EReference)getVPString().getEStructuralFeatures().get(10); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la classe <b>VPContent</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la classe <b>VPContent</b>
	 * @generated 
	 */
	public EClass getVPContent() { 
		return vpContentEClass; 
	}

	/** 
	 * Retourne un objet de métadonnées représentant l'attribut <b>Absence</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return l'attribut<b>Absence</b>
	 * @generated 
	 */
	public EAttribute getVPContent_Absence() { 
		return (EAttribute)getVPContent().getEStructuralFeatures().get(0); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la référence <b>Strings Proxy</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la référence<b>Strings Proxy</b>
	 * @generated 
	 */
	public EReference getVPContent_StringsProxy() { 
		return (EReference)getVPContent().getEStructuralFeatures().get(1); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la référence <b>Strings</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la référence<b>Strings</b>
	 * @generated 
	 */
	public EReference getVPContent_Strings() { 
		return (EReference)getVPContent().getEStructuralFeatures().get(2); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la classe <b>VP String Proxy</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la classe <b>VP String Proxy</b>
	 * @generated 
	 */
	public EClass getVPStringProxy() { 
		return vpStringProxyEClass; 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la classe <b>VP Content Host</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la classe <b>VP Content Host</b>
	 * @generated 
	 */
	public EClass getVPContentHost() { 
		return vpContentHostEClass; 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la référence <b>Content VP</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la référence<b>Content VP</b>
	 * @generated 
	 */
	public EReference getVPContentHost_ContentVP() { 
		return (EReference)getVPContentHost().getEStructuralFeatures().get(0); 
	}

	/** 
	 * Retourne un objet de métadonnées représentant la classe <b>VP Content Proxy</b>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la classe <b>VP Content Proxy</b>
	 * @generated 
	 */
	public EClass getVPContentProxy() { 
		return vpContentProxyEClass; 
	}

	/** 
	 * Retourne la fabrique des éléments de ce modèle
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return la fabrique des éléments
	 * @generated 
	 */
	public VpsFactory getVpsFactory() { 
		return (VpsFactory)getEFactoryInstance(); 
	}

	/**
	 * Crée le contenu de ce modèle
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		vpStringEClass = createEClass(0);
		createEAttribute(vpStringEClass, 0);
		createEAttribute(vpStringEClass, 1);
		createEAttribute(vpStringEClass, 2);
		createEAttribute(vpStringEClass, 3);
		createEAttribute(vpStringEClass, 4);
		createEAttribute(vpStringEClass, 5);
		createEAttribute(vpStringEClass, 6);
		createEAttribute(vpStringEClass, 7);
		createEReference(vpStringEClass, 8);
		createEReference(vpStringEClass, 9);
		createEReference(vpStringEClass, 10);

		vpContentProxyEClass = createEClass(1);

		vpContentEClass = createEClass(2);
		createEAttribute(vpContentEClass, 1);
		createEReference(vpContentEClass, 2);
		createEReference(vpContentEClass, 3);

		vpStringProxyEClass = createEClass(3);

		vpContentHostEClass = createEClass(4);
		createEReference(vpContentHostEClass, 0);
	}

	/**
	 * Initialise le contenu du modèle. Cette méthode n'a d'effet qu'une fois.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Set package name, prefix and URI
		setName("vps");
		setNsPrefix("com.ibm.rational.test.lt.models.behavior.vps");
		setNsURI("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore");

		// Obtain dependent packages from the registry
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore");
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore");

		// Add supertypes to classes
		vpStringEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		vpContentProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		vpContentEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
		vpStringProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());

		// Initialize classes and features
		initEClass(vpStringEClass, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), "VPString", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVPString_StringId(), ecorePackage.getEString(), "stringId", "", 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_Regex(), ecorePackage.getEBoolean(), "regex", null, 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_Editable(), ecorePackage.getEBoolean(), "editable", "false", 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_Casesensitive(), ecorePackage.getEBoolean(), "casesensitive", "true", 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_StartByte(), ecorePackage.getELong(), "startByte", null, 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_EndByte(), ecorePackage.getELong(), "endByte", null, 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_CategoryId(), ecorePackage.getEString(), "categoryId", "", 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getVPString_String(), ecorePackage.getEString(), "string", "", 0, 1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVPString_Properties(), theCommonPackage.getLTNameTypeValue(), null, "properties", null, 0, -1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVPString_ContentVPsProxy(), this.getVPContentProxy(), null, "contentVPsProxy", null, 0, -1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVPString_ContentVPs(), this.getVPContent(), null, "contentVPs", null, 0, -1, (vpStringClass != null ? vpStringClass : (vpStringClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPString"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(vpContentProxyEClass, (vpContentProxyClass != null ? vpContentProxyClass : (vpContentProxyClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy"))), "VPContentProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vpContentEClass, (vpContentClass != null ? vpContentClass : (vpContentClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContent"))), "VPContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVPContent_Absence(), ecorePackage.getEBoolean(), "absence", null, 0, 1, (vpContentClass != null ? vpContentClass : (vpContentClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContent"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVPContent_StringsProxy(), this.getVPStringProxy(), null, "stringsProxy", null, 0, -1, (vpContentClass != null ? vpContentClass : (vpContentClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContent"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVPContent_Strings(), this.getVPString(), null, "strings", null, 0, -1, (vpContentClass != null ? vpContentClass : (vpContentClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContent"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(vpStringProxyEClass, (vpStringProxyClass != null ? vpStringProxyClass : (vpStringProxyClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy"))), "VPStringProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vpContentHostEClass, (vpContentHostClass != null ? vpContentHostClass : (vpContentHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContentHost"))), "VPContentHost", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getVPContentHost_ContentVP(), this.getVPContent(), null, "contentVP", null, 0, 1, (vpContentHostClass != null ? vpContentHostClass : (vpContentHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.vps.VPContentHost"))), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore");
	}

	static Class loadClass(String className) {
		try {
		return Class.forName(className); 
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
