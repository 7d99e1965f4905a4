/*
 * Moves WebDriver focus to another browser window. A handle given to the constructor is used
 * directly. Otherwise an explicit window-handle property wins. Failing that, open windows are
 * scored against the expected URL and title. With neither URL nor title, focus returns to the main
 * window and its title becomes the new step description. A close flag on the driver links
 * consecutive switches: a switch first closes the current window if the previous switch set the
 * flag, then sets the flag from the "close" property.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.selenium.msg.Messages;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.openqa.selenium.NoSuchWindowException;

public class WebDriverSwitchWindow extends BaseWebDriverAction {
	/**
	 * When this fixed target is set, step properties are ignored and no match check is made.
	 */
	private  String handle = null;

	/**
	 * An empty title is read up to MAX_RETRY times, sleeping INTERVAL/100 = 5 ms after each empty
	 * read, so a window waits at most about 25 ms.
	 */
	private static final int MAX_RETRY = 5;
	private static final int INTERVAL = 500;
	
	public WebDriverSwitchWindow() {
		super();
	}

	public WebDriverSwitchWindow(String handle) {
		super();
		this.handle = handle;
	}

	@Override
	public IActionResult executeAction(IActionInput event) {
		IActionResult result = null;
		if( handle == null ){
			result = switchToWindow(event);
		}else{
			switchToWindow(handle);
			result = ActionResult.successResult();
		}
		return result;
	}

	/**
	 * Verify if the current title matches the expected title used as a regular expression
	 * @param expectedTitle expected title (regular expression)
	 * @param currentTitle current title
	 * @return true if the currentTitle matches the expected title 
	 */
	public boolean match (String expectedTitle, Object currentTitle) {
		
		boolean match =false;

		// No need to continue the comparison of the title if one of title is null
		if(expectedTitle != null && currentTitle != null)
		{
			// Pattern.matches requires the whole title to match. For example, "Home.*" matches
			// "Home - Site", but "Home" does not.
			match = Pattern.matches(expectedTitle, (CharSequence)currentTitle);
		}

		return match;
	}
	
	

	private IActionResult switchToWindow(IActionInput event) {
		IActionResult result = null;
		try{
			ClientTracer.trace("Switch to window, start");
			// The close happens before the new properties are read, so the flag from the previous
			// switch applies to the window being left now.
			if(driver.isCloseCurrentWindowDuringNextSwitch()){
				IWebDriverAction action = new WebDriverCloseBrowser();
				action.setDriver(driver);
				action.execute(event);
			}
			String bwhandle = event.getActionProperties().get("browserwindowhandle");
			String close = event.getActionProperties().get("close");
			// The flag takes effect at the next switch. A missing "close" property parses as
			// false.
			driver.setCloseCurrentWindowDuringNextSwitch(Boolean.parseBoolean(close));
			if (bwhandle != null) {
				switchToWindow(bwhandle);
				result = ActionResult.successResult();
			} else {
				String burl = event.getActionProperties().get("url/IWC/GrmPm@Web");
				String btitle = event.getActionProperties().get("browsertitle");
				ClientTracer.debug("Properties, Title : {0}, URL : {1}", btitle, burl);
				if (burl != null || btitle != null) {
					
					ClientTracer.debug("Scanning windows");
					Iterator<String> whandles = driver.getWindowHandles()
							.iterator();
					boolean found = false;
					// A window wins on URL only when its score beats the best so far. A score of
					// 100 ends the scan early.
					int bestUrlScore = 0;

					// Starting from the main window means focus ends up there when no window is
					// chosen.
					String windowHandle = driver.getMainWindowHandle();

					String currWindow = null;
					try {
						currWindow = driver.getWindowHandle();
					}catch(NoSuchWindowException nswe) {
						ClientTracer.exception(nswe);
					}
					while (whandles.hasNext()) {
						try {
							String handle = whandles.next();
							// The current window is skipped here and checked only if no other
							// window matches, so another matching window is preferred over staying
							// put.
							if (currWindow != null && currWindow.equals(handle)) { // Skip current
								continue;
							}
							switchToWindow(handle);
							String title = driver.getTitle();
							String url = driver.getCurrentUrl();
							boolean isTitleEmpty = true;
							for(int attempt = 0; attempt<MAX_RETRY && isTitleEmpty;attempt++) {
								title = driver.getTitle();
								ClientTracer.debug("For loop Current window Title : {0}, URL : {1}", title, url);
								isTitleEmpty = (title==null || title.trim().equals(""));
								if (isTitleEmpty) {
									Thread.sleep(INTERVAL/100);
								}
							}
							int urlScore = new URLUtils().getUrlMatchScore(burl, url);
							ClientTracer.debug("Current window Title : {0}, URL : {1}, matching score : {2}", title, url, urlScore);

							// The title property may also be a regular expression
							if ((burl == null || burl.isEmpty() || burl.equals(url) || urlScore > bestUrlScore)
									&& (btitle == null || btitle.isEmpty() || btitle
									.equals(title) || match(btitle, (CharSequence)title))) {
								
								found = true;
								result = ActionResult.successResult();
								if( (burl == null || burl.isEmpty())
										&& (btitle != null && ! btitle.isEmpty()
										&& btitle.equals(title)) ){
									// No url provided, assuming title is sufficient
									windowHandle = handle;
									break;
								}else if( urlScore > bestUrlScore ){
									windowHandle = handle;
									bestUrlScore = urlScore;
									if( bestUrlScore == 100 ){
										// Best case !
										break;
									}
								}

							} // title and url match
						}catch(Exception e) {
							// An error on one window is traced and the scan goes on to the next,
							// for example when the window closed mid-scan.
							ClientTracer.exception(e);
						}
					}
					if( !found ){
						try{
							// Check the current window, which was skipped above
							switchToWindow(currWindow);
							String title = driver.getTitle();
							String url = driver.getCurrentUrl();
							int urlScore = new URLUtils().getUrlMatchScore(burl, url);
							ClientTracer.debug("Current window Title : {0}, URL : {1}, matching score : {2}", title, url, urlScore);
							if( (burl==null || burl.isEmpty() || burl.equals(url) || urlScore > bestUrlScore) 
									&& (btitle==null || btitle.isEmpty() || btitle.equals(title) || match(btitle, (CharSequence)title))){
								found = true;
								result = ActionResult.successResult();
								if( ((burl == null || burl.isEmpty()) && (btitle!=null && !btitle.isEmpty() && btitle.equals(title)))  ){
									// No url provided, assuming title is sufficient
									windowHandle = handle;
								}else if( urlScore > bestUrlScore ){
									windowHandle = handle;
									bestUrlScore = urlScore;
								}
							}
						}catch(Exception e) {
							ClientTracer.exception(e);
						}
					}
					// Focus ends on the chosen window, or on the main window if none was chosen.
					// No switch is made when focus is already there.
					if (!driver.getWindowHandle().equals(windowHandle)) {
						switchToWindow(windowHandle);
					}

					if (!found) {
						ClientTracer
								.debug("Window not found, switching to main window");

						result = ActionResult
								.failure()
								.message(StatusMessage.FAIL_WINDOW_SWITCH, btitle)
								.result();
						// After a failed search the close flag is cleared, so the next switch does
						// not close the current window.
						driver.setCloseCurrentWindowDuringNextSwitch(false);
					}
				} else {
					// No props, switch to main window
					switchToWindow(driver.getMainWindowHandle());
					String title = driver.getTitle();
					ClientTracer.trace("Title = {0}", title);
					String stepDesc = null;
					if( title !=null && !title.isEmpty() ){
						// The title is XML-escaped before it goes into the step description.
						title = XmlUtils.escapeXmlString(title);
						stepDesc = Messages.getFormattedString("WINDOW_TITLE", title); 
					}else{
						stepDesc = Messages.getString("WINDOW_NO_TITLE");
					}
					result = ActionResult.success().addResultObject("UPDATE_STEP_DESCRIPTION", stepDesc).result();
				}
			}
		}catch(Exception e) {
			// On any error the result is ERROR, focus goes back to the main window and the close
			// flag is cleared.
			ClientTracer.exception(e);
			result = ActionResult.error().message(StatusMessage.ERROR_WINDOW_SWITCH).result();
			switchToWindow(driver.getMainWindowHandle());
			driver.setCloseCurrentWindowDuringNextSwitch(false);
		}
		return result;
	}

	

	/**
	 * A null handle is only traced as "-" and focus stays where it is.
	 */
	private void switchToWindow(String toHandle) {
		if( toHandle != null ){
			driver.switchTo().window(toHandle);
			ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW", toHandle );
		}else{
			ClientTracer.debug("CRRTWW0162I_SWITCH_WINDOW", "-" );
		}
	}

	

	
	
	
}
