/*
 * Registers a search type for substituters that stays hidden and finds nothing: it reports itself
 * disabled at runtime, hands its base class a comparator that rejects every object, and fills its
 * options area with a single static label.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Search type handler for substituters; it is disabled at runtime
 * and its comparator never matches.
 */
public class Substituters extends LtSearchTypeHandler 
                          implements ISearchOptionsProvider
{
    /**
     * Returning false keeps this search type out of use at runtime, whatever the rest of the
     * handler offers.
     */
    public boolean isEnabledAtRuntime() {
        return false;
    }
    
    public Substituters() {
        // The anonymous comparator answers false from both shouldSearch and doSearch, so no object
        // is ever searched or matched.
        super(new ISearchComparator() {public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {return false;}
                                       public void chainComparator(ISearchComparator comparator) {}
                                       // It has no search parameters, and it ignores any
                                       // comparator passed to chainComparator.
                                       public SearchParameters getParameters() {return null;}
                                       public void initParameters() {}
                                       public boolean shouldSearch(Object object, QuerySpecification specs){return false;}
                                      });
    }

    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#drawOptions(org.eclipse.swt.widgets.Composite, org.eclipse.core.runtime.IConfigurationElement, com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout) */
    public void drawOptions(Composite parent, 
                            IConfigurationElement ce, 
                            SearchPageLayout layout) 
    {
        // The options page gets one centred label with no controls, so updateOptions has nothing
        // to read back.
        Label label = new Label(parent, SWT.CENTER);
        label.setText("Not implemented");
    }


    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#updateOptions(org.eclipse.swt.widgets.Composite, org.eclipse.core.runtime.IConfigurationElement, com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout) */
    public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
        // nothing to do..
    }
}
