/*
 * Stand-in for the native COM bridge (bridge2java) that the SAP recorder agent and the SAP runtime
 * load before they drive the SAP GUI (a host program) through its scripting interface. The
 * stand-in's scripting objects are Java (com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost),
 * so the library only has to load.
 */
int bridge2java_loaded(void) { return 1; }
