/*
 * Formats a call match as a label: CallOthers gives "others", and a CallRange gives its single
 * value or "min..max" inserted into the CDE_FOR_CALL message.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.ICallMatch;

import org.eclipse.osgi.util.NLS;

public class CallDefinitionUtils {
	public static final String OTHERS = "others";

	public static String strMatch(ICallMatch match) {
		if (match instanceof CallOthers)
			return OTHERS;
		else if (match instanceof CallRange) {
			CallRange range = (CallRange)match;
			String arg;
			// Example: min 3 and max 3 give "3"; min 2 and max 5 give "2..5". Any other match type
			// throws an Error.
			if (range.getMin().equals(range.getMax()))
				arg = Integer.toString(range.getMin());
			else
				arg = Integer.toString(range.getMin()) + ".." + Integer.toString(range.getMax());
			return NLS.bind(MSG.CDE_FOR_CALL, arg);
		}
		else
			throw new Error("Unhandled match : " + match);
	}
}
