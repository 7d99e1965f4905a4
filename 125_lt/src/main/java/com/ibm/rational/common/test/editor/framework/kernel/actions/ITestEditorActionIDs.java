package com.ibm.rational.common.test.editor.framework.kernel.actions;

/**
 * The ids of the test editor's actions, shared by the classes that bind them (the styled texts
 * of the details implement it; they bind their own range actions).
 */
public interface ITestEditorActionIDs {
}
