/*
 * Adds a licensing check to the missing-test check: each feature id the invoked test lists that
 * FeatureManager cannot resolve gets its own error marker on the invocation.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Error-checker applicable to a {@link CBTestInvocation}:
 * <ul>
 *    <li> Emit error if invoked test-scope cannot be found
 *    <li> Emit error if invoked test-scope requires missing feature
 * </ul>
 */
public class TestInvocationErrorChecker extends AbstractTestInvocationErrorChecker
{
	@Override
	public boolean hasErrors(CBActionElement element) 
	{
		// Runs the inherited file check first, so its result and marker carry over even when no
		// feature is missing.
		boolean rv = super.hasErrors(element);
		
		CBTestInvocation ti = (CBTestInvocation) element;
		
        ILightweightTestScope test = ((AbstractScenarioEditor) getTestEditor()).getInvokedTestsProvider().getTest(ti);
        
        List<CBTestInvocation> list = new ArrayList<CBTestInvocation>();
        list.add(ti);
        
        Collection<String> features = test.getFeatures(false);
        for (String id : features) {

			Feature feature = FeatureManager.instance.getFeature(id);
			
			// A known non-primary feature and a known primary feature both pass; only an id with
			// no registered feature is an error.
			if (feature != null && !feature.isPrimary()) {
				// do nothing
			} else if (feature == null) {
				String msg = Messages.TI_ERR_MISSING_FEATURE;
	
				// The message gets the invocation name, the scenario's test name and the
				// unresolved feature id as arguments 0, 1 and 2.
				msg = NLS.bind(msg, new Object[]{ti.getName(),getTestEditor().getTest().getName(),id});
				createError(element, msg);
				rv = true;
			}
		}
		
		return rv;
	}

}
