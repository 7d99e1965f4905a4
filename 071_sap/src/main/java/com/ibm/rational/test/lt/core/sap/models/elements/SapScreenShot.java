package com.ibm.rational.test.lt.core.sap.models.elements;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

/**
 * A picture of a SAP screen: the file that SAP GUI wrote, or the image itself, kept as an
 * annotation of the test.
 */
public class SapScreenShot extends SapModelElement {

	public SapScreenShot() {
		super();
	}

	/** The picture in the file of this name. */
	public SapScreenShot(String fileName, String timestamp) {
		super(fileName, timestamp);
		set("fileName", fileName); //$NON-NLS-1$
	}

	/** The picture itself (an image file's bytes). */
	public SapScreenShot(String name, byte[] image, String timestamp) {
		super(name, timestamp);
		LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
		annotation.setBinary(true);
		annotation.setBytes(image);
		getElements().add(annotation);
	}

	public String getFileName() {
		return getString("fileName"); //$NON-NLS-1$
	}

	/** The annotation that holds the picture, or null when the picture is a file. */
	public LTAnnotation getAnnotation() {
		for (Object e : getElements()) {
			if (e instanceof LTAnnotation) {
				return (LTAnnotation) e;
			}
		}
		return null;
	}
}
