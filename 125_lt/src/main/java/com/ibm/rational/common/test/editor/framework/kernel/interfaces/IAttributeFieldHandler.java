package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import org.eclipse.core.runtime.IAdaptable;

/** An attribute field that answers the editor's adapter requests (find/replace ...) for its control. */
public interface IAttributeFieldHandler extends IAdaptable {
}
