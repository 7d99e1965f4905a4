/*
 * Variable model object whose field values are made as LTVariableFieldValue instances through the
 * package factory. On removal from a test, each field value that handles removal cleans up first,
 * then the superclass removal runs.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import com.ibm.rational.test.common.models.behavior.edit.CBRemoveHandler;
import com.ibm.rational.test.common.models.behavior.impl.CBVariableImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariable;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class LTVariableImpl extends CBVariableImpl implements LTVariable {
    protected LTVariableImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return LttestPackage.Literals.LT_VARIABLE;
    }

    public CBVariableFieldValue createFieldValue() {
        return LttestFactory.eINSTANCE.createLTVariableFieldValue();
    }
    
	/**
	 * Walks backwards so indexes stay valid if a field value leaves the list during its own
	 * removal; values that are not CBRemoveHandler instances are skipped.
	 */
	public void processRemoval(CBTest fromTest) {
		  EList values = getFieldValues();
	      for(int i = values.size() - 1; i >= 0; i--) {
	       if (values.get(i) instanceof CBRemoveHandler)
	        ((CBRemoveHandler)values.get(i)).processRemoval(fromTest);
	      }
	      super.processRemoval(fromTest);  
	}
}
