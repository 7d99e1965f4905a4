/*
 * Chooses icons for TN3270 model elements. A static table maps a type key to a plug-in icon path,
 * and ImageManager turns that path into a cached image. Keys are a model class name, or that name
 * with ".failure" for the failed variant. The ".start" and ".stop" keys map to the plain screen
 * icon. Types with no entry fall back to the generic socket element images.
 */
package com.ibm.rational.test.lt.tn3270.ui;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.ui.socket.SckElementImage;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class Tn3270ElementImage {

	private static final String FAILURE = ".failure"; //$NON-NLS-1$
	/**
	 * Example: Tn3270Screen's class name plus ".failure" maps to
	 * "icons/obj16/screen_failure_obj.gif".
	 */
	private static Map<String, String> imagePathes = new Hashtable<String, String>();
	static{
		imagePathes.put(Tn3270Connect.class.getName(), "icons/obj16/connect_obj.gif");
		imagePathes.put(Tn3270Connect.class.getName()+FAILURE, "icons/obj16/connect_failure_obj.gif");
		imagePathes.put("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect.start", "icons/obj16/screen_obj.gif");
		imagePathes.put("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect.stop", "icons/obj16/screen_obj.gif");
		imagePathes.put(Tn3270Screen.class.getName(), "icons/obj16/screen_obj.gif");
		imagePathes.put(Tn3270Screen.class.getName()+FAILURE, "icons/obj16/screen_failure_obj.gif");
		imagePathes.put("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen.start", "icons/obj16/screen_obj.gif");
		imagePathes.put("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen.stop", "icons/obj16/screen_obj.gif");
		imagePathes.put(Tn3270UserAction.class.getName(), "icons/obj16/user_action_obj.gif");
		imagePathes.put(Tn3270UserAction.class.getName()+FAILURE, "icons/obj16/user_action_failure_obj.gif");
		imagePathes.put(Tn3270Close.class.getName(), "icons/obj16/close_obj.gif");
		imagePathes.put(Tn3270Close.class.getName()+FAILURE, "icons/obj16/close_failure_obj.gif");
	}

	/**
	 * Return the image for an element type.
	 * @param type type of the element.
	 * @return the image, or null if not found.
	 */
	public static Image getImageForElement(String type) {
		// An unmapped type gives a null path, and ImageManager.getImage returns null for a null
		// path, so control falls through to SckElementImage.
		Image ret = ImageManager.getImage(imagePathes.get(type));
		if(ret != null)
			return ret;
		return SckElementImage.getImageForElement(type);
	}

	/**
	 * Return the decorated image for an element type.
	 * @param type type of the element.
	 * @return the image, or null if not found.
	 */
	public static Image getDecoratedImageForElement(String type, String decoration, int corner){
		// Both the element type and the decoration are looked up as keys in the same table, and
		// there is no socket fallback. An unmapped type yields null, and an unmapped decoration
		// yields the undecorated background image.
		return ImageManager.getDecoratedImage(imagePathes.get(type), imagePathes.get(decoration), corner);
	}
}
