package com.ibm.rational.test.mobile.android.runtime.webkit;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.util.ArrayList;

/**
 * The web views that the application's windows show.
 */
public final class WebViewUtils {

	private WebViewUtils() {
	}

	/** The visible web views of all the windows; none: an empty list. */
	public static ArrayList<View> getWebViews() {
		ArrayList<View> res = new ArrayList<View>();
		View[] roots = ViewHierarchyUtils.getAllDecorViews();
		if (roots != null)
			for (View root : roots)
				collect(root, res);
		return res;
	}

	private static void collect(View view, ArrayList<View> res) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof WebView) {
			res.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), res);
		}
	}
}
