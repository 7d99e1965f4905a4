/*
 * Produces the names, icons and status strings shown for CBVariable elements in the test editor.
 * getImage and getImageDescriptor make the same test: a definition named "Server Connection" gets
 * the server icon, and anything else gets the generic icon. Text is the variable's name, or a
 * localized placeholder when it has none.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBVariable;
import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class VariableLabelProvider extends DefaultLabelProvider{

    @Override
    public String getDisplayName() {
	    // The inherited display name is passed as the key for TestEditorPlugin's string lookup.
	    return TestEditorPlugin.getString(super.getDisplayName());
    }
    
    /**
     * The image for a server connection variable is var_server_obj.gif,
     * for any other variable var_generic_obj.gif
     */
	@Override
    public Image getImage(Object element) {
		if (element instanceof CBVariable){
    		CBVariable var = (CBVariable) element;
    		// Checking the definition for null first keeps a definition-less variable on the
    		// generic icon; the constant-first equals also accepts a null definition name.
    		if( var.getVariableDef() != null && 
    			"Server Connection".equals(var.getVariableDef().getName())){
    			return TestEditorPlugin.getInstance().getImageManager().getImage("var_server_obj.gif");
    		}
    	}
        return TestEditorPlugin.getInstance().getImageManager().getImage("var_generic_obj.gif"); //$NON-NLS-1$
    }

    /**
     * Return a suitably iconized representation of the CBTestElement
     */
    public ImageDescriptor getImageDescriptor(CBActionElement element) {
		if (element instanceof CBVariable){
    		CBVariable var = (CBVariable) element;
    		if( var.getVariableDef() != null && 
    				"Server Connection".equals(var.getVariableDef().getName())){
    				return TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("var_server_obj.gif");
    	    }
    	}
        return TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("var_generic_obj.gif"); //$NON-NLS-1$
    }
	
	/**
	 * Get a label for the Variable on the design
	 * editor
	 * @param element Variable for which to create the label
	 * @return the name of the variable
	 */
	@Override
    public String getText(Object element) {
    	// A null element gives an empty label; any other non-CBVariable element fails the cast
    	// with a ClassCastException.
    	if( element == null ) return ""; //$NON-NLS-1$
    	CBVariable var = (CBVariable)element;
    			
    	String value = var.getName();
		if( value == null ) {
	        return TestEditorPlugin.getString("Text.NoName"); //$NON-NLS-1$
	    }
    	return value;
	}
	
	public String buildFieldsData(Object element){
		CBVariable var = (CBVariable)element;
		List list = var.getFieldValues();
		StringBuffer sb = new StringBuffer();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			CBVariableFieldValue val = (CBVariableFieldValue) iter.next();
			String name = val.getName();
			String data = val.getDataValue();
			// Each field becomes name=value, so fields host and port give "host=a, port=80"; the
			// separator goes only between entries, and an empty list returns "".
			sb.append(MessageFormat.format("{0}={1}", new Object[]{name,data}));//$NON-NLS-1$
			if( iter.hasNext() ){
				sb.append(", ");//$NON-NLS-1$
			}
		}
		return sb.toString();
	}



	public String getVarTypeName(CBVariable var) {
		String key = var.getVariableDef().getName();
		if( var.isUserDefinedVariable() ) {
			return key;
		} else {
			// Built-in definitions are looked up as resource keys with spaces turned into
			// underscores, so "Server Connection" becomes "Server_Connection"; user-defined
			// variables show the raw name.
			key = key.replaceAll(" ", "_");
			return LoadTestEditorPlugin.getResourceString(key);
 		}
	}
}
