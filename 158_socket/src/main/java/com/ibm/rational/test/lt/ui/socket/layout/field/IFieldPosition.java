package com.ibm.rational.test.lt.ui.socket.layout.field;

/**
 * Gives access to the BinaryEditorPositions held by an implementing object.
 */
public interface IFieldPosition
{
	/**
	 * Retrieve the Positions object associated to the object
	 */
	public BinaryEditorAttrField.BinaryEditorPositions getPositions();

	/**
	 * Puts back the positions taken from another field
	 */
	public void setPositions(BinaryEditorAttrField.BinaryEditorPositions positions);
}
