/*
 * Help context ids for the plugin's wizards, preference pages, editors and recorder, each built by
 * appending a fixed suffix to UiCitrixPlugin.pluginId. Because pluginId is a mutable static rather
 * than a constant, these fields are not compile-time constants: they are computed once when
 * ContextIds is first initialized, from whatever value pluginId holds at that moment.
 */
package com.ibm.rational.test.lt.ui.citrix;

public interface ContextIds {

	// wizards
	final public static String TEST_WIZARD_FILE_SELECTION = UiCitrixPlugin.pluginId+".cutw0010";
	final public static String TEST_WIZARD_SETTINGS		  = UiCitrixPlugin.pluginId+".cutw0020";
	final public static String TEST_WIZARD_PREFERENCES	  = UiCitrixPlugin.pluginId+".cutw0030";
	final public static String TEST_WIZARD_PRIVACY		  = UiCitrixPlugin.pluginId+".cutw0040";
	
	// preferences pages
	final public static String PREFS_RECORDER			  = UiCitrixPlugin.pluginId+".cupr0010";
	final public static String PREFS_TEST_EDITOR		  = UiCitrixPlugin.pluginId+".cupr0020";
	final public static String PREFS_TEST_GEN				  = UiCitrixPlugin.pluginId+".cupr0030";
	
	// editors
	final public static String EDITOR_TEST 		    	  = UiCitrixPlugin.pluginId+".cute0010";
	final public static String EDITOR_SESSION	    	  = UiCitrixPlugin.pluginId+".cute0020";
	final public static String EDITOR_WINDOW	    	  = UiCitrixPlugin.pluginId+".cute0030";
	final public static String EDITOR_WINDOW_EVENT	  	  = UiCitrixPlugin.pluginId+".cute0040";
	final public static String EDITOR_KEY_ACTION	  	  = UiCitrixPlugin.pluginId+".cute0050";
	final public static String EDITOR_MOUSE_ACTION	  	  = UiCitrixPlugin.pluginId+".cute0060";
	final public static String EDITOR_TEXT_INPUT	  	  = UiCitrixPlugin.pluginId+".cute0070";
	final public static String EDITOR_MOUSE_SEQUENCE	  = UiCitrixPlugin.pluginId+".cute0080";
	final public static String EDITOR_IMAGE_SYNCH	  	  = UiCitrixPlugin.pluginId+".cute0090";
	final public static String EDITOR_RESPONSE_TIME	  	  = UiCitrixPlugin.pluginId+".cuirt0001";

	// recorder 
	final public static String RECORDER_CONTROL	   		  = UiCitrixPlugin.pluginId+".curc0010";
	final public static String UPDATE_RECORDING	   		  = UiCitrixPlugin.pluginId+".cuir0010";
	
	// Results plugin
	final public static String pluginResultsId			= "com.ibm.rational.test.lt.execution.results.citrix";

	// Synchronization view
	final public static String SYNCH_VIEW ="com.ibm.rational.test.lt.execution.results.citrix.cuis0010";

}
