package com.ibm.rational.common.test.editor.framework.kernel.actions;

public interface ITestEditorActionIDs {
}
