/*
 * Gathers the recorder UI's shared helpers behind one singleton. They launch a recording session
 * and open its view and editor as the preferences say, and resolve images and labels for recording
 * objects through an extension registry. They also build the new-recording wizards and describe a
 * session. The first launched session registers one workbench listener; its preShutdown asks the
 * user before closing while sessions are active, then kills their clients and waits up to five
 * seconds for them to terminate. The listener and registry fields are created on first use and
 * kept for the life of the singleton.
 */
package com.ibm.rational.test.lt.recorder.ui;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditorInput;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingContentWizard;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingWizard;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingContentWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingSessionWizard;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Common Recorder UI functions
 */
public class RecorderUi {

	/**
	 * The single instance whose listener and registry fields the static methods reach through.
	 */
	public static RecorderUi INSTANCE = new RecorderUi();
	
	/**
	 * Null until the first launchSession; registerWorkbenchListener uses that null to add the
	 * listener only once.
	 */
	private IWorkbenchListener listener;
	/**
	 * Built on the first getExtensionRegistry call, then reused by every image and label lookup.
	 */
	private RecorderUIExtensionRegistry extensionRegistry;
	
	private RecorderUi() {
	}

	/**
	 * Adds at most one listener to the workbench, so launching many sessions still gives a single
	 * shutdown prompt.
	 */
	private void registerWorkbenchListener() {
		if(listener == null) {
			listener = new WorkbenchListener();
			PlatformUI.getWorkbench().addWorkbenchListener(listener);
		}
	}

	public RecorderUIExtensionRegistry getExtensionRegistry() {
		if(extensionRegistry == null) {
			extensionRegistry = new RecorderUIExtensionRegistry();
		}
		return extensionRegistry;
	}
	
	/**
	 * On creation failure this shows an error dialog and logs the status, then returns null
	 * without starting anything. A CoreException gets the cannot-start message; any other
	 * exception gets the internal-error message. The dialog has a null parent when window is null.
	 */
	public static IRecordingSession launchSession(RecordingSessionConfiguration rsc, IWorkbenchWindow window) {
		
		IRecordingSession session;
		try {
			session = RecorderCore.INSTANCE.createRecordingSession(rsc);
		}
		catch(CoreException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", e.getLocalizedMessage(), e); //$NON-NLS-1$
			ErrorDialog.openError(window != null ? window.getShell() : null, Messages.REC_UI_NEW_RECSESSION_TITLE, Messages.REC_UI_RECSESSION_CANNOT_START, s);
			StatusManager.getManager().handle(s, StatusManager.LOG);
			return null;
		}
		catch(Exception e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", e.getLocalizedMessage(), e); //$NON-NLS-1$
			ErrorDialog.openError(window != null ? window.getShell() : null, Messages.REC_UI_NEW_RECSESSION_TITLE, Messages.REC_UI_NEW_RECSESSION_INTERROR, s);
			StatusManager.getManager().handle(s, StatusManager.LOG);
			return null;
		}
		
		// Without a window no view or editor is opened, but the session is still started below.
		if(window != null) {
			
			// A failure to show the view is only logged; the launch goes on to the editor and the
			// start.
			if(RecorderUiPlugin.getDefault().getPreferenceStore().getBoolean("openRecView")) { //$NON-NLS-1$
				try {
					activateRecordingView(window);
				}
				catch(PartInitException e) {
					IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", e.getLocalizedMessage(), e); //$NON-NLS-1$
					StatusManager.getManager().handle(s, StatusManager.LOG);
				}
			}
			
			if(RecorderUiPlugin.getDefault().getPreferenceStore().getBoolean("openRecsession")) { //$NON-NLS-1$
				try {
					openEditorView(session, window);
				}
				catch(PartInitException e) {
					IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", e.getLocalizedMessage(), e); //$NON-NLS-1$
					StatusManager.getManager().handle(s, StatusManager.LOG);
				}
			}
		}
		
		// Registered before start so that a running session is already covered by the shutdown
		// prompt.
		INSTANCE.registerWorkbenchListener();
		session.start();
		return session;
	}
	
	
	private class WorkbenchListener implements IWorkbenchListener {

		@Override
		public void postShutdown(IWorkbench workbench) {
		}

		@Override
		public boolean preShutdown(IWorkbench workbench, boolean forced) {
			
			// A forced shutdown is allowed at once, with no prompt and no killing of sessions.
			if(forced) {
				return true;
			}
			
			List<IRecordingSession> activeSessions = RecorderCore.INSTANCE.getActiveSessions();
			
			if(activeSessions.isEmpty() == false) {
				
				Shell shell = null;
				IWorkbenchWindow activeWindow  = workbench.getActiveWorkbenchWindow();
				if(activeWindow != null) {
					shell = activeWindow.getShell();
				}
				
				// The shell stays null when there is no active window, so the question is then
				// shown without a parent.
				boolean ret = MessageDialog.openQuestion(shell, Messages.REC_UI_RPT_TITLE, Messages.REC_UI_CLOSE_WARNING); 

				// Returning false vetoes the shutdown; on true the clients are killed before the
				// workbench closes.
				if(ret) {
					killSessions(5000);
				}
				return ret;
			}
			return true;
		}
	}

	
	/**
	 * Waits on a latch sized to the number of active sessions, counted down as each one reaches
	 * TERMINATED. For example, with 3 sessions the latch starts at 3 and the wait ends when all
	 * three terminate or after timeOut ms, whichever comes first. With no sessions the latch
	 * starts at 0 and the wait returns at once.
	 */
	private static void killSessions(int timeOut) {
		List<IRecordingSession> activeSessions = RecorderCore.INSTANCE.getActiveSessions();
		final CountDownLatch remaingSessions = new CountDownLatch(activeSessions.size());

		for (IRecordingSession session : activeSessions) {
			// The listener is attached before killClients so a termination caused by that call
			// still counts down.
			session.addListener(new IRecordingSessionListener() {
				
				@Override
				public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
					// Other state changes are ignored; only reaching TERMINATED counts.
					if(newState == RecordingSessionState.TERMINATED) {
						remaingSessions.countDown();
					}
				}
				
				@Override
				public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
				}
				
				@Override
				public void messageReceived(Object notifier, Message message) {
				}
				
				@Override
				public void clientAdded(IRecordingSession notifier, IClient client) {
				}
			});
			session.killClients();
		}
		
		try {
			// The boolean result is not checked, so after the timeout the method returns even if
			// some sessions are still running.
			remaingSessions.await(timeOut, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// stop waiting for the sessions to terminate
		}
	}

	
	public static void activateRecordingView(IWorkbenchWindow window) throws PartInitException {
		window.getActivePage().showView("com.ibm.rational.test.lt.recorder.ui.views.RecorderControlView"); //$NON-NLS-1$
	}

	/**
	 * A session with a persistence file is opened on that file; otherwise the editor gets an input
	 * that wraps the session object itself.
	 */
	public static void openEditorView(IRecordingSession session, IWorkbenchWindow window) throws PartInitException {
		IFile file = session.getPersistenceFile();
		
		IEditorInput input;
		if(file != null) {
			input = new FileEditorInput(file);
		}
		else {
			input = new RecordingSessionEditorInput(session);
		}
		
		window.getActivePage().openEditor(input, "com.ibm.rational.test.lt.recorder.ui.editors.recsession"); //$NON-NLS-1$
	}

	
	/**
	 * Each matched type is looked up through the extension registry by its configuration or type
	 * string, except a session, which always gets the fixed recsession image. Any other object
	 * gives null.
	 */
	public static ImageDescriptor getImageDescriptor(Object object) {
		
		if(object instanceof IClient) {
			return INSTANCE.getExtensionRegistry().getClientImageDescriptor(((IClient)object).getClientConfiguration());
		}

		if(object instanceof IRecorder) {
			return INSTANCE.getExtensionRegistry().getRecorderImageDescriptor(((IRecorder)object).getRecorderConfiguration());
		}
		
		if(object instanceof IRecordingSession) { 
			return RecUiImages.GetImageDescriptor(POOL.OBJ16, "recsession.gif"); //$NON-NLS-1$
		}
		
		if(object instanceof IRecorderPacket) {
			return INSTANCE.getExtensionRegistry().getRecorderPacketImageDescriptor(((IRecorderPacket)object).getPacketType());
		}
		
		if(object instanceof RecorderAnnotation) {
			return INSTANCE.getExtensionRegistry().getAnnotationTypeImageDescriptor(((RecorderAnnotation)object).getType());
		}

		return null;
	}

	/**
	 * Follows the same type order as getImageDescriptor but returns Image objects from the
	 * registry or the image pool.
	 */
	public static Image getImage(Object object) {
		if(object instanceof IClient) {
			return INSTANCE.getExtensionRegistry().getClientIcon(((IClient)object).getClientConfiguration());
		}

		if(object instanceof IRecorder) {
			return INSTANCE.getExtensionRegistry().getRecorderIcon(((IRecorder)object).getRecorderConfiguration());
		}

		if(object instanceof IRecordingSession) {
			return RecUiImages.Get(POOL.OBJ16, "recsession.gif"); //$NON-NLS-1$
		}
		
		if(object instanceof IRecorderPacket) {
			return INSTANCE.getExtensionRegistry().getRecorderPacketIcon(((IRecorderPacket)object).getPacketType());
		}
		
		if(object instanceof RecorderAnnotation) {
			return INSTANCE.getExtensionRegistry().getAnnotationTypeIcon(((RecorderAnnotation)object).getType());
		}

		return null;
	}

	
	/**
	 * The branches are tried in order, so the first type an object matches decides its label;
	 * unmatched objects give null.
	 */
	public static String getLabel(Object object) {
		if(object instanceof IRecordingComponent) {
			return ((IRecordingComponent)object).getName();
		}
		
		// The label falls back in three steps: persistence file name, then the configFileName
		// setting, then the default label. For example, an unsaved session whose configuration has
		// configFileName "a.rec" is labelled "a.rec".
		if(object instanceof IRecordingSession) {
			IRecordingSession session = (IRecordingSession)object;
			IFile persistenceFile = session.getPersistenceFile();
			if(persistenceFile != null) {
				return persistenceFile.getName();
			}
			else {
				String configName = session.getConfiguration().getString("configFileName"); //$NON-NLS-1$
				if(configName != null) {
					return configName;
				}
			}
			return Messages.REC_UI_RECSESSION_DEFAULT_LABEL;
		}
		
		if(object instanceof IRecorderPacket) {
			IRecorderPacket packet = (IRecorderPacket)object;
			return getPacketTypeLabel(packet.getPacketType());
		}
		
		if(object instanceof RecorderAnnotation) {
			RecorderAnnotation annotation = (RecorderAnnotation)object;
			
			// An empty string is returned when no label provider is registered for the annotation
			// type, or when looking it up throws; the exception is logged.
			try {
				ILabelProvider lp = INSTANCE.getExtensionRegistry().getAnnotationLabelProvider(annotation.getType());
				if(lp == null) {
					return "";
				}
				return lp.getText(annotation);
			}
			catch(CoreException e) {
				RecorderUiPlugin.getDefault().logError(e);
				return "";
			}
		}
		
		return null;
	}

	/**
	 * @return the provider of a client type's images, null when the client type has none
	 */
	public static IRecordingComponentImageProvider getClientImageProvider(String clientType) {
		return INSTANCE.getExtensionRegistry().getClientImageProvider(clientType);
	}

	/**
	 * @return the image of a client type that has none of its own
	 */
	public static Image getDefaultClientIcon() {
		return RecUiImages.Get(POOL.OBJ16, RecUiImages.O_CLIENT);
	}

	/**
	 * When the registry throws, the error is logged and the unknown-client message is returned,
	 * bound with the raw type id.
	 */
	public static String getClientTypeLabel(String clientType) {
		try {
			return RecorderCore.INSTANCE.getExtensionRegistry().getClientName(clientType);
		}
		catch(CoreException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return NLS.bind(Messages.REC_UI_UNKNOWN_CLIENT, clientType);
		}
	}

	/**
	 * Same fallback as for clients: logs the error and returns the unknown-recorder message bound
	 * with the type id.
	 */
	public static String getRecorderTypeLabel(String recorderType) {
		try {
			return RecorderCore.INSTANCE.getExtensionRegistry().getRecorderName(recorderType);
		}
		catch(CoreException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return NLS.bind(Messages.REC_UI_UNKNOWN_RECORDER, recorderType);
		}
	}
	
	
	public static String getPacketTypeLabel(String packetType) {
		return RecorderCore.INSTANCE.getPacketExtensionRegistry().getPacketTypeName(packetType);
	}

	public static String getAnnotationTypeLabel(String annotationType) {
		return RecorderCore.INSTANCE.getPacketExtensionRegistry().getAnnotationTypeName(annotationType);
	}


	public static INewRecordingSessionWizard createNewRecordingSessionWizard() {
		return new NewRecordingWizard();
	}

	/**
	 * Creates the wizard that other recording wizards embed to make the content (client and
	 * recorders) of their recording session.
	 */
	public static INewRecordingContentWizard createNewRecordingContentWizard() throws CoreException {
		return new NewRecordingContentWizard();
	}

	

	public static final String ANNOTATION_RECORDER_TOOLBAR = "annotationToolbar"; //$NON-NLS-1$
	
	/**
	 * The session's initial time is formatted as a long date and a medium time in the default
	 * locale. The packet types in the statistics are then joined as labels. The three strings fill
	 * the description message in the order date, time, types.
	 */
	public static String getRecordingSessionDescription(IRecordingSession session) {
		ITimeReference timeReference = session.getTimeReference();
		Date d = new Date(timeReference.getInitialTime());
		String date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(d);
		String time = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault()).format(d);
		StringBuilder types = new StringBuilder();
		for (String pt : session.getStatistics().packetsTypes()) {
			// Recorder annotation packets are left out, so types [A, annotation, B] give "labelA,
			// labelB".
			if("com.ibm.rational.test.lt.recorder.core.recorderAnnotation".equals(pt)) { //$NON-NLS-1$
				continue;
			}
			// The separator is added only before the second and later entries, so there is no
			// leading or trailing comma.
			if(types.length() > 0) {
				types.append(", "); //$NON-NLS-1$
			}
			types.append(getPacketTypeLabel(pt));
		}
		
		return NLS.bind(Messages.REC_UI_RECSESSION_DESCR, new String[] { date, time, types.toString() });
	}


}
