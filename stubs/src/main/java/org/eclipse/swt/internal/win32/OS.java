// Stand-in for the Windows build of SWT's native calls (org.eclipse.swt.internal.win32.OS), which
// exists only in SWT for Windows. Off Windows there is no registry: each registry call answers
// ERROR_FILE_NOT_FOUND.
package org.eclipse.swt.internal.win32;

public class OS {
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_FILE_NOT_FOUND = 2;
	public static final int KEY_READ = 0x20019;

	public static int RegOpenKeyEx(long hKey, TCHAR lpSubKey, int ulOptions, int samDesired, int[] phkResult) {
		return ERROR_FILE_NOT_FOUND;
	}

	public static int RegQueryValueEx(long hKey, TCHAR lpValueName, int lpReserved, int[] lpType, TCHAR lpData, int[] lpcbData) {
		return ERROR_FILE_NOT_FOUND;
	}

	public static int RegCloseKey(long hKey) {
		return ERROR_SUCCESS;
	}
}
