/*
 * Persists an options object to and from a DOM element by reflection, writing each field as an
 * attribute named after that field. Subclasses supply the element tag and, usually through
 * collectFields, the list of fields that drives both load and save. Supported types are boolean,
 * int, long, float, double, String and enums, the last stored by constant name. Failures are
 * logged rather than thrown, so one bad attribute leaves that field unchanged while the remaining
 * fields still load or save.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractSckPreferencesOptions {

	protected abstract String getTagName();

	void load(Element root) {
		// A tag mismatch is only logged; the fields are still read from the element.
		if (!root.getTagName().equals(getTagName())) {
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES, new Error(
					"tagName " + root.getTagName() + " expecting " + getTagName())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		loadFields(root);
	}

	/**
	 * Lower level load. Call <code>load(Element)</code> instead.
	 * 
	 * @see AbstractSckPreferencesOptions#load(Element)
	 */
	protected void loadFields(Element root) {
		for (Field f : getDeclaredFields()) {
			Class<?> fieldType = f.getType();

			try {
				String attrName = f.getName();
				// An absent attribute leaves the field at its current value, for example whatever
				// toDefault set before loading.
				String attr = root.getAttribute(attrName);
				// getAttribute returns "" for a missing attribute, so check presence explicitly
				if (root.hasAttribute(attrName)) {
					// Parsing errors surface as IllegalArgumentException: an int attribute of
					// "abc" throws NumberFormatException, which is caught below, so the field
					// keeps its old value. For booleans, any text other than "true" in any case
					// yields false.
					if (fieldType.isPrimitive()) {
						if (fieldType.equals(boolean.class))
							f.set(this, Boolean.parseBoolean(attr));
						else if (fieldType.equals(int.class))
							f.set(this, Integer.parseInt(attr));
						else if (fieldType.equals(long.class))
							f.set(this, Long.parseLong(attr));
						else if (fieldType.equals(float.class))
							f.set(this, Float.parseFloat(attr));
						else if (fieldType.equals(double.class))
							f.set(this, Double.parseDouble(attr));
						else {
							// unknown primitive use
							Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,
									new Error("Unsupported primitive type " + fieldType + " for field " + attrName)); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} else {
						if (fieldType.equals(String.class)) {
							f.set(this, attr);
						} else if (fieldType.isEnum()) {
							// Enums match on exact constant name; an unknown name is logged with
							// RPKH0120E and the field is left as it was.
							boolean found = false;
							String persisted = attr;
							for (Object enu : fieldType.getEnumConstants()) {
								if (((Enum<?>) enu).name().equals(persisted)) {
									f.set(this, enu);
									found = true;
									break;
								}
							}
							if (!found)
								Log.log(Activator.getDefault(), LogConstants.RPKH0120E_UNKNOWN_ENUM_VALUE, new String[] {
										persisted, attrName });
						} else {
							// unknown field Type
							Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,
									new Error("Unsupported type " + fieldType + " for field " + attrName)); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			} catch (IllegalArgumentException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES, e);
			} catch (IllegalAccessException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES, e);
			}
		}
	}

	Element save(Node parent) {
		// The parent may be the Document itself or any node inside one; the new element is filled
		// with attributes before it is appended.
		Document doc = (parent instanceof Document) ? (Document) parent : parent.getOwnerDocument();
		Element root = doc.createElement(getTagName());
		saveFields(root);
		parent.appendChild(root);
		return root;
	}

	protected void saveFields(Element root) {
		for (Field f : getDeclaredFields()) {
			Class<?> fieldType = f.getType();

			try {
				String attrName = f.getName();
				// f.get boxes primitives, so each value is written with its wrapper's toString,
				// e.g. 2.5 becomes "2.5".
				if (fieldType.isPrimitive()) {
					if (fieldType.equals(boolean.class))
						root.setAttribute(attrName, ((Boolean) f.get(this)).toString());
					else if (fieldType.equals(int.class))
						root.setAttribute(attrName, ((Integer) f.get(this)).toString());
					else if (fieldType.equals(long.class))
						root.setAttribute(attrName, ((Long) f.get(this)).toString());
					else if (fieldType.equals(float.class))
						root.setAttribute(attrName, ((Float) f.get(this)).toString());
					else if (fieldType.equals(double.class))
						root.setAttribute(attrName, ((Double) f.get(this)).toString());
					else {
						// unknown primitive use
						Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,
								new Error("Unsupported primitive type " + fieldType + " for field " + attrName)); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					if (fieldType.equals(String.class)) {
						root.setAttribute(attrName, (String) f.get(this));
					} else if (fieldType.isEnum()) {
						// Enums are written by name(), the same form load compares against.
						root.setAttribute(attrName, ((Enum<?>) f.get(this)).name());
					} else {
						Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,
								new Error("Unsupported type " + fieldType + " for field " + attrName)); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			} catch (IllegalArgumentException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES, e);
			} catch (IllegalAccessException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES, e);
			}
		}
	}

	/**
	 * Fields returned here are the only ones loaded and saved, in list order.
	 */
	protected abstract List<Field> getDeclaredFields();

	/**
	 * Keeps every field that is neither transient nor private. A null list starts a new one sized
	 * to the array; a non-null list is appended to, so calls can chain fields from several
	 * classes.
	 */
	protected List<Field> collectFields(List<Field> res, Field[] fields) {
		if (res == null)
			res = new ArrayList<Field>(fields.length);
		for (Field f : fields) {
			int mods = f.getModifiers();
			if (!Modifier.isTransient(mods) && !Modifier.isPrivate(f.getModifiers()))
				res.add(f);
		}
		return res;
	}

	/**
	 * Resets all options to their default values.
	 */
	public abstract void toDefault();

}
