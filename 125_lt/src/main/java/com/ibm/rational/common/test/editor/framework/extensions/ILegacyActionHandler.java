package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * An action handler that still answers the older question of removal: whether the children of an
 * element may be removed.
 */
public interface ILegacyActionHandler {

	boolean canRemoveChildren(CBActionElement element, IRemoveChangeContext context);
}
