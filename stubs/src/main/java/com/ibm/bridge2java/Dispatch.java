// Stand-in for the COM bridge's dispatch object (com.ibm.bridge2java.Dispatch), the base of the
// wrappers of the SAP GUI scripting interface (a host program, see the stand-in GuiApplication).
// A wrapper holds the handle (IDispatch) of a scripting object; the handles name the stand-in's
// objects in one table. Members are found by name (GetIDsOfNames) and invoked by id with the COM
// flags 1 (method), 2 (property get) and 4 (property put).
package com.ibm.bridge2java;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dispatch {
	public static final short METHOD = 1, PROPERTYGET = 2, PROPERTYPUT = 4;

	/** A scripting object behind a handle. */
	public interface Target {
		/** Whether the object has a property or method of this name. */
		boolean hasMember(String name);

		Object get(String property);

		void put(String property, Object value);

		Object call(String method, Object[] arguments);
	}

	/** A scripting object that is a window. */
	public interface Visible {
		void setVisible(boolean visible);
	}

	private static final Map<Integer, Object> OBJECTS = new ConcurrentHashMap<>();
	private static final Map<Object, Integer> HANDLES = new ConcurrentHashMap<>();
	private static final List<String> NAMES = new ArrayList<>();

	public int IDispatch;

	public Dispatch(int handle) {
		IDispatch = handle;
	}

	/** The handle of an object, given on its first use. */
	public static synchronized int handle(Object object) {
		Integer handle = HANDLES.get(object);
		if (handle == null) {
			handle = HANDLES.size() + 1;
			HANDLES.put(object, handle);
			OBJECTS.put(handle, object);
		}
		return handle;
	}

	public static Object lookup(int handle) {
		return OBJECTS.get(handle);
	}

	protected Object target() {
		Object target = lookup(IDispatch);
		if (target == null)
			throw new RuntimeException("The scripting object " + IDispatch + " does not exist");
		return target;
	}

	/** The id of a member of the object, or -1 if it has none of this name. */
	public int GetIDsOfNames(String name) {
		Object target = target();
		if (!(target instanceof Target) || !((Target) target).hasMember(name))
			return -1;
		synchronized (NAMES) {
			if (!NAMES.contains(name))
				NAMES.add(name);
			return NAMES.indexOf(name) + 1;
		}
	}

	public Jvariant invoke_method(Jvariant[] parameters, int id, short flags) {
		Target target = (Target) target();
		String name;
		synchronized (NAMES) {
			name = NAMES.get(id - 1);
		}
		Object result;
		if (flags == PROPERTYGET) {
			result = target.get(name);
		} else if (flags == PROPERTYPUT) {
			target.put(name, parameters[0] == null ? null : parameters[0].value());
			result = null;
		} else {
			Object[] arguments = new Object[parameters == null ? 0 : parameters.length];
			for (int i = 0; i < arguments.length; i++)
				arguments[i] = parameters[i] == null ? null : parameters[i].value();
			result = target.call(name, arguments);
		}
		return variant(result);
	}

	public void invoke_method_void(Jvariant[] parameters, int id, short flags) {
		invoke_method(parameters, id, flags);
	}

	/** Drops the wrapper's reference; the object stays in the host. */
	public void DoRelease() {
	}

	static Jvariant variant(Object value) {
		if (value == null)
			return null;
		if (value instanceof Jvariant)
			return (Jvariant) value;
		if (value instanceof Integer || value instanceof Short)
			return new Jvariant(value, 3);
		if (value instanceof Boolean)
			return new Jvariant(value, 11);
		if (value instanceof String)
			return new Jvariant(value, 8);
		return new Jvariant(handle(value), 9);
	}
}
