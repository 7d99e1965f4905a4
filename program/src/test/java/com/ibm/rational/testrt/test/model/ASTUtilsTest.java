/*
 * Parses small C snippets with CDT's GCC parser and passes the first declaration's declarator to
 * ASTUtils. The tests check that asSameSignature compares parameter types regardless of spacing
 * and qualifier order. They also check that getArraySize fills each empty bracket pair of a type
 * string with the declarator's size, computing some constant sizes and keeping others as written.
 */
package com.ibm.rational.testrt.test.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.cdt.core.dom.ast.IASTArrayDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ParserUtil;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.junit.jupiter.api.Test;

/**
 * The rules by which the test model matches a declaration to the function that a symbol names,
 * and writes an array's type with its sizes.
 */
class ASTUtilsTest {

	/**
	 * Empty ScannerInfo means no macros or include paths are defined, so SIZE in a later snippet
	 * stays unresolved. The caller's code must start with a simple declaration, since the first
	 * declaration is cast to one.
	 */
	private static IASTSimpleDeclaration declaration(String code) throws Exception {
		IASTTranslationUnit unit = GCCLanguage.getDefault().getASTTranslationUnit(FileContent.create("t.c", code.toCharArray()),
			new ScannerInfo(), IncludeFileContentProvider.getSavedFilesProvider(), null, 0, ParserUtil.getParserLogService());
		return (IASTSimpleDeclaration) unit.getDeclarations()[0];
	}

	@Test
	void signaturesMatchWhateverTheSpacingAndTheOrderOfTheQualifiers() throws Exception {
		IASTFunctionDeclarator f = (IASTFunctionDeclarator) declaration("int f(const char *s, int const n);").getDeclarators()[0];
		// "int const n" must match "const int", and "const char *s" must match "const char*".
		assertTrue(ASTUtils.asSameSignature("f", new String[] { "const char*", "const int" }, f));
		// one word more is another type
		assertFalse(ASTUtils.asSameSignature("f", new String[] { "const char*", "unsigned int" }, f));
		// A list with fewer types than the function has parameters does not match.
		assertFalse(ASTUtils.asSameSignature("f", new String[] { "const char*" }, f));
	}

	@Test
	void anArraysSizesFillItsTypeComputedWhenTheyAreConstant() throws Exception {
		IASTArrayDeclarator m = (IASTArrayDeclarator) declaration("int m[3][2*4];").getDeclarators()[0];
		// Sizes fill the bracket pairs in order: [3] first, then 2*4 computed as [8].
		assertEquals("int[3][8]", ASTUtils.getArraySize("int[][]", m));
		IASTArrayDeclarator n = (IASTArrayDeclarator) declaration("int n[2*SIZE];").getDeclarators()[0];
		// SIZE has no value here, so the size expression is kept as written.
		assertEquals("int[2*SIZE]", ASTUtils.getArraySize("int[]", n));
	}

	@Test
	void anArraysSizeWrittenWithASubtractionIsComputedAndOneWithAnotherOperatorKeptAsWritten() throws Exception {
		IASTArrayDeclarator m = (IASTArrayDeclarator) declaration("int m[10-2][1<<2];").getDeclarators()[0];
		// 10-2 becomes 8, while 1<<2 is kept as written.
		assertEquals("int[8][1<<2]", ASTUtils.getArraySize("int[][]", m));
	}
}
