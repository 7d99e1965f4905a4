package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * A parameter of a step that a device plays back: of an action, of the identifier of its object,
 * or a step's parameter that a variable substitutes (variableKey).
 */
public class DeviceParameter {

	/** The kinds of value that a parameter holds (its value is always the text of it). */
	public enum TypeParam {
		TString, TInteger, TFloat, TBoolean, TDate, TImage, TUIObject
	}

	public String name;
	public TypeParam type;
	public String value;
	/** The key of the variable whose value replaces this one when the step runs; null: none. */
	public String variableKey;
	/** The object that a parameter of type TUIObject designates. */
	public DeviceUIObject uiObject;
	/** The reference images of a parameter of type TImage. */
	public DeviceImageReferences imageReferences;

	public DeviceParameter() {
	}

	public DeviceParameter(String name, TypeParam type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}
}
