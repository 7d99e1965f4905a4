package com.ibm.rational.test.lt.models.behavior.moeb.application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/** The state of an application in the application manager: uploaded, being built, ready, failed or cancelled. */
public enum ApplicationStatus implements Enumerator {
	UPLOADING(0, "UPLOADING", "Uploading"),
	PROCESSING(1, "PROCESSING", "Processing"),
	AVAILABLE(2, "AVAILABLE", "Available"),
	ERROR(3, "ERROR", "Error"),
	CANCELLED(4, "CANCELLED", "Cancelled");

	public static final int UPLOADING_VALUE = 0;
	public static final int PROCESSING_VALUE = 1;
	public static final int AVAILABLE_VALUE = 2;
	public static final int ERROR_VALUE = 3;
	public static final int CANCELLED_VALUE = 4;

	public static final List<ApplicationStatus> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	/** The literal of the given text, or null. */
	public static ApplicationStatus get(String literal) {
		for (ApplicationStatus result : values()) {
			if (result.literal.equals(literal))
				return result;
		}
		return null;
	}

	/** The literal of the given name, or null. */
	public static ApplicationStatus getByName(String name) {
		for (ApplicationStatus result : values()) {
			if (result.name.equals(name))
				return result;
		}
		return null;
	}

	/** The literal of the given value, or null. */
	public static ApplicationStatus get(int value) {
		return value >= 0 && value < VALUES.size() ? VALUES.get(value) : null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ApplicationStatus(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
