package com.ibm.rational.test.mobile.android.runtime.recorder.viewclone;

import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.FieldBuilder;

/**
 * The clone of a view. Each clone class names in its static {@code modelClass} the class of the
 * user interface that it mirrors, which is the object's class in the grammar.
 */
public class ViewClone extends CloneBase {

	private static final long serialVersionUID = 1L;

	static String modelClass = "android.view.View"; //$NON-NLS-1$
	/** How the device's clone engine fills this class's fields (NativeExpression), found once. */
	static FieldBuilder[] fieldBuilders;

	/** The view's image: its name in the recording, then its content (Base64). */
	public String image;

	/** The class that this clone's own class mirrors (its static modelClass). */
	public String getModelClass() {
		for (Class<?> c = getClass(); c != CloneBase.class; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field field = c.getDeclaredField("modelClass"); //$NON-NLS-1$
				field.setAccessible(true);
				return (String) field.get(null);
			} catch (NoSuchFieldException e) {
				// the superclass's
			} catch (IllegalAccessException e) {
				break;
			}
		}
		return modelClass;
	}
}
