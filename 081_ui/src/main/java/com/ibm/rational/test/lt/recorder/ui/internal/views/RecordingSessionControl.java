/*
 * Shows one recording session in an SWT panel: a header row with the session label and a
 * statistics summary, and below it a horizontal sash with a two-column tree and a table of user
 * messages. The tree groups the session's clients and recorders under two grouping nodes and shows
 * each one's state. createControl builds the widgets, creates the UI contributors and annotation
 * actions, and then registers listeners on the session, its recorders and its clients. Listener
 * callbacks pass widget work to the UI thread through Display.asyncExec, and each queued runnable
 * first checks isDisposed. While the control is active and the session is past INITIAL and not
 * TERMINATED, a java.util.Timer refreshes the statistics every two seconds. State changes are also
 * forwarded to an optional control listener.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.views;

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
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingSessionUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Control displaying a recording session: its clients, recorders, messages and statistics.
 * 
 */
public class RecordingSessionControl {

    /**
     * Fixed for the control's lifetime; the tree input and every listener registration refer to
     * this session.
     */
    private final IRecordingSession session;
    private TreeViewer viewer;
    private Composite root;
    /**
     * Created in createInfoPane; updateInfoLabel and refreshStatistics dereference them, so those
     * methods need createControl to have run first.
     */
    private Label info, stats;
    private Table messagesList;
    /**
     * May be null; each notify method and addMessage check it before calling.
     */
    private IRecordingSessionControlListener listener;
    /**
     * Non-null only while the periodic refresh runs; it is read and written only inside the
     * synchronized start and stop methods.
     */
    private Timer statisticsUpdateTimer;
    /**
     * Read by the session listener when the session leaves INITIAL, to decide whether to start the
     * statistics timer at that point.
     */
    private boolean isActive = false;
    /**
     * Set by the dispose listener; every runnable queued through asyncExec checks it so work
     * posted before disposal does not touch disposed widgets.
     */
    protected boolean isDisposed = false;
    /**
     * Filled by createControl; the dispose path and the session listener iterate it with no null
     * check.
     */
    private List<IRecordingSessionUiContributor> sessionUiContributors;
    /**
     * Empty array rather than null when there is no annotation recorder, so the loops over it
     * simply run zero times.
     */
    private AbstractAnnotationAction[] annotationActions;

    public RecordingSessionControl(IRecordingSession session, IRecordingSessionControlListener listener) {
        this.session = session;
        this.listener = listener;
    }

    /**
     * Activates/deactivates this {@link RecordingSessionControl} instance. Only activated control will display statistics
     * in realtime.
     * 
     * @param activated
     *            {@code true} if realtime statistics must be displayed in this control; {@code false} otherwise
     */
    public void controlActivated(boolean activated) {
        // Stored even when no timer starts, so a later INITIAL to running transition can still
        // start the updater.
        isActive = activated;
        if (activated) {
            // A session that has not started or has already ended has no live statistics; for
            // example, activating a control on a TERMINATED session only sets the flag. Calling
            // this twice is harmless because startStatisticsUpdater returns early when a timer
            // exists.
            if (session.getState() != RecordingSessionState.INITIAL
                    && session.getState() != RecordingSessionState.TERMINATED) {
                startStatisticsUpdater();
            }
        } else {
            // Stopping also queues one last refresh, so the label keeps the latest numbers.
            stopStatisticsUpdater();
        }
    }

    public Control createControl(Composite parent) {
        root = new Composite(parent, SWT.NONE);
        root.setLayout(new GridLayout());
        // The info pane is the fixed-height top row; the bottom pane takes the remaining space.
        Control info = createInfoPane(root);
        info.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Control bottom = createBottomPane(root);
        bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Contributors and actions are created before registerListeners, so the session and
        // recorder callbacks that iterate them never see them unset.
        createSessionUiContributors();
        createAnnotationActions(root.getShell());

        registerListeners();
        // Sets isDisposed first so runnables still queued bail out, then stops the timer and
        // releases actions and contributors, then detaches from the session, recorders and
        // clients.
        root.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                isDisposed = true;
                dispose();
                unregisterListeners();
            }
        });
        // The input is set after the listeners are registered; the content provider turns the
        // session into its two grouping nodes, and expandAll opens them.
        viewer.setInput(session);
        viewer.expandAll();
        return root;
    }

    /**
     * The final refresh that stopStatisticsUpdater queues is skipped here, because the dispose
     * listener sets isDisposed before calling this.
     */
    protected void dispose() {
        stopStatisticsUpdater();
        disposeAnnotationActions();
        disposeSessionUiContributors();
    }

    private void createSessionUiContributors() {
        // Each contributor is initialized with this session before any state change is forwarded
        // to it.
        sessionUiContributors = RecorderUi.INSTANCE.getExtensionRegistry().createRecordingSessionUiContributors();
        for (IRecordingSessionUiContributor c : sessionUiContributors) {
            c.initialize(session);
        }
    }

    private void disposeSessionUiContributors() {
        for (IRecordingSessionUiContributor c : sessionUiContributors) {
            c.dispose();
        }
    }

    List<IRecordingSessionUiContributor> getSessionUiContributors() {
        return sessionUiContributors;
    }

    private void createAnnotationActions(Shell shell) {
        // Annotation actions exist only when the session has a recorder with this id. They are
        // then created for the session's recorder and client types, and each is bound to that
        // recorder and to the given shell.
        IRecorder recorder = RecordingSessionUtils.getRecorder(session,
                "com.ibm.rational.test.lt.recorder.core.annotationRecorder"); //$NON-NLS-1$
        if (recorder != null) {
            annotationActions = RecorderUi.INSTANCE.getExtensionRegistry().createAnnotationActions(
                    RecordingSessionUtils.getRecorderTypes(session), RecordingSessionUtils.getClientTypes(session));
            for (AbstractAnnotationAction action : annotationActions) {
                action.setShell(shell);
                action.setAnnotationRecorder(recorder);
            }
        } else {
            annotationActions = new AbstractAnnotationAction[0];
        }
    }

    private void disposeAnnotationActions() {
        for (AbstractAnnotationAction action : annotationActions) {
            action.dispose();
        }
    }

    AbstractAnnotationAction[] getAnnotationActions() {
        return annotationActions;
    }

    public Control getControl() {
        return root;
    }

    private Control createBottomPane(Composite parent) {
        // Children of the sash are laid out left to right: the session tree first, the message
        // table beside it.
        SashForm c = new SashForm(parent, SWT.HORIZONTAL);

        Control tree = createSessionTree(c);
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Control messages = createMessagesPane(c);
        messages.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        return c;
    }

    private Control createMessagesPane(Composite parent) {
        messagesList = new Table(parent, SWT.BORDER | SWT.V_SCROLL | SWT.HIDE_SELECTION);
        // The table has no header, so screen readers are given a fixed name for it.
        messagesList.getAccessible().addAccessibleListener(new AccessibleAdapter() {

            public void getName(AccessibleEvent e) {
            	// TODO nls
                e.result = "Recorder Messages";
            }
        });
        return messagesList;
    }

    private Control createInfoPane(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        // Two columns with no margins: the info label on the left and the stats label on the
        // right. Both grab horizontal space, which pushes the stats label to the right edge.
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        info = new Label(ret, SWT.NONE);
        info.setLayoutData(new GridData(SWT.LEFT, SWT.BEGINNING, true, false));
        // Each label is filled as soon as it is created, so the first paint already shows content.
        updateInfoLabel();
        stats = new Label(ret, SWT.NONE);
        stats.setLayoutData(new GridData(SWT.RIGHT, SWT.BEGINNING, true, false));
        refreshStatistics();
        return ret;
    }

    private void updateInfoLabel() {
        info.setText(getLabel());
        // info sits in the info pane, which sits in root; laying out root for this control makes
        // the grid take the new text width into account.
        info.getParent().getParent().layout(new Control[] { info });
    }

    private void refreshStatistics() {
        stats.setText(RecordingSessionUtils.userFriendlyStatsSummary(session));
        // Same relayout as updateInfoLabel, for the stats label.
        stats.getParent().getParent().layout(new Control[] { stats });
    }

    private Control createSessionTree(Composite parent) {
        viewer = new TreeViewer(parent);
        viewer.getTree().setHeaderVisible(true);
        // The TableLayout splits the tree width by weight: name 3, state 1, so a 400-pixel tree
        // gives 300 and 100 pixels.
        TableLayout tableLayout = new TableLayout();
        viewer.getTree().setLayout(tableLayout);
        viewer.setContentProvider(new ViewContentProvider());
        // NameSorter adds nothing to ViewerSorter, so siblings get its default ordering.
        viewer.setSorter(new NameSorter());

        TreeViewerColumn name = new TreeViewerColumn(viewer, SWT.LEFT);
        name.setLabelProvider(new ColumnLabelProvider() {

            public String getText(Object element) {
                // Grouping nodes show their stored label; sessions, clients and recorders get
                // their text from RecorderUi.
                if (element instanceof LogicalNode) {
                    return ((LogicalNode) element).getLabel();
                } else {
                    return RecorderUi.getLabel(element);
                }
            }

            public Image getImage(Object element) {
                if (element instanceof LogicalNode) {
                    LogicalNode node = (LogicalNode) element;
                    // The two grouping nodes are told apart only by comparing their label with
                    // CLIENTS or RECORDERS; any other element falls back to RecorderUi.getImage.
                    if (CLIENTS.equals(node.getLabel())) {
                        return RecUiImages.Get(POOL.OBJ16, "clients.gif");
                    } else if (RECORDERS.equals(node.getLabel())) {
                        return RecUiImages.Get(POOL.OBJ16, "recorders.gif");
                    }
                }

                return RecorderUi.getImage(element);
            }

        });
        name.getColumn().setText(Messages.REC_CONTROL_NAME_COLUMN);
        tableLayout.addColumnData(new ColumnWeightData(3));

        TreeViewerColumn state = new TreeViewerColumn(viewer, SWT.LEFT);
        state.setLabelProvider(new ColumnLabelProvider() {

            public String getText(Object element) {
                // Session, recorder and client show their state label; grouping nodes have no
                // state and show blank; any other element shows "Error".
                if (element instanceof IRecordingSession) {
                    return ((IRecordingSession) element).getState().getLabel();
                }
                if (element instanceof IRecorder) {
                    return ((IRecorder) element).getState().getLabel();
                }
                if (element instanceof IClient) {
                    return ((IClient) element).getState().getLabel();
                }
                if (element instanceof LogicalNode) {
                    return ""; //$NON-NLS-1$
                }
                return "Error"; //$NON-NLS-1$
            }

        });
        state.getColumn().setText(Messages.REC_CONTROL_STATE_COLUMN);
        tableLayout.addColumnData(new ColumnWeightData(1));

        // The "state" property is what the listener callbacks pass to viewer.update when only a
        // state changes.
        viewer.setColumnProperties(new String[] { "type", "state" }); //$NON-NLS-1$//$NON-NLS-2$
        viewer.getTree().getAccessible().addAccessibleListener(new AccessibleAdapter() {

            public void getName(AccessibleEvent e) {
                // The accessible name joins the two grouping-node labels and the state column
                // title.
                e.result = Messages.REC_CONTROL_CLIENTS_NODE + " " + Messages.REC_CONTROL_RECORDERS_NODE + " "
                        + Messages.REC_CONTROL_STATE_COLUMN;
            }
        });
        return viewer.getControl();
    }

    private void registerListeners() {
        // Only recorders and clients present now are covered here; ones added later get their
        // listener in recorderAdded and clientAdded.
        session.addListener(sessionListener);
        for (IRecorder recorder : session.getRecorders()) {
            recorder.addListener(recorderListener);
        }
        for (IClient client : session.getClients()) {
            client.addListener(clientListener);
        }
    }

    private void unregisterListeners() {
        // Detaches from the session and from whatever recorders and clients the session lists at
        // disposal time.
        session.removeListener(sessionListener);
        for (IRecorder recorder : session.getRecorders()) {
            recorder.removeListener(recorderListener);
        }

        for (IClient client : session.getClients()) {
            client.removeListener(clientListener);
        }
    }

    /**
     * Grouping node under the session. New instances are built on every getChildren and getParent
     * call, so equality by label and session lets the viewer match them to existing tree items.
     * hashCode uses only the label, which stays consistent with equals because equal nodes share a
     * label.
     */
    private static final class LogicalNode {

        private IRecordingSession session;
        private String label;

        public LogicalNode(IRecordingSession session, String label) {
            this.session = session;
            this.label = label;
        }

        public IRecordingSession getSession() {
            return session;
        }

        protected String getLabel() {
            return label;
        }

        public boolean equals(Object o) {
            if (!(o instanceof LogicalNode))
                return false;

            LogicalNode other = (LogicalNode) o;
            if (other.label.equals(label) && other.session.equals(session))
                return true;
            else
                return false;
        }

        public int hashCode() {
            return label.hashCode();
        }
    };

    /**
     * These localized texts serve both as display labels and as the keys that the content provider
     * and image lookup use to tell the two nodes apart.
     */
    private static final String CLIENTS = Messages.REC_CONTROL_CLIENTS_NODE;
    private static final String RECORDERS = Messages.REC_CONTROL_RECORDERS_NODE;

    class ViewContentProvider implements ITreeContentProvider {

        public void inputChanged(Viewer v, Object oldInput, Object newInput) {
        }

        public void dispose() {
        }

        public Object[] getElements(Object parent) {
            // For the session input, this yields the Clients and Recorders nodes.
            return getChildren(parent);
        }

        public Object[] getChildren(Object parentElement) {
            if (parentElement instanceof IRecordingSession) {
                IRecordingSession session = (IRecordingSession) parentElement;
                // The Clients node is placed before the Recorders node; the sorter may reorder
                // them.
                return new Object[] { new LogicalNode(session, CLIENTS), new LogicalNode(session, RECORDERS) };
            }
            if (parentElement instanceof LogicalNode) {
                LogicalNode node = (LogicalNode) parentElement;
                if (CLIENTS.equals(node.getLabel())) {
                    // A node's children are its session's current clients or recorders, read fresh
                    // on every call; anything unrecognised gets an empty array.
                    return node.getSession().getClients().toArray();
                }
                if (RECORDERS.equals(node.getLabel())) {
                    return node.getSession().getRecorders().toArray();
                }
            }
            return new Object[0];
        }

        public Object getParent(Object element) {
            // Builds a fresh node that equals the one already in the tree; grouping nodes and the
            // session return null.
            if (element instanceof IClient) {
                return new LogicalNode(((IClient) element).getSession(), CLIENTS);
            } else if (element instanceof IRecorder) {
                return new LogicalNode(((IRecorder) element).getSession(), RECORDERS);
            } else
                return null;
        }

        public boolean hasChildren(Object element) {
            // The session always has its two nodes; a group reports children only when its list is
            // non-empty, so an empty group shows no expand arrow.
            if (element instanceof IRecordingSession) {
                return true;
            }
            if (element instanceof LogicalNode) {
                LogicalNode node = (LogicalNode) element;
                if (CLIENTS.equals(node.getLabel())) {
                    return !node.getSession().getClients().isEmpty();
                }
                if (RECORDERS.equals(node.getLabel())) {
                    return !node.getSession().getRecorders().isEmpty();
                }
            }
            return false;
        }
    }

    class NameSorter extends ViewerSorter {
    }

    public String getLabel() {
        // Produces, for example, "<session label> (<start date>) [<state>]"; in INITIAL the date
        // part is left out, giving "<session label> [<state>]".
        StringBuilder sb = new StringBuilder();
        sb.append(RecorderUi.getLabel(session));
        if (session.getState() != RecordingSessionState.INITIAL) {
            sb.append(" ("); //$NON-NLS-1$
            sb.append(RecordingSessionUtils.userFriendlyStartDate(session));
            sb.append(")"); //$NON-NLS-1$
        }
        sb.append(" ["); //$NON-NLS-1$
        sb.append(session.getState().getLabel());
        sb.append("]"); //$NON-NLS-1$
        return sb.toString();
    }

    public void stopSession() {
        session.stop();
    }

    public void setRecordingEnabled(boolean enabled) {
        for (IRecorder r : session.getRecorders()) {
            // The state check and the pause or resume run under the recorder's monitor. Recorders
            // whose state is not active are skipped whatever the requested value.
            synchronized (r) {
                if (r.getState().isActive()) {
                    if (enabled) {
                        r.resume();
                    } else {
                        r.pause();
                    }
                }
            }
        }
    }

    public boolean canToggleRecording() {
        // Pausing and resuming are offered only while the session is RUNNING.
        if (session.getState() == RecordingSessionState.RUNNING)
            return true;
        return false;
    }

    public boolean canStopSession() {
        // Uses the same RUNNING-only rule as canToggleRecording.
        if (session.getState() == RecordingSessionState.RUNNING)
            return true;
        return false;
    }

    public boolean canClose() {
        RecordingSessionState state = session.getState();
        // Closing is allowed in exactly the two states in which controlActivated does not start
        // the statistics timer.
        if (state == RecordingSessionState.INITIAL || state == RecordingSessionState.TERMINATED)
            return true;
        else
            return false;
    }

    public boolean isRecordingEnabled() {
        // True as soon as any recorder is RECORDING; a session with no recorders gives false.
        for (IRecorder r : session.getRecorders()) {
            if (r.getState() == RecorderState.RECORDING)
                return true;
        }
        return false;
    }

    private void notifyRecordingSessionStateChanged(RecordingSessionState oldState, RecordingSessionState newState) {
        if (listener == null) {
            return;
        }
        // Passes this control, so one listener can serve several controls and tell them apart.
        listener.recordingSessionStateChanged(this, oldState, newState);
    }

    private void notifyRecorderStateChanged(RecorderState oldState, RecorderState newState) {
        if (listener == null) {
            return;
        }
        listener.recorderStateChanged(this, oldState, newState);
    }

    private void notifyClientStateChanged(ClientState oldState, ClientState newState) {
        if (listener == null) {
            return;
        }
        listener.clientStateChanged(this, oldState, newState);
    }

    private void addMessage(final Object component, final String message) {
        // Table items must be created on the UI thread, and message callbacks use this method to
        // reach it.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                if (isDisposed) {
                    return;
                }
                TableItem item = new TableItem(messagesList, SWT.NONE);
                item.setText(message);
                item.setImage(RecorderUi.getImage(component));
                // The table is capped at 100 rows: adding the 101st item removes item 0, the
                // oldest, so the count goes back to 100.
                if (messagesList.getItemCount() > 100) { // Keep at most 100 messages
                    messagesList.remove(0);
                }
                // Scrolls to the newest message, then tells the control listener that content
                // changed.
                messagesList.showItem(item);
                if (listener != null) {
                    listener.contentChanged();
                }
            }
        });
    }

    /**
     * Client callbacks: a state change is forwarded to the control listener and then only the
     * state cell of that client is refreshed; only UserMessage instances reach the message table.
     */
    private final IClientListener clientListener = new IClientListener() {

        public void stateChanged(final Object notifier, final ClientState oldState, final ClientState newState) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (isDisposed) {
                        return;
                    }
                    notifyClientStateChanged(oldState, newState);
                    viewer.update(notifier, new String[] { "state" }); //$NON-NLS-1$
                }
            });
        }

        public void messageReceived(Object notifier, Message message) {
            if (message instanceof UserMessage) {
                // The notifier is cast to IClient, and addMessage uses it to pick the row icon.
                addMessage((IClient) notifier, message.toString());
            }
        }
    };

    private final IRecordingSessionListener sessionListener = new IRecordingSessionListener() {

        public void stateChanged(final Object notifier, final RecordingSessionState oldState,
                final RecordingSessionState newState) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (isDisposed) {
                        return;
                    }
                    updateInfoLabel();
                    for (IRecordingSessionUiContributor contributor : getSessionUiContributors()) {
                        contributor.recordingSessionStateChanged(oldState, newState);
                    }
                    notifyRecordingSessionStateChanged(oldState, newState);
                }
            });
            if (oldState == RecordingSessionState.INITIAL && newState != RecordingSessionState.TERMINATED
                    && isActive) {
                startStatisticsUpdater();
            } else if (newState == RecordingSessionState.TERMINATED) {
                stopStatisticsUpdater();
            }
        }

        public void messageReceived(Object notifier, Message message) {
            if (message instanceof UserMessage) {
                addMessage((IRecordingSession) notifier, message.toString());
            }
        }

        public void recorderAdded(final IRecordingSession notifier, final IRecorder recorder) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (isDisposed) {
                        return;
                    }
                    // Attaches the listener to a recorder that was added after registerListeners
                    // ran, then refreshes the session's subtree without recomputing existing
                    // labels.
                    recorder.addListener(recorderListener);
                    viewer.refresh(notifier, false);
                }
            });

        }

        public void clientAdded(final IRecordingSession notifier, final IClient client) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (isDisposed) {
                        return;
                    }
                    // Same as recorderAdded, for a newly added client.
                    client.addListener(clientListener);
                    viewer.refresh(notifier, false);
                }
            });
        }
    };

    private final IRecorderListener recorderListener = new IRecorderListener() {

        // Captured packets play no part in this view.
        public void packetCaptured(IRecorder notifier, IRecorderPacket packet) {
        }

        public void messageReceived(Object notifier, Message message) {
            if (message instanceof UserMessage) {
                addMessage((IRecorder) notifier, message.toString());
            }
        }

        public void stateChanged(final Object notifier, final RecorderState oldState, final RecorderState newState) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (isDisposed) {
                        return;
                    }
                    // Each annotation action is asked to update whenever any recorder changes
                    // state, before the change is forwarded and the recorder's state cell is
                    // redrawn.
                    for (AbstractAnnotationAction action : getAnnotationActions()) {
                        action.update();
                    }
                    notifyRecorderStateChanged(oldState, newState);
                    viewer.update(notifier, new String[] { "state" }); //$NON-NLS-1$
                }
            });
        }
    };

    public IRecordingSession getSession() {
        return session;
    }

    /**
     * Task updating the statistics at a fixed rate.
     */
    private class UpdateStatisticsTask extends TimerTask {

        @Override
        public void run() {
            asynchronousRefreshStatistics();
        }
    }

    protected void asynchronousRefreshStatistics() {
        // Callable from any thread; the refresh itself runs later on the UI thread and is skipped
        // once the control is disposed.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                if (isDisposed) {
                    return;
                }
                refreshStatistics();
            }
        });
    }

    private synchronized void startStatisticsUpdater() {
        // Idempotent: a running timer is kept, so repeated activations never create a second timer
        // thread.
        if (statisticsUpdateTimer != null) {
            return;
        }
        statisticsUpdateTimer = new Timer("Statistics Updater");
        // The first refresh runs at once (delay 0), then every 2000 ms at a fixed rate, so a late
        // run is followed by catch-up runs.
        statisticsUpdateTimer.scheduleAtFixedRate(new UpdateStatisticsTask(), 0, 2000);
    }

    private synchronized void stopStatisticsUpdater() {
        if (statisticsUpdateTimer == null) {
            return;
        }
        // A cancelled java.util.Timer cannot be rescheduled, so the field is cleared and the next
        // start builds a new timer.
        statisticsUpdateTimer.cancel();
        statisticsUpdateTimer = null;
        // The queued refresh shows the final counts after the periodic updates stop.
        asynchronousRefreshStatistics();
    }
}
