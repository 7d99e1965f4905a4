/*
 * Block that points at a datapool and owns a list of name-value pairs under its columnVarMap
 * feature, read and written reflectively with proxy resolution on reads.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** A datapool mapped to variables. */
public class CBDatapoolMapperImpl extends CBBlockImpl implements CBDatapoolMapper {

	@Override
	protected EClass eStaticClass() {
		// The EClass and both features come from BehaviorPackage.eINSTANCE, so this type is
		// described in the behavior package's metadata; CbdataPackageImpl creates no classifier
		// for it.
		return BehaviorPackage.eINSTANCE.getCBDatapoolMapper();
	}

	public Datapool getDatapool() {
		return (Datapool) eGet(BehaviorPackage.eINSTANCE.getCBDatapoolMapper_Datapool(), true);
	}

	public void setDatapool(Datapool value) {
		eSet(BehaviorPackage.eINSTANCE.getCBDatapoolMapper_Datapool(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<CBNameValuePair> getColumnVarMap() {
		return (EList<CBNameValuePair>) eGet(BehaviorPackage.eINSTANCE.getCBDatapoolMapper_ColumnVarMap(), true);
	}
}
