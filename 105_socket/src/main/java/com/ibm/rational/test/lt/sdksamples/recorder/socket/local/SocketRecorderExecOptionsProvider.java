/*
 * Supplies launch options for the remote recorder agent: the agent's main class name, JVM
 * arguments taken from system properties, and the files that hold the classes of four bundles. For
 * each bundle, getRecorderJars picks one of three locations: the entry named by the
 * Bundle-ClassPath header, an unpacked bin folder, or the bundle root. A bin folder is packed into
 * a new jar through the recursive collectFiles walk.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.local;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.osgi.framework.Bundle;

public class SocketRecorderExecOptionsProvider extends
		AbstractRecorderExecOptionsProvider {

	public String getAgentClassPath() {
		return "com.ibm.rational.test.lt.sdksamples.recorder.socket.remote.SocketProxyRecorder";
	}

	/**
	 * If debugPort=8000 is set, the result is "-Xdebug -Xrunjdwp:...,address=8000", a JDWP agent
	 * that listens on that port without suspending. RECORDERMSGDEBUG is forwarded as a bare -D
	 * flag.
	 */
	public String getVMArgString() {
		String argsToAdd = "";
		String debugPort = System.getProperty("debugPort");
		if (debugPort != null) {
			argsToAdd += "-Xdebug -Xrunjdwp:transport=dt_socket,server=y,suspend=n,address="
					+ debugPort;
		}

		if (System.getProperty("RECORDERMSGDEBUG") != null) {
			argsToAdd += " -DRECORDERMSGDEBUG";
		}

		return argsToAdd;
	}

	public String getExtraClasspathEntries() {
		String parentJars = super.getExtraClasspathEntries();
		return parentJars;
	}

	public File[] getRecorderJars() {
		String[] plugins = new String[] { "com.ibm.rational.test.lt.trace",
				"com.ibm.rational.test.lt.sdksamples.core.socket",
				"com.ibm.rational.test.lt.sdksamples.recorder.socket",
				"com.ibm.icu" };

		// The array runs parallel to plugins, so an entry stays null when locating or packing that
		// bundle throws.
		File[] jars = new File[plugins.length];

		String loc = null; // this is entry where jar/classes reside
		String libraryName = null; // this might be jar name or bin
		String jarName; // we will be creating this

		for (int i = 0; i < plugins.length; i++) {
			Bundle b = Platform.getBundle(plugins[i]);
			boolean jarNeeded = false; // set when classes sit in an unpacked bin folder
			jarName = null;
			loc = null;

			// The Bundle-ClassPath header decides the branch: the header value is used as the
			// library entry, and otherwise a bin folder or the bundle root is used.
			Object lib = b.getHeaders().get("Bundle-ClassPath");
			URL bundleLocation = null;
			if (lib != null) {
				try {
					libraryName = lib.toString();
					if (plugins[i].equals("com.ibm.icu")) {
						// For com.ibm.icu the bundle root is used instead of the header entry. A
						// resolved form such as "file:/p/icu.jar!/" is trimmed by five leading
						// characters and the trailing "!/", giving "/p/icu.jar".
						loc = FileLocator.resolve(b.getEntry("")).getFile();
						if (loc.endsWith("!/")) {
							loc = loc.substring(5, loc.length() - 2);
						}
					} else {
						bundleLocation = b.getEntry(libraryName);
						// toFileURL gives a local file URL for the entry, so getFile yields a
						// usable file path.
						bundleLocation = FileLocator.toFileURL(bundleLocation);
						loc = bundleLocation.getFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				bundleLocation = b.getEntry("bin");
				if (bundleLocation != null) {
					jarNeeded = true;
					try {
						bundleLocation = FileLocator.resolve(bundleLocation);
						loc = bundleLocation.getPath();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						bundleLocation = FileLocator
								.resolve(b.getEntry(""));
						loc = bundleLocation.getPath();
						// This branch applies the same trim as the icu branch, dropping five
						// leading and two trailing characters.
						loc = loc.substring(5, loc.length() - 2);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				if (jarNeeded) {
					byte[] bufferForJar = new byte[65535];
					// The jar is written beside the bin folder. For example, loc "/w/p/bin/" gives
					// "/w/p/bin/../com.ibm.icu.jar".
					jarName = "../" + plugins[i] + ".jar";
					if (loc.endsWith("/"))
						jarName = loc + jarName;
					else
						jarName = loc + "/" + jarName;
					JarOutputStream jos = new JarOutputStream(
							new BufferedOutputStream(new FileOutputStream(
									jarName)));

					try {
						// The bin folder path is the prefix, so entry names inside the jar are
						// relative to bin.
						collectFiles(new File(bundleLocation.getFile()),
								bundleLocation.getFile(), bufferForJar, jos);
					} finally {
						jos.close();
					}
				} else {
					jarName = loc;
				}
				jars[i] = new File(jarName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jars;
	}

	/**
	 * Walks the folder tree depth-first and adds each file as a jar entry named relative to
	 * prefix. A single caller-supplied buffer is reused for every copy.
	 */
	private void collectFiles(File f, String prefix, byte[] buffer,
			JarOutputStream jos) throws Exception {
		File[] list = f.listFiles();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isFile()) {
				String name = list[i].getAbsolutePath();
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(name));

				try {
				// The prefix must end with a separator, and any leading '/' is dropped. For
				// example, prefix "/p/bin/" and file "/p/bin/a/B.class" give the entry "a/B.class".
				name = name.substring(prefix.length() - 1);
				name = name.replace(File.separatorChar, '/');
				if (name.startsWith("/"))
					name = name.substring(1);

				// Add to zip
				jos.putNextEntry(new JarEntry(name));
				int count;
				// Copies the file in chunks of up to buffer.length bytes until read returns -1.
				while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
					jos.write(buffer, 0, count);
				}
				jos.closeEntry();
				} finally {
				bis.close();
				}
			} else {
				collectFiles(list[i], prefix, buffer, jos);
			}
		}
	}
}
