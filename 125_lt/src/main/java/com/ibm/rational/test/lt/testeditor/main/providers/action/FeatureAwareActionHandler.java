package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

/**
 * 
 * Base class for handlers interested in feature management.
 * 
 */
public abstract class FeatureAwareActionHandler extends ExtActionHandler {

	/**
	 * Gets the Feature Manager for the test.
	 * 
	 * @return the LTFeatureManager for the current editor test.
	 */
	protected LTFeatureManager getFeatureManager() {
		// This cast assumes the handler only ever runs inside a LoadTestEditor, whose test
		// resources are an LTFeatureManager.
		LoadTestEditor testEditor = (LoadTestEditor) getTestEditor();
		LTFeatureManager fm = (LTFeatureManager)testEditor.getLtTest().getResources();
		return fm;
	}
	
	/**
	 * Gets the primary feature of the current editor test.
	 * 
	 * @return the name of the primary feature of the current test.
	 */
	protected String getPrimaryFeature() {
		LoadTestEditor editor = (LoadTestEditor)getTestEditor();
		// This returns only the value of the primary feature, not the feature object itself.
		return editor.getLtTest().getResources().getPrimaryFeature().getValue();
	}
	
}
