package com.ibm.rational.test.lt.tn3270.runtime;

/**
 * A field of the screen: the cells after a field attribute up to the next one. Its address is the
 * one of its first cell, after the attribute.
 */
public class TN3270Field {

	private final TN3270Device device;
	private final int address;
	private final int length;
	private final byte attribute;
	private final byte foreground;
	private final byte background;
	TN3270Field next;

	TN3270Field(TN3270Device device, int address, int length, byte attribute, byte foreground, byte background) {
		this.device = device;
		this.address = address;
		this.length = length;
		this.attribute = attribute;
		this.foreground = foreground;
		this.background = background;
	}

	public int getAddress() {
		return address;
	}

	public int getLength() {
		return length;
	}

	/** The column of its first cell, from 0. */
	public int getX() {
		return address % device.getColumns();
	}

	/** The line of its first cell, from 0. */
	public int getY() {
		return address / device.getColumns();
	}

	public boolean isProtected() {
		return (attribute & 0x20) != 0;
	}

	public boolean isNumeric() {
		return (attribute & 0x10) != 0;
	}

	public boolean isNonDisplay() {
		return (attribute & 0x0C) == 0x0C;
	}

	/** True when its modified data tag is set: the terminal sends it back. */
	public boolean isModified() {
		return (attribute & 0x01) != 0;
	}

	byte getForeground() {
		return foreground;
	}

	byte getBackground() {
		return background;
	}

	/** Its text, what it shows (null cells as spaces), hidden text included. */
	public String getContent() {
		return device.getCellsText(address, length, false);
	}

	/** The next field on the screen, the first one after the last. */
	public TN3270Field getNext() {
		return next;
	}

	@Override
	public String toString() {
		return "TN3270Field[" + getY() + ',' + getX() + ',' + length + (isProtected() ? ",protected" : "") + ']'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
