package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Helpers of the MQ native blocks: the numbers typed in their fields, the check of a property's
 * value against its type, the red border of a rejected field and the selection of a linked value.
 */
public class MQNUtils {

	/** The column properties of a properties table: name, type, value. */
	public static final String[] COLUMN_PROPERTIES = { "name", "type", "value" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public static String avoidNull(String value) {
		return value == null ? "" : value; //$NON-NLS-1$
	}

	/** The number that the text holds, or -1 when it holds none (empty, not a number, too big). */
	public static int intValueOf(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The number that the text holds, or -1 when it holds none. */
	public static long longValueOf(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Whether the value can be read as the type (one of {@link ExtendedSimpleProperty#types}):
	 * any text for a string (or no type), "true" or "false" for a boolean, a number in the type's
	 * range, an even number of hexadecimal digits for bytes. A null value is never valid.
	 */
	public static boolean checkValue(String value, String type) {
		if (value == null)
			return false;
		try {
			if ("java.lang.Boolean".equals(type)) { //$NON-NLS-1$
				return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value); //$NON-NLS-1$ //$NON-NLS-2$
			} else if ("java.lang.Byte".equals(type)) { //$NON-NLS-1$
				Byte.parseByte(value);
			} else if ("java.lang.Short".equals(type)) { //$NON-NLS-1$
				Short.parseShort(value);
			} else if ("java.lang.Integer".equals(type)) { //$NON-NLS-1$
				Integer.parseInt(value);
			} else if ("java.lang.Long".equals(type)) { //$NON-NLS-1$
				Long.parseLong(value);
			} else if ("java.lang.Float".equals(type)) { //$NON-NLS-1$
				Float.parseFloat(value);
			} else if ("java.lang.Double".equals(type)) { //$NON-NLS-1$
				Double.parseDouble(value);
			} else if ("byte[]".equals(type)) { //$NON-NLS-1$
				return value.length() % 2 == 0 && value.matches("[0-9a-fA-F]*"); //$NON-NLS-1$
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Draws a red border inside the control that the graphics context paints. */
	public static void redBorder(GC gc, Control control) {
		Point size = control.getSize();
		gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_RED));
		gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
	}

	/** Selects length characters from offset, within the text. */
	public static void setSelection(StyledText text, int offset, int length) {
		int start = Math.min(Math.max(offset, 0), text.getCharCount());
		text.setSelection(start, Math.min(start + Math.max(length, 0), text.getCharCount()));
	}

	/** Selects length characters from offset in the cell editor's text. */
	public static void setSelection(CellEditor editor, int offset, int length) {
		if (editor != null && editor.getControl() instanceof Text) {
			Text text = (Text) editor.getControl();
			int start = Math.min(Math.max(offset, 0), text.getCharCount());
			text.setSelection(start, Math.min(start + Math.max(length, 0), text.getCharCount()));
		}
	}
}
