package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

/** Display settings for Generic harvesteres. 
 *  Shows usage colors. 
 */
public class HarvesterStyleRange extends DataSourceStyleRange {

	/** Create new style range
	 * @param harvester affected harvester
	 */
	public HarvesterStyleRange(CorrelationHarvester harvester) {
		super(harvester);
		// Called after super so the harvester's UI offset and length are copied into start and
		// length.
		setDataSource(harvester);	// get used color
	}
	
	/** Copy constructor
	 * @param rs styles to copy
	 */
	public HarvesterStyleRange(HarvesterStyleRange rs) {
		super(rs);
	}
	
	/**
	 * Builds a range with no data source, so start and length are not set from a harvester.
	 */
	public HarvesterStyleRange(boolean immutable) {
		super(immutable);
	}

	public Object clone() {
		return new HarvesterStyleRange(this);
	}

	/** Get new source, setup used colors
	 * @param dataSource new source
	 */
	public void setDataSource(CorrelationHarvester dataSource) {
		super.setDataSource(dataSource);
		if (dataSource != null) {
			this.start = dataSource.getUIOffset();
			this.length = dataSource.getUILength();
		}
	}

	/** Choose colors as with usage */ 
	protected void updateColors() {
		DataSource source = getDataSource();
		// A null source, a null consumer list and an empty list all count as unused.
		if (source==null || source.getConsumers()==null || source.getConsumers().size() == 0) {
			this.foreground = LoadTestEditorPlugin.getColor("unused.reference.color.fg"); //$NON-NLS-1$
			this.background = LoadTestEditorPlugin.getColor("unused.reference.color.bg"); //$NON-NLS-1$
		}
		else {					
			this.foreground = LoadTestEditorPlugin.getColor("used.reference.color.fg"); //$NON-NLS-1$
			this.background = LoadTestEditorPlugin.getColor("used.reference.color.bg"); //$NON-NLS-1$
		}
	}
}
