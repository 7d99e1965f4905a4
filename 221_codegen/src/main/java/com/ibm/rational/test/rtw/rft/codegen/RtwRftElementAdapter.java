/*
 * Adapts a model element for code generation. An RFT test invocation becomes a ModelElement tagged
 * with that type, and every other action type is left to the inherited adapter.
 */
package com.ibm.rational.test.rtw.rft.codegen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestElementAdapter;

public class RtwRftElementAdapter extends LTTestElementAdapter {
	@Override
    public IModelElement getAdapterFor(CBActionElement elem, String actionType) {
        // Only an exact string match is handled here, and actionType must not be null or equals
        // throws.
        if (actionType.equals(RtwRftConstants.RTW_RFT_TESTINVOCATION_TYPE)) {
            return new ModelElement(RtwRftConstants.RTW_RFT_TESTINVOCATION_TYPE, elem);
        }
        return super.getAdapterFor(elem, actionType);
    }
	
}//end of class
