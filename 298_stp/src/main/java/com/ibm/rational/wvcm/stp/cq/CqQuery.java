/*
 * Declares the interface for a stored query resource, together with the option, filter and
 * display-field types its operations take. Filtering is a tree: a FilterNode joins operand
 * Filters, and each FilterLeaf compares a field path with one or more typed targets. Each property
 * constant names a property in the same namespace and is read back through the getter declared
 * beside it. Callers set the display fields, filtering and record type, then run the query with
 * doExecute, doMakeChart or the file form of doExecute, passing extra FilterLeaf values as dynamic
 * filters.
 */
package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.WvcmException;

/**
 * Extends CqQueryFolderItem, so a query is an item that lives inside a query folder.
 */
public interface CqQuery extends CqQueryFolderItem 
  {
    /**
     * Options shared by list and chart execution: a row cap and a property request for the query.
     */
    public interface CommonOptions
      {
        public Long getRowNumberLimit();
        public PropertyRequestItem.PropertyRequest getQueryPropertyRequest();
      }
    
    /**
     * A zero-length array holds no field definitions, so this constant can only be told apart from
     * other empty arrays by reference (==), not by its contents.
     */
    public static final CqFieldDefinition[] UNIQUE_KEY_FIELD_PATH = new CqFieldDefinition[0]; 
     
    /**
     * Options read by the list form of doExecute; every getter returns an object type, so null can
     * stand for an option that was not given.
     */
    public interface ListOptions extends CommonOptions
      {
        // Use this constant to indicate that all fields in the result sent to the client should be converted
        // to un-formatted string form, but no fields should have their dbid or enumeration range made available.
        public static final DisplayField[] NO_CONVERSION = new DisplayField[0]; 
        // Use this constant to cause no data conversion at all to take place. Instead, all fields
        // are sent in raw-value form together with their dbids and/or string ranges (as appropriate).
        public static final DisplayField[] NULL_CONVERSION = new DisplayField[0]; 
        // Use this constant to indicate that all fields in the result sent to the client should have:
        // their dbid available; their range made available; and their value converted to un-formatted string form.
        public static final DisplayField[] FULL_CONVERSION = new DisplayField[0];
        
        public Boolean getEnableRowCount();
        public Long getMaxMultiLineTextLength();
        /**
         * NO_CONVERSION, NULL_CONVERSION and FULL_CONVERSION are all length-zero arrays with equal
         * contents, so code that picks a mode from this value must compare with == against the
         * constants; Arrays.equals would treat all three as the same.
         */
        public DisplayField[] getValueConversionData();
      }
    
    /**
     * Anonymous subclass of ListOptionsClass that overrides only getEnableRowCount to return TRUE;
     * every other option stays null as inherited.
     */
    public static final ListOptions COUNT_ROWS = new ListOptionsClass() {public Boolean getEnableRowCount() { return Boolean.TRUE; } };
    /**
     * Base implementation whose every getter returns null; subclass it and override just the
     * options you need, as COUNT_ROWS does.
     */
    class ListOptionsClass implements ListOptions 
      {
        public Boolean getEnableRowCount() { return null; }
        public Long getMaxMultiLineTextLength() { return null; }
        public DisplayField[] getValueConversionData() { return null; }
        public Long getRowNumberLimit() { return null; }
        public PropertyRequestItem.PropertyRequest getQueryPropertyRequest() { return null; }
      }

    /**
     * Options for the file-writing doExecute; unlike ListOptions it does not extend CommonOptions,
     * so it has no row limit or property request.
     */
    public interface FileOptions 
      {
        public Long getMaxMultiLineTextLength();
        public String getDelimiter();
        public String getOptions();
      }
    
    /**
     * Null-returning base for FileOptions, meant to be subclassed the same way as
     * ListOptionsClass.
     */
    class FileOptionsClass implements FileOptions
      {
        public Long getMaxMultiLineTextLength() { return null; }
        public String getDelimiter() { return null; }
        public String getOptions() { return null; }
      }

    /**
     * Options for doMakeChart; adds image size, format and encoding flags to the common row and
     * property options.
     */
    public interface ChartOptions extends CommonOptions
      { 
        public enum ImageFormat implements StpExEnumeration 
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
     * Anonymous ChartOptionsClass that sets only the image format to PNG; size, quality and flags
     * remain null.
     */
    public final static ChartOptions PNG_CHART = new ChartOptionsClass()
      {
        public ChartOptions.ImageFormat getImageFormat() { return ChartOptions.ImageFormat.PNG; }
      };

    /**
     * Null-returning base for ChartOptions; it also implements the two CommonOptions getters, so
     * subclasses need not.
     */
    class ChartOptionsClass implements ChartOptions
      {
        public Long getHeight() { return null; }
        public ChartOptions.ImageFormat getImageFormat() { return null; }
        public Boolean getIsCompressionOptimized() { return null; }
        public Boolean getIsGreyScale() { return null; }
        public Boolean getIsInterlaced() { return null; }
        public Boolean getIsProgressive() { return null; }
        public Integer getQuality() { return null; }
        public Long getWidth() { return null; }
        public Long getRowNumberLimit() { return null; }
        public PropertyRequestItem.PropertyRequest getQueryPropertyRequest() { return null; }
      }
     
    /**
     * Interior filter that combines child filters; its Operation is expected to be CONJUNCTION or
     * DISJUNCTION, per the grouping in Filter.Operation.
     */
    public interface FilterNode extends Filter // or, and operations
      {
        public Filter getOperand(int index);
        public Filter getOperand();
        public int getOperandCount();
        public Filter[] getOperands();
        /**
         * Varargs, so one call replaces the whole operand list; operands may themselves be
         * FilterNodes, giving nested and/or trees.
         */
        public void setOperands(Filter... value); 
      }
    
    /**
     * Common base of FilterNode and FilterLeaf; the operation decides how the node or leaf is
     * evaluated.
     */
    public interface Filter // base form of a filter or a filter node
      { 
         /**
          * Each group starts with its own unset marker (UNSPECIFIED for nodes,
          * UNSPECIFIED_COMPARISON for leaves); adding a constant in the middle shifts the ordinal
          * of every later constant.
          */
         public enum Operation implements StpExEnumeration 
           {
            UNSPECIFIED,              // only useful for unset data values
            CONJUNCTION, DISJUNCTION, // operations for FilterNode
            UNSPECIFIED_COMPARISON, // only useful for unset data values
            IS_EQUAL, IS_NOT_EQUAL, 
            IS_LESS_THAN, IS_LESS_THAN_OR_EQUAL, IS_GREATER_THAN, IS_GREATER_THAN_OR_EQUAL, 
            HAS_SUBSTRING, HAS_NO_SUBSTRING, 
            IS_BETWEEN, IS_NOT_BETWEEN, 
            IS_NULL, IS_NOT_NULL, 
            IS_IN_SET, IS_NOT_IN_SET,
            IS_IN_REFLIST,
            }
         public Operation /* or, and, is_equal,...*/ getOperation();
         public void setOperation(Operation /* or, and, is_equal,...*/ op);
      }

    /**
     * Leaf comparison: the source is a path of field definitions and the targets are the values
     * compared with it, each with its own TargetType.
     */
    public interface FilterLeaf extends Filter 
      { 
        /**
         * Says how a target is interpreted: a literal constant, a value prompted for at run time,
         * or a relative value such as the current user or a day.
         */
        public enum TargetType implements StpExEnumeration 
          {
            UNKNOWN, 
            CONSTANT, 
            PROMPTED, 
            USER, YESTERDAY, TODAY, TOMORROW, DATE_ONLY, DATE_TIME, 
          }

        public CqFieldDefinition[] getSource();
        public String getSourceName();
        public int getTargetCount();
        public TargetType getTargetType(int index);
        public TargetType getTargetType();
        public String getTarget(int index);
        public String getTarget();
        /**
         * Replaces the target with one value of the given kind, while addTarget appends one,
         * increasing getTargetCount by one.
         */
        public void setTarget(TargetType targetType, Object target);
        public void setTarget(TargetType targetType);
        public void addTarget(TargetType targetType, Object target);
        public List<String> getTargets();
        public TargetType[] getTargetTypes();
        /**
         * Takes the target types and values as two separate collections that describe the same
         * targets.
         */
        public void setTargets(TargetType[] targetType, List<Object> target);
        public void setTargets(Object... target);
      } 
    
    /**
     * The kind of query, as returned by getQueryType.
     */
    public enum QueryType implements StpExEnumeration 
      {
        LIST, REPORT, CHART 
      }

    /**
     * One column of the query result: its field path, label, visibility, sorting, grouping,
     * aggregation and date function.
     */
    public interface DisplayField 
      {
        public enum SortType implements StpExEnumeration 
          {
            NO_SORT, ASCENDING, DESCENDING 
          }
        public enum Aggregation implements StpExEnumeration 
          {
            NO_AGGREGATION, COUNT, SUM, AVERAGE, MINIMUM, MAXIMUM, 
          }
        public enum Function implements StpExEnumeration 
          {
            NONE, DAY, WEEK, MONTH, YEAR 
          }
        /**
         * Maps each display column type to a CqFieldValue.ValueType; the mapping is not one to
         * one, for example BINARY maps to UNKNOWN and REFERENCE maps to RESOURCE.
         */
        public enum FieldType implements StpExEnumeration 
          { 
            UNKNOWN(CqFieldValue.ValueType.UNKNOWN),
            SHORT_STRING(CqFieldValue.ValueType.SHORT_STRING),
            MULTILINE_STRING(CqFieldValue.ValueType.MULTILINE_STRING),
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
             * Returns the ValueType passed to the constructor, so FieldType.DBID.valueType()
             * yields ValueType.DBID.
             */
            public CqFieldValue.ValueType valueType() { return m_valueType; }
            FieldType(CqFieldValue.ValueType valueType)
              { m_valueType = valueType; }
            /**
             * Assigned only in the constructor, once per constant.
             */
            private CqFieldValue.ValueType m_valueType;
          }
        
        
        public String getLabel();
        public void setLabel(String value);
        public Aggregation /* no_agg, sum,...*/ getAggregation();
        public void setAggregation(Aggregation value);
        public CqFieldDefinition[] getPath();
        public void setPath(CqFieldDefinition... value);
        public String getPathName();
        public Function /* day, week, month,...*/ getFunction();
        public void setFunction(Function value);
        public boolean getIsGroupBy();
        public void setIsGroupBy(boolean value);
        public boolean getIsLegalForFilter();
        public boolean getIsVisible();
        public void setIsVisible(boolean value);
        /**
         * Position of this column among the sort keys; getSortType gives the direction or NO_SORT.
         */
        public long getSortOrder();
        public void setSortOrder(long value);
        public SortType getSortType();
        public void setSortType(SortType sortType);
        public FieldType getFieldType();
        public String getDescription();
      }
     
    /**
     * Each PropertyName pairs the namespace with a local name and a result type; the getter beside
     * it reads that property and throws WvcmException when it cannot.
     */
    public static final PropertyNameList.PropertyName<FilterLeaf[]> DYNAMIC_FILTERS = new PropertyNameList.PropertyName<FilterLeaf[]>("http://xmlns.bravoria.com/TEAM/PROPERTY", "dynamic-filters");
    public FilterLeaf[] getDynamicFilters() throws WvcmException;

    public static final PropertyNameList.PropertyName<Boolean> IS_AGGREGATED = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-aggregated");
    public boolean getIsAggregated() throws WvcmException;

    public static final PropertyNameList.PropertyName<Boolean> IS_MULTITYPE  = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-multitype");
    public boolean getIsMultitype() throws WvcmException;

    public static final PropertyNameList.PropertyName<Boolean> IS_SQL_GENERATED= new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-sql-generated");    
    public boolean getIsSqlGenerated() throws WvcmException;

    public static final PropertyNameList.PropertyName<CqRecordType> PRIMARY_RECORD_TYPE = new PropertyNameList.PropertyName<CqRecordType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "primary-record-type");
    public CqRecordType getPrimaryRecordType() throws WvcmException;
    public void setPrimaryRecordType(CqRecordType value);

    public static final PropertyNameList.PropertyName<QueryType> QUERY_TYPE = new PropertyNameList.PropertyName<QueryType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "query-type");
    public QueryType getQueryType() throws WvcmException;

    public static final PropertyNameList.PropertyName<String> SQL = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "sql");
    public String getSql() throws WvcmException;
    public void setSql(String sql);

    // Convenience call.  Finds the column number (0-based) of the column whose
    // value source matches the given value source (ignoring case).
    public long columnNumber(String valueSource) throws WvcmException;


    public static final PropertyNameList.PropertyName<Boolean> IS_PRIVILEGED = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-privileged");    
    public boolean getIsPrivileged() throws WvcmException;
    public void setIsPrivileged(boolean isPrivileged);

    public static final PropertyNameList.PropertyName<DisplayField[]> DISPLAY_FIELDS = new PropertyNameList.PropertyName<DisplayField[]>("http://xmlns.bravoria.com/TEAM/PROPERTY", "display-fields");    
    public DisplayField[] getDisplayFields() throws WvcmException;
    public void setDisplayFields(DisplayField... displayFields);

    public static final PropertyNameList.PropertyName<Filter> FILTERING = new PropertyNameList.PropertyName<Filter>("http://xmlns.bravoria.com/TEAM/PROPERTY", "filtering");        
    public Filter getFiltering() throws WvcmException;
    public void setFiltering( Filter f);

    /**
     * Runs a list query and returns rows starting at rowNumberBase, at most maxRowCount of them;
     * dynamicFilters is varargs, so it may be passed with no filters at all.
     */
    public CqResultSet doExecute(long rowNumberBase, long maxRowCount, ListOptions options, FilterLeaf... dynamicFilters) throws WvcmException;

    /**
     * The second form takes an initial list of context resources for the new query.
     */
    public CqQuery doCreateQuery(Feedback fb) throws WvcmException;
    public CqQuery doCreateQuery(Feedback fb, List<CqContextResource> initialContext) throws WvcmException;
    
    /**
     * Renders the query as a chart image into outStream, using the image format and size from
     * options, and returns a CqQuery.
     */
    public CqQuery doMakeChart(OutputStream outStream, Feedback fb, ChartOptions options, FilterLeaf... dynamicFilters) throws WvcmException; 

    // Executes the query and writes the result to the given file.
    public CqQuery doExecute(File targetFile, Feedback fb, FileOptions options, FilterLeaf... dynamicFilters) throws WvcmException; 
  }
