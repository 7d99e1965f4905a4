/*
 * Registers a data sources search type that never searches anything and is reported as disabled at
 * runtime. Its comparator does nothing: shouldSearch and doSearch both return false, getParameters
 * returns null, and chaining is ignored. When drawn, the options area shows only a "Not
 * implemented" label.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DataSources extends LtSearchTypeHandler implements ISearchOptionsProvider {

	public DataSources() {
		// The inline comparator rejects every object, so no element can ever match through this
		// handler.
		super(new ISearchComparator() {

			public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
				return false;
			}

			public SearchParameters getParameters() {
				return null;
			}

			public void initParameters() {
			}

			public void chainComparator(ISearchComparator comparator) {
			}

			public boolean shouldSearch(Object object, QuerySpecification specs) {
				return false;
			}
		});
	}

	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		Label label = new Label(parent, SWT.CENTER);
		label.setText("Not implemented"); //$NON-NLS-1$
	}

	public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
	}

	public boolean canSearch(SearchPage page) {
		return super.canSearch(page);
	}
	@Override
	public boolean isEnabledAtRuntime() {
		// Returns false without condition, which reports this search type as disabled at runtime.
		return false;
	}
}
