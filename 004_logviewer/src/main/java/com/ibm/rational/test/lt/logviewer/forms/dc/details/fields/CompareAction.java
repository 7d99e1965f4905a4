/*
 * Compares the selected text of the styled text control with the text on the clipboard: an
 * information dialog reports an empty clipboard or identical text, otherwise a compare editor
 * opens with the clipboard on the left and the selection on the right.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.util.CompareInput;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.ui.PlatformUI;

public class CompareAction extends AbstractSelectionFieldAction {

	public CompareAction(DcStyledTextControl control) {
		super(control, false);
		setText(Messages.COMPARE_LABEL);
	}

	@Override
	public void run() { 
		Clipboard cb = new Clipboard(PlatformUI.getWorkbench().getDisplay());
		TextTransfer transfer = TextTransfer.getInstance();
		String clipboardText = (String)cb.getContents(transfer);
		// The clipboard is read once and disposed at once, since only its text is needed.
		cb.dispose();
		String displayedText = getTextToCompare();
		// getContents returns null when the clipboard holds no text.
		if (clipboardText != null) {
		if (clipboardText.equals(displayedText)) {
			MessageDialog.openInformation(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					Messages.COMPARE_LONG_LABEL,
					Messages.COMPARE_NO_DIFF);
		} else {
			CompareConfiguration config = new CompareConfiguration();
			config.setLeftLabel(Messages.COMP_CLIPBOARD);
			config.setRightLabel(Messages.COMP_EXECDATA);
			CompareUI.openCompareEditor(new CompareInput(clipboardText,
					displayedText, config));
		}
		} else {
			MessageDialog.openInformation(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					Messages.COMPARE_LONG_LABEL,
					Messages.COMPARE_EMPTY_CLIPBOARD);
		}
	}

	/**
	 * Subclasses can override this to compare other text than the selection.
	 */
	protected String getTextToCompare() {
		return control.getStyledText().getSelectionText();
	}

}
