/*
 * A value whose data source is kept as a model reference, read and written through the reflective
 * eGet and eSet with the metaobject from ValuePackage.Literals; eStaticClass ties instances to the
 * CBValueDataSource class.
 */
package com.ibm.rational.test.common.models.behavior.value.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.value.*;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import org.eclipse.emf.ecore.EClass;

public class CBValueDataSourceImpl extends CBValueImpl implements CBValueDataSource {

	public CBValueDataSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.CB_VALUE_DATA_SOURCE;
	}

	public DataSource getDataSource() {
		// Passing true resolves a proxy into the referenced data source before it is returned.
		return (DataSource) eGet(ValuePackage.Literals.CB_VALUE_DATA_SOURCE__DATA_SOURCE, true);
	}

	public void setDataSource(DataSource newValue) {
		eSet(ValuePackage.Literals.CB_VALUE_DATA_SOURCE__DATA_SOURCE, newValue);
	}
}
