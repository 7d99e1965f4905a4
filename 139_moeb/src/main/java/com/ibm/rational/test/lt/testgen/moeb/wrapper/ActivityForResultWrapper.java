/*
 * Builds an application stub step from a recorded activity-for-result call. Its static method also
 * copies an activity result into a step's return values. The stub is created with the wrapper and
 * attached to the parent's steps in the constructor; setThinkTime, setApplicationName and
 * computeActionParameters then fill it in. Each recorded field that is present (categories,
 * component, data, type, extras) becomes one entry, and flags is always added.
 */
package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InputValues;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityForResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityResult;

import java.net.URI;

import org.eclipse.emf.common.util.EList;

/**
 *  ActivityForResultWrapper creates a new ApplicationStub and wraps it.
 *
 */
public class ActivityForResultWrapper {
	
	/**
	 * Created once per wrapper; with a null parent it is still filled in but belongs to no
	 * context.
	 */
	protected ApplicationStub stub = TestFactory.eINSTANCE.createApplicationStub();

	public ActivityForResultWrapper(ApplicationContext parent, String strGram) {
		stub.setGrammarID(strGram);
		if (parent != null) {
			parent.getSteps().add(stub);
			// A web grammar also turns on WebKit for the parent's application, and only when a
			// parent exists.
			if (GrammarWebConstants.ID.equals(strGram))
				ApplicationManager.setWebKitEnabled(parent.getAppUID());
		}
	}

	public void setThinkTime(long tt) {
		// A long value beyond int range wraps around in this cast.
		int t = (int)tt;
		stub.setThinkTime( t );
		// Only think times above 10000 override the timeout, which is (t+1000)/1000 with integer
		// division. For example, t=12500 gives 13 and t=10001 gives 11, while t=10000 keeps the
		// default.
		boolean overid = t>10000;
		stub.setTimeOutIsOverridden( overid );
		if (overid){
			stub.setTimeOut((t + 1000)/1000);
		}
	}

	public void setApplicationName(String name) {
		stub.setApplicationName(name);
	}

	public void computeActionParameters(ActivityForResult forResult) {
		EList<InputValues> inputValues = stub.getInputValues();

		/* categories */
		if (forResult.categories != null && forResult.categories.size() > 0) {
			// Categories are stored as one value encoded by ModelArrayUtils; an empty list adds
			// nothing.
			inputValues
					.add(TestFactory.eINSTANCE.createInputValues(
							"Array#String", "categories",  //$NON-NLS-1$//$NON-NLS-2$
							ModelArrayUtils
									.encode(forResult.categories.toArray(new String[forResult.categories.size()]))));
		}

		/* component */
		if (forResult.component != null) {
			inputValues.add(TestFactory.eINSTANCE.createInputValues("String", //$NON-NLS-1$
					"component", forResult.component)); //$NON-NLS-1$
		}

		/* data */
		if (forResult.data != null) {
			inputValues.add(TestFactory.eINSTANCE.createInputValues("String", //$NON-NLS-1$
					"data", forResult.data)); //$NON-NLS-1$

			// The raw data entry is kept even when parsing fails, in which case only the scheme
			// entry is lost and the error is logged. A URI without a scheme adds a null scheme
			// value.
			try {
				URI uri = URI.create(forResult.data);
				inputValues.add(TestFactory.eINSTANCE.createInputValues(
						"String", "scheme", uri.getScheme())); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Throwable t) {
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION,t);				
			}
		}
		
		/* flags */
		inputValues.add(TestFactory.eINSTANCE.createInputValues("Int", //$NON-NLS-1$
				"flags", forResult.flags)); //$NON-NLS-1$

		/* type */
		if (forResult.type != null) {
			inputValues.add(TestFactory.eINSTANCE.createInputValues("String", //$NON-NLS-1$
					"type", forResult.type)); //$NON-NLS-1$
		}

		/* extras */
		for (String key : forResult.extras.keySet()) {
			try {
				// A null value makes getClass throw. As with any failure here, the error is logged
				// and only that entry is skipped.
				Object value = forResult.extras.get(key);
				Class<? extends Object> valueClass = value.getClass();
				// Arrays are typed as "Array#" plus the spelled component type, so a String[]
				// value is described from "String".
				String type = valueClass.isArray() ? ("Array#" + Type //$NON-NLS-1$
						.toOfficialSpelling(valueClass.getComponentType()
								.getSimpleName())) : Type
						.toOfficialSpelling(valueClass.getSimpleName());
				inputValues.add(TestFactory.eINSTANCE.createInputValues(type,
						key, value));
			} catch (Throwable t) {
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION,t);
			}
		}
	}

	/**
	 * Unlike the instance method, this passes categories as a plain array, accepts null extras,
	 * and sends extras failures to standard error instead of the log.
	 */
	public static void ComputeActionParameters( ActivityResult result, ApplicationStub step) {
		EList<TestParameter> returnValues = step.getReturnValues();

		/* categories */
		if (result.categories != null && result.categories.size() > 0) {
			returnValues.add(TestParameterWrapper.createTestParameter(
					"categories", "Array#String", result.categories.toArray(new String[result.categories.size()]), null));
		}

		/* component */
		if (result.component != null) {
			returnValues.add(TestParameterWrapper.createTestParameter(
					"component", "String", result.component, null)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/* data */
		if (result.data != null) {
			returnValues.add(TestParameterWrapper.createTestParameter(
					"data", "String", result.data, null)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		/* flags */
		returnValues.add(TestParameterWrapper.createTestParameter("flags", "Int", result.flags, null)); //$NON-NLS-1$
		
		/* type */
		if (result.type != null) {
			returnValues.add(TestParameterWrapper.createTestParameter(
					"type", "String", result.type, null)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		/* extras */
		if (result.extras != null) {
			for (String key : result.extras.keySet()) {
				try {
					Object value = result.extras.get(key);
					Class<? extends Object> valueClass = value.getClass();
					String type = valueClass.isArray() ? ("Array#" + Type //$NON-NLS-1$
							.toOfficialSpelling(valueClass.getComponentType()
									.getSimpleName())) : Type
									.toOfficialSpelling(valueClass.getSimpleName());
									returnValues.add(TestParameterWrapper.createTestParameter(
											key, type, value, null));
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

		}
	}

}
