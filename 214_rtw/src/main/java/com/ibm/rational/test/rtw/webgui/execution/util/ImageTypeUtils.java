/*
 * Tells whether a recorded UI object or verification point identifies its target by image, by
 * checking that its parameter type is TImage; the IActionInput overloads pull the object out of an
 * action input first.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSimpleExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;

public class ImageTypeUtils {
	
	/**
	 * Any null along the object, identifier, parameter chain yields false rather than an
	 * exception.
	 */
	public static boolean isImageType(DeviceUIObject deviceUIObj) {
		if(deviceUIObj != null && deviceUIObj.identifier != null && deviceUIObj.identifier.parameter != null && deviceUIObj.identifier.parameter.type == DeviceParameter.TypeParam.TImage)
			return true;
		
		return false;
	}
	public static boolean isImageType(IActionInput input) {
		return isImageType(input.getDeviceUIObject());
	}

	/**
	 * Only a simple expression can qualify, and compound or null expressions return false;
	 * vpuiObject and a simple expression's parameter must be non-null.
	 */
	public static boolean isVPImageType(DeviceVPUIObject vpuiObject) {
		DeviceExpression vpExpr = vpuiObject.vpExpression;
		if(vpExpr instanceof DeviceSimpleExpression) {
			DeviceSimpleExpression vpSimpleExpr = (DeviceSimpleExpression)vpExpr;
			
			if(vpSimpleExpr.parameter.type == DeviceParameter.TypeParam.TImage)
				return true;
		}
		return false;
	}
	
	public static boolean isVPImageType(IActionInput input) {
		// Non-vp actions return false before getDeviceVPUIObject is read, so only vp actions need
		// a verification object.
		if("vp".equals(input.getActionType()))
			return isVPImageType(input.getDeviceVPUIObject());
		
		return false;
	}
	

}
