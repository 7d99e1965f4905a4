package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.interactions.Actions;

/**
 * WebDriverRightClick
 */
public class WebDriverRightClick extends BaseWebDriverAction {

	String  xpath = ""; //$NON-NLS-1$
	JavascriptExecutor js = null;
	IActionResult result = null;

	/**
	 * method executeAction to perform the actions
	 * @param input is the primary source of action properties
	 * @return IActionResult is the output for the event with success/failure details set by the function
	 */
	@Override
	public IActionResult executeAction(IActionInput input) {
		// Starts as success per call. The element lookup may replace it with TIMEOUT_WHILE_FIND,
		// and then no click happens.
		result = ActionResult.successResult();
		findElementIfNull(input);
		if (theElement != null) {
			Actions action = new Actions(driver);
			action.contextClick(theElement).build().perform();
		}
		return result;
	}

	/**
	 * method findElementIfNull , finds the element by the xpath stored in the page document
	 * @param input is the input for the event
	 */
	private void findElementIfNull(IActionInput input) {
		if (theElement == null) {
			// A zero implicit wait makes the xpath lookup fail at once instead of waiting for the
			// element.
			driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);
			js = (JavascriptExecutor) driver;
			try {
				// The xpath comes from a property stored on the page's document. It is not taken
				// from the input.
				xpath = (String) js.executeScript("return document.rmotElementXpath"); //$NON-NLS-1$
				switchToTheElementFrame();
				theElement = driver.findElement(By.xpath(xpath));
			} catch (Exception e) {
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			} finally {
				driver.manage().timeouts().implicitlyWait(input.getTimeout(), TimeUnit.MILLISECONDS);
				switchToDefaultContent();
			}
		}
	}
}
