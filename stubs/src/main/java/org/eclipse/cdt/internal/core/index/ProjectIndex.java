/*
 * Stand-in for CDT's index (org.eclipse.cdt.core, which Maven Central lacks): the index of one
 * project, read when it is asked for from the syntax trees of the project's C and C++ files (their
 * output folders included: the callers leave those out). It holds the names that the files
 * declare at their top: functions, variables, typedefs, structs, unions, enums and enumerators;
 * a static one is local to its file.
 */
package org.eclipse.cdt.internal.core.index;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTEnumerationSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.index.IIndexFile;
import org.eclipse.cdt.core.index.IIndexFileLocation;
import org.eclipse.cdt.core.index.IIndexName;
import org.eclipse.cdt.core.index.IndexFilter;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ProjectIndex implements IIndex {

	/** A binding's declarations and definitions. */
	private static class Entry {
		final IIndexBinding binding;
		final List<IIndexName> declarations = new ArrayList<IIndexName>();
		final List<IIndexName> definitions = new ArrayList<IIndexName>();

		Entry(IIndexBinding binding) {
			this.binding = binding;
		}
	}

	private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

	private final List<IIndexFile> files = new ArrayList<IIndexFile>();

	/** Reads the project's C and C++ files. */
	public ProjectIndex(ICProject project) throws CoreException {
		final List<ITranslationUnit> units = new ArrayList<ITranslationUnit>();
		project.getProject().accept(new IResourceVisitor() {
			public boolean visit(IResource resource) {
				if (resource instanceof IFile) {
					ICElement element = CoreModel.getDefault().create((IFile) resource);
					if (element instanceof ITranslationUnit) units.add((ITranslationUnit) element);
				}
				return true;
			}
		});
		for (ITranslationUnit unit : units) {
			add(unit.getAST(), unit.getFile());
			files.add(indexFile(unit.getFile()));
		}
	}

	/**
	 * Only declarations at a file's top level are read, so this stub's index lacks names that
	 * CDT's index also holds, such as macros and the fields of structs and unions.
	 */
	private void add(IASTTranslationUnit ast, IFile file) {
		if (ast == null) return;
		for (IASTDeclaration d : ast.getDeclarations()) {
			if (d instanceof IASTFunctionDefinition) {
				IASTFunctionDefinition f = (IASTFunctionDefinition) d;
				put(f.getDeclarator().getName(), f.getDeclSpecifier(), file, true);
			} else if (d instanceof IASTSimpleDeclaration) {
				IASTSimpleDeclaration s = (IASTSimpleDeclaration) d;
				IASTDeclSpecifier spec = s.getDeclSpecifier();
				if (spec instanceof IASTCompositeTypeSpecifier) {
					put(((IASTCompositeTypeSpecifier) spec).getName(), null, file, true);
				} else if (spec instanceof IASTEnumerationSpecifier) {
					put(((IASTEnumerationSpecifier) spec).getName(), null, file, true);
					for (IASTEnumerationSpecifier.IASTEnumerator e : ((IASTEnumerationSpecifier) spec).getEnumerators()) put(e.getName(), null, file, true);
				}
				for (IASTDeclarator declarator : s.getDeclarators()) {
					boolean prototype = declarator instanceof IASTFunctionDeclarator && declarator.getNestedDeclarator() == null;
					put(declarator.getName(), spec, file, !prototype && spec.getStorageClass() != IASTDeclSpecifier.sc_extern);
				}
			}
		}
	}

	private void put(IASTName name, IASTDeclSpecifier spec, final IFile file, boolean definition) {
		if (name == null || name.toCharArray().length == 0) return;
		IBinding b = name.resolveBinding();
		if (!(b instanceof IIndexBinding)) return;
		boolean local = spec != null && spec.getStorageClass() == IASTDeclSpecifier.sc_static;
		String key = key(b) + (local ? "@" + file.getFullPath() : "");
		Entry entry = entries.get(key);
		if (entry == null) {
			if (local) ((org.eclipse.cdt.internal.core.dom.CASTNodes.Binding) b).setLocalToFile(indexFile(file));
			entries.put(key, entry = new Entry((IIndexBinding) b));
		}
		IIndexName n = name(name, definition);
		entry.declarations.add(n);
		if (definition) entry.definitions.add(n);
	}

	private static IIndexFile indexFile(final IFile file) {
		return new IIndexFile() {
			public IIndexFileLocation getLocation() {
				return new IIndexFileLocation() {
					public String getFullPath() {
						return file.getFullPath().toString();
					}
				};
			}
		};
	}

	/** The files read into the index. */
	public IIndexFile[] getAllFiles() {
		return files.toArray(new IIndexFile[files.size()]);
	}

	private static String key(IBinding b) {
		return b.getClass().getSimpleName() + ":" + b.getName();
	}

	private static IIndexName name(IASTName name, final boolean definition) {
		final IASTFileLocation location = name.getFileLocation();
		final char[] id = name.toCharArray();
		return new IIndexName() {
			public IASTFileLocation getFileLocation() {
				return location;
			}

			public boolean isDefinition() {
				return definition;
			}

			public boolean isDeclaration() {
				return !definition;
			}

			public char[] getSimpleID() {
				return id;
			}

			@Override
			public String toString() {
				return new String(id);
			}
		};
	}

	/**
	 * Takes no lock in this stub, unlike CDT's index, where acquireReadLock blocks until the read
	 * lock is held and can throw InterruptedException; callers written for CDT still pair it with
	 * releaseReadLock.
	 */
	public void acquireReadLock() {
	}

	public void releaseReadLock() {
	}

	private IIndexBinding[] find(Pattern pattern, String name, String prefix, IndexFilter filter) throws CoreException {
		List<IIndexBinding> found = new ArrayList<IIndexBinding>();
		for (Entry e : entries.values()) {
			String n = e.binding.getName();
			boolean match = name != null ? n.equals(name) : prefix != null ? n.startsWith(prefix) : pattern.matcher(n).matches();
			if (match && filter.acceptBinding(e.binding)) found.add(e.binding);
		}
		return found.toArray(new IIndexBinding[found.size()]);
	}

	public IIndexBinding[] findBindings(char[] name, IndexFilter filter, IProgressMonitor monitor) throws CoreException {
		return find(null, new String(name), null, filter);
	}

	/** C names have one segment: they match a list of one pattern, or of its last pattern when not fully qualified. */
	public IIndexBinding[] findBindings(Pattern[] patterns, boolean isFullyQualified, IndexFilter filter, IProgressMonitor monitor) throws CoreException {
		if (patterns.length == 0 || isFullyQualified && patterns.length > 1) return new IIndexBinding[0];
		return find(patterns[patterns.length - 1], null, null, filter);
	}

	public IIndexBinding[] findBindings(Pattern pattern, boolean isFullyQualified, IndexFilter filter, IProgressMonitor monitor) throws CoreException {
		return find(pattern, null, null, filter);
	}

	/**
	 * fileScopeOnly is ignored here, unlike CDT, where it limits the result to bindings at file
	 * scope; this stub indexes only top-level names, so prefix search returns just those.
	 */
	public IIndexBinding[] findBindingsForPrefix(char[] prefix, boolean fileScopeOnly, IndexFilter filter, IProgressMonitor monitor) throws CoreException {
		return find(null, null, new String(prefix), filter);
	}

	private Entry entry(IBinding binding) {
		for (Entry e : entries.values()) if (e.binding == binding) return e;
		for (Entry e : entries.values()) if (key(e.binding).equals(key(binding))) return e;
		return null;
	}

	public IIndexName[] findDeclarations(IBinding binding) {
		Entry e = entry(binding);
		return e == null ? new IIndexName[0] : e.declarations.toArray(new IIndexName[e.declarations.size()]);
	}

	public IIndexName[] findDefinitions(IBinding binding) {
		Entry e = entry(binding);
		return e == null ? new IIndexName[0] : e.definitions.toArray(new IIndexName[e.definitions.size()]);
	}
}
