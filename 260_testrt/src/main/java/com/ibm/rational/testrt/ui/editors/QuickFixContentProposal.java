/*
 * Wraps one quick fix as a content proposal, keeping the caret offset at which it was offered;
 * label and description come from the quick fix itself.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.ui.quickfix.IQuickFix;

import org.eclipse.jface.fieldassist.IContentProposal;

//
// ContentProposal for QuickFixes
//

public class QuickFixContentProposal implements IContentProposal {
    private IQuickFix quickfix;
    private int caret_offset;

    public QuickFixContentProposal(IQuickFix q, int _caret_offset) {
	quickfix	= q;
	caret_offset	= _caret_offset;
    }

    public IQuickFix getQuickFix() {
	return quickfix;
    }

    /**
     * Asking for the content runs the quick fix's processing as a side effect, each time it is
     * called, and null is returned as the content.
     */
    public String getContent() {
	quickfix.processQuickFix();
	return null;
    }

    public int getCursorPosition() {
	return caret_offset;
    }

    public String getDescription() {
	return quickfix.getDescription();
    }

    public String getLabel() {
	return quickfix.getText();
    }
}
