package com.ibm.rational.test.lt.core.moeb.typeext;

/** A value of an extended type that a workspace resource holds, by the resource's path. */
public abstract class ResourceData {

	private String resourcePath;

	protected ResourceData(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
}
