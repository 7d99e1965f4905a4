/*
 * EMF factory of the datapool package, creating spreadsheets and datapool sources; eINSTANCE is
 * obtained once from DatapoolFactoryImpl.init.
 */
package com.ibm.rational.testrt.model.datapool;

import com.ibm.rational.testrt.model.datapool.impl.DatapoolFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DatapoolFactory extends EFactory {
	DatapoolFactory eINSTANCE = DatapoolFactoryImpl.init();

	SpreadSheet createSpreadSheet();

	DatapoolSource createDatapoolSource();

	DatapoolPackage getDatapoolPackage();
}
