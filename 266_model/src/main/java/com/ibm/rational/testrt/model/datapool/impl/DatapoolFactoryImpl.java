/*
 * Creates datapool objects for EMF. init returns the factory registered under the package's
 * namespace URI, or a new one if none is registered. create maps a class's id to its create
 * method.
 */
package com.ibm.rational.testrt.model.datapool.impl;

import com.ibm.rational.testrt.model.datapool.DatapoolFactory;
import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class DatapoolFactoryImpl extends EFactoryImpl implements DatapoolFactory {
	public static DatapoolFactory init() {
		try {
			// If the registry lookup throws, the exception is logged; if it finds nothing, the
			// code falls through. In both cases a new factory is returned below.
			DatapoolFactory theDatapoolFactory = (DatapoolFactory)EPackage.Registry.INSTANCE.getEFactory(DatapoolPackage.eNS_URI);
			if (theDatapoolFactory != null) {
				return theDatapoolFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DatapoolFactoryImpl();
	}

	public DatapoolFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Chooses by classifier id: 0 makes a SpreadSheetImpl, 1 makes a DatapoolSourceImpl.
		switch (eClass.getClassifierID()) {
			case DatapoolPackage.SPREAD_SHEET: return createSpreadSheet();
			case DatapoolPackage.DATAPOOL_SOURCE: return createDatapoolSource();
			default:
				// Any classifier id other than 0 or 1 is rejected.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public SpreadSheet createSpreadSheet() {
		return new SpreadSheetImpl();
	}

	public DatapoolSource createDatapoolSource() {
		return new DatapoolSourceImpl();
	}

	public DatapoolPackage getDatapoolPackage() {
		return (DatapoolPackage)getEPackage();
	}
}
