/*
 * Wraps a Statistics4, forwarding stop and priority calls to it, and gives the PrintStream log to
 * a root InstrCounterNode that it builds over the wrapped root node. Each declareVar and
 * declareCall adds to counts that stopStatistics writes as an env.setStats line. A
 * startInstruction after an endInstruction writes the elapsed wall-clock milliseconds as an
 * env.delay line.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IStatistics;
import com.ibm.rational.test.lt.kernel.statistics.impl4.Statistics4;

import java.io.PrintStream;

public class InstrStatistics implements IStatistics, IInstrLog 
{
	private final Statistics4 statistics;
	final PrintStream log;
	private final InstrCounterNode root;
	/**
	 * Starts at 1, so the first name is "_1", and nextVar-1 is the number of names handed out.
	 */
	private int nextVar = 1;
	private int calls = 0;
	/**
	 * Stays 0 until the first endInstruction, so the first startInstruction writes no delay.
	 */
	private long lastTime;

	public InstrStatistics(Statistics4 statistics, PrintStream log) 
	{
		this.statistics = statistics;
		this.log = log;
		root = new InstrCounterNode(statistics.getRootNode(), "ICounterNode", this);
	}

	public IStatTree getStatTree() 
	{
		return root;
	}

	public ICounterNode getRootNode() 
	{
		return root;
	}

	public void stopStatistics() 
	{
		statistics.stopStatistics();
		// For example, three declareVar and five declareCall calls produce env.setStats(3, 5);.
		log.println("env.setStats("+(nextVar-1)+", "+calls+");");
	}

	public void setPriority(int priority) 
	{
		statistics.setPriority(priority);
	}

	public String declareVar(String type) 
	{
		return '_'+Integer.toString(nextVar++);
	}

	public void declareCall(String method) 
	{
		calls++;
	}

	public PrintStream out() 
	{
		return log;
	}

	public void startInstruction() 
	{
		if(lastTime!=0) 
		{
			long delay = System.currentTimeMillis()-lastTime;
			// A gap of 0 ms writes nothing.
			if(delay>0) 
			{
				log.print("env.delay(");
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
