package com.ibm.rational.test.lt.testgen.http.config;

/**
 * The extension point ids below double as the type keys that TestgenHttpConfiguration asks for. So
 * an extension is picked only if its type attribute equals its own extension point id.
 */
public interface IHttpConfigConstants
{
   /**
    * The preface page handler extension point identifier.
    */
   public static final String EXT_PT_ID_PREFACEPAGE_HANDLER = "prefacePageHandler";
   
   /**
    * prefacePageHandler configuration element: output preface pages FALSE
    */
   public static final int PREFACEPAGE_NO = 0;

   /**
    * prefacePageHandler configuration element: output preface pages TRUE
    */
   public static final int PREFACEPAGE_YES = 1;

   /**
    * The page title handler extension point identifier.
    */
   public static final String EXT_PT_ID_PAGE_TITLE_HANDLER = "pageTitleHandler";
   
   /**
    * The page boundary detector extension point identifier.
    */
   public static final String EXT_PT_ID_PAGE_BOUNDARY_DETECTOR = "pageBoundaryDetector";
   
   /**
    * The type of the HTTP testgen extensions.
    */
   public static final String EXT_TYPE_HTTP = "testgenHttpExtensions";

   /**
    * Standard attribute names for every testgen extension.
    */
   public static final String EXT_ATTRIBUTE_CLASS = "class";
   public static final String EXT_ATTRIBUTE_TYPE =  "type";
}
