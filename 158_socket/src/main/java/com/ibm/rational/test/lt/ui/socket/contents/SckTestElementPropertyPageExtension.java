/*
 * Extends the default property page for socket test elements so that description edits are written
 * to the model as they are typed and can be rolled back. createContents saves the original
 * description, the element and its layout provider, then registers this object as a listener on
 * the description widget. Each edit writes the trimmed text into the element and refreshes its
 * name. Cancel restores the saved description, and OK refreshes the editor tree.
 */
package com.ibm.rational.test.lt.ui.socket.contents;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestElementPropertyExtension;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

public class SckTestElementPropertyPageExtension extends DefaultTestElementPropertyExtension implements ModifyListener {

	private String oldDescription;
	private CBActionElement actionElement;
	private LoadTestEditor loadTestEditor;
	private AbstractSckLayoutProvider layoutProvider;
	
	@Override
	public Composite createContents(Composite parent) {
		
		// Captured before the listener is attached, so Cancel restores the value the page opened
		// with, not a partly typed one.
		this.oldDescription = this.m_page.getActionElement().getDescription();
		
		this.actionElement = this.m_page.getActionElement();
		this.loadTestEditor = (LoadTestEditor) this.m_page.getEditor();
		this.layoutProvider = (AbstractSckLayoutProvider) this.loadTestEditor.getProviders(this.actionElement).getLayoutProvider(); 
		
		this.m_page.getDescriptionWidget().addModifyListener(this);
		
		return null;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public boolean onOkPressed() {
		
		LoadTestEditor loadTestEditor = (LoadTestEditor) this.m_page.getEditor();
		loadTestEditor.refreshTree();
		return true;
	}
	
	@Override
	public void onCancelPressed() {
		
		// Relies on fields set in createContents, which must have run first.
		this.actionElement.setDescription(this.oldDescription);
		this.layoutProvider.updateModelObjectName(this.actionElement);
		super.onCancelPressed();
	} 
	
	public void modifyText(ModifyEvent e) {
		/*
		 * If the text box is empty, the description is set to null.
	     */
		String newDescription = this.m_page.getDescriptionWidget().getText().trim();
		
		// Whitespace-only input counts as empty, so typing "   " stores null rather than an empty
		// string.
		if (newDescription.isEmpty()) {
			
			newDescription =  null;
		}
	
		this.actionElement.setDescription(newDescription);
		this.layoutProvider.updateModelObjectName(this.actionElement);
		this.m_page.getNameWidget().setText(this.actionElement.getName());
	
	}

}
