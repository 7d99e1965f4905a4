package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import java.util.Iterator;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;

public class TransactionLabelProvider extends DefaultLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider{

	/**
	 * Return a suitable label for a transaction.  If the transaction has a
	 * name other than "", return the full form, otherwise return the short
	 * form.
	 */
	@Override
	public String getText(Object element) {
		CBTransaction trans = (CBTransaction) element;
		String name = trans.getName();
		// There should be a value for name, but the GUI doesn't enforce this.
		if( name == null ){
			// Writes "" back into the model so later getName() calls never see null; getStyledText
			// depends on this.
			trans.setName("");
		}
		// A blank or whitespace-only name gets the short label; otherwise the name is placed into
		// the long form.
		if( name == null || name.trim().length() == 0 ){
			name = LoadTestEditorPlugin.getPluginHelper().getString("Label.Transaction.Short");
		}
		else {
			name = LoadTestEditorPlugin.getPluginHelper().getString("Label.Transaction.Long",name);
		}
        return name;
	}

    /**
     * Styles the label and highlights the substituted parts of the transaction name.
     */
    public StyledString getStyledText(Object element) {
        // getText must run before the length is read: it replaces a null name with "", so length()
        // below cannot fail on null.
        String label = getText(element);
        CBTransaction tran = (CBTransaction) element;
        int nameLen = tran.getName().length();
        
        StyledString sst = new StyledString(label);
        sst = EditorUiUtil.applyStandardStyles(sst,58,null);
        
        // Substituter UI offsets count from the start of the name, so they are shifted by where
        // the name sits inside the label.
        int col = nameLen == 0 ? 0 : label.indexOf(tran.getName());
        
        Iterator iter = tran.getSubstituters().iterator();
        while(iter.hasNext()){
            Substituter su = (Substituter) iter.next();
            sst.setStyle(col+su.getUIOffset(), su.getUILength(),DataCorrelationLabelProvider.getSubstitutionStyler(su));
        }
        return sst;
    }


}
