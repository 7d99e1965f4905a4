/*
 * Action that adds only the initial value of a tested variable to the dictionary, by passing true
 * as the base class's initValue flag, and supplies its own label.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class AddInitialValueToDictionaryAction extends AddTestedVariableToDictionaryAction {

	public AddInitialValueToDictionaryAction(TestCaseEditor tce, TestedVariable tvar) {
		super(tce, tvar, true);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Add_Init_Val_To_Dico;
	}
}
