package com.ibm.rational.test.mobile.android.runtime.recorder.viewclone;

import com.ibm.rational.test.mobile.android.runtime.recorder.annotations.NativeExpression;
import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.FieldBuilder;

/** The clone of a view group, with the clones of its children. */
public class ViewGroupClone extends ViewClone {

	private static final long serialVersionUID = 1L;

	static String modelClass = "android.view.ViewGroup"; //$NON-NLS-1$
	/** How the device's clone engine fills this class's fields (NativeExpression), found once. */
	static FieldBuilder[] fieldBuilders;

	/** The device's clone engine captures them with the group. */
	@NativeExpression(value = "getChildren()", nature = NativeExpression.Nature.INTERNALGETTER)
	public ViewClone[] children;
}
