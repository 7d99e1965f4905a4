/*
 * Menu action that copies the SAP id of the traverse element selected in the shared SAP selection
 * provider to the clipboard as plain text; any other selection does nothing.
 */
package com.ibm.rational.test.lt.ui.sap.views;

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
		super(ViewsMessages.SapView_Tab_Copy_Identifier, 
				Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/elcl16/copyidentifieraction_menu.gif"));
	}
	
	@Override
	public void run() {
		// Assumes the provider hands back a StructuredSelection, and only its first element is
		// used.
		StructuredSelection sel = (StructuredSelection) SapSelectionProvider.instance().getSelection();
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();
			if (obj instanceof SapTraverseElement) {
				String contents = ((SapTraverseElement)obj).getSapId();
				// A new clipboard is made on each run and disposed in finally, so its native
				// resources are freed even when setContents throws.
				Clipboard cp =  new Clipboard(SapUiPlugin.getDefault().getWorkbench().getDisplay());
				try {
					cp.setContents(new Object[]{contents}, new Transfer[] { TextTransfer.getInstance() });
				} finally {
					cp.dispose();
				}
			}
		}
	}

}
