/*
 * Supplies the preview text for a Citrix search match through one lazily created shared instance.
 * getText(FieldMatch) passes the match's field id and parent element to a chain of field-id and
 * type tests. Each test casts the element to the type the field implies and returns one property,
 * such as the key character, key code, response-time name, window title or id, text value, or the
 * screenshot hash or OCR text of item 0. A chronometer field with no response time, or any
 * unmatched field, falls to the end, which logs an error and returns a resource error string.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTCommentImpl;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixPreviewProvider  extends PreviewProvider {
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static CitrixPreviewProvider instance = null;
	private CitrixPreviewProvider() {
	}
	
	public static CitrixPreviewProvider getInstance() {
		if (instance == null) {
			instance = new CitrixPreviewProvider();
		}
		return instance;
	}

	public String getText(FieldMatch fmatch) {
		Object parent = fmatch.getParent();
		String field = fmatch.getFieldId();
		return getText(field, parent);
	}

	public  String getText(String fname, Object object) {
		if (fname.equals("_F_CITRIX_K_NAME")) {
			CitrixKeyboard theKeyboard = (CitrixKeyboard)object;
			String theChar = "";
			try {
				theChar = String.valueOf(theKeyboard.getKeyChar());
			} catch (CitrixKeyboard.UnsupportedConversionException e) {
				Log.log(UiCitrixPlugin.getDefault(), "RPIH0005E_KEYBOARD_DISPLAY_ERROR", e);
			}
			// If conversion failed, this is the empty string, after the error has been logged.
			return theChar;
		}		
		if (fname.equals("_F_CITRIX_K_CODE")) {
			CitrixKeyboard theKeyboard = (CitrixKeyboard)object;
			return String.valueOf(theKeyboard.getKeyCode());
		}
		// When neither a started nor a stopped response time exists, control falls through to the
		// later tests and usually ends at the error text.
		if (fname.equals("_F_CITRIX_K_CHRONOMETER")) {
			CitrixResponseTime theRT = ((CitrixKeyboard)object).getStartedResponseTime();
	        if (theRT == null) {
	        	theRT = ((CitrixKeyboard)object).getStoppedResponseTime();
	        } 
	        if (theRT != null) {
	        	return theRT.getResponseTimeUserName();
	        }
		}
		if (fname.equals("_F_CITRIX_W_TITLE")) {
			CitrixWindow window = (CitrixWindow) object;
			return window.getCitrixLabel();
		}
		if (fname.equals("_F_CITRIX_W_ID")) {
			CitrixWindow window = (CitrixWindow) object;
			return String.valueOf(window.getWinId());
		}
		if (fname.equals("_F_CITRIX_WE_TITLE")) {
			CitrixWindowEvent theWindowEvent = (CitrixWindowEvent)object;
			return theWindowEvent.getParentWindow().getCitrixLabel();
		}
		if (fname.equals("_F_CITRIX_WE_ID")) {
			CitrixWindowEvent theWindowEvent = (CitrixWindowEvent)object;
			return String.valueOf(theWindowEvent.getParentWindow().getWinId());
		}
		if (fname.equals("_F_CITRIX_WE_CHRONOMETER")) {
			CitrixResponseTime theRT = ((CitrixWindowEvent)object).getStartedResponseTime();
	        if (theRT == null) {
	        	theRT = ((CitrixWindowEvent)object).getStoppedResponseTime();
	        } 
	        if (theRT != null) {
	        	return theRT.getResponseTimeUserName();
	        }
		}
		// Comment elements are matched by type, whatever the field id, and this test comes before
		// the text-value field.
		if (object instanceof LTCommentImpl) {
			LTCommentImpl theUserComment = (LTCommentImpl)object;
	        return theUserComment.getCommentText();
		}
		if (fname.equals("_F_CITRIX_TEXT_VALUE")) {
			CitrixText text = (CitrixText)object;
				if(text!=null){
					return text.getTextValue();
				}
		}
		//SynchroniseByScreen
		if (object instanceof CitrixSynchScreenshot) {
			CitrixSynchScreenshot theScr = (CitrixSynchScreenshot)object;
			if (fname.equals("_F_CITRIX_SYNCHSCR_CRC")) {
				return theScr.getSynchronisationItemHashCode(0);
			}
			if (fname.equals("_F_CITRIX_SYNCHSCR_OCR")) {
				return theScr.getSynchronisationItemOCRTextValue(0);
			}
			if (fname.equals("_F_CITRIX_SYNCHSCR_CHRONOMETER")) {
				CitrixResponseTime theRT = theScr.getStartedResponseTime();
		        if (theRT == null) {
		        	theRT = theScr.getStoppedResponseTime();
		        } 
		        if (theRT != null) {
		        	return theRT.getResponseTimeUserName();
		        }
			}
		}
		Log.log(UiCitrixPlugin.getDefault(), "RPIH0006E_DISPLAY_UNSUPPORTED_ELEMENT");
		return UiCitrixPlugin.getResourceString("CitrixPreviewProvider.VALUE_ERROR_");
	}
}
