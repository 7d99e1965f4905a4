/*
 * Menu action that copies the SAP identifier of the element currently selected through the shared
 * SAP selection provider to the clipboard as plain text.
 */
package com.ibm.rational.test.lt.ui.sap.actions;

import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class CopyIdentifierAction extends Action {
	public CopyIdentifierAction() {
		super(SapUiPlugin.getResourceString("SapView.Tab.Copy.Identifier"), Utils //$NON-NLS-1$
				.createImageDescriptor(SapUiPlugin.getDefault(),
						"icons/elcl16/copyidentifieraction_menu.gif")); //$NON-NLS-1$
	}

	public void run() {
		StructuredSelection ss = (StructuredSelection) SapSelectionProvider
				.instance().getSelection();
		// Only the first selected element is used, and anything that is not a traverse element is
		// ignored, so nothing is copied.
		if (ss != null && !ss.isEmpty()) {
			Object firstElement = ss.getFirstElement();
			if (firstElement instanceof SapTraverseElement) {
				// get sap Id
				String sapId = ((SapTraverseElement) firstElement).getSapId();
				// The clipboard is bound to the workbench display.
				Clipboard clip = new Clipboard(SapUiPlugin.getDefault()
						.getWorkbench().getDisplay());
				try {
					clip.setContents(new Object[] { sapId },
							new Transfer[] { TextTransfer.getInstance() });
				} finally {
					// The clipboard holds native resources, so it is disposed in finally even when
					// setContents throws.
					clip.dispose();
				}
			}
		}
	}
}
