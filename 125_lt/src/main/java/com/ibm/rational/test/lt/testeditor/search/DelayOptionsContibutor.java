/*
 * Makes the delay time of delay elements searchable in the test editor. The contributor names the
 * single supported field and its localized label, and hands each search to an inner comparator.
 * The comparator turns a delay's time into text, looks for the query inside it, and adds the hits
 * to the result as substitutable matches through the inherited helpers.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.jface.text.IRegion;

public class DelayOptionsContibutor extends
        AbstractSubstitutionSiteOptionContributor implements
        ISearchFieldNames {

    /**
     * Turns the delay time field on in its parameters as soon as it is constructed.
     */
    class DelaySearchComparator extends SubstSitesComparator {
        public DelaySearchComparator(SearchParameters parameters) {
            super(parameters, null);
            initParameters();
        }

        protected IPreviewProvider getPreviewProvider() {
            return null;
        }

        public void initParameters() {
            getParameters().setBoolean("_FIELD_LT.delay.delay_time", true); //$NON-NLS-1$
        }

        /**
         * Casts the current action, which doSearch has set to the delay being searched.
         */
        protected SubstituterHost getSubstituterHost() {
            CBActionElement a = getAction();
            return (SubstituterHost) a;
        }

        /**
         * Accepts only delay objects, and only while the delay time field is enabled; returns true
         * when this delay produced at least one match.
         */
        public boolean doSearch(Object object, QuerySpecification specs,
                SearchResult result) {
            if (!(object instanceof CBDelay))
                return false;
            if (!getParameters().getBoolean("_FIELD_LT.delay.delay_time")) //$NON-NLS-1$
                return false; 
            CBDelay delay = (CBDelay) object;
            // The delay becomes the action before the counter is reset, so getSubstituterHost
            // returns this delay while its matches are built.
            setAction(delay);
            resetCounter();
            // Example: a delay time of 500 gives "500"; the query "5000" is longer, so it is
            // rejected before any substring search.
            String delayValue = String.valueOf(delay.getDelayTime());
            // This test avoids useless preparations below
            if (delayValue.length() < specs.getSearchText().length())
                return false; 
			List list = searchForSubstrings(
					delay,
					delayValue,
					specs.getSearchText(),
					specs.isCaseSensitive(),
					LoadTestEditorPlugin
							.getResourceString("_FIELD_LT.delay.delay_time"), //$NON-NLS-1$
					"_FIELD_LT.delay.delay_time"); //$NON-NLS-1$
			addMatches(list, result);
            // The counter was reset above for this delay, so a positive value means its time text
            // produced matches.
            if (getCounter() > 0)
                return true;
            return false;
        }

        /**
         * Every id maps to the same attribute, since the delay time is the only supported field.
         */
        protected String getDataAttribute(String id) {
            return "delay_time"; //$NON-NLS-1$
        }

        /**
         * Returns the substitutable match as is, or null when the helper yields none.
         */
        protected SearchMatch createSearchMatch(Object element, String fieldName, String id, IRegion r) {
            SubstitutableSearchMatch sm = createSubstitutableSearchMatch(element, fieldName, id, r);
            if (sm == null)
                return null;
            return sm;
        }
    }

    /**
     * Each call builds a new comparator, which enables the delay time field in the given
     * parameters.
     */
    protected DataCorrelatingSearchComparator createComparator(
            SearchParameters _parameters) {
        return new DelaySearchComparator(_parameters);
    }

    public String getModelObjectType() {
        return "com.ibm.rational.test.common.models.behavior.CBDelay"; //$NON-NLS-1$
    }

    /**
     * Label and name arrays each hold the one delay time field at the same index.
     */
    protected String[] getSupportedFieldLabels() {
        return new String[]{LoadTestEditorPlugin.getResourceString("_FIELD_LT.delay.delay_time")}; //$NON-NLS-1$
    }

    protected String[] getSupportedFieldNames() {
        return new String[]{"_FIELD_LT.delay.delay_time"}; //$NON-NLS-1$
    }
}
