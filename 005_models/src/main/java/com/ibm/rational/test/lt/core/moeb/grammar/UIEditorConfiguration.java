package com.ibm.rational.test.lt.core.moeb.grammar;

import org.eclipse.jface.resource.ImageDescriptor;

/** How the test editor shows the steps of a kind (the id that a step names): their icon. */
public class UIEditorConfiguration {

	private final String id;
	private final ImageDescriptor image;

	public UIEditorConfiguration(String id, ImageDescriptor image) {
		this.id = id;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	/** The steps' icon; null: none. */
	public ImageDescriptor getImageDescriptor() {
		return image;
	}
}
