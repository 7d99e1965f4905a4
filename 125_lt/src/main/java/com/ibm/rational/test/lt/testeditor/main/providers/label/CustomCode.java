/*
 * Supplies labels for custom code elements, built from the class name and an optional description.
 * getText picks one of three forms, and getStatusLine adds the workspace path of the generated
 * Java file when that file exists. getMenuText builds a quoted menu entry, and getStyledText
 * styles the getText result with ':' as the separator passed to applyStandardStyles.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ArbitraryCodeGenerator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;

@SuppressWarnings("restriction")
public class CustomCode extends ExtLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider { 
     
	@Override
	public String getText(Object element) {
		Arbitrary a = (Arbitrary) element;
		String name = a.getClassName();
		String dsc = a.getDescription();
		// A blank class name falls back to the display name. Otherwise Arbitrary.Tree.Label2 takes
		// the description and then the class name, and Arbitrary.Tree.Label takes only the class
		// name when the description is null or empty.
		if (name==null || name.trim().length()<=0) {
			return getDisplayName();			
		}
		if (dsc==null || dsc.length()==0)
			return LoadTestEditorPlugin.getPluginHelper().getString("Arbitrary.Tree.Label", name);  //$NON-NLS-1$
		return LoadTestEditorPlugin.getPluginHelper().getString("Arbitrary.Tree.Label2", new String[] {dsc, name});  //$NON-NLS-1$
	}

	protected ImageRegistry getImageRegistry() {
		return LoadTestEditorPlugin.getInstance().getImageRegistry();
	}

	@Override
	public String getStatusLine(CBActionElement element) {
		String label = super.getStatusLine(element);
		IFile file = ArbitraryCodeGenerator.getJavaFileName((Arbitrary) element);
		// The path is added only if the generator maps the element to a file that exists.
		if (file!=null && file.exists()) {
			label = MessageFormat.format(LoadTestEditorPlugin.getResourceString("CUST_CODE_STATUS_LINE"), new Object[] {label, file.getFullPath()}); //$NON-NLS-1$
		}
		return label;
	}
	
    @Override
	public String getMenuText(CBActionElement element) {
        if (element == null) {
            return super.getMenuText(element);
        }
        Arbitrary a = (Arbitrary) element;
        String d = element.getDescription();
        Object args[];
        // Without a description the entry reads display name : "class name"; with one it reads
        // class name : "description".
        if (d == null)
        	args = new String[] { getDisplayName(), a.getClassName() };
        else
        	args = new String[] { a.getClassName(), a.getDescription() };
        return MessageFormat.format("{0} : \"{1}\"", args); //$NON-NLS-1$
    }
    
    public StyledString getStyledText(Object element) {
    	String label = getText(element);
    	StyledString sst = new StyledString(label);
    	return EditorUiUtil.applyStandardStyles(sst, ':', null);
    }
}
