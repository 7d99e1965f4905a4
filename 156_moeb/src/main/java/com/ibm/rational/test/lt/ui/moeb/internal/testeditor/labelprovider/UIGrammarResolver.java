package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.IGrammarResolver;

import org.eclipse.swt.widgets.Control;

// convenient wrapper to get test step label, not containing icon, parameters, etc
public class UIGrammarResolver implements IGrammarResolver{
	
	AbstractGrammarLabelProvider provider = null;
	
	public UIGrammarResolver(){
		// No widget is given. Only text is ever requested through getStatement, and no styling
		// needs a control.
		provider = new AbstractGrammarLabelProvider() {
			@Override
			protected Control getControl() {return null;}
		};
	}
	
	public String getStatement(Object element){
		return provider.getText(element);
	}
}
