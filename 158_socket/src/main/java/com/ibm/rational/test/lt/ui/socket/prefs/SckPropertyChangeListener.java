/*
 * Listens for socket editor preference changes, and when the short node names setting changes,
 * resets connection positions in the editor's test if short names are now on, then refreshes the
 * editor's tree and details.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class SckPropertyChangeListener implements IPropertyChangeListener
{
	private LoadTestEditor loadTestEditor;

	public SckPropertyChangeListener(LoadTestEditor _loadTestEditor)
	{
		loadTestEditor = _loadTestEditor;
	}
	
	public void propertyChange(PropertyChangeEvent event)
    {
		
		if (loadTestEditor != null && event.getProperty().equals(SckEditorPrefs.SHORT_NODE_NAMES))
		{
			// Positions are reset only when short names are switched on, while switching them off
			// just refreshes the views.
			if (SckEditorPrefs.getEditorPrefs().isShortNodeNames())
			{
				LTTest test = loadTestEditor.getLtTest();
				if (test != null)
					ModelLookupUtils.resetAllConnectionPositions(test);
			}
			loadTestEditor.refreshTree();
			loadTestEditor.refreshDetails();
		}
    }
	
}
