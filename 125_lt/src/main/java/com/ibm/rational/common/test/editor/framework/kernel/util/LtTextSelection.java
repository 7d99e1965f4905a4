/*
 * Copies the selection of an attribute field's control when the object is built, so later edits in
 * the control do not change it. Offset and length come from the control's selection point, where x
 * is the start and y the end; controls other than StyledText or Text give an empty selection at 0.
 * Lines are not tracked, so both line getters return -1.
 */
package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;

/** The text selected in the control of an attribute field, taken when the selection is made. */
public class LtTextSelection implements ITextSelection {

	private final Control m_control;
	private final int m_offset;
	private final int m_length;
	private final String m_text;

	public LtTextSelection(AbstractAttributeField field) {
		m_control = field.getControl();
		Point sel = new Point(0, 0);
		String text = ""; //$NON-NLS-1$
		if (m_control instanceof StyledText) {
			sel = ((StyledText) m_control).getSelection();
			text = ((StyledText) m_control).getSelectionText();
		} else if (m_control instanceof Text) {
			sel = ((Text) m_control).getSelection();
			text = ((Text) m_control).getSelectionText();
		}
		m_offset = sel.x;
		// The point's y is the end offset, not a length: a selection from 4 to 9 gives a length of
		// 5.
		m_length = sel.y - sel.x;
		m_text = text;
	}

	public Control getControl() {
		return m_control;
	}

	public int getOffset() {
		return m_offset;
	}

	public int getLength() {
		return m_length;
	}

	public String getText() {
		return m_text;
	}

	public int getStartLine() {
		return -1;
	}

	public int getEndLine() {
		return -1;
	}

	/**
	 * Emptiness is judged by length alone.
	 */
	public boolean isEmpty() {
		return m_length == 0;
	}
}
