package com.ibm.rational.test.lt.tn3270.runtime;

/**
 * A field that a user action sends: where it is, and the text that the user typed in it.
 */
public class TN3270UpdatedField {

	private final TN3270Device device;
	private final TN3270Field field;
	private final int address;
	private String updatedContent;

	TN3270UpdatedField(TN3270Device device, TN3270Field field, int address, String updatedContent) {
		this.device = device;
		this.field = field;
		this.address = address;
		this.updatedContent = updatedContent;
	}

	public TN3270Device getDevice() {
		return device;
	}

	/** The field of the screen, null on an unformatted screen. */
	public TN3270Field getField() {
		return field;
	}

	/** The address that the user action gives for the text. */
	public int getAddress() {
		return address;
	}

	public String getUpdatedContent() {
		return updatedContent;
	}

	/** True when it is the given field of the screen. */
	public boolean isSameField(TN3270Field other) {
		return other != null && (field != null ? field.getAddress() == other.getAddress() : address == other.getAddress());
	}

	/**
	 * Replaces the text at the offset in the field for the length by the given one. The text stays in
	 * the field: what goes past its end is cut.
	 */
	public void replacePartOfContent(int offset, int length, String text) {
		StringBuilder content = new StringBuilder(updatedContent);
		while (content.length() < offset) {
			content.append(' ');
		}
		content.replace(offset, Math.min(offset + length, content.length()), text);
		if (field != null && content.length() > field.getLength()) {
			content.setLength(field.getLength());
		}
		updatedContent = content.toString();
	}

	@Override
	public String toString() {
		return "TN3270UpdatedField[" + address + ",'" + updatedContent + "']"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
