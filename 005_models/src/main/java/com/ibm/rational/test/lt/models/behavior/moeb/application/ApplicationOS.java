package com.ibm.rational.test.lt.models.behavior.moeb.application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/** The system that an application runs on; its literals are the names of the transfer objects' OsType. */
public enum ApplicationOS implements Enumerator {
	ANDROID(0, "ANDROID", "Android"),
	IOS(1, "IOS", "iOS"),
	WEBUI(2, "WEBUI", "WebUI"),
	WINDOWS(3, "WINDOWS", "Windows"),
	APPIUM_ANDROID(4, "APPIUM_ANDROID", "AppiumAndroid"),
	APPIUM_IOS(5, "APPIUM_IOS", "AppiumIOS");

	public static final int ANDROID_VALUE = 0;
	public static final int IOS_VALUE = 1;
	public static final int WEBUI_VALUE = 2;
	public static final int WINDOWS_VALUE = 3;
	public static final int APPIUM_ANDROID_VALUE = 4;
	public static final int APPIUM_IOS_VALUE = 5;

	public static final List<ApplicationOS> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	/** The literal of the given text, or null. */
	public static ApplicationOS get(String literal) {
		for (ApplicationOS result : values()) {
			if (result.literal.equals(literal))
				return result;
		}
		return null;
	}

	/** The literal of the given name, or null. */
	public static ApplicationOS getByName(String name) {
		for (ApplicationOS result : values()) {
			if (result.name.equals(name))
				return result;
		}
		return null;
	}

	/** The literal of the given value, or null. */
	public static ApplicationOS get(int value) {
		return value >= 0 && value < VALUES.size() ? VALUES.get(value) : null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ApplicationOS(int value, String name, String literal) {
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
