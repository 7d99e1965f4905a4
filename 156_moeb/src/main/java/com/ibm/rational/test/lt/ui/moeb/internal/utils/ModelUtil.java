/*
 * Maps model enum values to display labels from UMSG and 16-pixel icons fetched through IMG.Get by
 * relative path, and finds test-level data from any model element. The label and image methods
 * switch on the same enums, so a value's text and icon are chosen side by side. getMoebOptions
 * builds on getLTTestFromElement, which climbs the EMF containment tree to the enclosing LTTest
 * and then scans that test's options. No method keeps state.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.graphics.Image;

public class ModelUtil {
	
	/**
	 * Each listed DeviceOS maps to its own label, and any unlisted constant falls back to the
	 * unknown label rather than failing; a null argument throws NullPointerException from the
	 * switch.
	 */
	public static String getMobileOsLabel(DeviceOS os) {
		switch (os) {
		case UNKNOWN:
			return UMSG.OS_unknown;
		case ANDROID:
			return UMSG.OS_Android;
		case IOS:
			return UMSG.OS_iOS;
		case WEBUI:
			return UMSG.OS_webui;
		default:
			return UMSG.OS_unknown;
		}	
	}
	
	/**
	 * The two Appium variants differ: APPIUM_ANDROID gets its own Appium label while APPIUM_IOS
	 * reuses the plain iOS label. Unlisted values fall back to the unknown label.
	 */
	public static String getMobileOsLabel(ApplicationOS os) {
		switch (os) {
		case ANDROID:
			return UMSG.OS_Android;
		case IOS:
			return UMSG.OS_iOS;
		case WEBUI:
			return UMSG.OS_webui;
			
		case APPIUM_ANDROID:
			return UMSG.OS_appium;
		case WINDOWS:
			return UMSG.OS_windows;
		case APPIUM_IOS:
			return UMSG.OS_iOS;
		default:
			return UMSG.OS_unknown;
		}	
	}
	
	public static Image getMobileOsImage(DeviceOS os) {
		switch (os) {
		case UNKNOWN:
			return IMG.Get("obj16/unknown_type_16.gif");//$NON-NLS-1$
		case ANDROID:
			return IMG.Get("obj16/android_16.gif");//$NON-NLS-1$
		case IOS:
			return IMG.Get("obj16/ios_16.gif");//$NON-NLS-1$
		case WEBUI:
			return IMG.Get("obj16/webui_16.png");//$NON-NLS-1$		
		default:
			return IMG.Get("obj16/unknown_type_16.gif");//$NON-NLS-1$
		}	
	}
	
	/**
	 * For the Android, iOS and Web UI families, incoming_application picks the incoming variant of
	 * the icon; for example, ANDROID with true gives incoming_android_16.gif. APPIUM_ANDROID and
	 * APPIUM_IOS share the ANDROID and IOS icons, while WINDOWS and the default case ignore the
	 * flag.
	 */
	public static Image getMobileOsImage(ApplicationOS os, boolean incoming_application) {
		switch (os) {
		case ANDROID:
			return incoming_application?IMG.Get("obj16/incoming_android_16.gif"):IMG.Get("obj16/android_16.gif");//$NON-NLS-1$ //$NON-NLS-2$
		case IOS:
			return incoming_application?IMG.Get("obj16/incoming_ios_16.gif"):IMG.Get("obj16/ios_16.gif");//$NON-NLS-1$ //$NON-NLS-2$
		case WEBUI:
			return incoming_application?IMG.Get("obj16/incoming_webui_16.png"):IMG.Get("obj16/webui_16.png");//$NON-NLS-1$ //$NON-NLS-2$
			
		case APPIUM_ANDROID:
			return incoming_application?IMG.Get("obj16/incoming_android_16.gif"):IMG.Get("obj16/android_16.gif");//$NON-NLS-1$ //$NON-NLS-2$
		case WINDOWS:
			return IMG.Get("obj16/windows_16.png");//$NON-NLS-1$
		case APPIUM_IOS:
			return incoming_application?IMG.Get("obj16/incoming_ios_16.gif"):IMG.Get("obj16/ios_16.gif");//$NON-NLS-1$ //$NON-NLS-2$
		default:
			return IMG.Get("obj16/unknown_type_16.gif");//$NON-NLS-1$
		}	
	}
	
	/**
	 * The switch has no default, so any status not listed returns the empty string instead of a
	 * label.
	 */
	public static String getStateLabel(DeviceStatus state) {
		switch (state) {
		case CONNECTED:
			return UMSG.STATE_connected;
		case DISCONNECTED:
			return UMSG.STATE_notConnected;	
		case READY:
			return UMSG.STATE_ready;
		case RUNNING:
			return UMSG.STATE_running;
		case RECORDING:
			return UMSG.STATE_recording;
		case WAITINGFORCONFIRMATION:
			return UMSG.STATE_waitingForConfirmation;
		}
		
		return "";
		
	}
	
	
	/**
	 * CONNECTED, READY and RUNNING share one icon. Unlisted statuses return null, so callers must
	 * accept a missing image.
	 */
	public static Image getStateImage(DeviceStatus state) {
		switch (state) {
		case CONNECTED:
		case READY:
		case RUNNING:
			return IMG.Get("obj16/connected2_16.png");//$NON-NLS-1$
		case DISCONNECTED:
			return IMG.Get("obj16/notconnected_16.png");//$NON-NLS-1$	
		case RECORDING:
			return IMG.Get("obj16/device_recording_16.gif");//$NON-NLS-1$	
		case WAITINGFORCONFIRMATION:
			return IMG.Get("obj16/device_user_16.gif");//$NON-NLS-1$	
		}
		
		return null;
		
	}
	
	
	/**
	 * Unlisted application statuses fall out of the switch and yield the empty string.
	 */
	public static String getStateLabel(ApplicationStatus state) {
		switch (state) {
		case AVAILABLE:
			return UMSG.STATE_app_available;
		case ERROR:
			return UMSG.STATE_app_error;	
		case PROCESSING:
			return UMSG.STATE_app_processing;
		case UPLOADING:
			return UMSG.STATE_app_uploading;
		case CANCELLED:
			return UMSG.STATE_app_cancelled;
		}
		return "";
		
	}
	
	
	/**
	 * As in the device variant, unlisted statuses return null rather than a fallback icon.
	 */
	public static Image getStateImage(ApplicationStatus state) {
		switch (state) {
		case AVAILABLE:
			return IMG.Get("obj16/available_16.gif");//$NON-NLS-1$
		case ERROR:
			return IMG.Get("obj16/error_16.gif");//$NON-NLS-1$	
		case PROCESSING:
			return IMG.Get("obj16/processing_16.gif");//$NON-NLS-1$	
		case UPLOADING:
			return IMG.Get("obj16/uploading_16.gif");//$NON-NLS-1$	
		case CANCELLED:
			return IMG.Get("obj16/cancelled_16.gif");//$NON-NLS-1$	
		}
		
		return null;
		
	}
	
	/**
	 * Follows eContainer links upward until an LTTest is reached; an element nested two levels
	 * inside a test returns after two steps, and an LTTest argument is returned as is. A null
	 * element, or a chain that reaches its root with no LTTest, ends with null.
	 */
	public static LTTest getLTTestFromElement(EObject element){
		
		EObject ret = element;
		
		while(ret != null && ! (ret instanceof LTTest)){
			ret = ret.eContainer();
		}
		
		return (LTTest)ret;
	}
	
	/**
	 * Returns the first MoebOptions among the enclosing test's options. It returns null when the
	 * element is outside any test or the test holds no such option.
	 */
	public static MoebOptions getMoebOptions(EObject element){
		
		LTTest test = getLTTestFromElement(element);
		
		if(test != null){
			for(Object option : test.getOptions()){
				if(option instanceof MoebOptions){
					return (MoebOptions) option;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Only the four boolean combinators count as logical; every predicate operator, and any value
	 * not listed, yields false.
	 */
	public static boolean isLogicalOperator(TestOperator o){
		switch(o){
		
		// bool operators
		case AND:
		case OR:
		case XOR:
		case NOT:
			return true;
		
		// predicate operators	
		case NONE:
		case EQUALS:
		case NOTEQUALS:
		case GREATER:
		case LOWER:
		case GREATEROREQUAL:
		case LOWEROREQUAL:
		case CONTAINS:
		case DONOTCONTAINS:
		case STARTWITH:
		case ENDWITH:
		case DONOTSTARTWITH:
		case DONOTENDWITH:
		case MATCHREGEX:
		case DONOTMATCHREGEX:
			return false;
		}
		
		return false;
	}
	
	/**
	 * An operator not listed produces a placeholder that contains its enum name, such as "!FOO
	 * Operator not translated!". This makes an untranslated constant visible in the UI instead of
	 * throwing.
	 */
	public static String getOperatorLabel(TestOperator o){
		switch(o){
		
		// bool operators
		case AND:
			return UMSG.Operator__and;
		case OR:
			return UMSG.Operator__or;
		case XOR:
			return UMSG.Operator__xor;
		case NOT:
			return UMSG.Operator__not;
		
		// predicate operators	
		case NONE:
			return UMSG.Operator__check_attribute;
		case EQUALS:
			return UMSG.Operator__equals;
		case NOTEQUALS:
			return UMSG.Operator__not_equals;
		case GREATER:
			return UMSG.Operator__greater_than;
		case LOWER:
			return UMSG.Operator__lower_than;
		case GREATEROREQUAL:
			return UMSG.Operator__greater_or_equals;
		case LOWEROREQUAL:
			return UMSG.Operator__lower_or_equals;
		case CONTAINS:
			return UMSG.Operator__contains;
		case DONOTCONTAINS:
			return UMSG.Operator__doesnt_contains;
		case STARTWITH:
			return UMSG.Operator__starts_with;
		case ENDWITH:
			return UMSG.Operator__ends_with;
		case DONOTSTARTWITH:
			return UMSG.Operator__do_not_starts_with;
		case DONOTENDWITH:
			return UMSG.Operator__do_not_ends_with;
		case MATCHREGEX:
			return UMSG.Operator__match_regex;
		case DONOTMATCHREGEX:
			return UMSG.Operator__do_not_match_regex;
		}
		
		return "!"+o+" Operator not translated!";
	}
	
	/**
	 * Each boolean operator has its own icon, and all comparison predicates share one field icon.
	 * NONE and any unlisted value return null.
	 */
	public static Image getOperatorImage(TestOperator o) {
		switch(o){
		
		// bool operators
		case AND:
			return IMG.Get("obj16/op_and_16.gif");
		case OR:
			return IMG.Get("obj16/op_or_16.gif");
		case XOR:
			return IMG.Get("obj16/op_xor_16.gif");
		case NOT:
			return IMG.Get("obj16/op_not_16.gif");
		
		// predicate operators	
		case NONE:
			return null;
		case EQUALS:
		case NOTEQUALS:
		case GREATER:
		case LOWER:
		case GREATEROREQUAL:
		case LOWEROREQUAL:
		case CONTAINS:
		case DONOTCONTAINS:
		case STARTWITH:
		case ENDWITH:
		case DONOTSTARTWITH:
		case DONOTENDWITH:
		case MATCHREGEX:
		case DONOTMATCHREGEX:
			return IMG.Get("obj16/field_16.gif");
		
		}
		
		return null;
	}

}
