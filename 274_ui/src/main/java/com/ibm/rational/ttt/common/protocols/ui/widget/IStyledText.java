/*
 * Declares, with StyledText's own signatures, the members of a styled text control that callers
 * use, so a StyledText subclass implements it by inheritance alone.
 * ScalableStyledTextFactory.toIStyledText returns such a subclass as it is and wraps any other
 * StyledText in a proxy. That proxy answers getStyledText and getControl with the text and looks
 * up every other call on StyledText by name and exact parameter types. A method added here without
 * a matching public StyledText method therefore fails when called through the proxy.
 */
package com.ibm.rational.ttt.common.protocols.ui.widget;

import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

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

	/**
	 * Height of the line that holds this offset, which can differ from getLineHeight() when styles
	 * change fonts.
	 */
	int getLineHeight(int offset);

	int getBaseline(int offset);

	Color getForeground();

	void setForeground(Color color);

	/** Styles the range's text; null clears every style. */
	void setStyleRange(StyleRange range);

	Color getBackground();

	void setBackground(Color color);

	void setSelection(int start);

	/**
	 * The point holds the start and end offsets, not a length: for the text from offset 3 to 7,
	 * pass (3, 7), while setSelectionRange takes (3, 4).
	 */
	void setSelection(Point point);

	void selectAll();

	void setCaretOffset(int offset);

	boolean setFocus();

	void addFocusListener(FocusListener listener);

	void redraw();

	/** @return the control itself */
	StyledText getStyledText();

	Shell getShell();

	int getStyle();

	void setText(String text);

	void insert(String text);

	String getTextRange(int start, int length);

	void setTextLimit(int limit);

	void setFont(Font font);

	Font getFont();

	/** Copies the selected text to the clipboard. */
	void copy();

	int getCaretOffset();

	Caret getCaret();

	void setCaret(Caret caret);

	Point getSelection();

	/**
	 * Gives x as the start and y as the length, where getSelection gives y as the end offset.
	 */
	Point getSelectionRange();

	int getSelectionCount();

	String getSelectionText();

	void setSelection(int start, int end);

	void setSelectionRange(int start, int length);

	int getLineAtOffset(int offset);

	Point getLocationAtOffset(int offset);

	/**
	 * The action is one of the ST constants; SWT.NULL as the action removes the binding of that
	 * key.
	 */
	void setKeyBinding(int key, int action);

	void redrawRange(int start, int length, boolean clearBackground);

	void update();

	void removeFocusListener(FocusListener listener);

	void addModifyListener(ModifyListener listener);

	void removeModifyListener(ModifyListener listener);

	void addExtendedModifyListener(ExtendedModifyListener listener);

	void removeExtendedModifyListener(ExtendedModifyListener listener);

	void addVerifyListener(VerifyListener listener);

	void removeVerifyListener(VerifyListener listener);

	void addVerifyKeyListener(VerifyKeyListener listener);

	void removeVerifyKeyListener(VerifyKeyListener listener);

	void addMouseListener(MouseListener listener);

	void addKeyListener(KeyListener listener);

	void setEditable(boolean editable);

	void setEnabled(boolean enabled);

	String getLineDelimiter();

	/** @return the control itself, as a control */
	Control getControl();

	void setWordWrap(boolean wrap);

	String getToolTipText();

	void setToolTipText(String text);

	int getOffsetAtLocation(Point point);
}
