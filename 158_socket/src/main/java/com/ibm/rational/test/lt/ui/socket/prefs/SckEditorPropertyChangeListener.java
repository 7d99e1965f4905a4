/*
 * Refreshes one load test editor when socket editor preferences change. A change of the short node
 * names setting resets all connection positions of the test if the setting is now on, then
 * refreshes both tree and details. An encoding change refreshes only the details, and other
 * properties are ignored.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class SckEditorPropertyChangeListener implements IPropertyChangeListener {

	private LoadTestEditor	loadTestEditor;

	public SckEditorPropertyChangeListener(LoadTestEditor _loadTestEditor) {
		loadTestEditor = _loadTestEditor;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (loadTestEditor == null)
			return;

		if (event.getProperty().equals(SckEditorPrefs.SHORT_NODE_NAMES)) {
			// Re-reads the preferences from the store instead of using the event's new value.
			if (SckEditorPrefs.getEditorPrefs().isShortNodeNames()) {
				LTTest lttest = loadTestEditor.getLtTest();
				if (lttest != null)
					ModelLookupUtils.resetAllConnectionPositions(lttest);
			}
			loadTestEditor.refreshTree();
			loadTestEditor.refreshDetails();
		} else if (event.getProperty().equals(SckEditorPrefs.BINARY_EDITOR_ENCODING)){
			loadTestEditor.refreshDetails();
		}
	}
}
