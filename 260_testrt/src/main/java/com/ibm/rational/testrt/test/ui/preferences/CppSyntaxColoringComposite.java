/*
 * Fills the hooks of a shared syntax coloring panel for C++: six named text styles, a preview
 * snippet and the colorizer built from the style list. createControl lets the base class build the
 * controls and then ties a help context to the parent.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.testrt.test.ui.coloring.CppSyntaxColoring;
import com.ibm.rational.testrt.test.ui.coloring.TextStyle;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class CppSyntaxColoringComposite extends AbstractSyntaxColoringComposite {
	@Override
	public Control createControl(Composite parent) {
		Control ctrl = super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.rational.testrt.test.ui.wupr0010");
		return ctrl;
	}
	
	@Override
	protected void createStyles()
	{
		// Each call pairs a preference key with the label shown for that style.
		addStyle("defaultCppTextStyle", MSG.CppCC_DEFAULT_StyleName);
		addStyle("stringCppTextStyle",  MSG.CppCC_STRING_StyleName);
		addStyle("keywordCppTextStyle", MSG.CppCC_KEYWORD_StyleName);
		addStyle("numberCppTextStyle",  MSG.CppCC_NUMBER_StyleName);
		addStyle("commentCppTextStyle", MSG.CppCC_COMMENT_StyleName);
		addStyle("preproCppTextStyle",  MSG.CppCC_PREPRO_StyleName);
	}

	@Override
	protected String getSampleText(){
		// Fixed preview text with a comment, keywords, numbers and a string literal, so those
		// styles can be seen at once.
		String code = "// C++ sample source code\n"+
		"public class C {\n"+
		"  protected int key;\n"+
		"  private void makeKey( int a ) {\n"+
		"    key = 1;\n"+
		"    if( a > 0 ) {\n"+
		"      for( int i=0; i<a; i++ ) {\n"+
		"        key = key*i;\n"+
		"      }\n"+
		"    } else {\n"+
		"      while( a<0 ) {\n"+
		"        key = key*a;\n"+
		"        if( key == -1 ) {\n"+
		"          throw new NumberException( \"negative not allowed\" );\n"+
		"        }\n"+
		"        if( a == 0) break;\n"+
		"      }\n"+
		"    }\n"+
		"  }\n"+
		"}\n";
		return code;
	}
	
	@Override
	protected AbstractSyntaxColoring getSourceColorizer(ArrayList<TextStyle> style){
		// The colorizer is built on the style list the caller passes in.
		return new CppSyntaxColoring(style, 200);
	}
}
