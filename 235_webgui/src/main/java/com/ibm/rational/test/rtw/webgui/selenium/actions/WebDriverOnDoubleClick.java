/*
 * Double-clicks the element held in the inherited theElement field. When that field is empty, the
 * element is first found by an XPath read from the page, inside the element's frame, and the
 * driver then returns to the default content. A failed lookup or a failed click comes back as a
 * TIMEOUT_WHILE_FIND failure result, not as an exception.
 */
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
 * Class implements Double Click action
 * 
 */
public class WebDriverOnDoubleClick extends BaseWebDriverAction {

	/**
	 * Shared by all three methods, and each call overwrites it, so it holds only the latest
	 * outcome.
	 */
	IActionResult result = null;
	String	xpath			= "";
	JavascriptExecutor js = null;

	@Override
	public IActionResult executeAction(IActionInput input) {
		// When the element is already set, there is no frame switch and the implicit wait stays as
		// it is. A lookup stores the element, so later calls on this instance double-click it
		// directly.
		if (theElement == null) {
			result = findElementBySwitchingTheFrame(input);
		}else{
			result = executeDoubleClick(input);
		}
		return result;
	}

	private IActionResult findElementBySwitchingTheFrame(IActionInput input) {
		// Implicit wait is zero during the lookup so a missing element fails at once; the input
		// timeout is set again afterwards.
		driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);

		js = (JavascriptExecutor) driver;

		try {
			xpath = (String) js.executeScript("return document.rmotElementXpath");
			
			// Switch to the frame
			switchToTheElementFrame();
			// find the element again
			theElement = driver.findElement(By.xpath(xpath));
			// executeDoubleClick catches its own errors, so the catch below handles failures from
			// reading the XPath, switching frames or finding the element.
			result = executeDoubleClick(input);	
			// switch to default context
			switchToDefaultContent();
		} catch (Exception e) {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			switchToDefaultContent();
			driver.manage().timeouts().implicitlyWait(input.getTimeout(), TimeUnit.MILLISECONDS);
			return result;
		}
		// The implicit wait is restored on both the success path and the failure path, because the
		// lookup set it to zero.
		driver.manage().timeouts().implicitlyWait(input.getTimeout(), TimeUnit.MILLISECONDS);

		return result;
	}

	private IActionResult executeDoubleClick(IActionInput input){

		try{
			Actions action = new Actions(driver);
			action.doubleClick(theElement).perform();
			result = ActionResult.successResult();
		}catch (Exception ex) {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		}
		return result;
	}
}
