/*
 * Base for TN3270 search comparators that cover several substitutable fields at once. The
 * constructor registers each given field name as substitutable, then switches each one on in the
 * search parameters, leaving only doSearch to subclasses. getSubstituterField helps them find, in
 * a list of substituters, the TN3270 one for a given attribute at an updated field's address.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;

import java.util.List;

/**
 * Extends {@link DataCorrelatingSearchComparator} with the capability 
 * of handling an array of field names instead of one single name.
 */
public abstract class Tn3270DataCorrelatingSearchComparator extends DataCorrelatingSearchComparator {
	
	/**
	 * Kept so that initParameters can switch the same fields on again later.
	 */
	private String[] fieldNames;
	
	public Tn3270DataCorrelatingSearchComparator(SearchParameters parameters, String[] fieldNames) {
		super(parameters);
		
		this.fieldNames = fieldNames;
		for (String fieldName:this.fieldNames) {
			addSubstitutableFieldsId(fieldName);
		}
		
		// Must come after the assignment above, since it iterates fieldNames.
		initParameters();
	}
	
	
	protected IPreviewProvider getPreviewProvider() {
		return Tn3270SearchPreviewProvider.getInstance();
	}

	public void initParameters() {
		for (String fieldName:fieldNames) {
			getParameters().setBoolean(fieldName, true);
		}
	}
	
	public abstract boolean doSearch(Object element, QuerySpecification specs, SearchResult result);
	
	protected Tn3270Substituter getSubstituterField(List<Substituter> substituters,
            TN3270UpdatedField updatedField, String fieldId) {
        // The first match wins. A substituter qualifies only if its offset equals the field's
        // address; null is returned when none does.
        for (Substituter substituter:substituters) {
            if ((substituter instanceof Tn3270Substituter)
             && (substituter.getSubstitutedAttribute().equals(fieldId))
             && (substituter.getOffset() == updatedField.getAddress())) {
                return (Tn3270Substituter)substituter;
            }
        }
        return null;
    }

}
