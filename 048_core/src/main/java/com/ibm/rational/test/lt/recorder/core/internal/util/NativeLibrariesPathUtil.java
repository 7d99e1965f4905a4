/*
 * Resolves file-system paths of native files shipped in the bundle's Libraries folder, choosing by
 * the running OS. The core library is a DLL on win32 and a shared object on linux, and any other
 * OS is logged and rejected with a RuntimeException. The waitfor path is resolved only on win32
 * and is null elsewhere. An IOException while locating a file is logged and rethrown wrapped in a
 * RuntimeException.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class NativeLibrariesPathUtil {

	public static String getRecorderCoreLibraryPath()
	{
		String finalPath=null,osName;
		osName = Platform.getOS();
		try 
		{
			if(osName.equalsIgnoreCase("win32"))
			{
				
				finalPath=FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/RecorderCore.dll")).getPath();
				// Removes the leading slash of the URL path, so /C:/x becomes C:/x.
				if (finalPath.startsWith("/")) finalPath=finalPath.substring(1); 
				
			
			}
			else
			if(osName.equalsIgnoreCase("linux"))
			{

				// The Linux path keeps its leading slash because it is an absolute path.
				finalPath=FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/libRecorderCore.so")).getPath();
				
	
			}
			else
			{
				RecorderLog.logError("Unsupported platform: "+ osName);
				throw new RuntimeException("Unsupported platform: "+ osName);
				
			}
		} 
		catch (IOException e) 
		{
			RecorderLog.logError(e);
			throw new RuntimeException(e);
		}
			
			return finalPath;
	}
	public static String getRecorderCoreWaitForPath()
	{
		String finalPath=null,osName;
		osName = Platform.getOS();
		try 
		{
			// Any OS other than win32 skips this block, so the method returns null without an
			// error.
			if(osName.equalsIgnoreCase("win32"))
			{
				
				finalPath=FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/waitfor.exe")).getPath();
				if (finalPath.startsWith("/")) finalPath=finalPath.substring(1); 
			
			}

		} 
		catch (IOException e) 
		{
			RecorderLog.logError(e);
			throw new RuntimeException(e);
		}
			
			return finalPath;
	}
}
