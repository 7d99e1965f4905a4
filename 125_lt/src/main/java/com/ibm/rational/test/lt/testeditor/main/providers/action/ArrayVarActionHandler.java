/*
 * Concrete variable handler whose createNew builds an array variable with the name the user
 * entered and marks it as manually created. The parent argument is not used.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;

public class ArrayVarActionHandler	extends CommonVarActionHandler
{
	@Override
   protected CBActionElement	createNew(CBActionElement parent,String name)
	{
		CBVarArray	arr = VariablesFactory.eINSTANCE.createCBVarArray();
		arr.setName(name);
		arr.setCreatedBy(CreationType.MANUAL);
		return arr;
	}
}
