/*
 * Package-private string vocabulary for the presenters in this package: TYPE_ constants name the
 * kind of node a presenter emits, and ATTR_ constants name the attributes and child lists inside
 * nodes. These strings appear in the serialized output, so renaming one changes what consumers
 * read. Several values are repeated as public constants in SessionRepresentationConstants, and an
 * edit here does not reach them.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

public class RepresentationConstants
{
   /**
    * A folder object, with a name and content
    */
   final static String TYPE_FOLDER="Folder";

   /**
    * Only the deep folder presenter writes this attribute; the flat one emits Folder nodes without
    * a name.
    */
   final static String ATTR_NAME="name";

   /**
    * The deep folder presenter fills this with nested child nodes, the flat one with element names
    * only.
    */
   final static String ATTR_CHILDREN="children";

   /**
    * Both folder presenters write counters here as names, not values.
    */
   final static String ATTR_COUNTERS="counters";

   final static String ATTR_LIST="list";

   /**
    * Type given to the node built from a closable value iterator in CounterValuesRepresentation.
    */
   final static String TYPE_COUNTER="Counter";

   final static String TYPE_STORE="Store";

   final static String TYPE_CONTAINER="Container";

   /**
    * Type returned by SessionHandlePresenter, and so by every session presenter derived from it.
    */
   final static String TYPE_SESSION="Session";

   final static String TYPE_AGENT = "Agent";

   final static String TYPE_TEST = "Test";
   
   final static String TYPE_METADATA = "Metadata";
   
   final static String TYPE_QUERY_RANGES = "QueryRanges";
   final static String TYPE_QUERY_LAST = "QueryLast";
   final static String TYPE_QUERY_CONTENT = "QueryContent";
   final static String TYPE_QUERY_GROUP = "QueryGroup";
   final static String TYPE_WILDCARD_GROUP="WildcardGroup";
   final static String TYPE_WILDCARD_INSTANCE="WildcardInstance";
   final static String TYPE_TIME_RANGES = "TimeRanges";
   final static String TYPE_TIME_RANGE = "TimeRange";
   final static String TYPE_TERM = "Term";
   final static String TYPE_TIME_REFERENCE = "TimeReference";

   /**
    * Child list of result nodes inside a results Container.
    */
   final static String ATTR_SESSIONS = "sessions";
   final static String ATTR_TEST_NAME = "testName";
   final static String ATTR_ENABLED = "enabled";
   final static String ATTR_FEATURES = "features";
   final static String ATTR_STATUS = "status";
   final static String ATTR_MUTABLE = "mutable";
   /**
    * SessionHandlePresenter writes this through this class, and MemberSessionPresenter relies on
    * that same value.
    */
   final static String ATTR_START_TIME = "startTime";
   final static String ATTR_DURATION = "duration";
   final static String ATTR_SIZE = "size";
   final static String ATTR_MIN="min";
   final static String ATTR_MAX="max";
   final static String ATTR_WEIGHT="weight";
   final static String ATTR_ID = "id";
   final static String ATTR_AGENTS = "agents";
   final static String ATTR_HEXT = "hext";
   final static String ATTR_LEXT = "lext";
   final static String ATTR_HOSTS = "hosts";
   final static String ATTR_HOSTS_ROOT = "hostsRoot";
   final static String ATTR_MAX_RATE = "maxRate";
   final static String ATTR_MIN_RATE = "minRate";
   final static String ATTR_TERMS = "terms";
   final static String ATTR_INTERVAL = "interval";
   final static String ATTR_MARGIN = "margin";
   final static String TYPE_HOSTS_GROUP = "HostsGroup";
   final static String TYPE_HOST = "Host";
   final static String ATTR_QUERY = "query";
   final static String ATTR_HAS_RTB = "hasRtb";
   final static String ATTR_LAST = "last";
   final static String ATTR_TESTS = "tests";
   final static String ATTR_TEST_PATH="testPath";
   final static String ATTR_PATH="path";
   final static String ATTR_LAST_SELECTION="lastSelection";
   final static String ATTR_LIVE = "live";
   final static String ATTR_TEST_TYPE = "testType";
   
   final static String ATTR_SUB_GROUPS = "subGroups";
   final static String ATTR_INSTANCES = "instances";
   final static String ATTR_GROUPS = "groups";

   final static String ATTR_TYPE = "type";
   final static String ATTR_VALUE = "value";
   final static String ATTR_TIME_REFERENCE = "timeReference";
   final static String ATTR_TIME_RANGES = "timeRanges";
   final static String ATTR_METADATA = "metadata";
   
   final static String ATTR_SUM = "sum";
   final static String ATTR_NUMERATOR = "numerator";
   final static String ATTR_DENOMINATOR = "denominator";
   final static String ATTR_M2 = "m2";
   
   /**
    * Type names for the kinds of value nodes; each is a distinct string, so a consumer can tell
    * value kinds apart by the type alone.
    */
   final static String TYPE_NULL_VALUE = "NullValue";
   final static String TYPE_INTEGER_VALUE = "IntegerValue";
   final static String TYPE_POSITIVE_INTEGER_VALUE = "PositiveIntegerValue";
   final static String TYPE_LONG_VALUE = "LongValue";
   final static String TYPE_POSITIVE_LONG_VALUE = "PositiveLongValue";
   final static String TYPE_FLOAT_VALUE = "FloatValue";
   final static String TYPE_POSITIVE_FLOAT_VALUE = "PositiveFloatValue";
   final static String TYPE_DOUBLE_VALUE = "DoubleValue";
   final static String TYPE_POSITIVE_DOUBLE_VALUE = "PositiveDoubleValue";

   final static String TYPE_RATE_LONG_VALUE = "RateLongValue";
   final static String TYPE_EXTENT_LONG_VALUE = "ExtentLongValue";           
   final static String TYPE_AVERAGE_VALUE = "AverageValue";
   final static String TYPE_STDDEV_VALUE = "StddevValue";

   final static String TYPE_RANGE_VALUE = "RangeValue";
   final static String TYPE_TEXT_VALUE = "TextValue";
   final static String TYPE_BOOLEAN_VALUE = "BooleanValue";
   final static String TYPE_PERCENT_VALUE = "PercentValue";
   final static String TYPE_SIGNED_PERCENT_VALUE = "SignedPercentValue";
   final static String TYPE_REQUIREMENT_EVALUATION_VALUE = "RequirementEvalValue";
   final static String TYPE_DICTIONARY = "Dictionary";
   final static String ATTR_DICTIONARIES = "dictionaries";
   /**
    * Child list that holds the drained values of a counter iterator.
    */
   final static String ATTR_VALUES = "values";
   
   final static String ATTR_IS_SYSTEM = "isSystem";
}
