/*
 * Writes a Windows registry value by launching a helper executable from the bundle's Libraries
 * folder. The arguments are the root key name, then the quoted subkey, key and data, then the type
 * name. It returns 1 on success and -1 for an unknown root or type, a non-zero exit code or any
 * exception. On Server 2008, Vista and Seven it uses WindowsRegistry.runAs and then waits one
 * second without checking the outcome. On other systems it runs the helper directly and checks its
 * exit code.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class ElevatedWindowsRegistry {
	public static int setKeyValue(int hkey, String subkey, String key, Object data,int type) {
		
		String sHKey=null,sType=null,cmd=null;
		try
		{
			// Root codes 0 to 4 map to the five predefined roots, and any other code returns -1
			// before anything runs.
			switch(hkey)
			{
			case 0:sHKey="HKEY_CLASSES_ROOT";break;
			case 1:sHKey="HKEY_CURRENT_USER";break;
			case 2:sHKey="HKEY_LOCAL_MACHINE";break;
			case 3:sHKey="HKEY_USERS";break;
			case 4:sHKey="HKEY_CURRENT_CONFIG";break;
			default:return -1;
			}
			

			// Only codes 1 (string) and 4 (DWORD) are accepted.
			switch(type)
			{
			case 1:sType="REG_SZ";break;
			case 4:sType="REG_DWORD";break;
			
			default:return -1;
			}
			
			if(WindowsRegistry.isRunningServer2008()|| WindowsRegistry.isRunningVista() || WindowsRegistry.isRunningSeven())
			{
				// Example: hkey 1, subkey a\b, key k, data 5 and type 4 give the arguments
				// HKEY_CURRENT_USER "a\b" "k" "5" REG_DWORD, and data is turned into text with
				// string concatenation.
				WindowsRegistry.runAs(getExePath()," "+sHKey+" "+"\""+subkey +"\" "+"\""+ key+"\" "+"\""+data+"\" "+sType);		
				// Success is returned after this pause, with no exit status observed.
				Thread.sleep(1000);
			}
			else
			{
				// Arguments are joined with spaces and subkey, key and data are quoted. A non-zero
				// exit code is reported as failure.
				cmd=getExePath() +" "+sHKey+" "+"\""+subkey +"\" "+"\""+ key+"\" "+"\""+data+"\" "+sType;
				Process p=Runtime.getRuntime().exec(cmd);
				if (p.waitFor()!=0) return -1;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return 1;

      
	
	}
	private static String getExePath() throws IOException
	{
		String finalPath=null;

		finalPath=FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/SetAdminRegistryKeys.exe")).getPath();

		// Removes the leading slash of a URL path, so a path such as /C:/x becomes C:/x.
		if (finalPath.startsWith("/")) finalPath=finalPath.substring(1); 

		return finalPath;
	}
}
