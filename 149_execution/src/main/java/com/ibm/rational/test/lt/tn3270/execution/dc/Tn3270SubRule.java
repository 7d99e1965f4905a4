/*
 * Replaces part of one updated field's content with a correlation variable's value. The field is
 * found by matching the field at the rule's address against the fields a user action changed. The
 * content before replacement is kept for failure reports.
 */
package com.ibm.rational.test.lt.tn3270.execution.dc;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDCCoreVar;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Field;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;

import java.io.IOException;
import java.util.List;

public class Tn3270SubRule {
	
	private IDCCoreVar var;
	private int address;
	private int length;
	private String name;
	private String originalString;
	
	public Tn3270SubRule(String _propertyName, 
			IDCCoreVar _var, 
			int _address, 
			int _length,
			String _name) {
		this.var = _var;
		this.address = _address;
		this.length = _length;
		this.name = _name;
	}

	public IDCCoreVar getVar() {
		return var;
	}

	public String getName() {
		return name;
	}

	public String getOriginalString() {
		return originalString;
	}

	/**
	 * String, Integer and Double values become their toString text; any other type yields an empty
	 * string.
	 */
	private String getValueAsString() {
		Object o = var.getValue();
		if (o instanceof String)
			return (String)o;
		if (o instanceof Integer)
			return ((Integer)o).toString();
		if (o instanceof Double)
			return ((Double)o).toString();
		
		return new String();
	}


	public boolean substitute(TN3270DataStream dataStream, List<TN3270UpdatedField> updatedFields) throws IOException {
		TN3270Field field = dataStream.getDevice().getField(address);
		for (TN3270UpdatedField updatedField : updatedFields)
			if (updatedField.isSameField(field)) {
				// Recorded before the value check, so it is set even when substitution then fails
				// because the variable is null.
				originalString = updatedField.getUpdatedContent();
				if (var.getValue() != null) {
					String text = dataStream.getDevice().filterInboundText(getValueAsString());
					// The offset is relative to the field's start: address 100 in a field at 95
					// replaces length characters from index 5 with the filtered text.
					updatedField.replacePartOfContent(address - field.getAddress(), length, text);
					return true;
				}
				return false;
			}
		return false;
	}
}
