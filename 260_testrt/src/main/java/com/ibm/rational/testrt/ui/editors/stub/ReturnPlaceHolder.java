/*
 * Pairs a calls definition with a return type and gives both back through read-only getters.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.testasset.Type;

class ReturnPlaceHolder 
{
	private Type			type;
	private CallsDefinition call;

	public ReturnPlaceHolder(CallsDefinition _call, Type _rtype) {
		call			= _call;
		type			= _rtype;
	}
	public CallsDefinition						getCall() { return call; }
	public Type									getType() { return type; }
}
