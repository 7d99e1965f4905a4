/*
 * Supplies EMF adapters for objects of the datapool model. createAdapter passes the target to a
 * type switch. The switch sends a SpreadSheet, a DatapoolSource or any other EObject to one of
 * three factory methods, and each of those returns null unless a subclass overrides it.
 * isFactoryForType answers true for the package itself or for an EObject whose class lives in that
 * package. The package is held in a static field that the first constructor call sets and every
 * instance shares.
 */
package com.ibm.rational.testrt.model.datapool.util;

import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class DatapoolAdapterFactory extends AdapterFactoryImpl {

    protected static DatapoolPackage modelPackage;

    public DatapoolAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = DatapoolPackage.eINSTANCE;
        }
    }

    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            return false;
        }
        return false;
    }

    protected DatapoolSwitch<Adapter> modelSwitch = new DatapoolSwitch<Adapter>() {
        @Override
        public Adapter caseSpreadSheet(SpreadSheet object) {
            return createSpreadSheetAdapter();
        }

        @Override
        public Adapter caseDatapoolSource(DatapoolSource object) {
            return createDatapoolSourceAdapter();
        }

        @Override
        public Adapter defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    public Adapter createAdapter(Notifier target) {
        // The cast means a Notifier that is not an EObject throws ClassCastException here, before
        // the switch runs.
        return modelSwitch.doSwitch((EObject) target);
    }

    public Adapter createSpreadSheetAdapter() {
        return null;
    }

    public Adapter createDatapoolSourceAdapter() {
        return null;
    }

    public Adapter createEObjectAdapter() {
        return null;
    }

}
