/*
 * Serves fixed text as a UTF-8 entity with a JSON content type; it gives no ETag, so a caller
 * cannot use one to tell versions apart.
 */
package com.ibm.rational.test.lt.server.fs.resources.impl;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Represents a data entity that is simple text-based data
 */
public class StringURIEntity extends URIEntity {
	String contents;

	@Override
	public HttpEntity getHttpEntity() throws IOException {
		StringEntity entity = new StringEntity(contents, "UTF-8");
		entity.setContentType("application/json; charset=UTF-8");
		return entity;
	}
	
	@Override
	public String getETag() {
		return null;
	}
	
	public StringURIEntity(String uri, String contents) throws URISyntaxException {
		super(uri);
		this.contents = contents;
	}
}
