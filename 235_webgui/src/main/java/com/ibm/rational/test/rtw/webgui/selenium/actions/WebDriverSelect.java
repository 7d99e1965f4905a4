/*
 * Selects an option in a select box for one playback step. It reads the target element's XPath
 * from a page-side variable through JavaScript, enters the frame that holds the element, finds it,
 * and picks the option whose visible text equals the "newtext" action property. Implicit waiting
 * is switched off only for this lookup.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.support.ui.Select;

public class WebDriverSelect extends BaseWebDriverAction {

	String xpath = "";
	IActionResult result = null;
	
	JavascriptExecutor js = null;

	@Override
	public IActionResult executeAction(IActionInput event) {


		// Disable the global implicit wait
		driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);
		
		// The driver itself is used as the JavaScript executor.
		js = driver;

		try {

			// Get xpath of selected object
			xpath = (String) js.executeScript("return document.rmotElementXpath", new Object[] {});

			// Go inside FRAMES (multiple levels) to find the 'xpath' element
			switchToTheElementFrame();

			theElement = driver.findElement(By.xpath(xpath));

			if (theElement != null) {
				Select selectBox = new Select(theElement);
				selectBox.selectByVisibleText(event.getActionProperties().get("newtext"));		
				result = ActionResult.successResult();
			} else {
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			}

			return result;

		} catch (Exception timex) {
			// Any exception here gives the same find-timeout failure, whether the element is
			// missing or no option has that text.
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		} finally {
			// This runs on every path, so the zero wait set above never carries over to later
			// actions. The restored value is applied in milliseconds.
			driver.manage().timeouts().implicitlyWait(event.getTimeout(), TimeUnit.MILLISECONDS);
			switchToDefaultContent();
		}

		return result;
	}

}
