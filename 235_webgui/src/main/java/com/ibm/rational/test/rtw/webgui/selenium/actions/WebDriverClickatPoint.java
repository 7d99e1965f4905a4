/*
 * Replays a click at a recorded point within an element. executeAction locates the element the
 * same way as a plain click, using an XPath the page stored on document with implicit waiting at
 * zero. executeClick then reads the point as an "x,y" pair from the newtext property, converts it
 * with getOffsetPt and clicks there with Actions. If the element goes stale during the click, it
 * falls back to page coordinates taken from document.rmotElementBounds.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import java.awt.Point;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/**
 * An WebDriverAction to perform the click at a point on arbitrary elements
 * 
 */
public class WebDriverClickatPoint extends BaseWebDriverAction {

	WebElement frameElement = null;
    WebElement iFrameElement = null;
    /**
     * Last measured element size, overwritten on each click before getOffsetPt uses it.
     */
    int elementHeight = 0;
    int elementWidth = 0;
    String xpath = "";
    
    IActionResult result = null;
    JavascriptExecutor js = null;

	public IActionResult executeAction(IActionInput event) {        
        driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);
        js = (JavascriptExecutor) driver;
        
        try {
            
            xpath = (String)js.executeScript("return document.rmotElementXpath");
            switchToTheElementFrame();
                theElement = driver.findElement(By.xpath(xpath));
            result = executeClick(event);
            switchToDefaultContent();
        }
        catch(Exception e) {
            driver.manage().timeouts().implicitlyWait(event.getTimeout(), TimeUnit.MILLISECONDS);
            switchToDefaultContent();
            result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
            return result;
        }
        
        driver.manage().timeouts().implicitlyWait(event.getTimeout(), TimeUnit.MILLISECONDS);
        return result;
    }
	    
	public IActionResult executeClick(IActionInput input) {
		Actions action = new Actions(driver);
		if(null != theElement) {
			boolean useKeyAction = false;
			boolean isMidOffset = true;
			BrowserInfo browser = input.getBrowserInfo();
			if(BrowserInfo.INTERNET_EXPLORER64 == browser || BrowserInfo.INTERNET_EXPLORER == browser) {
				Map<String, String>objectProperties = input.getObjectProperties();
				if (objectProperties.containsKey("tag") && objectProperties.get("tag").equalsIgnoreCase("area"))
					useKeyAction = true;
			}
			if(useKeyAction) {
				theElement.sendKeys(Keys.ENTER);
			} else {
				browser = input.getBrowserInfo();
				// newtext holds the point as "x,y", for example "30,10"; a missing value, a
				// missing comma or a non-numeric part throws, and executeAction reports that as
				// TIMEOUT_WHILE_FIND.
				String point = input.getActionProperties().get("newtext");
				String[] pt = point.split(",");
				int pointX = Integer.parseInt(pt[0]);
				int pointY = Integer.parseInt(pt[1]);
				try {
					elementHeight = theElement.getSize().getHeight();
					elementWidth = theElement.getSize().getWidth();
					// For a 100x40 element and point 30,10 the offset becomes -20,-10, that is,
					// the point measured from the centre.
					Point offsetPt = getOffsetPt(pointX, pointY, elementWidth, elementHeight, isMidOffset);
					action.moveToElement(theElement, offsetPt.x, offsetPt.y).click().build().perform();
				} catch (StaleElementReferenceException e) {
					switchToDefaultContent();
					Object bounds = js.executeScript("document.activeElement.blur();return document.rmotElementBounds;");
					WebElement activeElt = driver.switchTo().activeElement();
					action.moveToElement(activeElt, 0, 0).perform();
					if ( bounds instanceof String ) {
						String[] points = ((String)bounds).split(",");
						if ( 2 == points.length) {
							int x = Integer.parseInt(points[0]) + pointX;
							int y = Integer.parseInt(points[1]) + pointY;
							action.moveByOffset(x, y).click().build().perform();
						}
					}
				}
			}
			result = ActionResult.successResult();
		} else {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		}
		return result;
	}

	// Points inside the element are made relative to its centre when isMidOffset is set;
	// points outside the element are clamped to its last row or column.
	private Point getOffsetPt(int x, int y, int elementWidth, int elementHeight, boolean isMidOffset) {
        
		// When either coordinate lies outside the element, that coordinate is clamped to one pixel
		// short of the half size (centre mode) or of the full size, while the other is still
		// centred; for a 100x40 element, point 150,10 gives 49,-10.
		if (x >= elementWidth || y >= elementHeight) {
			if (y >= elementHeight) {
				if (isMidOffset) {
					y = (elementHeight / 2) - 1;
				} else {
					y = elementHeight - 1;
				}
			} else if (isMidOffset) {
				y = -1 * (elementHeight / 2) + y;
			}
			if (x >= elementWidth) {
				if (isMidOffset) {
					x = (elementWidth / 2) - 1;
				} else {
					x = elementWidth - 1;
				}
			} else if (isMidOffset) {
				x = -1 * (elementWidth / 2) + x;
			}
		} else {
			if (isMidOffset) {
				x = -1 * (elementWidth / 2) + x;
				y = -1 * (elementHeight / 2) + y;
			}
		}
		return new Point(x, y);
    }
}
