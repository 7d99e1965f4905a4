/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a type of the index and where it is declared.
 */
package org.eclipse.cdt.core.browser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.ICompositeType;
import org.eclipse.cdt.core.dom.ast.IEnumeration;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.index.IIndexName;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class IndexTypeInfo implements ITypeInfo {

	private final IIndexBinding binding;
	private final IIndexName[] names;

	private IndexTypeInfo(IIndexBinding binding, IIndexName[] names) {
		this.binding = binding;
		this.names = names;
	}

	public static IndexTypeInfo create(IIndex index, IIndexBinding binding) throws CoreException {
		return new IndexTypeInfo(binding, index.findDeclarations(binding));
	}

	public int getCElementType() {
		try {
			// Any key other than union gives C_STRUCT here, unlike CDT, where a C++ class key
			// gives C_CLASS.
			if (binding instanceof ICompositeType) return ((ICompositeType) binding).getKey() == ICompositeType.k_union ? ICElement.C_UNION : ICElement.C_STRUCT;
		} catch (org.eclipse.cdt.core.dom.ast.DOMException e) {
			return 0;
		}
		if (binding instanceof IEnumeration) return ICElement.C_ENUMERATION;
		if (binding instanceof IEnumerator) return ICElement.C_ENUMERATOR;
		if (binding instanceof ITypedef) return ICElement.C_TYPEDEF;
		if (binding instanceof IFunction) return ICElement.C_FUNCTION;
		if (binding instanceof IVariable) return ICElement.C_VARIABLE;
		return 0;
	}

	public String getName() {
		return binding.getName();
	}

	/**
	 * The name has one segment, the binding's own name, with no owners put before it, unlike CDT,
	 * whose qualified name includes the enclosing namespaces and classes.
	 */
	public IQualifiedTypeName getQualifiedTypeName() {
		return new QualifiedTypeName(binding.getName());
	}

	public ITypeReference[] getReferences() {
		List<ITypeReference> refs = new ArrayList<ITypeReference>();
		for (final IIndexName name : names) refs.add(reference(name));
		return refs.toArray(new ITypeReference[refs.size()]);
	}

	static ITypeReference reference(final IIndexName name) {
		final IPath location = new Path(name.getFileLocation().getFileName());
		return new ITypeReference() {
			public ITranslationUnit getTranslationUnit() {
				ICElement e = CCorePlugin.getDefault().getCoreModel().create(location);
				return e instanceof ITranslationUnit ? (ITranslationUnit) e : null;
			}

			public int getOffset() {
				return name.getFileLocation().getNodeOffset();
			}

			public int getLength() {
				return name.getFileLocation().getNodeLength();
			}

			public IPath getLocation() {
				return location;
			}

			public ICElement[] getCElements() {
				ITranslationUnit unit = getTranslationUnit();
				try {
					return unit == null ? new ICElement[0] : unit.getElementsAtOffset(getOffset());
				} catch (CModelException e) {
					return new ICElement[0];
				}
			}
		};
	}
}
