/*
 * Script action that loads a compiled test class by name and runs it, either through JUnitCore or
 * by calling its static main method, reporting outcomes through SeExecutionEventsManager. execute
 * adds a child action built by getExecuteAction, then runs the script. That child creates the
 * events manager, runs the pre hooks, logs the start and runs the class. It then calls an optional
 * post-execution handler found by reflection, finishes itself, runs the post hooks and logs the
 * stop. The class name, class path, mode and arguments come from the setters.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.kernel.action.impl.KURLClassLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.junit.runner.JUnitCore;

public class SeleniumScriptExecutor extends KScript {
	
	private String projectPath;
	private String sourcePath;
	private String executionArgs;
	private boolean isJunit;
	private List<IPreScriptExecution> preScripts;
	private List<IPostScriptExecution> postScripts;
	private SeExecutionEventsManager eventsManager;
	
	private static String EXECUTION_ARGS_DELIMITER="%";
	
	public SeleniumScriptExecutor(IContainer parent, String selTestName){
		super(parent, selTestName);
	}
	
	/**
	 * Both hook lists default to empty; subclasses can override these methods to supply hooks.
	 */
	protected List<IPreScriptExecution> getPreScripts() {
		List<IPreScriptExecution> ps = new ArrayList<IPreScriptExecution>();
		return ps;
	}

	protected List<IPostScriptExecution> getPostScript() {
		List<IPostScriptExecution> ps = new ArrayList<IPostScriptExecution>();
		return ps;
	}

	
	public void execute() {
		add(getExecuteAction());
		super.execute();
	}
	
	private KAction getExecuteAction() {
		return new KAction(this) {
			public void execute() {
				 // A fresh events manager per run, bound to this child action, so verdicts and
				 // counters go through it.
				 eventsManager = new SeExecutionEventsManager(this, sourcePath);
				
				 executePreScripts();
				 if (PDExecutionLog.INSTANCE.wouldLog(SeCodeLibActivator.getInstance(), 11)) {
					 	PDExecutionLog.INSTANCE.log(SeCodeLibActivator.INSTANCE, "CRRTWS0003I_EXECUTION_START",  //$NON-NLS-1$
							 11 , new String[] {sourcePath});
				 }
				 try {
						if (isJunit()) {
							long startTime = System.currentTimeMillis();
							executeJunit();
							long endTime = System.currentTimeMillis();
							// The handler class is looked up by name at run time, and both modes
							// pass it the times measured around the run. If the class is absent,
							// ClassNotFoundException is swallowed and execution continues.
							try {
								Class c = Class
										.forName("com.ibm.rational.test.rtw.se.codegen.lib.JUnitPostExecutionHandler"); //$NON-NLS-1$
								IJUnitPostExecutionHandler handler = (IJUnitPostExecutionHandler) c
										.newInstance();
								handler.process(this, startTime, endTime);
							} catch (ClassNotFoundException e) {
								// post-execution handler is optional
							}
						} else {
							long startTime = System.currentTimeMillis();
							executeJavaMain();
							long endTime = System.currentTimeMillis();
							
							try {
								Class c = Class
										.forName("com.ibm.rational.test.rtw.se.codegen.lib.JUnitPostExecutionHandler"); //$NON-NLS-1$
								IJUnitPostExecutionHandler handler = (IJUnitPostExecutionHandler) c
										.newInstance();
								handler.process(this, startTime, endTime);
							} catch (ClassNotFoundException e) {
								// post-execution handler is optional
							}
						}
					} catch (Exception e) {
						// Any other exception from the run or from creating the handler is logged
						// and reported as a run-level failure.
						if (PDExecutionLog.INSTANCE.wouldLog(SeCodeLibActivator.INSTANCE,
								11)) {
							PDExecutionLog.INSTANCE.log(SeCodeLibActivator.INSTANCE,
									"CRRTWS0005E_EXECUTION_EXCEPTION", 11, //$NON-NLS-1$
									new String[] { sourcePath }, e);
						}
						eventsManager.reportExecutionFailed(e, sourcePath);
					} finally {
						// Here super is KAction, so this finishes the child action whether or not
						// the run threw, before the post hooks run.
						super.finish();
					}
				 executePostScripts();
				 if (PDExecutionLog.INSTANCE.wouldLog(SeCodeLibActivator.INSTANCE, 11)) {
				    PDExecutionLog.INSTANCE.log(SeCodeLibActivator.INSTANCE, "CRRTWS0004I_EXECUTION_STOP",  //$NON-NLS-1$
												11 , new String[] {sourcePath});
				 }
			}
		};
	}

	/**
	 * Hooks run in list order, and an exception from one is swallowed, so later hooks and the run
	 * still proceed.
	 */
	private void executePreScripts() {
		preScripts = getPreScripts();
		if (preScripts != null && preScripts.size() > 0) {
			for (IPreScriptExecution ps : preScripts) {
				try {
					ps.preExecute();
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	private void executePostScripts() {
		postScripts = getPostScript();
		if (postScripts != null && postScripts.size() > 0) {
			for (IPostScriptExecution ps : postScripts) {
				try {
					ps.postExecute();
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	public String getExecutionArgs() {
		return executionArgs;
	}
	public void setExecutionArgs(String executionArgs) {
		this.executionArgs = executionArgs;
	}

	/**
	 * Tries a loader built from an empty path first and falls back to projectPath only when that
	 * returns null.
	 */
	private Class getSelClass() {
		Class testCl = getSelClass("");
		if (testCl == null) {
			testCl = getSelClass(projectPath);
		}
		return testCl;
	}

	/**
	 * Returns null for a null path, or when anything is thrown while building the loader or
	 * loading sourcePath.
	 */
	private Class getSelClass(String pPath) {
		if (pPath == null) {
			return null;
		}

		try {
			KURLClassLoader kUrlCL = new KURLClassLoader(pPath);
			return kUrlCL.loadClass(sourcePath);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Treats main as a single test method. Exceptions thrown inside main arrive wrapped in
	 * InvocationTargetException, so they count as a method failure, as do lookup errors. An Error
	 * is reported as a run-level failure instead, which makes both finishing calls in the finally
	 * block return early.
	 */
	private synchronized void executeJavaMain() {
		try {
			Class testCl = getSelClass();
			if (testCl != null) {
				eventsManager.methodStarted("main", sourcePath);
				Method mtd = testCl.getMethod("main",
						new String[] {}.getClass());
				mtd.invoke(null, new Object[] {getExecutionStringTokens(
										executionArgs, this) });
			}
		} catch (Exception e) {
			eventsManager.methodFailed(e);
		} catch (Throwable t) {
			eventsManager.reportExecutionFailed(t, sourcePath);
		} finally {
			eventsManager.methodFinished();
			eventsManager.executionFinished();
		}
	}
	
	/**
	 * Splits the arguments on single spaces and replaces each %name token with that variable's
	 * value from the VirtualUserDataArea, if one is found. It then merges quoted pieces. Example:
	 * %user "a b" x, with user set to bob, gives the tokens bob, "a, b" and x, and the result bob,
	 * "a b" and x.
	 */
	private static String[] getExecutionStringTokens(String execArgs, KAction act) {
		if ( execArgs == null || execArgs.isEmpty() || act == null ) {
			return new String[0];
		}
		
		StringTokenizer token = new StringTokenizer(execArgs, " "); //$NON-NLS-1$
		int tokenCount = token.countTokens();
		String[] args = new String[tokenCount];
		
		int i = 0;
		while (token.hasMoreTokens())
		{
			String tok = token.nextToken();
			if (isVariable(tok))
			{
				String varName = tok.substring(EXECUTION_ARGS_DELIMITER.length());
				String val = act.getValue(varName, "VirtualUserDataArea"); //$NON-NLS-1$
				if (val != null)
					tok = val;
			}
			
			args[i++] = tok;
		}
		return accomodateDoubleQutoes(args);
	}
	/**
	 * Joins a token that opens a double quote with the following tokens, up to one that closes it,
	 * separated by single spaces and with the quotes kept. A single token that is quoted at both
	 * ends and longer than two characters loses its outer quotes: "abc" becomes abc, while ""
	 * stays as it is.
	 */
	private static String[] accomodateDoubleQutoes(String[] args) {
		StringBuilder sb = new StringBuilder();
		boolean startQuote = false;
		List<String> retVal = new ArrayList<String>();
		
		for (String arg : args) {
			if (arg.startsWith("\"") && !arg.endsWith("\"")) { //$NON-NLS-1$//$NON-NLS-2$
				startQuote = true;
				sb.append(arg);
			}

			else if (startQuote) {
				sb.append(" "); //$NON-NLS-1$
				sb.append(arg);
				if (arg.endsWith("\"")) { //$NON-NLS-1$
					arg = sb.toString();
					sb = new StringBuilder();
					startQuote = false;
					retVal.add(arg);
				}
			}

			else {
				// remove beginning and trailing quotes
				if (arg.length() > 2 && arg.startsWith("\"") && arg.endsWith("\"")) { //$NON-NLS-1$//$NON-NLS-2$
					arg = arg.substring(1, arg.length() - 1);
				}
				retVal.add(arg);
			}
		}
		return retVal.toArray(new String[0]);
	}
	
	/**
	 * True for tokens such as %user. A token ending in %, such as %user% or a lone %, stays a
	 * literal.
	 */
	private static boolean isVariable(String arg) {
		if ( arg == null || arg.isEmpty() )
			return false;
		if ( arg.startsWith(EXECUTION_ARGS_DELIMITER) && !arg.endsWith(EXECUTION_ARGS_DELIMITER))
			return true;
		return false;
	}

	/**
	 * Per-test outcomes reach the events manager through SeleniumRunListener. Anything thrown
	 * while loading or running, errors included, is reported as a run-level failure. If the class
	 * cannot be loaded, nothing runs and nothing is counted.
	 */
	private synchronized void executeJunit() {
		try {
			Class testCl = getSelClass();
			if (testCl != null) {
				JUnitCore jc = new JUnitCore();
				jc.addListener(new SeleniumRunListener(eventsManager));
				jc.run(testCl);
			}
		} catch (Throwable e) {
			eventsManager.reportExecutionFailed(e, sourcePath);
		}
	}

	private boolean isJunit() {
		return isJunit;
	}

	public void setIsJunit(boolean setJunit) {
		isJunit = setJunit;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public void setProjectPath(String projectPath) {
		this.projectPath = projectPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

}
