/*
 * Publishes five fixed browser ids, each ending in "@DebugBrowserProvider", and answers questions
 * about them: whether an id belongs here, which ids suit an application on the current host OS,
 * and the display name, image, status level, status message and status-specific name of each.
 * getBrowserFor runs every id through isBrowserFor, so the OS rules live in one place. The other
 * lookups are separate chains of equals tests that return null for an unknown id. The constructor
 * and the two status lookups print a trace line to standard output.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserProvider;

import java.util.ArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

public class DebugBrowserProvider implements IBrowserProvider
{
	private final static String CHROME = "Chrome@DebugBrowserProvider";
	private final static String FIREFOX = "FF@DebugBrowserProvider";
	private final static String IE = "IE@DebugBrowserProvider";
	private final static String IE64 = "IE64@DebugBrowserProvider";
	private final static String SAFARI = "Safari@DebugBrowserProvider";

	/**
	 * Order here is the order of the array getBrowserFor returns, since it filters this list
	 * without sorting.
	 */
	private final static String[] all = { CHROME, FIREFOX, IE, IE64, SAFARI };

	public DebugBrowserProvider()
	{
		System.out.println("[" + getClass().getSimpleName() + "] CONTRUCTOR");
	}

	/**
	 * Exact, case-sensitive match against the five ids; a null id gives false because equals is
	 * called on the constants.
	 */
	public boolean isBrowserId(String id)
	{
		for (String bid : all)
			if (bid.equals(id))
				return true;
		return false;
	}

	/**
	 * Keeps the ids that isBrowserFor accepts, in declaration order; the result is an empty array,
	 * never null, when none match, for example for a null application.
	 */
	public String[] getBrowserFor(Application app)
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (String bid : all)
			if (isBrowserFor(app, bid))
				ids.add(bid);
		return ids.toArray(new String[0]);
	}

	/**
	 * Only a non-null application whose OS is WEBUI can match. Worked cases: on win32 with arch
	 * x86_64 the accepted ids are Chrome, FF, IE and IE64; on 32-bit Windows IE64 is dropped; on
	 * macosx only Safari is accepted; on any other OS only FF is.
	 */
	public boolean isBrowserFor(Application app, String browser_id)
	{
		if (app != null)
			if (app.getOperatingSystem() == ApplicationOS.WEBUI)
			{
				String curr = Platform.getOS();
				if (Platform.OS_WIN32.equals(curr))
				{
					if (CHROME.equals(browser_id))
						return true;
					if (FIREFOX.equals(browser_id))
						return true;
					if (IE.equals(browser_id))
						return true;
					
					String arch = Platform.getOSArch();
					// Either 64-bit arch constant enables IE64, while the other Windows ids match
					// whatever the arch.
					if (Platform.ARCH_IA64.equals(arch) || Platform.ARCH_X86_64.equals(arch))
						if (IE64.equals(browser_id))
							return true;
				}
				else if (Platform.OS_MACOSX.equals(curr))
				{
					if (SAFARI.equals(browser_id))
						return true;
				}
				else
				{
					if (FIREFOX.equals(browser_id))
						return true;
				}
			}
		return false;
	}

	public String getBrowserTranslatedName(String browser_id)
	{
		if (CHROME.equals(browser_id))
			return "Chrome (debug)";
		if (FIREFOX.equals(browser_id))
			return "Firefox (debug)";
		if (IE.equals(browser_id))
			return "Internet Explorer (debug)";
		if (IE64.equals(browser_id))
			return "Internet Explorer 64bits (debug)";
		if (SAFARI.equals(browser_id))
			return "Safari (debug)";
		return null;
	}

	public Image getBrowserImage(String browser_id)
	{
		if (CHROME.equals(browser_id))
			return IMG.GetWithOverlay("obj16/webui_16.png", "ovr/ovr_apply_16.gif", ImageUtils.OVR.BTM_LEFT);
		if (FIREFOX.equals(browser_id))
			return IMG.GetWithOverlay("obj16/group_obj.gif", "ovr/ovr_apply_16.gif", ImageUtils.OVR.BTM_LEFT);
		if (IE.equals(browser_id))
			return IMG.GetWithOverlay("obj16/group_obj.gif", "ovr/ovr_apply_16.gif", ImageUtils.OVR.BTM_LEFT);
		// IE64 has no image, so it gets null, just like an unknown id.
		if (IE64.equals(browser_id))
			return null;
		if (SAFARI.equals(browser_id))
			return IMG.GetWithOverlay("obj16/ios_16.gif", "ovr/ovr_apply_16.gif", ImageUtils.OVR.BTM_LEFT);
		return null;
	}

	/**
	 * Chrome and FF are Ok, IE is Warning, and IE64 and Safari are Error; unknown ids give null.
	 */
	public StatusLevel getBrowserStatusLevel(String browser_id)
	{	
		System.out.println("[" + getClass().getSimpleName() + "] getBrowserStatusLevel("+browser_id+")");
		
		if (CHROME.equals(browser_id))
			return StatusLevel.Ok;
		if (FIREFOX.equals(browser_id))
			return StatusLevel.Ok;
		if (IE.equals(browser_id))
			return StatusLevel.Warning;
		if (IE64.equals(browser_id))
			return StatusLevel.Error;
		if (SAFARI.equals(browser_id))
			return StatusLevel.Error;
		return null;
	}

	/**
	 * Null for the two Ok browsers, so a message exists only for ids whose level is Warning or
	 * Error.
	 */
	public String getBrowserStatusTranslatedMessage(String browser_id)
	{
		System.out.println("[" + getClass().getSimpleName() + "] getBrowserStatusTranslatedMessage("+browser_id+")");
		
		if (CHROME.equals(browser_id))
			return null;
		if (FIREFOX.equals(browser_id))
			return null;
		if (IE.equals(browser_id))
			return "Don\'t use this browser please";
		if (IE64.equals(browser_id))
			return "NEVER use this browser please. Let\'s me try a longer message text length to be sure that text is wrapped and all message could be read by end-user.";
		if (SAFARI.equals(browser_id))
			return "You\'re not using the right platform";
		return null;
	}

	/**
	 * Follows the same split as the status level: null for the Ok ids and a suffixed name for the
	 * others.
	 */
	public String getBrowserTranslatedNameForCurrentStatus(String browser_id)
	{
		if (CHROME.equals(browser_id))
			return null;
		if (FIREFOX.equals(browser_id))
			return null;
		if (IE.equals(browser_id))
			return "Internet Explorer (debug) - !!!!";
		if (IE64.equals(browser_id))
			return "Internet Explorer 64bits (debug) - not sure";
		if (SAFARI.equals(browser_id))
			return "Safari (debug) - ERROR";
		return null;
	}
}
