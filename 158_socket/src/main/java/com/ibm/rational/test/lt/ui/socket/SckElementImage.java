/*
 * Maps socket model element class names to 16-pixel icon paths and passes those paths to
 * ImageManager to get SWT images. Connect, secure upgrade, send, receive and close classes each
 * have a plain key and a key with the ".failure" suffix. Verification point classes have only a
 * plain key. The words "inconclusive", "error", "fail" and "pass" key the overlay icons. The map
 * is filled once in the static initializer and only read after that.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class SckElementImage {
	
	/**
	 * Appended to a class name to form a failure key; for example, SckSend's class name plus
	 * ".failure" selects send_failure_obj.gif.
	 */
	private static final String FAILURE = ".failure";
	
	/**
	 * Hashtable rejects null keys, so a null key passed to either lookup method throws
	 * NullPointerException, while an unknown key yields a null path.
	 */
	private static Map<String,String> imagePathes = new Hashtable<String,String>();
	
		
	static{
		imagePathes.put(SckConnect.class.getName()					, "icons/obj16/connect_obj.gif");
		imagePathes.put(SckConnect.class.getName() + FAILURE		, "icons/obj16/connect_failure_obj.gif");
		imagePathes.put(SckSecureUpgrade.class.getName()			, "icons/obj16/secure_upgrade_obj.gif");
		imagePathes.put(SckSecureUpgrade.class.getName() + FAILURE	, "icons/obj16/secure_upgrade_failure_obj.gif");
		imagePathes.put(SckSend.class.getName()						, "icons/obj16/send_obj.gif");
		imagePathes.put(SckSend.class.getName() + FAILURE			, "icons/obj16/send_failure_obj.gif");
		imagePathes.put(SckReceive.class.getName()					, "icons/obj16/receive_obj.gif");
		imagePathes.put(SckReceive.class.getName() + FAILURE		, "icons/obj16/receive_failure_obj.gif");
		
		imagePathes.put(SckContentVP.class.getName()				, "icons/obj16/content_vp_obj.gif");
		imagePathes.put(SckSizeVP.class.getName()					, "icons/obj16/size_vp_obj.gif");
		imagePathes.put(SckCustomVP.class.getName()					, "icons/obj16/custom_vp_obj.gif");
		
		// Verdict keys are plain words rather than class names, and they pick the overlay drawn
		// over an element icon.
		imagePathes.put("inconclusive", "icons/ovr16/vp_inconclusive_ovr.gif");
		imagePathes.put("error"		, "icons/ovr16/vp_error_ovr.gif");
		imagePathes.put("fail"		, "icons/ovr16/vp_fail_ovr.gif");
		imagePathes.put("pass"		, "icons/ovr16/vp_pass_ovr.gif");
		
		imagePathes.put(SckClose.class.getName()					, "icons/obj16/close_obj.gif");
		imagePathes.put(SckClose.class.getName() + FAILURE			, "icons/obj16/close_failure_obj.gif");
	}

	
	static public Image getImageForElement(String element){
		return ImageManager.getImage(imagePathes.get(element));
	}
	
	/**
	 * Looks up both the base path and the overlay path in the same map, so the overlay key is
	 * usually one of the verdict words.
	 */
	static public Image getDecoratedImageForElement(String element , String overlayImageKey , int corner_position){
		return ImageManager.getDecoratedImage(imagePathes.get(element), imagePathes.get(overlayImageKey), corner_position);
	}
	
}
