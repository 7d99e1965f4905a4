/*
 * Hook run before a script starts, taking no arguments and returning nothing.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

public interface IPreScriptExecution {
	void preExecute();
}
