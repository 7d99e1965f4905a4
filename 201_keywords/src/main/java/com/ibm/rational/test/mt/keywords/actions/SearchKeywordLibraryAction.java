/*
 * Context action for searching the keyword library. After the library reload check, run reads the
 * viewer's items and input document and changes nothing.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;

public class SearchKeywordLibraryAction extends BaseKeywordContextAction {

	private static final String FILENAME_EXT = ".kwd";	
	
	String searchTerm;

	public SearchKeywordLibraryAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("searhkeywordaction.text"));
	}
			
	public void run() {
		
		// A true result means the library was just reloaded, so the action stops here.
		if (checkForModifiedLibrary(true))
			return;

		tree.getTree().getItems();
		IModelDocument document = (IModelDocument) tree.getInput();
		
		
	}
}
