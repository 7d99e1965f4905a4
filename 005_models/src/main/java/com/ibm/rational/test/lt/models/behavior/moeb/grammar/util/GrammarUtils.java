package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

public class GrammarUtils {
	/**
	 * Return the UI grammar info of the application the test step belongs to
	 * @param ts a TestStep object
	 * @return the UI grammar info of the application the test step belongs to
	 */
	public static UIGrammarInfo getInfo(TestStep ts) {
		// Requires the step to have a parent application context, because getAppUID is called
		// without a null check.
		ApplicationContext applicationContext = MoebTestLookupUtils.getParentApplicationContext(ts);
		Application app = ApplicationManager.getApplication(applicationContext.getAppUID());
		UIGrammarInfo info = ApplicationManager.getGrammarInfo(app);
		return info;
	}

	/**
	 * Truncate the text to be: first 50 characters + "..." + last 40 charaters, if the length is greater than 100
	 * @param text the text before truncated
	 * @return the text after truncated
	 */
	public static String truncateText(String text) {
		if (text == null) return ""; //$NON-NLS-1$
		// Whitespace runs are collapsed to one space before the length is measured. A
		// 150-character text becomes the first 50 characters + "..." + the last 40 characters, 93
		// in all.
		text = text.replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
		if (text.length() > 100)
			text = text.substring(0, 50) + "..." + text.substring(text.length()-40); //$NON-NLS-1$
		return text;
	}

	/**
	 * Whether the test step is using image type
	 * @param ts : the test step
	 * @return true if the test "identifiedBy" or "expression" is using image type, otherwise, return false.
	 */
	public static boolean isUsingImageType(TestStep ts) {
		if (getImageTypeParameter(ts) != null) return true;
		return false;
	}	

	/**
	 * Get the test parameter of "identifiedBy" if it is an image <code>TestParameter</code>
	 * @param ts : the test step
	 * @return null if not an image <code>TestParameter</code>; otherwise, return the test parameter
	 */
	private static TestParameter getImageParameter(TestStep ts) {
		TestParameter p = null;
		// Only identifiedBy is examined here; the param type must be non-null because equals is
		// called on it.
		if (ts.getIdentifiedBy() != null && ts.getIdentifiedBy().getParamType().equals("Image")){  //$NON-NLS-1$
			p = ts.getIdentifiedBy();
		}
		return p;
	}	
	
	/**
	 * Whether the "identifiedBy" is using image type
	 * @param ts : the test step
	 * @return true if the "identifiedBy" is image type; otherwise, return false
	 */
	public static boolean isImageIdentifier(TestStep ts) {
		if (getImageParameter(ts) != null) return true;
		return false;
	}

	/**
	 * Get the first operand of the verification point expression if it is an image <code>TestParameter</code>
	 * @param ts : the test step
	 * @return null if not an image <code>TestParameter</code>; otherwise, return the test parameter
	 */
	private static TestParameter getVPImageParameter(TestStep ts) {
		TestParameter p = null;
		// Any exception raised while inspecting the expression is swallowed, and the step is then
		// treated as not using an image.
		try {
			if (ts instanceof CheckAction) {
				CheckAction vp = (CheckAction)ts;
				// Only the first operand is checked; an image operand in any later position is not
				// found.
				if (vp.getExpression() != null && vp.getExpression().getOperands().size() > 0) {
					Object val = (vp.getExpression().getOperands().get(0));
					if (val instanceof TestParameter && ((TestParameter)val).getParamType().equals("Image")) { //$NON-NLS-1$
						p = (TestParameter)val;
					}
				}
			}
		}catch(Exception e) {}
		return p;
	}
	
	/**
	 * Whether the test step is using image type VP 
	 * @param ts : the test step
	 * @return true if it is using image type VP; otherwise, return false
	 */
	public static boolean isVPImageAttribute(TestStep ts) {
		if (getVPImageParameter(ts) != null) return true;
		return false;
	}
	
	/**
	 * Get the test parameter of image type
	 * @param ts : the test step
	 * @return null if not using image type; otherwise, return the test parameter of image type
	 */
	public static TestParameter getImageTypeParameter(TestStep ts) {
		// An image identifiedBy takes precedence over an image VP operand.
		TestParameter p = getImageParameter(ts);
		return (p != null) ? p : getVPImageParameter(ts);
	}
	/**
	 * Truncate the log message to 50 characters + "..." if its length is greater than 50
	 * @param msg : the log message
	 * @return the truncated message
	 */
	public static String truncateLogMessage(String msg) {
		if (msg == null) return ""; //$NON-NLS-1$
		msg = msg.replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
		// A longer message becomes exactly 53 characters: the first 50 plus "...".
		if (msg.length() > 50)
			msg = msg.substring(0, 50) + "..."; //$NON-NLS-1$
		return msg;
	}
}
