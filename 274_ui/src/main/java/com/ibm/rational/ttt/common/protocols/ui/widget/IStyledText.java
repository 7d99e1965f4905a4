package com.ibm.rational.ttt.common.protocols.ui.widget;

import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * A styled text control as the editors' text fields use it: the members of SWT's StyledText that
 * they call, so that a StyledText subclass implementing this interface is one.
 */
public interface IStyledText {

	Display getDisplay();

	boolean isDisposed();

	String getText();

	int getCharCount();

	StyledTextContent getContent();

	int getLineCount();

	int getTopIndex();

	int getOffsetAtLine(int lineIndex);

	int getLineHeight();

	int getLineHeight(int offset);

	int getBaseline(int offset);

	Color getForeground();

	void setForeground(Color color);

	Color getBackground();

	void setBackground(Color color);

	void setSelection(int start);

	void setSelection(Point point);

	void selectAll();

	void setCaretOffset(int offset);

	boolean setFocus();

	void addFocusListener(FocusListener listener);

	void redraw();
}
