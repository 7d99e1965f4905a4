/*
 * Turns compiled Java code and decoded app resources into a signed, aligned Android package by
 * running the SDK and JDK tools as child processes. The dexer methods run dx on a jar and retry
 * when certain errors appear in its output: with multi-dex, which first builds a main-dex class
 * list, or with a JIT option added. build runs the apktool library into a temporary unsigned
 * package, optionally rewrites that archive to append extra files, signs it with jarsigner, then
 * runs zipalign and swaps the result into place. getDigestAlg reads the digest algorithm from an
 * already signed package so a rebuild can reuse it when passed to build.
 */
package com.ibm.rational.test.mobile.android.buildchain.tools.build;

import brut.androlib.Androlib;
import brut.androlib.AndrolibException;
import brut.common.BrutException;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChainConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class BuildWrapper {

	/**
	 * Resolved against the configured runtime base in build; it is used only when the per-app
	 * signing properties are incomplete.
	 */
	private static final String RTW_KEYSTORE = "keys/RTWMobileCertificate.keystore";
	/**
	 * The script is found in the build-tools directory; any platform whose separator is not '/'
	 * gets the ".bat" variant.
	 */
	private static final String ANDROID_SDK_MAINDEXCLASSES_SCRIPT = "mainDexClasses" + (File.separatorChar == '/' ? "" : ".bat");
	private static final String ANDROID_SDK_DX_JAR = "dx.jar";
	
	/**
	 * Single-dex build with no JIT workaround; see the five-argument overload for the retry rules.
	 */
	public static boolean dexer(File srcJar, File[] runtimeDexAndJar, File destDex) {
        return BuildWrapper.dexer(srcJar, false, runtimeDexAndJar, destDex);
	}

	public static boolean dexer(File srcJar, boolean isMultiDex, File[] runtimeDexAndJar, File destDex) {
        return BuildWrapper.dexer(srcJar, isMultiDex, runtimeDexAndJar, destDex, false);
	}

	/**
	 * Synchronized on the class, so only one dx run happens at a time; recursive retries re-enter
	 * the same lock. Each retry only turns a false flag to true, so one call chain makes at most
	 * two retries. Any exception is logged and turned into false; the simulation advice error is
	 * the one outcome thrown to the caller instead.
	 */
	public static synchronized boolean dexer(File srcJar, boolean isMultiDex, File[] runtimeDexAndJar, File destDex,
			boolean workaroundIbmJvmJitBug) {
        try {
	        // In multi-dex mode index 1 of runtimeDexAndJar is the runtime jar fed to the main-dex
	        // list script; a failed list comes back as null and then --multi-dex is not passed.
	        File mainDexListFile = isMultiDex ? createMainDexListFile(srcJar, runtimeDexAndJar[1]) : null;
	        
	        List<String> cmd = new ArrayList<String>();
	        
	        final File dxFile = new File(AndroidBuildChainConfiguration.getInstance().getAndroidBuildTools());
	        File dxjar = new File(dxFile,ANDROID_SDK_DX_JAR);
	        // dx.jar is looked up directly in the build-tools directory first, then in its lib
	        // subdirectory; if both are missing the method logs and returns false without running
	        // anything.
	        if ( ! dxjar.exists() ) {
	          dxjar = new File(new File(dxFile,"lib"),ANDROID_SDK_DX_JAR);
	          if ( ! dxjar.exists() ) {
              AndroidBuildChain.log(new Error("File not found: "+
                  dxjar.getCanonicalPath()));
	                return false;
	          }
	        }
          cmd.add(AndroidBuildChainConfiguration.getInstance().getJDKBin() + "/java");
	        // Added only on the retry after an IncompatibleClassChangeError, which disables JIT
	        // inlining in the child JVM.
	        if ( workaroundIbmJvmJitBug ) {
	          cmd.add("-Xjit:disableInlining");;
	        }
	        // Copies this JVM's -Xmx/-Xms settings so dx gets the same heap limits as the host
	        // process.
	        forwardJvmMemoryOptions(cmd);
	        cmd.add("-jar");
	        cmd.add(dxjar.getAbsolutePath());
	        
	        cmd.add("--dex");

	        
	        if (mainDexListFile != null) {
	            cmd.add("--multi-dex");
	            cmd.add("--main-dex-list="+mainDexListFile.getAbsolutePath());
	        }
	        
	        cmd.add("--no-strict");
	        
	        // dx writes classes.dex, classes2.dex and so on into a directory in multi-dex mode, so
	        // the parent of destDex is passed there instead of the file itself.
	        cmd.add("--output="+(isMultiDex?destDex.getParentFile():destDex).getAbsolutePath());
	        
	        if (srcJar != null) {
	            cmd.add(srcJar.getAbsolutePath());
	        }
	        if (runtimeDexAndJar != null) {
	            // Index 0 is used for single-dex builds and index 1 for multi-dex, matching the
	            // jar handed to createMainDexListFile.
	            cmd.add( runtimeDexAndJar[isMultiDex ? 1 : 0].getAbsolutePath());
	        }
	        
	        try {
	            ProcessExec.exec(cmd.toArray(new String[cmd.size()]));
	        }
	        catch(ProcessExec.ProcessExecException e) {
                // These messages mean the method-reference limit of a single dex file was
                // exceeded; the whole build restarts with multi-dex, which a multi-dex call never
                // does again.
                if (!isMultiDex && (e.getMessage().contains("non-jumbo")
                                || e.getMessage().contains("com.android.dex.DexIndexOverflowException")
                                || e.getMessage().contains("--multi-dex option"))) {
                    // Retry with multi-dex
                    AndroidBuildChain.log("Got dx non-jumbo/DexIndexOverflow exception, trying again with --multi-dex");
                    return dexer(srcJar, true, runtimeDexAndJar, destDex, workaroundIbmJvmJitBug);
                }
                // The JIT workaround retry keeps the current dex mode, so a multi-dex run can
                // still gain it.
                if ( ! workaroundIbmJvmJitBug && e.getMessage().contains("java.lang.IncompatibleClassChangeError") ) {
                  AndroidBuildChain.log(e);
                  return dexer(srcJar, isMultiDex, runtimeDexAndJar, destDex, true);
                }
                // Simulation failures are not retried; they become an advice error that names the
                // problem for the user.
                if ( e.getMessage().contains("EXCEPTION FROM SIMULATION")
                		|| e.getMessage().contains("com.android.dx.cf.code.SimException") ) {
                  AndroidBuildChain.log(e);
                  throw new IAUTBuilder.AdvicedRecordingReadyGiveUpError("ADVICE_ANDROID_SIMULATION_DX_ERROR", new String[0]);
                }
	            // Any other failure is rethrown, then caught by the outer handler, logged, and
	            // reported as false.
	            throw e;
	        }
	        return true;
        }
        catch(Exception ex) {
            AndroidBuildChain.log(ex);
        }
        return false;
        
    }

    /**
     * Runs the SDK mainDexClasses script over the app jar plus the runtime jar and returns the
     * file it wrote. Returns null after logging on any failure, including the missing-script
     * configuration error.
     */
    private static File createMainDexListFile(File srcJar, File runtimeJar) {
        try {
            List<String> cmd = new ArrayList<String>();

            final File androidBuildTools = new File(AndroidBuildChainConfiguration.getInstance().getAndroidBuildTools());
            final File mainDexClassesScript = new File(androidBuildTools,ANDROID_SDK_MAINDEXCLASSES_SCRIPT);
            if ( ! mainDexClassesScript.exists() ) {
              // The advice values are the readable script path and a fixed version argument passed
              // unchanged to the message.
              throw new IAUTBuilder.BadConfigurationError(
                  "android.sdk.build.tools.version","ADVICE_ANDROID_BUILD_TOOLS_MULTIDEX",
                  new String[]{AndroidBuildChainConfiguration.getNicerPath(mainDexClassesScript),"25"}
                  );
            }

            cmd.add(mainDexClassesScript.getAbsolutePath());

            // Some script versions need this flag; the script text is checked rather than the
            // tools version.
            if ( needsDisableAnnotationResolutionWorkaround(mainDexClassesScript) ) {
              cmd.add("--disable-annotation-resolution-workaround");
            }            
            
            cmd.add("--output");

            // Written next to srcJar, so a second run in the same directory replaces the previous
            // list.
            File output = new File(srcJar.getParentFile(), "mainDexClasses.out");
            
            cmd.add(output.getAbsolutePath());

            
            StringBuilder classPath = new StringBuilder();

            // On Windows the classpath is wrapped in quotes so the batch script receives it as one
            // argument despite the ';' separator; elsewhere ':' is used and no quoting is added.
            if (File.separatorChar == '\\') {
                classPath.append('\"');
            }

            // add jar file
            classPath.append(srcJar.getAbsolutePath());
            
            classPath.append(File.pathSeparatorChar);
            
            //add runtime jar file
            classPath.append(runtimeJar.getAbsolutePath());

            if (File.separatorChar == '\\') {
                classPath.append('\"');
            }

            cmd.add(classPath.toString());

            ProcessExec.exec(cmd.toArray(new String[cmd.size()]));
            return output;
        }
        catch(Exception ex) {
            AndroidBuildChain.log(ex);
            return null;
        }
    }

	/**
	 * Reads the script line by line and returns true at the first line containing the token. Read
	 * errors are logged and give false, so the flag is then left off.
	 */
	private static boolean needsDisableAnnotationResolutionWorkaround(final File mainDexClassesScript) {
	  // The option is needed when the script references the %disableKeepAnnotated% variable
	  final String token = "%disableKeepAnnotated%";
	  BufferedReader br = null;
	  try {
	    br = new BufferedReader(new FileReader(mainDexClassesScript));
	    String line = null;
	    while ( (line = br.readLine()) != null ) {
	      if ( line.contains(token) ) {
	        return true;
	      }
	    }
    } catch (FileNotFoundException e) {
      AndroidBuildChain.log(e);
    } catch (IOException e) {
      AndroidBuildChain.log(e);
	  } finally {
	    // Closed in finally so an early return true still releases the reader.
	    if ( br != null ) {
	      try {
	        br.close();
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        }
	    }
	  }
	  return false;
  }

  /**
   * Scans this JVM's input arguments and appends every -Xmx and -Xms found to cmd. Example: host
   * arguments "-Xms256m -Xmx2g -ea" add "-Xms256m" and "-Xmx2g".
   */
  private static void forwardJvmMemoryOptions(final List<String> cmd) {
	  final RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
	  final List<String> arguments = runtimeMxBean.getInputArguments();
	  for ( final String line : arguments ) {
	    if ( line != null && line.length() != 0 ) {
	      // When a -Dsun.java.command argument is found, its space-separated tokens are searched
	      // instead and the method returns at once, so arguments after it are never looked at.
	      if ( line.startsWith("-Dsun.java.command") ) {
	        final String[] args = line.split(" ");
	        if ( args == null || args.length == 0 ) {
	          return;
	        }
	        for ( final String arg : args ) {
	          if ( arg != null && arg.length() != 0 ) {
	            if ( arg.startsWith("-Xmx") || arg.startsWith("-Xms") ) {
	              cmd.add(arg);
	            }
	          }
	        }
	        return;
	      }
	      if ( line.startsWith("-Xmx") || line.startsWith("-Xms") ) {
	        cmd.add(line);
	      }
	    }
	  }
  }

  /**
   * Copies one archive entry with its name, method, extra field, comment and time.
   */
  private static void copyEntry(ZipFile inZip, ZipEntry inEntry,
            ZipOutputStream outZip) throws IOException {
        InputStream inStream = inZip.getInputStream(inEntry);
        try {
            ZipEntry outEntry = new ZipEntry(inEntry.getName());
            outEntry.setMethod(inEntry.getMethod());
            outEntry.setExtra(inEntry.getExtra());
            outEntry.setComment(inEntry.getComment());
            outEntry.setTime(inEntry.getTime());
            // For STORED entries ZipOutputStream needs the size, compressed size and CRC before
            // the data; DEFLATED entries are recompressed, so the old compressed size is not
            // copied.
            if (inEntry.getMethod() == ZipEntry.STORED) {
                outEntry.setSize(inEntry.getSize());
                outEntry.setCompressedSize(inEntry.getCompressedSize());
                outEntry.setCrc(inEntry.getCrc());
            }

            outZip.putNextEntry(outEntry);

            byte[] data = new byte[8192];
            int len;
            // Reads in 8 KB blocks until read returns 0 or -1; closeEntry then checks the written
            // bytes against any preset CRC and size.
            while ((len = inStream.read(data)) > 0) {
                outZip.write(data, 0, len);
            }
            outZip.closeEntry();
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            inStream = null;
        }
    }
    
    /**
     * Builds the entry from the ExtraFile's metadata but reads the bytes from appDir joined with
     * the entry name, so that relative file must exist or FileInputStream throws.
     */
    private static void addExtraFile(File appDir, ExtraFile extraFile,
            ZipOutputStream outZip) throws IOException {
        File inFile = new File(appDir, extraFile.getName());
        InputStream inStream = new FileInputStream(inFile);
        try {

            ZipEntry outEntry = new ZipEntry(extraFile.getName());
            outEntry.setMethod(extraFile.getMethod());
            outEntry.setExtra(extraFile.getExtra());
            outEntry.setComment(extraFile.getComment());
            outEntry.setTime(extraFile.getTime());
            // As in copyEntry, a STORED extra file must carry its size and CRC; if they do not
            // match the file on disk, closeEntry throws a ZipException.
            if (extraFile.getMethod() == ZipEntry.STORED) {
                outEntry.setSize(extraFile.getSize());
                outEntry.setCompressedSize(extraFile.getCompressedSize());
                outEntry.setCrc(extraFile.getCrc());
            }

            outZip.putNextEntry(outEntry);

            byte[] data = new byte[8192];
            int len;
            while ((len = inStream.read(data)) > 0) {
                outZip.write(data, 0, len);
            }
            outZip.closeEntry();
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            inStream = null;
        }
    }
    
    /**
     * Rewrites the archive into a sibling ".tmp" file: all existing entries first, then the extra
     * files, then the original is replaced. An extra file whose name is already in the archive
     * makes ZipOutputStream throw a ZipException.
     */
    private static boolean addExtraFiles(File inFile, File appDir,
            List<ExtraFile> extraFiles) throws IOException {

        File outFile = new File(inFile.getParentFile(), inFile.getName()+".tmp");

        ZipFile inZip = null;
        ZipOutputStream outZip = null;

        try {
        	inZip = new ZipFile(inFile);
            outZip = new ZipOutputStream(new FileOutputStream(outFile));

            Enumeration<? extends ZipEntry> entries = inZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                copyEntry(inZip, entry, outZip);
            }

            for (ExtraFile extraFile : extraFiles) {
                addExtraFile(appDir, extraFile, outZip);
            }
        } finally {
            if (inZip != null) {
            	inZip.close();
            }
            inZip = null;

            if (outZip != null) {
                outZip.close();
            }
            outZip = null;
        }

        // Returns false if the original cannot be deleted or the temp file cannot be renamed; the
        // ".tmp" file is then left in place.
        if (!inFile.delete()) {
            AndroidBuildChain.log(new Error(inFile.getCanonicalPath() + " cannot be deleted"));
        } else {
            if (!outFile.renameTo(inFile)) {
                AndroidBuildChain.log(new Error(outFile.getCanonicalPath() + " cannot be renamed to " + inFile.getCanonicalPath()));
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the first "-Digest" attribute in the manifest section for AndroidManifest.xml and
     * strips the suffix. Example: "SHA-256-Digest" is 14 characters; removing the last 7 gives
     * "SHA-256". Returns null for unsigned packages, an absent entry, or an IOException.
     */
    public static String getDigestAlg(File apkFile) {
        JarFile jarFile = null;

        try {
            jarFile = new JarFile(apkFile);

            JarEntry entry = jarFile.getJarEntry("AndroidManifest.xml");
            if (entry != null) {
                Attributes attributes = entry.getAttributes();
                if (attributes != null) {
                    for (Object entryName : attributes.keySet()) {
                        if (entryName instanceof Attributes.Name) {
                            String ret = ((Attributes.Name) entryName).toString();
                            if (ret.endsWith("-Digest")) {
                                return ret.substring(0, ret.length() - 7);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            AndroidBuildChain.log(e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    AndroidBuildChain.log(e);
                }
            }
            jarFile = null;
        }

        return null;
    }
    
	/**
	 * Returns true only when every step succeeds; the checked failures listed below are logged and
	 * give false. The Error thrown by alignApk when zipalign is missing is not caught here.
	 */
	public static boolean build(File appDir, File outFile, List<ExtraFile> extraFiles, final String packageRenamed, final String appUid, String digestAlg ) {
        try {

            Androlib androlib = new Androlib();
            androlib.setPackageRenamed(packageRenamed);
            
            // Temporary files go in the output directory so the later renames stay within one file
            // system.
            File unsignedApkFile = File.createTempFile("unsigned", ".apk",outFile.getParentFile());

            HashMap<String,Boolean> flags = new HashMap<String,Boolean>();
            flags.put("forceBuildAll", false);
            flags.put("debug", false);
            flags.put("verbose", false);
            flags.put("injectOriginal", false);
            flags.put("framework", false);
            flags.put("update", false);
            
            // The aapt path gets ".exe" and a backslash on Windows.
            androlib.build(appDir, unsignedApkFile, flags, null, AndroidBuildChainConfiguration.getInstance().getAndroidBuildTools() + (File.separatorChar == '\\' ? "\\aapt.exe" : "/aapt"));
            
            if (extraFiles != null && !extraFiles.isEmpty()) {
                if (!addExtraFiles(unsignedApkFile, appDir, extraFiles)) {
                    return false;
                }
            }

            String storePath = null;
            String storePassword = null;
            String alias = null;
            String aliasPassword = null;
            
            // Per-app signing settings are looked up by appUid; the value is assumed to be a
            // string-keyed map, and a different type fails with a ClassCastException.
            @SuppressWarnings("unchecked")
    		Map<String,Object> additionalProperties = (Map<String, Object>) AndroidBuildChainConfiguration.getInstance().getProperty(appUid);
            
            if (additionalProperties != null) {
                storePath = (String) additionalProperties.get("signing_keystore_path");
                storePassword = (String) additionalProperties.get("signing_keystore_password");
                alias = (String) additionalProperties.get("signing_alias");
                aliasPassword = (String) additionalProperties.get("signing_alias_password");
            }
            
            // All four values must be present; if any one is missing, all four fall back to the
            // bundled keystore and its alias rather than being mixed.
            if (storePath == null || storePassword == null || alias == null || aliasPassword == null) {
                storePath = AndroidBuildChainConfiguration.getInstance().getRuntimeBase() + "/" + RTW_KEYSTORE;
                storePassword = "<KEYSTORE_PASSWORD>";
                alias = "ibm-rational-test-workbench-mobile";
                aliasPassword = "<KEYSTORE_PASSWORD>";
            }

            // A null digestAlg lets signApk default to SHA1; the signed result goes straight to
            // outFile and is then realigned.
            signApk(unsignedApkFile, outFile, AndroidBuildChainConfiguration.optimizePathName(new File(storePath)), storePassword, aliasPassword, "Cert", alias, digestAlg);
            
            if (!unsignedApkFile.delete()) {
                AndroidBuildChain.log(new Error(unsignedApkFile.getCanonicalPath() + " cannot be deleted"));
            }            
			
            // A unique name is reserved and then deleted so the path is free for zipalign to
            // create the file itself.
            File unalignedApkFile = File.createTempFile("unaligned", ".apk",outFile.getParentFile());
            if (!unalignedApkFile.delete()) {
                AndroidBuildChain.log(new Error(unalignedApkFile.getCanonicalPath() + " cannot be deleted"));
            }
            alignApk(outFile, unalignedApkFile);

            // outFile is deleted before the rename because renameTo may fail when the target
            // exists.
            if (!outFile.delete()) {
                AndroidBuildChain.log(new Error(outFile.getCanonicalPath() + " cannot be deleted"));
                return false;
            }
            if (!unalignedApkFile.renameTo(outFile)) {
                AndroidBuildChain.log(new Error(unalignedApkFile.getCanonicalPath() + " cannot be renamed to " + outFile.getCanonicalPath()));
                return false;
            }

            return true;
            
        } catch (AndrolibException e) {
            AndroidBuildChain.log(e);
        } catch (IOException e) {
            AndroidBuildChain.log(e);
        } catch (ProcessExec.ProcessException e) {
            AndroidBuildChain.log(e);
        } catch (BrutException e) {
            AndroidBuildChain.log(e);
		}
		return false;

	}
	
    /**
     * Runs jarsigner on inFile and writes the signed copy to outFile. If a non-SHA1 digest is
     * rejected with NoSuchAlgorithmException, it retries once with null, which becomes SHA1; that
     * retry cannot recurse again because the digest is then null.
     */
    private static void signApk(File inFile, File outFile, File keyStore, String storePassword, String keyPassword,
            String sigFile, String alias, String digestAlg) throws ProcessExec.ProcessException, IOException {

        List<String> cmd = new ArrayList<String>();

        cmd.add(AndroidBuildChainConfiguration.getInstance().getJDKBin() + "/jarsigner");
        cmd.add("-sigalg");
        cmd.add("MD5withRSA");
        cmd.add("-digestalg");
        cmd.add(digestAlg != null ? digestAlg : "SHA1");
        cmd.add("-keystore");
        cmd.add(keyStore.getAbsolutePath());
        cmd.add("-storepass");
        cmd.add(storePassword);
        cmd.add("-keypass");
        cmd.add(keyPassword);
        cmd.add("-sigfile");
        cmd.add(sigFile);
        cmd.add("-signedjar");
        cmd.add(outFile.getAbsolutePath());
        cmd.add(inFile.getAbsolutePath());
        cmd.add(alias);	

        try {
            ProcessExec.exec(cmd.toArray(new String[cmd.size()]));
        }
        catch(ProcessExec.ProcessException e) {
            if (digestAlg != null && !digestAlg.equals("SHA1") && e.getMessage().contains("NoSuchAlgorithmException")) {
                AndroidBuildChain.log(new StringBuilder("NoSuchAlgorithmException: ").append(digestAlg).append(", retrying with SHA1").toString());
                signApk(inFile, outFile, keyStore, storePassword, keyPassword, sigFile, alias, null);
            } else {
                throw e;
            }
        }
    }
    
    /**
     * Looks for zipalign in the tools directory, then in build-tools, and throws an Error if both
     * are missing. The "4" argument is the 4-byte alignment, and inFile is left unchanged.
     */
    private static void alignApk(File inFile, File outFile) throws ProcessExec.ProcessException, IOException {

        List<String> cmd = new ArrayList<String>();

        final String zipalignFileName = "/zipalign" + (File.separatorChar == '\\' ? ".exe" : "");
        File zipalign = new File(AndroidBuildChainConfiguration.getInstance().getAndroidTools() + zipalignFileName);
        if ( ! zipalign.exists() ) {
          zipalign = new File(AndroidBuildChainConfiguration.getInstance().getAndroidBuildTools() + zipalignFileName);
          if ( ! zipalign.exists() ) {
            throw new Error("Cannot find zipalign in "+AndroidBuildChainConfiguration.getInstance().getAndroidBuildTools());
          }
        }
        cmd.add(zipalign.getPath());
        
        cmd.add("4");
        cmd.add(inFile.getAbsolutePath());
        cmd.add(outFile.getAbsolutePath());

        ProcessExec.exec(cmd.toArray(new String[cmd.size()]));
    }
    
}
