package com.ibm.rational.test.lt.models.behavior.http.vp;

import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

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
 * @see com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory
 * @generated
 */
public interface VpPackage extends EPackage {
    // ******************************************************************
    /**
     * The package name
     * 
     * @generated
     */
    static final String eNAME = "vp";

    // ******************************************************************
    /**
     * The package namespace URI.
     * 
     * @generated
     */
    static final String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore";

    // ******************************************************************
    /**
     * The package namespace prefix.
     * 
     * @generated
     */
    static final String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.http.vp";

    // ******************************************************************
    /**
     * The singleton instance of the package.
     * 
     * @generated
     */
    VpPackage eINSTANCE = VpPackageImpl.init();

    // ******************************************************************
    /**
     * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.http.vp.impl.VPReturnCodeImpl
     * <em>VP Return Code</em>}' class.
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VPReturnCodeImpl
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl#getVPReturnCode()
     * @generated
     */
    int VP_RETURN_CODE = 0;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Enabled</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RETURN_CODE__ENABLED = 0;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Match Accuracy</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RETURN_CODE__MATCH_ACCURACY = 1;

    // ******************************************************************
    /**
     * The number of structural features of the '<em>VP Return Code</em>' class.
     * 
     * @generated
     * @ordered
     */
    int VP_RETURN_CODE_FEATURE_COUNT = 2;

    // ******************************************************************
    /**
     * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.http.vp.impl.VPResponseSizeImpl
     * <em>VP Response Size</em>}' class.
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VPResponseSizeImpl
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl#getVPResponseSize()
     * @generated
     */
    int VP_RESPONSE_SIZE = 1;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Enabled</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RESPONSE_SIZE__ENABLED = 0;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Match Type</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RESPONSE_SIZE__MATCH_TYPE = 1;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Value</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RESPONSE_SIZE__VALUE = 2;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Upper Limit</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RESPONSE_SIZE__UPPER_LIMIT = 3;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Lower Limit</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_RESPONSE_SIZE__LOWER_LIMIT = 4;

    // ******************************************************************
    /**
     * The number of structural features of the '<em>VP Response Size</em>' class.
     * 
     * @generated
     * @ordered
     */
    int VP_RESPONSE_SIZE_FEATURE_COUNT = 5;

    // ******************************************************************
    /**
     * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.http.vp.impl.VPPageTitleImpl
     * <em>VP Page Title</em>}' class.
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VPPageTitleImpl
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl#getVPPageTitle()
     * @generated
     */
    int VP_PAGE_TITLE = 2;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Enabled</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_PAGE_TITLE__ENABLED = 0;

    // ******************************************************************
    /**
     * The feature id for the '<em><b>Title</b></em>' attribute.
     * 
     * @generated
     * @ordered
     */
    int VP_PAGE_TITLE__TITLE = 7;

    // ******************************************************************
    /**
     * The number of structural features of the '<em>VP Page Title</em>' class.
     * 
     * @generated
     * @ordered
     */
    int VP_PAGE_TITLE_FEATURE_COUNT = 2;

    // ******************************************************************
    /**
     * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy
     * <em>VP Match Accuracy</em>}' enum.
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl#getVPMatchAccuracy()
     * @generated
     */
    int VP_MATCH_ACCURACY = 3;

    // ******************************************************************
    /**
     * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType
     * <em>VP Match Type</em>}' enum.
     * 
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl#getVPMatchType()
     * @generated
     */
    int VP_MATCH_TYPE = 4;

    // ******************************************************************
    /**
     * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode
     * <em>VP Return Code</em>}'.
     * 
     * @return The meta object for class '<em>VP Return Code</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode
     * @generated
     */
    EClass getVPReturnCode();

    // ******************************************************************
    /**
     * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode#getMatchAccuracy <em>Match Accuracy</em>}'.
     * 
     * @return The meta object for the attribute '<em>Match Accuracy</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode#getMatchAccuracy()
     * @see #getVPReturnCode()
     * @generated
     */
    EAttribute getVPReturnCode_MatchAccuracy();

    // ******************************************************************
    /**
     * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize
     * <em>VP Response Size</em>}'.
     * 
     * @return The meta object for class '<em>VP Response Size</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize
     * @generated
     */
    EClass getVPResponseSize();

    // ******************************************************************
    /**
     * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getMatchType <em>Match Type</em>}'.
     * 
     * @return The meta object for the attribute '<em>Match Type</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getMatchType()
     * @see #getVPResponseSize()
     * @generated
     */
    EAttribute getVPResponseSize_MatchType();

    // ******************************************************************
    /**
     * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getValue <em>Value</em>}'.
     * 
     * @return The meta object for the attribute '<em>Value</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getValue()
     * @see #getVPResponseSize()
     * @generated
     */
    EAttribute getVPResponseSize_Value();

    // ******************************************************************
    /**
     * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getUpperLimit <em>Upper Limit</em>}'.
     * 
     * @return The meta object for the attribute '<em>Upper Limit</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getUpperLimit()
     * @see #getVPResponseSize()
     * @generated
     */
    EAttribute getVPResponseSize_UpperLimit();

    // ******************************************************************
    /**
     * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getLowerLimit <em>Lower Limit</em>}'.
     * 
     * @return The meta object for the attribute '<em>Lower Limit</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize#getLowerLimit()
     * @see #getVPResponseSize()
     * @generated
     */
    EAttribute getVPResponseSize_LowerLimit();

    // ******************************************************************
    /**
     * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle
     * <em>VP Page Title</em>}'.
     * 
     * @return The meta object for class '<em>VP Page Title</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle
     * @generated
     */
    EClass getVPPageTitle();

    // ******************************************************************
    /**
     * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle#getTitle <em>Title</em>}'.
     * 
     * @return The meta object for the attribute '<em>Title</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle#getTitle()
     * @see #getVPPageTitle()
     * @generated
     */
    EAttribute getVPPageTitle_Title();

    // ******************************************************************
    /**
     * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType
     * <em>VP Match Type</em>}'.
     * 
     * @return The meta object for enum '<em>VP Match Type</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType
     * @generated
     */
    EEnum getVPMatchType();

    // ******************************************************************
    /**
     * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy
     * <em>VP Match Accuracy</em>}'.
     * 
     * @return The meta object for enum '<em>VP Match Accuracy</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy
     * @generated
     */
    EEnum getVPMatchAccuracy();

    // ******************************************************************
    /**
     * Returns the factory that creates the instances of the model.
     * 
     * @return The factory that creates the instances of the model.
     * @generated
     */
    VpFactory getVpFactory();

    /** The classes of the verification points; reading one initializes the package. */
    interface Literals {

        EClass VP_RETURN_CODE = eINSTANCE.getVPReturnCode();

        EClass VP_RESPONSE_SIZE = eINSTANCE.getVPResponseSize();

        EClass VP_PAGE_TITLE = eINSTANCE.getVPPageTitle();
    }
}
