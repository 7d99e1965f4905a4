/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a binding that the index holds.
 */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.dom.ast.IBinding;

public interface IIndexBinding extends IBinding {

	/** The file to which the binding is local (a static one); null for a binding of the whole program. */
	IIndexFile getLocalToFile();
}
