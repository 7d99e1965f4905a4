/*
 * Builds EMF adapters for objects of the VpPackage model: isFactoryForType decides which objects
 * it serves, and createAdapter hands each target to a VpSwitch whose cases call the matching
 * create...Adapter method. Every create method here returns null, so the switch keeps falling back
 * to the next, more general case until defaultCase calls createEObjectAdapter. A subclass
 * overrides only the create methods for the types it wants to adapt. The package reference sits in
 * a static field shared by all instances.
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class VpAdapterFactory extends AdapterFactoryImpl {

    /**
     * Shared by every instance and filled lazily by the first constructor; isFactoryForType
     * compares against it by identity.
     */
    protected static VpPackage modelPackage;


    public VpAdapterFactory() {
        super();
        if (modelPackage == null) {
            modelPackage = VpPackage.eINSTANCE;
        }
    }


    @Override
    public boolean isFactoryForType(Object object) {
        // Both the package object itself and any EObject whose EClass belongs to that package
        // count as supported; anything else, including null, yields false.
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject) object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * A null result from a create method tells the switch to try the next supertype case; e.g. for
     * a VPPageTitle with no overrides the chain runs through VerificationPoint, LTInternational,
     * LTBlock and CBBlock and ends at createEObjectAdapter.
     */
    protected VpSwitch modelSwitch = new VpSwitch() {

        @Override
        public Object caseVPReturnCode(VPReturnCode object) {
            return createVPReturnCodeAdapter();
        }

        @Override
        public Object caseVPResponseSize(VPResponseSize object) {
            return createVPResponseSizeAdapter();
        }

        @Override
        public Object caseVPPageTitle(VPPageTitle object) {
            return createVPPageTitleAdapter();
        }

        @Override
        public Object caseCBBlock(CBBlock object) {
            return createCBBlockAdapter();
        }

        @Override
        public Object caseLTBlock(LTBlock object) {
            return createLTBlockAdapter();
        }

        @Override
        public Object caseVerificationPoint(VerificationPoint object) {
            return createVerificationPointAdapter();
        }

        @Override
        public Object caseLTInternational(LTInternational object) {
            return createLTInternationalAdapter();
        }

        @Override
        public Object defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };


    @Override
    public Adapter createAdapter(Notifier target) {
        // The target must be an EObject, otherwise the cast throws ClassCastException.
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }


    public Adapter createVPReturnCodeAdapter() {
        return null;
    }


    public Adapter createVPResponseSizeAdapter() {
        return null;
    }


    public Adapter createVPPageTitleAdapter() {
        return null;
    }


    public Adapter createCBBlockAdapter() {
        return null;
    }


    public Adapter createLTBlockAdapter() {
        return null;
    }


    public Adapter createVerificationPointAdapter() {
        return null;
    }


    public Adapter createLTInternationalAdapter() {
        return null;
    }


    public Adapter createEObjectAdapter() {
        return null;
    }

}
