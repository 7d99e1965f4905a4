/*
 * Checks a web element against reference images: it finds the element's bounds (from its XPath if
 * they are not already set) and scales them by the device pixel ratio. It then screenshots the
 * page and scores that region against the references, keeping the highest score. The result passes
 * once the score reaches the threshold and carries the score, threshold, image bytes and geometry.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSimpleExpression;
import com.ibm.rational.test.rtw.webgui.execution.image.Geometry;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageComparator;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageUtils;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.selenium.SeleniumUtils;

import org.eclipse.swt.graphics.ImageData;
import org.openqa.selenium.By;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.WebElement;

public class WebDriverVerificationPoint extends BaseWebDriverAction {
	@Override
	public IActionResult executeAction(IActionInput input) {
		// The ratio maps the element rectangle into screenshot pixels, e.g. ratio 2 turns x=10,
		// width=50 into 20 and 100.
		float ratio = SeleniumUtils.getDevicePixelRatio(driver);
		// Bounds set beforehand skip the XPath lookup entirely.
		if (theElementBounds == null) {
			String xpath = input.getWebElementXpath();
			if (xpath.equals("")) {
				// An empty XPath is reported the same way as a failed lookup.
				return ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result(); 
			} else {
				try {
					WebElement elt = driver.findElement(By.xpath(input.getWebElementXpath()));
					Rectangle r = elt.getRect();
					setTheElementBounds(new WebGuiElementBounds((int)(r.x*ratio), (int)(r.y*ratio) , (int)(r.width*ratio), (int)(r.height*ratio), 0, 0));
				}			
				catch (Exception e) {		
					return ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();		
				}			
			}			
		}
		pause();

		boolean isDeviceMode = input.isDeviceNameMentioned();
		Geometry geo = new Geometry(theElementBounds.x, theElementBounds.y, theElementBounds.width, theElementBounds.height);
		float score = 0;
		// The cast assumes the verification expression is a simple expression.
		DeviceSimpleExpression vpSimpleExpr = (DeviceSimpleExpression)input.getDeviceVPUIObject().vpExpression;
		DeviceParameter parameter = vpSimpleExpr.parameter;
		int threshold = parameter.imageReferences.threshold;

		boolean isRetry = input.getDeviceVPUIObject().retry;

		ImageData screenshotData = null;
		IActionResult result = ActionResult.failureResult();

		long startTime = System.currentTimeMillis();
		// Keep the best score seen; retry until it reaches the threshold or the timeout expires
		while ( !result.isSuccess() && 
				(System.currentTimeMillis() - startTime) < input.getTimeout() ) {

			screenshotData = ImageUtils.getImageData(SeleniumUtils.getScreenShot(driver), isDeviceMode, ratio);

			ImageComparator.loadAllReferenceImages(parameter.imageReferences);

			// Math.max keeps the best score over all attempts, so a worse later screenshot never
			// lowers it.
			score = Math.max(ImageComparator.compare(screenshotData, parameter.imageReferences, geo), score);

			if(score >= threshold ) {
				result = ActionResult.successResult();
			}

			// Without retry exactly one comparison is made, whatever the timeout.
			if (!isRetry) {
				break;
			} 
				
			pause();
			// pause re-sets the interrupt flag, so an interrupt during its sleep ends the loop
			// here.
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
		}

		String scoreAsString = ImageComparator.getScoreAsString(score);
		result.addMessage(StatusMessage.VP_IMAGE_RESULT, scoreAsString, String.valueOf(threshold));
		result.addResultObject("imageCorrelationScore", scoreAsString);

		// The attached bytes come from the last screenshot taken, which need not be the
		// best-scoring one.
		result.addResultObject("MATCHED_IMAGE", ImageUtils.getImageBytes(screenshotData, geo));
		result.addResultObject("imageGeometry", geo.toString());

		return result;
	}
	/**
	 * Sleeps half a second; an interrupt ends the sleep early and is kept on the thread for
	 * callers to see.
	 */
	private void pause() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
