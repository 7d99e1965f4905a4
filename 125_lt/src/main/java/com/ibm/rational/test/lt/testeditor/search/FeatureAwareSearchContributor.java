/*
 * Base for search contributors that are offered only when the test in the active editor has a
 * given model feature; the inherited enablement check runs first.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.search.SearchOptionsContributor;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

public abstract class FeatureAwareSearchContributor extends
    SearchOptionsContributor
{
    public boolean isEnabledAtRuntime()
    {
        if(!super.isEnabledAtRuntime())
            return false;
        // Assumes the active editor is a load test editor; any other editor makes this cast fail.
        LoadTestEditor editor = (LoadTestEditor) TestEditorPlugin.getDefault().getActiveEditor();
        LTTest test = editor.getLtTest();
        return LTTestUtil.hasFeature(test.getResources(), getFeatureID());
    }

    /**
     * @return The ID of the model feature to be checked.
     */
    public abstract String getFeatureID();
}
