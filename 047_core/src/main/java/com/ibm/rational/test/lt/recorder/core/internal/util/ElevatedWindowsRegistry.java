package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.util.Win32Utils;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class ElevatedWindowsRegistry {

	/**
	 * Writes a registry value through the bundled SetAdminRegistryKeys.exe. Returns 1 once the
	 * helper has been started, and -1 for an unknown key base or type, or on any exception.
	 */
	public static int setKeyValue(int dwKeyBase,String key, String valueName, Object data, int dwType){
		String sKeyBase = null;
		// Key base codes 0 to 4 map to root hive names; any other code is rejected.
		switch(dwKeyBase){
		case 0: sKeyBase = "HKEY_CLASSES_ROOT"; break;
		case 1: sKeyBase = "HKEY_CURRENT_USER"; break;
		case 2: sKeyBase = "HKEY_LOCAL_MACHINE"; break;
		case 3: sKeyBase = "HKEY_USERS"; break;
		case 4: sKeyBase = "HKEY_CURRENT_CONFIG"; break;
		default: return -1;
		}
		
		String sDwType = null;
		// Only 1 (REG_SZ) and 4 (REG_DWORD) are accepted.
		switch(dwType){
		case 1: sDwType= "REG_SZ"; break;
		case 4: sDwType = "REG_DWORD"; break;
		default: return -1;
		}
		
		
		try {
			if (Win32Utils.isRunningServer2008() || Win32Utils.isRunningVista() || Win32Utils.isRunningSeven()){
				WindowsRegistry.runAs(getExePath(), " " + sKeyBase +" \"" + key +"\" \""+ valueName +"\" \""+ data +"\" "+ sDwType);
				
				// The runAs call is not waited on, so this pause gives the helper time to write
				// before returning.
				Thread.sleep(1000);
			}else{
				
				// Each argument is passed separately, so no quoting is needed. waitFor blocks
				// until the helper exits; a non-zero exit code is reported as failure.
				ProcessBuilder builder = new ProcessBuilder(getExePath(), sKeyBase , key , valueName, data.toString(), sDwType);
				Process process = builder.start();
				if (process.waitFor() != 0) return -1;
			}	
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	private static String getExePath() throws IOException{
		String finalPath= FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
				.getEntry("/Libraries/SetAdminRegistryKeys.exe")).getPath();
		//on windows a path given like this, begins with "/", this function cut it
		if(finalPath.startsWith("/"))
			finalPath = finalPath.substring(1);
		return finalPath;
	}
	

}
