/*
 * Copies the JavaScript from each plugin directory beside the working directory into a ./dojobuild
 * tree whose nested folders follow the plugin's dotted directory name. main resolves both roots
 * and hands them to processOSGILoadedPlugins, which picks out plugins that have a resources/js
 * folder. makePackageInitialHierarchy then creates the target folders, and replicate walks the js
 * contents, calling copyFile for each file.
 */
package com.ibm.rational.test.lt.server.build;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;

public class DojoBuilder {
	
	static String[][] bundleNameMap = 	{	{"net.galbenia.web.util", "jazz.util"},
											{"net.galbenia.web.ui", "jazz.ui"},
											{"net.galbenia.web.ensemble", "jazz.ensemble"},
											{"net.galbenia.web.core", "jazz.core"},
											{"net.galbenia.web.client", "jazz.client"},
											{"net.galbenia.web.app", "jazz.app"}};

	public static void main(String[] args) {
		File dojobuildDir = null;
		File pluginRoot = null;
		try {
			dojobuildDir = new File("./dojobuild");
			pluginRoot = new File("..");
			// getCanonicalPath can throw IOException, and the catch then returns before any plugin
			// is processed, so a path that cannot be resolved copies nothing.
			System.out.println("Current dir : " + dojobuildDir.getCanonicalPath());
			System.out.println("Parent  dir : " + pluginRoot.getCanonicalPath());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		processOSGILoadedPlugins(dojobuildDir, pluginRoot);
	}


	private static void processOSGILoadedPlugins(File dojobuildDir, File pluginRoot) {
		File[] loadedPlugins = pluginRoot.listFiles();
		for (File dir : loadedPlugins) {
			// Directory entries whose names end in server.dojo are skipped, as are plain files.
			if(!dir.getName().endsWith("server.dojo") && dir.isDirectory()) {
				File resourceDirs[] = dir.listFiles(new FilenameFilter() {
					
					@Override
					public boolean accept(File dir, String name) {
						if(name.compareTo("resources")==0) {
							return true;
						}
						return false;
					}
				});
				// Names within a directory are unique, so the filter matches at most one entry; a
				// plugin without a resources child is ignored.
				if(resourceDirs.length == 1) {
					String packageName = dir.getName();
					int underIdx;
					// Only the first underscore is removed, so "a.b_1.0" becomes "a.b1.0" before
					// the folder hierarchy is built from it.
					if((underIdx = packageName.indexOf('_'))!=-1) {
						packageName = packageName.substring(0, underIdx) + packageName.substring(underIdx + 1);
					}
					System.out.println(packageName);
					// packageDir is the deepest folder created, and every file from js is copied
					// below it.
					File packageDir = makePackageInitialHierarchy(dojobuildDir, packageName, ".");
					
					File resourceDir = resourceDirs[0];
					
					File jsDirList[] = resourceDir.listFiles(new FilenameFilter() {
						
						@Override
						public boolean accept(File dir, String name) {
							if(name.compareTo("js")==0) {
								return true;
							}
							return false;
						}
					});
					// An empty result means there is no js folder under resources, so nothing is
					// copied for this plugin.
					if(jsDirList.length != 0) {
						File jsDir = jsDirList[0];
						
						File files[] = jsDir.listFiles();	
						for (File file : files) {
							replicate(file, packageDir);
						}
					}
				}
			}			
		}
		
	}


	/**
	 * Consumes the StringList entries in order and creates one nested folder per entry, starting
	 * at dojobuildDir. An entry equal to "export" is written as "exprt". The result of mkdir is
	 * ignored, so folders that already exist are reused. With no entries, dojobuildDir itself is
	 * returned.
	 */
	private static File makePackageInitialHierarchy(File dojobuildDir,
			String dirName, String delimeter) {
		StringList dirHierarchy = new StringList(dirName, delimeter);
		String thisLevel;
		File packageDir = dojobuildDir;
		while(dirHierarchy.size()>0) {
			thisLevel = dirHierarchy.remove(0);
			if(thisLevel.compareTo("export") == 0)
				thisLevel = "exprt";
			packageDir = new File(packageDir, thisLevel);
			packageDir.mkdir();
		}
		return packageDir;
	}


	/**
	 * Mirrors seed into targetDir. A directory is recreated under the same name and its children
	 * are copied into it recursively. A file is copied as characters, and an I/O error on one file
	 * is printed so the walk can go on with the rest.
	 */
	private static void replicate(File seed, File targetDir) {
		if(seed.isDirectory()) {
			File newDir = new File(targetDir, seed.getName());
			newDir.mkdir();
			//recurse
			File files[] = seed.listFiles();
			for (File file : files) {
				replicate(file, newDir);
			}
		} else {
			// copy the File
			File newFile = new File(targetDir, seed.getName());
			try {
				FileReader reader = new FileReader(seed);
				copyFile(newFile, reader);
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Reads 2500-char chunks until read returns -1 and writes exactly readLength chars of each.
	 * FileWriter overwrites any existing target file.
	 */
	private static void copyFile(File newFile, InputStreamReader reader) throws IOException {
		FileWriter writer = new FileWriter(newFile);
		char buf[] = new char[2500];
		int readLength = 0;
		while((readLength = reader.read(buf)) != -1) {
			writer.write(buf, 0, readLength);	
		}
		writer.flush();
		writer.close();
	}
	
	
}
