/*
 * Before a save in a LoadTestEditor, refreshes the annotation file of a SAP test suite; the other
 * three editor events have empty bodies.
 */
package com.ibm.rational.test.lt.ui.sap;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

public class SapEditorStateListener implements IEditorStateListener {

	@Override
    public void afterSave(TestEditor editor) {
    }

	@Override
    public boolean beforeSave(TestEditor editor) {
		// Other editor types, a null test and non-SAP tests are left untouched.
		if ( editor instanceof LoadTestEditor ) {
	    	LTTest test = ((LoadTestEditor)editor).getLtTest();		
	    	if((test != null) && SapModelElementUtils.isSapTestSuite(test)) {
	    		SapModelElementUtils.updateAnnotationFile(test);
	    	}
		}    	
    	// Returned whatever happened above, so this listener never answers false.
    	return true;
    }

	@Override
    public void loaded(TestEditor editor) {
    }

	@Override
    public void unloading(TestEditor editor) {
    }
}
