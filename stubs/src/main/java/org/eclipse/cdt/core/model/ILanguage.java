/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a language whose parser makes a file's syntax tree.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.core.runtime.CoreException;

public interface ILanguage {

	String getId();

	IASTTranslationUnit getASTTranslationUnit(FileContent content, IScannerInfo scanInfo,
		IncludeFileContentProvider fileCreator, IIndex index, int options, IParserLogService log) throws CoreException;
}
