package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

/** A target that is shown in one view mode of the editor (0 is the normal view). */
public interface ITargetViewMode {

	byte getMode();

	void setMode(byte mode);
}
