/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the C++ language; its parser is the stand-in's C reader (org.eclipse.cdt.internal.core.dom.CASTReader).
 */
package org.eclipse.cdt.core.dom.ast.gnu.cpp;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.internal.core.dom.CASTReader;

public class GPPLanguage implements ILanguage {

	private static final GPPLanguage DEFAULT = new GPPLanguage();

	public static GPPLanguage getDefault() {
		return DEFAULT;
	}

	public String getId() {
		return "org.eclipse.cdt.core.g++";
	}

	public IASTTranslationUnit getASTTranslationUnit(FileContent content, IScannerInfo scanInfo,
		IncludeFileContentProvider fileCreator, IIndex index, int options, IParserLogService log) {
		// Ignores every argument but content, unlike CDT, whose C++ parser uses the scanner info,
		// include provider, index, options and log.
		return CASTReader.read(content.getFileLocation(), content.getSource(), true);
	}
}
