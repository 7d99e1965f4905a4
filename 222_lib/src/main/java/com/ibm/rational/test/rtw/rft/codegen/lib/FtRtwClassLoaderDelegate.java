/*
 * Starts the functional-test client in run mode by calling a static main(String[]) with
 * "-rtwmode". It tries the OSGi client plug-in first. If that plug-in is absent, or fails to start
 * or load the class, it falls back to a class loader built over a jar in an install directory
 * named by an environment variable. Failures are logged or printed, never thrown.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.impl.KURLClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class FtRtwClassLoaderDelegate {
	
	final static String RFT_INSTALL_DIR = Messages.FT_INSTALL_DIR;
	final static String FT_JAR = Messages.FT_JAR;

	private URLClassLoader ftClassLoader;
	
	private static String RTWMODE = "-rtwmode";
	
	private static String METHOD_NAME = "main";
	
	private static String CLIENTBASE_PLUGIN_NAME = "com.ibm.rational.test.ft.clientbase"; //$NON-NLS-1$
	
	private static String APPLICATION_CLASS_NAME = "com.bravoria.test.ft.application.RationalFtMain";//$NON-NLS-1$
	
	private static String FT_CLASS_NAME = "com.bravoria.test.ft.rational_ft"; //$NON-NLS-1$
	
	public FtRtwClassLoaderDelegate(){
	}
	
	/**
	 * A successful bundle path returns early. A null bundle, or any exception from starting the
	 * bundle or loading the class, is logged and then falls through to the jar-based route.
	 */
	public void executeTest(){
		
		Bundle bundle = Platform.getBundle(CLIENTBASE_PLUGIN_NAME);
		try {
			if(bundle != null){
				bundle.start();
				Class cls = bundle.loadClass(APPLICATION_CLASS_NAME);
				executeFtScript(cls);
				return;
			}
		} catch (Exception e) {
			PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0205E_EXE_EXECTEST", 69, e); //$NON-NLS-1$
		}
		commandLineExecution();
	}
	
	
	
	private void commandLineExecution(){
		// If the variable is unset, getenv gives null and the jar name resolves against the
		// working directory.
		String rftInstallDir = System.getenv(RFT_INSTALL_DIR);
		File rftJar = new File(rftInstallDir,FT_JAR);
		try {
			// The loader is kept in a field and parented to the top of the kernel class's loader
			// chain, so the loaders between that class and the root are skipped during delegation.
			ftClassLoader = new URLClassLoader(new URL[] { rftJar.toURI().toURL() },  getParentClassloader());
			Class cls = ftClassLoader.loadClass(FT_CLASS_NAME);
			executeFtScript(cls);
		} catch (MalformedURLException mue ){
			PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0205E_EXE_EXECTEST", 69, mue); //$NON-NLS-1$
		} catch (Exception e) {
			PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0205E_EXE_EXECTEST", 69, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Walks getParent() from the kernel class's loader and returns the last non-null loader. It
	 * returns null when that class has no loader, and the new URLClassLoader then delegates to the
	 * bootstrap loader.
	 */
	private ClassLoader getParentClassloader(){
		ClassLoader cl = KURLClassLoader.class.getClassLoader();
		ClassLoader parent = null;
		while(cl != null){
		  parent = cl;
		  cl = cl.getParent();
		}
		return parent;
	}
	
	private void executeFtScript(Class cls){
		if(cls == null){
			return;
		}
		try {
			 // The cast to Object below makes invoke pass the array as main's single argument
			 // instead of spreading it as varargs. Exceptions, including any thrown inside main,
			 // are only printed.
			 String[] emptyArgs = new String[0];
			// Look up the static main(String[]) method.
			Method mthd = 
				cls.getMethod(METHOD_NAME, emptyArgs.getClass());

			 // Pass the arguments.
			mthd.invoke(null, (Object)new String[]{RTWMODE});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

}
