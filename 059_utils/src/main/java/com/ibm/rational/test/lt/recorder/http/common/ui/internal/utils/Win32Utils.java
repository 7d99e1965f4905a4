/*
 * On Windows only, class initialization loads a native DLL whose 32- or 64-bit build matches the
 * JVM. extractImage then calls its ExtractIconExW on an executable path and wraps the returned
 * small icon handle as an SWT Image. If the library failed to load, extractImage returns null;
 * load errors are only logged.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * Loads the native Win32Utils library (32 or 64 bit, matching the JVM)
 * and extracts icons from executables.
 */
public class Win32Utils {

   
	private static boolean loaded = false;
	
	 /**
	  * Checked in order by detectJVM; the first property that is set decides, e.g. "amd64"
	  * contains "64" so gives 64, "x86" gives 32.
	  */
	 private static final String[] keys = { 
	     "sun.arch.data.model",
	     "com.ibm.vm.bitmode",
	     "os.arch"  // amd64 ...               
	     };
	
	static {
		if (Platform.getOS().equalsIgnoreCase("win32")) {
			try {
				String finalPath = null;
					if(detectJVM()==64){
						finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.http.common.ui").getEntry("/Libraries/Win32Utils64.dll")).getPath();                
					}else{
						finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.http.common.ui").getEntry("/Libraries/Win32Utils.dll")).getPath();
					}
	            // URL paths on Windows look like "/C:/...", drop the leading slash
	            if (finalPath.startsWith("/")) {
	                finalPath = finalPath.substring(1);
	            }
	            System.load(finalPath);
	            // Set only after System.load succeeds, so any failure above leaves extractImage
	            // returning null.
	            loaded = true;
	        } catch(UnsatisfiedLinkError ule){
	        	RecorderHttpCommonUiPlugin.getDefault().logError(ule);
	        } catch (Exception e) {
	        	RecorderHttpCommonUiPlugin.getDefault().logError(e);
	        }
		}
	}

	
	public static Image extractImage(String executablePath){
		if (!loaded)
			return null;
		
		// Asks for one extra slot, left as 0, so the path ends in a NUL char as the wide-string
		// API expects, e.g. "C:\a.exe" gives 9 chars.
		char[] chars = getChars(executablePath, true);
				
		int l = chars.length;
		if ((l == 0) || ((l > 0) && (chars[l-1] != 0))) {
			char[] newChars = new char[l + 1];
			System.arraycopy(chars, 0, newChars, 0, l);
			chars = newChars;
		}
		
		int nIconIndex = 0;
		// One-element arrays serve as out parameters filled by the native call; 0 means no icon
		// was found.
		long[] phiconSmall = new long[1];
		long[] phiconLarge = new long[1];
		ExtractIconExW(chars, nIconIndex, phiconLarge, phiconSmall, 1);
		
		// Only the small icon is used; wrapping the large one lets dispose() free its handle.
		if (phiconLarge[0] != 0) {
			Image large = detectJVM() == 64 ? Swt64Image.create(null, 1, phiconLarge[0]) : Swt32Image.create(null, 1, phiconLarge[0]);
			if (large != null) {
				large.dispose();
			}
		}
		
		if (phiconSmall[0] != 0){
			if(detectJVM()==64){
				return Swt64Image.create(null, 1, phiconSmall[0]);
			}
			else{
				return Swt32Image.create(null, 1, phiconSmall[0]);
			}
		}
			
		return null;	
	}
	
	
	private static char[] getChars (String string, boolean nullTerminate) {
		int length = string.length ();
		char[] result = new char[length + (nullTerminate ? 1 : 0)];
		string.getChars (0, length, result, 0);
		return result;
	}
	
	private static final native int ExtractIconExW(char[] fileName, int iconIndex,long[] largeIcons, long[] smallIcons, int iconCount);
	
	
	 /**
	  * Falls back to 32 when none of the keys is set.
	  */
	 public static int detectJVM(){
		 for (String key : keys) {
	      String value = System.getProperty(key);
	      if (value != null)
	        return value.indexOf("64") >= 0 ? 64 : 32;    
	    }
	    return 32;
	 }


   
}
