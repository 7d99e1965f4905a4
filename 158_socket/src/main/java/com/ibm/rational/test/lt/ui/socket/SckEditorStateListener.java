/*
 * Reacts to test editor lifecycle events for socket load tests. While such an editor is loaded it
 * keeps a preference-store listener registered per editor, and it tidies the model around saves.
 * Editors that are not a LoadTestEditor are ignored by every method.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPropertyChangeListener;

import java.util.Hashtable;
import java.util.Map;

class SckEditorStateListener implements IEditorStateListener {

    /**
     * One preference listener per loaded socket test editor, so unloading removes exactly the
     * listener that loading registered.
     */
    private Map<TestEditor, SckEditorPropertyChangeListener> editorsListenersMap = new Hashtable<TestEditor, SckEditorPropertyChangeListener>();

    // recompute connection positions of socket nodes if short node names
	// are used
	public void afterSave(TestEditor editor) {
		if (editor instanceof LoadTestEditor) {
			LoadTestEditor ed = (LoadTestEditor) editor;
			LTTest lttest = ed.getLtTest();
			// Resets positions only when the test exists, is a socket suite, short node names are
			// enabled and a reset is needed. The tree and details views are refreshed only after a
			// reset.
			if (lttest != null && ModelLookupUtils.isRPTSocketTestSuite(lttest)){
				SckEditorPrefs eprefs = SckEditorPrefs.getEditorPrefs();
				if (eprefs.isShortNodeNames()){
					if (ModelLookupUtils.needsAllConnectionPositionReset(lttest)){
						ModelLookupUtils.resetAllConnectionPositions(lttest);
						ed.refreshTree();
						ed.refreshDetails();
					}
				}
			}
		}
	}

	public boolean beforeSave(TestEditor editor) {
		if (editor instanceof LoadTestEditor) {
			LoadTestEditor ed = (LoadTestEditor) editor;
			LTTest lttest = ed.getLtTest();
			// Runs for every LoadTestEditor, socket test or not, and the save always goes ahead
			// because true is returned.
			ModelCreationUtils.checkCopies(lttest);
		}
		//no exception => return true
		return true;
	}
    
    public void loaded(TestEditor editor) {
        if (editor instanceof LoadTestEditor) {
            LTTest ltTest = ((LoadTestEditor)editor).getLtTest();
            if(ModelLookupUtils.isRPTSocketTestSuite(ltTest)) {
            	// The listener is registered with the shared preference store and stored in the
            	// map so that unloading can find and remove it.
            	SckEditorPropertyChangeListener scel = new SckEditorPropertyChangeListener((LoadTestEditor)editor);
                editorsListenersMap.put(editor, scel);
                Activator.getDefault().getPreferenceStore().addPropertyChangeListener(scel);
                ModelLookupUtils.onSocketTestLoaded( ltTest);
            }
            
        }
    }

	public void unloading(TestEditor editor) {
        if (editor instanceof LoadTestEditor) {
            SckEditorPropertyChangeListener scel = editorsListenersMap.get(editor);
            // Editors that were never registered, such as non-socket tests, have no entry and are
            // skipped.
            if(scel != null) {
                Activator.getDefault().getPreferenceStore().removePropertyChangeListener(scel);
                editorsListenersMap.remove(editor);
            }
        }
	}
}
