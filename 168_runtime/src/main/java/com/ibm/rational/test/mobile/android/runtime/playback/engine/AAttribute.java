package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Reads a value from a view by reflection, driven by an expression of one of three shapes:
 * "name()" for a getter of the view, "pkg.Cls.name()" for a static method taking the view, or
 * "a.b.c" for a chain of fields.
 */
public class AAttribute {
	/**
	 * Gets the value of the attribute described by expType in the view object v.
	 * @param v the view object
	 * @param expression the expression
	 * @param expType the expression type, one of {@link DeviceId.ExpType}
	 * @return the value of the attribute described or null if the value is null
	 */
	public static Object getViewAttributeValue(View v, String expression, DeviceId.ExpType expType) throws Exception {
		// Only the space character is removed, so "get Text ()" parses as "getText()". A tab is
		// left in place and makes the parse fail.
		expression = cleanExp(expression);

		// One-element arrays serve as out parameters that the parsers fill in.
		String[] name = new String[1];
		String[] className = new String[1];
		ArrayList<String> names = new ArrayList<String>();

		switch(expType) {
		case getter:
			if(isAViewMethodCall(expression, name))
				return callGetter(v, v.getClass(), name[0]);
			break;
		case staticGetter:
			if(isAStaticMethodCall(expression, className, name))
				return callStaticMethod(v, className[0], name[0]);
			break;
		case field:
			if(isAnAttribute(expression, names)) {
				Object o = v;
				for(String attr : names) {
					// Each step looks the field up on the runtime class of the previous value. A
					// null link ends the chain with null, so the next step never calls getClass on
					// null.
					o = readAttribute(o, o.getClass(), attr);
					if(o == null)
						return null;
				}
				return o;
			}
			break;
		default:
			break;
		}
		// An expression that does not fit its type also yields null, so the caller sees the same
		// result as for a null value.
		return null;
	}

	/** Deletes all the white spaces. */
	private static String cleanExp(String exp) {
		return exp.replaceAll(" ", "");
	}

	/** Checks whether the string is a Java Identifier or not. */
	private static boolean isIdentifier(String exp) {
		// An empty part, as in "a..b", is not an identifier and rejects the whole expression.
		if(exp.length() > 0 && Character.isJavaIdentifierStart(exp.charAt(0))) {
			for(int i=1; i<exp.length(); i++) {
				char c = exp.charAt(i);
				if(!Character.isJavaIdentifierPart(c))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the expression is a Java static method call or not and returns its parts.
	 * 
	 * @param className (String[1]) the destination array for the class of the method.
	 * @param name (String[1]) the destination array for the names of the method.
	 * @return true if the expression is a method call.
	 */
	private static boolean isAStaticMethodCall(String exp, String[] className, String[] name) {
		if(exp.endsWith("()")) {
			exp = exp.substring(0, exp.length()-2);
			// For example, "com.x.Util.getFoo()" gives className "com.x.Util" and name "getFoo".
			// At least two parts are needed, so a bare "getFoo()" is not taken as static.
			String[] ns = exp.split("\\.");
			int size = ns.length;
			if(size >= 2) {
				StringBuilder sb = new StringBuilder();
				for(int i=0; i<size; i++) {
					if(isIdentifier(ns[i])) {
						if(i != size - 1) {
							// The method name is not added to the name of the class
							if(i != 0)
								sb.append('.');
							sb.append(ns[i]);
						}
					}
					else
						return false;
				}
				className[0] = sb.toString();
				name[0] = ns[size - 1];
				return true;
			}
			return false;
		}
		else
			return false;
	}

	/**
	 * Checks whether the expression is a dot-separated chain of Java identifiers or not and returns its parts.
	 * 
	 * @param ids array destination of the identifiers.
	 * @return true if every part of the expression is an identifier.
	 */
	private static boolean isAnAttribute(String exp, ArrayList<String> ids) {
		String[] ns = exp.split("\\.");
		for(int i=0; i<ns.length; i++) {
			if(isIdentifier(ns[i]))
				ids.add(ns[i]);
			else
				return false;
		}
		return true;
	}

	/**
	 * Checks whether the expression is a method call or not and returns its parts.
	 * 
	 * @param name (String[1]) the destination array for the name of the method.
	 * @return true if the expression is a method call.
	 */
	private static boolean isAViewMethodCall(String exp, String[] name) {
		if(exp.endsWith("()")) {
			// For example, "getText()" gives "getText". No dots are allowed, so only no-argument
			// methods of the view itself can be called.
			exp = exp.substring(0, exp.length()-2);
			if(isIdentifier(exp)) {
				name[0] = exp;
				return true;
			}
			return false;
		}
		else
			return false;
	}

	/**
	 * Gets the value of an attribute of an object through the field named attribute of the class c.
	 * 
	 * @param o  the object that contain the attribute.
	 * @param c  the class of o
	 * @param attribute  the name of the field
	 * @return the value of the attribute
	 */
	private static Object readAttribute(Object o, Class<?> c, String attribute) throws Exception {
		try {
			// getDeclaredField sees only fields declared by c, private ones included. Inherited
			// fields are reached by walking up the superclasses below.
			Field f = c.getDeclaredField(attribute);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (SecurityException e) {}
		catch (NoSuchFieldException e) {}
		catch (IllegalArgumentException e) {}
		catch (IllegalAccessException e) {}
		
		try {
			// Recursive call on the parent class
			Class<?> cp = c.getSuperclass();
			if(cp != null)
				return readAttribute(o, cp, attribute);
		}
		catch (ClassCastException e) {}

		// This is reached after the walk passes Object. The message names the runtime class of o,
		// not the class where the search stopped.
		throw new Exception(new StringBuilder().append("No field ").append('\'').append(attribute).append('\'').append(" found in ").append(o.getClass().getName()).toString());
	}

	/**
	 * Executes the getter method on a view object v for the class c and the name method.
	 * 
	 * @param v  the object that execute the method.
	 * @param c  the class of v.
	 * @param method  the name of the getter method.
	 * @return the result of the execution of the method.
	 */
	private static Object callGetter(View v, Class<? extends View> c, String method) throws Exception {
		try {
			// An exception thrown by the getter itself is passed on to the caller. A lookup failure
			// makes the search go on in the superclass.
			Method m = c.getDeclaredMethod(method);
			m.setAccessible(true);
			return m.invoke(v);
		}
		catch (SecurityException e) {}
		catch (IllegalArgumentException e) {}
		catch (IllegalAccessException e) {}
		catch (NoSuchMethodException e) {}
		catch (InvocationTargetException e) {
			throw new Exception(new StringBuilder("Unable to execute the getter '").append(method).append('\'').toString(), e.getCause());
		}
		
		try {
			// Recursive call on the parent class
			Class<? extends View> cp = (Class<? extends View>) c.getSuperclass();
			if(cp != null)
				return callGetter(v, cp, method);
		}
		catch (ClassCastException e) {}

		throw new Exception(new StringBuilder().append("No getter ").append('\'').append(method).append('\'').append(" found in ").append(v.getClass().getName()).toString());
	}

	/**
	 * Executes the static method on a view object v with a className the class of the method and a
	 * name the name of the method.
	 * 
	 * @param v  the view, parameter of the method.
	 * @param className  the name of the class that contains the method.
	 * @param method  the name of the method.
	 * @return the result of the execution of the method.
	 */
	private static Object callStaticMethod(View v, String className, String method) throws Exception {
		Class<?> c = null;
		// The class is resolved through this class's own loader.
		ClassLoader cl = AAttribute.class.getClassLoader();
		try {
			// The first try without the _rtwrenamed at the end
			c = cl.loadClass(className);
		}
		catch (ClassNotFoundException e) {
			// Try with the _rtwrenamed at the end
			try {
				// The name with the "_rtwrenamed" suffix is tried only when the plain name cannot
				// be loaded.
				c = cl.loadClass(new StringBuilder(className).append("_rtwrenamed").toString());
			}
			catch (Exception e1) {
				throw new Exception(new StringBuilder("Unable to load the class '").append(className).append('\'').toString());
			}
		}

		// Now we have the class
		try {
			// The method must be declared in that exact class and take exactly one View parameter.
			// It is invoked with a null receiver, so it has to be static.
			Method m = c.getDeclaredMethod(method, View.class);
			m.setAccessible(true);
			return m.invoke(null, v);
		}
		catch (SecurityException e) {}
		catch (IllegalArgumentException e) {}
		catch (IllegalAccessException e) {}
		catch (NoSuchMethodException e) {
			throw new Exception(new StringBuilder("Unable to find the method '").append(method).append('\'').append("in the class ").append('\'').append(className).append('\'').toString());
		}
		catch (InvocationTargetException e) {}
		
		// This is reached when the method exists but could not be run, including when it throws.
		throw new Exception(new StringBuilder("Unable to execute the method '").append(method).append('\'').append("in the class ").append('\'').append(className).append('\'').toString());
	}
}
