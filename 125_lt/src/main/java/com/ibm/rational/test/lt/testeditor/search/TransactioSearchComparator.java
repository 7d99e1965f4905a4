/*
 * Searches and replaces text in transaction names while respecting data correlation. doSearch runs
 * only on transactions: it looks for the query text in the name as shown by the preview provider,
 * adds those matches, then runs the inherited search. canReplace refuses a name match that
 * overlaps a correlated region and keeps an error message for it. doReplace rewrites the name,
 * updates the correlation sites and records the length change for the caller. getErrorMessage and
 * getDelta report only the outcome of the most recent canReplace or doReplace call.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

/**
 * Searches and replaces text in transaction names, taking
 * data correlation into account.
 */
public class TransactioSearchComparator extends DataCorrelatingSearchComparator 
                                        implements ISearchFieldNames,
                                                   ISearchMatchTextReplacer
{
    /**
     * Length change from the latest doReplace; it has package access, unlike the error message
     * field.
     */
    int m_delta = 0;
    private String m_errorMsg = null;
    
    public TransactioSearchComparator() {
        super(new SearchParameters());
        
        // Marks transaction-name matches as fields that can be substituted.
        addSubstitutableFieldsId("_FIELD_LT_TRANS_NAME");
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator#shouldSearch(java.lang.Object, com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification) */
    public boolean shouldSearch(Object object, QuerySpecification specs){
        // Every object passes this check; doSearch does the type filtering.
        return true;
    }

    /** @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator#doSearch(java.lang.Object, com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification, com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult) */
    public boolean doSearch(Object object, QuerySpecification query, SearchResult result) { 
        if(!(object instanceof CBTransaction)){
           return false;
        }
        
        // The counter keeps track of whether matches were found, since
        // the result of the super search alone does not tell us.
        resetCounter();
        
        CBTransaction transaction = (CBTransaction)object;
        String searchText = query.getSearchText();
        
        // empty string matches everything - ok
        if ( isEmpty(searchText) ) {
            // The single match covers the whole transaction rather than a region of its name.
            result.addMatch(new SearchMatch(transaction));
            return true;
        }
        setAction(transaction);
        String fname = LoadTestEditorPlugin.getResourceString("srch.field.trans.Name");
        String tname = LtPreviewProvider.getInstance().getText(fname, transaction);
        // The name text comes from the preview provider, so its offsets match what the preview
        // shows.
        List list = searchForSubstrings(object, tname, searchText, query.isCaseSensitive(), fname, "_FIELD_LT_TRANS_NAME");
        addMatches(list, result);
        
        // A false result from the inherited search still counts as success when the name search
        // above added matches, which the counter records.
        if(!super.doSearch(object, query, result)){
            if(getCounter() <= 0){
                return false;
            }
            //else have search matches
        }
        
        return true;
    }

    /** @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator#initParameters() */
    public void initParameters() {
        // nothing
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.kernel.search.AbstractSearchComparator#getPreviewProvider() */
    protected IPreviewProvider getPreviewProvider(){
        return LtPreviewProvider.getInstance();
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchMatchTextReplacer#canReplace(com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch, java.lang.String, java.lang.String) */
    public boolean canReplace(FieldMatch fmatch, String replText, String original) {
        // Cleared on each call, so a message from an earlier refusal is never reported for a
        // replace that is allowed.
        m_errorMsg = null;
        
        if ( fmatch.getParent() instanceof CBTransaction ) {
            CBTransaction tran = (CBTransaction)fmatch.getParent();
            if (fmatch.getFieldId().equals("_FIELD_LT_TRANS_NAME")) {
                // The overlap check uses the "transaction_name" attribute, the same one
                // getDataAttribute maps this field id to.
                Object overlapping = getOverlappingDCObject(fmatch, tran,"transaction_name");
                if (overlapping != null) {
                    // The message names the field and the character offset of the match, for
                    // example the name field at offset 4.
                    String[] args = new String[]{fmatch.getFieldName(), String.valueOf(fmatch.getMatch().getOffset())};
                    m_errorMsg = LoadTestEditorPlugin.getPluginHelper().getString("replace.msg.dc.text", args); //$NON-NLS-1$
                    return false;
                }
            }
        }
        
        return true;
    }

    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchMatchTextReplacer#doReplace(com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch, java.lang.String, java.lang.String) */
    public boolean doReplace(FieldMatch fmatch, String replText, String original) {
        
        String text = LtPreviewProvider.getInstance().getText(fmatch);
        if ( fmatch.getParent() instanceof CBTransaction ) {
            CBTransaction tran = (CBTransaction)fmatch.getParent();
            String replaced = SearchMatchReplacers.replace(text, replText, fmatch, original);
            // This runs before setName, so the transaction still holds its old name while the
            // correlation sites are adjusted to the replaced text.
            updateDataCorrelationSites(tran, "transaction_name", replaced, replText, original, fmatch);
            tran.setName(replaced);
        } else {
            // A match whose parent is not a transaction is left unchanged and reports no shift in
            // length.
            m_delta = 0;
            return false;
        }
        
        // The delta is the replacement length minus the matched length; replacing a 5-character
        // match with 8 characters gives 3. It is set only when the parent is a transaction.
        m_delta = replText.length() - fmatch.getMatch().getLength();
        
        return true;
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchMatchTextReplacer#supports(com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch) */
    public boolean supports(FieldMatch fmatch) {
        // Any match on a transaction is accepted here, though doReplace only rewrites the
        // transaction name.
        boolean isSupported = (fmatch.getParent() instanceof CBTransaction);
        if ( ! isSupported ) {
            // For other parents, only the generic name and description field ids are claimed.
            isSupported = fmatch.getFieldId().equals("_FIELD_LT_NAME") || fmatch.getFieldId().equals("_FIELD_LT_DESC");
        }
        return isSupported;
    }

    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchMatchTextReplacer#getErrorMessage() */
    public String getErrorMessage() {
        // Null unless the latest canReplace call refused a replacement.
        return m_errorMsg;
    }

    /** @see com.ibm.rational.common.test.editor.framework.search.ISearchMatchTextReplacer#getDelta() */
    public int getDelta() {
        // Meaningful only after doReplace; 0 when that call returned false.
        return m_delta;
    }
    
    /** @see com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator#getDataAttribute(java.lang.String) */
    protected String getDataAttribute(String _id){
        // Any other field id falls back to the inherited mapping.
        if(_id.equals("_FIELD_LT_TRANS_NAME")){
            return "transaction_name";
        }
        return super.getDataAttribute(_id);
    }
    
}
