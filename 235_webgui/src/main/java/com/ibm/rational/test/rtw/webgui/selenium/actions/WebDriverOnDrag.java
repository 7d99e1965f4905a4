/*
 * Drags the element in theElement and drops it on a target that the action's JSON describes. When
 * the field is empty, it first finds the element by the page's XPath inside the element's frame.
 * dropActionByTarget parses the JSON and passes its parameters array to executeDragDrop. There,
 * the last name/value pair picks the target: an offset, an XPath or an id. The shared result field
 * carries the outcome between these methods. executeDragDrop and validatePointsInput set it, and
 * dropActionByTarget fills in success only when it is still null.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.MoveTargetOutOfBoundsException;

/**
 * Class implements Drag and Drop browser action
 * 
 */

public class WebDriverOnDrag extends BaseWebDriverAction {

	/**
	 * These are the keys of the action JSON: a parameters array whose entries each hold a name and
	 * a value.
	 */
	private String	PARAMETER_NAME	= "name";
	private String	PARAMETER_VALUE	= "value";
	private String	PARAMETERS		= "parameters";
	
	IActionResult result = null;

	/**
	 * Each coordinate has one to five digits and no sign or spaces. So a value is at most 99999
	 * and Integer.parseInt cannot overflow. A negative offset such as -10,20 fails the match.
	 */
	private String pointsRegex = "[0-9]{1,5},[0-9]{1,5}";
	String comma = ",";
	String	xpath			= "";
	JavascriptExecutor js = null;

	@Override
	public IActionResult executeAction(IActionInput input) {
		if (theElement == null) {
			result = findElementBySwitchingTheFrame(input);
		}else{
			result = dropActionByTarget(input);
		}
		return result;
	}

	private IActionResult findElementBySwitchingTheFrame(IActionInput input) {
		driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);

		js = (JavascriptExecutor) driver;

		try {
			xpath = (String) js.executeScript("return document.rmotElementXpath");
			// Switch to the frame
			switchToTheElementFrame();
			// find the element again
			theElement = driver.findElement(By.xpath(xpath));
			// On this path the implicit wait is still zero, so a drop target that is not present
			// fails at once instead of waiting.
			result = dropActionByTarget(input);	
			// switch to default context
			switchToDefaultContent();
		} catch (Exception e) {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			switchToDefaultContent();
			driver.manage().timeouts().implicitlyWait(input.getTimeout(), TimeUnit.MILLISECONDS);
			return result;
		}
		driver.manage().timeouts().implicitlyWait(input.getTimeout(), TimeUnit.MILLISECONDS);

		return result;
	}	
	
	/**
	 * Fails with TIMEOUT_WHILE_FIND when there is no element or no JSON. A move outside the page
	 * gives MOVE_TARGET_ERROR, and parse or lookup errors give TIMEOUT_WHILE_FIND.
	 */
	public IActionResult dropActionByTarget(IActionInput input) {
		if ((theElement != null) && (input.getJsonAction() != null)) {

			try {
				JSONObject jsonObject = JSONObject.parse(new StringReader(input.getJsonAction()));
				JSONArray parameters = (JSONArray) jsonObject.get(PARAMETERS);
				if ((parameters != null) && (!parameters.isEmpty())) {
					Actions action = new Actions(driver);
					executeDragDrop(action, parameters);
				}
				
				// Keeps any outcome that executeDragDrop set. A missing or empty parameters array
				// performs no drag, and it counts as success only while result is still null.
				if (result == null)
					result = ActionResult.successResult();
			} catch (IOException e) {
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			} catch (MoveTargetOutOfBoundsException e) {
				result = ActionResult.failure().message(StatusMessage.MOVE_TARGET_ERROR).result();
			} catch (Exception e) {
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
			}
		} else {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		}
		return result;
	}

	private void executeDragDrop(Actions action, JSONArray parameters) {

		String key = "", value = "";

		if (parameters != null && !parameters.isEmpty()) {
			// only the last parameter decides the drop target
			for (int i = 0; i < parameters.size(); i++) {
				JSONObject jsonParametersObj = (JSONObject) parameters.get(i);
				key = jsonParametersObj.get(PARAMETER_NAME).toString();
				value = jsonParametersObj.get(PARAMETER_VALUE).toString();
			}

			// key is always set here because the array is not empty. A name other than the three
			// cases reaches the default failure.
			switch (key) {
			case "toPoint":
				int start = 0;
				// For the value 120,45, commaIndex is 3, x is 120 and y is 45. The element is then
				// dragged by that offset from its current place. An invalid value performs no drag
				// and keeps the MOVE_TARGET_ERROR that validatePointsInput set.
				if (validatePointsInput(value)) {
					int commaIndex = value.indexOf(comma, start);
					int x = Integer.parseInt(value.substring(start, commaIndex));
					int	y = Integer.parseInt(value.substring(commaIndex+1, value.length()));
					action.dragAndDropBy(theElement, x, y).build().perform();
					result = ActionResult.successResult();
				}
				break;

			case "byXpathId":
				// The target is searched in the frame that is current. If it is not found, the
				// exception falls through to the generic catch in dropActionByTarget.
				WebElement dropTo = driver.findElement(By.xpath(value));
				action.dragAndDrop(theElement, dropTo).build().perform();
				result = ActionResult.successResult();
				break;

			case "byId":
				dropTo = driver.findElement(By.id(value));
				action.dragAndDrop(theElement, dropTo).build().perform();
				result = ActionResult.successResult();
				break;

			default:
				result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
				break;
			}

		}

	}

	/**
	 * Matches the whole string against pointsRegex, so 12,34 passes and 12, 34 does not. On
	 * failure it also sets result to MOVE_TARGET_ERROR.
	 */
	private boolean validatePointsInput(String strVal) {

		Pattern p = Pattern.compile(pointsRegex);
		Matcher m = p.matcher(strVal);

		if (!m.matches()) {
			result = ActionResult.failure().message(StatusMessage.MOVE_TARGET_ERROR).result();
			return false;
		}

		return true;
	}

}
