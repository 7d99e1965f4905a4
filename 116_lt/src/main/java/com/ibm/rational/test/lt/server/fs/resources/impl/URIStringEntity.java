/*
 * Keeps an entity as a string: subclasses convert values to and from text, postUpdate stores the
 * text, getHttpEntity serves it with the subclass's content type, and writeOut replaces it with a
 * received body. Ranged reads and writes at an offset always throw.
 */
package com.ibm.rational.test.lt.server.fs.resources.impl;

import com.ibm.rational.test.lt.server.fs.resources.IURIEntity;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public abstract class URIStringEntity<T> implements IURIEntity {
	String modelUri = null;
	
	// string representation of the entity, rebuilt by postUpdate
	String entityAsString;
	
	public URIStringEntity(String modelUri) {
		this.modelUri = modelUri;
	}
	
	public abstract T fromString(String text);
	public abstract String toString(T value);
	public abstract String getContentType();
	
	public void postUpdate(T newValue) {
		String newValueAsStr = toString(newValue);
		entityAsString = newValueAsStr;
		
		
	}
	
	public T get() {
		// Parses the current text back into a value through the subclass's fromString.
		return fromString(entityAsString);
	}
	
	@Override
	public String getLocalURI() {
		return modelUri;
	}

	@Override
	public void setLocalURI(String local) {
		modelUri = local;
		
	}

	@Override
	public HttpEntity getHttpEntity() throws IOException {
		StringEntity self = new StringEntity(entityAsString, "UTF-8");
		self.setContentType(getContentType());
		return self;
	}

	@Override
	public HttpEntity getHttpEntity(long offset, long maxChunk)
			throws IOException {
		throw new IOException("Not implemented");
	}

	@Override
	public void writeOut(HttpEntity networkEntity) throws IOException {
		// Replaces the stored text with the whole received body without checking it.
		String possibleUpdate = EntityUtils.toString(networkEntity);
		entityAsString = possibleUpdate;
	}

	@Override
	public void writeOut(HttpEntity networkEntity, long offset)
			throws IOException {
		throw new IOException("Not implemented");	
	}

	@Override
	public String getETag() {
		String etag = null;
		if (entityAsString != null) {
			// The ETag is the string's hash and changes with the text; before any update it is
			// null.
			etag = String.valueOf(entityAsString.hashCode());
		}
		return etag;
	}
}
