/*
 * Keeps a message's bytes and its resource proxy in EMF's reflective store, keyed by the binary
 * content class's features. getInputStream turns the stored bytes into a stream each time it is
 * called.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;


/** The binary content of a message; its features are kept by EMF's reflective store of its class. */
public class BinaryContentImpl extends DataContentImpl implements BinaryContent {

	/**
	 * Sets the object's class to the binary content class, so the eGet and eSet calls below
	 * resolve its value and resource proxy features.
	 */
	public BinaryContentImpl() {
		eSetClass(MessagePackage.Literals.BINARY_CONTENT);
	}

	public byte[] getValue() {
		return (byte[]) eGet(MessagePackage.Literals.BINARY_CONTENT__VALUE);
	}

	public void setValue(byte[] value) {
		eSet(MessagePackage.Literals.BINARY_CONTENT__VALUE, value);
	}

	public InputStream getInputStream() {
		byte[] value = getValue();
		// A null value gives an empty stream instead of a failure. Otherwise the stream reads the
		// stored array itself, and each call starts at its first byte.
		return new ByteArrayInputStream(value == null ? new byte[0] : value);
	}

	public ResourceProxy getResourceProxy() {
		return (ResourceProxy) eGet(MessagePackage.Literals.BINARY_CONTENT__RESOURCE_PROXY);
	}

	public void setResourceProxy(ResourceProxy value) {
		eSet(MessagePackage.Literals.BINARY_CONTENT__RESOURCE_PROXY, value);
	}
}
