/*
 * Builds and registers the Ecore metadata for the vp package: three verification-point classes,
 * their attributes, and the VPMatchAccuracy and VPMatchType enums. init() is the entry point. It
 * creates or reuses the single package object and forces the packages it depends on to load. It
 * then runs createPackageContents and initializePackageContents on this package and four sibling
 * HTTP packages before freezing and registering it. Creation finishes for all five before any
 * initialization starts, because initialization links to classifiers in other packages.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl.ConnectionOptionsPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.FramesPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class VpPackageImpl extends EPackageImpl implements VpPackage {

    /**
     * These stay null until createPackageContents runs; the getters return them without any check.
     */
    private EClass vpReturnCodeEClass = null;
    private EClass vpResponseSizeEClass = null;
    private EClass vpPageTitleEClass = null;
    private EEnum vpMatchTypeEEnum = null;
    private EEnum vpMatchAccuracyEEnum = null;

    /**
     * Private, so init is the only way to build the package; it binds the namespace URI and the
     * factory instance.
     */
    private VpPackageImpl() {
        super("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore", VpFactory.eINSTANCE);
    }

    /**
     * Guards init against running twice, including a re-entrant call made while a dependent
     * package initializes.
     */
    private static boolean isInited = false;
    public static VpPackage init() {
        if (isInited)
            return (VpPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore");

        // Reuses an instance already in the global registry if it is a VpPackageImpl, otherwise
        // builds a new one.
        VpPackageImpl theVpPackage = (VpPackageImpl) (EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof VpPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") : new VpPackageImpl());

        // Set before the dependency packages are touched, so that if loading one of them calls
        // back into init, the early return above stops the recursion.
        isInited = true;

        // Reading eINSTANCE and calling eClass forces each of these packages to initialize before
        // this package links to them.
        CommonPackage.eINSTANCE.eClass();
        LttestPackage.eINSTANCE.eClass();
        VpsPackage.eINSTANCE.eClass();
        SecurityPackage.eINSTANCE.eClass();
        DataPackage.eINSTANCE.eClass();
        // Each sibling package is taken from the registry when its implementation is already
        // there, and from its eINSTANCE otherwise.
        HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") : HttpPackage.eINSTANCE);
        ConnectionOptionsPackageImpl theConnectionOptionsPackage = (ConnectionOptionsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore") instanceof ConnectionOptionsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore") : ConnectionOptionsPackage.eINSTANCE);
        FramesPackageImpl theFramesPackage = (FramesPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore") instanceof FramesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore") : FramesPackage.eINSTANCE);
        ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore") instanceof ErrorsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore") : ErrorsPackage.eINSTANCE);

        // All five packages create their classifiers first, and initialization runs only
        // afterwards, since supertypes and attribute types may point into another package's
        // classes.
        theVpPackage.createPackageContents();
        theHttpPackage.createPackageContents();
        theConnectionOptionsPackage.createPackageContents();
        theFramesPackage.createPackageContents();
        theErrorsPackage.createPackageContents();

        theVpPackage.initializePackageContents();
        theHttpPackage.initializePackageContents();
        theConnectionOptionsPackage.initializePackageContents();
        theFramesPackage.initializePackageContents();
        theErrorsPackage.initializePackageContents();

        // Only this package is frozen here; the four siblings are not frozen by this method.
        theVpPackage.freeze();

        // Registering under the namespace URI lets the early return above and later registry
        // lookups by that URI find this instance.
        EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore", theVpPackage);
        return theVpPackage;
    }

    public EClass getVPReturnCode() {
        return vpReturnCodeEClass;
    }

    public EAttribute getVPReturnCode_MatchAccuracy() {
        // Attributes are found by position: index 0 is the first createEAttribute call for this
        // class and index 1 the second, so reordering those calls changes which attribute each
        // getter returns.
        return (EAttribute) vpReturnCodeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getVPReturnCode_Codes() {
        return (EAttribute) vpReturnCodeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getVPResponseSize() {
        return vpResponseSizeEClass;
    }

    public EAttribute getVPResponseSize_MatchType() {
        // Indices 0 to 3 follow the creation order matchType, value, upperLimit, lowerLimit.
        return (EAttribute) vpResponseSizeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getVPResponseSize_Value() {
        return (EAttribute) vpResponseSizeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getVPResponseSize_UpperLimit() {
        return (EAttribute) vpResponseSizeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getVPResponseSize_LowerLimit() {
        return (EAttribute) vpResponseSizeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getVPPageTitle() {
        return vpPageTitleEClass;
    }

    public EAttribute getVPPageTitle_Title() {
        return (EAttribute) vpPageTitleEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getVPPageTitle_Regex() {
        return (EAttribute) vpPageTitleEClass.getEStructuralFeatures().get(1);
    }

    public EEnum getVPMatchType() {
        return vpMatchTypeEEnum;
    }

    public EEnum getVPMatchAccuracy() {
        return vpMatchAccuracyEEnum;
    }

    public VpFactory getVpFactory() {
        // Returns the factory passed to the constructor, cast to its specific type.
        return (VpFactory) getEFactoryInstance();
    }

    /**
     * Makes createPackageContents idempotent, so a second call does nothing.
     */
    private boolean isCreated = false;
    public void createPackageContents() {
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features
        vpReturnCodeEClass = createEClass(0);
        // The numbers given to createEAttribute are the feature IDs that VPReturnCodeImpl switches
        // on, 6 and 7.
        createEAttribute(vpReturnCodeEClass, 6);
        createEAttribute(vpReturnCodeEClass, 7);

        vpPageTitleEClass = createEClass(VP_PAGE_TITLE);
        createEAttribute(vpPageTitleEClass, 7);
        createEAttribute(vpPageTitleEClass, 8);

        vpResponseSizeEClass = createEClass(VP_RESPONSE_SIZE);
        // These four IDs, 6 to 9, match the cases in VPResponseSizeImpl's reflective methods.
        createEAttribute(vpResponseSizeEClass, 6);
        createEAttribute(vpResponseSizeEClass, 7);
        createEAttribute(vpResponseSizeEClass, 8);
        createEAttribute(vpResponseSizeEClass, 9);

        // Create enums
        vpMatchAccuracyEEnum = createEEnum(3);
        // Both enums exist before initializePackageContents assigns them as attribute types.
        vpMatchTypeEEnum = createEEnum(4);
    }

    private boolean isInitialized = false;
    /**
     * Fills in names, supertypes, attribute types, bounds and enum literals, and depends on
     * createPackageContents having run, since it reads the EClass fields and feature lists that
     * creation set up.
     */
    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("vp");
        setNsPrefix("com.ibm.rational.test.lt.models.behavior.http.vp");
        setNsURI("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore");

        // Obtain other dependent packages
        LttestPackage theLttestPackage = (LttestPackage) EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");
        // These packages are looked up by namespace URI and must already be registered when this
        // runs.
        CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
        BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");

        // Add supertypes to classes
        vpReturnCodeEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
        // All three classes extend VerificationPoint, matching the VerificationPointImpl base of
        // the Impl classes; VPPageTitle also takes SubstituterHost and CBAssetMigration.
        vpPageTitleEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());
        vpPageTitleEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
        vpPageTitleEClass.getESuperTypes().add(theBehaviorPackage.getCBAssetMigration());
        vpResponseSizeEClass.getESuperTypes().add(theLttestPackage.getVerificationPoint());

        // Initialize classes and features
        initEClass(vpReturnCodeEClass, VPReturnCode.class, "VPReturnCode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // matchAccuracy is optional (0..1) with no default literal, so its default is the enum's
        // first literal, SMART, matching MATCH_ACCURACY_EDEFAULT.
        initEAttribute(getVPReturnCode_MatchAccuracy(), getVPMatchAccuracy(), "matchAccuracy", null, 0, 1, VPReturnCode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
        // codes has lower bound 1, which marks it required in the model even though the Java field
        // starts as null.
        initEAttribute(getVPReturnCode_Codes(), ecorePackage.getEString(), "codes", null, 1, 1, VPReturnCode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

        initEClass(vpPageTitleEClass, VPPageTitle.class, "VPPageTitle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // title defaults to the empty string and regex to false; regex is required (1..1).
        initEAttribute(getVPPageTitle_Title(), ecorePackage.getEString(), "title", "", 0, 1, VPPageTitle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
        initEAttribute(getVPPageTitle_Regex(), ecorePackage.getEBoolean(), "regex", "false", 1, 1, VPPageTitle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$

        initEClass(vpResponseSizeEClass, VPResponseSize.class, "VPResponseSize", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getVPResponseSize_MatchType(), getVPMatchType(), "matchType", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
        // The three long attributes use ELong with no default literal, so their default is 0,
        // matching the constants in VPResponseSizeImpl.
        initEAttribute(getVPResponseSize_Value(), ecorePackage.getELong(), "value", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getVPResponseSize_UpperLimit(), ecorePackage.getELong(), "upperLimit", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getVPResponseSize_LowerLimit(), ecorePackage.getELong(), "lowerLimit", null, 0, 1, VPResponseSize.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

        // Initialize enums and add enum literals
        initEEnum(vpMatchAccuracyEEnum, VPMatchAccuracy.class, "VPMatchAccuracy"); //$NON-NLS-1$
        // Literal order matters: SMART, added first, becomes the enum's default.
        addEEnumLiteral(vpMatchAccuracyEEnum, VPMatchAccuracy.SMART_LITERAL);
        addEEnumLiteral(vpMatchAccuracyEEnum, VPMatchAccuracy.EXACT_LITERAL);

        initEEnum(vpMatchTypeEEnum, VPMatchType.class, "VPMatchType"); //$NON-NLS-1$
        // EXACT is added first, which makes it the default match type, in line with
        // MATCH_TYPE_EDEFAULT in VPResponseSizeImpl.
        addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.EXACT_LITERAL);
        addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.WITHIN_RANGE_PERCENTAGE_LITERAL);
        addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.WITHIN_RANGE_NUMBER_LITERAL);
        addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.ATLEAST_LITERAL);
        addEEnumLiteral(vpMatchTypeEEnum, VPMatchType.ATMOST_LITERAL);
    }

} //VpPackageImpl
