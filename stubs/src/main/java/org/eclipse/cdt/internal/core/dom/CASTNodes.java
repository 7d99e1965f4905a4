/*
 * Stand-in for CDT's C syntax tree (org.eclipse.cdt.core, which Maven Central lacks): the nodes
 * that CASTReader makes, the bindings of their names and their types.
 */
package org.eclipse.cdt.internal.core.dom;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTArrayDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTArrayModifier;
import org.eclipse.cdt.core.dom.ast.IASTBinaryExpression;
import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTElaboratedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTEnumerationSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNamedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTNodeSelector;
import org.eclipse.cdt.core.dom.ast.IASTParameterDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTReturnStatement;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBasicType;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.ICompositeType;
import org.eclipse.cdt.core.dom.ast.IEnumeration;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IFunctionType;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.index.IIndexFile;

/**
 * Holds the tree nodes, bindings and types that CASTReader builds: each node keeps its text span
 * and its children in a list, and types compare by their C text, where CDT compares kinds and
 * qualifiers.
 */
public class CASTNodes {

	/** A node: its place in the text, its parent and its children in their order. */
	static class Node implements IASTNode {
		Unit unit;
		Node parent;
		final List<Node> children = new ArrayList<Node>();
		int offset, end;

		<T extends Node> T add(T child) {
			if (child != null) {
				child.parent = this;
				children.add(child);
			}
			return child;
		}

		public String getRawSignature() {
			return unit.source.substring(offset, Math.max(offset, end));
		}

		public IASTNode getParent() {
			return parent;
		}

		public IASTNode[] getChildren() {
			return children.toArray(new IASTNode[children.size()]);
		}

		public IASTTranslationUnit getTranslationUnit() {
			return unit;
		}

		public IASTFileLocation getFileLocation() {
			return unit.location(offset, end - offset);
		}

		public String getContainingFilename() {
			return unit.fileName;
		}

		/** Visits this node as its kind asks, then its children; false when the visitor aborted. */
		public boolean accept(ASTVisitor visitor) {
			int r = enter(visitor);
			if (r == ASTVisitor.PROCESS_ABORT) return false;
			// On PROCESS_SKIP the children are skipped, but leave is still called for this node,
			// whereas CDT returns at once and calls no leave for it.
			if (r != ASTVisitor.PROCESS_SKIP) {
				for (Node child : children) {
					if (!child.accept(visitor)) return false;
				}
			}
			return leave(visitor) != ASTVisitor.PROCESS_ABORT;
		}

		/**
		 * Node kinds that keep this default, such as enumerators, parameter declarations and array
		 * modifiers, are never handed to the visitor, whereas CDT visits them when the matching
		 * shouldVisit flag is set.
		 */
		int enter(ASTVisitor visitor) {
			return ASTVisitor.PROCESS_CONTINUE;
		}

		/**
		 * Names, declaration specifiers and declarators keep this default, so the visitor's leave
		 * is never called for them, unlike CDT.
		 */
		int leave(ASTVisitor visitor) {
			return ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		public String toString() {
			return getRawSignature();
		}
	}

	/** The tree of one file. */
	static class Unit extends Node implements IASTTranslationUnit {
		String fileName, source;
		int[] lineStarts;

		public IASTDeclaration[] getDeclarations() {
			return children.toArray(new IASTDeclaration[children.size()]);
		}

		public String getFilePath() {
			return fileName;
		}

		@Override
		public IASTTranslationUnit getTranslationUnit() {
			return this;
		}

		IASTFileLocation location(final int offset, final int length) {
			return new IASTFileLocation() {
				public String getFileName() { return fileName; }
				public int getNodeOffset() { return offset; }
				public int getNodeLength() { return length; }
				public int getStartingLineNumber() { return line(offset); }
				public int getEndingLineNumber() { return line(offset + Math.max(0, length - 1)); }
			};
		}

		/** The line (from 1) that holds the offset: lineStarts[k] is where line k starts. */
		int line(int offset) {
			int line = 1;
			while (line + 1 < lineStarts.length && lineStarts[line + 1] <= offset) line++;
			return line;
		}

		/**
		 * The path is ignored: the selector always searches this file, whereas CDT selects within
		 * the file named, or the main file for null.
		 */
		public IASTNodeSelector getNodeSelector(String filePath) {
			return new IASTNodeSelector() {
				public IASTNode findEnclosingNode(int offset, int length) {
					return enclosing(Unit.this, offset, offset + length);
				}

				public IASTName findName(int offset, int length) {
					IASTNode n = findEnclosingNode(offset, length);
					return n instanceof IASTName && ((Node) n).offset == offset && ((Node) n).end == offset + length ? (IASTName) n : null;
				}
			};
		}

		private static Node enclosing(Node node, int from, int to) {
			if (node.offset > from || node.end < to) return null;
			for (Node child : node.children) {
				Node found = enclosing(child, from, to);
				if (found != null) return found;
			}
			return node;
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitTranslationUnit ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		int leave(ASTVisitor v) {
			return v.shouldVisitTranslationUnit ? v.leave(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	static class Name extends Node implements IASTName {
		String id;
		IBinding binding;
		/** Resolves the name when first asked: set by the reader for the names that it binds later. */
		Scope scope;

		public IBinding resolveBinding() {
			if (binding == null && scope != null) binding = scope.lookup(id, parent instanceof IASTIdExpression && parent.parent instanceof IASTFunctionCallExpression
				&& ((IASTFunctionCallExpression) parent.parent).getFunctionNameExpression() == parent);
			return binding;
		}

		public char[] toCharArray() {
			return id.toCharArray();
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitNames ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		public String toString() {
			return id;
		}
	}

	/** The declarations seen from a place: a block's, a function's parameters, the file's. */
	static class Scope {
		final Scope outer;
		final java.util.Map<String, IBinding> names = new java.util.LinkedHashMap<String, IBinding>();

		Scope(Scope outer) {
			this.outer = outer;
		}

		/** The binding of a name, or a problem binding; a name called and declared nowhere is an implicit function (C). */
		IBinding lookup(String id, boolean called) {
			for (Scope s = this; s != null; s = s.outer) {
				IBinding b = s.names.get(id);
				if (b != null) return b;
			}
			return new Problem(id, called ? "function " + id + " is not declared" : id + " cannot be resolved");
		}
	}

	// ---- declarations

	static class SimpleDeclaration extends Node implements IASTSimpleDeclaration {
		DeclSpecifier spec;
		final List<Declarator> declarators = new ArrayList<Declarator>();

		public IASTDeclSpecifier getDeclSpecifier() {
			return spec;
		}

		public IASTDeclarator[] getDeclarators() {
			return declarators.toArray(new IASTDeclarator[declarators.size()]);
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitDeclarations ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		int leave(ASTVisitor v) {
			return v.shouldVisitDeclarations ? v.leave(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	static class FunctionDefinition extends Node implements IASTFunctionDefinition {
		DeclSpecifier spec;
		FunctionDeclarator declarator;
		Statement body;

		public IASTDeclSpecifier getDeclSpecifier() {
			return spec;
		}

		public IASTFunctionDeclarator getDeclarator() {
			return declarator;
		}

		public IASTStatement getBody() {
			return body;
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitDeclarations ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		int leave(ASTVisitor v) {
			return v.shouldVisitDeclarations ? v.leave(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	/** The specifiers: storage class, qualifiers, and the type as written ("unsigned int", "struct S", a typedef's name). */
	static class DeclSpecifier extends Node implements IASTDeclSpecifier {
		int storage;
		boolean isConst, isVolatile, isInline;
		String type = "int";

		public int getStorageClass() {
			return storage;
		}

		public boolean isConst() {
			return isConst;
		}

		public boolean isVolatile() {
			return isVolatile;
		}

		public boolean isInline() {
			return isInline;
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitDeclSpecifiers ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	static class NamedTypeSpecifier extends DeclSpecifier implements IASTNamedTypeSpecifier {
		Name name;

		public IASTName getName() {
			return name;
		}
	}

	static class ElaboratedTypeSpecifier extends DeclSpecifier implements IASTElaboratedTypeSpecifier {
		int kind;
		Name name;

		public int getKind() {
			return kind;
		}

		public IASTName getName() {
			return name;
		}
	}

	static class CompositeTypeSpecifier extends DeclSpecifier implements IASTCompositeTypeSpecifier {
		int key;
		Name name;
		final List<IASTDeclaration> members = new ArrayList<IASTDeclaration>();

		public int getKey() {
			return key;
		}

		public IASTName getName() {
			return name;
		}

		public IASTDeclaration[] getMembers() {
			return members.toArray(new IASTDeclaration[members.size()]);
		}
	}

	static class EnumerationSpecifier extends DeclSpecifier implements IASTEnumerationSpecifier {
		Name name;
		final List<Enumerator> enumerators = new ArrayList<Enumerator>();

		public IASTName getName() {
			return name;
		}

		public IASTEnumerator[] getEnumerators() {
			return enumerators.toArray(new IASTEnumerator[enumerators.size()]);
		}
	}

	static class Enumerator extends Node implements IASTEnumerationSpecifier.IASTEnumerator {
		Name name;
		Expression value;

		public IASTName getName() {
			return name;
		}

		public IASTExpression getValue() {
			return value;
		}
	}

	static class Declarator extends Node implements IASTDeclarator {
		Name name;
		Declarator nested;
		final List<String> pointers = new ArrayList<String>();
		Expression initializer;

		/**
		 * With a nested declarator and no name of its own, this gives the inner name; in CDT the
		 * outer declarator of int (*f)(void) has an empty name and only the innermost one holds f.
		 */
		public IASTName getName() {
			return nested != null && name == null ? nested.getName() : name;
		}

		public IASTDeclarator getNestedDeclarator() {
			return nested;
		}

		public String[] getPointerOperators() {
			return pointers.toArray(new String[pointers.size()]);
		}

		public IASTExpression getInitializer() {
			return initializer;
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitDeclarators ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	static class FunctionDeclarator extends Declarator implements IASTFunctionDeclarator {
		final List<ParameterDeclaration> parameters = new ArrayList<ParameterDeclaration>();
		boolean varArgs;

		public IASTParameterDeclaration[] getParameters() {
			return parameters.toArray(new IASTParameterDeclaration[parameters.size()]);
		}

		public boolean takesVarArgs() {
			return varArgs;
		}
	}

	static class ArrayDeclarator extends Declarator implements IASTArrayDeclarator {
		final List<ArrayModifier> modifiers = new ArrayList<ArrayModifier>();

		public IASTArrayModifier[] getArrayModifiers() {
			return modifiers.toArray(new IASTArrayModifier[modifiers.size()]);
		}
	}

	static class ArrayModifier extends Node implements IASTArrayModifier {
		Expression size;

		public IASTExpression getConstantExpression() {
			return size;
		}
	}

	static class ParameterDeclaration extends Node implements IASTParameterDeclaration {
		DeclSpecifier spec;
		Declarator declarator;

		public IASTDeclSpecifier getDeclSpecifier() {
			return spec;
		}

		public IASTDeclarator getDeclarator() {
			return declarator;
		}
	}

	// ---- statements and expressions

	static class Statement extends Node implements IASTStatement {
		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitStatements ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		int leave(ASTVisitor v) {
			return v.shouldVisitStatements ? v.leave(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	static class ReturnStatement extends Statement implements IASTReturnStatement {
		Expression value;

		public IASTExpression getReturnValue() {
			return value;
		}
	}

	static class Expression extends Node implements IASTExpression {
		/**
		 * Only id expressions, literals and calls override this; every other expression gives null
		 * here, where CDT computes a type or a problem type.
		 */
		public IType getExpressionType() {
			return null;
		}

		@Override
		int enter(ASTVisitor v) {
			return v.shouldVisitExpressions ? v.visit(this) : ASTVisitor.PROCESS_CONTINUE;
		}

		@Override
		int leave(ASTVisitor v) {
			return v.shouldVisitExpressions ? v.leave(this) : ASTVisitor.PROCESS_CONTINUE;
		}
	}

	static class IdExpression extends Expression implements IASTIdExpression {
		Name name;

		public IASTName getName() {
			return name;
		}

		@Override
		public IType getExpressionType() {
			IBinding b = name.resolveBinding();
			return b instanceof Variable ? ((Variable) b).getType() : b instanceof Function ? ((Function) b).getType() : null;
		}
	}

	static class Literal extends Expression implements IASTLiteralExpression {
		int kind;

		public int getKind() {
			return kind;
		}

		@Override
		public IType getExpressionType() {
			// Integer and float literals get int and double whatever their suffix, so 1.0f is
			// typed double and 10L int, where CDT reads the suffix.
			return new Type(kind == lk_string_literal ? "char *" : kind == lk_char_constant ? "char" : kind == lk_float_constant ? "double" : "int");
		}
	}

	static class Binary extends Expression implements IASTBinaryExpression {
		int operator;
		Expression left, right;

		public int getOperator() {
			return operator;
		}

		public IASTExpression getOperand1() {
			return left;
		}

		public IASTExpression getOperand2() {
			return right;
		}
	}

	static class Call extends Expression implements IASTFunctionCallExpression {
		Expression function;
		final List<Expression> arguments = new ArrayList<Expression>();

		public IASTExpression getFunctionNameExpression() {
			return function;
		}

		public IASTNode[] getArguments() {
			return arguments.toArray(new IASTNode[arguments.size()]);
		}

		@Override
		public IType getExpressionType() {
			IType t = function.getExpressionType();
			return t instanceof IFunctionType ? ((IFunctionType) t).getReturnType() : null;
		}
	}

	// ---- bindings and types

	/** A type as the C text writes it: "int", "char *", "struct S", "unsigned long[4]". */
	static class Type implements IType, IBasicType {
		final String text;

		Type(String text) {
			this.text = text;
		}

		static IType of(String text) {
			return text.endsWith("*") ? new Pointer(text) : new Type(text);
		}

		public boolean isSameType(IType type) {
			return type != null && toString().equals(type.toString());
		}

		@Override
		public String toString() {
			return text;
		}
	}

	static class Pointer extends Type implements IPointerType {
		Pointer(String text) {
			super(text);
		}

		public IType getType() {
			return of(text.substring(0, text.length() - 1).trim());
		}
	}

	static class FunctionType extends Type implements IFunctionType {
		final IType returnType;
		final IType[] parameterTypes;

		FunctionType(IType returnType, IType[] parameterTypes) {
			super(returnType + " (" + join(parameterTypes) + ")");
			this.returnType = returnType;
			this.parameterTypes = parameterTypes;
		}

		private static String join(IType[] types) {
			StringBuilder b = new StringBuilder();
			for (IType t : types) b.append(b.length() == 0 ? "" : ", ").append(t);
			return b.toString();
		}

		public IType getReturnType() {
			return returnType;
		}

		public IType[] getParameterTypes() {
			return parameterTypes.clone();
		}
	}

	/** A binding, as a tree and the index hold it. */
	public static abstract class Binding implements IIndexBinding {
		final String name;
		IBinding owner;
		IIndexFile localToFile;

		public IIndexFile getLocalToFile() {
			return localToFile;
		}

		public void setLocalToFile(IIndexFile file) {
			localToFile = file;
		}

		Binding(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public char[] getNameCharArray() {
			return name.toCharArray();
		}

		public IBinding getOwner() {
			return owner;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	static class Variable extends Binding implements IVariable {
		IType type;

		Variable(String name, IType type) {
			super(name);
			this.type = type;
		}

		public IType getType() {
			return type;
		}
	}

	static class Parameter extends Variable implements IParameter {
		Parameter(String name, IType type) {
			super(name, type);
		}
	}

	static class Field extends Variable implements IField {
		Field(String name, IType type, ICompositeType owner) {
			super(name, type);
			this.owner = owner;
		}

		public ICompositeType getCompositeTypeOwner() {
			return (ICompositeType) owner;
		}
	}

	static class Function extends Binding implements IFunction {
		FunctionType type;
		Parameter[] parameters = new Parameter[0];

		Function(String name) {
			super(name);
		}

		public IFunctionType getType() {
			return type;
		}

		public IParameter[] getParameters() {
			return parameters.clone();
		}
	}

	static class Typedef extends Binding implements ITypedef {
		final IType type;

		Typedef(String name, IType type) {
			super(name);
			this.type = type;
		}

		public IType getType() {
			return type;
		}

		public boolean isSameType(IType t) {
			return t == this || type.isSameType(t);
		}
	}

	static class Composite extends Binding implements ICompositeType {
		final int key;
		final List<IField> fields = new ArrayList<IField>();

		Composite(String name, int key) {
			super(name);
			this.key = key;
		}

		public int getKey() {
			return key;
		}

		public IField[] getFields() {
			return fields.toArray(new IField[fields.size()]);
		}

		public boolean isSameType(IType t) {
			return t == this || t != null && toString().equals(t.toString());
		}

		@Override
		public String toString() {
			return (key == k_union ? "union " : "struct ") + name;
		}
	}

	static class Enumeration extends Binding implements IEnumeration {
		final List<IEnumerator> enumerators = new ArrayList<IEnumerator>();

		Enumeration(String name) {
			super(name);
		}

		public IEnumerator[] getEnumerators() {
			return enumerators.toArray(new IEnumerator[enumerators.size()]);
		}

		public boolean isSameType(IType t) {
			return t == this || t != null && toString().equals(t.toString());
		}

		@Override
		public String toString() {
			return "enum " + name;
		}
	}

	static class EnumeratorBinding extends Binding implements IEnumerator {
		EnumeratorBinding(String name, IBinding enumeration) {
			super(name);
			this.owner = enumeration;
		}

		public IType getType() {
			return (IType) owner;
		}
	}

	static class Problem extends Binding implements IProblemBinding {
		final String message;

		Problem(String name, String message) {
			super(name);
			this.message = message;
		}

		public IBinding[] getCandidateBindings() {
			return new IBinding[0];
		}

		public boolean isSameType(IType t) {
			return t == this;
		}

		@Override
		public String toString() {
			return message;
		}
	}
}
