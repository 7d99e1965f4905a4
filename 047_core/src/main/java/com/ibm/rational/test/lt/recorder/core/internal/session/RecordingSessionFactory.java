/*
 * Builds live recording sessions from a configuration, reloads persisted sessions from workspace
 * files, and rewrites a persisted session with a new encryption key. Creating a session runs a
 * fixed pipeline: resolve type aliases, validate the types, pull out the encryption settings, keep
 * an undecorated copy, let registered decorators change the configuration, then build recorders
 * and clients and attach listeners. Loading reads the file's metadata and checks its packet types
 * against the packet registry. Conversion writes every packet to a prefixed sibling file, swaps it
 * in for the original when the writer closes, and refreshes the session's persistence info.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.etools.common.logging.CommonLoggingPlugin;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.encrypt.NoEncryption;
import com.ibm.rational.test.lt.recorder.core.encrypt.Obfuscation;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.SessionUpgradeManager;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.io.EncryptedRecsessionException;
import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionMetadata;
import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionWriterObserver;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionReader;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionWriter;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.RequiredPacketType;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.RecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.core.util.FutureVersionException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class RecordingSessionFactory
{
	/**
	 * Prefix for the files a conversion writes next to the original; replaceFiles strips it to
	 * find each file it replaces, so every produced file name is expected to start with it.
	 */
	private static final String UPGRADE_FILE_PREFIX = ".#upgrade#";

	/**
	 * Prints session state changes and user messages to standard output; createRecordingSession
	 * attaches it only when the "recordingSession" debug option is on.
	 */
	private static class RecordingSessionDebugListener implements IRecordingSessionListener
	{
		private void out(String msg)
		{
			System.out.println("[RecordingSession] "+msg);
		}

		@Override
		public void recorderAdded(IRecordingSession notifier, IRecorder recorder)
		{
		}

		@Override
		public void clientAdded(IRecordingSession notifier, IClient client)
		{
		}

		@Override
		public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState)
		{
			out(oldState+"->"+newState);
		}

		@Override
		public void messageReceived(Object notifier, Message message)
		{
			if (message instanceof UserMessage) {
				out("[UserMessage] "+message);
			}
		}
	}

	/**
	 * Prints each recorder state change and user message, prefixed with the recorder type;
	 * attached by createRecorder only in debug mode.
	 */
	private static class RecorderDebugListener implements IRecorderListener
	{
		private void out(String msg)
		{
			System.out.println("[Recorder] "+msg);
		}

		@Override
		public void packetCaptured(IRecorder notifier, IRecorderPacket packet)
		{
		}

		@Override
		public void stateChanged(Object notifier, RecorderState oldState, RecorderState newState)
		{
			out(((IRecorder)notifier).getType()+": "+oldState+"->"+newState);
		}

		@Override
		public void messageReceived(Object notifier, Message message)
		{
			if (message instanceof UserMessage) {
				out("[UserMessage] "+((Recorder)notifier).getType()+": "+message);
			}
		}
	}

	/**
	 * Prints client state changes and user messages with the client type; attached by createClient
	 * only in debug mode.
	 */
	private static class ClientDebugListener implements IClientListener
	{
		private void out(String msg)
		{
			System.out.println("[RecorderClient] "+msg);
		}

		@Override
		public void messageReceived(Object notifier, Message message)
		{
			if (message instanceof UserMessage) {
				out("[UserMessage] "+((Client)notifier).getType()+": "+message);
			}
		}

		@Override
		public void stateChanged(Object notifier, ClientState oldState, ClientState newState)
		{
			out(((IClient)notifier).getType()+": "+oldState+"->"+newState);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	private static final boolean debug = RecorderPlugin.isDebugEnabled("recordingSession");

	/**
	 * The order matters: aliases are resolved before validation so types are checked under their
	 * resolved ids; the passphrase is read and cleared before cloning, so the kept original
	 * configuration never holds it; decorators run after the clone, so the original stays
	 * undecorated. Any unknown or unavailable type, or a failing decorator, throws CoreException
	 * before a session exists.
	 */
	public static IRecordingSession createRecordingSession(RecordingSessionConfiguration config) throws CoreException
	{
		resolveComponentAliases(config);
		checkRecordingSessionConfig(config);
		IEncryptionKey encryptionKey = Utils.toEncryptionKey(extractEncryptionParameter(config));
		RecordingSessionConfiguration originalConfig = config.clone();
		decorateRecordingSessionConfiguration(config);

		RecordingSession session = new RecordingSession(config, originalConfig, encryptionKey);
		fillRecordingSessionComponents(session, config);

		if (debug) {
			session.addListener(new RecordingSessionDebugListener());
		}

		addStaticListeners(session);

		return session;
	}

	private static IEncryptionParameter extractEncryptionParameter(RecordingSessionConfiguration config)
	{
		String passphrase = config.getString("passphrase");
		if (passphrase != null) {
			config.setString("passphrase", null);
			return new PassphraseBasedEncryption(passphrase);
		}
		boolean obfuscate = config.getBoolean("obfuscate", false);
		if (obfuscate) {
			return new Obfuscation();
		}
		return new NoEncryption();
	}

	/**
	 * An encrypted file that this key cannot open comes back as an EncryptedRecordingSession, and
	 * a file from a newer format comes back as a FutureVersionRecordingSession; neither is an
	 * error. Other read failures become a CoreException. Missing metadata, or metadata with no
	 * TerminatedRecordingSession in it, is reported as an invalid session.
	 */
	public static IRecordingSession loadRecordingSession(IFile persistedSessionFile, IEncryptionKey encryptionKey) throws CoreException
	{
		try {
			IRecsessionMetadata metadata = RecsessionReader.readMetadata(persistedSessionFile.getLocation().toFile(), encryptionKey);
			if (metadata == null) {
				throw invalidSession();
			}

			TerminatedRecordingSession session = metadata.getMetadataInstance(TerminatedRecordingSession.class);
			if (session == null) {
				throw invalidSession();
			}

			session.setPersistenceInfo(persistedSessionFile, metadata.getPersistenceVersion(),metadata.getEncryptionKey());
			RequiredPacketType[] requiredPacketTypes = metadata.getRequiredPacketTypes();
			// With no packet-type list in the metadata, the statistics are updated first and the
			// list is then built from them, with each recorded type taken as version 1.
			if (requiredPacketTypes == null) {
				((RecordingSessionStatistics)session.getStatistics()).updateUpgradedPacketTypes();
				requiredPacketTypes = computeRequiredPacketTypesFromStats(session.getStatistics());
			}
			session.setPacketTypesDiagnosis(checkPackets(requiredPacketTypes));
			if (RecordingSessionStatistics.debugStats) {
				System.out.println(session.getStatistics());
			}

			return session;
		} catch (EncryptedRecsessionException e) {
			return new EncryptedRecordingSession(persistedSessionFile, e.getActualEncryption());
		} catch (FutureVersionException e) {
			return new FutureVersionRecordingSession(persistedSessionFile);
		} catch (IOException e) {
			throw RecorderPlugin.embedException(RecorderMessages.RECSESSION_RESTORE_PROBLEM, e);
		}
	}

	private static CoreException invalidSession()
	{
		return new CoreException(RecorderPlugin.getStatus("Invalid recording session", null));
	}

	/**
	 * Gives every packet type named in the statistics a required version of 1. checkPackets then
	 * flags any type whose registered persistence version is above 1 as upgradable.
	 */
	private static RequiredPacketType[] computeRequiredPacketTypesFromStats(IRecordingSessionStatistics statistics)
	{
		RequiredPacketType[] ret = new RequiredPacketType[statistics.packetsTypes().size()];
		int i = 0;
		for (String pt: statistics.packetsTypes()) {
			ret[i++] = new RequiredPacketType(pt, 1);
		}
		return ret;
	}

	/**
	 * Flags filled in by checkPackets; both can be true at the same time for one session.
	 */
	public static class PacketTypesCheckResult
	{
		public boolean hasUnknownPacketTypes = false;
		public boolean hasUpgradablePacketTypes = false;
	}

	/**
	 * Compares each required type with the packet registry. A type with no declaring bundle counts
	 * as unknown. Otherwise, with a registered version of 3, a required version 2 sets the
	 * upgradable flag, version 4 sets the unknown flag, and version 3 sets neither. An empty array
	 * leaves both flags false.
	 */
	private static PacketTypesCheckResult checkPackets(RequiredPacketType[] requiredPacketTypes)
	{
		PacketTypesCheckResult ret = new PacketTypesCheckResult();

		PacketExtensionRegistry registry = (PacketExtensionRegistry)RecorderCore.INSTANCE.getPacketExtensionRegistry();
		for (RequiredPacketType rpt: requiredPacketTypes) {
			if (registry.getDeclaringBundle(rpt.getType()) == null) {
				ret.hasUnknownPacketTypes = true;
			}
			else {
				int currentVersion = registry.getPacketPersistenceVersion(rpt.getType());
				if (rpt.getVersion() < currentVersion) {
					ret.hasUpgradablePacketTypes = true;
				} else if (rpt.getVersion() > currentVersion) {
					ret.hasUnknownPacketTypes = true;
				}
			}
		}

		return ret;
	}

	///////////////////////////////////////////////////////////////////////////

	static void fillRecordingSessionComponents(RecordingSession session, RecordingSessionConfiguration config) throws CoreException
	{
		// All recorders are built first, keyed by their configuration, so client bindings below
		// can be matched to recorder instances; a binding whose recorder configuration is not in
		// this map gets a null recorder.
		Map<RecorderConfiguration, Recorder> recorders = new HashMap<RecorderConfiguration, Recorder>();

		for (RecorderConfiguration rc: config.getRecorderConfigurations()) {
			Recorder recorder = createRecorder(session, rc);
			recorders.put(rc, recorder);
		}

		for (ClientConfiguration cc: config.getClientConfigurations()) {
			Collection<RecorderClientBindingConfiguration> connectedRecorders = config.getRecorderClientBindings(cc);
			List<RecorderAssociation> associations = new ArrayList<RecorderAssociation>();

			for (RecorderClientBindingConfiguration connection: connectedRecorders) {
				Recorder recorder = recorders.get(connection.getRecorderConfiguration());
				associations.add(new RecorderAssociation(recorder, connection));
			}

			// The client returned is not kept here; the code relies on the client constructor to
			// link it to the parent session.
			createClient(session, associations, cc);
		}
	}

	/**
	 * Creates the recorder for one configuration and, in debug mode, attaches the printing
	 * listener.
	 */
	static Recorder createRecorder(RecordingSession parent, RecorderConfiguration rc) throws CoreException
	{
		Recorder recorder = new Recorder(parent, rc);
		if (debug) {
			recorder.addListener(new RecorderDebugListener());
		}
		return recorder;
	}

	/**
	 * Creates a client bound to the given recorder associations and, in debug mode, attaches the
	 * printing listener.
	 */
	static Client createClient(RecordingSession parent, List<RecorderAssociation> associations, ClientConfiguration cc) throws CoreException
	{
		Client client = new Client(parent, associations, cc);
		if (debug) {
			client.addListener(new ClientDebugListener());
		}
		return client;
	}

	///////////////////////////////////////////////////////////////////////////

	public static String computeClientName(ClientConfiguration configuration, RecordingSessionConfiguration sessionConfiguration)
	{
		// An explicit "name" setting is returned as is, with no index suffix.
		String ret = configuration.getString("name");
		if (ret != null) {
			return ret;
		}

		String type = configuration.getType();
		// If the registry cannot supply a label, the error is logged and a fallback message
		// containing the raw type is used instead, so naming never fails.
		try {
			ret = RecorderCore.INSTANCE.getExtensionRegistry().getClientName(type);
		} catch (CoreException e) {
			RecorderLog.logError(e);
			ret = NLS.bind(RecorderMessages.RECSESSION_FACTORY_MSSING_CLIENT_LABEL, type);
		}

		List<ClientConfiguration> configs = sessionConfiguration.getClientConfigurations(type);
		// Only when several clients share a type is the zero-based position among them appended:
		// with three of a type, the third is labeled with " (2)", while a lone client keeps the
		// plain label.
		if (configs.size() > 1) {
			int idx = configs.indexOf(configuration);
			ret += " ("+idx+")";
		}

		return ret;
	}

	/**
	 * Same rules as computeClientName, applied to recorders: an explicit name is kept, otherwise
	 * the registry label, or a fallback on error, with " (index)" added when the type occurs more
	 * than once.
	 */
	public static String computeRecorderName(RecorderConfiguration configuration, RecordingSessionConfiguration sessionConfiguration)
	{
		String ret = configuration.getString("name");
		if (ret != null) {
			return ret;
		}

		String type = configuration.getType();
		try {
			ret = RecorderCore.INSTANCE.getExtensionRegistry().getRecorderName(type);
		} catch (CoreException e) {
			RecorderLog.logError(e);
			ret = NLS.bind(RecorderMessages.RECSESSION_FACTORY_MISSING_RECORDER_LABEL, type);
		}

		List<RecorderConfiguration> configs = sessionConfiguration.getRecorderConfigurations(type);
		if (configs.size() > 1) {
			int idx = configs.indexOf(configuration);
			ret += " ("+idx+")";
		}

		return ret;
	}


	/**
	 * Rewrites each recorder and client type in place with the id its alias resolves to, so every
	 * later step sees only resolved ids.
	 */
	private static void resolveComponentAliases(RecordingSessionConfiguration config)
	{
		RecorderPlugin plugin = RecorderPlugin.getInstance();
		RecorderExtensionRegistry registry = plugin.getExtensionRegistry();

		for (RecorderConfiguration rc: config.getRecorderConfigurations()) {
			rc.setType(registry.resolveRecorderAlias(rc.getType()));
		}
		for (ClientConfiguration cc: config.getClientConfigurations()) {
			cc.setType(registry.resolveClientAlias(cc.getType()));
		}

	}

	/**
	 * Each distinct type is checked once. It must be registered, and its type status from
	 * RecorderCore must be OK; the first failure is thrown as a CoreException carrying that
	 * status, so later types are not checked.
	 */
	private static void checkRecordingSessionConfig(RecordingSessionConfiguration config) throws CoreException
	{
		RecorderCore core = RecorderCore.INSTANCE;

		IRecorderExtensionRegistry registry = core.getExtensionRegistry();
		Set<String> recorderTypes = getRecorderTypes(config);
		for (String recorderId: recorderTypes) {
			if (!registry.isRecorderExist(recorderId)) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", NLS.bind(RecorderMessages.RECSESSION_FACTORY_UNKNOWN_RECORDER, recorderId));
				throw new CoreException(status);
			}
			IStatus status = core.getRecorderTypeStatus(recorderId);
			if (!status.isOK()) {
				throw new CoreException(status);
			}
		}

		Set<String> clientTypes = getClientTypes(config);
		for (String clientId: clientTypes) {
			if (!RecorderCore.INSTANCE.getExtensionRegistry().isClientExist(clientId)) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", NLS.bind(RecorderMessages.RECSESSION_FACTORY_UNKNOWN_CLIENT, clientId));
				throw new CoreException(status);
			}
			IStatus status = core.getClientTypeStatus(clientId);
			if (!status.isOK()) {
				throw new CoreException(status);
			}
		}
	}

	/**
	 * Collects the distinct recorder types; duplicates collapse, and the set is empty when there
	 * are no recorders.
	 */
	private static Set<String> getRecorderTypes(RecordingSessionConfiguration config)
	{
		HashSet<String> ret = new HashSet<String>();
		for (RecorderConfiguration rc: config.getRecorderConfigurations()) {
			ret.add(rc.getType());
		}
		return ret;
	}

	/**
	 * Collects the distinct client types in the same way.
	 */
	private static Set<String> getClientTypes(RecordingSessionConfiguration config)
	{
		HashSet<String> ret = new HashSet<String>();
		for (ClientConfiguration cc: config.getClientConfigurations()) {
			ret.add(cc.getType());
		}
		return ret;
	}

	/**
	 * Recorder decorators run first, then client decorators, then session decorators, which are
	 * chosen from the type sets as they stand after the per-component decorators have run. The
	 * first non-OK status stops the process; an exception thrown by a decorator is wrapped in an
	 * error status with its own message and thrown as a CoreException.
	 */
	private static void decorateRecordingSessionConfiguration(RecordingSessionConfiguration config) throws CoreException
	{
		RecorderExtensionRegistry registry = RecorderPlugin.getInstance().getExtensionRegistry();

		for (RecorderConfiguration rc: config.getRecorderConfigurations()) {
			List<IRecorderConfigurationDecorator> decorators = registry.createRecorderConfigurationDecorators(rc.getType());
			for (IRecorderConfigurationDecorator dec: decorators) {
				IStatus status;
				try {
					status = dec.decorate(rc);
				} catch (Throwable t) {
					status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", RecorderMessages.RECSESSION_FACTORY_REC_DECORATOR_INTERROR, t);
					throw new CoreException(status);
				}
				if (!status.isOK()) {
					throw new CoreException(status);
				}
			}
		}

		for (ClientConfiguration cc: config.getClientConfigurations()) {
			List<IClientConfigurationDecorator> decorators = registry.createClientConfigurationDecorators(cc.getType());
			for (IClientConfigurationDecorator dec: decorators) {
				IStatus status;
				try {
					status = dec.decorate(cc);
				} catch (Throwable t) {
					status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", RecorderMessages.RECSESSION_FACTORY_CLIENT_DECORATOR_INTERROR, t);
					throw new CoreException(status);
				}
				if (!status.isOK()) {
					throw new CoreException(status);
				}
			}
		}

		List<IRecordingSessionConfigurationDecorator> decorators = registry.createRecordingSessionConfigurationDecorators(getRecorderTypes(config), getClientTypes(config));
		for (IRecordingSessionConfigurationDecorator dec: decorators) {
			IStatus status;
			try {
				status = dec.decorate(config);
			} catch (Throwable t) {
				status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", RecorderMessages.RECSESSION_FACTORY_SESSION_DECORATOR_INTERROR, t);
				throw new CoreException(status);
			}
			if (!status.isOK()) {
				throw new CoreException(status);
			}
		}

		// Enable debug logging when not set explicitly and the plugin logs at that level
		String debugString = config.getString("logDebug");
		// An explicit "logDebug" value, true or false, is never overridden.
		if (debugString == null && CommonLoggingPlugin.isLoggable(RecorderPlugin.getInstance().getBundle(), 3)) {
			config.setBoolean("logDebug", true);
		}
	}

	/**
	 * Reads the session's recorders and clients lists, so it has to run after
	 * fillRecordingSessionComponents. Listeners come from the registry, per session and per
	 * component type.
	 */
	private static void addStaticListeners(RecordingSession session)
	{
		RecorderExtensionRegistry registry = RecorderPlugin.getInstance().getExtensionRegistry();

		List<IRecordingSessionListener> listeners = registry.createStaticRecordingSessionListeners();
		for (IRecordingSessionListener l: listeners) {
			session.addListener(l);
		}

		for (Recorder r: session.recorders) {
			List<IRecorderListener> recListeners = registry.createStaticRecorderListeners(r.getType());
			for (IRecorderListener l: recListeners) {
				r.addListener(l);
			}
		}

		for (Client c: session.clients) {
			List<IClientListener> clientListeners = registry.createStaticClientListeners(c.getType());
			for (IClientListener l: clientListeners) {
				c.addListener(l);
			}
		}
	}


	/**
	 * Runs the blocking conversion in a workspace job. Using the file's parent as the scheduling
	 * rule keeps it from running at the same time as other jobs that lock that folder.
	 */
	public static void convertSession(final IConvertableRecordingSession session, final IEncryptionKey newEncryptionKey)
	{
		final IFile persistenceFile = session.getPersistenceFile();

		WorkspaceJob job = new WorkspaceJob(NLS.bind(RecorderMessages.RECSESSION_CONVERT_JOB, persistenceFile.getFullPath().toPortableString())) {
			@Override
			public IStatus runInWorkspace(IProgressMonitor pm) throws CoreException
			{
				return convertSession(session, newEncryptionKey, pm);
			};
		};
		job.setRule(persistenceFile.getParent());
		job.schedule();
	}

	/**
	 * Returns a status instead of throwing. Cancellation and an upgrade already running for this
	 * session both give OK statuses with their own messages; I/O and other failures give error
	 * statuses. The success flag is set only after every packet has been written; the observer
	 * reads it when the writer closes to choose between swapping the new files in and deleting
	 * them.
	 */
	public static IStatus convertSession(final IConvertableRecordingSession session,
			final IEncryptionKey newEncryptionKey,
			IProgressMonitor pm)
	{
		final IFile persistenceFile = session.getPersistenceFile();

		File srcFile = persistenceFile.getLocation().toFile();
		String baseName = srcFile.getName();
		// The new file is written next to the source, for example ".#upgrade#name" beside "name",
		// so the rename that swaps it in stays in the same folder.
		final File upgradeFile = new File(srcFile.getParentFile(), UPGRADE_FILE_PREFIX+baseName);
		RecordingSessionStatistics stats = new RecordingSessionStatistics(session.getTimeReference());

		// One-element arrays let the anonymous observer read and set these values; annotationToc
		// has one slot per annotation, filled in the order the annotations are read.
		final boolean[] success = new boolean[1];
		final long[] annotationToc = new long[session.getAnnotationCount()];

		IRecsessionWriterObserver observer = new IRecsessionWriterObserver()
		{
			@Override
			public Object[] getMetadata()
			{
				// Builds the persistent metadata from the annotation handles gathered in the
				// conversion loop.
				return new Object[] { session.toPersistentSession(annotationToc) };
			}
			@Override
			public void closed(RecsessionWriter writer)
			{
				// A replacement that fails clears the flag, which leads to the produced files
				// being deleted and to the "cannot replace" status at the end of convertSession.
				if (success[0]) {
					success[0] = replaceFiles(writer.getProducedFiles());
				}
				if (!success[0]) {
					deleteFiles(writer.getProducedFiles());
				}
			}
			private boolean replaceFiles(File[] producedFiles)
			{
				File[] destFiles = new File[producedFiles.length];
				int destIndex = 0;

				boolean ok = true;
				// Stops at the first file that cannot be replaced. Files already renamed before it
				// are left as they are.
				for(File f: producedFiles) {
					if (!ok) {
						break;
					}
					File dest = new File(f.getParent(), f.getName().substring(UPGRADE_FILE_PREFIX.length()));
					if (!replaceFile(f, dest)) {
						ok = false;
					}
					destFiles[destIndex++] = dest;
				}

				// The workspace is refreshed only when every file was replaced; a failed refresh
				// does not change the result.
				if (ok) {
					try {
						Utils.refreshFiles(destFiles);
					} catch (CoreException e) {
						// a failed refresh is only logged
						RecorderLog.logError(e);
					}
				}

				return ok;
			}

			private void deleteFiles(File[] producedFiles)
			{
				for (File f: producedFiles) {
					f.delete();
				}
			}
		};

		SessionUpgradeManager upgradeManager = RecorderPlugin.getInstance().getSessionUpgradeManager();
		String jobName = NLS.bind(RecorderMessages.RECSESSION_ALREADY_UPGRADING,  persistenceFile.getFullPath().toPortableString());
		// A second conversion of the same session does nothing and reports OK, which avoids two
		// writers working on the same files.
		if (!upgradeManager.notifyStartUpgrading(session)) {
			return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.core", jobName);
		}

		// Progress is counted in packets, one unit each, to match the worked(1) calls in the loop.
		pm.beginTask(jobName, session.getStatistics().packetCount());
		try {
			RecsessionWriter writer = new RecsessionWriter(upgradeFile, observer, stats, newEncryptionKey);
			try {
				IPacketReferenceInputStream content = session.getContentAsReference();
				try {
					IRecorderPacketReference ref;
					int annotationIndex = 0;
					while((ref = content.readPacketReference()) != null) {
						if (pm.isCanceled()) {
							throw new OperationCanceledException();
						}

						IRecorderPacket packet = ref.getRecorderPacket();
						// Annotations are written as referenceable packets, and their new handles
						// are stored so the rewritten metadata can point to them; other packets
						// are written as they are.
						if (packet instanceof IRecorderAnnotationPacket) {
							IRecorderPacketReference newref = writer.writeReferenceablePacket(packet);
							annotationToc[annotationIndex++] = writer.toHandle(newref);
						}
						else {
							writer.writePacket(packet);
						}
						pm.worked(1);
					}
					// Set before close so the observer, which runs when the writer closes,
					// replaces the original files; if the loop throws or is canceled, the flag
					// stays false and the produced files are deleted.
					success[0] = true;
				} finally {
					content.close();
				}
			} finally {
				writer.close();
			}

			if (success[0]) {
				// srcFile now holds the rewritten content, because the observer swapped the files
				// in during writer.close, so its metadata gives the new version and packet types.
				IRecsessionMetadata metadata = RecsessionReader.readMetadata(srcFile, newEncryptionKey);
				session.setPersistenceInfo(persistenceFile, metadata.getPersistenceVersion(), newEncryptionKey);
				RequiredPacketType[] requiredPacketTypes = metadata.getRequiredPacketTypes();
				session.setPacketTypesDiagnosis(checkPackets(requiredPacketTypes));
			}
		} catch (OperationCanceledException e) {
			return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.core", NLS.bind(RecorderMessages.RECSESSION_FACTORY_STATUS_CANCELED, persistenceFile.getFullPath().toPortableString()));
		} catch (IOException e) {
			return RecorderPlugin.getStatus(RecorderMessages.RECSESSION_UPG_RES_ERROR, e);
		} catch (Throwable t) {
			return RecorderPlugin.getStatus(RecorderMessages.RECSESSION_UPG_INT_ERROR, t);
		} finally {
			// Always runs, on success, cancellation or error, so the session can be converted
			// again later.
			upgradeManager.notifyEndUpgrading(session);
			pm.done();
		}

		// Reached when the observer's file replacement failed, since the exceptions above have
		// already returned.
		if (!success[0]) {
			return RecorderPlugin.getStatus(NLS.bind(RecorderMessages.RECSESSION_UPG_CANT_REPLACE, persistenceFile.getFullPath().toPortableString()), null);
		}

		return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.core", NLS.bind(RecorderMessages.RECSESSION_UPG_SUCCESS, persistenceFile.getFullPath().toPortableString()));
	}

	/**
	 * The existing destination is renamed to ".#delete#" plus its name, the source is renamed onto
	 * the destination, and then the aside copy is deleted. If the source rename fails, the aside
	 * copy is renamed back. A destination that cannot be renamed, including one that does not
	 * exist, makes the replacement fail before the source is touched.
	 */
	private static boolean replaceFile(File source, File dest)
	{
		String destTempName = ".#delete#"+dest.getName();
		File destTemp = new File(dest.getParent(), destTempName);

		// move the existing file aside so it can be restored if the replacement fails
		if (!dest.renameTo(destTemp)) {
			return false;
		}
		if (!source.renameTo(dest)) {
			destTemp.renameTo(dest);
			return false;
		}
		destTemp.delete();
		return true;
	}

}
