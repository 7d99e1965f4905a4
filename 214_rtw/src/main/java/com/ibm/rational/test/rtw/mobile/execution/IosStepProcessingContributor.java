/*
 * Builds playback JSON for device UI steps: select actions become button-press JSON, slider
 * set-value actions are range-checked and then handed to the parent, and every other action goes
 * to the parent unchanged. Element lookup for Appium returns the first found element only when it
 * reports itself visible.
 */
package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.DynamicFinder;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.team.json.JSONObject;

public class IosStepProcessingContributor extends StepProcessingContributor {

	public IosStepProcessingContributor(String currentPlatform) {
		this.platform = currentPlatform;
	}
	
	@Override
	public String getActionJsonForPlayback(String pageName, String pageType,
			DeviceUIActionStep theStep, boolean predicateValidation, boolean highlightObject) {		
		String actionNames = theStep.action.type;
		switch(actionNames) {
		case "onselect":
			// The first action parameter is read as the button type, so a select action without
			// parameters throws ArrayIndexOutOfBoundsException.
			String buttonType = theStep.action.parameters[0].value;
			return getButtonPressJson(buttonType, actionNames, theStep.object.propList, predicateValidation, highlightObject);

		case "onsetvalue":
			if(theStep.object.type.equalsIgnoreCase("html.uislider")){
				String value = theStep.action.parameters[0].value;

				// Bounds are inclusive: "100" passes, "101" or "-1" throws E1005, and non-numeric
				// text throws NumberFormatException first.
				int parseInt = Integer.parseInt(value);
				if(parseInt < 0 || parseInt > 100)
					throw new RuntimeException("E1005");
			}
			return super.getActionJsonForPlayback(pageName, pageType, theStep , predicateValidation, highlightObject);
		}	
		return super.getActionJsonForPlayback(pageName, pageType, theStep, predicateValidation, highlightObject);
	}
	
	
	@Override
	public JSONObject getControlDetailsForAppiumFinder(DynamicFinder.DynamicFindingResult dynamicFindingResult) {
		if(dynamicFindingResult.foundElements == null || dynamicFindingResult.foundElements.isEmpty())
			return null;
		
		JSONObject next = (JSONObject)dynamicFindingResult.foundElements.get(0);
		// Unboxing throws NullPointerException when the element has no visible key.
		boolean isVisible = (Boolean)next.get("visible");
		if(!isVisible)
			return null;
		return next;
	}

}
