package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public abstract class DefaultDataSourceLabelProvider extends AbstractDcLabelProvider {

	@Override
	public String getText(Object element) {
	    return super.getText(element);
	}

	@Override
	public String getStatusLine(CBActionElement element) {
    	PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
    	DataSource ds = (DataSource) element;
    	// A null element shows the same tooltip as a harvester with no consumers.
    	if(ds == null) return helper.getString("Tooltip.Harvester.Unused");//$NON-NLS-1$
    	if(ds instanceof CoreHarvester) {
    		// For harvesters, the tooltip reports how many consumers use the value. Other data
    		// sources show their type instead.
    		int used = ((CoreHarvester)ds).getConsumers().size();
    		if (used == 0)
    			return helper.getString("Tooltip.Harvester.Unused"); //$NON-NLS-1$
    		return helper.getString("Tooltip.Harvester.Used", String.valueOf(used)); //$NON-NLS-1$
    	}
    	else
    		return ds.getType();
	}
	
	/**
	 * Returns the given label with additional info about usage for the dataSource depending
	 * on usage length
	 * @param text the given label
	 * @param length usage length
	 * @return source text with included information about usage
	 */
	protected String addUsagePostfix(String text, Long length) {
		String postfix;
		// length is unboxed here, so it must not be null. Zero or negative counts are shown as
		// unused.
		if(length > 0){
			String message = LoadTestEditorPlugin.getResourceString("DataSource.Used");  //$NON-NLS-1$
			postfix = MessageFormat.format(message, new Object[] { length });
		}else {
			postfix = LoadTestEditorPlugin.getResourceString("Column.Unused"); //$NON-NLS-1$;
		}

    	// For text "col" and length 3, the result is "col [x]", where x is the DataSource.Used
    	// message formatted with 3.
    	String str = "{0} [{1}]"; //$NON-NLS-1$
    	return MessageFormat.format(str, new Object[] { text, postfix });
	}

}
