package com.ibm.rational.test.lt.ws.stubs.ui.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.impl.SchedulePackageImpl;
import com.ibm.rational.test.common.schedule.workload.WorkloadPackage;
import com.ibm.rational.test.common.schedule.workload.impl.WorkloadPackageImpl;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.UiFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.UiPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class	UiPackageImpl
	extends		EPackageImpl
	implements	UiPackage
{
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
   */
	private UiPackageImpl()
	{
		super(
			"http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore",
			UiFactory.eINSTANCE);
	}
  /**
   * Tracks whether the package has been initialized already.
   */
	private static boolean isInited = false;
  /**
   * Creates, registers, and initializes the <b>Package</b> for
   * this model, and for any others upon which it depends. 
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public static UiPackage init()
	{
		if (isInited) return (UiPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore");
		UiPackageImpl theUiPackage = (UiPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore") instanceof UiPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore") : new UiPackageImpl());
		isInited = true;
		SchedulePackageImpl theSchedulePackage = (SchedulePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://com/ibm/rational/test/common/schedule.ecore") instanceof SchedulePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://com/ibm/rational/test/common/schedule.ecore") : SchedulePackage.eINSTANCE);
		WorkloadPackageImpl theWorkloadPackage = (WorkloadPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///ScheduleModel/schedule/workload.ecore") instanceof WorkloadPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///ScheduleModel/schedule/workload.ecore") : WorkloadPackage.eINSTANCE);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior") instanceof BehaviorPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior") : BehaviorPackage.eINSTANCE);
		// Create package meta-data objects
		theUiPackage.createPackageContents();
		theSchedulePackage.createPackageContents();
		theWorkloadPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		// Initialize created meta-data
		theUiPackage.initializePackageContents();
		theSchedulePackage.initializePackageContents();
		theWorkloadPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		// Mark meta-data to indicate it can't be changed
		theUiPackage.freeze();
		return theUiPackage;
	}
  private EClass svcStubServerEClass = null;
  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer <em>Server</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Server</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer
   * @generated
   */
	@Override
	public EClass getSvcStubServer()
	{
		return svcStubServerEClass;
	}
  /**
   * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getLocation <em>Location</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference '<em>Location</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getLocation()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EReference getSvcStubServer_Location()
	{
		return (EReference) svcStubServerEClass.getEStructuralFeatures().get(0);
	}
  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpPort <em>Http Port</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Http Port</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpPort()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EAttribute getSvcStubServer_HttpPort()
	{
		return (EAttribute) svcStubServerEClass.getEStructuralFeatures().get(1);
	}
  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpsPort <em>Https Port</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Https Port</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpsPort()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EAttribute getSvcStubServer_HttpsPort()
	{
		return (EAttribute) svcStubServerEClass.getEStructuralFeatures().get(2);
	}
  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseSOAKeystore <em>Ssl Use SOA Keystore</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Ssl Use SOA Keystore</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseSOAKeystore()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EAttribute getSvcStubServer_SslUseSOAKeystore()
	{
		return (EAttribute) svcStubServerEClass.getEStructuralFeatures().get(3);
	}
  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystoreName <em>Ssl Keystore Name</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Ssl Keystore Name</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystoreName()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EAttribute getSvcStubServer_SslKeystoreName()
	{
		return (EAttribute) svcStubServerEClass.getEStructuralFeatures().get(4);
	}
  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystorePassword <em>Ssl Keystore Password</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Ssl Keystore Password</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystorePassword()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EAttribute getSvcStubServer_SslKeystorePassword()
	{
		return (EAttribute) svcStubServerEClass.getEStructuralFeatures().get(5);
	}
  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseDoubleAuthentication <em>Ssl Use Double Authentication</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Ssl Use Double Authentication</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseDoubleAuthentication()
   * @see #getSvcStubServer()
   * @generated
   */
	@Override
	public EAttribute getSvcStubServer_SslUseDoubleAuthentication()
	{
		return (EAttribute) svcStubServerEClass.getEStructuralFeatures().get(6);
	}
  private EClass svcStubFileEClass = null;
  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile <em>File</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>File</em>'.
   * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile
   * @generated
   */
	@Override
	public EClass getSvcStubFile()
	{
		return svcStubFileEClass;
	}
  /**
   * Returns the factory that creates the instances of the model.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the factory that creates the instances of the model.
   * @generated
   */
	@Override
	public UiFactory getUiFactory()
	{
		return (UiFactory) getEFactoryInstance();
	}
  private boolean isCreated = false;
  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no affect on any invocation but its first.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;
		// Create classes and their features
		svcStubServerEClass = createEClass(0);
		createEReference(svcStubServerEClass, 7);
		createEAttribute(svcStubServerEClass, 8);
		createEAttribute(svcStubServerEClass, 9);
		createEAttribute(svcStubServerEClass, 10);
		createEAttribute(svcStubServerEClass, 11);
		createEAttribute(svcStubServerEClass, 12);
		createEAttribute(svcStubServerEClass, 13);
		svcStubFileEClass = createEClass(1);
	}
  private boolean isInitialized = false;
  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no affect on any invocation but its first.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void initializePackageContents()
	{
		if (isInitialized) return;
		isInitialized = true;
		// Initialize package
		setName("ui");
		setNsPrefix("com.ibm.rational.test.lt.ws.stubs.ui");
		setNsURI("http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore");
		// Obtain other dependent packages
		WorkloadPackage theWorkloadPackage = (WorkloadPackage) EPackage.Registry.INSTANCE.getEPackage("http:///ScheduleModel/schedule/workload.ecore");
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");
		SchedulePackage theSchedulePackage = (SchedulePackage) EPackage.Registry.INSTANCE.getEPackage("http://com/ibm/rational/test/common/schedule.ecore");
		// Add supertypes to classes
		svcStubServerEClass.getESuperTypes().add(theWorkloadPackage.getWorkloadSupporter());
		svcStubServerEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		svcStubFileEClass.getESuperTypes().add(theBehaviorPackage.getCBActionElement());
		// Initialize classes and features; add operations and parameters
		initEClass(svcStubServerEClass, SvcStubServer.class, "SvcStubServer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getSvcStubServer_Location(), theSchedulePackage.getRemoteHost(), null, "location", null, 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSvcStubServer_HttpPort(), ecorePackage.getEString(), "httpPort", null, 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSvcStubServer_HttpsPort(), ecorePackage.getEString(), "httpsPort", null, 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSvcStubServer_SslUseSOAKeystore(), ecorePackage.getEBoolean(), "sslUseSOAKeystore", "true", 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSvcStubServer_SslKeystoreName(), ecorePackage.getEString(), "sslKeystoreName", "", 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSvcStubServer_SslKeystorePassword(), ecorePackage.getEString(), "sslKeystorePassword", "", 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSvcStubServer_SslUseDoubleAuthentication(), ecorePackage.getEBoolean(), "sslUseDoubleAuthentication", "false", 1, 1, SvcStubServer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(svcStubFileEClass, SvcStubFile.class, "SvcStubFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Create resource
		createResource("http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore");
	}
}
