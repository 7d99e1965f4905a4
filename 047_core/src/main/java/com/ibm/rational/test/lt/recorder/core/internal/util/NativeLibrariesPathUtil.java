/*
 * Resolves file system paths of native libraries and helper executables shipped under the
 * Libraries folder of the recorder core bundle. Each lookup converts the bundle entry to a file
 * URL with FileLocator, which may extract the entry to disk, and returns that URL's path. Library
 * names get an OS-specific prefix and suffix, and the JVM's bitness picks between the 32-bit and
 * 64-bit builds.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.util.Win32Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class used to retrieve paths of native libraries packaged with the bundle
 *
 */
public class NativeLibrariesPathUtil {


	/**
	 * This function fetches the libraries depending on the JVM arch (32 or 64)
	 * 
	 */	 
	public static String getRecorderCoreLibPathFromJVMArch(){
		// Any value other than 64 selects the 32-bit library.
		if (Win32Utils.detectJVM()== 64)
			return getRecorderCoreLibrary64Path();
		
		return getRecorderCoreLibrary32Path();
	}
	
	public static String getRecorderCoreLibrary32Path(){
		return getRecorderCoreLibraryXXPath("RecorderCore");
	}
	public static String getRecorderCoreLibrary64Path(){
		return getRecorderCoreLibraryXXPath("RecorderCore64");
	}

	/**
	 * Maps a base name to the platform file name: RecorderCore becomes RecorderCore.dll on
	 * Windows, libRecorderCore.so on Linux and libRecorderCore.dylib on macOS. An unsupported OS
	 * or an IOException is logged and then rethrown as a RuntimeException.
	 */
	private static String getRecorderCoreLibraryXXPath(String entry){
		//returns the correct library Name
		String osName = Platform.getOS(); 
		
		try {	
			if (osName.equalsIgnoreCase(Platform.OS_WIN32))
			{	
				String finalPath= FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
						.getEntry("/Libraries/"+ entry + ".dll")).getPath();
				//on windows a path given like this, begins with "/", this function cut it
				if(finalPath.startsWith("/"))
					finalPath = finalPath.substring(1);
				return finalPath;
			}
			else if (osName.equalsIgnoreCase(Platform.OS_LINUX))
			{
				return FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
						.getEntry("/Libraries/lib"+ entry +".so")).getPath();
			}
			else if (osName.equalsIgnoreCase(Platform.OS_MACOSX))
			{
				return FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
						.getEntry("/Libraries/lib"+ entry +".dylib")).getPath();
			}
			else
			{
				RecorderLog.logError("Unsupported platform: " + osName);
				throw new RuntimeException("Unsupported platform: " + osName);
			}
		} catch (IOException e) {
			RecorderLog.logError(e);
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Only Windows yields a path; on any other OS the method returns null.
	 */
	public static String getWaitForPathFromBinary(File exeFile) throws IOException{
		String finalPath= null;
		String osName = Platform.getOS(); 
		
		if (osName.equalsIgnoreCase(Platform.OS_WIN32)){
			// The 64-bit helper is chosen only when the OS is 64-bit and none of the three version
			// checks matches; otherwise waitfor.exe is used.
			if (Win32Utils.isOs64Bit() && !Win32Utils.isRunningServer2003() && !Win32Utils.isRunningXP() && !Win32Utils.isRunningHeightOne()){
				finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
						.getEntry("/Libraries/waitfor64.exe")).getPath();
			}else{
				finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
						.getEntry("/Libraries/waitfor.exe")).getPath();
			}
			//on windows a path given like this, begins with "/", this function cut it
			if(finalPath.startsWith("/"))
				finalPath = finalPath.substring(1);
			return finalPath;
		}
		
		if (finalPath == null && osName.equalsIgnoreCase(Platform.OS_WIN32))
			throw new FileNotFoundException();
		
		return finalPath;
	}
}
