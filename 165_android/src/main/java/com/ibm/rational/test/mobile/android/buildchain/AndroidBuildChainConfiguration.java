/*
 * Holds the process-wide Android build chain configuration. It keeps the SDK, JDK, runtime and
 * cache directories, loaded either from a configuration provider's property map or from a per-user
 * properties file that is written with defaults when absent. getInstance returns null until init
 * has built the singleton, and the constructor validates each required directory through check,
 * throwing if one is missing or unusable. Getters then derive tool paths, pick the highest
 * platform jar and a build-tools folder, and assemble runtime classpath containers from a
 * template's "packages" file. A static cache of Windows short path names is shared by every
 * optimizePathName call.
 */
package com.ibm.rational.test.mobile.android.buildchain;

import static com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain.log;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IConfigurationProvider;
import com.ibm.rational.test.mobile.android.buildchain.code.RuntimeClassesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AndroidBuildChainConfiguration {

	/**
	 * Bounds of the API levels scanned by getHighestAndroidPlatformsJar, from the maximum down to
	 * the minimum.
	 */
	public static final int MIN_SUPPORTED_API_LEVEL = 8; 
	public static final int MAX_SUPPORTED_API_LEVEL = 25;
	public static final String MAX_SUPPORTED_BUILD_TOOLS_LEVEL = "25";
	/**
	 * Per-user file read, or created, by the constructor when no provider is given; backslashes
	 * from user.home are turned into forward slashes.
	 */
	private static final String R_MO_T_ANDROID_PROPERTIES = System.getProperty("user.home").replace('\\', '/') + "/.RMoT/android.properties";

	/**
	 * Under Windows, replace an existing path by its short DOS name (results are cached).
	 * A missing path is handled by optimizing its parents.
	 */
	public static File optimizePathName(File path) {
		// cmd can only shorten an existing path, so for a missing path the recursion shortens the
		// nearest existing ancestor and appends the missing names again. For example, if
		// C:\Program Files\x exists but ...\x\new does not, x's parent chain is shortened and
		// "new" is appended.
		if (!path.exists()) {
			File parentFile = path.getParentFile();
			// A root or a relative name with no parent ends the recursion, and the path is
			// returned unchanged.
			if (parentFile == null || parentFile.getAbsolutePath().isEmpty()) {
				return path;
			}
			parentFile = optimizePathName(parentFile);
			return new File(parentFile, path.getName());
		} else {
			// This should be done only under windows
			if (File.separatorChar == '\\') {
				String originalFullPath = path.getAbsolutePath();
				
				// The cache is created lazily, so the first lookup skips it because it is still
				// empty.
				if (optimizedPathNames == null) {
					optimizedPathNames = new Hashtable<String, String>();
				} else {
					String optimizedPath = optimizedPathNames.get(originalFullPath);
					if (optimizedPath != null) {
						path = new File(optimizedPath);
						return path;
					}
				}
				
				// The %~sI expansion prints the 8.3 short form of the quoted path; /U makes cmd
				// write Unicode, which is why the output is decoded as UTF-16LE.
				String[] args = { "cmd.exe", "/Q", "/U", "/C", "for %I in (\"" + originalFullPath + "\") do echo %~sI" };
				StringBuilder standardOutput = new StringBuilder();
				try {
					ProcessExec.exec(args, standardOutput, "UTF-16LE");
					// Only the first line of cmd's output is used.
					String shortDosName = new BufferedReader(new StringReader(standardOutput.toString())).readLine();
					if (shortDosName != null) {
						File shortBaseBuildDir = new File(shortDosName);
						// Only a short name that exists is cached and returned. Otherwise, and on
						// any exception, the original path is kept and nothing is cached, so the
						// lookup is retried on the next call.
						if (shortBaseBuildDir.exists()) {
							optimizedPathNames.put(originalFullPath, shortBaseBuildDir.getAbsolutePath());
							path = shortBaseBuildDir;
						} else {
							log("Short DOS path does not exist for " + path.getCanonicalPath() + ": " + shortBaseBuildDir);
						}
					}
				} catch (ProcessExec.ProcessException e) {
					log(e);
				} catch (IOException e) {
					log(e);
				}
			}
		}
		return path;
	}

	/**
	 * Get the canonical path name if possible otherwise get the absolute path name
	 */
	public static String getNicerPath(File path) {
		String nicerPath = null;
		try {
			nicerPath = path.getCanonicalPath();
		} catch (IOException e) {
			nicerPath = path.getAbsolutePath();
		}
		
		return nicerPath;
	}

	/**
	 * Derives a JDK root from java.home: for example, /usr/lib/jvm/jdk/jre becomes
	 * /usr/lib/jvm/jdk. A home not ending in "jre" is used as is.
	 */
	private static File getJavaJdk() {
		String javaHome = System.getProperty("java.home");
		if (javaHome.endsWith("jre")) {
			// also drops the separator before "jre"
			javaHome = javaHome.substring(0, javaHome.length() - 4);
		}
		return new File(javaHome);
	}

	/**
	 * These defaults survive only when no provider is given and no properties file exists; in that
	 * case they are written into the new file.
	 */
	private File androidSdkInstallDir = new File(File.separatorChar == '/' ? "/opt/android-sdks" : "C:/Program Files/Android/android-sdk");
	private File jdkInstallDir = getJavaJdk();
	private static final String BUILD_CHAIN_WORKSPACE_DIR = "BuildChainWorkspaceDir";
	/**
	 * Without the system property, the workspace is "..", resolved against the process working
	 * directory.
	 */
	private String rmotInstallDir = System.getProperty(BUILD_CHAIN_WORKSPACE_DIR) != null ? System.getProperty(BUILD_CHAIN_WORKSPACE_DIR) : "..";
	private IConfigurationProvider configurationProvider;
	private Map<String,Object> configurationProperties; 
	private File androidRuntimeDir;
	private File cacheDir;
	/**
	 * Both cache directories are only set from provider properties and remain null otherwise.
	 */
	private File runtimeCacheDir;  // cache for runtime dex
	
	private static AndroidBuildChainConfiguration instance;
	private static Map<String,String> optimizedPathNames;
	
	static final String RUNTIME_PLUGIN_ID = "com.ibm.rational.test.mobile.android.runtime";
	static final String RUNTIME_BASE = "/"+RUNTIME_PLUGIN_ID;
	
	/**
	 * A non-null provider always replaces the instance. A null provider creates one only when none
	 * exists, so it never discards a provider-based configuration. If the constructor throws, the
	 * previous instance stays.
	 */
	public static void init(IConfigurationProvider configurationProvider) throws IOException {
		if (configurationProvider != null) {
			instance = new AndroidBuildChainConfiguration(configurationProvider);
		}
		if (instance == null) {
			instance = new AndroidBuildChainConfiguration(configurationProvider);
		}
	}

	public static AndroidBuildChainConfiguration getInstance() {
		return instance;
	}

	private AndroidBuildChainConfiguration(IConfigurationProvider configurationProvider) throws IOException {
		if (configurationProvider != null) {
			this.configurationProvider = configurationProvider;
			// The sdk, jdk and runtime keys must be present, because each value is cast to String
			// and passed to new File. The two cache keys are optional.
			configurationProperties = configurationProvider.getProperties();
			log("configuration: " + filterOutPasswords(configurationProperties));
			
			androidSdkInstallDir = optimizePathName(new File((String) configurationProperties.get("android.sdk.install.dir")));
			jdkInstallDir = optimizePathName(new File((String) configurationProperties.get("ibm.jdk.install.dir")));
			androidRuntimeDir = optimizePathName(new File((String) configurationProperties.get("android.runtime.dir")));
			String cacheDirProperty = (String) configurationProperties.get("cache.dir");
			cacheDir = cacheDirProperty != null ? optimizePathName(new File(cacheDirProperty)) : null;
			String runtimeCacheDirProperty = (String) configurationProperties.get("runtime.cache.dir");
			runtimeCacheDir = runtimeCacheDirProperty != null ? optimizePathName(new File(runtimeCacheDirProperty)) : null;
		} else {
			File androidConfigurationFile = new File(R_MO_T_ANDROID_PROPERTIES);
			if (androidConfigurationFile.exists()) {
				Properties properties = new Properties();
				FileInputStream in = new FileInputStream(androidConfigurationFile);
				try {
					properties.load(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						log(e);
					}
				}
				// From the file, the JDK path is used without short-name optimization, and the
				// workspace comes from tmp.workspace.dir.
				androidSdkInstallDir = optimizePathName(new File((String) properties.get("android.sdk.install.dir")));
				jdkInstallDir = new File((String) properties.get("ibm.jdk.install.dir"));
				rmotInstallDir = (String) properties.get(TMP_WORKSPACE_DIR_PROPERTY);
			} else {
				// Create a default configuration file
				androidConfigurationFile.getParentFile().mkdirs();
				PrintWriter writer = new PrintWriter(androidConfigurationFile);
				writer.println("# RMoT android configuration file for user " + System.getProperty("user.name"));
				writer.println();
				writer.println("# Use / or \\\\ (double antislashes) as file separator");
				writer.println();
				writer.println("# Android Sdk installation directory:");
				writer.println("android.sdk.install.dir = " + androidSdkInstallDir.getAbsolutePath().replace('\\', '/'));
				writer.println();
				writer.println("# IBM JDK installation directory:");
				writer.println("ibm.jdk.install.dir = " + jdkInstallDir.getAbsolutePath().replace('\\', '/'));
				writer.println();
				writer.println("# Developpement workspace location (temporary):");
				writer.println(TMP_WORKSPACE_DIR_PROPERTY + " = " + rmotInstallDir.replace('\\', '/'));
				writer.close();
			}
			// The runtime folder is the workspace plus
			// "/com.ibm.rational.test.mobile.android.runtime".
			androidRuntimeDir = new File(rmotInstallDir + RUNTIME_BASE);
		}
		
		// Each folder must exist, be readable and be executable (searchable, for a directory). The
		// first failure aborts construction.
		check(androidSdkInstallDir.getAbsolutePath(), "android.sdk.install.dir");
		check(androidSdkInstallDir + ANDROID_PLATFORM_TOOLS, "android.sdk.install.dir");
		check(androidSdkInstallDir + ANDROID_TOOLS, "android.sdk.install.dir");
		check(jdkInstallDir.getAbsolutePath(), "ibm.jdk.install.dir");
		check(jdkInstallDir + JDK_BIN, "ibm.jdk.install.dir");
		check(androidRuntimeDir.getAbsolutePath(), TMP_WORKSPACE_DIR_PROPERTY);
	}

	/**
	 * Builds a copy for logging only. Top-level keys containing "password" are dropped. A map
	 * value is kept under its key with its own keys filtered the same way, one level deep only.
	 */
	private Map<String, Object> filterOutPasswords(Map<String, Object> configurationProperties) {
		// store properties de-passworded
		Map<String,Object> ret = new Hashtable<String, Object>(configurationProperties.size());
		for (String key: configurationProperties.keySet()) {
			Object value = configurationProperties.get(key);
			if (value instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				Map<String,Object> properties = (Map<String, Object>) value;
				Map<String,Object> newProperties = new Hashtable<String, Object>();
				for (String key2: properties.keySet()) {
					if (!key2.contains("password")) {
						newProperties.put(key2, properties.get(key2));
					}
				}
				ret.put(key, newProperties);
			} else {
				if (!key.contains("password")) {
					ret.put(key, value);
				}
			}
		}
		return ret;
	}

	/**
	 * The exception type depends on the source: with a provider, BadConfigurationError names the
	 * property; with the file, FileNotFoundException tells which property to edit in which file.
	 */
	private void check(String dir, String propertyName) throws IOException {
		File file = new File(dir);
		if (!file.exists()) {
			if (configurationProvider != null) {
				throw new IAUTBuilder.BadConfigurationError(propertyName);
			} else {
				throw new FileNotFoundException(dir + "; update property " + propertyName + " in configuration file " + R_MO_T_ANDROID_PROPERTIES);
			}
		}
		if (!file.canRead()) {
			throw new IOException("Cannot read " + dir);
		}
		if (!file.canExecute()) {
			throw new IOException("Cannot execute from " + dir);
		}
	}

	private static final String ANDROID_BUILD_TOOLS = "/build-tools";
	private static final String ANDROID_PLATFORMS = "/platforms";
	private static final String ANDROID_PLATFORM_TOOLS = "/platform-tools";
	private static final String ANDROID_TOOLS = "/tools";
	private static final String JDK_BIN = "/bin";

	public File getAndroidPlatforms() {
		return new File(androidSdkInstallDir + ANDROID_PLATFORMS);
	}
	
	/**
	 * The first platform folder holding android.jar wins. For example, with android-23 and
	 * android-19 installed, android-23's jar is returned. If none exists in 8..25, it throws with
	 * advice naming that range.
	 */
	public File getHighestAndroidPlatformsJar() {
		File platforms = getAndroidPlatforms();
		for (int api=MAX_SUPPORTED_API_LEVEL; api>=MIN_SUPPORTED_API_LEVEL; api--) {
			File platform = new File(platforms, "android-"+api);
			if (platform.exists()) {
				File jarFile = new File(platform, "android.jar");
				if (jarFile.exists()) {
					return jarFile;
				}
			}
		}
		throw new IAUTBuilder.BadConfigurationError("android.sdk.build.tools.version", "ADVICE_ANDROID_PLATFORM_VERSION", new String[] { getNicerPath(platforms), Integer.toString(MIN_SUPPORTED_API_LEVEL), Integer.toString(MAX_SUPPORTED_API_LEVEL) });
	}
	
	/**
	 * Among build-tools subfolders containing aapt, dx.jar (top level or lib/) and zipalign, picks
	 * the most recently modified folder, not the highest version name. Without a build-tools
	 * folder it returns platform-tools; with one but no complete version, it throws.
	 */
	public String getAndroidBuildTools() {
		File buildTools = new File(androidSdkInstallDir + ANDROID_BUILD_TOOLS);
		if (buildTools.exists()) {
			File latest = null;
			long latestTime = 0;
			for (File version: buildTools.listFiles()) {
				File aapt = new File(version, File.separatorChar == '\\' ? "aapt.exe" : "aapt");
				File dxjar = new File(version, "dx.jar");
				if (!dxjar.exists()) {
					dxjar = new File(new File(version, "lib"), "dx.jar");
				}
				File zipalign = new File(version, File.separatorChar == '\\' ? "zipalign.exe" : "zipalign");
				if (aapt.exists() && dxjar.exists() && zipalign.exists()) {
					// choose the latest version
					if (version.lastModified() > latestTime) {
						latestTime =  version.lastModified();
						latest = version;
					}
				}
			}
			if (latest != null) {
				return latest.getAbsolutePath();
			}
			throw new IAUTBuilder.BadConfigurationError("android.sdk.build.tools.version", "ADVICE_ANDROID_BUILD_TOOLS_VERSION", new String[] { getNicerPath(buildTools), AndroidBuildChainConfiguration.MAX_SUPPORTED_BUILD_TOOLS_LEVEL });
		}
		return androidSdkInstallDir + ANDROID_PLATFORM_TOOLS;

	}

	public String getAndroidTools() {
		return androidSdkInstallDir + ANDROID_TOOLS;
	}
	
	public String getJDKBin() {
		return jdkInstallDir + JDK_BIN;
	}

	public File getCacheDir() {
		if (cacheDir == null) {
			return null;
		}
		return cacheDir;
	}

	public File getRuntimeCacheDir() {
		if (runtimeCacheDir == null) {
			return null;
		}
		return runtimeCacheDir;
	}

	/**
	 * System property; when set, a missing runtime jar does not require the runtime dex to be built.
	 */
	private static final String REUSE_RUNTIMES_DEX = "moeb.reuse.runtimes.dex";
	private static final String TMP_WORKSPACE_DIR_PROPERTY = "tmp.workspace.dir";
    
	/**
	 * Returns false (no dex build) in two cases only: the jar exists and both it and its folder
	 * are older than lastModified, or the jar is missing and the reuse property is set. For
	 * example, a jar at 100 in a folder at 90, checked with 200, gives false; a jar at 300 gives
	 * true.
	 */
	public boolean needsRuntimeDex(String jarNameZipPart, long lastModified) {
		File jarFile = new File(getRuntimeBase(), jarNameZipPart+".jar");
		if (jarFile.exists()) {
			if ((jarFile.lastModified() < lastModified) && (jarFile.getParentFile().lastModified() < lastModified)) {
				return false;
			}
		} else {
			// no runtime jar: build unless reuse is requested
			if (Boolean.getBoolean(REUSE_RUNTIMES_DEX)) {
				return false;
			}
		}
		return true;
	}

	public Object getProperty(String key) {
		// Null for every key when the configuration came from the properties file.
		return configurationProperties != null? configurationProperties.get(key) : null;
	}

	/**
	 * Tries the configured folder, then ../<plugin id>, then ../workspace/<plugin id>, relative to
	 * the working directory. If none exists, it throws an Error wrapping a FileNotFoundException
	 * that names the last candidate.
	 */
	public File getRuntimeBase() throws Error {
		// First try given configuration dir
		File base = androidRuntimeDir;
		if (base.exists()) {
			return base;
		}
		// trying base plugin without exports
		base = new File("../"+RUNTIME_PLUGIN_ID);
		if (base.exists()) {
			return base;
		}
		//  try and make an assumption on given path ...
		base = new File("../workspace"+ RUNTIME_BASE);
		if (base.exists()) {
			return base;
		}
		throw new Error(new FileNotFoundException(base.getAbsolutePath()));
	}

	public File getRuntimeTemplateDir(String name) {
		return new File(new File(getRuntimeBase(), "templates"), name);
	}

	/**
	 * A prebuilt <name>.jar in the runtime base is used alone; otherwise the list is base/bin plus
	 * the entries of templates/<name>/packages.
	 */
	public File[] getRuntimeContainers(String name) throws Error {
		File base = getRuntimeBase();
		List<File> l = new ArrayList<File>();
		File jarFile = new File(base, name+".jar");
		if (jarFile.exists()) {
			l.add(jarFile);
		} else {
			addRuntimeBinContainers(new File(base, "bin"), getRuntimeTemplateDir(name), l);
		}
		return l.toArray(new File[l.size()]);
	}

	/**
	 * Each trimmed non-blank line of the packages file is either a jar path relative to binDir's
	 * parent, or "[binPath:]package[.*]". For example, "lib/bin:com.foo.*" resolves to
	 * <base>/lib/bin and adds every folder below com/foo.
	 */
	private void addRuntimeBinContainers(File binDir, File templatesDir, List<File> l) {
		// add root bin
		l.add(binDir);

		File packages = new File(templatesDir,"packages");
		
		BufferedReader br = null;
		try {
			// A missing or unreadable packages file is only logged, leaving binDir as the sole
			// entry.
			br = new BufferedReader(new FileReader(packages));
			String line;
			File currentBinDir = binDir;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty()) {
					if (RuntimeClassesUtils.isJar(line)) {
						File jarFile = new File(binDir.getParentFile(),line);
						if (jarFile.exists()) {
							l.add(jarFile);
						} else {
							log("From " + packages + ", referenced jar file " + jarFile.getCanonicalPath() + " does not exist");
						}
					} else {
						File localBinDir = binDir;
						int indexOfColumn = line.indexOf(':');
						if (indexOfColumn >= 0) {
							String localBinPath =  line.substring(0, indexOfColumn);
							localBinDir = new File(binDir.getParent(), localBinPath);
							// When a prefixed bin folder differs from the last one added, a null
							// entry is appended before it, separating groups in the list. A line
							// without a prefix uses binDir but does not reset currentBinDir.
							if (!localBinDir.equals(currentBinDir)) {
								currentBinDir = localBinDir;
								l.add(null);
								l.add(currentBinDir);
							}
							line = line.substring(indexOfColumn+1);
						}
						boolean recurse = false;
						if (line.endsWith(".*")) {
							line = line.substring(0,line.length()-2);
							recurse = true;
						}
						addPackageFolder(localBinDir, line, recurse, l);
					}
				}
			}
		} catch (FileNotFoundException e) {
			log(e);
		} catch (IOException e) {
			log(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					log(e);
				}
			}
		}

	}

	/**
	 * Turns a dotted package into a folder under binDir, creating it if absent. Non-recursive mode
	 * adds that folder; recursive mode adds every subfolder at each depth, depth first, but not
	 * the package folder itself. For example, com.foo.* with com/foo/a/b adds com/foo/a, then
	 * com/foo/a/b.
	 */
	private void addPackageFolder(File binDir, String packageItem, boolean recurse, List<File> l) {
		File subDir = new File(binDir, packageItem.replace('.', '/'));
		if (!subDir.exists())
			subDir.mkdirs();
		if (recurse) {
			// add package subfolders recursively
			File[] children = subDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File child) {
					return child.isDirectory();
				}});
			for (File child: children) {
				l.add(child);
				addPackageFolder(binDir, packageItem +"."+child.getName(), true, l);
			}
		} else {
			// add folder + package
			l.add(subDir);
		}
		
	}

}
