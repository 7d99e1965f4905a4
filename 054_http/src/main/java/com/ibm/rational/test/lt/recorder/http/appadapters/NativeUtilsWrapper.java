package com.ibm.rational.test.lt.recorder.http.appadapters;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/* wrapper class to call native C functions */
public class NativeUtilsWrapper {
	public static final int REG_SZ = 1;
	public static final int REG_DWORD = 4;
	
		// load the native library from the plugin bundle
		static{
            try{
				// The file URL path of a Windows location looks like "/C:/dir/NativeUtils.dll", so
				// the leading slash is removed to give System.load "C:/dir/NativeUtils.dll".
				String finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.http").getEntry("/BrowserPlugins/NativeUtils.dll")).getPath();
				if(finalPath.startsWith("/")){
					finalPath = finalPath.substring(1);
				}
				// A swallowed IOException leaves the library unloaded, and any native call then
				// throws UnsatisfiedLinkError.
				System.load(finalPath);
            }
			catch(IOException e){}
        }
		
		private final native static int  cputenv(String var, String val);		
		private final native static String getKeyValue(String dirName, String Path, String key);
		private final native static int setKeyValue(String dirStr, String pathStr, String keyName, String newValue, int keyType);  // 1 = REG_SZ, 4 = REG_DWORD
		private final native static int runAS(String shellExecuteString, String arguments);
        
		public synchronized int addToEnv(String name, String value)
		{
			return cputenv(name, value);
		}

    //  Given the supplied RegKey directory and Key, will return the keys value
    public static String getRegistryValue(String dirStr, String pathStr, String keyName)
    {
      return getKeyValue(dirStr, pathStr, keyName);
    }
    
    public static int setRegistryValue(String dirStr, String pathStr, String keyName, String newValue, int keyType)
    {
      return setKeyValue(dirStr, pathStr, keyName, newValue, keyType);
    }
    
    //	Will open application as a different user
	public static int runAs(String shellExecuteString, String arguments){
	  return runAS(shellExecuteString, arguments);
	}
}
