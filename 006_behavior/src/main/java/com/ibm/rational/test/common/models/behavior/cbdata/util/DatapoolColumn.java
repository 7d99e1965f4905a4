package com.ibm.rational.test.common.models.behavior.cbdata.util;

import java.io.Serializable;

/**
 * A column of a datapool file: its name, id, position and whether it is encrypted (kept in the
 * metadata cache of the tests that use the datapool).
 */
public class DatapoolColumn implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String id;
	private final int number;
	private final boolean encrypted;

	public DatapoolColumn(String name, String id, int number, boolean encrypted) {
		this.name = name;
		this.id = id;
		this.number = number;
		this.encrypted = encrypted;
	}

	/** A column of a data set, which its header names and identifies. */
	public DatapoolColumn(String name, int number, boolean encrypted) {
		this(name, name, number, encrypted);
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public boolean isEncrypted() {
		return encrypted;
	}
}
