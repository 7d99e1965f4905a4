/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the index of a project's C files: the bindings of the names that they declare at their top, read from their trees.
 */
package org.eclipse.cdt.core.index;

import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IIndex {

	void acquireReadLock() throws InterruptedException;

	void releaseReadLock();

	IIndexFile[] getAllFiles() throws CoreException;

	/** The bindings of a name, as the filter accepts them. */
	IIndexBinding[] findBindings(char[] name, IndexFilter filter, IProgressMonitor monitor) throws CoreException;

	/** The bindings whose qualified name's segments match the patterns (all of them when fully qualified, else its last ones). */
	IIndexBinding[] findBindings(Pattern[] patterns, boolean isFullyQualified, IndexFilter filter, IProgressMonitor monitor) throws CoreException;

	IIndexBinding[] findBindings(Pattern pattern, boolean isFullyQualified, IndexFilter filter, IProgressMonitor monitor) throws CoreException;

	IIndexBinding[] findBindingsForPrefix(char[] prefix, boolean fileScopeOnly, IndexFilter filter, IProgressMonitor monitor) throws CoreException;

	/** Where the binding is declared, definitions included. */
	IIndexName[] findDeclarations(IBinding binding) throws CoreException;

	IIndexName[] findDefinitions(IBinding binding) throws CoreException;
}
