/*
 * Action that copies a dictionary variable into a tested variable's initial value, by passing true
 * as the base class's initValue flag, and supplies its own menu label text.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class CopyDictionaryToInitialValueAction extends CopyDictionaryToTestedVariableAction {

	public CopyDictionaryToInitialValueAction(TestCaseEditor tce, 
			DictionaryVariable dicoVar, 
			TestedVariable tvTarget) {
		super(tce, dicoVar, tvTarget, true);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Copy_Dico_To_Init_Val;
	}
}
