/*
 * Adapts a styled text to JFace field assistance. Each method casts the control to StyledText and
 * maps content, caret and selection calls onto it, so content proposals can read, replace or
 * insert text and place their popup at the caret.
 */
package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.fieldassist.IControlContentAdapter2;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Lets the field assistance of JFace (content proposals) work on a styled text.
 */
public class StyledTextContentAdaptor implements IControlContentAdapter, IControlContentAdapter2 {

	public String getControlContents(Control control) {
		return ((StyledText) control).getText();
	}

	public void setControlContents(Control control, String contents, int cursorPosition) {
		StyledText text = (StyledText) control;
		text.setText(contents);
		// The caret is clamped to the new text, so contents "abc" with cursor position 5 leave the
		// caret at 3.
		text.setCaretOffset(Math.min(cursorPosition, contents.length()));
	}

	public void insertControlContents(Control control, String contents, int cursorPosition) {
		StyledText text = (StyledText) control;
		// Read before inserting, since the insertion replaces the selection: with selection (4,7),
		// inserting "xy" at cursor position 2 puts the caret at 4+2=6, clamped to the char count.
		Point selection = text.getSelection();
		text.insert(contents);
		text.setCaretOffset(Math.min(selection.x + cursorPosition, text.getCharCount()));
	}

	public int getCursorPosition(Control control) {
		return ((StyledText) control).getCaretOffset();
	}

	public void setCursorPosition(Control control, int index) {
		((StyledText) control).setCaretOffset(index);
	}

	public Rectangle getInsertionBounds(Control control) {
		StyledText text = (StyledText) control;
		Point caret = text.getLocationAtOffset(text.getCaretOffset());
		// A one-pixel-wide box at the caret, one line high, where the proposal popup is placed.
		return new Rectangle(caret.x, caret.y, 1, text.getLineHeight());
	}

	public Point getSelection(Control control) {
		return ((StyledText) control).getSelection();
	}

	public void setSelection(Control control, Point range) {
		((StyledText) control).setSelection(range);
	}
}
