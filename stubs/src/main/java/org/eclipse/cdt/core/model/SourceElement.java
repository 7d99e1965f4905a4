/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): the declarations that CSourceReader reads
 * from a file, one class a kind so that the callers' instanceof tests tell them apart.
 */
package org.eclipse.cdt.core.model;

import java.util.ArrayList;
import java.util.List;

class SourceElement extends CElement implements IDeclaration {

	final CSourceReader.Decl decl;

	SourceElement(CSourceReader.Decl decl, ICElement parent) {
		super(decl.kind, decl.name, parent);
		this.decl = decl;
	}

	static ICElement of(CSourceReader.Decl d, ICElement parent) {
		switch (d.kind) {
		case C_FUNCTION: return new Function(d, parent);
		case C_FUNCTION_DECLARATION: return new FunctionDeclaration(d, parent);
		case C_VARIABLE: return new Variable(d, parent);
		case C_VARIABLE_DECLARATION: return new VariableDeclaration(d, parent);
		case C_STRUCT: case C_UNION: return new Structure(d, parent);
		case C_ENUMERATION: return new Enumeration(d, parent);
		case C_TYPEDEF: return new TypeDef(d, parent);
		case C_INCLUDE: return new Include(d, parent);
		default: return new SourceElement(d, parent);
		}
	}

	public ITranslationUnit getTranslationUnit() {
		return (ITranslationUnit) getAncestor(C_UNIT);
	}

	public String getSource() throws CModelException {
		return ((TranslationUnit) getTranslationUnit()).getSource(decl.start, decl.end);
	}

	public ISourceRange getSourceRange() throws CModelException {
		TranslationUnit unit = (TranslationUnit) getTranslationUnit();
		int id = decl.name == null ? -1 : unit.getSource().indexOf(decl.name, decl.start);
		return range(unit, decl.start, decl.end, id < 0 || id > decl.end ? decl.start : id);
	}

	static ISourceRange range(final TranslationUnit unit, final int start, final int end) throws CModelException {
		return range(unit, start, end, start);
	}

	static ISourceRange range(final TranslationUnit unit, final int start, final int end, final int idStart) throws CModelException {
		unit.getSource();
		final int startLine = unit.lineOf(start), endLine = unit.lineOf(end);
		return new ISourceRange() {
			public int getStartPos() { return start; }
			public int getLength() { return end - start; }
			public int getIdStartPos() { return idStart; }
			public int getStartLine() { return startLine; }
			public int getEndLine() { return endLine; }
		};
	}

	public boolean isStatic() {
		return decl.isStatic;
	}

	public boolean isConst() {
		return decl.isConst;
	}

	static class FunctionDeclaration extends SourceElement implements IFunctionDeclaration {

		FunctionDeclaration(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		public String[] getParameterTypes() {
			return decl.parameterTypes.clone();
		}

		public int getNumberOfParameters() {
			return decl.parameterTypes.length;
		}

		public String getReturnType() {
			return decl.type;
		}

		public String getSignature() {
			return decl.name + "(" + String.join(", ", decl.parameterTypes) + ")";
		}
	}

	static class Function extends FunctionDeclaration implements IFunction {
		Function(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}
	}

	static class VariableDeclaration extends SourceElement implements IVariableDeclaration {

		VariableDeclaration(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		public String getTypeName() {
			return decl.type;
		}
	}

	static class Variable extends VariableDeclaration implements IVariable {

		Variable(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		public String getInitializer() {
			return decl.initializer;
		}
	}

	static class Field extends VariableDeclaration implements IField {
		Field(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}
	}

	static class Structure extends SourceElement implements IStructure {

		Structure(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		public IField[] getFields() {
			List<IField> fields = new ArrayList<IField>();
			for (CSourceReader.Decl d : decl.members) fields.add(new Field(d, this));
			return fields.toArray(new IField[fields.size()]);
		}

		@Override
		public ICElement[] getChildren() {
			return getFields();
		}

		/** A C structure has no methods. */
		public IMethodDeclaration[] getMethods() {
			return new IMethodDeclaration[0];
		}

		public boolean isUnion() {
			return decl.kind == C_UNION;
		}

		public boolean isStruct() {
			return decl.kind == C_STRUCT;
		}
	}

	static class Enumeration extends SourceElement implements IEnumeration {

		Enumeration(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		@Override
		public ICElement[] getChildren() {
			ICElement[] children = new ICElement[decl.members.size()];
			for (int i = 0; i < children.length; i++) {
				CSourceReader.Decl d = decl.members.get(i);
				d.kind = C_ENUMERATOR;
				// Each enumerator here is a plain declaration of kind C_ENUMERATOR, unlike CDT,
				// where enumerators are IEnumerator elements that also give the expression of
				// their value.
				children[i] = new SourceElement(d, this);
			}
			return children;
		}

		public String[] getEnumeratorNames() {
			String[] names = new String[decl.members.size()];
			for (int i = 0; i < names.length; i++) names[i] = decl.members.get(i).name;
			return names;
		}
	}

	static class TypeDef extends SourceElement implements ITypeDef {

		TypeDef(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		public String getTypeName() {
			return decl.type;
		}
	}

	static class Include extends SourceElement implements IInclude {

		Include(CSourceReader.Decl decl, ICElement parent) {
			super(decl, parent);
		}

		public String getIncludeName() {
			return decl.name;
		}

		public boolean isStandard() {
			return decl.standard;
		}

		public boolean isLocal() {
			return !decl.standard;
		}

		public String getFullFileName() {
			org.eclipse.core.resources.IResource unit = getResource();
			if (unit == null) return null;
			org.eclipse.core.resources.IResource found = unit.getParent().findMember(decl.name);
			if (found == null) found = unit.getProject().findMember(decl.name);
			return found == null || found.getLocation() == null ? null : found.getLocation().toOSString();
		}
	}
}
