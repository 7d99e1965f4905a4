/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): walks a tree; each node's kind is visited when its flag is set.
 */
package org.eclipse.cdt.core.dom.ast;

/**
 * Names, declarators and decl specifiers get no leave call here, and there are fewer flags, unlike
 * CDT's ASTVisitor, which has a leave for each kind it visits.
 */
public abstract class ASTVisitor {

	public static final int PROCESS_SKIP = 1;
	public static final int PROCESS_ABORT = 2;
	public static final int PROCESS_CONTINUE = 3;

	public boolean shouldVisitNames;
	public boolean shouldVisitDeclarations;
	public boolean shouldVisitDeclarators;
	public boolean shouldVisitDeclSpecifiers;
	public boolean shouldVisitExpressions;
	public boolean shouldVisitStatements;
	public boolean shouldVisitTranslationUnit;

	public int visit(IASTTranslationUnit tu) {
		return PROCESS_CONTINUE;
	}

	public int visit(IASTName name) {
		return PROCESS_CONTINUE;
	}

	public int visit(IASTDeclaration declaration) {
		return PROCESS_CONTINUE;
	}

	public int visit(IASTDeclarator declarator) {
		return PROCESS_CONTINUE;
	}

	public int visit(IASTDeclSpecifier declSpec) {
		return PROCESS_CONTINUE;
	}

	public int visit(IASTExpression expression) {
		return PROCESS_CONTINUE;
	}

	public int visit(IASTStatement statement) {
		return PROCESS_CONTINUE;
	}

	public int leave(IASTTranslationUnit tu) {
		return PROCESS_CONTINUE;
	}

	public int leave(IASTDeclaration declaration) {
		return PROCESS_CONTINUE;
	}

	public int leave(IASTExpression expression) {
		return PROCESS_CONTINUE;
	}

	public int leave(IASTStatement statement) {
		return PROCESS_CONTINUE;
	}
}
