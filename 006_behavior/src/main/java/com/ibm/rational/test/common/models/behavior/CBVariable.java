package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.edit.CBRemoveHandler;
import org.eclipse.emf.common.util.EList;

public interface CBVariable extends CBBlock, CBRemoveHandler {
	CBNameValuePair getVariableDef();
	void setVariableDef(CBNameValuePair value);
	EList<CBVariableFieldValue> getFieldValues();
	/** @return the field value of the variable with the field name, or null */
	CBVariableFieldValue findField(String fieldName);

	/** @return the value of the field of the variable with the name, or null */
	Object getFieldValue(String fieldName);

	/** @return whether the variable's definition is the user's, not a built-in one (a server connection, a simple variable) */
	boolean isUserDefinedVariable();
}
