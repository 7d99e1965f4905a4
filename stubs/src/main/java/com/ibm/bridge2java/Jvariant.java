// Stand-in for the COM bridge's VARIANT (com.ibm.bridge2java.Jvariant) through which the SAP GUI
// scripting interface (a host program, see the stand-in GuiApplication) passes values: a value and
// its COM type (3 VT_I4, 8 VT_BSTR, 9 VT_DISPATCH, 11 VT_BOOL).
package com.ibm.bridge2java;

import java.util.Objects;

public class Jvariant {
	private final Object value;
	private final int type;

	public Jvariant(Object value, int type) {
		this.value = value;
		this.type = type;
	}

	/** The value itself (the stand-in's scripting objects read it). */
	Object value() {
		return value;
	}

	public long getType() {
		return type;
	}

	/** The value as an integer: a number, the handle of a dispatch object, or a parsed string. */
	public int intVal() {
		if (value instanceof Number)
			return ((Number) value).intValue();
		return Integer.parseInt(String.valueOf(value).trim());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Jvariant && ((Jvariant) o).type == type && Objects.equals(String.valueOf(((Jvariant) o).value), String.valueOf(value));
	}

	@Override
	public int hashCode() {
		return String.valueOf(value).hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
