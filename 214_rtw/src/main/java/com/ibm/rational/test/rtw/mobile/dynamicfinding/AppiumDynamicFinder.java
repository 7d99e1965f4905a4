/*
 * Finds a recorded UI object in a JSON element hierarchy captured from the device, and can outline
 * the match on the screenshot. The constructor takes the object from the step and stores the
 * hierarchy, the screenshot bytes and the caller's user-data map. findElement then builds an
 * AppiumElementInformationProvider over the screenshot and runs DynamicFinder. If guided healing
 * is on and nothing was found, it runs RoughFinder instead. When the step's reveal preference is
 * set, the first match is drawn in red and the resulting PNG goes into the user-data map.
 */
package com.ibm.rational.test.rtw.mobile.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.DynamicFinder;
import com.ibm.rational.test.lt.core.moeb.dynamicfinding.RoughFinder;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.rtw.webgui.execution.image.Geometry;
import com.ibm.team.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppiumDynamicFinder {

	private String jsonHierarchy;
	private DeviceUIObject uiobject;
	private Map<String, Object> userDataMap;
	private byte[] imageBytes;
	private boolean isGuidedHealing;
	private boolean reveal;

	private AppiumElementInformationProvider provider;

	/**
	 * Only UI action, UI verification-point and set-variable steps supply an object. For any other
	 * step uiobject stays null and findElement returns null.
	 */
	public AppiumDynamicFinder(DeviceTestStep step, String jsonHierarchy, byte[] imageBytes, Map<String, Object> userDataMap,
			boolean isGuidedHealing) {
		if (step instanceof DeviceUIActionStep)
			uiobject = ((DeviceUIActionStep) step).object;
		else if (step instanceof DeviceVPUIObject)
			uiobject = ((DeviceVPUIObject) step).object;
		else if (step instanceof DeviceSetVarStep)
			uiobject = ((DeviceSetVarStep) step).object;
		this.jsonHierarchy = jsonHierarchy;
		this.imageBytes = imageBytes;
		this.userDataMap = userDataMap;
		setGuidedHealing(isGuidedHealing);
		
		// Boolean.valueOf gives false unless revealPref is true, so highlighting is off by
		// default.
		this.reveal = Boolean.valueOf(step.revealPref);
	}

	public DynamicFinder.DynamicFindingResult findElement() throws IOException {

		DynamicFinder.DynamicFindingResult result = null;
		// Returns null when there is no object or no hierarchy. The provider is created only
		// inside this branch, so getProvider returns null until a call has run with both present.
		if (uiobject != null && jsonHierarchy != null) {

			StringReader stringReader = new StringReader(jsonHierarchy);

			provider = new AppiumElementInformationProvider(imageBytes);
			JSONObject jsonObj = JSONObject.parse(stringReader);

			DynamicFinder df = new DynamicFinder(provider, jsonObj);

			result = df.findElement(uiobject);
			// The RoughFinder fallback, which also matches on the object's property list, runs
			// only when the exact search found nothing. Its result is flagged as a recovery so the
			// log can report it.
			if (isGuidedHealing() && result.foundElements.isEmpty()) {
				RoughFinder rf = new RoughFinder(provider, jsonObj, uiobject.propList);
				result = rf.findElement(uiobject);
				result.isRecovery = true;
			}
			
			if(reveal && !result.foundElements.isEmpty())
				highlightElement(result.foundElements.get(0));
		}
		return result;
	}

	public AppiumElementInformationProvider getProvider() {
		return provider;
	}

	public void setGuidedHealing(boolean enabled) {
		this.isGuidedHealing = enabled;
	}

	public boolean isGuidedHealing() {
		return this.isGuidedHealing;
	}

	/**
	 * Re-encodes the screenshot as PNG with a 3-pixel red rectangle at the element's geometry from
	 * the provider, and stores it under SCREENSHOT_DATA. A null or empty screenshot stores
	 * nothing, and a read or write error stores the original bytes.
	 */
	private void highlightElement(Object elem) {
		if(imageBytes==null || imageBytes.length==0) return;
		byte[] processedBytes = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
		try {
			BufferedImage bi = ImageIO.read(bais);
			Graphics2D g = bi.createGraphics();
			g.setColor(Color.RED);
			g.setStroke(new BasicStroke(3.0f));
			Geometry geo = provider.getGeometry(elem);
			g.drawRect(geo.x, geo.y, geo.width, geo.height);
			g.dispose();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(bi, "png", baos); //$NON-NLS-1$
			baos.flush();
			processedBytes = baos.toByteArray();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			processedBytes = imageBytes;
		}


		userDataMap.put("SCREENSHOT_DATA", processedBytes);//$NON-NLS-1$

	}
}
