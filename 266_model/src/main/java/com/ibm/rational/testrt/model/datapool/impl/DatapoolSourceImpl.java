/*
 * Plain EMF object for the DatapoolSource class: it adds no state of its own, and eStaticClass
 * ties each instance to the DATAPOOL_SOURCE metaclass from the datapool package literals.
 */
package com.ibm.rational.testrt.model.datapool.impl;

import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** 
 * An implementation of the model object '<em><b>Datapool Source</b></em>'.
 */
public class DatapoolSourceImpl extends EObjectImpl implements DatapoolSource
{
	protected DatapoolSourceImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DatapoolPackage.Literals.DATAPOOL_SOURCE;
	}

} //DatapoolSourceImpl
