/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): writes a declarator's signature and an expression as C does.
 */
package org.eclipse.cdt.core.dom.ast;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.core.dom.CASTReader;

public class ASTSignatureUtil {

	/** The parameters' types, without their names: "int", "char *"; none for (void). */
	public static String[] getParameterSignatureArray(IASTNode declarator) {
		List<String> types = new ArrayList<String>();
		if (declarator instanceof IASTFunctionDeclarator) {
			for (IASTParameterDeclaration p : ((IASTFunctionDeclarator) declarator).getParameters()) {
				types.add(CASTReader.typeOf(p.getDeclSpecifier(), p.getDeclarator()));
			}
			if (((IASTFunctionDeclarator) declarator).takesVarArgs()) types.add("...");
		}
		return types.toArray(new String[types.size()]);
	}

	/** The parameters' types in parentheses: "(int, char *)". */
	public static String getParameterSignature(IASTNode declarator) {
		return "(" + String.join(", ", getParameterSignatureArray(declarator)) + ")";
	}

	/** The expression's text. */
	public static String getExpressionString(IASTExpression expression) {
		return expression.getRawSignature();
	}
}
