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
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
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

// ********************************************************************
/**
 * <p>
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class VpPackageImpl extends EPackageImpl implements VpPackage {
    // ******************************************************************
    /**
     * @generated
     */
    private EClass vpReturnCodeEClass = null;

    // ******************************************************************
    /**
     * @generated
     */
    private EClass vpResponseSizeEClass = null;

    // ******************************************************************
    /**
     * @generated
     */
    private EClass vpPageTitleEClass = null;

    // ******************************************************************
    /**
     * @generated
     */
    private EEnum vpMatchTypeEEnum = null;

    // ******************************************************************
    /**
     * @generated
     */
    private EEnum vpMatchAccuracyEEnum = null;

    // ******************************************************************
    /**
     * Creates an instance of the model <b>Package</b> for the package namespace URI.
     * <p>
     * Note: the correct way to create the package is via the static factory method {@link #init init()}, which also performs initialization of the
     * package. Or, you can use {@link #eINSTANCE} to obtain the registered package.
     * </p>
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage#eNS_URI
     * @see #init()
     * @generated
     */
    private VpPackageImpl() {
        super( eNS_URI, VpFactory.eINSTANCE );
    }

    // ******************************************************************
    /**
     * <b>isInited</b> is a private flag to indicate that this package has already been created.
     * 
     * @generated
     */
    private static boolean isInited = false;

    // ******************************************************************
    /**
     * Obtains or creates the <b>Package</b> for this model and for the packages it depends on. The meta-model objects of all of
     * these packages are created before any of them are initialized, since one package's meta-model objects may refer to those
     * of another.
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage#eINSTANCE
     * @generated
     */
    public static VpPackage init() {
        if ( isInited ) {
            return ( VpPackage )EPackage.Registry.INSTANCE.get( VpPackage.eNS_URI );
        }

        // ***********************************************
        // Obtain or create the package.
        // ***********************************************
        VpPackageImpl theVpPackage = ( VpPackageImpl )( EPackage.Registry.INSTANCE.get( eNS_URI ) instanceof VpPackageImpl ? EPackage.Registry.INSTANCE
                .get( eNS_URI ) : new VpPackageImpl() );

        isInited = true;

        // ***********************************************
        // Obtain or create the dependent packages.
        // ***********************************************
        final HttpPackageImpl theHttpPackage = ( HttpPackageImpl )( EPackage.Registry.INSTANCE.get( "http:///com/ibm/rational/test/lt/models/behavior/http.ecore" ) instanceof EPackage ? EPackage.Registry.INSTANCE
                .get( "http:///com/ibm/rational/test/lt/models/behavior/http.ecore" ) : HttpPackage.eINSTANCE );

        final CommonPackageImpl theCommonPackage = ( CommonPackageImpl )( EPackage.Registry.INSTANCE.get( "http:///com/ibm/rational/test/lt/models/behavior/common.ecore" ) instanceof EPackage ? EPackage.Registry.INSTANCE
                .get( "http:///com/ibm/rational/test/lt/models/behavior/common.ecore" ) : CommonPackage.eINSTANCE );

        final DataPackageImpl theDataPackage = ( DataPackageImpl )( EPackage.Registry.INSTANCE.get( "http:///com/ibm/rational/test/lt/models/behavior/data.ecore" ) instanceof EPackage ? EPackage.Registry.INSTANCE
                .get( "http:///com/ibm/rational/test/lt/models/behavior/data.ecore" ) : DataPackage.eINSTANCE );

        final LttestPackageImpl theLttestPackage = ( LttestPackageImpl )( EPackage.Registry.INSTANCE.get( "http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore" ) instanceof EPackage ? EPackage.Registry.INSTANCE
                .get( "http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore" ) : LttestPackage.eINSTANCE );

        final VpsPackageImpl theVpsPackage = ( VpsPackageImpl )( EPackage.Registry.INSTANCE.get( "http:///com/ibm/rational/test/lt/models/behavior/vps.ecore" ) instanceof EPackage ? EPackage.Registry.INSTANCE
                .get( "http:///com/ibm/rational/test/lt/models/behavior/vps.ecore" ) : VpsPackage.eINSTANCE );

        final BehaviorPackageImpl theBehaviorPackage = ( BehaviorPackageImpl )( EPackage.Registry.INSTANCE.get( "http:///com/ibm/rational/test/common/models/behavior.ecore" ) instanceof EPackage ? EPackage.Registry.INSTANCE
                .get( "http:///com/ibm/rational/test/common/models/behavior.ecore" ) : BehaviorPackage.eINSTANCE );

        // ***********************************************
        // Create package meta-data objects
        // ***********************************************
        theVpPackage.createPackageContents();
        theHttpPackage.createPackageContents();
        theCommonPackage.createPackageContents();
        theDataPackage.createPackageContents();
        theLttestPackage.createPackageContents();
        theVpsPackage.createPackageContents();
        theBehaviorPackage.createPackageContents();

        // ***********************************************
        // Initialize created meta-data
        // ***********************************************
        theVpPackage.initializePackageContents();
        theHttpPackage.initializePackageContents();
        theCommonPackage.initializePackageContents();
        theDataPackage.initializePackageContents();
        theLttestPackage.initializePackageContents();
        theVpsPackage.initializePackageContents();
        theBehaviorPackage.initializePackageContents();

        return theVpPackage;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EClass getVPReturnCode() {
        return vpReturnCodeEClass;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EAttribute getVPReturnCode_MatchAccuracy() {
        return ( EAttribute )vpReturnCodeEClass.getEStructuralFeatures().get( 0 );
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EClass getVPResponseSize() {
        return vpResponseSizeEClass;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EAttribute getVPResponseSize_MatchType() {
        return ( EAttribute )vpResponseSizeEClass.getEStructuralFeatures().get( 0 );
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EAttribute getVPResponseSize_Value() {
        return ( EAttribute )vpResponseSizeEClass.getEStructuralFeatures().get( 1 );
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EAttribute getVPResponseSize_UpperLimit() {
        return ( EAttribute )vpResponseSizeEClass.getEStructuralFeatures().get( 2 );
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EAttribute getVPResponseSize_LowerLimit() {
        return ( EAttribute )vpResponseSizeEClass.getEStructuralFeatures().get( 3 );
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EClass getVPPageTitle() {
        return vpPageTitleEClass;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EAttribute getVPPageTitle_Title() {
        return ( EAttribute )vpPageTitleEClass.getEStructuralFeatures().get( 0 );
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EEnum getVPMatchType() {
        return vpMatchTypeEEnum;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public EEnum getVPMatchAccuracy() {
        return vpMatchAccuracyEEnum;
    }

    // ******************************************************************
    /**
     * The Factory Accessor.
     * 
     * @return Factory that can create instances of the model.
     * @generated
     */
    public VpFactory getVpFactory() {
        return ( VpFactory )getEFactoryInstance();
    }

    // ******************************************************************
    /**
     * <b>isCreated</b> is a private flag to indicate whether the package contents have been created for this package.
     * 
     * @generated
     */
    private boolean isCreated = false;

    // ******************************************************************
    /**
     * If this package meta objects have not been created, this method creates the meta objects.
     * 
     * @generated
     */
    public void createPackageContents() {
        if ( isCreated ) {
            return;
        }
        isCreated = true;

        // Create classes and their features
        vpReturnCodeEClass = createEClass( VP_RETURN_CODE );
        createEAttribute( vpReturnCodeEClass, VP_RETURN_CODE__MATCH_ACCURACY );

        vpResponseSizeEClass = createEClass( VP_RESPONSE_SIZE );
        createEAttribute( vpResponseSizeEClass, VP_RESPONSE_SIZE__MATCH_TYPE );
        createEAttribute( vpResponseSizeEClass, VP_RESPONSE_SIZE__VALUE );
        createEAttribute( vpResponseSizeEClass, VP_RESPONSE_SIZE__UPPER_LIMIT );
        createEAttribute( vpResponseSizeEClass, VP_RESPONSE_SIZE__LOWER_LIMIT );

        vpPageTitleEClass = createEClass( VP_PAGE_TITLE );
        createEAttribute( vpPageTitleEClass, VP_PAGE_TITLE__TITLE );

        // Create enums
        vpMatchAccuracyEEnum = createEEnum( VP_MATCH_ACCURACY );
        vpMatchTypeEEnum = createEEnum( VP_MATCH_TYPE );
    }

    // ******************************************************************
    /**
     * <b>isInitialized</b> is a private flag to indicate whether the package contents have been initialized for this package.
     * 
     * @generated
     */
    private boolean isInitialized = false;

    // ******************************************************************
    /**
     * If this package meta objects have not been initialized, this method initializes the meta objects.
     * 
     * @generated
     */
    public void initializePackageContents() {
        if ( isInitialized ) {
            return;
        }
        isInitialized = true;

        // ---------------------------------------------------------------
        // Initialize the package.
        // ---------------------------------------------------------------
        setName( eNAME );
        setNsPrefix( eNS_PREFIX );
        setNsURI( eNS_URI );

        // ---------------------------------------------------------------
        // Obtain other dependent packages.
        // ---------------------------------------------------------------
        final LttestPackageImpl theLttestPackage = ( LttestPackageImpl )EPackage.Registry.INSTANCE.getEPackage( "http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore" );
        final CommonPackageImpl theCommonPackage_1 = ( CommonPackageImpl )EPackage.Registry.INSTANCE.getEPackage( "http:///com/ibm/rational/test/lt/models/behavior/common.ecore" );

        // ---------------------------------------------------------------
        // Add supertypes to classes.
        // ---------------------------------------------------------------
        vpReturnCodeEClass.getESuperTypes().add( theLttestPackage.getVerificationPoint() );
        vpResponseSizeEClass.getESuperTypes().add( theLttestPackage.getVerificationPoint() );
        vpPageTitleEClass.getESuperTypes().add( theLttestPackage.getVerificationPoint() );
        vpPageTitleEClass.getESuperTypes().add( theCommonPackage_1.getLTInternational() );

        // ---------------------------------------------------------------
        // Initializing classes and features.
        // ---------------------------------------------------------------
        initEClass( vpReturnCodeEClass, vpReturnCodeClass == null ? ( vpReturnCodeClass = classForName( VPReturnCode.class.getName() ) ) : vpReturnCodeClass, "VPReturnCode",
                                                               false, false, true );

        initEAttribute( getVPReturnCode_MatchAccuracy(), getVPMatchAccuracy(), "matchAccuracy", null, 0, 1,
                                                    vpReturnCodeClass == null ? ( vpReturnCodeClass = classForName( VPReturnCode.class.getName() ) ) : vpReturnCodeClass,
                                                    false, false, true, false, false, true,
                                                    false, true );

        // ---------------------------------------------------------------
        // Initializing classes and features.
        // ---------------------------------------------------------------
        initEClass( vpResponseSizeEClass, vpResponseSizeClass == null ? ( vpResponseSizeClass = classForName( VPResponseSize.class.getName() ) ) : vpResponseSizeClass,
                                                                   "VPResponseSize", false, false, true );

        initEAttribute( getVPResponseSize_MatchType(), getVPMatchType(), "matchType", null, 0, 1,
                                                      vpResponseSizeClass == null ? ( vpResponseSizeClass = classForName( VPResponseSize.class.getName() ) ) : vpResponseSizeClass,
                                                      false, false, true, false, false, true,
                                                      false, true );

        initEAttribute( getVPResponseSize_Value(), ecorePackage.getELong(), "value", null, 0, 1,
                                                  vpResponseSizeClass == null ? ( vpResponseSizeClass = classForName( VPResponseSize.class.getName() ) ) : vpResponseSizeClass,
                                                  false, false, true, false, false, true,
                                                  false, true );

        initEAttribute( getVPResponseSize_UpperLimit(), ecorePackage.getELong(), "upperLimit", null, 0, 1,
                                                      vpResponseSizeClass == null ? ( vpResponseSizeClass = classForName( VPResponseSize.class.getName() ) ) : vpResponseSizeClass,
                                                      false, false, true, false, false, true,
                                                      false, true );

        initEAttribute( getVPResponseSize_LowerLimit(), ecorePackage.getELong(), "lowerLimit", null, 0, 1,
                                                      vpResponseSizeClass == null ? ( vpResponseSizeClass = classForName( VPResponseSize.class.getName() ) ) : vpResponseSizeClass,
                                                      false, false, true, false, false, true,
                                                      false, true );

        initEClass( vpPageTitleEClass, vpPageTitleClass == null ? ( vpPageTitleClass = classForName( VPPageTitle.class.getName() ) ) : vpPageTitleClass, "VPPageTitle", false, false, true );

        initEAttribute( getVPPageTitle_Title(), ecorePackage.getEString(), "title", "", 0, 1,
                                                vpPageTitleClass == null ? ( vpPageTitleClass = classForName( VPPageTitle.class.getName() ) ) : vpPageTitleClass, false,
                                                false, true, false, false, true, false, true );

        // ---------------------------------------------------------------
        // Initializing enums
        // ---------------------------------------------------------------
        initEEnum( vpMatchAccuracyEEnum, vpMatchAccuracyClass == null ? ( vpMatchAccuracyClass = classForName( VPMatchAccuracy.class.getName() ) ) : vpMatchAccuracyClass,
                                                            "VPMatchAccuracy" );
        addEEnumLiteral( vpMatchAccuracyEEnum, VPMatchAccuracy.SMART_LITERAL );
        addEEnumLiteral( vpMatchAccuracyEEnum, VPMatchAccuracy.EXACT_LITERAL );

        // ---------------------------------------------------------------
        // Initializing enums
        // ---------------------------------------------------------------
        initEEnum( vpMatchTypeEEnum, vpMatchTypeClass == null ? ( vpMatchTypeClass = classForName( VPMatchType.class.getName() ) ) : vpMatchTypeClass, "VPMatchType" );
        addEEnumLiteral( vpMatchTypeEEnum, VPMatchType.EXACT_LITERAL );
        addEEnumLiteral( vpMatchTypeEEnum, VPMatchType.WITHIN_RANGE_PERCENTAGE_LITERAL );
        addEEnumLiteral( vpMatchTypeEEnum, VPMatchType.WITHIN_RANGE_NUMBER_LITERAL );
        addEEnumLiteral( vpMatchTypeEEnum, VPMatchType.ATLEAST_LITERAL );
        addEEnumLiteral( vpMatchTypeEEnum, VPMatchType.ATMOST_LITERAL );
    }

    // ******************************************************************
    /**
     * An object representing the qualified class 'com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode'.
     * 
     * @generated
     */
    static Class vpReturnCodeClass = null;

    // ******************************************************************
    /**
     * An object representing the qualified class 'com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize'.
     * 
     * @generated
     */
    static Class vpResponseSizeClass = null;

    // ******************************************************************
    /**
     * An object representing the qualified class 'com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle'.
     * 
     * @generated
     */
    static Class vpPageTitleClass = null;

    // ******************************************************************
    /**
     * An object representing the qualified enum 'com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy'.
     * 
     * @generated
     */
    static Class vpMatchAccuracyClass = null;

    // ******************************************************************
    /**
     * An object representing the qualified enum 'com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType'.
     * 
     * @generated
     */
    static Class vpMatchTypeClass = null;

    // ******************************************************************
    /**
     * Loads the named class.
     * 
     * @param className
     *            The name of the class of interest.
     * @return The resolved class of interest, not <code>null</code>.
     * @exception NoClassDefFoundError
     *                Indicates there was a problem resolving the class of interest.
     * @generated
     */
    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException exception ) {
            throw new NoClassDefFoundError( exception.getMessage() );
        }
    }

}
