/*
 * Command-line tool that pushes Android packages to a workbench and waits for each one to be
 * built. main parses and checks the options, validating any signing keystore locally before any
 * network call. It then logs in and uploads each APK through a lazily created BuildChainClient.
 * For each upload it polls the build progress, printing dots, and can download three result files.
 * It can then ask the workbench to close, logs out, and exits with status 1 if parsing, login or
 * any package failed. The connection and build-chain client are kept per instance and reused
 * across packages.
 */
package com.ibm.rational.test.lt.services.client.moeb.cli;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.Property;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.buildchain.BuildChainClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.http.ParseException;

/**
 * Utility class used to push Android packages to the Workbench.
 */
public final class BuildChainCliTool {

	/** The resource bundle for this class */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle(BuildChainCliTool.class
			.getPackage().getName() + ".Messages");

	/** The client for workbench interactions */
	private MoebServiceConnection rmotClient = null;

	/** The client for build chain interactions */
	private BuildChainClient buildChainClient;

	/**
	 * Create a new object that can perform operations on the retrieved workbench.
	 * 
	 * @param workbenchUrl
	 *            the complete URL of the workbench (e.g. <code>http://something:8084/</code>).
	 */
	public BuildChainCliTool(final String workbenchUrl) {
		// Only builds the connection object; no request is made until login is called.
		rmotClient = new MoebServiceConnection(workbenchUrl);
	}

	/**
	 * Login onto the Workbench.
	 * 
	 * @return <code>true</code> if the current user is login.
	 */
	public boolean login() {
		try {
			// Logs in with null credentials, then trusts isLoggedIn rather than assuming the call
			// succeeded.
			rmotClient.login(null, null);
			return rmotClient.isLoggedIn();
		} catch (final MoebServiceConnection.MoebServerException e) {
			// A server error is printed and reported as false; main then prints the host and port
			// it could not reach.
			System.err.println(e.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * Log-out.
	 * 
	 * @return <code>true</code> if logged-out.
	 */
	public boolean logout() {
		try {
			rmotClient.logout();
			// Success means the connection no longer reports a logged-in state after the logout
			// call.
			return !rmotClient.isLoggedIn();
		} catch (final MoebServiceConnection.MoebServerException e) {
			System.err.println(e.getLocalizedMessage());
			return false;
		} catch (final MoebServiceConnection.MoebNotLoggedInException e) {
			System.err.println(e.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * @return the host name of the connected workbench, or <code>null</code> if not known.
	 */
	public String getWorkbenchHost() {
		// Returns null both when no base URL is known and when it cannot be parsed as a URL.
		if (rmotClient.getServerUrlBase() != null) {
			try {
				final URL url = new URL(rmotClient.getServerUrlBase());
				return url.getHost();
			} catch (final MalformedURLException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * @return the port of the connected workbench, or <code>null</code> if not known.
	 */
	public Integer getWorkbenchPort() {
		if (rmotClient.getServerUrlBase() != null) {
			try {
				final URL url = new URL(rmotClient.getServerUrlBase());
				if (url.getPort() == -1) {
					return url.getDefaultPort();
				}
				return url.getPort();
			} catch (final MalformedURLException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Create or get the build chain client.
	 * 
	 * @return the existing client or a new client. Never <code>null</code>.
	 */
	private BuildChainClient createBuildChainClient() {
		// Created once and reused for every package and for the close request, so main can close
		// the workbench even if no upload happened.
		if (buildChainClient == null) {
			buildChainClient = new BuildChainClient(rmotClient);
		}
		return buildChainClient;
	}

	/**
	 * Save the file to the right name.
	 * 
	 * @param applicationFile
	 *            the downloaded file to rename.
	 */
	private void saveFile(final FileDownload applicationFile) {
		// Renames the downloaded file, in its own directory, to the name carried by the
		// FileDownload; an existing file with that name is deleted first so the new one takes its
		// place.
		if (applicationFile.file != null && applicationFile.file.exists()) {
			final File dest = new File(applicationFile.file.getParent(), applicationFile.name);
			if (dest.exists()) {
				dest.delete();
			}
			applicationFile.file.renameTo(dest);
		} else {
			// With no file on disk, the download object itself is printed instead.
			System.out.println(applicationFile);
		}
	}

	/**
	 * Upload an Android package to Workbench. If the download location is specified, this methods
	 * will also download the recording, playback and test package files for this application.
	 * 
	 * @param apk
	 *            the APK to upload.
	 * @param description
	 *            the application description, using the default value if not specified.
	 * @param workspaceFolder
	 *            the workspace location where the application will be uploaded, using the default
	 *            value if not specified.
	 * @param forceRebuild
	 *            <code>true</code> to force the application to be rebuilt even if it has already
	 *            been imported.
	 * @param downloadLocationFile
	 *            the location where the imported files will be downloaded or <code>null</code> to
	 *            skip the download of the files.
	 * @param keystoreFile
	 *            the keystore file used to sign the package or <code>null</code> to prevent signing
	 *            the package.
	 * @param keystorePassword
	 *            the password of the keystore file, may be
	 *            <code>null</code> if <code>keystoreFile</code> is <code>null</code>.
	 * @param alias
	 *            the alias used to sign the package, may be <code>null</code> if
	 *            <code>keystoreFile</code> is <code>null</code>.
	 * @param aliasPassword
	 *            the password of the alias, may be <code>null</code> if <code>keystoreFile</code>
	 *            is <code>null</code>.
	 * @param keepData
	 *            <code>true</code> to keep the application data.
	 * @return <code>true</code> if the application was successfully imported and the files
	 *         downloaded (if <code>downloadLocationFile</code> was not <code>null</code>),
	 *         <code>false</code> otherwise.
	 */
	public boolean uploadAndroidPackage(final File apk, String description,
			final String workspaceFolder, final boolean forceRebuild,
			final File downloadLocationFile, final File keystoreFile, final String keystorePassword,
			final String alias, final String aliasPassword, final boolean keepData) {
		// Set the default description
		if (description == null) {
			// With no description given, a localized text containing the APK's absolute path is
			// used.
			description = MessageFormat.format(resourceBundle.getString("DefaultDescription"),
					apk.getAbsolutePath());
		}

		final FileUpload fileToUpload = new FileUpload();
		fileToUpload.file = apk;
		fileToUpload.mimeType = "application/vnd.android.package-archive";

		try {
			// Sets the buildChainClient field, which the rest of this method uses directly.
			createBuildChainClient();
			FileUpload keystoreFileToUpload = null;
			// The keystore is sent as a second upload only when signing was requested; otherwise
			// null is passed and the signing strings are null too.
			if (keystoreFile != null) {
				keystoreFileToUpload = new FileUpload();
				keystoreFileToUpload.file = keystoreFile;
				keystoreFileToUpload.mimeType = "application/octet-stream";
			}
			final ApplicationUploadResult result = buildChainClient.uploadFile(fileToUpload,
					description, workspaceFolder, forceRebuild, keystoreFileToUpload,
					keystorePassword, alias, aliasPassword, keepData);
			// A uid is only known when the server returned ApplicationDetails; without it the
			// download step below is skipped.
			String uid = null;
			if (result.applicationAbstract instanceof ApplicationDetails) {
				uid = result.applicationAbstract.uid;
			}
			// A server error message is printed but does not by itself make the method fail; the
			// status checks below decide that.
			if (result.errorMessage != null) {
				System.out.println(result.errorMessage);
			}

			// We don't wait if an error already occurs
			if (result.applicationAbstract instanceof ApplicationDetails
					&& ApplicationAbstract.Status.Processing.equals(result.applicationAbstract.status)) {
				// Polling runs only while the upload came back Processing; an Error or other
				// status skips straight to the checks below.
				int lastKnownProgress = 0;
				BuildProgress buildProgress = null;
				final Map<String, Object> properties = new Hashtable<String, Object>();
				System.out.print(MessageFormat.format(resourceBundle.getString("Importing"), apk)
						+ "\t");
				int dots = 0;
				do {
					// Sends the last progress seen back to the server on each poll, starting at 0.
					buildProgress = buildChainClient.getBuildProgress(uid, lastKnownProgress);
					// Display dots as progress
					while (dots < buildProgress.progress / 10) {
						System.out.print(".");
						++dots;
					}
					lastKnownProgress = buildProgress.progress;
					if (buildProgress.properties != null) {
						for (final Property property : buildProgress.properties) {
							if (!properties.containsKey(property.key)) {
								properties.put(property.key, property.value);
							}

						}
					}
				} while (lastKnownProgress < 100
						&& buildProgress.status.equals(ApplicationAbstract.Status.Processing));
				System.out.println();
				if (ApplicationAbstract.Status.Available.equals(buildProgress.status)) {
					// Uses the nlname property of the final progress report as the display name,
					// falling back to the APK file name.
					final Property nlnameProperty = MoebAbstractClient.getProperty(
							buildProgress.properties, "nlname");
					System.out.println(MessageFormat.format(
							resourceBundle.getString("SuccessMessage"),
							nlnameProperty != null ? nlnameProperty.value : apk.getName(),
							rmotClient.getServerUrlBase()));
				} else {
					System.out.println(MessageFormat.format(
							resourceBundle.getString("BadStatus"), buildProgress.status,
							buildProgress.message));
					// Any final status other than Available counts as a failure for this package,
					// and nothing is downloaded.
					return false;
				}
			}

			// Covers an upload that failed at once with Error status, which never entered the
			// polling loop.
			if ((result.applicationAbstract instanceof ApplicationDetails && ApplicationAbstract.Status.Error
					.equals(result.applicationAbstract.status))) {
				return false;
			}

			// Downloads only when an output folder was usable and a uid is known.
			if (downloadLocationFile != null && uid != null) {
				System.out.println(MessageFormat.format(
						resourceBundle.getString("DownloadingTo"),
						downloadLocationFile.getAbsolutePath()));
				// The folder is set before the recording, playback and test package files are
				// fetched and renamed one after another.
				buildChainClient.setPendingFolder(downloadLocationFile);
				saveFile(buildChainClient.getApplicationFile(uid, ApplicationFileKind.RecordingReady));
				saveFile(buildChainClient.getApplicationFile(uid, ApplicationFileKind.PlaybackReady));
				saveFile(buildChainClient.getApplicationFile(uid, ApplicationFileKind.TestPackage));
				System.out.println(resourceBundle.getString("Done"));
			}

			// Also returns true when nothing was polled or downloaded, as long as no error status
			// was seen.
			return true;
		} catch (final ParseException e) {
			System.err.println(e.getLocalizedMessage());
		} catch (final IOException e) {
			System.err.println(e.getLocalizedMessage());
		} catch (final MoebServiceConnection.MoebServerException e) {
			// An address-not-found reason gets a localized workbench message; otherwise the
			// cause's message is preferred over the wrapper's.
			if (MoebServiceConnection.ExceptionReason.BAD_ANSWER_ADDRESS_NOT_FOUND.equals(e.getReason())) {
				System.err.println(resourceBundle.getString("WorkbenchBadStatus"));
			} else if (e.getCause() != null) {
				System.err.println(e.getCause().getLocalizedMessage());
			} else {
				System.err.println(e.getLocalizedMessage());
			}
		} catch (final MoebServiceConnection.MoebNotLoggedInException e) {
			System.err.println(e.getLocalizedMessage());
		} catch (final JSONUtils.JSONException e) {
			System.err.println(e.getLocalizedMessage());
		}
		// Every caught exception falls through to this single failure result.
		return false;
	}

	/**
	 * Print the version of this tool.
	 */
	private static void printVersion() {
		System.out.println(resourceBundle.getString("Banner"));
		// The specification version comes from the package manifest; when it is absent, only the
		// banner is printed.
		final String specificationVersion = BuildChainCliTool.class.getPackage()
				.getSpecificationVersion();
		if (specificationVersion != null) {
			System.out.println(MessageFormat.format(resourceBundle.getString("Version"),
					specificationVersion));
		}
	}

	/**
	 * Parse the command line.
	 * 
	 * @param args
	 *            the command line arguments.
	 * @return a parsed command or <code>null</code> if errors were detected.
	 */
	@SuppressWarnings("static-access")
	private static CommandLine parseCommandLine(final String[] args) {
		// OptionBuilder keeps its settings in static state until create, so each option's calls
		// must finish with create before the next option starts.
		final CommandLineParser parser = new BasicParser();

		final Options options = new Options();

		OptionBuilder.withDescription(resourceBundle.getString("VersionOptionExplanation"));
		final Option versionOption = OptionBuilder.create("v");
		options.addOption(versionOption);

		// The explanation for -c is formatted with a fixed class name.
		OptionBuilder.withDescription(MessageFormat
				.format(resourceBundle.getString("CloseWorkbenchOptionExplanation"),
						"com.ibm.rational.test.lt.services.server.moeb.CLI"));
		final Option closeWorkbenchOption = OptionBuilder.create("c");
		options.addOption(closeWorkbenchOption);

		OptionBuilder.withArgName(resourceBundle.getString("workbench-url"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("WorkbenchUrlExplanation"));
		final Option workbenchUrlOption = OptionBuilder.create("w");
		options.addOption(workbenchUrlOption);

		OptionBuilder.withArgName(resourceBundle.getString("workspace-folder"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("WorkspaceOptionExplanation"));
		final Option workspaceFolderOption = OptionBuilder.create("m");
		options.addOption(workspaceFolderOption);

		OptionBuilder.withDescription(resourceBundle.getString("ForceRebuildOptionExplanation"));
		final Option forceRebuildOption = OptionBuilder.create("f");
		options.addOption(forceRebuildOption);

		OptionBuilder.withArgName(resourceBundle.getString("output-folder"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("OutputOptionExplanation"));
		final Option downloadLocationOption = OptionBuilder.create("o");
		options.addOption(downloadLocationOption);

		OptionBuilder.withArgName(resourceBundle.getString("description"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("ApplicationDescriptionExplanation"));
		final Option descriptionOption = OptionBuilder.create("d");
		options.addOption(descriptionOption);

		OptionBuilder.withArgName(resourceBundle.getString("keystore-path"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("SigningKeystoreExplanation"));
		// The signing options use long single-dash names rather than one letter.
		final Option keystoreOption = OptionBuilder.create("keystore");
		options.addOption(keystoreOption);

		OptionBuilder.withArgName(resourceBundle.getString("keystore-password"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("SigningKeystorePasswordExplanation"));
		final Option keystorePasswordOption = OptionBuilder.create("keystorepassword");
		options.addOption(keystorePasswordOption);

		OptionBuilder.withArgName(resourceBundle.getString("alias"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("SigningAliasExplanation"));
		final Option aliasOption = OptionBuilder.create("alias");
		options.addOption(aliasOption);

		OptionBuilder.withArgName(resourceBundle.getString("alias-password"));
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(resourceBundle.getString("SigningAliasPasswordExplanation"));
		final Option aliasPasswordOption = OptionBuilder.create("aliaspassword");
		options.addOption(aliasPasswordOption);

		OptionBuilder.withDescription(resourceBundle.getString("KeepDataExplanation"));
		final Option keepDataOption = OptionBuilder.create("keepdata");
		options.addOption(keepDataOption);

		try {
			// Arguments left over after the options are the APK paths to upload.
			final CommandLine commandLine = parser.parse(options, args);

			final String[] androidPackages = commandLine.getArgs();
			// At least one package and the -w option are required; both are reported through the
			// same catch as parser errors.
			if (androidPackages == null || androidPackages.length == 0) {
				throw new org.apache.commons.cli.ParseException(
						resourceBundle.getString("MissingAndroidPackageError"));
			}

			final String workbenchUrl = commandLine.getOptionValue("w");
			if (workbenchUrl == null) {
				throw new org.apache.commons.cli.ParseException(
						resourceBundle.getString("MissingWorkbenchUrlError"));
			}

			// Signing options are checked here, so a bad keystore stops the tool before any login.
			checkSigningOptions(commandLine);

			return commandLine;
		} catch (final org.apache.commons.cli.ParseException e) {
			// On any error the banner, the message and the usage are printed, and null tells main
			// to exit with status 1.
			printVersion();
			System.err.println(e.getLocalizedMessage());
			printUsage(options);
			return null;
		}
	}

	/**
	 * Print the usage.
	 * 
	 * @param options
	 *            available options.
	 */
	private static void printUsage(final Options options) {
		final HelpFormatter formatter = new HelpFormatter();
		// A backslash file separator (Windows) limits help lines to 79 columns; elsewhere lines
		// are not wrapped.
		formatter.setWidth(File.separatorChar == '\\' ? 79 : Integer.MAX_VALUE);
		formatter.setOptionComparator(new Comparator<Option>() {
			@Override
			public int compare(final Option o1, final Option o2) {
				// Orders required options first, then shorter names, then alphabetically; since
				// none is required here, the list runs c, d, f, m, o, v, w, alias, keepdata,
				// keystore, aliaspassword, keystorepassword.
				if (o1.isRequired() && !o2.isRequired()) {
					return -1;
				}
				if (!o1.isRequired() && o2.isRequired()) {
					return 1;
				}
				final int lengthDiff = o1.getOpt().length() - o2.getOpt().length();
				return lengthDiff == 0 ? o1.getOpt().compareTo(o2.getOpt()) : lengthDiff;
			}
		});
		System.out.println(resourceBundle.getString("UsageIntroduction"));
		// An empty syntax prefix lets the usage line follow the introduction with no label.
		formatter.setSyntaxPrefix("");
		formatter.printHelp(
				"java -jar AddAndroidApp.jar [" + resourceBundle.getString("options") + "] -w <"
						+ resourceBundle.getString("workbench-url") + "> "
						+ resourceBundle.getString("android-package") + "...", options);
	}

	/**
	 * Verify if signing options are valid.
	 * 
	 * @param commandLine
	 *            the command line.
	 * @throws org.apache.commons.cli.ParseException
	 *             if the signing options are not valid.
	 */
	private static void checkSigningOptions(final CommandLine commandLine)
			throws org.apache.commons.cli.ParseException {
		// The signing options are all-or-none: giving only -keystore and -alias sets the first
		// flag but not the second, which is an error.
		final boolean needsAllSigningOptions = commandLine.hasOption("keystore")
				|| commandLine.hasOption("keystorepassword") || commandLine.hasOption("alias")
				|| commandLine.hasOption("aliaspassword");
		final boolean hasAllSigningOptions = commandLine.hasOption("keystore")
				&& commandLine.hasOption("keystorepassword") && commandLine.hasOption("alias")
				&& commandLine.hasOption("aliaspassword");
		if (needsAllSigningOptions && !hasAllSigningOptions) {
			throw new org.apache.commons.cli.ParseException(
					resourceBundle.getString("MissingSigningOptionError"));
		}

		// Past the check above, -keystore implies the other three options are present, and since
		// each takes an argument their values are not null.
		if (commandLine.hasOption("keystore")) {
			final File keystoreFile = new File(commandLine.getOptionValue("keystore"));
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(keystoreFile);
				final KeyStore keyStore = KeyStore.getInstance("jks");
				// Loads the file as a JKS keystore; a wrong keystore password usually surfaces as
				// an IOException from load and is reported as JKSError.
				keyStore.load(fis, commandLine.getOptionValue("keystorepassword").toCharArray());
				final String alias = commandLine.getOptionValue("alias");
				// An unknown alias is reported with the aliases the keystore does contain, one per
				// line with a leading tab, or a note that it has none.
				if (!keyStore.containsAlias(alias)) {
					String additionalAliasInfo;
					final Enumeration<String> aliases = keyStore.aliases();
					if (aliases.hasMoreElements()) {
						final StringBuilder sb = new StringBuilder(
								resourceBundle.getString("AvailableSigningAlias"));
						while (aliases.hasMoreElements()) {
							sb.append(System.getProperty("line.separator"));
							sb.append('\t');
							sb.append(aliases.nextElement());
						}
						additionalAliasInfo = sb.toString();
					} else {
						additionalAliasInfo = resourceBundle.getString("NoAliasFound");
					}
					throw new org.apache.commons.cli.ParseException(
							MessageFormat.format(resourceBundle.getString("UnknownAlias"), alias,
									keystoreFile.getAbsolutePath())
									+ System.getProperty("line.separator") + additionalAliasInfo);
				}
				// Recovering the key checks the alias password; a wrong one raises
				// UnrecoverableKeyException, which becomes AliasError.
				final Key key = keyStore.getKey(alias, commandLine.getOptionValue("aliaspassword")
						.toCharArray());
				if (key == null) {
					throw new org.apache.commons.cli.ParseException(MessageFormat.format(
							resourceBundle.getString("AliasError"),
							"The returned key for this alias is null"));
				}
			} catch (final KeyStoreException e) {
				throw new org.apache.commons.cli.ParseException(
						resourceBundle.getString("NoJKSProvider"));
			} catch (final FileNotFoundException e) {
				throw new org.apache.commons.cli.ParseException(MessageFormat.format(
						resourceBundle.getString("NonExistingKeystore"),
						keystoreFile.getAbsolutePath()));
			} catch (final NoSuchAlgorithmException e) {
				throw new org.apache.commons.cli.ParseException(MessageFormat.format(
						resourceBundle.getString("JKSError"), e.getLocalizedMessage()));
			} catch (final CertificateException e) {
				throw new org.apache.commons.cli.ParseException(MessageFormat.format(
						resourceBundle.getString("JKSError"), e.getLocalizedMessage()));
			} catch (final IOException e) {
				throw new org.apache.commons.cli.ParseException(MessageFormat.format(
						resourceBundle.getString("JKSError"), e.getLocalizedMessage()));
			} catch (final UnrecoverableKeyException e) {
				throw new org.apache.commons.cli.ParseException(MessageFormat.format(
						resourceBundle.getString("AliasError"), e.getLocalizedMessage()));
			} finally {
				// The keystore stream is closed on every path, and a failure to close is ignored
				// so it cannot hide the real error.
				if (fis != null) {
					try {
						fis.close();
					} catch (final IOException e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Push a file to Workbench.
	 * 
	 * @param args
	 *            command line arguments.
	 */
	public static void main(final String[] args) {
		final CommandLine commandLine = parseCommandLine(args);
		// A null command line means parsing already printed an error, so control drops to exit(1).
		if (commandLine != null) {
			if (commandLine.hasOption("v")) {
				// -v prints the version but does not stop the upload.
				printVersion();
			}
			// -w cannot be null here, because parseCommandLine rejects a command line without it.
			final BuildChainCliTool cliTool = new BuildChainCliTool(commandLine.getOptionValue("w"));
			if (cliTool.login()) {
				final String downloadLocation = commandLine.getOptionValue("o");
				File downloadLocationFile = downloadLocation != null ? new File(downloadLocation)
						: null;
				if (downloadLocationFile != null) {
					// An existing path that is not a directory disables downloads with a warning,
					// but uploads still go ahead; a missing path is created.
					if (downloadLocationFile.exists()) {
						if (!downloadLocationFile.isDirectory()) {
							System.err.println(MessageFormat.format(resourceBundle
									.getString("DownloadLocationNotAdirectory"),
									downloadLocationFile.getAbsolutePath(), downloadLocation));
							downloadLocationFile = null;
						}
					} else {
						downloadLocationFile.mkdirs();
					}
				}

				final String workspaceFolder = commandLine.getOptionValue("m");
				final boolean forceRebuild = commandLine.hasOption("f");
				final String description = commandLine.getOptionValue("d");
				File keystoreFile = null;
				String keystorePassword = null;
				String alias = null;
				String aliasPassword = null;
				final boolean keepData = commandLine.hasOption("keepdata");
				// Signing values are read only when -keystore is given; the earlier check
				// guarantees that the other three are present with it.
				if (commandLine.hasOption("keystore")) {
					keystoreFile = new File(commandLine.getOptionValue("keystore"));
					keystorePassword = commandLine.getOptionValue("keystorepassword");
					alias = commandLine.getOptionValue("alias");
					aliasPassword = commandLine.getOptionValue("aliaspassword");
				}
				// Every package is tried even after a failure; a missing or non-regular file also
				// counts as an error.
				boolean hasErrors = false;
				for (final String androidPackage : commandLine.getArgs()) {
					final File apk = new File(androidPackage);
					if (apk.exists() && apk.isFile()) {
						hasErrors |= !cliTool.uploadAndroidPackage(apk, description,
								workspaceFolder, forceRebuild, downloadLocationFile, keystoreFile,
								keystorePassword, alias, aliasPassword, keepData);
					} else {
						hasErrors = true;
						System.err.println(MessageFormat.format(
								resourceBundle.getString("NonExistingFile"), apk.getAbsolutePath()));
					}
				}
				// With -c, the close request is sent after all uploads and before logout, and any
				// Throwable is caught so logout still runs.
				if (commandLine.hasOption("c")) {
					try {
						cliTool.createBuildChainClient().closeWorkbench();
                    } catch (final MoebServiceConnection.MoebServerException e) {
                        // For a server exception, the underlying cause's message is shown when
                        // there is one.
                        System.err.println(MessageFormat.format(resourceBundle
                                .getString("CloseWorkbenchError"),
                                e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
				    } catch (final Throwable t) {
                        System.err
                                .println(MessageFormat.format(
                                        resourceBundle.getString("CloseWorkbenchError"),
                                        t.getMessage()));
                    }
				}
				cliTool.logout();
				// Full success returns without calling System.exit; every failure path falls
				// through to exit status 1.
				if (!hasErrors) {
					return;
				}
			} else {
				// The host and port come from the configured URL; an unknown port prints as the
				// text "null".
				System.err.println(MessageFormat.format(
						resourceBundle.getString("WorkbenchUrlError"), cliTool.getWorkbenchHost(),
						String.valueOf(cliTool.getWorkbenchPort())));
			}
		}
		System.exit(1);
	}
}
