package com.ibm.rational.common.test.editor.framework.extensions;

/**
 * The action handler of an element type that holds no children (delay, comment, custom code ...):
 * nothing is added under its elements.
 */
public abstract class BaseActionHandler extends ExtActionHandler {
}
