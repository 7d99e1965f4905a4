package com.ibm.rational.test.lt.core.sap.models.elements;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.sap.models.SapPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Base of the SAP test elements: a name, the time it was recorded at, and the elements in it. Its
 * values are the attributes of its class in SapPackage, saved with the test.
 */
public abstract class SapModelElement extends LTBlockImpl implements CBElementHost {

	protected SapModelElement() {
		super();
	}

	protected SapModelElement(String name, String timestamp) {
		this();
		setSapName(name);
		setSapTimestamp(timestamp);
	}

	@Override
	protected EClass eStaticClass() {
		return SapPackage.eINSTANCE.getEClass(getClass().getSimpleName());
	}

	protected EStructuralFeature feature(String name) {
		EStructuralFeature f = eClass().getEStructuralFeature(name);
		if (f == null) {
			throw new IllegalArgumentException(eClass().getName() + " has no " + name); //$NON-NLS-1$
		}
		return f;
	}

	protected Object get(String name) {
		return eGet(feature(name));
	}

	protected String getString(String name) {
		return (String) get(name);
	}

	protected boolean getBoolean(String name) {
		return Boolean.TRUE.equals(get(name));
	}

	protected int getInt(String name) {
		Object v = get(name);
		return v == null ? 0 : (Integer) v;
	}

	protected long getLong(String name) {
		Object v = get(name);
		return v == null ? 0L : (Long) v;
	}

	protected void set(String name, Object value) {
		eSet(feature(name), value);
	}

	/**
	 * Sets the attribute of this name from its text (an editor field names the attribute it
	 * edits).
	 */
	public void setProperty(String name, String value) {
		EStructuralFeature f = feature(name);
		Class<?> type = f.getEType().getInstanceClass();
		if (type == boolean.class) {
			set(name, Boolean.valueOf(value));
		} else if (type == int.class) {
			set(name, Integer.valueOf(value));
		} else if (type == long.class) {
			set(name, Long.valueOf(value));
		} else {
			set(name, value);
		}
	}

	/** The text of the attribute of this name (an editor field reads the attribute it edits); empty when unset. */
	@Override
	public String getStringProperty(String name) {
		Object value = get(name);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) get("elements"); //$NON-NLS-1$
	}

	public String getSapName() {
		return getString("sapName"); //$NON-NLS-1$
	}

	public void setSapName(String name) {
		set("sapName", name); //$NON-NLS-1$
		setName(name);
	}

	public String getSapTimestamp() {
		return getString("sapTimestamp"); //$NON-NLS-1$
	}

	public void setSapTimestamp(String timestamp) {
		set("sapTimestamp", timestamp); //$NON-NLS-1$
	}

	/** The name that the test shows. */
	public String getLabelName() {
		return getSapName();
	}
}
