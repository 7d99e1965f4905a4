package com.ibm.rational.test.mobile.android.runtime.service;

import android.view.View;
import android.view.ViewGroup;

import com.ibm.rational.test.mobile.android.runtime.recorder.RecorderUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The runtime's link to the workbench: the messages and exceptions that it traces.
 */
public class ServiceUtils {

	/** Traces a message about a view. */
	public static void sendMsg(View view, String msg) {
		RecorderUtils.trace(view == null ? null : view.getContext(), msg);
	}

	/** Traces the views from the given one up to its root. */
	public static void displayHierarchy(View view) {
		StringBuilder builder = new StringBuilder("hierarchy:"); //$NON-NLS-1$
		for (Object v = view; v instanceof View; v = ((View) v).getParent())
			builder.append("\n\t").append(v.getClass().getName()).append(v instanceof ViewGroup ? " (" + ((ViewGroup) v).getChildCount() + " children)" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sendMsg(view, builder.toString());
	}

	/** Traces the classes of the view, from its own up to View. */
	public static void displayClassHierarchy(View view) {
		StringBuilder builder = new StringBuilder("classes:"); //$NON-NLS-1$
		for (Class<?> cls = view.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass())
			builder.append("\n\t").append(cls.getName()); //$NON-NLS-1$
		sendMsg(view, builder.toString());
	}

	/** The exception's stack trace, as text. */
	public static String exceptionToString(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
