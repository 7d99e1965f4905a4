package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/** Paints a grey hint in a filter text while it is empty and enabled. */
public class FilterTextPainter implements PaintListener {

	private final Text m_text;
	private final String m_hint;
	private boolean m_enabled;

	/** @param hint the hint, or null for the default "type filter text" */
	public FilterTextPainter(Text text, String hint) {
		m_text = text;
		m_hint = hint != null ? hint : TestEditorPlugin.getString("Filter.Hint"); //$NON-NLS-1$
		enable();
	}

	public void enable() {
		if (!m_enabled) {
			m_text.addPaintListener(this);
			m_enabled = true;
			m_text.redraw();
		}
	}

	public void disable() {
		if (m_enabled) {
			m_text.removePaintListener(this);
			m_enabled = false;
			m_text.redraw();
		}
	}

	public void paintControl(PaintEvent e) {
		if (m_text.getText().length() > 0 || m_text.isFocusControl())
			return;
		e.gc.setForeground(m_text.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		e.gc.drawText(m_hint, 2, 1, true);
	}
}
