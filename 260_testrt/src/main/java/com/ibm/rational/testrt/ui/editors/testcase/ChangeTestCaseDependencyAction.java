/*
 * Retargets a test case from one C declaration to another. It acts only if the tested asset's name
 * matches the symbol built from d1; it then makes d2's symbol the tested asset, swaps it into the
 * symbol list, renames the old identifier in code blocks and check-block variables, and appends
 * notes naming d2 to both documentation texts.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class ChangeTestCaseDependencyAction extends Action {
	private TestCase		testcase;
	private IDeclaration	d1, d2;
	
	public ChangeTestCaseDependencyAction(TestCase testcase, IDeclaration d1, IDeclaration d2) {
		super(TCMSG.TCDD_CHANGE_TESTCASE_DEPENDENCY);
		this.d1			= d1;
		this.d2			= d2;
		this.testcase	= testcase;
	}
	
	/**
	 * Only function and variable declarations yield a symbol; any other kind gives null, which
	 * ends run at once when it is d1.
	 */
	private Symbol createSymbolDeclaration(IDeclaration d) {
		if (d instanceof IFunctionDeclaration)
			return TestAssetAccess.createFunctionSymbol((IFunctionDeclaration)d);
		else if (d instanceof IVariableDeclaration)
			return TestAssetAccess.createVariableSymbol((IVariableDeclaration)d);
		else return null;
	}
	
	/**
	 * Text for the documentation notes: a function's full signature or a variable's declaration
	 * source, else an empty string.
	 */
	private String getDepName(IDeclaration d) throws CModelException {
		if (d instanceof IFunctionDeclaration)
			return ((IFunctionDeclaration)d).getSignature();
		else if (d instanceof IVariableDeclaration)
			return ((IVariableDeclaration)d).getSource();
		else return "";
	}
	
	public void run() {
		Symbol s1 = createSymbolDeclaration(d1);
		if (s1 == null) return;
		Symbol testedAsset = testcase.getTestedAsset();
		// A test case whose tested asset is not d1 is left untouched.
		if (!testedAsset.getName().equals(s1.getName()))
			return;
		Symbol s2 = createSymbolDeclaration(d2);
		testcase.setTestedAsset(s2);
		int idx = -1;
		// Only the first symbol whose name matches s1 is removed; later duplicates stay.
		for (int i = 0; i < testcase.getSymbols().size(); i++) {
			Symbol s = testcase.getSymbols().get(i);
			if (s.getName().equals(s1.getName())) {
				idx = i;
				break;
			}
		}
		if (idx != -1)
			testcase.getSymbols().remove(idx);
		ModelAccess.addSymbol(testcase, s2);
		for (Node node : testcase.getDiagram().getNode()) {
			if (node instanceof CodeBlock) {
				CodeBlock cb = (CodeBlock) node;
				String s  = cb.getSourceCode();
				// The lookarounds forbid a letter, digit or underscore on either side, so old name
				// foo and new name bar turn "foo(x); foobar; my_foo" into "bar(x); foobar;
				// my_foo". Quoting keeps metacharacters in both names literal.
				if (s != null)
					s = s.replaceAll("(?<![A-Za-z0-9_])" + Pattern.quote(TestAssetAccess.getSymbolName(s1.getName())) + "(?![A-Za-z0-9_])",
							Matcher.quoteReplacement(TestAssetAccess.getSymbolName(s2.getName())));
				cb.setSourceCode(s);
			}
			else if (node instanceof CheckBlock) {
				// Tested variables are matched by plain element name, so they change only when the
				// old dependency is a variable.
				if (d1 instanceof IVariableDeclaration) {
					CheckBlock cb = (CheckBlock) node;
					for (TestedVariable tv : cb.getVariables()) {
						if (tv.getName().equals(d1.getElementName()))
							tv.setName(d2.getElementName());
					}
				}
			}
		}
		try {
			String doc = testcase.getPublishedDocumentation();
			doc += "\n";
			doc += NLS.bind(TCMSG.TCDD_CHANGE_DEPENDENCY_EXT_DOC, getDepName(d2));
			testcase.setPublishedDocumentation(doc);
		} catch (CModelException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		// A separate try block, so a failure in the published note does not skip this one; the
		// date uses the full US format whatever the user's locale.
		try {
			String doc = testcase.getInternalDocumentation();
			doc += "\n";
			doc += NLS.bind(TCMSG.TCDD_CHANGE_DEPENDENCY_INTERNAL_DOC,
					getDepName(d2),
					DateFormat.getDateInstance(DateFormat.FULL, Locale.US).format(new Date()));
			testcase.setInternalDocumentation(doc);
		} catch (CModelException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}
}
