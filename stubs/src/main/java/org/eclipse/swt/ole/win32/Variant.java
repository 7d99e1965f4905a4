// Stand-in for SWT's OLE support on Windows: a value passed to and from a control (a number, a
// boolean, a string or another automation object).
package org.eclipse.swt.ole.win32;

public class Variant {
	private final short type;
	private final Object value;

	public Variant() {
		this(OLE.VT_EMPTY, null);
	}

	public Variant(short val) {
		this(OLE.VT_I2, Short.valueOf(val));
	}

	public Variant(int val) {
		this(OLE.VT_I4, Integer.valueOf(val));
	}

	public Variant(long val) {
		this(OLE.VT_I8, Long.valueOf(val));
	}

	public Variant(boolean val) {
		this(OLE.VT_BOOL, Boolean.valueOf(val));
	}

	public Variant(String string) {
		this(OLE.VT_BSTR, string);
	}

	public Variant(OleAutomation automation) {
		this(OLE.VT_DISPATCH, automation.target);
	}

	private Variant(short type, Object value) {
		this.type = type;
		this.value = value;
	}

	public short getType() {
		return type;
	}

	public int getInt() {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? -1 : 0;
		}
		return value instanceof String ? Integer.parseInt((String) value) : 0;
	}

	public short getShort() {
		return (short) getInt();
	}

	public long getLong() {
		return value instanceof Number ? ((Number) value).longValue() : getInt();
	}

	public boolean getBoolean() {
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : getInt() != 0;
	}

	public String getString() {
		return value == null ? null : value.toString();
	}

	/**
	 * A value that isn't a dispatch gives null here; SWT instead tries to coerce it and throws an
	 * SWTException when that fails.
	 */
	public OleAutomation getAutomation() {
		return type == OLE.VT_DISPATCH ? new OleAutomation((Dispatch) value) : null;
	}

	public void dispose() {
	}
}
