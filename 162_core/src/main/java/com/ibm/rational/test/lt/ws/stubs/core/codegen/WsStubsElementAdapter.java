/*
 * Turns a stub element type string into a ModelElement for code generation. It matches the string
 * by comparing its hash with the hash codes in IWsStubsElementConstants. A null type, or any type
 * that matches none of them, goes to the LTTestElementAdapter superclass.
 */
package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestElementAdapter;

public class WsStubsElementAdapter extends LTTestElementAdapter {
	
	@Override
	public IModelElement getAdapterFor(CBActionElement element, String elementType) {
		// A null type skips every hash check and goes straight to the superclass.
		if (elementType != null) {
			// The ModelElement is labelled with the constant type name rather than the caller's
			// string. The first hash that matches decides the type.
			if (elementType.hashCode() == IWsStubsElementConstants.HC_STUBSERVICE)
				return new ModelElement(IWsStubsElementConstants.TYPE_STUBSERVICE, element);
			if (elementType.hashCode() == IWsStubsElementConstants.HC_STUBOPERATION)
				return new ModelElement(IWsStubsElementConstants.TYPE_STUBOPERATION, element);
			if (elementType.hashCode() == IWsStubsElementConstants.HC_STUBCASE_EQUALS)
				return new ModelElement(IWsStubsElementConstants.TYPE_STUBCASE_EQUALS, element);
			if (elementType.hashCode() == IWsStubsElementConstants.HC_STUBCASE_CONTAINS)
				return new ModelElement(IWsStubsElementConstants.TYPE_STUBCASE_CONTAINS, element);
			if (elementType.hashCode() == IWsStubsElementConstants.HC_STUBCASE)
				return new ModelElement(IWsStubsElementConstants.TYPE_STUBCASE, element);
			if (elementType.hashCode() == IWsStubsElementConstants.HC_STUBRESPONSE)
				return new ModelElement(IWsStubsElementConstants.TYPE_STUBRESPONSE, element);
		}
		// Types that are not stub types fall through to the general test element handling.
		return super.getAdapterFor(element, elementType);
	}

}
