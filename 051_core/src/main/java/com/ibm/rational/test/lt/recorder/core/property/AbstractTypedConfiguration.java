package com.ibm.rational.test.lt.recorder.core.property;

/**
 * Configuration of an element that has a type (recorder, client, tester ...): the type is
 * namespace + "." + name, and gives the XML element its namespace and local name.
 * An optional id names the element among its siblings.
 */
public abstract class AbstractTypedConfiguration extends AbstractConfiguration {

	private static final long serialVersionUID = 4372862618196946551L;

	private static final String ID = "id"; //$NON-NLS-1$

	protected String type;

	public AbstractTypedConfiguration(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return getString(ID);
	}

	public void setId(String id) {
		setString(ID, id);
	}

	@Override
	protected String getNamespace() {
		int i = type.lastIndexOf('.');
		return i < 0 ? null : type.substring(0, i);
	}

	@Override
	protected String getElementName() {
		return type.substring(type.lastIndexOf('.') + 1);
	}

}
