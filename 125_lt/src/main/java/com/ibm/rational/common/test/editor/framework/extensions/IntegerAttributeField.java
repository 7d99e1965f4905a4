package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/**
 * A text field of the details that holds a whole number, between a minimum and a maximum.
 */
public abstract class IntegerAttributeField extends TextAttributeField {

	private final int m_width;

	private long m_min = Long.MIN_VALUE;

	private long m_max = Long.MAX_VALUE;

	/** @param width the width of the field, in characters */
	public IntegerAttributeField(ExtLayoutProvider provider, int width) {
		super(provider);
		m_width = width;
	}

	/** A field of a text made by the layout. */
	public IntegerAttributeField(ExtLayoutProvider provider, StyledText text) {
		this(provider, 0);
		setControl(text);
	}

	public abstract long getNumericValue();

	public abstract void setNumericValue(long value);

	/** Bounds the values; @param defaultValue the value of a field left empty */
	public void setMinMax(int min, int max, int defaultValue) {
		m_min = min;
		m_max = max;
	}

	@Override
	public String getTextValue() {
		return toText(Long.valueOf(getNumericValue()));
	}

	/** @return the text that shows the value */
	protected String toText(Object object) {
		return String.valueOf(object);
	}

	@Override
	public void setTextValue(String value) {
		setNumericValue(Long.parseLong(value.trim()));
	}

	@Override
	public Object getDefaultValue() {
		return Long.valueOf(0);
	}

	@Override
	public IStatus validateValue(Object value) {
		try {
			long v = Long.parseLong(String.valueOf(value).trim());
			if (v >= m_min && v <= m_max)
				return Status.OK_STATUS;
		} catch (NumberFormatException e) {
			// told below
		}
		return new Status(IStatus.ERROR, TestEditorPlugin.PLUGIN_ID, org.eclipse.osgi.util.NLS.bind(MSG.NUMBER_OUT_OF_RANGE, m_min, m_max));
	}

	@Override
	public Control createControl(Composite parent, int style, int cols) {
		Control c = super.createControl(parent, style, cols);
		((StyledText) c).setTextLimit(Math.max(m_width, String.valueOf(m_max).length()));
		((StyledText) c).addVerifyListener(e -> {
			for (char ch : e.text.toCharArray())
				if (!Character.isDigit(ch) && ch != '-')
					e.doit = false;
		});
		return c;
	}
}
