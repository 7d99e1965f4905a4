/*
 * Supplies the label text and icon for CBTestFlowControl elements in the test editor: a localized
 * "Error.Block" string and a fixed flow image. Every other element goes to the
 * DefaultLabelProvider behavior.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.swt.graphics.Image;

public class TestFlowControlLabelProvider extends DefaultLabelProvider {

    public String getText(Object element) {
        // A null or non-CBTestFlowControl element fails this check and gets the inherited text.
        if (element instanceof CBTestFlowControl) {
            return LoadTestEditorPlugin.getPluginHelper().getString("Error.Block"); //$NON-NLS-1$
        }
        return super.getText(element);
    }

    public Image getImage(Object element) {
        if (element instanceof CBTestFlowControl) {
            return LoadTestEditorPlugin.getInstance().getImageManager().getImage("association-flow_pal16.gif"); //$NON-NLS-1$
        }
        return super.getImage(element);
    }
}
