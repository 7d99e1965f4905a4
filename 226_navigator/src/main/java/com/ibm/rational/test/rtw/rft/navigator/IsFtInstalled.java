/*
 * Decides whether the product is installed by reading an install directory from an environment
 * variable and checking that it is a directory holding the expected jar. It also decides whether
 * the product's client plugin is present in this platform. Both answers are cached in static
 * fields and are not re-evaluated once set.
 */
package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.rtw.rft.navigator.action.Messages;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class IsFtInstalled {
	
	 private static Boolean isFtInstalled;
	 static final String RFT_INSTALL_DIR = Messages.FT_INSTALL_DIR;
	 static final String FT_JAR = Messages.FT_JAR;
	 static final String  FT_PLUGIN_ID = "com.ibm.rational.test.ft.clientbase";
	 private static Boolean isFtShellShared;

	 public static boolean isFtInstalled() {
		 
		 if (isFtInstalled != null) {
			 return isFtInstalled.booleanValue();
		 }
		 
		 if (isFtInstalled == null) {
			 String ftInstallDir = System.getenv(RFT_INSTALL_DIR);
			 
			// An unset or empty variable counts as not installed, without touching the file
			// system.
			if (ftInstallDir == null || ftInstallDir.isEmpty())
			{
				isFtInstalled =  Boolean.valueOf (false);
			} else {
				File insDir = new File (ftInstallDir);
				File rational_ft_jar = new File (insDir, FT_JAR);
				if (insDir.exists() && insDir.isDirectory() && rational_ft_jar.exists())
				{
					isFtInstalled = Boolean.valueOf (true);
				} else {
					isFtInstalled =  Boolean.valueOf(false);
				}
			}
		 }
		 return isFtInstalled.booleanValue();
	   }
	  
	 public static final boolean isFtShellShared() {
		  
		  if(isFtShellShared != null) {
			  return isFtShellShared.booleanValue();
		  }
		  
		  // The bundle lookup runs only when installed; otherwise the shared answer is false.
		  if (isFtInstalled())
		  {
	            Bundle b = Platform.getBundle(FT_PLUGIN_ID);
	            isFtShellShared = Boolean.valueOf (b != null);
		  } else {
	            isFtShellShared = Boolean.valueOf (false);
		  }
	        
	        return isFtShellShared.booleanValue();
	    }
}
