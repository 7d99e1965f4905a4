package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and replaces the listeners that a view keeps in its fields: those of View in its listener
 * info (or in View itself on older systems), the others in the fields of the class that declares
 * them.
 */
public final class ViewListenerGetter {

	private ViewListenerGetter() {
	}

	/** False for a listener that is already a wrapper, and for none unless acceptNone. */
	public static boolean checkIsInstallable(View view, Object installedListener, boolean acceptNone) {
		if (installedListener instanceof IListenerWrapper)
			return false;
		return installedListener != null || acceptNone;
	}

	private static Object getListenerInfo(View view, boolean create) throws Exception {
		if (create) {
			Method m = View.class.getDeclaredMethod("getListenerInfo"); //$NON-NLS-1$
			m.setAccessible(true);
			return m.invoke(view);
		}
		Field f = View.class.getDeclaredField("mListenerInfo"); //$NON-NLS-1$
		f.setAccessible(true);
		return f.get(view);
	}

	public static Object getInstalledViewListener(View view, String listenerName) {
		try {
			Object info = getListenerInfo(view, false);
			if (info == null)
				return null;
			return getField(info.getClass(), listenerName).get(info);
		} catch (NoSuchFieldException e) {
			return getInstalledListener(view, listenerName, View.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setInstalledViewListener(View view, String listenerName, Object listener) {
		try {
			Object info = getListenerInfo(view, true);
			getField(info.getClass(), listenerName).set(info, listener);
		} catch (NoSuchMethodException e) {
			setListener(view, listenerName, View.class, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object getInstalledListener(Object view, String listenerName, Class<?> storageClass) {
		try {
			return getField(storageClass, listenerName).get(view);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setListener(Object view, String listenerName, Class<?> storageClass, Object listener) {
		try {
			getField(storageClass, listenerName).set(view, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** An AutoCompleteTextView passes its clicks through a listener that holds the application's. */
	public static Object getInstalledAutoCompleteTextViewListener(View view) {
		Object passThrough = getInstalledListener(view, "mPassThroughClickListener", AutoCompleteTextView.class); //$NON-NLS-1$
		return passThrough == null ? null : getInstalledListener(passThrough, "mWrapped", passThrough.getClass()); //$NON-NLS-1$
	}

	public static void setInstalledAutoCompleteTextViewListener(View view, Object listener) {
		Object passThrough = getInstalledListener(view, "mPassThroughClickListener", AutoCompleteTextView.class); //$NON-NLS-1$
		if (passThrough != null)
			setListener(passThrough, "mWrapped", passThrough.getClass(), listener); //$NON-NLS-1$
	}

	/**
	 * The listener of a picker: kept by its delegate on newer systems (in a class of the
	 * delegate's hierarchy), by the picker itself on older ones.
	 */
	public static Object getDelegateListener(View view, Class<?> viewClass, String listenerName) {
		try {
			Object holder = view;
			Class<?> cls = viewClass;
			try {
				holder = getField(viewClass, "mDelegate").get(view); //$NON-NLS-1$
				cls = holder.getClass();
			} catch (NoSuchFieldException e) {
				// the older pickers keep it themselves
			}
			for (; cls != null; cls = cls.getSuperclass()) {
				try {
					return getField(cls, listenerName).get(holder);
				} catch (NoSuchFieldException e) {
					// in a superclass
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The first value of the given type in the fields of the holder, or of the system's objects
	 * that it holds, depth levels down; null if none.
	 */
	public static Object findField(Object holder, Class<?> type, int depth) {
		Object[] found = find(holder, type, depth);
		return found == null ? null : found[2];
	}

	/**
	 * Replaces the first value of the given type that findField finds by the wrapper made of it;
	 * false if there is none.
	 */
	public static boolean wrapField(Object holder, Class<?> type, int depth, Wrapping wrapping) {
		Object[] found = find(holder, type, depth);
		if (found == null || found[2] instanceof IListenerWrapper)
			return found != null;
		try {
			((Field) found[1]).set(found[0], wrapping.wrap(found[2]));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** Makes the wrapper of a listener that wrapField found. */
	public interface Wrapping {
		Object wrap(Object installed);
	}

	/** The holder, field and value of the first value of the type; null if none. */
	private static Object[] find(Object holder, Class<?> type, int depth) {
		if (holder == null || depth < 0)
			return null;
		for (Class<?> cls = holder.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field f : cls.getDeclaredFields()) {
				if (f.getType().isPrimitive() || java.lang.reflect.Modifier.isStatic(f.getModifiers()))
					continue;
				try {
					f.setAccessible(true);
					Object value = f.get(holder);
					if (type.isInstance(value))
						return new Object[] { holder, f, value };
					if (value != null && isSystemObject(value)) {
						Object[] found = find(value, type, depth - 1);
						if (found != null)
							return found;
					}
				} catch (Exception e) {
					// not readable
				}
			}
		}
		return null;
	}

	private static boolean isSystemObject(Object value) {
		String name = value.getClass().getName();
		return name.startsWith("com.android.internal.") || name.startsWith("android.") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.startsWith("com.actionbarsherlock."); //$NON-NLS-1$
	}

	private static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
