package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.mobile.android.runtime.util.ActionBarUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the objects of the user interface that a step designates: the shown views of its type
 * whose identifying attribute has the step's value.
 */
public final class AUIObject {

	private AUIObject() {
	}

	/** The shown views of the application's windows that match the object, read on the main thread. */
	public static List<View> findViews(Instrumentation instrumentation, final DeviceUIObject object) {
		final List<View> res = new ArrayList<View>();
		instrumentation.runOnMainSync(new Runnable() {
			@Override
			public void run() {
				View[] roots = ViewHierarchyUtils.getAllDecorViews();
				if (roots != null)
					for (View root : roots)
						collect(root, object, res);
			}
		});
		return res;
	}

	private static void collect(View view, DeviceUIObject object, List<View> res) {
		if (!view.isShown())
			return;
		if (matches(view, object))
			res.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), object, res);
		}
	}

	/** Of the object's type (its class or a subclass), and with the identifier's value. */
	public static boolean matches(Object view, DeviceUIObject object) {
		if (object.type != null && !isOfType(view, object.type))
			return false;
		DeviceId id = object.identifier;
		if (id == null || id.parameter == null)
			return true;
		if (!(view instanceof View))
			return false;
		try {
			Object value = AAttribute.getViewAttributeValue((View) view, id.expression, id.expType);
			return value != null && String.valueOf(value).equals(id.parameter.value);
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isOfType(Object view, String type) {
		for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass())
			if (c.getName().equals(type))
				return true;
		return false;
	}

	/** The position of the first of the spinner's items (the views that its adapter makes) that matches the object; -1 if none. */
	public static int findItemInSpinnerView(Activity activity, Instrumentation instrumentation, AdapterView<?> spinner,
			Object supportSpinner, DeviceUIObject object, DeviceTestLogEvent event) {
		Adapter adapter = spinner != null ? spinner.getAdapter() : ActionBarUtils.getSupportSpinnerAdapter(supportSpinner);
		if (adapter == null)
			return -1;
		ViewGroup parent = spinner != null ? spinner : (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < adapter.getCount(); i++)
			if (matches(adapter.getView(i, null, parent), object))
				return i;
		return -1;
	}
}
