/*
 * Output sink that names variables, counts calls and brackets each written instruction.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import java.io.PrintStream;

public interface IInstrLog
{
	public String declareVar(String type);
	public void declareCall(String method);

	public PrintStream out();
	
	void startInstruction();

	void endInstruction();
}
