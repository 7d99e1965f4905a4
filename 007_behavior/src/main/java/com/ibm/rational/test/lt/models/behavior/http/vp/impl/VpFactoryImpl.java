package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

// ********************************************************************
/**
 * <p>
 * The <b>Factory</b> for the model. It provides a create method for each non-abstract class of the model. Each factory
 * method throws an <code>IllegalArgumentException</code> if its requested class is not a valid classifier.
 * </p>
 *
 * @generated
 */
public class VpFactoryImpl extends EFactoryImpl implements VpFactory {
    // ******************************************************************
    /**
     * Creates the default factory implementation with no namespace information.
     * 
     * @generated
     */
    public VpFactoryImpl() {
        super();
    }

    // ******************************************************************
    /**
     * The redefined factory method to handle the creation of new instances of requested classes.
     * 
     * @param eClass
     *            A valid classifier (i.e. class) from which to create an instance.
     * @return The new instance of a class.
     * @generated
     */
    public EObject create( EClass eClass ) {
        switch ( eClass.getClassifierID() ) {
            case VpPackage.VP_RETURN_CODE : {
                return createVPReturnCode();
            }
            case VpPackage.VP_RESPONSE_SIZE : {
                return createVPResponseSize();
            }
            case VpPackage.VP_PAGE_TITLE : {
                return createVPPageTitle();
            }

            default : {
                throw new IllegalArgumentException( "The class '" + eClass.getName() + "' is not a valid classifier" );
            }
        }
    }

    // ******************************************************************
    /**
     * The redefined factory method to handle the creation of new instances of request data types.
     * 
     * @param eDataType
     *            A valid data type from which to create an instance.
     * @param initialValue
     *            The string value to convert.
     * @return The new instance of a data type.
     * @generated
     */
    public Object createFromString( EDataType eDataType, String initialValue ) {
        switch ( eDataType.getClassifierID() ) {
            case VpPackage.VP_MATCH_ACCURACY : {
                VPMatchAccuracy result = VPMatchAccuracy.get( initialValue );
                if ( result == null ) {
                    throw new IllegalArgumentException( "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName()  + "'" );
                }
                return result;
            }

            case VpPackage.VP_MATCH_TYPE : {
                VPMatchType result = VPMatchType.get( initialValue );
                if ( result == null ) {
                    throw new IllegalArgumentException( "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName()  + "'" );
                }
                return result;
            }
            
            default : {
                throw new IllegalArgumentException( "The datatype '" + eDataType.getName() + "' is not a valid classifier" );
            }
        }
    }

    // ******************************************************************
    /**
     * The redefined factory method to handle the creation of the text initialization for requested data types.
     * 
     * @param eDataType
     *            A valid data type to convert.
     * @param instanceValue
     *            The instance value to create the string representation from.
     * @return The string representation value.
     * @generated
     */
    public String convertToString( EDataType eDataType, Object instanceValue ) {
        switch ( eDataType.getClassifierID() ) {
            case VpPackage.VP_MATCH_ACCURACY : {
                return instanceValue == null ? null : instanceValue.toString();
            }

            case VpPackage.VP_MATCH_TYPE : {
                return instanceValue == null ? null : instanceValue.toString();
            }
            
            default :
                throw new IllegalArgumentException( "The datatype '" + eDataType.getName() + "' is not a valid classifier" );
        }
    }

    // ******************************************************************
    /**
     * @generated
     */
    public VPReturnCode createVPReturnCode() {
        VPReturnCodeImpl vpReturnCode = new VPReturnCodeImpl();
        return vpReturnCode;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public VPResponseSize createVPResponseSize() {
        VPResponseSizeImpl vpResponseSize = new VPResponseSizeImpl();
        return vpResponseSize;
    }

    // ******************************************************************
    /**
     * @generated
     */
    public VPPageTitle createVPPageTitle() {
        VPPageTitleImpl vpPageTitle = new VPPageTitleImpl();
        return vpPageTitle;
    }

    // ******************************************************************
    /**
     * The package accessor method.
     * 
     * @return The factory's corresponding metamodel package.
     * @generated
     */
    public VpPackage getVpPackage() {
        return ( VpPackage )getEPackage();
    }

    // ******************************************************************
    /**
     * The package accessor method.
     * 
     * @return The factory's corresponding metamodel package.
     * @generated
     */
    public static VpPackage getPackage() {
        return VpPackage.eINSTANCE;
    }

}
