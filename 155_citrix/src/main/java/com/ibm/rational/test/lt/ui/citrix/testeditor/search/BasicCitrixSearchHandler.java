/*
 * Provides the shared base for Citrix search handlers, tying them to the Citrix feature. The first
 * constructor call creates a single CitrixFieldMatchResolver and inserts it into the
 * TargetDescriptorFactory. Subclasses build check boxes bound to their comparator's boolean
 * parameters with createOptionButton. They can attach ButtonSelectionListener so that each change
 * makes the search page re-evaluate its search button.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.search.SearchForTypeFeatureHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class BasicCitrixSearchHandler extends SearchForTypeFeatureHandler implements ISearchOptionsProvider {

	/**
	 * This resolver is static, so it is inserted into the target factory only once, however many
	 * handlers are built.
	 */
	static CitrixFieldMatchResolver citrixFieldMatchResolver = null;

	protected Object getPrimaryFeature() {
		return "com.ibm.rational.test.lt.feature.citrix";
	}

	/**
	 * Subclasses attach this listener to option boxes so that every toggle asks the search page to
	 * re-check whether searching is allowed.
	 */
	protected class ButtonSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			enableSearchButton();
		}
	}

	/**
	 * By default a search is allowed whenever the handler itself is enabled; subclasses override
	 * this to also check their options.
	 */
	public boolean canSearch(SearchPage page) {
		return isEnabled();
	}

	public BasicCitrixSearchHandler(ISearchComparator comparator) {
		super(comparator);
		if (citrixFieldMatchResolver == null) {
			citrixFieldMatchResolver = new CitrixFieldMatchResolver();
			TargetDescriptorFactory.getINSTANCE().insertTargetResolver(citrixFieldMatchResolver);
		}
	
	}

	/**
	 * Left empty, so the options drawn at the start are not rebuilt when the page updates.
	 */
	public void updateOptions(Composite composite, IConfigurationElement ce,
			SearchPageLayout layout) {
	}

	public void enableSearchButton() {
		getSearchPage().enableSearchButton();
	}

	/**
	 * @return a check box of the comparator's boolean parameter of that name: it shows the
	 *         parameter and sets it when it is selected or cleared
	 */
	protected Button createOptionButton(Composite parent, String label, final String parameter) {
		final Button b = new Button(parent, SWT.CHECK);
		b.setText(label);
		// The box starts from the comparator's current parameter value, so a redrawn page shows
		// the choices made before.
		b.setSelection(getComparator().getParameters().getBoolean(parameter));
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(parameter, b.getSelection());
			}
		});
		return b;
	}

}
