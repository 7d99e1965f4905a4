/*
 * Lets a wizard page be embedded in another page. After setContainingPage supplies a container,
 * completion state and error messages go to that page. While the container is null, both behave as
 * on an ordinary page.
 */
package com.ibm.rational.test.rtw.keyword;

import org.eclipse.jface.wizard.WizardPage;

public abstract class NestedPage extends WizardPage {

	// Reference to the containing wizard page
	protected WizardPage m_containingPage = null;

	public NestedPage(String pageName) {
		super(pageName);
	}
	
	@Override
	public void setPageComplete(boolean complete) {
		if (m_containingPage == null){
			super.setPageComplete(complete);
		} else {
			m_containingPage.setPageComplete(complete);
		}
	}
	
	public void setContainingPage(WizardPage page){
		m_containingPage = page;
	}
	
	@Override
	public void setErrorMessage(String newMessage) {
		if(m_containingPage == null)
			super.setErrorMessage(newMessage);
		else
			m_containingPage.setErrorMessage(newMessage);
	}
	
}
