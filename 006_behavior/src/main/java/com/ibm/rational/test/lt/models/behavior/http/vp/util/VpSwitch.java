/*
 * Dispatches on the model class of an EObject and calls the most specific case method for it, then
 * falls back through more general ones. doSwitch(EObject) reads the object's EClass; classes of
 * VpPackage are handled by classifier ID, while a class from another package is replaced by its
 * first supertype until a VpPackage class is reached or no supertypes remain. Every case method
 * returns null here, so a subclass overrides just the cases it handles and the first non-null
 * result wins. Like the adapter factory, it keeps the package in a static field set by the first
 * constructor.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.util;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class VpSwitch {

    protected static VpPackage modelPackage;


    public VpSwitch() {
        if (modelPackage == null) {
            modelPackage = VpPackage.eINSTANCE;
        }
    }

    public Object doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    protected Object doSwitch(EClass theEClass, EObject theEObject) {
        // An EClass is contained by its EPackage, so this tests whether the class comes from
        // VpPackage. Only the first supertype is followed: a foreign class whose first supertype
        // is VPReturnCode reaches case 0, but one whose only path to VpPackage runs through a
        // second supertype ends in defaultCase.
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        } else {
            List eSuperTypes = theEClass.getESuperTypes();
            return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch((EClass) eSuperTypes.get(0), theEObject);
        }
    }

    // Classifier IDs: 0 = VPReturnCode, 1 = VPResponseSize, 2 = VPPageTitle
    protected Object doSwitch(int classifierID, EObject theEObject) {
        // Each case tries the type itself, then its supertypes from most to least specific,
        // stopping at the first non-null result; VPPageTitle also consults caseLTInternational,
        // between VerificationPoint and LTBlock.
        switch (classifierID) {
            case 0: {
                VPReturnCode vpReturnCode = (VPReturnCode) theEObject;
                Object result = caseVPReturnCode(vpReturnCode);
                if (result == null) result = caseVerificationPoint(vpReturnCode);
                if (result == null) result = caseLTBlock(vpReturnCode);
                if (result == null) result = caseCBBlock(vpReturnCode);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 1: {
                VPResponseSize vpResponseSize = (VPResponseSize) theEObject;
                Object result = caseVPResponseSize(vpResponseSize);
                if (result == null) result = caseVerificationPoint(vpResponseSize);
                if (result == null) result = caseLTBlock(vpResponseSize);
                if (result == null) result = caseCBBlock(vpResponseSize);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 2: {
                VPPageTitle vpPageTitle = (VPPageTitle) theEObject;
                Object result = caseVPPageTitle(vpPageTitle);
                if (result == null) result = caseVerificationPoint(vpPageTitle);
                if (result == null) result = caseLTInternational(vpPageTitle);
                if (result == null) result = caseLTBlock(vpPageTitle);
                if (result == null) result = caseCBBlock(vpPageTitle);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            // Unknown IDs go straight to defaultCase without trying any supertype case.
            default:
                return defaultCase(theEObject);
        }
    }


    public Object caseVPReturnCode(VPReturnCode object) {
        return null;
    }


    public Object caseVPResponseSize(VPResponseSize object) {
        return null;
    }


    public Object caseVPPageTitle(VPPageTitle object) {
        return null;
    }


    public Object caseCBBlock(CBBlock object) {
        return null;
    }


    public Object caseLTBlock(LTBlock object) {
        return null;
    }


    public Object caseVerificationPoint(VerificationPoint object) {
        return null;
    }


    public Object caseLTInternational(LTInternational object) {
        return null;
    }


    public Object defaultCase(EObject object) {
        return null;
    }

}
