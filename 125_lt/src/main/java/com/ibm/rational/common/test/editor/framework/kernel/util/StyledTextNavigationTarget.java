package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.swt.custom.StyledText;

/** Brings a range of a styled text into view, selected and focused. */
public class StyledTextNavigationTarget {

	public void setFocus(StyledText text, int offset, int length) {
		if (text == null || text.isDisposed())
			return;
		int max = text.getCharCount();
		int start = Math.min(Math.max(0, offset), max);
		text.setFocus();
		text.setSelectionRange(start, Math.min(Math.max(0, length), max - start));
		text.showSelection();
	}
}
