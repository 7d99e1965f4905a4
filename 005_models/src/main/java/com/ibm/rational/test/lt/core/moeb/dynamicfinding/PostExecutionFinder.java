package com.ibm.rational.test.lt.core.moeb.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;

/**
 * Finds a step's element in the hierarchy that its playback captured: exactly when the step's
 * object identifies it, else as the rough finder does from its recorded properties.
 */
public class PostExecutionFinder extends RoughFinder {

	public PostExecutionFinder(IElementInformationProvider provider, Object root, String properties) {
		super(provider, root, properties);
	}

	@Override
	public DynamicFindingResult findElement(DeviceUIObject object) {
		DynamicFindingResult exact = new DynamicFinder(provider, root).findElement(object);
		return exact.foundElements.isEmpty() ? super.findElement(object) : exact;
	}
}
