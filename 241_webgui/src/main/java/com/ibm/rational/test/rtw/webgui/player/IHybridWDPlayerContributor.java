/*
 * Declares a deprecated web player contract whose implementer keeps a WebGuiDriver, a current
 * WebElement and a start event, each set and read by callers.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.ibm.rational.test.rtw.webgui.playback.IWebPlayer;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;

import org.openqa.selenium.WebElement;

@Deprecated
public interface IHybridWDPlayerContributor extends IWebPlayer {
	public void setWebDriver(WebGuiDriver wd);
	public WebGuiDriver getWebDriver();
	public WebElement getCurrentElement();
	public void setCurrentElement(WebElement currentElement);
	public void setStartEvent(IWebPlayerEvent startElement);
}
