/*
 * Action that removes the dictionary link from a tested variable's expected value, by passing
 * false as the base class's initValue flag, and supplies its own label.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class RemoveExpectedLinkToDictionaryAction extends RemoveLinkToDictionaryAction {

	public RemoveExpectedLinkToDictionaryAction(TestCaseEditor tce, TestedVariable tvar) {
		super(tce, tvar, false);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Remove_Expec_Link_To_Dico;
	}
}
