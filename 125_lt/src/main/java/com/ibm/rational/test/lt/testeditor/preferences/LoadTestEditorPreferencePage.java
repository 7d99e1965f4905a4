/*
 * Sets the preference page's title and description from the load test editor's resource strings
 * after the inherited constructor runs.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.kernel.EditorPreferencePage;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public class LoadTestEditorPreferencePage extends EditorPreferencePage {

	public LoadTestEditorPreferencePage() {
		super();
		setTitle(LoadTestEditorPlugin.getResourceString("Preferences.Title")); //$NON-NLS-1$
		setDescription(LoadTestEditorPlugin.getResourceString("Preferences.Description")); //$NON-NLS-1$
	}

}
