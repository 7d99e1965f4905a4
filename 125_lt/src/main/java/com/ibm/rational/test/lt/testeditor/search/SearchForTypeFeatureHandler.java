/*
 * Enables a feature-specific search type only when the test in the active editor has the feature
 * that a subclass names. isEnabledAtRuntime first applies the inherited check, then takes the test
 * from the active editor and asks LTTestUtil whether that test's resources include
 * getPrimaryFeature().
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

public abstract class SearchForTypeFeatureHandler extends SearchForTypeHandler {
	
	public SearchForTypeFeatureHandler(ISearchComparator comp) {
		super(comp);
	}
	
	@Override
	public boolean isEnabledAtRuntime() {
		if (!super.isEnabledAtRuntime())
			return false;
		// The active editor must be a LoadTestEditor, since any other editor type makes this cast
		// throw a ClassCastException.
		LoadTestEditor editor = (LoadTestEditor)TestEditorPlugin.getDefault().getActiveEditor();
		// Only enabled if the active test has this handler's primary feature
		LTTest test = editor.getLtTest();
		return LTTestUtil.hasFeature(test.getResources(), (String)getPrimaryFeature());
	}
	
	/**
	 * Subclasses must return a String, because the value is cast to String before the feature
	 * check.
	 */
	protected abstract Object getPrimaryFeature();
}
