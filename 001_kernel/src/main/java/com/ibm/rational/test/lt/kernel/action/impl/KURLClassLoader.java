/*
 * Loads classes from every .jar file directly inside a named subdirectory of the engine's
 * deployment directory, and writes each step to the runner log. The constructor resolves the path,
 * lists the jars, turns each into a file URL and builds a URLClassLoader over them. loadClass
 * delegates to that loader and wraps a ClassNotFoundException in KURLClassLoaderException.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.engine.impl.Engine;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class KURLClassLoader {

	private URLClassLoader loader;
	private String fileSep = System.getProperty("file.separator");
	private String myDirName;

	public KURLClassLoader(String dirName) throws KURLClassLoaderException {
		log("KURLClassLoader " + dirName);
		String testDeployDirName;
		
		myDirName = dirName;
		testDeployDirName = getDirName(dirName);
		File dir = new File(testDeployDirName);
		// Also thrown when the path does not exist, since isDirectory is then false.
		if (!dir.isDirectory()) {
			throw new KURLClassLoaderException("Target is not a directory");
		}
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File directory, String fileName) {
				// Only names ending in ".jar" are accepted, so other files and subdirectories are
				// not added.
				return fileName.endsWith(".jar");
			}

		};
		String[] jarFiles = dir.list(filter);
		URL[] jarArray = new URL[jarFiles.length];
		// The separator is added so each jar name joins the directory path.
		if (!testDeployDirName.endsWith(fileSep)) {
			testDeployDirName = testDeployDirName + fileSep;
		}
		try {
			for (int i = 0; i < jarFiles.length; i++) {

				jarArray[i] = new URL("file:///" + testDeployDirName + jarFiles[i]);
				log("URL: " + jarArray[i].toExternalForm());

			}
		} catch (MalformedURLException e) {
			throw new KURLClassLoaderException(e);
		}
		// URLClassLoader asks this class's own loader first, so classes it can see win over copies
		// in the jars.
		loader = new URLClassLoader(jarArray, KURLClassLoader.class.getClassLoader());
	}

	private String getDirName(String testName){
		String testDeployDir = com.ibm.rational.test.lt.kernel.engine.impl.Engine.getInstance().getDeploymentDirectory();
		if (!testDeployDir.endsWith(fileSep)) {
			testDeployDir = testDeployDir + fileSep;
		}
		testDeployDir += testName;
		log("getDirName returning '" + testDeployDir + "'");
		return testDeployDir;
	}
	
	public Class<?> loadClass(String className) throws KURLClassLoaderException {
		Class<?> c = null;
		log("KURLClassLoader (" + myDirName + ") loadClass(" + className + ")");
		if (loader != null) {
			try {
				c = loader.loadClass(className);
			} catch (ClassNotFoundException e) {
				log("KURLClassLoader (" + myDirName + ") encountered " + e.toString());
				throw new KURLClassLoaderException(e);
			}
		}
		if( c!=null )
			log("KURLClassLoader (" + myDirName + ") successfully loaded " + className) ;
		else log("KURLClassLoader (" + myDirName + ") unable to load " + className) ;
		return c;
	}

	public static void main(String[] args) {
	}

	private void log(String s)
	{
      Engine.getInstance().runnerLog(s) ;
	}
}
