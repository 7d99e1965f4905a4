/*
 * Maps TN3270 model elements to generic code generation elements: for each of the four TN3270 type
 * names it wraps the action element in a ModelElement tagged with that type, and it hands every
 * other type to the parent adapter.
 */
package com.ibm.rational.test.lt.tn3270.codegen.model;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestElementAdapter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

public class Tn3270ElementAdapter extends LTTestElementAdapter {
	
	@Override
	public IModelElement getAdapterFor(CBActionElement elem, String type) {
		// The type must not be null, because equals is called on it.
		if (type.equals(Tn3270Connect.class.getName())) {
			return new ModelElement(type, elem);
		}
		else if (type.equals(Tn3270Screen.class.getName())) {
			return new ModelElement(type, elem);
		}
		else if (type.equals(Tn3270UserAction.class.getName())) {
			return new ModelElement(type, elem);
		}
		else if (type.equals(Tn3270Close.class.getName())) {
			return new ModelElement(type, elem);
		}
		
		// Type names not matched above fall back to the parent's mapping.
		return super.getAdapterFor(elem, type);
	}

}
