/*
 * Action that adds only the expected value of a tested variable to the dictionary, by passing
 * false as the base class's initValue flag, and supplies its own label.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class AddExpectedValueToDictionaryAction extends AddTestedVariableToDictionaryAction {

	public AddExpectedValueToDictionaryAction(TestCaseEditor tce, TestedVariable tvar) {
		super(tce, tvar, false);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Add_Expec_Val_To_Dico;
	}
}
