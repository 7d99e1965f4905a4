/*
 * Launches Internet Explorer for recording with the startup URL as its only argument, leaving
 * environment and working directory at their defaults. browserAlreadyRunning, which the base
 * initialize calls before setting the launch settings, lists processes with tasklist on Windows or
 * ps -e on Linux and looks for the iexplore process name.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.IEUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * Microsoft's Internet Explorer client delegate.
 *
 */
public class IEClientDelegate extends BrowserClientDelegate {
	public static final String ID =  RecorderHttpCommonUiPlugin.IE_CLIENT_ID;

	@Override
	protected boolean browserAlreadyRunning() {
		String currentOS = Platform.getOS();
		try {
			Process p = null;
			if (currentOS.equals(Platform.OS_WIN32)) {
				// list the iexplore.exe processes of the current user
				String userName = System.getenv("USERNAME"); //$NON-NLS-1$
				String domainName = System.getenv("USERDOMAIN"); //$NON-NLS-1$
				// Without USERNAME the unfiltered tasklist runs, so an iexplore process of any
				// user counts.
				if (userName!=null) {
				    if (domainName!=null) {
						String s = "tasklist.exe /fi \"imagename eq iexplore.exe\" /fi \"username eq " + domainName+"\\"+userName+"\""; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$   //$NON-NLS-4$
						p = Runtime.getRuntime().exec(s);
				    }
				    else {
						String s = "tasklist.exe /fi \"imagename eq iexplore.exe\" /fi \"username eq " + userName+"\""; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$   //$NON-NLS-4$
						p = Runtime.getRuntime().exec(s);
				    }
				}
				else {
				    p = Runtime.getRuntime().exec("tasklist.exe"); //$NON-NLS-1$
				}
			} 
			else if(currentOS.equals(Platform.OS_LINUX)) {
				p=Runtime.getRuntime().exec("ps -e");
			}
			else {
				// Other systems, Mac OS X included, are reported as not running.
				return false; // don't know
			}
			
			InputStream procOutput = p.getInputStream();
			try (BufferedReader input = new BufferedReader(new InputStreamReader(procOutput))) {
			
			String line;
			String[] rets;
			while ((line = input.readLine()) != null){
				// Splits on single spaces, so runs of spaces give empty tokens; the name is the
				// first token on Windows and the last on Linux, where ps -e ends each line with
				// the command.
				rets = line.split(" "); //$NON-NLS-1$
				
				if(rets.length > 1) {
					String name; 
					if(Platform.OS_LINUX.equalsIgnoreCase(currentOS)) {
						name=rets[rets.length-1];
					}
					else {
						name=rets[0];
					}
					
					// getProcessName gives iexplore on Linux and iexplore.exe otherwise, compared
					// ignoring case.
					if(getProcessName().equalsIgnoreCase(name)) {
						return true;
					}
				}
			}
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected File getDefaultProgramPath() {
		return new File(IEUtil.getApplicationPath());
	}

	@Override
	protected List<String> getDefaultArguments() {
		List<String> args = new ArrayList<String>();
		// startupURL is already set here, because the base initialize computes it before calling
		// getDefaultArguments.
		args.add(super.startupURL);
		return args;
	}

	@Override
	protected Map<String, String> getDefaultEnvironment() {
		// default environment
		return null;
	}

	@Override
	protected File getDefaultWorkingDir() {
		// default working dir
		return null;
	}
	
	/**
	 * @return the name of the running process.
	 */
	private String getProcessName() {
		if(Platform.OS_LINUX.equalsIgnoreCase(Platform.getOS())) {
			return "iexplore";
		}
		//WIN32
		return "iexplore.exe";
	}
}
