/*
 * Action whose run adds a tested variable's initial value and then its expected value to the
 * dictionary, through the base class's two-argument constructor; it only adds its own label.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class AddBothValuesToDictionaryAction extends AddTestedVariableToDictionaryAction {

	public AddBothValuesToDictionaryAction(TestCaseEditor tce, TestedVariable tvar) {
		super(tce, tvar);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Add_Both_Val_To_Dico;
	}
}
