/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): chooses the bindings that an index search returns.
 */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.core.runtime.CoreException;

public class IndexFilter {

	/** Every binding. */
	public static final IndexFilter ALL = new IndexFilter();

	/** The bindings that a file declares (every binding of this index is declared in a file). */
	public static final IndexFilter ALL_DECLARED = new IndexFilter();

	public static final IndexFilter ALL_DECLARED_OR_IMPLICIT = new IndexFilter();

	public boolean acceptBinding(IBinding binding) throws CoreException {
		return true;
	}
}
