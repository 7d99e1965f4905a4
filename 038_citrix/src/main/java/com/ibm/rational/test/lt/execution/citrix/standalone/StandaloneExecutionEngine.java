package com.ibm.rational.test.lt.execution.citrix.standalone;

import com.ibm.rational.test.lt.execution.citrix.actions.CitrixTestScript;
import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.NoOpHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tests in this VM, one after the other in the order they were added, each with one virtual
 * user of the kernel's engine, and tells each unit when its script starts and when it is done.
 */
public class StandaloneExecutionEngine {

	/** The engines that run, whose scripts tell them when they start and end. */
	private static final List<StandaloneExecutionEngine> RUNNING = new ArrayList<StandaloneExecutionEngine>();

	private final List<IExecutionUnit> units = new ArrayList<IExecutionUnit>();
	private final List<LTTestScript> scripts = new ArrayList<LTTestScript>();
	private Thread thread;

	public void addScript(IExecutionUnit unit) {
		units.add(unit);
	}

	public void execute() {
		synchronized (RUNNING) {
			RUNNING.add(this);
		}
		thread = new Thread("Citrix standalone execution") { //$NON-NLS-1$
			public void run() {
				Engine engine = Engine.getInstance();
				if (engine.getDeploymentDirectory() == null) {
					// no runner deployed the tests: they are on this VM's class path
					engine.setDeploymentDirectory(System.getProperty("user.dir")); //$NON-NLS-1$
				}
				if (engine.getHistory() == null) {
					// nor a test log: a replay here keeps none
					engine.setHistory(new NoOpHistory(new IWriter() {
						public int writeObject(Object bytes) {
							return 0;
						}

						public void write(Object bytes) {
						}

						public void close() {
						}
					}));
				}
				for (IExecutionUnit unit : units) {
					engine.executeTest(unit.getScriptClassName(), 1);
				}
			}
		};
		thread.start();
	}

	/** Waits until every test has run. */
	public void join() {
		try {
			if (thread != null) {
				thread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Asks the running Citrix scripts of the unit to stop before their next step. */
	public void stop(IExecutionUnit unit) {
		synchronized (RUNNING) {
			for (LTTestScript s : scripts) {
				if (s instanceof CitrixTestScript && unit.getScriptClassName().equals(s.getClass().getName())) {
					((CitrixTestScript) s).requestStop();
				}
			}
		}
	}

	public void dispose() {
		synchronized (RUNNING) {
			RUNNING.remove(this);
			scripts.clear();
		}
	}

	/** @return the unit of a running engine that runs the script, which the engine then holds, or null */
	private static IExecutionUnit unitOf(LTTestScript script) {
		synchronized (RUNNING) {
			for (StandaloneExecutionEngine engine : RUNNING) {
				for (IExecutionUnit unit : engine.units) {
					if (script.getClass().getName().equals(unit.getScriptClassName())) {
						if (!engine.scripts.contains(script)) {
							engine.scripts.add(script);
						}
						return unit;
					}
				}
			}
			return null;
		}
	}

	/** The script starts: its unit, if an engine here runs it, is told. */
	public static void scriptStarted(LTTestScript script) {
		IExecutionUnit unit = unitOf(script);
		if (unit != null) {
			unit.aboutToStart(script);
		}
	}

	/** The script is done: its unit, if an engine here runs it, is told. */
	public static void scriptDone(LTTestScript script) {
		IExecutionUnit unit = unitOf(script);
		if (unit != null) {
			unit.done(script);
		}
	}
}
