package com.ibm.rational.test.lt.core.moeb.grammar;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * How the test editor shows and makes the steps of a kind (the id that a step names): their icon,
 * the editor block that edits them, the model class of the steps and the additions that the
 * editor's new element menu offers.
 */
public class UIEditorConfiguration {

	/** An entry of the new element menu that makes a step of the configuration. */
	public static class Add {
		private final String uid;
		private final String label;
		private final ImageDescriptor image;

		public Add(String uid, String label, ImageDescriptor image) {
			this.uid = uid;
			this.label = label;
			this.image = image;
		}

		public String getUID() {
			return uid;
		}

		public String getLabel() {
			return label;
		}

		public ImageDescriptor getImageDescriptor() {
			return image;
		}
	}

	private final String id;
	private final ImageDescriptor image;
	private String editorId;
	private Class<?> testModelClass;
	private boolean requireInitialization;
	private Add[] adds = new Add[0];

	public UIEditorConfiguration(String id, ImageDescriptor image) {
		this.id = id;
		this.image = image;
	}

	/** The configuration's editor, step class, whether a new step asks its grammar to initialize it, and its additions. */
	public UIEditorConfiguration(String id, ImageDescriptor image, String editorId, Class<?> testModelClass,
			boolean requireInitialization, Add[] adds) {
		this(id, image);
		this.editorId = editorId;
		this.testModelClass = testModelClass;
		this.requireInitialization = requireInitialization;
		this.adds = adds;
	}

	public String getId() {
		return id;
	}

	public String getUID() {
		return id;
	}

	/** The steps' icon; null: none. */
	public ImageDescriptor getImageDescriptor() {
		return image;
	}

	/** The id of the editor block that edits the steps; null: the configuration's id. */
	public String getEditorId() {
		return editorId == null ? id : editorId;
	}

	public Class<?> getTestModelClass() {
		return testModelClass;
	}

	public boolean isRequireInitialization() {
		return requireInitialization;
	}

	public Add[] getAdds() {
		return adds;
	}
}
