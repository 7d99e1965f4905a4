/*
 * Lets field assist read and change a StyledText. Each method casts the control to StyledText, so
 * any other kind of control fails with a ClassCastException. Positions are character offsets into
 * the widget's text.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.fieldassist.IControlContentAdapter2;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The content of a StyledText for the field assist: proposals are inserted at its caret.
 */
public class StyledTextContentAdapter implements IControlContentAdapter, IControlContentAdapter2 {

	public String getControlContents(Control control) {
		return ((StyledText) control).getText();
	}

	public void setControlContents(Control control, String contents, int cursorPosition) {
		StyledText text = (StyledText) control;
		text.setText(contents);
		text.setSelection(cursorPosition, cursorPosition);
	}

	public void insertControlContents(Control control, String contents, int cursorPosition) {
		StyledText text = (StyledText) control;
		// The selection is read before the insert, because the insert replaces it and the caret is
		// counted from its start.
		Point selection = text.getSelection();
		text.insert(contents);
		// The offset is capped at the inserted length, e.g. start 10, "abc", position 5 gives
		// caret 13.
		int caret = selection.x + Math.min(cursorPosition, contents.length());
		text.setSelection(caret, caret);
	}

	public int getCursorPosition(Control control) {
		return ((StyledText) control).getCaretOffset();
	}

	public Rectangle getInsertionBounds(Control control) {
		StyledText text = (StyledText) control;
		Point caret = text.getLocationAtOffset(text.getCaretOffset());
		// A one-pixel-wide, one-line-high box at the caret.
		return new Rectangle(caret.x, caret.y, 1, text.getLineHeight());
	}

	public void setCursorPosition(Control control, int index) {
		((StyledText) control).setSelection(index, index);
	}

	public Point getSelection(Control control) {
		return ((StyledText) control).getSelection();
	}

	public void setSelection(Control control, Point range) {
		((StyledText) control).setSelection(range.x, range.y);
	}
}
