package com.ibm.rational.test.lt.server.fs.resources.impl;

import com.ibm.rational.test.lt.server.fs.resources.IURIEntity;

import java.io.IOException;

/**
 * Assists in creating a resource based on a URIEntity
 */
public class URIEntityResource extends AbstractResourceBase {
	IURIEntity entity;
	/**
	 * Exposes an already built entity as a resource; capability checks come from
	 * AbstractResourceBase.
	 */
	public URIEntityResource(IURIEntity entity) {
		this.entity = entity;
	}

	@Override
	public IURIEntity getEntityRef() throws IOException {
		return entity;
	}
}
