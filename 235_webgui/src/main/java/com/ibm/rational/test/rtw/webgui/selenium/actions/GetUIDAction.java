/*
 * Builds a one-line description of the test run and returns it as the "UID" result object: the
 * browser with mode, version and bitness, or the mobile device, then the host OS, host name and
 * address, then the input's UID. The string is built on the first execute and cached in
 * testRunUid, so later calls return it unchanged whatever input they get. A driver error while
 * reading browser details becomes a failure result through handleException, and the UID is still
 * attached to that result.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.lt.core.moeb.OperatingSystem;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class GetUIDAction extends BaseWebDriverAction {

	private String testRunUid;
	
	public GetUIDAction() {
	}
	
	/**
	 * Overrides execute directly, so the base class's null-driver check does not apply; a null
	 * driver is taken as a mobile run.
	 */
	@Override
	public IActionResult execute(IActionInput input) {
		
		IActionResult result = null;
		StringBuilder sb = null;
		
		if (testRunUid == null) {
			
			sb = new StringBuilder();
			BrowserInfo binfo = input.getBrowserInfo();
			if (binfo != null) {
				sb.append(binfo.toString());
			} 
			else {
				// Without BrowserInfo the selection string is used; with no driver only the part
				// before '(' is kept, so "MyBrowser(Emulator:emu1)" gives "MyBrowser".
				String browName = input.get("RTW_WebUI_Browser_Selection");
				if((this.driver == null) && (browName.contains("("))) {
					browName = browName.split("\\(")[0];
				}

				sb.append(browName);
			}			
			
			if (this.driver != null) {
				
				String browserversion=null;
				String browserBitness = null;
				boolean bitnessShown = false;
				
				try {
					String mode = this.driver.getExtraParams();
					if (mode != null && (!mode.trim().equals(""))) {
						sb.append(" [");
						sb.append(mode);
						sb.append("]");
					}
					
					browserBitness = this.driver.getBrowserBitness();
					browserversion= this.driver.getBrowserVersion(); 
					if(browserversion!=null) {
						sb.append(" (v");
						sb.append(browserversion);
					}
					
				} catch (Exception e) {
					result = handleException(e);
				}
				
				// Bitness is shown only for the four browser names listed, compared ignoring case;
				// with no version it opens the parenthesis itself.
				if(browserBitness != null){
					if((binfo!=null)) {
						if((binfo.toString().equalsIgnoreCase("chrome"))||(binfo.toString().equalsIgnoreCase("firefox")) 
								||(binfo.toString().equalsIgnoreCase("safari")) ||(binfo.toString().equalsIgnoreCase("Microsoft Edge"))) {
							bitnessShown = true;
							if(browserversion==null) {
								sb.append(" (" +browserBitness);
							}else {
								sb.append(", " + browserBitness); 
							}
						}
					}
				}
				// Closes the parenthesis opened by the version or bitness; version "1.2" with
				// bitness "64" gives " (v1.2, 64), ".
				if(browserversion!=null || bitnessShown) {
					sb.append("), "); 
				}
				
				
			}
			else {
			    	// mobile code
				String deviceDetails = input.get("RTW_WebUI_Browser_Selection");
				// For "MyBrowser(Emulator:emu1)" the final ')' is dropped and the text after '('
				// is bracketed, giving " [Emulator:emu1]".
				if(deviceDetails.contains("(")) {
					deviceDetails = deviceDetails.substring(0, deviceDetails.length() - 1);
					deviceDetails = " [" + (deviceDetails.split("\\(")[1]) + "]";
					sb.append(deviceDetails);
				}
				sb.append(", "); 
			}
			sb.append(getHostInfo());
			String uid = input.getUidInfo();
			if (uid != null) {
				sb.append(", ");
				sb.append(uid);
			}
			testRunUid = sb.toString();
		}
		
		if (result == null) {
			result = ActionResult.success().addResultObject("UID", testRunUid).result();
		}
		else {
			// The result came from handleException; the UID is added to it rather than replacing
			// it.
			result.addResultObject("UID", testRunUid);
		}

		return result;
	}

	/**
	 * Linux adds the PRETTY_NAME from the release files, Mac adds the version read from system
	 * defaults, and any other OS is named by OperatingSystem.getCurrentName when that is not null.
	 * If the local host can't be resolved, the text ends with the trailing ", ".
	 */
	private String getHostInfo() {
		
		String info = System.getProperty("os.name");
		if (info != null && info.contains("nux")) {
			String linuxOSDetails = getLinuxDescription();
			if(linuxOSDetails != null && !linuxOSDetails.isEmpty()) {
				info += " (" + linuxOSDetails + ")";
			}
		} else if (info != null && info.contains("Mac")) {
			String macOSDetails = getMacDescription();
			if(macOSDetails != null && !macOSDetails.isEmpty()) {
				info += " (" + macOSDetails + ")";
			}
		} else {
			String windowsInfo = getWindowsVersion();
			info = windowsInfo != null ? windowsInfo : info;
		}
		info += ", ";
		try {
			InetAddress localhost = InetAddress.getLocalHost();
			info += localhost.getHostName() + " (" +  localhost.getHostAddress() + ")";
		} catch (UnknownHostException e) {
			
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}

		return info;
	}
	
	public static String getWindowsVersion() {
		return OperatingSystem.getCurrentName();
	}

	/**
	 * Runs a shell command and keeps the last output line, trimmed; returns null if the command
	 * fails or prints nothing.
	 */
	private String getMacDescription() {
	
		String inLine = "";
		String osDistro = null;
		BufferedReader bri = null;
		
		String[] cmd = new String[] { "/bin/sh", "-c", "defaults read loginwindow SystemVersionStampAsString"};
		Process proc = null;
    try {
        proc = Runtime.getRuntime().exec(cmd);
        bri = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        while ((inLine = bri.readLine()) != null) {
            osDistro = inLine.trim();
        }
  
    } catch (IOException e) {
    	
    } finally {
			// The error stream is closed and the process destroyed whether or not reading
			// succeeded.
			if (proc != null) {
				try {
					proc.getErrorStream().close();
				} catch (IOException e) {
				}
				proc.destroy();
			}
			if (bri != null) {
				try {
					bri.close();
				} catch (IOException e) {
				}
			}
    	
    }

		return osDistro;	
	}
	
	/**
	 * Returns the first PRETTY_NAME line with the key and quotes removed, so PRETTY_NAME="My OS 1"
	 * gives My OS 1; null if no such line is found.
	 */
	private String getLinuxDescription() {
		
		String inLine = "";
		String osDistro = null;
		BufferedReader bri = null;
		
		String[] cmd = new String[] { "/bin/sh", "-c", "cat /etc/*-release"};
		Process proc = null;
    try {
        proc = Runtime.getRuntime().exec(cmd);
        bri = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        String compStr = "PRETTY_NAME=";
        while ((inLine = bri.readLine()) != null) {
            if (inLine.contains(compStr)) {
                osDistro = inLine.substring(compStr.length()).trim().replace("\"", "");
                break;
            }
        }
    } catch (IOException e) {
    	
    } finally {
			if (proc != null) {
				try {
					proc.getErrorStream().close();
				} catch (IOException e) {
				}
				proc.destroy();
			}
			if (bri != null) {
				try {
					bri.close();
				} catch (IOException e) {
				}
			}
    	
    }
		
		return osDistro;	
	}
	
}
