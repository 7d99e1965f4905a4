package com.ibm.rational.testrt.ui.editors;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A text cell editor with proposals: the key stroke (or one of the characters) opens them, and
 * while they are open neither Enter nor the loss of focus ends the edit.
 */
public class TextCellEditorWithContentProposal extends TextCellEditor {

	private ContentProposalAdapter proposals;
	private boolean popupOpen;

	public TextCellEditorWithContentProposal(Composite parent, IContentProposalProvider provider,
			KeyStroke keyStroke, char[] autoActivationCharacters) {
		super(parent);
		proposals = new ContentProposalAdapter(text, new TextContentAdapter(), provider, keyStroke, autoActivationCharacters);
		proposals.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		proposals.addContentProposalListener(new IContentProposalListener2() {
			public void proposalPopupOpened(ContentProposalAdapter adapter) {
				popupOpen = true;
			}

			public void proposalPopupClosed(ContentProposalAdapter adapter) {
				popupOpen = false;
			}
		});
	}

	public ContentProposalAdapter getContentProposalAdapter() {
		return proposals;
	}

	@Override
	protected void focusLost() {
		if (!popupOpen) super.focusLost();
	}

	@Override
	protected boolean dependsOnExternalFocusListener() {
		return false;
	}

	@Override
	protected Control createControl(Composite parent) {
		Control control = super.createControl(parent);
		// Enter chooses a proposal while they are open, rather than applying the edit
		text.addListener(org.eclipse.swt.SWT.Traverse, e -> {
			if (popupOpen && e.detail == org.eclipse.swt.SWT.TRAVERSE_RETURN) e.doit = false;
		});
		return control;
	}
}
