/*
 * Declares a query resource that sits in a query folder, with its definition exposed as typed
 * properties (filters, display fields, SQL, primary record type, kind) and operations to run it. A
 * filter is a tree: a FilterNode holds child Filters, and a FilterLeaf compares a field path
 * against one or more typed targets, with each level carrying an Operation. A query can be run
 * three ways: rows into a CqResultSet, output to a File, or a chart image to an OutputStream. Each
 * run takes an options object and optional FilterLeaf arguments. The *OptionsClass implementations
 * return null from every getter, so a subclass overrides only the settings it needs, as COUNT_ROWS
 * and PNG_CHART do.
 */
package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.WvcmException;

public interface CqQuery
	extends CqQueryFolderItem
{
	/**
	 * A distinct zero-length array, so it can be told apart by reference from any other empty
	 * CqFieldDefinition array even though its contents are equal.
	 */
	public static final CqFieldDefinition[] UNIQUE_KEY_FIELD_PATH = 
		new CqFieldDefinition[0];

	// -- PROPERTIES -------------------------------------------------------

	public static final PropertyName<FilterLeaf[]> DYNAMIC_FILTERS = 
		new PropertyName<FilterLeaf[]>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"dynamic-filters"
		);
	
	/**
	 * Each PropertyName pairs the shared property namespace with a local name, and its type
	 * argument fixes the value type the property carries.
	 */
	public static final PropertyName<Boolean> IS_AGGREGATED = 
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"is-aggregated"
		);

	public static final PropertyName<Boolean> IS_MULTITYPE = 
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"is-multitype"
		);

	public static final PropertyName<Boolean> IS_SQL_GENERATED = 
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"is-sql-generated"
		);

	public static final PropertyName<CqRecordType> PRIMARY_RECORD_TYPE = 
		new PropertyName<CqRecordType>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"primary-record-type"
		);

	/**
	 * The value is one of the three QueryType constants: LIST, REPORT or CHART.
	 */
	public static final PropertyName<QueryType> QUERY_TYPE = 
		new PropertyName<QueryType>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"query-type"
		);

	/**
	 * The String value here is what getSql returns and what setSql takes.
	 */
	public static final PropertyName<String> SQL = 
		new PropertyName<String>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"sql"
		);
	
	/**
	 * The array holds the query's columns, each a DisplayField with its own path, label, sorting
	 * and aggregation.
	 */
	public static final PropertyName<DisplayField[]> DISPLAY_FIELDS = 
		new PropertyName<DisplayField[]>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"display-fields"
		);
	
	/**
	 * Holds the root of the filter tree: a single Filter, which may be a FilterNode with nested
	 * operands or a lone FilterLeaf.
	 */
	public static final PropertyName<Filter> FILTERING = 
		new PropertyName<Filter>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"filtering"
		);
	
	// -- ENTITIES ---------------------------------------------------------

	public static enum QueryType 
		implements StpExEnumeration
	{
		LIST, 
		REPORT, 
		CHART 
	}
	
	/**
	 * Common base of both filter kinds; every node and leaf in the tree carries one Operation,
	 * read and replaced through this pair of methods.
	 */
	public static interface Filter
	{
		/**
		 * CONJUNCTION and DISJUNCTION name ways of joining operands, and the remaining constants,
		 * apart from the UNSPECIFIED ones, name comparisons.
		 */
		public static enum Operation 
			implements StpExEnumeration
		{
			UNSPECIFIED, 
			CONJUNCTION, 
			DISJUNCTION, 
			UNSPECIFIED_COMPARISON, 
			IS_EQUAL, 
			IS_NOT_EQUAL,
			IS_LESS_THAN, 
			IS_LESS_THAN_OR_EQUAL, 
			IS_GREATER_THAN,
			IS_GREATER_THAN_OR_EQUAL,
			HAS_SUBSTRING, 
			HAS_NO_SUBSTRING,
			IS_BETWEEN,
			IS_NOT_BETWEEN,
			IS_NULL,
			IS_NOT_NULL,
			IS_IN_SET, 
			IS_NOT_IN_SET
		}
		
		public abstract Operation getOperation();
		public abstract void setOperation(Operation operationIn);
	}
	
	/**
	 * Operands are themselves Filters, so a node can hold further nodes or leaves and the tree can
	 * nest to any depth.
	 */
	public static interface FilterNode 
		extends Filter
	{
		public abstract Filter getOperand(int indexIn);
		public abstract Filter getOperand();
		public abstract int getOperandCount();
		public abstract Filter[] getOperands();
		public abstract void setOperands(Filter... operands);
	}
	
	/**
	 * The source is a field path given as an array of field definitions, with a string name form.
	 * Each target is a value paired with a TargetType. Setters accept targets as Object while
	 * getTargets reads them back as Strings.
	 */
	public static interface FilterLeaf 
		extends Filter
	{
		public static enum TargetType 
			implements StpExEnumeration
		{
			UNKNOWN, 
			CONSTANT, 
			PROMPTED, 
			USER, 
			YESTERDAY, 
			TODAY, 
			TOMORROW, 
			DATE_ONLY, 
			DATE_TIME
		}
		
		public abstract CqFieldDefinition[] getSource();
		public abstract String getSourceName();
		public abstract int getTargetCount();
		public abstract TargetType getTargetType(int indexIn);
		public abstract TargetType getTargetType();
		public abstract String getTarget(int indexIn);
		public abstract String getTarget();
		public abstract void setTarget(TargetType typeIn, Object targetValueIn);
		public abstract void setTarget(TargetType typeIn);
		public abstract void addTarget(TargetType typeIn, Object targetValueIn);
		public abstract List<String> getTargets();
		public abstract TargetType[] getTargetTypes();
		/**
		 * Types and values arrive as two separate sequences, one TargetType array and one value
		 * list.
		 */
		public abstract void setTargets(TargetType[] targetTypesIn, List<Object> targetValues);
		public abstract void setTargets(Object... targets);
	};
	
	/**
	 * Describes one column of the query: the field path it reads, its label and visibility, and
	 * its sort, grouping, aggregation and date function.
	 */
	public static interface DisplayField
	{
		public static enum Aggregation 
			implements StpExEnumeration
		{
			NO_AGGREGATION,
			COUNT, 
			SUM, 
			AVERAGE, 
			MINIMUM, 
			MAXIMUM
		}
		
		public static enum Function
			implements StpExEnumeration
		{
			NONE, 
			DAY, 
			WEEK, 
			MONTH, 
			YEAR
		}
		
		public static enum SortType
			implements StpExEnumeration
		{
			NO_SORT,
			ASCENDING, 
			DESCENDING
		}
		
		/**
		 * Each constant carries the CqFieldValue.ValueType used for its values. Most map to the
		 * same-named type, but REFERENCE maps to RESOURCE and BINARY maps to UNKNOWN.
		 */
		public static enum FieldType
			implements StpExEnumeration
		{
			UNKNOWN(CqFieldValue.ValueType.UNKNOWN), 
			SHORT_STRING(CqFieldValue.ValueType.SHORT_STRING),
			MULTILINE_STRING(CqFieldValue.ValueType.MULTILINE_STRING),
			/**
			 * Because BINARY shares UNKNOWN with the UNKNOWN constant, valueType() alone cannot
			 * tell these two field types apart.
			 */
			BINARY(CqFieldValue.ValueType.UNKNOWN),
			INTEGER(CqFieldValue.ValueType.INTEGER),
			DATE_TIME(CqFieldValue.ValueType.DATE_TIME),
			FLOAT(CqFieldValue.ValueType.FLOAT),
			REFERENCE(CqFieldValue.ValueType.RESOURCE),
			ID(CqFieldValue.ValueType.ID),
			DBID(CqFieldValue.ValueType.DBID),
			STATE(CqFieldValue.ValueType.STATE),
			STATE_TYPE(CqFieldValue.ValueType.STATE_TYPE),
			RECORD_TYPE(CqFieldValue.ValueType.RECORD_TYPE),
			;
			
			/**
			 * Set once per constant by the constructor and only read afterwards through
			 * valueType().
			 */
			private CqFieldValue.ValueType m_valueType;
			
			public CqFieldValue.ValueType valueType(){
				return m_valueType;
			}
			
			private FieldType(CqFieldValue.ValueType valueTypeIn){
				m_valueType = valueTypeIn;
			}
		}
		
		public abstract Aggregation getAggregation();
		public abstract void setAggregation(Aggregation typeIn);
		public abstract String getDescription();
		public abstract FieldType getFieldType();
		public abstract Function getFunction();
		public abstract void setFunction(Function functionIn);
		public abstract boolean getIsGroupBy();
		public abstract void setIsGroupBy(boolean setTrueIfGroupByIn);
		public abstract boolean getIsLegalForFilter();
		public abstract boolean getIsVisible();
		public abstract void setIsVisible(boolean setTrueIfVisibleIn);
		public abstract String getLabel();
		public abstract void setLabel(String labelIn);
		public abstract CqFieldDefinition[] getPath();
		public abstract void setPath(CqFieldDefinition... path);
		public abstract String getPathName();
		public abstract SortType getSortType();
		public abstract void setSortType(SortType sortTypeIn);
		public abstract long getSortOrder();
		public abstract void setSortOrder(long sortPositionIn);
	}
	
	/**
	 * Settings shared by list and chart runs. The getters return wrapper types so that null is a
	 * possible answer, and the *OptionsClass implementations return null for every setting.
	 */
	public static interface CommonOptions
	{
		public Long getRowNumberLimit();
		
		public PropertyRequestItem.PropertyRequest getQueryPropertyRequest();
	}
	
	public static interface ChartOptions 
		extends CommonOptions
	{	
		public static enum ImageFormat 
			implements StpExEnumeration
		{
			JPEG, 
			PNG
		}
		
		public Long getHeight();
		
		public ImageFormat getImageFormat();
		
		public Boolean getIsCompressionOptimized();
		
		public Boolean getIsGreyScale();
		
		public Boolean getIsInterlaced();
		
		public Boolean getIsProgressive();
		
		public Integer getQuality();
		
		public Long getWidth();
	}
	
	/**
	 * Every getter returns null. Extend it and override only the settings you want, as PNG_CHART
	 * does.
	 */
	public static class ChartOptionsClass implements ChartOptions
	{
		@Override
		public Long getHeight(){
			return null;
		}
		
		@Override
		public ImageFormat getImageFormat(){
			return null;
		}
		
		@Override
		public Boolean getIsCompressionOptimized(){
			return null;
		}
		
		@Override
		public Boolean getIsGreyScale(){
			return null;
		}
		
		@Override
		public Boolean getIsInterlaced(){
			return null;
		}
		
		@Override
		public Boolean getIsProgressive(){
			return null;
		}
		
		@Override
		public Integer getQuality(){
			return null;
		}
		
		@Override
		public Long getWidth(){
			return null;
		}

		@Override
		public Long getRowNumberLimit(){
			return null;
		}
		
		@Override
		public PropertyRequestItem.PropertyRequest getQueryPropertyRequest(){
			return null;
		}
	}
	
	/**
	 * Unlike the list and chart options, this does not extend CommonOptions, so file runs have no
	 * row limit or property request here.
	 */
	public static interface FileOptions 
	{
		public Long getMaxMultiLineTextLength();
		
		public String getDelimiter();
		
		public String getOptions();
	}

	/**
	 * Every getter returns null; override the ones a file run should set.
	 */
	public static class FileOptionsClass implements FileOptions
	{
		@Override
		public Long getMaxMultiLineTextLength(){
			return null;
		}
		
		@Override
		public String getDelimiter(){
			return null;
		}

		@Override
		public String getOptions(){
			return null;
		}
	}
	
	public static interface ListOptions 
		extends CommonOptions
	{
		/**
		 * All three conversion constants are empty arrays that differ only by identity, so any
		 * check against them must use == rather than comparing contents.
		 */
		public static final DisplayField[] NO_CONVERSION = new DisplayField[0];

		public static final DisplayField[] NULL_CONVERSION = new DisplayField[0];

		public static final DisplayField[] FULL_CONVERSION = new DisplayField[0];

		public abstract Boolean getEnableRowCount();

		public abstract Long getMaxMultiLineTextLength();

		public DisplayField[] getValueConversionData();
	}
	
	/**
	 * Every getter returns null, including the row limit and property request inherited from
	 * CommonOptions.
	 */
	public static class ListOptionsClass implements ListOptions
	{
		@Override
		public Boolean getEnableRowCount(){
			return null;
		}
		
		@Override
		public Long getMaxMultiLineTextLength(){
			return null;
		}

		@Override
		public DisplayField[] getValueConversionData(){
			return null;
		}
		
		@Override
		public Long getRowNumberLimit(){
			return null;
		}
		
		@Override
		public PropertyRequestItem.PropertyRequest getQueryPropertyRequest(){
			return null;
		}
	}
	
	/**
	 * Overrides only getEnableRowCount, which returns true; every other list setting stays null
	 * from ListOptionsClass.
	 */
	public static final CqQuery.ListOptions COUNT_ROWS = new CqQuery.ListOptionsClass(){
		public Boolean getEnableRowCount(){
			return true;
		}
	};
	
	/**
	 * Overrides only the image format, which is PNG; size, quality and the other chart settings
	 * stay null.
	 */
	public static final ChartOptions PNG_CHART = new ChartOptionsClass(){
		@Override
		public ImageFormat getImageFormat(){
			return ImageFormat.PNG;
		}
	}; 
	
	
	// -- EXECUTION FUNCTIONS ----------------------------------------------
	
	public abstract CqResultSet doExecute(long startRowIn, long endRowIn,
										  ListOptions listOptionsIn,
										  FilterLeaf... overrideFilters)
		throws WvcmException;
	
	/**
	 * Sends the results to saveToFile instead of returning rows, shaped by the FileOptions, and
	 * returns a CqQuery rather than a result set.
	 */
	public abstract CqQuery doExecute(File saveToFile, Feedback feedback,
									  FileOptions options, FilterLeaf... overrideFilters) 
	throws WvcmException;
	
	/**
	 *  Makes a chart for the query and writes it to the given stream.
	 *  @throws WvcmException 
	 */
	public abstract CqQuery doMakeChart(OutputStream outIn, Feedback feedbackIn,
			ChartOptions options, FilterLeaf... overrideFilters) 
			throws WvcmException;
	
	/**
	 * Takes a path name, the string form that DisplayField.getPathName gives, and returns a long
	 * column number.
	 */
	public abstract long columnNumber(String pathNameIn)
		throws WvcmException;
	
	public abstract CqQuery doCreateQuery(Feedback feedbackIn)
		throws WvcmException;
	
	/**
	 * The extra list of context resources has the same shape as the one taken by doCreateFolder
	 * and by the copy, move and rename operations.
	 */
	public abstract CqQuery doCreateQuery(Feedback feedbackIn,
	    	List<CqContextResource> listIn)
		throws WvcmException;
	
	// -- PROPERTY FUNCTIONS -----------------------------------------------
	
	public abstract FilterLeaf[] getDynamicFilters()
		throws WvcmException;
	
	public abstract boolean getIsAggregated()
		throws WvcmException;
	
	public abstract boolean getIsMultitype()
		throws WvcmException;
	
	public abstract boolean getIsSqlGenerated()
		throws WvcmException;
	
	public abstract CqRecordType getPrimaryRecordType()
		throws WvcmException;
	
	/**
	 * The property getters declare WvcmException, while this setter and the others below do not.
	 */
	public abstract void setPrimaryRecordType(CqRecordType recordTypeIn);
	
	public abstract QueryType getQueryType()
		throws WvcmException;
	
	public abstract String getSql()
		throws WvcmException;
	
	public abstract void setSql(String sqlIn);

	public abstract DisplayField[] getDisplayFields()
		throws WvcmException;
	
	/**
	 * Takes columns as varargs, so an array or a list of individual fields can be passed.
	 */
	public abstract void setDisplayFields(DisplayField... fields);
	
	public abstract Filter getFiltering()
		throws WvcmException;
	
	public abstract void setFiltering(Filter filters);
}
