/*
 * Translates statistic counter labels and message keys into localized text taken from the Messages
 * fields. A fixed map first turns English counter labels into Messages field names; any other key
 * is used directly as a field name. The field is then read reflectively. canTranslate uses the
 * same two-step lookup to report whether translateString will find a field.
 */
package com.ibm.rational.test.lt.report.moeb.nls;

import com.ibm.rational.test.lt.core.utils.IRPTCoreStringTranslator;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

public class MoebStatStringTranslator implements IRPTCoreStringTranslator {

	/**
	 * Filled once in the static block below and only read afterwards; keys are the English counter
	 * labels and values are Messages field names.
	 */
	private static Map<String, String> countersMap = new Hashtable<String, String>();
	static {
		countersMap.put("Average Response Time For All Steps For Run", "AvgResponseTimeAllStepsForRun");
		countersMap.put("Average Response Time For All Steps For Interval", "AvgResponseTimeAllStepsForInterval");
		countersMap.put("Maximum Response Time For All Steps For Run", "MaxResponseTimeAllStepsForRun");
		countersMap.put("Maximum Response Time For All Steps For Interval", "MaxResponseTimeAllStepsForInterval");
		countersMap.put("Minimum Response Time For All Steps For Run", "MinResponseTimeAllStepsForRun");
		countersMap.put("Minimum Response Time For All Steps For Interval", "MinResponseTimeAllStepsForInterval");
		countersMap.put("Response Time Standard Deviation For All Steps For Run", "ResponseTimeAllStepsStdDevForRun");
		countersMap.put("Response Time Standard Deviation For All Steps For Interval", "ResponseTimeAllStepsStdDevForInterval");
		countersMap.put("Step Attempt Rate For Run", "RateStepAttemptsForRun");
		countersMap.put("Step Attempt Rate For Interval", "RateStepAttemptsForInterval");
		// The run-wide total has no "For Run" in its label but still maps to the ForRun field.
		countersMap.put("Total Step Attempts", "StepAttemptsForRun");
		countersMap.put("Total Step Attempts For Interval","StepAttemptsForInterval");
		countersMap.put("Mobile Performance","MPERF");			
	}

	@Override
	public boolean canTranslate(String key) {
		if(countersMap.containsKey(key)){
			return true;
		}else{
			try {
				// This lookup succeeds only for fields declared directly on Messages, not for
				// inherited ones.
				Messages.class.getDeclaredField(key);
			} catch (NoSuchFieldException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String translateString(String key) {
		String ret;
		try {
			if(countersMap.containsKey(key)){
				key = countersMap.get(key);
			}
			// For example, "Step Attempt Rate For Run" becomes "RateStepAttemptsForRun" and
			// resolves to Messages.RateStepAttemptsForRun.
			Field field = Messages.class.getDeclaredField(key);
			// The field is static, so no instance is passed.
			ret = (String) field.get(null);
		} catch (Exception e) {
			// On any failure, including an unknown key, the key is wrapped as "!!![key]" so that
			// untranslated labels stand out in the report. A key that was remapped shows the
			// mapped field name.
			ret = new StringBuilder("!!![").append(key).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ret;
	}

}
