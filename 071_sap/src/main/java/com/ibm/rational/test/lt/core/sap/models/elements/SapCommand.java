package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A command of a SAP event on its component: its kind (SP a property set, GP a property read, M
 * a method called), the property or method name, and its values (SapCommandElement) in elements.
 */
public class SapCommand extends SapModelElement {

	public SapCommand() {
		super();
	}

	public SapCommand(String name, String type) {
		this();
		setSapName(name);
		set("sapType", type); //$NON-NLS-1$
	}

	public String getSapType() {
		return getString("sapType"); //$NON-NLS-1$
	}

	public boolean isRecorded() {
		return getBoolean("recorded"); //$NON-NLS-1$
	}

	public void setRecorded(boolean recorded) {
		set("recorded", recorded); //$NON-NLS-1$
	}

	/** The first value of the command that answers the test, or null. */
	protected SapCommandElement findElement(String flag) {
		for (Object e : getElements()) {
			if (e instanceof SapCommandElement && ((SapCommandElement) e).getBoolean(flag)) {
				return (SapCommandElement) e;
			}
		}
		return null;
	}
}
