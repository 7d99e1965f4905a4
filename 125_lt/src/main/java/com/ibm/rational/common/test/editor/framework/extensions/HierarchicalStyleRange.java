package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.TextStyle;

import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

/**
 * A style range of a field's text that stands for an object in the text (a substitution, a
 * reference); ranges may lie within others. The current range, the one the user works on, shows
 * with its colours swapped.
 */
public class HierarchicalStyleRange extends StyleRange {

	private boolean m_current;

	public HierarchicalStyleRange(TextStyle style) {
		super(style);
	}

	public HierarchicalStyleRange(int start, int length, Color foreground, Color background) {
		super(start, length, foreground, background);
	}

	public boolean isCurrent() {
		return m_current;
	}

	/** Marks the range as the current one, or no longer: its colours swap each time it changes. */
	public void markAsCurrent(boolean current) {
		if (current == m_current)
			return;
		m_current = current;
		Color fg = foreground;
		foreground = background;
		background = fg;
	}

	/** Draws over the text what the range's style cannot show; nothing by default. */
	public void doDraw(PaintEvent e, IStyledText text) {
	}
}
