package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;

import org.eclipse.emf.common.util.EList;

/**
 * The datapool of a compound test mapped to the variables of its invoked tests: each pair names a
 * column of the datapool (its name) and the variable that gets its value (its value).
 */
public interface CBDatapoolMapper extends CBBlock {
	Datapool getDatapool();

	void setDatapool(Datapool value);

	EList<CBNameValuePair> getColumnVarMap();
}
