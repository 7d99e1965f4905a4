/*
 * Public counterparts of node type and attribute names, visible outside this package, unlike
 * RepresentationConstants. Every value except ATTR_LABEL equals the same-named constant there;
 * ATTR_LABEL is defined only here.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

public class SessionRepresentationConstants
{
   public final static String TYPE_STORE="Store";

   public final static String TYPE_CONTAINER="Container";

   public final static String TYPE_FOLDER="Folder";

   public final static String TYPE_COUNTER="Counter";

   public final static String TYPE_SESSION="Session";

   public static final String TYPE_TEST = "Test";

   public final static String ATTR_NAME="name";

   /**
    * Written by MemberSessionPresenter for each result in a results folder.
    */
   public static final String ATTR_LABEL = "label";

   public final static String ATTR_CHILDREN="children";

   public final static String ATTR_COUNTERS="counters";
   
   public final static String ATTR_ID = "id";
   
   public final static String ATTR_SESSIONS = "sessions";
   
   public final static String ATTR_TEST_NAME = "testName";
   
   public final static String ATTR_MUTABLE = "mutable";

   /**
    * Matches RepresentationConstants.ATTR_START_TIME, so the base session presenter and the folder
    * presenters agree on this attribute.
    */
   public final static String ATTR_START_TIME = "startTime";

   public static final String ATTR_VALUES = "values";

   public static final String ATTR_TIME_REFERENCE = "timeReference";

   public static final String ATTR_QUERY = "query";

   public static final String ATTR_SIZE = "size";

   public static final String ATTR_LAST = "last";
   
   public static final String ATTR_LIVE = "live";

   public static final String ATTR_PATH = "path";

   public static final String ATTR_TESTS = "tests";
}
