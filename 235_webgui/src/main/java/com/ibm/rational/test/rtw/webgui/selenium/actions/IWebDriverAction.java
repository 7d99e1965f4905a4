/*
 * Extends IAction with access to the WebGuiDriver an action runs against, plus the target element
 * and its bounds, which BaseWebDriverAction keeps in protected fields.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.IAction;

import org.openqa.selenium.WebElement;

public interface IWebDriverAction extends IAction {

	public abstract WebGuiDriver getDriver();

	public abstract void setDriver(WebGuiDriver driver);

	public abstract WebElement getTheElement();

	public abstract void setTheElement(WebElement el);

	public abstract WebGuiElementBounds getTheElementBounds();

	public abstract void setTheElementBounds(WebGuiElementBounds elBounds);
}
