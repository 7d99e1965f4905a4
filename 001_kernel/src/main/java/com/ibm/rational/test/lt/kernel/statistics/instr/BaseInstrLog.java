/*
 * Writes instrumentation lines to a PrintStream, hands out variable names _1, _2 and so on, and
 * counts logged calls. Before each instruction it prints wait(ms) with the time since the previous
 * instruction ended.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import java.io.PrintStream;

public class BaseInstrLog implements IInstrLog
{
	final PrintStream log;
	private int nextVar = 1;
	private int calls = 0;
	private long lastTime;
	
	public BaseInstrLog(PrintStream log)
	{
		this.log = log;
	}
	
	public String declareVar(String type)
	{
		return "_"+(nextVar++);
	}
	
	public void declareCall(String method)
	{
		calls++;
	}
	
	public PrintStream out()
	{
		return log;
	}
	
	public int getVarCount()
	{
		return nextVar-1;
	}
	
	public int getCallsCount()
	{
		return calls;
	}

	public void startInstruction()
	{
		// A lastTime of 0 means no instruction has ended yet, so the first one gets no wait line.
		if (lastTime!=0)
		{
			long delay = System.currentTimeMillis()-lastTime;
			if (delay>=0)
			{
				log.print("wait(");
				log.print(delay);
				log.println(");");
			}
		}
	}

	public void endInstruction()
	{
		lastTime = System.currentTimeMillis();
	}
}
