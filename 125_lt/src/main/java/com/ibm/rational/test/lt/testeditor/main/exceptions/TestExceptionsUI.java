/*
 * Supplies the load-test editor's exception settings UI with three things: the default error
 * handlers from the common model preferences, a display label for a default entry, and the feature
 * names of the test being edited. The feature list keeps the test's own order, drops features the
 * feature manager rejects as invalid, and moves primary features to the front.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.pref.CommonModelsPreferences;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class TestExceptionsUI extends ExceptionsUI {

	public TestExceptionsUI(ExtLayoutProvider prov) {
		super(prov);
	}

	@Override
	protected CBErrorHost getDefaultErrors() {
		return CommonModelsPreferences.getDefaultErrorHandlers();
	}

	@Override
	protected String getLabelForDefault(String label) {
		return NLS.bind(MSG.ERROR_UTIL_DEFAULT, label);
	}

	@Override
	public List<String> getFeatures(CBErrorHost cbHost) {

		// The cast assumes the editor always holds an LTTest; any other test type makes it throw
		// ClassCastException.
		LTTest test = (LTTest) getProvider().getTestEditor().getTest();

		return getFeaturesFor(test);

	}

	public static List<String> getFeaturesFor(LTTest test) {
		List<LTFeature> testFeatures = test.getResources().getFeatures();

		// by default, we put them all in the same order they appear.

		ArrayList<String> featureList = new ArrayList<String>();

		// but (1) we filter out the invalid ones
		// and (2) we move the primary guy to the top.

		for (LTFeature ltFeature : testFeatures) {
			String ft = ltFeature.getValue();

			if (!FeatureManager.instance.isValid(ft))
				continue;

			// Each primary feature is inserted at index 0, so with several primaries the last one
			// seen ends up first: features A (primary), B, C (primary) give [A], then [A, B], then
			// [C, A, B].
			if (FeatureManager.instance.isPrimary(ft))
				featureList.add(0, ft);
			else
				featureList.add(ft);
		}
		return featureList;
	}

}
