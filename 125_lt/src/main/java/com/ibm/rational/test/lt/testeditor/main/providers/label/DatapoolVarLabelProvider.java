/*
 * Labels datapools by name. Datapool harvesters are labeled with their parent datapool's label,
 * their column name and their column index.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class DatapoolVarLabelProvider extends DefaultLabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof Datapool)
			return getDatapoolText((Datapool)element);
		else if (element instanceof DatapoolHarvester)
			return getDatapoolHarvesterText((DatapoolHarvester)element);
		else
			return super.getText(element);
	}
	
	private String getDatapoolText(Datapool datapool){
		return datapool.getName();
	}
	
	private String getDatapoolHarvesterText(DatapoolHarvester element){
		DatapoolHarvester dph = element;
		Object parent = dph.getParent();
		// The parent is labeled through this provider's own getText, so a Datapool parent
		// contributes just its name. The column index is passed as a string argument to
		// Label.DatapoolHarvester.Long.
		String datapoolName = this.getText(parent);
		String s = LoadTestEditorPlugin.getPluginHelper().getString("Label.DatapoolHarvester.Long", new String[] {datapoolName, dph.getColumnName(),String.valueOf(dph.getColumn())});
		return s;
	}

}
