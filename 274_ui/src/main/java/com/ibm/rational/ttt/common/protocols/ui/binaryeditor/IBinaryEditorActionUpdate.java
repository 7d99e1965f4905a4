package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

/**
 * An action of a binary editor's context menu (contributed to its popup menu extension point) that
 * updates its state from the editor before the menu shows.
 */
public interface IBinaryEditorActionUpdate {
	void update(BinaryEditor editor);
}
