/*
 * Labels datapool references with their name and path, and builds a status line that adds the
 * localized open mode and read mode.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class DatapoolLabelProvider extends DefaultLabelProvider {
    @Override  
	public String getText(Object element) {
    	Datapool dp = (Datapool) element;
    	return LoadTestEditorPlugin.getPluginHelper().getString("Datapool.Name", //$NON-NLS-1$
    			new String [] { dp.getName(), dp.getPath() });
	}

    @Override
	public String decorateText(String text, Object element) {
    	return super.decorateText(text, element);
	}

	@Override  
	public String getStatusLine(CBActionElement element) {
    	String name = getText(element);
    	Datapool dp = (Datapool) element;
    	// Resource keys are formed from the enum names; for example, an access named X gives the
    	// key "Open.Mode.X". The localized texts become the second and third message arguments
    	// after the label.
    	String access = "Open.Mode."+dp.getAccess().getName();
    	String read = "Read.Mode."+dp.getReadType().getName();
    	String args[] = new String[] { name, 
    			LoadTestEditorPlugin.getResourceString(access), 
    			LoadTestEditorPlugin.getResourceString(read)};
    	return LoadTestEditorPlugin.getPluginHelper().getString("Datapool.StatusLine", args); //$NON-NLS-1$
	}

}
