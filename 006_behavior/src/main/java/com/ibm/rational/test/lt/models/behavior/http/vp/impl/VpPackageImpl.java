/*
 * Builds and holds the runtime Ecore metadata for the vp model package: three classes with their
 * attributes and two enumerations. The static init method obtains this package and the six it
 * depends on, then runs every package's create phase before any initialize phase, because
 * initialization links classes across packages. createPackageContents only allocates the EClass
 * and EEnum objects; initializePackageContents names them, sets supertypes, types the attributes
 * and adds enum literals. The getters just read the fields those phases fill, so they return null
 * or throw until createPackageContents has run.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class VpPackageImpl extends EPackageImpl implements VpPackage {
  /**
   * Filled by createPackageContents with classifier id 0; the following classifier fields get ids
   * 1 to 4 in declaration order.
   */
  private EClass vpReturnCodeEClass = null; 

  private EClass vpResponseSizeEClass = null; 

  private EClass vpPageTitleEClass = null;

  private EEnum vpMatchTypeEEnum = null;  

  private EEnum vpMatchAccuracyEEnum = null; 

  /**
   * Static, so shared by all instances: once true, init skips all setup and only returns what the
   * registry holds under the namespace URI.
   */
  private static boolean isInited = false;

  /**
   * Guards createPackageContents so repeated calls do not allocate a second set of classes.
   */
  private boolean isCreated = false;

  /**
   * Guards initializePackageContents so supertypes and enum literals are not added twice.
   */
  private boolean isInitialized = false;

  /**
   * Java classes for the model types, loaded through classForName the first time
   * initializePackageContents needs each one and reused after that.
   */
  static Class vpReturnCodeClass;
  static Class vpResponseSizeClass;
  static Class vpPageTitleClass;
  static Class vpMatchTypeClass;
  static Class vpMatchAccuracyClass;

  /**
   * Private, so instances come only from init; VpFactory.eINSTANCE passed here is the factory that
   * getVpFactory later returns.
   */
  private VpPackageImpl() {
    super("com.ibm.rational.test.lt.models.behavior.http.vp", VpFactory.eINSTANCE);
  }

  /**
   * Returns the single vp package, building the whole related package set on the first call.
   */
  public static VpPackage init() {
    if (isInited) return (VpPackage)EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp");

  
    // Reuses a registered VpPackageImpl when there is one; any other registry value, null
    // included, leads to a new instance.
    VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") instanceof VpPackageImpl ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") : new VpPackageImpl());
    // Set before the dependency packages are touched, so a nested call to init while they are set
    // up returns early instead of building another instance.
    isInited = true;

    // Initialize simple dependencies
    HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http") : HttpPackage.eINSTANCE);
		// As with the http package just above, each dependency uses the registered EPackage when
		// present and otherwise its eINSTANCE, then casts it to the Impl class whose create and
		// initialize methods are called below.
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest") : LttestPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data") : DataPackage.eINSTANCE);
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common") : CommonPackage.eINSTANCE);
		VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps") : VpsPackage.eINSTANCE);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior") : BehaviorPackage.eINSTANCE);
		
		  // Create package meta-data objects
    theVpPackage.createPackageContents();
    // All seven packages are created before any is initialized, because initialization here adds
    // supertypes taken from the lttest and common packages through their getters.
    theHttpPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();

    // Initialize created meta-data
    theVpPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
    theCommonPackage.initializePackageContents();
    theVpsPackage.initializePackageContents();
    theBehaviorPackage.initializePackageContents();

    // Both phases have run for every dependency at this point, so the returned package is
    // complete.
    return theVpPackage;
  }

  public EClass getVPReturnCode() {
    return vpReturnCodeEClass;
  }
  
  public EAttribute getVPReturnCode_MatchAccuracy() {
    // Index 0 because matchAccuracy is the first attribute created on this class; the getters
    // index the feature list by creation order.
    return (EAttribute)vpReturnCodeEClass.getEStructuralFeatures().get(0);
  }

  public EClass getVPResponseSize() {
    return vpResponseSizeEClass;
  }
  
  public EAttribute getVPResponseSize_MatchType() {
  	// Indices 0 to 3 in this and the next three getters match the creation order matchType, value,
  	// upperLimit, lowerLimit in createPackageContents, so reordering those calls changes what each
  	// getter returns.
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

  public EClass getVPPageTitle() {
    return vpPageTitleEClass;
  }
  
  public EAttribute getVPPageTitle_Title() {
    return (EAttribute)vpPageTitleEClass.getEStructuralFeatures().get(0);
  }
  
  public EEnum getVPMatchType() {
    return vpMatchTypeEEnum;
  }

  public EEnum getVPMatchAccuracy() {
    return vpMatchAccuracyEEnum;
  }
  
  public VpFactory getVpFactory() {
    // The factory was fixed in the constructor, so this cast yields that VpFactory instance.
    return (VpFactory)getEFactoryInstance();
  }

  public void createPackageContents() {
    // Idempotent: init calls this once, and later calls return without touching the fields.
    if (isCreated) return;
    isCreated = true;

    // Create classes and their features
  	vpReturnCodeEClass = createEClass(0);
    // Each createEAttribute appends to the class's feature list, which is why the call order here
    // must stay in step with the getter indices.
    createEAttribute(vpReturnCodeEClass, 1);
		
    vpResponseSizeEClass = createEClass(1);
		createEAttribute(vpResponseSizeEClass, 1);
		createEAttribute(vpResponseSizeEClass, 2);
		createEAttribute(vpResponseSizeEClass, 3);
    createEAttribute(vpResponseSizeEClass, 4);
		
		vpPageTitleEClass = createEClass(2);    
    createEAttribute(vpPageTitleEClass, 1);
		
    // Create enums
    vpMatchTypeEEnum = createEEnum(3);            

    // Enum ids 3 and 4 continue after the three class ids 0 to 2.
    vpMatchAccuracyEEnum = createEEnum(4);            
  }

  public void initializePackageContents() {
    // Must follow createPackageContents, since every step below dereferences the classifier fields
    // it sets.
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName("vp"); 
    // The namespace URI is the same key init uses for registry lookups.
    setNsPrefix("vp");
    setNsURI("com.ibm.rational.test.lt.models.behavior.http.vp");

    // Obtain other dependent packages
    LttestPackageImpl theLttestPackage = (LttestPackageImpl)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.lttest");
    // These lookups depend on init having already created the lttest and common packages; each
    // result is cast to its Impl class to reach the classifier getters.
    CommonPackageImpl theCommonPackage = (CommonPackageImpl)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.common");
    
    // Add supertypes to classes
    vpReturnCodeEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
    vpResponseSizeEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
    vpPageTitleEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
    // VPPageTitle is the only class here with two supertypes, a verification point plus the common
    // package's LTInternational.
    vpPageTitleEClass.getESuperTypes().add(theCommonPackage.getLTInternational());

    // Initialize classes and features; add operations and parameters
    initEClass(vpReturnCodeEClass, vpReturnCodeClass == null ? (vpReturnCodeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode")) : vpReturnCodeClass, "VPReturnCode", false, false, true);
    // matchAccuracy is typed by this package's own VPMatchAccuracy enum, with no default value and
    // bounds 0 to 1, so it is optional and single-valued.
    initEAttribute(getVPReturnCode_MatchAccuracy(), this.getVPMatchAccuracy(), "matchAccuracy", null, 0, 1, vpReturnCodeClass == null ? (vpReturnCodeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode")) : vpReturnCodeClass, false, false, true, false, false, true, false, true);

    initEClass(vpResponseSizeEClass, vpResponseSizeClass == null ? (vpResponseSizeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize")) : vpResponseSizeClass, "VPResponseSize", false, false, true);
    initEAttribute(getVPResponseSize_MatchType(), this.getVPMatchType(), "matchType", null, 0, 1, vpResponseSizeClass == null ? (vpResponseSizeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize")) : vpResponseSizeClass, false, false, true, false, false, true, false, true);
    // value, upperLimit and lowerLimit are ELong attributes, each optional and single-valued like
    // matchType.
    initEAttribute(getVPResponseSize_Value(), ecorePackage.getELong(), "value", null, 0, 1, vpResponseSizeClass == null ? (vpResponseSizeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize")) : vpResponseSizeClass, false, false, true, false, false, true, false, true);
    initEAttribute(getVPResponseSize_UpperLimit(), ecorePackage.getELong(), "upperLimit", null, 0, 1, vpResponseSizeClass == null ? (vpResponseSizeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize")) : vpResponseSizeClass, false, false, true, false, false, true, false, true);
    initEAttribute(getVPResponseSize_LowerLimit(), ecorePackage.getELong(), "lowerLimit", null, 0, 1, vpResponseSizeClass == null ? (vpResponseSizeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize")) : vpResponseSizeClass, false, false, true, false, false, true, false, true);

    initEClass(vpPageTitleEClass, vpPageTitleClass == null ? (vpPageTitleClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle")) : vpPageTitleClass, "VPPageTitle", false, false, true);
    // title is an optional single EString attribute with no default.
    initEAttribute(getVPPageTitle_Title(), ecorePackage.getEString(), "title", null, 0, 1, vpPageTitleClass == null ? (vpPageTitleClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle")) : vpPageTitleClass, false, false, true, false, false, true, false, true);

    // Initialize enums and add enum literals
    initEEnum(vpMatchTypeEEnum, vpMatchTypeClass == null ? (vpMatchTypeClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType")) : vpMatchTypeClass, "VPMatchType");
    // Literals enter the EEnum in call order, so VPMatchType gets exactly these five in this
    // sequence.
    addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.EXACT_LITERAL);
    addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.WITHIN_RANGE_PERCENTAGE_LITERAL);          
    addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.WITHIN_RANGE_NUMBER_LITERAL);
    addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.ATLEAST_LITERAL);         
    addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.ATMOST_LITERAL);            
    
    initEEnum(vpMatchAccuracyEEnum, vpMatchAccuracyClass == null ? (vpMatchAccuracyClass = classForName("com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy")) : vpMatchAccuracyClass, "VPMatchAccuracy");
    // VPMatchAccuracy has exactly two literals, added in this order.
    addEEnumLiteral(vpMatchAccuracyEEnum, VPMatchAccuracy.SMART_LITERAL);
    addEEnumLiteral(vpMatchAccuracyEEnum, VPMatchAccuracy.EXACT_LITERAL);
  }
  
  /**
   * Used by the lazy Class-field caching above; wrapping the checked ClassNotFoundException lets
   * the ternary expressions call it without a try block.
   */
  static Class classForName(String name) {
    try {
        return Class.forName(name);
    } catch (ClassNotFoundException e) {
        // Keeps the original message, and a missing model class surfaces as an Error during
        // package initialization.
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
} //VpPackageImpl
