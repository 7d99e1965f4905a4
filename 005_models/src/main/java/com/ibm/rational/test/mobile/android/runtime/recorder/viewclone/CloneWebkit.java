package com.ibm.rational.test.mobile.android.runtime.recorder.viewclone;

/** The capture of a web view: its scale, its page's hierarchy (JSON) and the web view's clone. */
public class CloneWebkit extends CloneBase {

	private static final long serialVersionUID = 1L;

	public float scale;
	public String hierarchy;
	public CloneBase webView;

	public CloneWebkit(float scale, String hierarchy, CloneBase webView) {
		this.scale = scale;
		this.hierarchy = hierarchy;
		this.webView = webView;
	}
}
