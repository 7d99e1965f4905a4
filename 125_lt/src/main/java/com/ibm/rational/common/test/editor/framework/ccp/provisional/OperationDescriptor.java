package com.ibm.rational.common.test.editor.framework.ccp.provisional;

/**
 * A cut, copy or paste of elements of a test, as the editor's paste hands it to the action handler
 * of the element pasted into.
 */
public class OperationDescriptor {
}
