/*
 * Search-type handler for transactions: the constructor builds its comparator once, drawOptions
 * shows a single label as the options panel, and there are no options to update.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Transactions extends LtSearchTypeHandler implements ISearchOptionsProvider {

	boolean m_enabled;
	
	public Transactions() {
		super(new TransactioSearchComparator());
	}
	
	public void drawOptions(Composite parent, IConfigurationElement configElement, SearchPageLayout searchLayout) {
		parent.setLayout(new GridLayout());
		Label l = new Label(parent, SWT.LEFT);
		l.setText(LoadTestEditorPlugin.getResourceString("srch.label.transaction")); //$NON-NLS-1$
	}

	/**
	 * The panel holds only a label, so there is nothing to refresh.
	 */
	public void updateOptions(Composite changedButton, IConfigurationElement configElement, SearchPageLayout searchLayout) {
	}
	
	/**
	 * Searching is allowed exactly when the handler is enabled; the page argument is ignored.
	 */
	@Override
	public boolean canSearch (SearchPage searchPage) {
		return isEnabled();
	}

	@Override
	public boolean isEnabledAtRuntime () {
		return super.isEnabledAtRuntime();
	}
}
