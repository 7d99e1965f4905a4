package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;

public class DataSourceStyleRange extends DataBoundStyleRange
{
	/**
	 * construct from a data source
	 * The IRegion represents the actual usage (substitution site)
	 * of the data source.
	 * 
	 */
	protected DataSourceStyleRange(DataSource datasource)
	{
		// A null data source, or one with no consumers, is styled as "unused.reference". Otherwise
		// it is styled as "used.reference".
		this((datasource == null) || (datasource.getConsumers().size() == 0 ));
		setDataSource(datasource);
	}
	
	protected DataSourceStyleRange(boolean isDatasourceUnused)
	{
		super(isDatasourceUnused?"unused.reference":"used.reference");
	}
	
	protected void updateColors()
	{
		// do nothing it is up to the caller to set the color
	}
	
	protected DataSourceStyleRange(DataSourceStyleRange src)
	{
		super(src);
	}
	
	
	public DataSource getDataSource()
	{
		return (DataSource)getData();
	}
	
	public void setDataSource(DataSource dataSource)
	{
		setData(dataSource);
		// A null data source collapses the range to length 0 at offset 0.
		if ( dataSource == null )
		{
			this.length = this.start = 0;
		}
	}

	public void shift(int i)
	{
		super.shift(i);
	}
	
	public Object clone()
	{
		return null;
	}

	

}
