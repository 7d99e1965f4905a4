/*
 * Hook run after a script completes, taking no arguments and returning nothing.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

public interface IPostScriptExecution {
	void postExecute();
}
