package com.ibm.rational.common.test.editor.framework.kernel.util;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;

/**
 * Targets a field of an element's details by its name, and optionally a range of its text.
 */
public class FieldTargetDescriptor extends ObjectTargetDescriptor {

	private String m_fieldName;
	private int m_offset;
	private int m_length;
	private boolean m_valid;

	/** Targets the element itself, no field of it. */
	public FieldTargetDescriptor(Object element) {
		this(element, null);
	}

	public FieldTargetDescriptor(Object primary, Object secondary) {
		this(primary, secondary, null, 0, 0);
	}

	public FieldTargetDescriptor(Object primary, Object secondary, String fieldName, int offset, int length) {
		super(primary, secondary);
		m_fieldName = fieldName;
		m_offset = offset;
		m_length = length;
	}

	/** Targets the text of a search match in its field (the field's id names it). */
	public FieldTargetDescriptor(FieldMatch match) {
		this(match.getParent(), match, match.getFieldId(), match.getMatch() == null ? 0 : match.getMatch().getOffset(),
				match.getMatch() == null ? 0 : match.getMatch().getLength());
	}

	public String getFieldName() {
		return m_fieldName;
	}

	public void setFieldName(String fieldName) {
		m_fieldName = fieldName;
	}

	public int getOffset() {
		return m_offset;
	}

	public int getLength() {
		return m_length;
	}

	public void setOffset(int offset) {
		m_offset = offset;
	}

	public void setLen(int length) {
		m_length = length;
	}

	/** @return whether the range of text was found and still stands in its field */
	public boolean isValid() {
		return m_valid;
	}

	public void setValid(boolean valid) {
		m_valid = valid;
	}

	public void setRange(int offset, int length) {
		m_offset = offset;
		m_length = length;
	}
}
