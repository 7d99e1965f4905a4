package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;

/** The rows of the gesture editor's table: the gestures of its library. */
public class GestureLibraryContentProvider extends ListContentProvider {

	@Override
	public Object[] getElements(Object input) {
		if (input instanceof GestureLibrary)
			return ((GestureLibrary) input).getGestures().toArray();
		return super.getElements(input);
	}
}
