/*
 * Shows a requirements summary in an options area that uses a StackLayout to show one of two
 * controls. When the viewer input holds requirements it shows the requirements UI; when the list
 * is empty it shows a warning link that opens help. setLayoutProvider must run first with a
 * non-null provider, because that is where the requirements UI is built and displayOptions uses it
 * at once. refreshOptions refreshes that UI and then checks again which control belongs on top.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

public class RequirementsSummary extends LtOptionsHandler {

	private TestRequirementsSummaryUI m_requi = null;
	  
	private Composite m_reqUiParent;
	private Link m_lnkWarning;
	private StackLayout m_layout;
	  
	public RequirementsSummary() {
	    super();
	}

	public String getTitle() {
		return TestEditorPlugin.getString(super.getTitle());
	}
	
	public void displayOptions(Composite parent) {
	    m_layout = new StackLayout();
	    parent.setLayout(m_layout);
	    
	    m_reqUiParent = getLayoutProvider().getFactory().createComposite(parent);
	    // m_requi exists only if setLayoutProvider was earlier called with a non-null provider;
	    // otherwise this line fails.
	    m_requi.createContents(m_reqUiParent, getLayoutProvider().getFactory());
	    
	    LT_HelpListener.addHelpListener(parent,"PerfReq",true); //$NON-NLS-1$

		m_lnkWarning = new Link(parent, SWT.WRAP);
		m_lnkWarning.setBackground(parent.getBackground());
		m_lnkWarning.setText(LoadTestEditorPlugin.getResourceString("No.Test.Reqs")); //$NON-NLS-1$
		m_lnkWarning.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onShowHelp();
			}
		});
	    
	    // Chooses the first top control without asking the parent for a layout pass.
	    updateLayout(false);
	}
	  
	protected void onShowHelp() {
		// The help context id is the plugin id, a dot and "PerfReq", the same suffix used for the
		// help listener registered in displayOptions.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(new StringBuilder(String.valueOf(TestEditorPlugin.getID())).append('.').append("PerfReq").toString()); //$NON-NLS-1$
	}

	
	private void updateLayout(boolean layout) {
	    // The viewer input has to be a List of requirements here; an empty list selects the
	    // warning link.
	    final List<CBRequirement> reqs = (List<CBRequirement>)m_requi.getViewer().getInput();
	    
	    Object o = reqs.isEmpty() ? m_lnkWarning : m_reqUiParent;
	    // Returns early when the chosen control is already on top, which avoids a needless
	    // relayout on refresh.
	    if ( m_layout.topControl==o ) {
	    	return;
	    }
	    m_layout.topControl = (Control)o;
	    
	    if ( layout ) {
            // m_reqUiParent was created directly inside the stacked parent, so its parent is the
            // composite whose layout has to run for the new top control to show.
            m_reqUiParent.getParent().layout();
	    }
	}
	  
  	public void refreshOptions() {
  		m_requi.refresh();
  		updateLayout(true);
  	}

  	public void setLayoutProvider(DefaultTestLayoutProvider provider) {
  		super.setLayoutProvider(provider);
  		// Builds the UI only once; later calls with a different provider keep the first UI and its
  		// provider.
  		if ( ( provider != null)&&( m_requi==null)) {
  			m_requi = new TestRequirementsSummaryUI(provider);
  		}
	}

}
