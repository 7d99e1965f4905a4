/*
 * Action that removes the dictionary link from a tested variable's initial value, by passing true
 * as the base class's initValue flag, and supplies its own label.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

public class RemoveInitialLinkToDictionaryAction extends RemoveLinkToDictionaryAction {

	public RemoveInitialLinkToDictionaryAction(TestCaseEditor tce, TestedVariable tvar) {
		super(tce, tvar, true);
	}

	public String getText() {
		return DictionaryMSG.Dictionary_Remove_Init_Link_To_Dico;
	}
}
