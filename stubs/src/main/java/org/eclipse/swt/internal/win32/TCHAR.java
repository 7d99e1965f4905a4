// Stand-in for the Windows build of SWT's wide character buffer (org.eclipse.swt.internal.win32.TCHAR),
// which exists only in SWT for Windows: a buffer of UTF-16 chars.
package org.eclipse.swt.internal.win32;

public class TCHAR {
	public static final int sizeof = 2;
	public char[] chars;

	public TCHAR(int codePage, int length) {
		chars = new char[length];
	}

	public TCHAR(int codePage, String string, boolean terminate) {
		chars = (terminate ? string + '\0' : string).toCharArray();
	}

	public int tcharAt(int index) {
		return chars[index];
	}

	public int length() {
		return chars.length;
	}
}
