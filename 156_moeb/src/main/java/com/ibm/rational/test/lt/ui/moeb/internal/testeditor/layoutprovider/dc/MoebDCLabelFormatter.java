package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

/**
 * Simple final implementation of LabelFormatter that formats the field display strings
 * so the labels are nicer.
 */
public final class MoebDCLabelFormatter implements DataCorrelationLabelProvider.LabelFormatter {

	/**
	 * Returns the name of the last recognised field kind in the parsed id. For example, elements
	 * [IdentifiedBy, TestLocation] give the TestLocation name. If parsing fails, there are no
	 * elements, or no kind is recognised, the ObjectAction name is used.
	 */
	@Override
	public String format(String rawLabel) {
		//The raw label is actually an encoded field string from the Moeb model at this point.
		String formatted = null;
		FieldDefinitions.ParseResult result = FieldDefinitions.parseFieldId(rawLabel, null);
		if (result != null && result.elements != null) {
			//walk back from the last element until a known field kind is found
			for(int i = result.elements.length - 1;i >= 0;i--){
				switch (result.elements[i].field_element) {
				case TestLocation:
					formatted = MSG.TestLocation_fieldName;
					break;
				case SecondaryTestLocation:
					formatted = MSG.SecondaryTestLocation_fieldName;
					break;
				case TestExpression:
					formatted = MSG.TestExpression_fieldName;
					break;
				case IdentifiedBy:
					formatted = MSG.IdentifiedBy_fieldName;
					break;
				default:
					break;
				}
				// The break inside the switch only leaves the switch; this one ends the loop once
				// a name is found.
				if (formatted != null) 
					break;
				
			}
		}
		if(formatted == null)
			formatted = MSG.ObjectAction_fieldName;
		return formatted;
	}

}
