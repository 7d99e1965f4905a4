package com.ibm.rational.test.lt.models.behavior.security.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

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
public class SecurityPackageImpl extends EPackageImpl implements SecurityPackage {
  private EClass securityContainerEClass = null;

  private EClass kerberosEClass = null;

  private EClass smartCardEClass = null;

  /**
   * Creates an instance of the model <b>Package</b> for the package namespace URI.
   * <p>The package is normally obtained through the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#eNS_URI
   * @see #init()
   * @generated
   */
	private SecurityPackageImpl() {
    super(eNS_URI, SecurityFactory.eINSTANCE);
  }

  private static boolean isInited = false;

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #eNS_URI
   * @see #createPackageContents()
   * @see #initializePackageContents()
   * @generated
   */
  public static SecurityPackage init() {
    if (isInited) return (SecurityPackage)EPackage.Registry.INSTANCE.getEPackage(SecurityPackage.eNS_URI);

    // Obtain or create and register package
    SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new SecurityPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    BehaviorPackage.eINSTANCE.eClass();

    // Obtain or create and register interdependencies
    CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(CommonPackage.eNS_URI) instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(CommonPackage.eNS_URI) : CommonPackage.eINSTANCE);
    LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(LttestPackage.eNS_URI) instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(LttestPackage.eNS_URI) : LttestPackage.eINSTANCE);
    VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(VpsPackage.eNS_URI) instanceof VpsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(VpsPackage.eNS_URI) : VpsPackage.eINSTANCE);
    DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DataPackage.eNS_URI) instanceof DataPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DataPackage.eNS_URI) : DataPackage.eINSTANCE);

    // Create package meta-data objects
    theSecurityPackage.createPackageContents();
    theCommonPackage.createPackageContents();
    theLttestPackage.createPackageContents();
    theVpsPackage.createPackageContents();
    theDataPackage.createPackageContents();

    // Initialize created meta-data
    theSecurityPackage.initializePackageContents();
    theCommonPackage.initializePackageContents();
    theLttestPackage.initializePackageContents();
    theVpsPackage.initializePackageContents();
    theDataPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theSecurityPackage.freeze();

  
    // Update the registry and return the package
    EPackage.Registry.INSTANCE.put(SecurityPackage.eNS_URI, theSecurityPackage);
    return theSecurityPackage;
  }

  public EClass getSecurityContainer() {
    return securityContainerEClass;
  }

  public EReference getSecurityContainer_Kerberos() {
    return (EReference)securityContainerEClass.getEStructuralFeatures().get(0);
  }

  public EReference getSecurityContainer_SmartCard() {
    return (EReference)securityContainerEClass.getEStructuralFeatures().get(1);
  }

  public EClass getKerberos() {
    return kerberosEClass;
  }

  public EAttribute getKerberos_UserID() {
    return (EAttribute)kerberosEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getKerberos_Password() {
    return (EAttribute)kerberosEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getKerberos_Realm() {
    return (EAttribute)kerberosEClass.getEStructuralFeatures().get(2);
  }

  public EReference getKerberos_AttachedFileProxy() {
    return (EReference)kerberosEClass.getEStructuralFeatures().get(3);
  }

  public EReference getKerberos_AttachedFile() {
    return (EReference)kerberosEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getKerberos_ServerRealm() {
    return (EAttribute)kerberosEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getKerberos_KDC() {
    return (EAttribute)kerberosEClass.getEStructuralFeatures().get(6);
  }

  public EAttribute getKerberos_ServerKDC() {
    return (EAttribute)kerberosEClass.getEStructuralFeatures().get(7);
  }

  public EClass getSmartCard() {
    return smartCardEClass;
  }

  public EAttribute getSmartCard_Pin() {
    return (EAttribute)smartCardEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getSmartCard_Alias() {
    return (EAttribute)smartCardEClass.getEStructuralFeatures().get(1);
  }

  public SecurityFactory getSecurityFactory() {
    return (SecurityFactory)getEFactoryInstance();
  }

  private boolean isCreated = false;

  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no affect on any invocation but its first.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void createPackageContents() {
    if (isCreated) return;
    isCreated = true;

    // Create classes and their features
    kerberosEClass = createEClass(KERBEROS);
    createEAttribute(kerberosEClass, KERBEROS__USER_ID);
    createEAttribute(kerberosEClass, KERBEROS__PASSWORD);
    createEAttribute(kerberosEClass, KERBEROS__REALM);
    createEReference(kerberosEClass, KERBEROS__ATTACHED_FILE_PROXY);
    createEReference(kerberosEClass, KERBEROS__ATTACHED_FILE);
    createEAttribute(kerberosEClass, KERBEROS__SERVER_REALM);
    createEAttribute(kerberosEClass, KERBEROS__KDC);
    createEAttribute(kerberosEClass, KERBEROS__SERVER_KDC);

    smartCardEClass = createEClass(SMART_CARD);
    createEAttribute(smartCardEClass, SMART_CARD__PIN);
    createEAttribute(smartCardEClass, SMART_CARD__ALIAS);

    securityContainerEClass = createEClass(SECURITY_CONTAINER);
    createEReference(securityContainerEClass, SECURITY_CONTAINER__KERBEROS);
    createEReference(securityContainerEClass, SECURITY_CONTAINER__SMART_CARD);
  }

  private boolean isInitialized = false;

  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no affect on any invocation but its first.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void initializePackageContents() {
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName(eNAME);
    setNsPrefix(eNS_PREFIX);
    setNsURI(eNS_URI);

    // Obtain other dependent packages
    CommonPackage theCommonPackage = (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
    CbdataPackage theCbdataPackage = (CbdataPackage)EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
    LttestPackage theLttestPackage = (LttestPackage)EPackage.Registry.INSTANCE.getEPackage(LttestPackage.eNS_URI);

    // Add supertypes to classes
    kerberosEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
    kerberosEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
    smartCardEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
    smartCardEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
    securityContainerEClass.getESuperTypes().add(theCommonPackage.getLTBlock());

    // Initialize classes and features; add operations and parameters
    initEClass(kerberosEClass, Kerberos.class, "Kerberos", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getKerberos_UserID(), ecorePackage.getEString(), "userID", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEAttribute(getKerberos_Password(), ecorePackage.getEString(), "password", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEAttribute(getKerberos_Realm(), ecorePackage.getEString(), "realm", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEReference(getKerberos_AttachedFileProxy(), theLttestPackage.getAttachedFileProxy(), null, "attachedFileProxy", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEReference(getKerberos_AttachedFile(), theLttestPackage.getAttachedFile(), null, "attachedFile", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEAttribute(getKerberos_ServerRealm(), ecorePackage.getEString(), "serverRealm", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEAttribute(getKerberos_KDC(), ecorePackage.getEString(), "KDC", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEAttribute(getKerberos_ServerKDC(), ecorePackage.getEString(), "serverKDC", null, 1, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

    initEClass(smartCardEClass, SmartCard.class, "SmartCard", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getSmartCard_Pin(), ecorePackage.getEString(), "pin", null, 1, 1, SmartCard.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEAttribute(getSmartCard_Alias(), ecorePackage.getEString(), "alias", null, 1, 1, SmartCard.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

    initEClass(securityContainerEClass, SecurityContainer.class, "SecurityContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getSecurityContainer_Kerberos(), this.getKerberos(), null, "kerberos", null, 0, 1, SecurityContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
    initEReference(getSecurityContainer_SmartCard(), this.getSmartCard(), null, "smartCard", null, 0, 1, SecurityContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

    // Create resource
    createResource(eNS_URI);
  }

} //SecurityPackageImpl
