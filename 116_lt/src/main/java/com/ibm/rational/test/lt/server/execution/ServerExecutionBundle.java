package com.ibm.rational.test.lt.server.execution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ServerExecutionBundle implements BundleActivator {

	static final String SERVE_BRIDGE = null;  // a non-null value enables the bridge by default
	private static BundleContext context;
	private static BridgeFiles bridgeFiles = null;

	public static BridgeFiles getBridgeFiles(){
		return bridgeFiles;
	}
	
	public static BundleContext getContext() {
		return context;
	}

	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		
		if (System.getProperty("rptServeBundleBridge", SERVE_BRIDGE) != null) {
			bridgeFiles = new BridgeFiles();
			bridgeFiles.bundleStart();
		}
	}

	public void stop(BundleContext bundleContext) throws Exception {
		if (bridgeFiles != null) {
			bridgeFiles.bundleStop();
		}
		context = null;
	}
	
	/*
	 * Bridge files used during local debugging. 
	 * They will not be generated during an installed run.
	 * The files are copied from the bundle to the file system.
	 */
	public static class BridgeFiles {
		String[] expansionPoints = new String[] {
		};

		HashMap<String, File> stagingAreaMap = new HashMap<String, File>();

		/*
		 * Get the bridge staging area. This is an area in the file system that
		 * maps to the bundle location of the staging area.
		 * If the bridge was not activated, this will return null.
		 */
		public File getStagedArea(String area) {
			return stagingAreaMap.get(area);
		}
		
		/*
		 * When we start, expand the bundle root area files to a staging directory in the file system.
		 */
		public void bundleStart() {
			for (String path : expansionPoints) {	
				try {
					File tmp = File.createTempFile("rptjunitd.", ".dir");
					File tmpDir = tmp.getParentFile();
					tmp.delete();
					File stageDir = new File(tmpDir, tmp.getName());
					if (!stageDir.mkdir()) {
						throw new IOException ("failed to create director");
					}
					stageDir.deleteOnExit();
					stagingAreaMap.put(path, stageDir);
					expandToFileSystem(path, stageDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/*
		 * Given a bundle path, and a file system directory, copy the files from
		 * the bundle path to become file system files, including those in subdirectories.
		 */
		@SuppressWarnings("unchecked")
		void expandToFileSystem(String basePath, File stageDir) throws IOException {

			Bundle bundle = getContext().getBundle();

			// Bundle paths will use "/", not "\"
			Enumeration<URL> e = bundle.findEntries(basePath, "*", true);
			
			while (e.hasMoreElements()) {
				URL url = e.nextElement();
				String urlStr = url.toString();
				String remotePath = urlStr.substring(urlStr.lastIndexOf(basePath) + basePath.length());
				
				File file = new File(stageDir.toString() +  "/" + remotePath);
				file.getParentFile().mkdirs();

				if (remotePath.endsWith("/")) {
					/* directory -- do nothing additional */
				} else {
					/* file -- copy data to file */
					InputStream in = url.openStream();
					FileOutputStream fOut = new FileOutputStream(file);
					byte[] buf = new byte[64000];
					for (int rc = in.read(buf); rc != -1; rc = in.read(buf)) {
						fOut.write(buf, 0, rc);
					}
					in.close();
					fOut.close();

				}
			}
		}
		
		/*
		 * Create a temp directory that will be deleted when this class is stopped.
		 */
		public File createTempDirectoryDeletedOnExit() throws IOException
		{
			File tmp = File.createTempFile("rptjunit.", ".dir");
			File tmpDir = tmp.getParentFile();
			tmp.delete();
			File dir = new File(tmpDir, tmp.getName());
			dir.mkdir();
			dir.deleteOnExit();
			additionalDirsToClean.add(dir);
			return dir;
		}
		
		ArrayList<File> additionalDirsToClean = new ArrayList<File>();
		
		public void bundleStop() {
			if (System.getProperty("rptPreserveJUnitFiles") != null) {
				// user wants to preserve this
				return;
			}
			java.util.Iterator<File> iter = stagingAreaMap.values().iterator();
			while (iter.hasNext()) {
				File file = iter.next();
				deleteDirectory(file);
			}
			stagingAreaMap.clear();
			
			for (File dirToRemove : additionalDirsToClean) {
				deleteDirectory(dirToRemove);
			}
		}

		/*
		 * Delete the directory passed in, with its contents. 
		 * It will not error if the directory is not present.
		 */
		static void deleteDirectory(File dataAreaDir) { 
			if (dataAreaDir.exists()) {
				for (File f : dataAreaDir.listFiles()) {
					if (f.isDirectory()) {
						deleteDirectory(f);
					}
					f.delete();
				}
				dataAreaDir.delete();
			}					
		}
	}
}
