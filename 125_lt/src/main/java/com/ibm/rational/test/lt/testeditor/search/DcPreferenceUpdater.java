/*
 * Copies a button's checked state into the plugin preference store each time the button is
 * selected.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public class DcPreferenceUpdater extends SelectionAdapter {
    public void widgetSelected(SelectionEvent event) {
        Button b = (Button) event.widget;
        // The preference key is whatever string was attached to the button under "name"; the
        // widget data is only cast, not checked.
        String name = (String) b.getData("name"); //$NON-NLS-1$
        boolean selected = b.getSelection();
        IPreferenceStore store = LoadTestEditorPlugin.getInstance()
                .getPreferenceStore();
        store.setValue(name, selected);
    }
}
