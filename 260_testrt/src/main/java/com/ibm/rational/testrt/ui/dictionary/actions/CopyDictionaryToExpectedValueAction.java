/*
 * Action that copies a dictionary variable into a tested variable's expected value, by passing
 * false as the base class's initValue flag, and supplies its own menu label text.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class CopyDictionaryToExpectedValueAction extends CopyDictionaryToTestedVariableAction {

	public CopyDictionaryToExpectedValueAction(TestCaseEditor tce, 
			DictionaryVariable dicoVar, 
			TestedVariable tvTarget) {
		super(tce, dicoVar, tvTarget, false);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Copy_Dico_To_Expec_Val;
	}
}
