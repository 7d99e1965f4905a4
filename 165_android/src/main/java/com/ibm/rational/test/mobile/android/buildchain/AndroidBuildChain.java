/*
 * Turns one Android package into three derived packages and returns the properties gathered along
 * the way: a playback-ready R- package, a recording-ready I- package and a test T- package.
 * build() runs a fixed sequence. It dumps badging, decodes with apktool, loads and checks the
 * manifest, archives the decoded tree, edits the manifest and rebuilds with BuildWrapper, then
 * converts dex to jar and dexes again against cached runtime jars from prepareRuntimeIfNeeded.
 * Progress goes through subTask and worked, whose work units add up to 100, and a cancelled
 * listener makes build return null at the next checkpoint. The logger, timing counters and report
 * streams are static and so shared by every instance; main drives the chain from the command line
 * and compares each produced package with its input.
 */
package com.ibm.rational.test.mobile.android.buildchain;

import brut.common.BrutException;
import brut.util.OS;

import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildChainParticipant;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildChainParticipantResolver;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildLogger;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildProgressListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IConfigurationProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkActivity;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkManifest;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkManifestLoader;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkManifestModifier;
import com.ibm.rational.test.mobile.android.buildchain.axml.ApkAxmlModifier;
import com.ibm.rational.test.mobile.android.buildchain.code.RuntimeClassesUtils;
import com.ibm.rational.test.mobile.android.buildchain.code.impl.CodeClassAdapter;
import com.ibm.rational.test.mobile.android.buildchain.substitutor.TemplateSubstitutor;
import com.ibm.rational.test.mobile.android.buildchain.tools.aaptwrapper.AaptWrapper;
import com.ibm.rational.test.mobile.android.buildchain.tools.apktoolwrapper.ApkToolWrapper;
import com.ibm.rational.test.mobile.android.buildchain.tools.build.BuildWrapper;
import com.ibm.rational.test.mobile.android.buildchain.tools.build.ExtraFile;
import com.ibm.rational.test.mobile.android.buildchain.tools.dex2jarwrapper.Dex2JarWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;

import org.apache.commons.io.FilenameUtils;

/**
 * The Android build chain class.
 */
public class AndroidBuildChain implements IAUTBuilder {

	/**
	 * True unless the system property named after this class plus ".doNotUseAxml" is "true". When
	 * true, the manifest is edited in binary form with ApkAxmlModifier rather than through
	 * ApkManifestModifier on the decoded text. Archiving then also deletes the decoded files so
	 * the raw APK can be extracted over the tree.
	 */
	private static boolean useAxml = ! Boolean.getBoolean(AndroidBuildChain.class.getName() + ".doNotUseAxml");

	/**
	 * Component name passed to the logger by both log overloads.
	 */
	private static final String LOG_COMPONENT_NAME = "Android-BuildChain";

	/** The AndroidManifest.xml file name. */
	public static final String ANDROID_MANIFEST_XML = "AndroidManifest.xml";

	/** The RMOT runtime library version property which could be defined in the Android Manifest file. */
	public static final String RUNTIME_VERSION = "runtime_version";

	/** The RMOT uid meta data. */
	public static final String META_DATA_RMOT_UID = "rmot-uid";

	/** The RMOT upload time meta data. */
	public static final String META_DATA_RMOT_UPLOAD_TIME = "rmot-upload-time";

	/** The RMOT recording ready meta data. */
	public static final String META_DATA_RMOT_RECORDING_READY = "rmot-recording-ready";

	/** The frameworks requiring the application to be signed before being deployed on the device under test. */
	private static final Map<String, String> signingRequirementFrameworks = new LinkedHashMap<String, String>();
	static {
		// Keys are manifest meta-data names and values are labels; build stores the label of the
		// first key found, in this insertion order, as "warning_require_private_key" when no
		// signing settings are configured.
		signingRequirementFrameworks.put("com.google.android.maps.v2.API_KEY", "Google Maps API");
		signingRequirementFrameworks.put("com.google.android.gms.games.APP_ID", "Google Play Games Services");
		signingRequirementFrameworks.put("com.facebook.sdk.ApplicationId", "Facebook SDK");
	}

	/** The file extension of an Android package. */
	private static final String APK_EXTENSION = ".apk";

	/** The verbose flag. */
	private static final boolean verbose = true;

	/** The configuration provider from which configuration properties will be read. */
	private IConfigurationProvider configurationProvider;

	/** The build progress listener which is notified of the build progression. */
	private IBuildProgressListener buildListener;

	/** The build chain participant resolver that is needed to resolve the build chain participants to be applied. */
	private IBuildChainParticipantResolver participantResolver;

	/** The logger. */
	private static IBuildLogger logger;

	/** The base temporary directory. */
	private static final String BASE_TMP_DIR;
    static {
    	// Default scratch root for main when -t is not given, picked by whether os.name contains
    	// "win".
    	BASE_TMP_DIR = System.getProperty("os.name").toLowerCase(Locale.ENGLISH).contains("win") ? "D:\\tmp\\mobile" : "/tmp/mobile";
    }

	/** The performance watch flag. */
	private static final boolean performanceWatch = true;

	/** The meta data extraction flag. */
	private static final boolean extractMetaData = false;

	/** The previous time. */
	private static long previousTime;

	/** The total time. */
	private static long totalTime;

	/** The build performances. */
	private static List<BuildPerformance> buildPerformances;

	/**
	 * Opened only by main; printProducedFiles writes one "apk name TAB package name" line per
	 * finished build.
	 */
	private static PrintStream producedFiles;

	/**
	 * Opened only by main; printDeltas writes the entry differences between each input and its R-
	 * and I- packages.
	 */
	private static PrintStream diffs;

	/**
	 * Sub task.
	 *
	 * @param message the message
	 */
	private void subTask(String message) {
    	// The listener is optional; without one, step messages are dropped.
    	if (buildListener != null) {
    		buildListener.subTask(message);
    	}
    }

    /**
     * Work has progressed.
     *
     * @param work the work
     * @return true, if the work can proceed
     */
    private boolean worked(int work) {
    	// Returns false only when a listener reports cancellation, and then the work is not
    	// reported; build reacts by returning null.
    	if (buildListener != null) {
    		if (buildListener.isCancelled()) {
    			return false;
    		}
    		buildListener.worked(work);
    	}
    	return true;
    }

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#getOperatingSystem()
	 */
	public ApplicationOS getOperatingSystem() {
		return ApplicationOS.ANDROID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#canHandle(java.io.File)
	 */
	public boolean canHandle(File applicationFile) {
		// Accepts every file without inspecting it.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#computeUid(java.io.File)
	 */
	public String computeUid(File applicationFile) {
		// Delegates the identifier computation entirely to UidUtils.
		return UidUtils.computeUid(applicationFile);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#setConfigurationProvider(com.ibm.rational.test.lt.models.behavior.moeb.utils.IConfigurationProvider)
	 */
	public void setConfigurationProvider(IConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#setBuildProgressListener(com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildProgressListener)
	 */
	public void setBuildProgressListener(IBuildProgressListener listener) {
		buildListener = listener;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#setParticipantResolver(com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildChainParticipantResolver)
	 */
	public void setParticipantResolver(IBuildChainParticipantResolver participantResolver) {
		this.participantResolver = participantResolver;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#setLogger(com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildLogger)
	 */
	public void setLogger(IBuildLogger logger) {
		// The field is static, so a logger set through any instance is used by every instance and
		// by the static helpers such as createArchive.
		AndroidBuildChain.logger= logger;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#getBuildchainPluginIds()
	 */
	public String[] getBuildchainPluginIds() {
		// Identifiers of the build chain and runtime plug-ins.
		return new String[] {
				"com.ibm.rational.test.mobile.android.buildchain",
				"com.ibm.rational.test.mobile.android.runtime"
		};
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#parseAppFile(java.io.File)
	 */
	public Hashtable<String, String> parseAppFile(File applicationFile) {
		// No parsing is done here; the result is always null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#build(java.io.File, java.io.File, java.lang.String, long)
	 */
	public Map<String, String> build(File baseBuildDir, File apkFile, String uid, long uploadTime) throws Error {

		// Must run before any AndroidBuildChainConfiguration.getInstance() call below; an I/O
		// failure aborts the build as an Error.
		try {
			AndroidBuildChainConfiguration.init(configurationProvider);
		} catch (IOException e) {
			throw new Error(e);
		}

		// The icon path is made relative to the directory as given by the caller
		File originalBaseBuildDir = baseBuildDir;
		// All outputs go under the normalized directory, while the original is kept only to make
		// the fallback icon path relative near the end.
		baseBuildDir = AndroidBuildChainConfiguration.optimizePathName(baseBuildDir);

		// Only the parent directory is normalized; the file name is kept as given.
		File parent = AndroidBuildChainConfiguration.optimizePathName(apkFile.getParentFile());
		apkFile = new File(parent, apkFile.getName());

		// A Hashtable cannot hold null keys or values. The listener receives this same map in
		// setup and can watch it fill up as the steps run.
		Map<String, String> properties = new Hashtable<String, String>();

		if (buildListener != null) {
			// The work units passed to worked() below add up to 100: 50 up to the dex2jar step, 28
			// for the recording-ready package (or all at once when it is skipped), then 22 for the
			// test package.
			buildListener.setup(100, properties);
		}

		// Dump APK badging
		subTask("Aapt dump badging");
		// Badging results land first, so later steps fill nlname, package_name and icon only when
		// the dump left them unset.
		if (! AaptWrapper.dumpBadging(apkFile, properties)) {
			throw new Error("Aapt dump badging failed");
		}
		if (! worked(1)) {
			return null;
		}

		// Strips the directory and the extension, so "/in/app.apk" gives "app". That yields the
		// decoded dir "app" and the outputs R-app.apk, I-app.apk, T-app and T-app.apk.
		String name = FilenameUtils.getName(apkFile.getAbsolutePath());
		name = FilenameUtils.removeExtension(name);

		File autPackageDir = new File(baseBuildDir, name);

		// Decode
		subTask("Apktools decode");
		// Out-parameter: decode may store a renamed package name in slot 0. It is later handed to
		// BuildWrapper.build and preferred for the autPackageName substitution; otherwise it stays
		// null.
		String[] packageRenamed = new String[1];
		if (! ApkToolWrapper.decode(apkFile, autPackageDir, packageRenamed)) {
			throw new Error("Apktools decode failed");
		}
		if (! worked(19)) {
			return null;
		}

		// List the extra files
		subTask("Listing of extra files");
		List<ExtraFile> extraFiles = new ArrayList<ExtraFile>();
		// extraFiles lists files to add to rebuilt packages. It later grows with dex2jar output
		// dirs and runtime resources, and is cleared before the test package is dexed.
		if (! ExtraFile.getExtraFiles(apkFile, autPackageDir, extraFiles, properties)) {
			throw new Error("Listing of extra files failed");
		}
		if (! worked(2)) {
			return null;
		}

		// Load the manifest
		subTask("Manifest load");
		ApkManifest manifest = ApkManifestLoader.loadManifest(autPackageDir);
		if (manifest == null) {
			throw new Error("Manifest load failed");
		}
		// rmot-uid meta-data marks an APK that this chain already produced. The error carries
		// whether it is the recording-ready variant (rmot-recording-ready parses as true) or the
		// playback-ready one.
		if (manifest.getMetaData().get(META_DATA_RMOT_UID) != null) {
			String recordingReadyStr = manifest.getMetaData().get(META_DATA_RMOT_RECORDING_READY);
			// Boolean.parseBoolean accepts "true" in any letter case; a missing or other value
			// counts as playback-ready.
			boolean recordingReady = recordingReadyStr != null && Boolean.parseBoolean(recordingReadyStr);
			NotOriginalApplicationError error = new NotOriginalApplicationError(recordingReady, ! recordingReady);
			throw error;
		}

		// Detect if the application must be signed on deployment
		boolean mustBeSigned = false;
		@SuppressWarnings("unchecked")
		Map<String, Object> autInfos = (Map<String, Object>) AndroidBuildChainConfiguration.getInstance().getProperty(uid);
		if (autInfos != null) {
			String signingKeystorePath = (String) autInfos.get("signing_keystore_path");
			String signingKeystorePassword = (String) autInfos.get("signing_keystore_password");
			String signingAlias = (String) autInfos.get("signing_alias");
			String signingAliasPassword = (String) autInfos.get("signing_alias_password");
			// Signing counts as configured only when all four entries are present.
			mustBeSigned = signingKeystorePath != null && signingKeystorePassword != null && signingAlias != null && signingAliasPassword != null;
		}
		if (! mustBeSigned) {
			/* Check if certain frameworks require the application to be signed */
			for (String key : signingRequirementFrameworks.keySet()) {
				// The break stops at the first framework key found, so at most one label is
				// reported.
				Map<String, String> metaData = manifest.getMetaData();
				if (metaData.get(key) != null) {
					properties.put("warning_require_private_key", signingRequirementFrameworks.get(key));
					break;
				}
			}
		}
		
		// The manifest application name fills nlname only when badging did not supply it.
		String appName = manifest.getApplicationName(null);
		if (appName != null && ! properties.containsKey("nlname")) {
			properties.put("nlname", appName);
		}
		properties.put("version", manifest.getVersionName());
		if (! properties.containsKey("package_name")) {
			properties.put("package_name", manifest.getPackage());
		}
		properties.put("min_sdk_version", Integer.toString(manifest.getMinSdkVersion()));
		properties.put("target_sdk_version", Integer.toString(manifest.getTargetSdkVersion()));

		// Uses the larger of the two SDK levels. For example, min 7 and target 10 gives 10 and
		// passes, while min 4 and target 7 gives 7, which is below 8 and fails unless
		// RMOT_ANDROID_BUILDCHAIN_IGNORE_VERSION_CHECK is set to any value.
		int version = Math.max(manifest.getMinSdkVersion(), manifest.getTargetSdkVersion());
		if (version < 8 && System.getProperty("RMOT_ANDROID_BUILDCHAIN_IGNORE_VERSION_CHECK") == null) {
			throw new OldDesignAppError(version);
		}

		// The main activity label is the third fallback for nlname, after badging and the
		// application name.
		ApkActivity mainActivity = manifest.getMainActivity();
		if (mainActivity != null) {
			properties.put("main_activity", mainActivity.getName());
			if (! properties.containsKey("nlname")) {
				String activityName = mainActivity.getActivityName(null);
				if (activityName != null) {
					properties.put("nlname", activityName);
				}
			}
		}

		// wlClientProperties
		File wlClientProperties = new File(autPackageDir, "assets/wlclient.properties");
		// Every key in wlclient.properties is copied into properties, replacing any entry of the
		// same name. A read error is only logged, and __wlProps is still set to "true".
		if (wlClientProperties.exists()) {

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(wlClientProperties);
				PropertyResourceBundle resourceBundle = new PropertyResourceBundle(fis);
				Enumeration<String> keys = resourceBundle.getKeys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					String value = resourceBundle.getString(key);
					if (value != null) {
						properties.put(key, value);
					}
				}
			} catch (IOException e) {
				log(e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						/* Ignored */
					}
				}
			}

			// __wlProps stays in the map only through the worked(1) call below, so a listener
			// holding the map can read it there. It is removed afterwards and never returned.
			properties.put("__wlProps", "true");
		} else {
			properties.put("__wlProps", "false");
		}

		if (! worked(1)) {
			return null;
		}
		properties.remove("__wlProps");

		// Localization parsing
		subTask("Localization parsing");
		// Writes localizations.xml next to the decoded directory; a false result aborts the build.
		if (! manifest.createStringsXml(new File(baseBuildDir, "localizations.xml"))) {
			throw new Error("Localization parsing failed");
		}

		// public.xml manipulation
		File publicXmlFile = null;
		try {
			publicXmlFile = new File(baseBuildDir, "public.xml");
			// public.xml is copied out before archiving, because with useAxml the archiving step
			// deletes the decoded files. On any failure the copy is set to null, which
			// CodeClassAdapter then receives.
			copyInputStreamToFile(new FileInputStream(new File(autPackageDir, "res/values/public.xml")), publicXmlFile, 0);
		} catch (FileNotFoundException e) {
			publicXmlFile = null;
			log(e);
		} catch (IOException e) {
			publicXmlFile = null;
			log(e);
		}

		if (! worked(1)) {
			return null;
		}

		// Create the archive
		subTask("Archive creation");
		try {
			// The archive is named after the name and version, e.g. "app-1.2.zip". With useAxml,
			// archiving empties the decoded tree (apktool.yml stays), and extractArchive then
			// refills it with the raw APK entries, binary manifest included.
			if (! createArchive(autPackageDir, new File(baseBuildDir, name + "-" + manifest.getVersionName() + ".zip"))) {
				throw new Error("Archive creation failed");
			}
			if (useAxml && ! extractArchive(apkFile, autPackageDir)) {
				throw new Error("Archive extraction failed");
			}
		} catch (FileNotFoundException e) {
			throw new Error(e);
		}
		if (! worked(1)) {
			return null;
		}

		// Modify the manifest for R-*
		subTask("Manifest modification");
		if (useAxml) {
			// Edits the binary AndroidManifest.xml in place for the playback-ready package.
			if (! modifyBinaryManifestForPlaybackReady(autPackageDir, uid, uploadTime)) {
				throw new Error("Manifest modification failed");
			}
		} else {
			// The || chain stops at the first edit that fails, so later edits are skipped and the
			// build aborts.
			if (! ApkManifestModifier.removeLauncherCategories(autPackageDir) ||
					! ApkManifestModifier.addUploadTimeMetaData(autPackageDir, uploadTime) ||
					! ApkManifestModifier.addUidMetaData(autPackageDir, uid) ||
					! ApkManifestModifier.changeDebugvalue(autPackageDir)) {
				throw new Error("Manifest modification failed");
			}
		}
		if (! worked(1)) {
			return null;
		}

		// Build/sign/align the package to use it on the emulator/device
		subTask("Playback-ready package build/sign/align");
		// The R- package is built before the recording-ready flag is set, because the same tree is
		// edited again and rebuilt for the I- package.
		File packageFile = new File(baseBuildDir, "R-" + name + ".apk");
		// The digest algorithm read from the input APK is reused for all three package builds.
		String digestAlg = BuildWrapper.getDigestAlg(apkFile);
		if (! BuildWrapper.build(autPackageDir, packageFile, extraFiles, packageRenamed[0], uid, digestAlg)) {
			throw new Error("Playback-ready package build/sign/align failed");
		}
		if (! worked(21)) {
			return null;
		}

		// Modify the manifest for I-*
		subTask("Manifest modification");
		if (useAxml) {
			// Adds the recording-ready flag on top of the playback edits already in the same
			// manifest file.
			if (! modifyBinaryManifestForRecordingReady(autPackageDir)) {
				throw new Error("Manifest modification failed");
			}
		} else {
			if (! ApkManifestModifier.setRecordingReadyMetaData(autPackageDir, true)) {
				throw new Error("Manifest modification failed");
			}
		}

		// Application icon
		if (properties.containsKey("icon")) {
			// Makes the badging icon path relative to baseBuildDir by prefixing the decoded dir
			// name, e.g. "res/drawable/icon.png" becomes "app/res/drawable/icon.png". The entry is
			// dropped when that file does not exist.
			String newIcon = name + '/' + properties.get("icon");
			if (! new File(baseBuildDir, newIcon).exists()) {
				properties.remove("icon");
			} else {
				properties.put("icon", newIcon);
			}
		}
		if (! properties.containsKey("icon")) {
			File icon = manifest.getApplicationIconFile(null);
			if (icon != null && icon.exists()) {
				// Strips the original build dir path plus one separator and turns backslashes into
				// slashes. For example, a base of /w/b and an icon at /w/b/app/res/i.png give
				// "app/res/i.png".
				properties.put("icon", icon.getAbsolutePath().substring(originalBaseBuildDir.getAbsolutePath().length() + 1).replace('\\', '/'));
			}
		}
		if (! worked(1)) {
			return null;
		}

		// Dex2jar
		subTask("Dex2jar");
		// While dex2jar runs, the adapter records the runtime version, the web UI flag and the
		// classes it generates.
		CodeClassAdapter codeClassAdapter = new CodeClassAdapter(manifest, publicXmlFile);
		List<File> rmotDirs = new ArrayList<File>();
		// Slot 0 holds the decoded dir so dex2jar has a place to write; it is removed afterwards
		// so only the dirs dex2jar appended become extra files.
		rmotDirs.add(autPackageDir);

		// classes.dex, then classes2.dex, classes3.dex, ...
		File file = new File(autPackageDir, "classes.dex");
		// Collects classes.dex, then classes2.dex, classes3.dex and so on, stopping at the first
		// missing index. idx is raised before the first lookup, so classes1.dex is never tried;
		// with classes, classes2 and classes4 present, only the first two are taken.
		int idx = 1;
		List<File> dexes = new ArrayList<File>();
		while (file.exists()) {
			dexes.add(file);
			idx ++;
			file = new File(autPackageDir, "classes" + idx + ".dex");
		}

		File destJar = new File(autPackageDir, "classes.jar");
		// All collected dex files are merged into one classes.jar in the decoded dir.
		if (! Dex2JarWrapper.dex2jar(dexes, destJar, codeClassAdapter, rmotDirs)) {
			throw new Error("Dex2jar failed");
		}
		rmotDirs.remove(0);
		for (File rmotDir : rmotDirs) {
			extraFiles.add(new ExtraFile(autPackageDir, rmotDir));
		}
		String runtimeVersion = codeClassAdapter.getRuntimeVersion();
		if (runtimeVersion != null) {
			properties.put(RUNTIME_VERSION, runtimeVersion);
		}
		boolean webUI = codeClassAdapter.getWebUIFlag();
		properties.put("web_ui", Boolean.toString(webUI));
		if (! worked(2)) {
			return null;
		}

		// Dexer for the recording-ready package
		subTask("Dexer of recording-ready package");
		File[] recorderResourcesDir = new File[1];
		// Multidex output is requested whenever more than one dex file was found.
		boolean multiDex = dexes.size() > 1;
		boolean recordingReadyErrorIgnored = false;
		try {
			// prepareRuntimeIfNeeded also stores runtimes/recorder in recorderResourcesDir[0]. The
			// new classes.dex replaces the original one in the decoded tree.
			if (! BuildWrapper.dexer(destJar, multiDex, prepareRuntimeIfNeeded(baseBuildDir, "recorder", recorderResourcesDir),
					new File(autPackageDir, "classes.dex"))) {
				throw new Error("Dexer of recording-ready package failed");
			}
		} catch (AdvicedRecordingReadyGiveUpError e) {
			// The error is rethrown unless the system property ignoreRecordingReadyAppError is
			// "true". In that case the I- package is skipped and a warning property is returned.
			if (! Boolean.getBoolean("ignoreRecordingReadyAppError")) {
				throw e;
			}
			/* Ignores the error and goes on without building the recording-ready package */
			properties.put("warning_ignored_recording_ready_app_error", "ADVICE_ANDROID_SIMULATION_DX_WARNING");
			recordingReadyErrorIgnored = true;
		}

		if ( ! recordingReadyErrorIgnored) {
			// RMOT Resources
			if (recorderResourcesDir[0].exists()) {
				ExtraFile.copyDir(recorderResourcesDir[0], autPackageDir, extraFiles);
			}
			if (! worked(6)) {
				return null;
			}

			// Build/sign/align the package to use it only for recording
			subTask("Recording-ready package build/sign/align");
			packageFile = new File(baseBuildDir, "I-" + name + ".apk");
			if (! BuildWrapper.build(autPackageDir, packageFile, extraFiles, packageRenamed[0], uid, digestAlg)) {
				throw new Error("Recording-ready package build/sign/align failed");
			}
			if (! worked(22)) {
				return null;
			}
		}
		else {
			// 28 is the 6 plus 22 units of the skipped steps, which keeps the total at 100.
			if (! worked(28)) {
				return null;
			}
		}

		// Prepare the test package
		subTask("Playback templates substitution");
		File testPackageDir = new File(baseBuildDir, "T-" + name);
		File jarFile = new File(testPackageDir, "classes.jar");
		// Generated classes are written to T-name/classes.jar, which is then dexed below.
		codeClassAdapter.addGeneratedClasses(jarFile);
		File templateDir = AndroidBuildChainConfiguration.getInstance().getRuntimeTemplateDir("playback");
		File file2 = new File(baseBuildDir, "T-" + name + ".apk");
		Map<String, String> substitutions = new Hashtable<String, String>();
		substitutions.put("${testPackageFileName}", file2.getName());
		// Prefers the package name recorded by apktool decode when it renamed the package.
		substitutions.put("${autPackageName}", packageRenamed[0] != null ? packageRenamed[0] : manifest.getPackage());
		if (appName != null) {
			substitutions.put("${autDisplayedName}", appName);
		}
		Map<String, String> xmlSubstitutions = new Hashtable<String, String>();
		// The same substitutions are XML-escaped into a second map; TemplateSubstitutor receives
		// both the plain and the escaped versions.
		for (String key : substitutions.keySet()) {
			String value = substitutions.get(key);
			value = XmlUtils.escapeXmlString(value);
			xmlSubstitutions.put(key, value);
		}
		if (! TemplateSubstitutor.copyAndSubstitute(templateDir, testPackageDir, substitutions, xmlSubstitutions)) {
			throw new Error("Playback templates substitution failed");
		}
		if (! worked(1)) {
			return null;
		}

		// Dexer for the test package
		subTask("Dexer of test package");
		// We must not bring extra files in the test package
		extraFiles.clear();
		// This call stores runtimes/playback in recorderResourcesDir[0], so the resource copy
		// below uses the playback resources despite the variable name.
		if (! BuildWrapper.dexer(jarFile, prepareRuntimeIfNeeded(baseBuildDir, "playback", recorderResourcesDir),
				new File(testPackageDir, "classes.dex"))) {
			throw new Error("Dexer of test package failed");
		}
		// RMOT Resources
		if (recorderResourcesDir[0].exists()) {
			ExtraFile.copyDir(recorderResourcesDir[0], testPackageDir, extraFiles);
		}
		if (! worked(15)) {
			return null;
		}

		// Build/sign/align the test package
		subTask("Test package build/sign/align");
		// No renamed package is passed for the test package.
		if (! BuildWrapper.build(testPackageDir, file2, extraFiles, null, uid, digestAlg)) {
			throw new Error("Test package build/sign/align failed");
		}
		if (! worked(6)) {
			return null;
		}

		// Holds the badging, manifest, wlclient, runtime version, web_ui and warning entries
		// gathered above.
		return properties;
	}

	/**
	 * Copy an InputStream to a new file.
	 *
	 * @param source the source
	 * @param output the output
	 * @param lastModified the last modified date
	 * @throws IOException Signals an I/O exception has occurred.
	 */
	private void copyInputStreamToFile(InputStream source, File output, long lastModified) throws IOException {
		// The source stream is closed in every case. lastModified is applied only when positive,
		// so the 0 passed for public.xml keeps the current time, and so does the -1 that
		// ZipEntry.getTime returns when the time is unknown.
		FileOutputStream fos = null;
		try {
			// Parent dirs are created first, because zip entries and the public.xml copy can point
			// into dirs that do not exist yet.
			if (! output.getParentFile().exists()) {
				output.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(output);
			byte[] buf = new byte[65536];
			int l;
			// Copies until read returns 0 or -1.
			while ((l = source.read(buf)) > 0) {
				fos.write(buf, 0, l);
			}
		} finally {
			if (source != null) {
				source.close();
			}
			if (fos != null) {
				fos.close();
				if (output.exists() && lastModified > 0) {
					output.setLastModified(lastModified);
				}
			}
		}
	}

	/**
	 * Extracts the files of the .apk archive into the given folder.
	 *
	 * @param file the .apk file
	 * @param folder the destination folder
	 * @return true, if successful
	 */
	private boolean extractArchive(File file, File folder) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			// The trailing separator keeps a sibling such as "/b/appX/f" from passing the prefix
			// check for "/b/app".
			String folderPath = folder.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Directory entries are skipped; their dirs appear as parents of the files written
				// into them.
				if ((entry != null) && (!entry.isDirectory())) {
					File output = new File(folder, entry.getName());
					// Skip entries that would be written outside of the destination folder
					if (!output.getCanonicalPath().startsWith(folderPath)) {
						continue;
					}
					InputStream input = zipFile.getInputStream(entry);
					copyInputStreamToFile(input, output, entry.getTime());
				}
			}
		} catch (ZipException e) {
			log(e);
			// Failure is logged and reported as false, which build turns into an Error.
			return false;
		} catch (IOException e) {
			log(e);
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					log(e);
				}
			}
		}
		return true;
	}

	private boolean modifyBinaryManifestForPlaybackReady(File autPackageDir, String uid, long uploadTime) {
		// A single modifier pass removes the launcher category and adds the upload time and uid.
		// It sets debuggable only when the system property RMOT_INSTR_DEBUG_USER_APP is set, and
		// writes back over the input file.
		File manifestFile = new File(autPackageDir, ANDROID_MANIFEST_XML);
		return new ApkAxmlModifier()
			.setRemoveLauncherCategory(true)
			.setUploadTime(uploadTime)
			.setUid(uid)
			.setDebuggable(System.getProperty("RMOT_INSTR_DEBUG_USER_APP") != null)
			.modify(manifestFile, manifestFile);
	}

	private boolean modifyBinaryManifestForRecordingReady(File autPackageDir) {
		// Reads and writes the same manifest file, so it builds on the playback edits already
		// there.
		File manifestFile = new File(autPackageDir, ANDROID_MANIFEST_XML);
		return new ApkAxmlModifier().setRecordingReady(true).modify(manifestFile, manifestFile);
	}

	/**
	 * Adds all the files and sub folders to the ZipOutputStream.
	 *
	 * @param srcDir source dir as folder
	 * @param entryPath entry path
	 * @param zos ZipOutputStream
	 * @throws IOException signals an I/O exception has occured
	 */
	private static void addFolderAndContent(File srcDir, String entryPath, ZipOutputStream zos) throws IOException {
		// Each level prefixes its own name, so the root folder becomes the top zip folder; a root
		// "app" holding AndroidManifest.xml gives the entry "app/AndroidManifest.xml". No
		// directory entries are written, and unreadable files are left out.
		entryPath += srcDir.getName() + "/";
		byte[] buf = new byte[16384];
		int i;
		// Iterate through the list of files and folders
		for (File file : srcDir.listFiles()) {
			// If the file is readable, add it to the output stream
			if (file.canRead()) {
				// Check if File is a regular file.
				if (file.isFile()) {
					// If not a folder, then consider as a file only
					FileInputStream fis = new FileInputStream(file);
					try {
						zos.putNextEntry(new ZipEntry(entryPath + file.getName()));
						while ((i = fis.read(buf)) > 0) {
							zos.write(buf, 0, i);
						}
						zos.closeEntry();
					} finally {
						fis.close();
					}
				} else {
					// Repeat with its contents
					addFolderAndContent(file, entryPath, zos);
				}
				// Each file is deleted right after it is archived, and a folder after its
				// contents, so the folder is already emptied when its delete runs. apktool.yml is
				// kept in place.
				if (useAxml && !file.getName().equals("apktool.yml")) {
				    file.delete();
				}
			}
		}
	}

	/**
	 * Creates the archive.
	 *
	 * @param folder the folder containning the files and folders to archive
	 * @param archive the resulting archive
	 * @return true if the archive has been created without error
	 * @throws FileNotFoundException the file not found exception
	 */
	private static boolean createArchive(File folder, File archive)
		throws FileNotFoundException {

		// Any previous archive is removed so the new one does not append to stale content.
		if (archive.exists()) {
			archive.delete();
		}
		// The stream is opened outside the try, so a FileNotFoundException reaches build, which
		// wraps it in an Error.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive));
		zos.setLevel(Deflater.DEFAULT_COMPRESSION);
		try {
			addFolderAndContent(folder, "", zos);
			// finish writes the zip central directory before close releases the file.
			zos.finish();
		} catch (IOException e) {
			log(e);
			return false;
		} finally {
			try {
				zos.close();
			} catch (IOException e) {
				log(e);
			}
		}
		return true;
	}

	/**
	 * Prepares the runtime if needed.
	 *
	 * @param baseDir the base directory
	 * @param action the action
	 * @param dir the directory
	 * @return the runtime .dex and .jar files
	 */
	private File[] prepareRuntimeIfNeeded(File baseDir, String action, File[] dir) {
		// Locks on the class object so builds running at the same time do not regenerate the
		// shared runtime cache together.
		synchronized (getClass()) {
			File runtimesDir = AndroidBuildChainConfiguration.getInstance().getRuntimeCacheDir();
			// The runtime cache comes from configuration and falls back to baseDir/runtimes.
			if (runtimesDir == null) {
				runtimesDir = new File(baseDir, "runtimes");
			}
			if (! runtimesDir.exists()) {
				runtimesDir.mkdirs();
			}
			// Out-parameter: the caller gets runtimes/<action> back, where the action resources
			// and the participant script live.
			File rmotDir = dir[0] = new File(runtimesDir, action);
			File runtimeJarFile = new File(runtimesDir, action+ ".jar");
			File runtimeDexJarFile = new File(runtimesDir, action + ".dex.jar");
			// Regenerates when either jar is missing, or when the configuration reports that the
			// runtime needs re-dexing relative to the older of the two jar timestamps.
			if (!runtimeJarFile.exists() || !runtimeDexJarFile.exists() ||
					AndroidBuildChainConfiguration.getInstance().needsRuntimeDex(action, Math.min(runtimeJarFile.lastModified(), runtimeDexJarFile.lastModified()))) {
				List<File> rmotDirs = new ArrayList<File>();
				// createRuntimeJarFile may append dirs to this list; the ones it adds mean rmotDir
				// holds content to keep.
				rmotDirs.add(rmotDir);
				rmotDir.mkdir();
				if (! RuntimeClassesUtils.createRuntimeJarFile(action, runtimeJarFile, rmotDirs)) {
					throw new Error(action + " classes archiving failed");
				}
				if (! BuildWrapper.dexer(runtimeJarFile, null, runtimeDexJarFile)) {
					throw new Error("Dexer of " + action + " failed");
				}
				// The dir is removed only when nothing was appended to the list.
				if (rmotDirs.size() == 1 && rmotDir.exists()) {
					try {
						OS.rmdir(rmotDir);
					} catch (BrutException e) {
						log(e);
					}
				}
			}
			// Runs on every call, even when the cache is fresh. For "recorder" it writes
			// assets/recorder.js from the participant, and a missing participant is only logged.
			if (participantResolver != null) {
				String id = action + ".js";
				IBuildChainParticipant participant = participantResolver.getParticipantFor(id);
				if (participant != null) {
					File targetFile = new File(new File(rmotDir, "assets"), id);
					if (! targetFile.getParentFile().exists()) {
						targetFile.getParentFile().mkdirs();
					}
					try {
						participant.produceContent(id, new FileOutputStream(targetFile));
					} catch (FileNotFoundException e) {
						log(e);
					}
				} else {
					log(new Error("Cannot find a build chain participant for " + id));
				}
			}
			// The dex jar comes first, followed by the plain jar.
			return new File[] { runtimeDexJarFile, runtimeJarFile };
		}
	}

	/**
	 * Timing of one build step. toString gives only the duration, while the raw strings give the
	 * step message and the cumulative work used for the header rows.
	 */
	private static class BuildStepPerformance {
		String message;
		int currentWork;
		long duration;

		BuildStepPerformance(String message, int currentWork, long duration) {
			this.message = message;
			this.currentWork = currentWork;
			this.duration = duration;
		}

		/**
		 * Returns a <code>String</code> object representing this <code>BuildStepPerformance</code>'s value.
		 * @return the duration as a string
		 */
		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append(duration);
			return buffer.toString();
		}

		public String toFirstRawString() {
			return message;
		}

		public String toSecondRawString() {
			return Integer.toString(currentWork);
		}
	}

	/**
	 * Timings for one APK. toString gives "fileName TAB title TAB d1 TAB d2...", and the raw
	 * strings begin with two tabs so step columns line up under the duration columns.
	 */
	private static class BuildPerformance {
		String fileName;
		String title;
		List<BuildStepPerformance> stepsPerformance = new ArrayList<BuildStepPerformance>();

		public BuildPerformance(String fileName) {
			this.fileName = fileName;
		}

		void addStep(String message, int currentWork, long duration) {
			stepsPerformance.add(new BuildStepPerformance(message, currentWork, duration));
		}

		/**
		 * Returns a <code>String</code> object representing this <code>BuildPerformance</code>'s value.
		 * @return the file name, the title and the step durations, tab separated
		 */
		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder(fileName);
			buffer.append("\t");
			buffer.append(title);
			for (BuildStepPerformance step : stepsPerformance) {
				buffer.append("\t");
				buffer.append(step);
			}
			return buffer.toString();
		}

		public String toFirstRawString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append("\t");
			for (BuildStepPerformance step : stepsPerformance) {
				buffer.append("\t");
				buffer.append(step.toFirstRawString());
			}
			return buffer.toString();
		}

		public String toSecondRawString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append("\t");
			for (BuildStepPerformance step : stepsPerformance) {
				buffer.append("\t");
				buffer.append(step.toSecondRawString());
			}
			return buffer.toString();
		}
	}

	/**
	 * Performance report step.
	 *
	 * @param buildPerformance the build performance
	 * @param message the message
	 * @param currentWork the current work
	 * @param totalWork the total work
	 * @return the time at the end of this step
	 */
	private static long performanceReportStep(BuildPerformance buildPerformance, String message, int currentWork, int totalWork) {
		if (performanceWatch) {
			// Time since the previous step. The percent uses integer math, so 20 of 100 units
			// prints "20%" and 33 of 200 prints "16%".
			long time = System.currentTimeMillis() - previousTime;
			totalTime += time;
			System.out.println(currentWork * 100 / totalWork + "%, processing time (ms):\t" + time);
			buildPerformance.addStep(message, currentWork, time);
			// previousTime is reset after printing, so the print time counts toward the next step.
			// The listener stores the returned value back.
			previousTime = System.currentTimeMillis();
		}
		return previousTime;
	}

	/**
	 * Performance report build.
	 *
	 * @param buildPerformance the build performance
	 */
	private static void performanceReportBuild(BuildPerformance buildPerformance) {
		// The list is created lazily, so buildPerformances stays null when no build reached its
		// full work.
		if (buildPerformances == null) {
			buildPerformances = new ArrayList<AndroidBuildChain.BuildPerformance>();
		}
		buildPerformances.add(buildPerformance);
	}

	/**
	 * The main method for test purpose.
	 *
	 * @param args the arguments
	 * @throws IOException Signals an I/O exception has occurred.
	 */
	public static void main(String[] args) throws IOException {
		// Options -a, -j and -w are required. -d adds the .apk files of a folder, -t sets the
		// scratch dir and -p only prepares runtimes; any other argument is an APK path.
		File baseTmpDir = null;
		File apkDir = null;
		File androidSdkDir = null;
		File jdkDir = null;
		File workspaceDir = null;
		List<File> apkFiles = new ArrayList<File>();
		boolean prepareRuntimeOnly = false;
		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("-a")) {
					// Each value option takes the next argument as its value.
					androidSdkDir = new File(args[++ i]);
				} else if (args[i].equals("-j")) {
					jdkDir = new File(args[++ i]);
				} else if (args[i].equals("-w")) {
					workspaceDir = new File(args[++ i]);
				} else if (args[i].equals("-d")) {
					apkDir = new File(args[++ i]);
				} else if (args[i].equals("-t")) {
					baseTmpDir = new File(args[++ i]);
				} else if (args[i].equals("-p")) {
					prepareRuntimeOnly = true;
				} else {
					apkFiles.add(new File(args[i]));
				}
			}
		}
		if (androidSdkDir == null) {
			throw new FileNotFoundException("Android SDK directory (-a option) not set");
		}
		if (! androidSdkDir.exists()) {
			throw new FileNotFoundException("Android SDK directory (-a option) " + androidSdkDir.getAbsolutePath());
		}
		if (jdkDir == null) {
			throw new FileNotFoundException("JDK directory (-j option) not set");
		}
		if (! jdkDir.exists()) {
			throw new FileNotFoundException("JDK directory (-j option) " + jdkDir.getAbsolutePath());
		}
		if (workspaceDir == null) {
			throw new FileNotFoundException("Workspace directory (-w option) not set");
		}
		if (! workspaceDir.exists()) {
			throw new FileNotFoundException("Workspace directory (-w option) " + workspaceDir.getAbsolutePath());
		}
		if (baseTmpDir == null) {
			baseTmpDir = new File(BASE_TMP_DIR);
		}
		if (! baseTmpDir.exists()) {
			baseTmpDir.mkdirs();
		}
		// A second existence check catches a mkdirs that failed.
		if (! baseTmpDir.exists()) {
			throw new FileNotFoundException("base tmp directory (-t option) " + baseTmpDir.getAbsolutePath());
		}

		if (apkDir != null) {
			if (prepareRuntimeOnly) {
				throw new Error("-d not compatible with -p");
			}
			if (! apkDir.exists()) {
				throw new FileNotFoundException("input directory (-d option)" + apkDir.getAbsolutePath());
			}
			for (String name : apkDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// Names starting with "I-" are excluded so recording-ready outputs in the
					// folder are not fed back in.
					if (name.endsWith(APK_EXTENSION) && ! name.startsWith("I-")) {
						return true;
					}
					return false;
				}
			})) {
				apkFiles.add(new File(apkDir, name));
			}
		}
		if (apkFiles.isEmpty()) {
			// With no APK and no -p, a file chooser opens; cancelling it exits with status 1.
			if (! prepareRuntimeOnly) {
				final JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("."));
				int returnVal = fc.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					apkFiles.add(fc.getSelectedFile());
				} else {
					System.exit(1);
				}
			}
		} else if (prepareRuntimeOnly) {
			throw new Error("-p option must be used alone");
		}

		Map<String, Object> configurationProperties = new Hashtable<String, Object>();
		configurationProperties.put("android.sdk.install.dir", androidSdkDir.getAbsolutePath());
		configurationProperties.put("ibm.jdk.install.dir", jdkDir.getAbsolutePath());
		// The runtime plug-in is expected under the workspace dir.
		configurationProperties.put("android.runtime.dir", workspaceDir.getAbsolutePath() + "/com.ibm.rational.test.mobile.android.runtime");

		IConfigurationProvider configurationProvider = new IConfigurationProvider() {
			@Override
			public Map<String, Object> getProperties() {
				return configurationProperties;
			}
		};

		if (prepareRuntimeOnly) {
			AndroidBuildChain buildChain = new AndroidBuildChain();
			buildChain.configurationProvider = configurationProvider;
			previousTime = System.currentTimeMillis();
			// Builds both runtimes under baseTmpDir/runtimes; that dir is used only when the
			// configuration has no runtime cache dir.
			buildChain.prepareRuntimeIfNeeded(new File(baseTmpDir, "runtimes"), "recorder", new File[1]);
			buildChain.prepareRuntimeIfNeeded(new File(baseTmpDir, "runtimes"), "playback", new File[1]);
		} else {
			try {
				producedFiles = new PrintStream(new File(baseTmpDir, "AndroidBuildChain-produced.txt"));
				diffs = new PrintStream(new File(baseTmpDir, "AndroidBuildChain-file-diffs.txt"));
				AndroidBuildChain buildChain = new AndroidBuildChain();
				buildChain.configurationProvider = configurationProvider;
				boolean listExtraFileOnly = false;
				Map<File, Error> errors = new Hashtable<File, Error>();
				for (final File apkFile : apkFiles) {
					try {
						final File baseTmpDirFinal = baseTmpDir;
						if (listExtraFileOnly) {
							String name = FilenameUtils.getName(apkFile.getAbsolutePath());
							name = FilenameUtils.removeExtension(name);
							List<ExtraFile> extraFilesHoldingKey = new ArrayList<ExtraFile>();
							ExtraFile.getExtraFiles(apkFile, new File(baseTmpDir, name), extraFilesHoldingKey, new Hashtable<String, String>());
						} else {

							// A fresh listener for each APK prints progress and records step
							// times. When the work reaches the total, it prints the properties and
							// records the build and its produced-file line.
							buildChain.setBuildProgressListener(new IBuildProgressListener() {

								private int totalWork;
								private int currentWork;
								private String lastMessage;
								private Map<String, String> properties;
								private BuildPerformance buildPerformance;

								public void setup(int totalWork, Map<String, String> properties) {
									this.totalWork = totalWork;
									this.properties = properties;
									System.out.println("----------------------------------------");
									System.out.println("Build chain applied to \"" + apkFile.getAbsolutePath() + "\" using base tmp directory \"" + baseTmpDirFinal+"\"");
									buildPerformance = new BuildPerformance(apkFile.getName());
									previousTime = System.currentTimeMillis();
								}

								public void subTask(String message) {
									lastMessage = message;
									System.out.print(message + "... ");
								}

								public void worked(int work) {
									currentWork += work;
									previousTime = performanceReportStep(buildPerformance, lastMessage, currentWork, totalWork);
									if (currentWork >= totalWork) {
										System.out.println("========================================");
										for (String key : properties.keySet()) {
											System.out.println(key + ": " + properties.get(key));
										}
										String title = properties.get("nlname");
										buildPerformance.title = title != null ? title : "";
										performanceReportBuild(buildPerformance);
										printProducedFiles(apkFile.getName(), properties.get("package_name"));
									}
								}

								public boolean isCancelled() {
									return false;
								}
							});
							buildChain.setLogger(new IBuildLogger() {
								@Override
								public void log(String componentName, String message) {
									System.out.println("#!@ " + componentName + ": " + message + " @!#");
									System.out.flush();
								}
								@Override
								public void log(String componentName, Throwable throwable) {
									StringWriter sw = new StringWriter();
									throwable.printStackTrace(new PrintWriter(sw));
									sw.flush();
									System.err.println("#!@ Exception thrown from " + componentName + ": " + sw.toString() + " @!#");
								}
							});
							// Then compares the input with its R- and I- outputs, which are
							// expected directly in baseTmpDir.
							buildChain.build(baseTmpDir, apkFile, "abcd456789-abcd456789-abcd456789", System.currentTimeMillis());
							printDeltas("Differences on playback-ready", checkPlaybackReady(apkFile, baseTmpDir));
							printDeltas("Differences on recording-ready", checkRecordingReady(apkFile, baseTmpDir));
						}
					} catch (Error e) {
						// An Error wrapping an OutOfMemoryError is replaced by that cause before
						// it is printed and stored.
						if (e.getCause() instanceof OutOfMemoryError) {
							e = (OutOfMemoryError) e.getCause();
						}
						System.err.println(e);
						errors.put(apkFile, e);
					}
				}
				if (! errors.isEmpty()) {
					for (File apkFile : errors.keySet()) {
						System.err.println(apkFile + ": " + errors.get(apkFile));
					}
				}
			} finally {
				if (producedFiles != null) {
					producedFiles.close();
				}
				if (diffs != null) {
					diffs.close();
				}
			}
			System.out.println("========================================");
			// totalTime sums every reported step over all APKs and is divided by the count of
			// APKs, failed ones included.
			System.out.println("Average processing time (ms): " + (totalTime / apkFiles.size()));
			System.out.println("Total processing time (ms): " + totalTime);
			System.out.println("========================================");
			if (buildPerformances != null) {
				// The header rows are taken from the first recorded build's steps.
				System.out.println(buildPerformances.get(0).toFirstRawString());
				System.out.println(buildPerformances.get(0).toSecondRawString());
				for (BuildPerformance buildPerformance : buildPerformances) {
					System.out.println(buildPerformance.toString());
				}
			}
		}
	}

	protected static void printProducedFiles(String fileName, String packageName) {
		// Writes to the stream that main opens.
		producedFiles.println(fileName + "\t" + packageName);
	}

	/**
	 * Prints out the deltas.
	 *
	 * @param title the title
	 * @param deltas the deltas
	 */
	private static void printDeltas(String title, List<String> deltas) {
		// Nothing is written, not even the title, when there are no deltas.
		if (deltas == null || deltas.isEmpty()) {
			return;
		}
		diffs.println(title);
		for (String delta : deltas) {
			diffs.println(delta);
		}
	}

	/**
	 * Fills in.
	 *
	 * @param zipEntries the zip entries
	 * @param entries the entries
	 */
	private static void fillIn(Enumeration<? extends ZipEntry> zipEntries, Map<String, ZipEntry> entries) {
		while (zipEntries.hasMoreElements()) {
			ZipEntry entry = zipEntries.nextElement();
			// Entries are keyed by name, so a later entry with the same name replaces an earlier
			// one.
			entries.put(entry.getName(), entry);
		}
	}

	/**
	 * Compares entries.
	 *
	 * @param left the left ZIP entries
	 * @param leftName the left name
	 * @param right the right ZIP entries
	 * @param rightName the right name
	 * @param deltas the deltas to report
	 * @param checkSizeChanged true, if differences in size must be checked
	 */
	private static void compareEntries(Map<String, ZipEntry> left, String leftName, Map<String, ZipEntry> right, String rightName, List<String> deltas, boolean checkSizeChanged) {
		// The wording depends on the direction. In the original-to-modified call, where sizes are
		// checked, it reports entries missing from the output and size changes such as
		// "app.apk:classes.dex size has changed from 100 to 200". In the reverse call it reports
		// entries found only in the output as added.
		for (ZipEntry entry : left.values()) {
			ZipEntry modifiedEntry = right.get(entry.getName());
			if (modifiedEntry == null) {
				if (checkSizeChanged) {
					deltas.add(leftName + ':' + entry.getName() + " not found in " + rightName);
				} else {
					deltas.add(leftName + ':' + entry.getName() + " has been added");
				}
			} else if (checkSizeChanged && entry.getSize() != modifiedEntry.getSize()) {
				deltas.add(leftName + ':' + entry.getName() + " size has changed from " + entry.getSize() + " to " + modifiedEntry.getSize());
			}
		}
	}

	/**
	 * Compare packages.
	 *
	 * @param apkFile the original APK file
	 * @param modifiedFile the modified APK file
	 * @return the list
	 */
	private static List<String> comparePackages(File apkFile, File modifiedFile) {
		List<String> deltas = new ArrayList<String>();

		ZipFile zipFile = null, modifiedZipFile = null;
		try {
			zipFile = new ZipFile(apkFile);
			modifiedZipFile = new ZipFile(modifiedFile);

			Map<String, ZipEntry> entries = new Hashtable<String, ZipEntry>();
			fillIn(zipFile.entries(), entries);
			Map<String, ZipEntry> modifiedEntries = new Hashtable<String, ZipEntry>();
			fillIn(modifiedZipFile.entries(), modifiedEntries);

			// The first pass finds removed or resized entries, and the swapped pass finds added
			// ones.
			compareEntries(entries, apkFile.getName(), modifiedEntries, modifiedFile.getName(), deltas, true);
			compareEntries(modifiedEntries, modifiedFile.getName(), entries, apkFile.getName(), deltas, false);
		} catch (ZipException e) {
			// Errors are printed, and the deltas found so far are still returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					/* Ignored */
				}
			}
			if (modifiedZipFile != null) {
				try {
					modifiedZipFile.close();
				} catch (IOException e) {
					/* Ignored */
				}
			}
		}

		return deltas;
	}

	/**
	 * Check playback ready.
	 *
	 * @param componentFile the component file
	 * @param baseTmpDir the base tmp dir
	 * @return the list
	 */
	private static List<String> checkPlaybackReady(File componentFile, File baseTmpDir) {

		// Matches build's "R-" + name + ".apk" naming for an input whose name ends in ".apk".
		File modifiedFile = new File(baseTmpDir, "R-" + componentFile.getName());

		return comparePackages(componentFile, modifiedFile);
	}

	/**
	 * Check on recording ready.
	 *
	 * @param componentFile the component file
	 * @param baseTmpDir the base tmp dir
	 * @return the list
	 */
	private static List<String> checkRecordingReady(File componentFile, File baseTmpDir) {

		// Matches build's "I-" + name + ".apk" naming for an input whose name ends in ".apk".
		File modifiedFile = new File(baseTmpDir, "I-" + componentFile.getName());

		return comparePackages(componentFile, modifiedFile);
	}

	/**
	 * Logs the given message with the ANDROID_BUILDCHAIN log component name.
	 * 
	 * @param message the message to log
	 */
	public static void log(String message) {
	    // Without a logger, the message goes to standard output.
	    if (logger != null) {
	    	logger.log(LOG_COMPONENT_NAME, message);
	    } else {
	    	System.out.println(message);
	    }
	}

	/**
	 * Logs the given {@link Throwable} with the ANDROID_BUILDCHAIN log component name.
	 * 
	 * @param throwable the {@link Throwable} to log
	 */
	public static void log(Throwable throwable) {
	    // Without a logger, the stack trace goes to standard error.
	    if (logger != null) {
	    	logger.log(LOG_COMPONENT_NAME, throwable);
	    } else {
	    	throwable.printStackTrace();
	    }
	}

}
