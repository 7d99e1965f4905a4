/*
 * Search-type handler for verification points that uses a VpComparator and its loaded option
 * contributors. The options panel is only a label. Whether a search may run, and whether the type
 * is offered at all, depend on which contributors are enabled at runtime.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsContributor;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class VerificationPoints extends LtSearchTypeHandler implements
		ISearchOptionsProvider {
	
	public VerificationPoints() {
		super(new VpComparator());
	}

	public void drawOptions(Composite parent, IConfigurationElement configElement, SearchPageLayout searchLayout) {
		parent.setLayout(new GridLayout());
		Label l = new Label(parent, SWT.LEFT);
		l.setText(LoadTestEditorPlugin.getResourceString("srch.label.vp")); //$NON-NLS-1$
	}

	public void updateOptions(Composite changedButton, IConfigurationElement configElement, SearchPageLayout searchLayout) {
	}
	@Override
	public boolean canSearch (SearchPage page) {
		// Before contributors load, searching is allowed; afterwards an enabled contributor that
		// cannot search vetoes it, and disabled contributors are ignored.
		if (contributorsLoaded()) {
			Iterator citr = getContributors().iterator();
			while (citr.hasNext()) {
				ISearchOptionsContributor c = (ISearchOptionsContributor)citr.next();
				if (c.isEnabledAtRuntime()) {
					if (!c.canSearch()) { return false; }
				}
			}
			return true;
		}
		return true;
	}
	
	@Override
	public boolean isEnabledAtRuntime () {
		if (!super.isEnabledAtRuntime()) { return false; }
		final List<ISearchOptionsContributor> contributors = getContributors();
		// A null or empty contributor list disables the type even when the superclass enables it.
		if (contributors == null || contributors.isEmpty()) { return false; }
		// At least one enabled contributor is needed: e.g. two disabled and one enabled give a
		// count of 1 and true.
		int nEnabledContributors = 0;
		for (ISearchOptionsContributor con : contributors) {
			if (con.isEnabledAtRuntime()) { ++nEnabledContributors; }
		}
		if (nEnabledContributors > 0) { return true; }
		return false;
	}
}
