// Stand-in for SWT's OLE support on Windows (org.eclipse.swt.ole.win32), which exists only in SWT
// for Windows: the constants that the callers use.
package org.eclipse.swt.ole.win32;

public class OLE {
	public static final int OLEIVERB_SHOW = -1;
	public static final short VT_EMPTY = 0;
	public static final short VT_I2 = 2;
	public static final short VT_I4 = 3;
	public static final short VT_BSTR = 8;
	public static final short VT_DISPATCH = 9;
	public static final short VT_BOOL = 11;
	public static final short VT_I8 = 20;
}
