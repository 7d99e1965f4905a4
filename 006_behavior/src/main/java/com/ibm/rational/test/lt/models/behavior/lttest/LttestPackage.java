/*
 * Describes the lttest model's metadata: its name, namespace URI and prefix, a shared package
 * instance, int IDs for each class and its features, and accessors for the EClass, EAttribute,
 * EReference and EEnum objects. Class IDs run from 0 to 11, with the access-mode enum at 12.
 * Within a class, features are numbered from 0 and the matching FEATURE_COUNT is one past the
 * highest; e.g. LT_LOOP__ELEMENTS is 6 and LT_LOOP_FEATURE_COUNT is 7. Switch code such as
 * VpSwitch dispatches on classifier IDs of this kind, so the numbers matter beyond this interface.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface LttestPackage extends EPackage {

    String eNAME = "lttest"; //$NON-NLS-1$

    String eNS_URI = "com.ibm.rational.test.lt.models.behavior.lttest"; //$NON-NLS-1$

    String eNS_PREFIX = "lttest"; //$NON-NLS-1$

    /**
     * Built by LttestPackageImpl.init() when the interface is first initialized; because this is
     * not a compile-time constant, reading eINSTANCE triggers that initialization.
     */
    LttestPackage eINSTANCE = LttestPackageImpl.init();

    /**
     * Class ID of LTTest; its features take IDs 0 to 7, so LT_TEST_FEATURE_COUNT is 8.
     */
    int LT_TEST = 0;

    int LT_TEST__ARM_ENABLED = 0;

    int LT_TEST__LT_TEST_TYPE = 1;

    int LT_TEST__ELEMENTS = 2;

    int LT_TEST__DATAPOOLS = 3;

    int LT_TEST__OPTIONS = 4;

    int LT_TEST__VERSION = 5;

    int LT_TEST__PROPERTIES = 6;

    int LT_TEST__RESOURCES = 7;

    int LT_TEST_FEATURE_COUNT = 8;

    int LT_TRANSACTION = 1;

    int LT_TRANSACTION__ARM_ENABLED = 0;

    int LT_TRANSACTION__CHARSET = 1;

    int LT_TRANSACTION__ELEMENTS = 2;

    int LT_TRANSACTION_FEATURE_COUNT = 3;

    /**
     * Datapool's six features, at 0 to 5, match the href, access, path, wrap, datapool id and
     * harvesters that the Datapool interface reads and writes; its getValidator has no feature ID
     * here.
     */
    int DATAPOOL = 2;

    int DATAPOOL__HREF = 0;

    int DATAPOOL__ACCESS = 1;

    int DATAPOOL__PATH = 2;

    int DATAPOOL__WRAP = 3;

    int DATAPOOL__DATAPOOL_ID = 4;

    int DATAPOOL__HARVESTERS = 5;

    int DATAPOOL_FEATURE_COUNT = 6;

    int PROXY_ELEMENT = 3;

    int PROXY_ELEMENT__HREF = 0;

    int PROXY_ELEMENT_FEATURE_COUNT = 1;

    int VERIFICATION_POINT = 4;

    int VERIFICATION_POINT__ENABLED = 0;

    int VERIFICATION_POINT_FEATURE_COUNT = 1;

    /**
     * OPTION and LT_OPTIONS declare no features, so their counts are 0.
     */
    int OPTION = 5;

    int OPTION_FEATURE_COUNT = 0;

    int LT_OPTIONS = 6;

    int LT_OPTIONS_FEATURE_COUNT = 0;

    int LT_VERSION = 7;

    int LT_VERSION__MAJOR = 0;

    int LT_VERSION__MINOR = 1;

    int LT_VERSION__REVISION = 2;

    int LT_VERSION_FEATURE_COUNT = 3;

    int LT_PROPERTIES = 8;

    int LT_PROPERTIES__ARM_ENABLED = 0;

    int LT_PROPERTIES__CHARSET = 1;

    int LT_PROPERTIES_FEATURE_COUNT = 2;

    int LT_LOOP = 9;

    int LT_LOOP__ITERATIONS = 0;

    int LT_LOOP__ENABLE_PACING = 1;

    int LT_LOOP__PACING_RATE = 2;

    int LT_LOOP__PACING_RATE_PERIOD = 3;

    int LT_LOOP__INITIAL_DELAY = 4;

    int LT_LOOP__RANDOM_DISTRIBUTION = 5;

    int LT_LOOP__ELEMENTS = 6;

    int LT_LOOP_FEATURE_COUNT = 7;

    int LT_RESOURCES = 10;

    int LT_RESOURCES__BUILT_IN_DATA_SOURCES = 0;

    int LT_RESOURCES__FEATURES = 1;

    int LT_RESOURCES__CONTENT_STRINGS = 2;

    int LT_RESOURCES_FEATURE_COUNT = 3;

    int LT_FEATURE = 11;

    int LT_FEATURE__VALUE = 0;

    int LT_FEATURE_FEATURE_COUNT = 1;

    /**
     * ID of the DatapoolAccessMode enum; an enum has literals rather than features, so no feature
     * IDs or count follow it.
     */
    int DATAPOOL_ACCESS_MODE = 12;


    public EClass getLTTest();


    public EAttribute getLTTest_LT_TEST_TYPE();


    public EReference getLTTest_Elements();


    public EReference getLTTest_Datapools();


    public EReference getLTTest_Options();


    public EReference getLTTest_Version();


    public EReference getLTTest_Properties();


    public EReference getLTTest_Resources();


    public EClass getLTTransaction();


    public EAttribute getLTTransaction_Charset();


    public EReference getLTTransaction_Elements();


    public EClass getDatapool();


    public EAttribute getDatapool_Href();


    public EAttribute getDatapool_Access();


    public EAttribute getDatapool_Path();


    public EAttribute getDatapool_Wrap();


    public EAttribute getDatapool_DatapoolId();


    public EReference getDatapool_Harvesters();


    public EClass getProxyElement();


    public EAttribute getProxyElement_Href();


    public EClass getVerificationPoint();


    public EAttribute getVerificationPoint_Enabled();


    public EClass getOption();


    public EClass getLTOptions();


    public EClass getLTVersion();


    public EAttribute getLTVersion_Major();


    public EAttribute getLTVersion_Minor();


    public EAttribute getLTVersion_Revision();


    public EClass getLTProperties();


    public EAttribute getLTProperties_Charset();


    public EClass getLTLoop();


    public EAttribute getLTLoop_Iterations();


    public EAttribute getLTLoop_EnablePacing();


    public EAttribute getLTLoop_PacingRate();


    public EAttribute getLTLoop_PacingRatePeriod();


    public EAttribute getLTLoop_InitialDelay();


    public EAttribute getLTLoop_RandomDistribution();


    public EReference getLTLoop_Elements();


    public EClass getLTResources();


    public EReference getLTResources_BuiltInDataSources();


    public EReference getLTResources_Features();


    public EReference getLTResources_ContentStrings();


    public EClass getLTFeature();


    public EEnum getDatapoolAccessMode();


    /**
     * Gives the factory paired with this package; LttestFactory.getLttestPackage() offers the
     * reverse link.
     */
    public LttestFactory getLttestFactory();

}
