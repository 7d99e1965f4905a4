/*
 * Shows a filterable list of data transforms for the user to pick one. Choices may be plain
 * strings or IDataTransform objects; strings appear as they are and transforms by their label. The
 * same rule is used for list labels and for the text of the selection. The help topic is attached
 * once the contents exist.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.extensions.ElementListSelectionDialogEx;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SelectTransformDialog extends ElementListSelectionDialogEx
{

    /**
     * A null choices list leaves the element list unset. With matching of empty strings turned on,
     * an empty filter still shows all entries.
     */
    public SelectTransformDialog(Shell parent, List choices)
    {
        super(parent, new LabelProvider() {
		@Override
		public String getText(Object element)
		{
			if( element instanceof String )
				return (String) element;
			return ((IDataTransform) element).getLabel();
		}
	});
        setMatchEmptyString(true);
        setEmptySelectionMessage(LoadTestEditorPlugin.getResourceString("Transf.No.Matches")); //$NON-NLS-1$
        setMessage(LoadTestEditorPlugin.getResourceString("Transf.Msg1")); //$NON-NLS-1$
        setTitle(LoadTestEditorPlugin.getResourceString("Select.Transf.Dlg")); //$NON-NLS-1$
        setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("e", "transform.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        if (choices != null)
            setElements(choices.toArray());
    }

    protected Control createContents(Composite parent)
    {
        final Control c = super.createContents(parent);
        // Help is attached to the control returned by the superclass, so it covers the whole
        // dialog contents.
        LT_HelpListener.addHelpListener(c,"ChangeTransform", true);
        return c;
    }

    /**
     * Matches the label provider, so a selected item's text equals the label shown in the list.
     */
    protected String convertSelectionToText(Object selected)
    {
        return selected instanceof String ? (String) selected
            : ((IDataTransform) selected).getLabel();
    }
}
