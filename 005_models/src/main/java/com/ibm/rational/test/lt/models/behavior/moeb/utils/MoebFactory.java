/*
 * Builds a fresh model block for an element identifier. createElement takes the string's hash,
 * switches on it against fixed integer constants, and returns a new instance of the matching
 * implementation, so each call yields a separate object. The public ID constants hold the
 * identifier strings, all built from one shared prefix. No state is kept between calls.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationStubImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.CheckActionImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ConditionalStepContainerImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.LogStepMessageImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.MoebOptionsImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestActionImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.VarAssignmentImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIRecordedEventsImpl;

public class MoebFactory implements ElementFactory {

	public static final String FEATURE = "com.ibm.rational.test.lt.feature.mobileweb"; //$NON-NLS-1$

	/**
	 * Concatenated into every ID below at class initialization, so changing it changes every
	 * public ID. The IDs are compile-time constant expressions, so callers may have them inlined
	 * into their own compiled code.
	 */
	private static final String BASE = "com.ibm.rational.test.lt.models.behavior.moeb.test."; //$NON-NLS-1$

	public static final String ID_MoebOptions = BASE + "MoebOptions"; //$NON-NLS-1$
	public static final String ID_ApplicationContext = BASE + "ApplicationContext"; //$NON-NLS-1$
	public static final String ID_TestAction = BASE + "TestAction"; //$NON-NLS-1$
	public static final String ID_CheckAction = BASE + "CheckAction"; //$NON-NLS-1$
	public static final String ID_VarAssignment = BASE + "VarAssignment"; //$NON-NLS-1$
	public static final String ID_ApplicationStub = BASE + "ApplicationStub"; //$NON-NLS-1$
	public static final String ID_InWindowContainer = BASE + "InWindowContainer"; //$NON-NLS-1$
	public static final String ID_ConditionalStepContainer = BASE + "ConditionalStepContainer"; //$NON-NLS-1$
	public static final String ID_WebUIRecordedEvents = BASE + "WebUIRecordedEvents"; //$NON-NLS-1$
	public static final String ID_WebUIJSCustomCode = BASE + "WebUIJSCustomCode"; //$NON-NLS-1$
	public static final String ID_LogStepMessage = BASE + "LogStepMessage"; //$NON-NLS-1$

	// Precomputed hash codes of the IDs above, used as switch labels
	private static final int HC_MoebOptions = -746171241;
	/**
	 * Switch labels must be distinct compile-time constants. A duplicate among these eleven values
	 * stops compilation, so any new entry needs a value no other entry uses.
	 */
	private static final int HC_ApplicationContext = -695739769;
	private static final int HC_TestAction = 524807600;
	private static final int HC_CheckAction = 881229334;
	private static final int HC_VarAssignment = -600609780;
	private static final int HC_ApplicationStub = 1912296150;
	private static final int HC_InWindowContainer = 491504964;
	private static final int HC_ConditionalStepContainer = -262374281;
	private static final int HC_WebUIRecordedEvents = 1396405673;
	private static final int HC_WebUIJSCustomCode = 1895631559;
	private static final int HC_LogStepMessageCode = 1899615201;

	@Override
	public LTBlockImpl createElement(final String element) {
		// Null is handled before hashCode, which would otherwise throw NullPointerException, so
		// callers get null back rather than an error.
		if (element == null) {
			return null;
		}
		LTBlockImpl obj = null;

		// Only the hash is compared, never the string content, so any input whose hashCode equals
		// a label gets that type even if it is not one of the IDs.
		switch (element.hashCode()) {
			case HC_MoebOptions:
				obj = new MoebOptionsImpl();
				break;
			case HC_ApplicationContext:
				obj = new ApplicationContextImpl();
				break;
			case HC_TestAction:
				obj = new TestActionImpl();
				break;
			case HC_CheckAction:
				obj = new CheckActionImpl();
				break;
			case HC_VarAssignment:
				obj = new VarAssignmentImpl();
				break;
			case HC_ApplicationStub:
				obj = new ApplicationStubImpl();
				break;
			case HC_InWindowContainer:
				obj = new InWindowContainerImpl();
				break;
			case HC_ConditionalStepContainer:
				obj = new ConditionalStepContainerImpl();
				break;
			case HC_WebUIRecordedEvents:
				obj = new WebUIRecordedEventsImpl();
				break;
			case HC_WebUIJSCustomCode:
				obj = new WebUIJSCustomCodeImpl();
				break;
			case HC_LogStepMessageCode:
				obj = new LogStepMessageImpl();
				break;
			// Error is not an Exception, so callers' catch (Exception) blocks will not stop it.
			// For example, input "Foo" fails with the message "Undefined element=[Foo] in
			// moebFactory".
			default:
				throw new Error(new StringBuilder().append("Undefined element=[").append(element).append("] in moebFactory") //$NON-NLS-1$ //$NON-NLS-2$
						.toString());
		}

		// Every case assigns obj and default throws, so the null initializer never reaches this
		// return.
		return obj;
	}
}
