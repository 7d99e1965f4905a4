/*
 * Base class for the navigator's context-menu actions, which pass work to another plugin through
 * one workbench command. Subclasses set actionContext. They call getTestPath to turn the first
 * selected IFile into an OS path. They call sendCommand to run the command, with a type string and
 * that path as its two parameters. Failures and missing selections are logged rather than thrown,
 * so callers simply get null. getTestSourcePath maps a test suite path to its script source on
 * disk.
 */
package com.ibm.rational.test.rtw.rft.navigator.action;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.IServiceLocator;

abstract class AbstractFtActions extends Action {
	/**
	 * Subclass constructors set this before any call, because sendCommand and getTestPath()
	 * dereference it.
	 */
	ActionContext actionContext;
	
	private static String COMMAND_ID = 
			"com.ibm.rational.test.ft.rtw.wswplugin.RtwCommand";
	private static String COMMAND_TYPE = 
			"com.ibm.rational.test.ft.rtw.wswplugin.RtwCommand.CommandType";
	private static String COMMAND_PARAM = 
			"com.ibm.rational.test.ft.rtw.wswplugin.RtwCommand.CommandParam";
	public final static String RTW_PERSPECTIVE_ID = "com.ibm.rational.test.lt.core";
	public final static String RFT_PERSPECTIVE_ID = "com.bravoria.test.ft.wswplugin.TestPerspective";
	final static String TESTSUITE_EXT = ".testsuite";
	final static String RFTSS_EXT = ".rftss";
	final static String JAVA_EXT = ".java";
	
	/**
	 * Evaluated once per instance at construction, so existing actions do not see a later change
	 * of log level; it guards only the informational messages.
	 */
	boolean wouldLog = PDLog.INSTANCE.wouldLog(RftNavigatorPlugin.getDefault(),
			11);
	static IPDLog INSTANCE = PDLog.INSTANCE;
	
	/**
	 * Returns whatever the command handler returns. It returns null when the workbench is not
	 * running, no file is selected, the command or one of its two parameters is undefined, or any
	 * exception is thrown and logged.
	 */
	Object sendCommand(String commandType, String commandParam) {
		if(!PlatformUI.isWorkbenchRunning()){
			return null;
		}
		IServiceLocator sl = PlatformUI.getWorkbench();
		ICommandService cs = sl.getService(
				ICommandService.class);
		Object retVal = null;
		if(cs != null){
			try{
				// A non-structured selection or a non-IFile element makes this cast throw, which
				// lands in the catch below.
				IFile file = (IFile) ((IStructuredSelection) actionContext
						.getSelection()).getFirstElement();

				if (file == null) {  
					INSTANCE.log(RftNavigatorPlugin.getDefault(),
							"CRRTWF0016E_NAVIGATOR_NOFILESELECTION",  //$NON-NLS-1$
							69);
					return retVal;
				}
				Command cmd = cs.getCommand(COMMAND_ID);
				if(cmd != null){
					ArrayList<Parameterization> parameters = 
							new ArrayList<Parameterization>();
					IParameter iparam = cmd.getParameter(COMMAND_TYPE);
					if(iparam == null){  
						INSTANCE.log(RftNavigatorPlugin.getDefault(),
								"CRRTWF0017E_NAVIGATOR_NOCOMMANDPARAM", 69); //$NON-NLS-1$
						return retVal;
					}
					Parameterization para = new Parameterization(iparam, 
							commandType);
					parameters.add(para);
					// Both parameters are required; a missing second parameter returns null
					// without a log entry.
					iparam = cmd.getParameter(COMMAND_PARAM);
					if(iparam == null){
						 return retVal;
					}
					para = new Parameterization(iparam, commandParam);
					parameters.add(para);
					ParameterizedCommand pc = new ParameterizedCommand(cmd, 
							parameters.toArray(new Parameterization[0]));
					IHandlerService hs = 
							sl.getService(IHandlerService.class);
					retVal = hs.executeCommand(pc, null);
				} else {
					INSTANCE.log(RftNavigatorPlugin.getDefault(),
							"CRRTWF0015E_NAVIGATOR_NOCOMMAND", 69);  //$NON-NLS-1$
				}
			} catch (Exception e){
				INSTANCE.log(RftNavigatorPlugin.getDefault(),
						"CRRTWF0018E_NAVIGATOR_EXECUTECOMMANDEXCEPTION", 69, e);//$NON-NLS-1$
			}
		} else {
			INSTANCE.log(RftNavigatorPlugin.getDefault(),
					"CRRTWF0015E_NAVIGATOR_NOCOMMAND", 69);  //$NON-NLS-1$
		}
		return retVal;
	}
	
	String getTestPath(){
		ISelection sel = actionContext.getSelection();
		return getTestPath(sel);
	}
	
	/**
	 * Only the first element is used. A non-IFile element or a file with no local location throws
	 * inside the try, and after logging the method returns null.
	 */
	String getTestPath(ISelection sel){
		if (sel instanceof IStructuredSelection){
			try{
				IFile f = (IFile) ((IStructuredSelection) sel)
						.getFirstElement();
				return f.getLocation().toOSString();
			} catch (Exception e){
				INSTANCE.log(RftNavigatorPlugin.getDefault(),
						"CRRTWF0019E_NAVIGATOR_INCORRECTTESTPATH",  //$NON-NLS-1$
						69, e);
			}
		}
		return null;
	}
	

	/**
	 * Swaps the suite extension for the script extension and falls back to the Java extension when
	 * that file is absent. For example, /ws/Login.testsuite yields /ws/Login.rftss if it exists,
	 * else /ws/Login.java. The fallback is returned without an existence check, and a path without
	 * the suite extension comes back unchanged.
	 */
	static String getTestSourcePath(String testPath) {
		if (testPath == null || testPath.isEmpty()) {
			return null;
		}

		String rftss = testPath.replace(TESTSUITE_EXT, RFTSS_EXT);
		File sFile = new File(rftss);
		if (sFile.exists()) {
			return sFile.getPath();
		} else {
			sFile = new File(testPath.replace(TESTSUITE_EXT, JAVA_EXT));
			return sFile.getPath();
		}
	}
}
