package com.ibm.rational.common.test.editor.framework.change;

/**
 * A change whose content is known only once the changes before it have run (for instance the
 * element that an addition made): it is computed when it is executed.
 */
public abstract class DelayedChange extends LogicalChange {
}
