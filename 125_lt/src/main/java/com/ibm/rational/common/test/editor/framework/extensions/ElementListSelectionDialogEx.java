package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The element list selection dialog of the test editors.
 */
public class ElementListSelectionDialogEx extends ElementListSelectionDialog {

	public ElementListSelectionDialogEx(Shell parent, ILabelProvider renderer) {
		super(parent, renderer);
	}
}
