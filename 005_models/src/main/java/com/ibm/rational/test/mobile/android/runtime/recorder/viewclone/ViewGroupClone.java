package com.ibm.rational.test.mobile.android.runtime.recorder.viewclone;

/** The clone of a view group, with the clones of its children. */
public class ViewGroupClone extends ViewClone {

	private static final long serialVersionUID = 1L;

	static String modelClass = "android.view.ViewGroup"; //$NON-NLS-1$

	public ViewClone[] children;
}
