package com.ibm.rational.test.mt.documentmodel.impl.datapool;

/**
 * The name, id and description that datapools, their variables and equivalence classes share.
 */
public class NamedElement {

	private String name = null;
	private String id = null;
	private String description = null;

	public NamedElement() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
