/*
 * Static helpers for Appium playback that turn finder and image results into test log entries and
 * screenshots. Image verification points are scored against reference images and reported with
 * their score and threshold. Guided-healing finds attach a zipped page-data JSON and the
 * screenshot to the event's user data. highlightElement draws its red outline from the Long bounds
 * that getElementBoundFromDynamicFindResult produces. The getPropertyValue and getJsonObject pair
 * reads string fields from response JSON, giving null on a parse failure or a missing key.
 */
package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.DynamicFinder;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgScore;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReferences;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSimpleExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.rtw.webgui.execution.image.Geometry;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageComparator;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageUtils;
import com.ibm.rational.test.rtw.webgui.execution.util.FileUtils;
import com.ibm.team.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.ImageData;

public class AppiumUtils {

	/**
	 * Reports only the first result and its first score. The score is scaled by 100 before
	 * formatting, so 0.87 is logged as 87, and a failure message also carries the result's
	 * threshold.
	 */
	public static void displayImageMatchingResults(DeviceTestLogEvent event, List<DeviceTestLogImgResult> results) {

		if (results == null || results.size() < 1) {
			return;
		}
		DeviceTestLogImgResult imgResult = results.get(0);
		DeviceTestLogImgScore imgScore = imgResult.scores[0];
		String score = getScoreAsString(imgScore.score * 100);

		if (imgResult.matches(imgScore)) {// success
			addTestLogEvent(event, DeviceTestLogEvent.TestLogStatus.SUCCESS, "CTL_VP_IMAGE_SCORE_RESULT", score);//$NON-NLS-1$
		} else { // failure
			String[] args = new String[2];
			args[0] = score;
			args[1] = String.valueOf(imgResult.threshold);
			addTestLogEvent(event, DeviceTestLogEvent.TestLogStatus.FAILURE, "CTL_VP_IMAGE_RESULT", args);//$NON-NLS-1$

		}
	}

	/**
	 * Loads all reference images, then compares them with the screenshot region given by geo. The
	 * status becomes SUCCESS when the score reaches the threshold; otherwise it keeps the value
	 * the event already had.
	 */
	public static void verifyPropertyByImage(DeviceVPUIObject theStep, byte[] image, DeviceTestLogEvent event, Geometry geo) {

		DeviceParameter vpParam = ((DeviceSimpleExpression) theStep.vpExpression).parameter;
		DeviceImageReferences refs = vpParam.imageReferences;

		ImageComparator.loadAllReferenceImages(refs);
		ImageData screenshotData = ImageUtils.getImageData(image);

		float score = ImageComparator.compare(screenshotData, refs, geo);

		if (score >= refs.threshold) {
			event.status = DeviceTestLogEvent.TestLogStatus.SUCCESS;
		}

		// Existing entries are cleared so that the merged message is the only one reported.
		event.entries = new DeviceTestLogEntry[0];
		String[] args = new String[2];
		args[0] = ImageComparator.getScoreAsString(score);
		args[1] = String.valueOf(refs.threshold);

		addTestLogEvent(event, event.status, "CTL_VP_IMAGE_RESULT", args);
	}

	/**
	 * Rounds the score, treating 95 and above as 100.
	 */
	public static String getScoreAsString(Float score) {

		// For example, 96.2 becomes 100 and 87.4 becomes 87.
		return String.valueOf(Math.round(score >= 95 ? 100 : score));
	}

	public static void addTestLogEvent(DeviceTestLogEvent event, DeviceTestLogEvent.TestLogStatus status, String key, String... args) {
		// Events without a step are left unchanged.
		if (event.step != null)
			event.mergeStatusAndMessage(new DeviceTestLogEvent(event.step, status, key, args));
	}

	/**
	 * Expects at least one found element. The first element's xpath and packed coordinates, plus
	 * the re-serialized hierarchy, form page-data.json, which is compressed and stored as
	 * PAGE_DATA under the name page-data.json.zip.
	 */
	public static void addGuidedHealingTestLogDetails(DynamicFinder.DynamicFindingResult result, DeviceTestLogEventWithSnapshot event, String hierarchy,
			byte[] imageBytes) throws IOException {

		StringReader stringReader = new StringReader(hierarchy);
		JSONObject jsonHierarchy = JSONObject.parse(stringReader);

		JSONObject element = (JSONObject) result.foundElements.get(0);
		JSONObject jsonPageData = new JSONObject();
		jsonPageData.put("path", element.get("xpath"));
		jsonPageData.put("coordinates", element.get("Coordinates$array$"));
		jsonPageData.put("hierarchy", jsonHierarchy.toString());
		String hName = "page-data.json";

		// event.userData must already be a Map with String keys, because this unchecked cast
		// depends on it.
		Map<String, Object> userDataMap = (Map<String, Object>) event.userData;
		userDataMap.put("PAGE_DATA", FileUtils.getCompressedString(jsonPageData.toString(), hName));
		userDataMap.put("PAGE_DATA_NAME", hName + ".zip");
		userDataMap.put("SCREENSHOT_DATA_GUIDED_HEALING", imageBytes);
		userDataMap.put("SCREENSHOT_NAME_GUIDED_HEALING", "page-image-guided-healing.png");

		// A recovery result from RoughFinder marks the event and adds a success recovery message.
		if (result.isRecovery) {
			event.isRecovery = true;
			addTestLogEvent(event, DeviceTestLogEvent.TestLogStatus.SUCCESS, "ATL_RECOVERY_ACTION");
		}
	}

	/**
	 * Unpacks the first element's Coordinates$array$ pairs into a new object with Long values; for
	 * example, "left:10;right:110" gives left=10 and right=110. Unlike the provider, this leaves
	 * the found element itself unchanged.
	 */
	public static JSONObject getElementBoundFromDynamicFindResult(DynamicFinder.DynamicFindingResult res) {
		JSONObject elementBounds = new JSONObject();

		JSONObject element = (JSONObject) res.foundElements.get(0);
		Map<String, Long> coords = new HashMap<>();
		String[] array = ((String) element.get("Coordinates$array$")).split(";");

		for (int i = 0; i < array.length; i++) {
			String[] pairs = array[i].split(":");
			if (pairs != null && pairs.length == 2) {
				coords.put(pairs[0], Long.parseLong(pairs[1]));
			}
		}
		elementBounds.putAll(coords);
		return elementBounds;
	}

	/**
	 * Decodes the Base64 "image" property of the response, or returns null.
	 */
	public static byte[] prepareScreenshot(JSONObject responseJson) {
		String imageBytesAsStr = AppiumUtils.getPropertyValue(responseJson, "image");
		if (imageBytesAsStr != null) {
			return Base64.getDecoder().decode(imageBytesAsStr);
		}
		return null;
	}

	public static byte[] highlightElement(JSONObject jsonObject, byte[] imageBytes, boolean isHighlightingEnabled) {

		// When highlighting is off, the input bytes are returned unchanged.
		byte[] processedBytes = isHighlightingEnabled ? highlightElement(jsonObject, imageBytes) : imageBytes;

		return processedBytes;
	}

	/**
	 * Draws a red rectangle around the element bounds on the screenshot.
	 */
	public static byte[] highlightElement(JSONObject elementInfo, byte[] imageBytes) {
		byte[] processedBytes;
		ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);

		try {
			BufferedImage bi = ImageIO.read(bais);
			Graphics2D g = bi.createGraphics();
			g.setColor(Color.RED);
			g.setStroke(new BasicStroke(3.0f));

			// Without element info the screenshot is still re-encoded as PNG, just without a
			// rectangle. Bounds must be Long values, as getElementBoundFromDynamicFindResult
			// produces them; width is right minus left and height is bottom minus top.
			if (elementInfo != null) {
				Long left = (Long) elementInfo.get("left");
				Long top = (Long) elementInfo.get("top");
				Long width = (Long) elementInfo.get("right") - left;
				Long height = (Long) elementInfo.get("bottom") - top;
				g.drawRect(left.intValue(), top.intValue(), width.intValue(), height.intValue());
			}
			g.dispose();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(bi, "png", baos); //$NON-NLS-1$
			baos.flush();
			processedBytes = baos.toByteArray();
			baos.close();
		} catch (IOException e) {
			// On a read or write error the original bytes are returned.
			e.printStackTrace();
			processedBytes = imageBytes;
		}

		return processedBytes;
	}

	public static String getPropertyValue(String response, String key) {
		JSONObject json = getJsonObject(response);
		return getPropertyValue(json, key);
	}

	/**
	 * A parse failure is printed and yields null, which the JSONObject overload of
	 * getPropertyValue then turns into a null value.
	 */
	public static JSONObject getJsonObject(String response) {
		JSONObject json = null;
		try {
			json = JSONObject.parse(new StringReader(response));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static String getPropertyValue(JSONObject json, String key) {
		// A present value is cast to String, so the key must hold a string.
		if (json != null && json.containsKey(key)) {
			return (String) json.get(key);
		}
		return null;
	}

}
