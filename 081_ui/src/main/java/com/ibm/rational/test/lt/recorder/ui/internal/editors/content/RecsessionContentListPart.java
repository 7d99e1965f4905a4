/*
 * Builds and drives a form section that lists a recording session's packets in a virtual table,
 * with a packet column followed by two time columns that switch between raw timestamps and
 * formatted times. The session and the filter selected in a PacketFilterList are wrapped into a
 * content provider Input, and changing the filter or the time mode rebuilds that input. A content
 * provider subclass runs annotation lookups on its executor and counts pending requests to drive a
 * progress bar in the section header. It also enables the previous and next annotation buttons,
 * while selection changes are forwarded to the managed form.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.UnsupportedPacket;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.dialogs.PacketFilterList;
import com.ibm.rational.test.lt.recorder.ui.internal.dialogs.SelectPacketFilterDialog;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.GotoAnnotationPacketAction;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderPacketUiProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;
import com.ibm.rational.test.lt.recorder.ui.internal.util.SingleThreadExecutor;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.ui.util.WidthConstantTableColumnLayout;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * controller part of a managed form part for recording session list content.
 */
public class RecsessionContentListPart extends SectionPart
{
	/**
	 * Text shown in every column for a row whose element is not an IRecorderPacketReference.
	 */
	protected static final String NOT_A_PACKET = "Not a packet"; //$NON-NLS-1$
	private RecorderPacketUiProvider extensionProvider;
	private TableViewer viewer;
	/**
	 * Recreated each time the formatted columns are built, so setInput sets the time reference on
	 * the latest instance.
	 */
	private PacketStartTimeLabelProvider startTimeLabelProvider;
	private PacketEndTimeLabelProvider endTimeLabelProvider;
	/**
	 * False means the table starts with formatted time columns; setUseRawTimes rebuilds the
	 * columns when this flips.
	 */
	private boolean useRawTimes = false;
	private TableColumnLayout tableLayout;
	private SelectFilterAction selectFilterAction;
	private SwitchTimeModeAction switchTimeModeAction;
	private GoToNextAnnotationAction gotoNextAnnotationAction;
	private GoToNextAnnotationAction gotoPreviousAnnotationAction;
	/**
	 * Hidden and excluded from the header layout while no request is pending;
	 * ContentProviderWithProgressMonitor shows it and moves its selection.
	 */
	private ProgressBar progressBar;
	/**
	 * Holds the filters and the last chosen one; its selected filter is passed into every new
	 * content provider Input.
	 */
	private PacketFilterList filterList;

	public RecsessionContentListPart(Composite parent,
			FormToolkit toolkit, 
			int style, RecorderPacketUiProvider extensionProvider) {
		super(parent, toolkit, style);
		// The filter list is created before the table and toolbar, and extensionProvider is
		// assigned only after them; the label provider reads it when rows are labelled, and there
		// are no rows until an input is set.
		this.filterList = new PacketFilterList();
		getSection().setText(Messages.CONTENT_PART_PACKETS);
		// The table becomes the section body, and the progress bar plus toolbar become the text
		// client shown beside the title.
		getSection().setClient(createTable(getSection(), toolkit));
		getSection().setTextClient(createTopControl(getSection(), toolkit));
		getSection().clientVerticalSpacing = -3;
		this.extensionProvider = extensionProvider;
	}

	/**
	 * Lays out a two-column row where the progress bar takes the spare width on the left and the
	 * toolbar sits at the right end.
	 */
	protected Control createTopControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		ret.setBackground(null);
		
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		ret.setLayout(gl);
		
		progressBar = new ProgressBar(ret, SWT.HORIZONTAL|SWT.SMOOTH);
		progressBar.setState(SWT.NONE);
		progressBar.setMinimum(0);
		progressBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Setting exclude as well as hiding makes the grid layout give the bar no space at all;
		// the content provider flips both flags together and relayouts the section.
		progressBar.setVisible(false);
		((GridData)progressBar.getLayoutData()).exclude = true;
		
		Control toolbar = createSectionToolbar(ret, createToolBarManager());
		toolbar.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
		
		return ret;
		
	}

	/**
	 * Toolbar order is filter, previous annotation, next annotation, time mode; the action fields
	 * are assigned here, so setInput and the goto enablement code need this to have run first.
	 */
	protected ToolBarManager createToolBarManager() {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		this.selectFilterAction = new SelectFilterAction();
		toolBarManager.add(selectFilterAction);
		this.gotoPreviousAnnotationAction = new GoToNextAnnotationAction(true);
		toolBarManager.add(gotoPreviousAnnotationAction);
		this.gotoNextAnnotationAction = new GoToNextAnnotationAction(false);
		toolBarManager.add(gotoNextAnnotationAction);
		this.switchTimeModeAction = new SwitchTimeModeAction();
		toolBarManager.add(switchTimeModeAction);
		return toolBarManager;
	}
	
	protected Control createSectionToolbar(Composite parent, ToolBarManager toolBarManager) {
      ToolBar toolbar = toolBarManager.createControl(parent);
      // The cursor is created per toolbar and freed by the dispose listener below, tying its
      // lifetime to the toolbar widget.
      final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
      toolbar.setCursor(handCursor);
      // Cursor need to be explicitly disposed
      toolbar.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            if ((handCursor != null) && !handCursor.isDisposed()) {
               handCursor.dispose();
            }
         }
      });
      // Forces the manager to create the tool items for all actions already added.
      toolBarManager.update(true);
      return toolbar;
	}

	
	private Control createTable(Composite parent, FormToolkit toolkit) {
		Composite container = toolkit.createComposite(parent);
		tableLayout = new WidthConstantTableColumnLayout();
		container.setLayout(tableLayout);
		
		// SWT.VIRTUAL makes the table ask for rows only as they become visible.
		viewer = new TableViewer(toolkit.createTable(container, SWT.VIRTUAL|SWT.BORDER));
		viewer.getTable().setHeaderVisible(true);
		
		RecsessionPacketContentProvider contentProvider = new ContentProviderWithProgressMonitor();
		viewer.setContentProvider(contentProvider);
		// Post-selection events arrive after rapid keyboard or mouse changes settle, so the form
		// and the goto buttons are not refreshed for every intermediate row.
		viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				RecsessionContentListPart.this.selectionChanged(event.getSelection());
			}
		});
		
		// packet column 
		TableViewerColumn labelColumn = new TableViewerColumn(viewer, SWT.LEFT);
		labelColumn.getColumn().setText(Messages.CONTENT_PART_PACKET);
		labelColumn.setLabelProvider(new PacketLabelProvider());
		// Column 0 is the packet column with a relative weight; the two time columns added next
		// sit at indexes 1 and 2, which removeTimeColumns depends on.
		tableLayout.setColumnData(labelColumn.getColumn(), new ColumnWeightData(3));

		createTimeColumns();

		return container;
	}
	
	/**
	 * Raw mode shows the packet start and end timestamps as plain long values in fixed 100-pixel
	 * columns.
	 */
	private void createRawTimeColumns() {
		// start ts column
		TableViewerColumn startTicksColumn = new TableViewerColumn(viewer, SWT.LEFT);
		startTicksColumn.getColumn().setText(Messages.CONTENT_PART_START_TIME);
		PacketStartTicksLabelProvider startTicksLabelProvider = new PacketStartTicksLabelProvider();
		startTicksColumn.setLabelProvider(startTicksLabelProvider);
		tableLayout.setColumnData(startTicksColumn.getColumn(), new ColumnPixelData(100));

		// end ts column
		TableViewerColumn endTicksColumn = new TableViewerColumn(viewer, SWT.LEFT);
		endTicksColumn.getColumn().setText(Messages.CONTENT_PART_END_TIME);
		PacketEndTicksLabelProvider endTicksLabelProvider = new PacketEndTicksLabelProvider();
		endTicksColumn.setLabelProvider(endTicksLabelProvider);
		tableLayout.setColumnData(endTicksColumn.getColumn(), new ColumnPixelData(100));
	}
	
	/**
	 * Formatted mode converts timestamps through the session's time reference; when the viewer
	 * already has an input, as when switching modes on an open session, the new providers take the
	 * reference from it at once, since setInput is not called again.
	 */
	private void createUserFriendlyTimeColumns() {
		// start time column
		TableViewerColumn startTimeColumn = new TableViewerColumn(viewer, SWT.LEFT);
		startTimeColumn.getColumn().setText(Messages.CONTENT_PART_START_TIME);
		startTimeLabelProvider = new PacketStartTimeLabelProvider();
		if (viewer.getInput() != null) {
			startTimeLabelProvider.setTimeReference(((RecsessionPacketContentProvider.Input)viewer.getInput()).getSession().getTimeReference());
		}
		startTimeColumn.setLabelProvider(startTimeLabelProvider);
		tableLayout.setColumnData(startTimeColumn.getColumn(), new ColumnPixelData(80));

		// end time column
		TableViewerColumn endTimeColumn = new TableViewerColumn(viewer, SWT.LEFT);
		endTimeColumn.getColumn().setText(Messages.CONTENT_PART_END_TIME);
		endTimeLabelProvider = new PacketEndTimeLabelProvider();
		if (viewer.getInput() != null) {
			endTimeLabelProvider.setTimeReference(((RecsessionPacketContentProvider.Input)viewer.getInput()).getSession().getTimeReference());
		}
		endTimeColumn.setLabelProvider(endTimeLabelProvider);
		tableLayout.setColumnData(endTimeColumn.getColumn(), new ColumnPixelData(80));
	}

	private void createTimeColumns() {
		if (useRawTimes) {
			createRawTimeColumns();
		} else {
			createUserFriendlyTimeColumns();
		}
	}
	
	/**
	 * Disposing column 1 shifts the next column into index 1, so disposing index 1 twice removes
	 * both time columns and keeps the packet column.
	 */
	private void removeTimeColumns() {
		for (int i = 0; i < 2; i++) {
			viewer.getTable().getColumn(1).dispose();
		}
	}

	public boolean isUseRawTimes() {
		return useRawTimes;
	}

	/**
	 * Swaps the time columns and re-sets the input so the viewer repaints with them. The selected
	 * row index is read first because updateInput clears the input, and it is restored by index
	 * rather than by element: with row 42 selected, the columns are rebuilt, the input replaced
	 * and row 42 selected again. The final layout applies the new column widths.
	 */
	public void setUseRawTimes(boolean useRawTimes) {
		this.useRawTimes = useRawTimes;
		removeTimeColumns();
		createTimeColumns();
		int selIndex = viewer.getTable().getSelectionIndex();
		updateInput();
		viewer.getTable().setSelection(selIndex);
		viewer.getTable().getParent().layout();
	}

	/**
	 * Rebuilds the input from the current session and the selected filter; the section title shows
	 * whether a filter is active.
	 */
	private void updateInput() {
		RecsessionPacketContentProvider.Input input = (RecsessionPacketContentProvider.Input)viewer.getInput();
		if (filterList.getSelectedFilter() != null) {
			getSection().setText(Messages.CONTENT_PART_PACKETS_FILTERED);
		} else {
			getSection().setText(Messages.CONTENT_PART_PACKETS);
		}
		// With no session loaded only the title changes and the selection notice below is still
		// sent.
		if (input != null) {
			// The input is cleared before the new Input is set, so the content provider sees two
			// input changes: one to null and one to the new filtered Input.
			viewer.setInput(null);
			viewer.setInput(new RecsessionPacketContentProvider.Input(input.getSession(), filterList.getSelectedFilter()));
		}
		// A null selection tells other form parts that nothing is selected, since the rows have
		// been replaced.
		getManagedForm().fireSelectionChanged(this, null);
	}

	/**
	 * Time references are set before the input so the first labels use this session. A null
	 * session disables the filter and time mode buttons and still installs an Input holding null,
	 * which the goto enablement treats as having no annotations.
	 */
	public void setInput(IRecordingSession session) {
		if (session != null) {
			startTimeLabelProvider.setTimeReference(session.getTimeReference());
			endTimeLabelProvider.setTimeReference(session.getTimeReference());
		}
		selectFilterAction.setEnabled(session != null);
		switchTimeModeAction.setEnabled(session != null);
		viewer.setInput(new RecsessionPacketContentProvider.Input(session, filterList.getSelectedFilter()));
		((ContentProviderWithProgressMonitor)viewer.getContentProvider()).updateGotoButtonsEnablement();
	}

	/**
	 * Returns the first selected element cast to a packet reference, or null when the selection is
	 * empty.
	 */
	protected IRecorderPacketReference getSelection() {
		ISelection selection = viewer.getSelection();
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			return (IRecorderPacketReference) ((IStructuredSelection)selection).getFirstElement();
		}
		return null;
	}

	/**
	 * Reached both from the post-selection listener and from the content provider after it selects
	 * a row.
	 */
	protected void selectionChanged(ISelection selection) {
		getManagedForm().fireSelectionChanged(this, selection);
		((ContentProviderWithProgressMonitor)viewer.getContentProvider()).updateGotoButtonsEnablement();
	}

	/**
	 * Progress bookkeeping: currentMax counts the requests started and currentProgress those
	 * finished since the bar was last reset. Two requests raise currentMax to 2 and show the bar.
	 * The first finish sets currentProgress to 1 and the bar to 1 of 2, and the second makes the
	 * counts equal, which resets both to 0 and hides the bar.
	 */
	private final class ContentProviderWithProgressMonitor extends RecsessionPacketContentProvider {
		private int currentProgress;
		private int currentMax;
		
		/**
		 * Resets the counters and hides the bar; used both when requests are flushed and when the
		 * last pending one finishes.
		 */
		@Override protected void cancelPendingRequests() {
			currentProgress = 0;
			currentMax = 0;
			progressBar.setVisible(false);
			((GridData)progressBar.getLayoutData()).exclude = true;
			getSection().layout();
		}

		@Override protected void decrementPendingRequests() {
			// Equal counters mean nothing is pending, so an extra finish is ignored rather than
			// pushing progress past the maximum.
			if (currentProgress == currentMax) {
				return; // no request in progress
			}
			currentProgress++;
			if (currentProgress == currentMax) {
				cancelPendingRequests();
			} else {
				progressBar.setSelection(currentProgress);
			}
		}

		@Override protected void incrementPendingRequests() {
			// The post-increment tests the old value, so only the first request of a batch shows
			// the bar and relayouts the section.
			if (currentMax++ == 0) {
				progressBar.setVisible(true);
				((GridData)progressBar.getLayoutData()).exclude = false;
				getSection().layout();
			}
			progressBar.setMaximum(currentMax);
		}

		/**
		 * Looks up the packet of the annotation with this index on the executor thread, maps it to
		 * a row index and selects that row; when no reference or row is found it only ends the
		 * pending request.
		 */
		public void selectAnnotation(final int index) {
			incrementPendingRequests();
			getExecutor().execute(new SingleThreadExecutor.QueueRunnable() {
				public void run(int queueSize, boolean stopped) {
					if (provider == null) {
						return; // dispose occurred
					}
					if (stopped) {
						return; // flushed or disposed
					}
					IRecorderPacketReference ref = provider.getAnnotationPacketReference(index);
					if (ref != null) {
						int itemIndex = provider.getIndex(ref);
						if (itemIndex != -1) {
							selectItem(itemIndex);
							return; // selectItem trigger another update of goto buttons enablement
						}
					}
					asyncDecrementPendingRequests();
				}
			});
		}

		@Override
		protected void selectionChanged() {
			RecsessionContentListPart.this.selectionChanged(RecsessionContentListPart.this.viewer.getSelection());
		}

		/**
		 * Same flow as selectAnnotation, but it searches forward or backward from ref, which is
		 * null when the action ran with no row selected.
		 */
		public void selectNextAnnotation(final IRecorderPacketReference ref, final boolean backward) {
			incrementPendingRequests();
			getExecutor().execute(new SingleThreadExecutor.QueueRunnable() {
				public void run(int queueSize, boolean stopped) {
					if (provider == null) {
						return; // dispose occurred
					}
					if (stopped) {
						return; // flushed or disposed
					}
					IRecorderPacketReference next = provider.getNextAnnotationPacketReference(ref, backward);
					if (next != null) {
						int index = provider.getIndex(next);
						if (index != -1) {
							selectItem(index);
							return; // selectItem trigger another update of goto buttons enablement
						}
					}
					asyncDecrementPendingRequests();
				}
			});
		}

		/**
		 * Without a session or with zero annotations both goto buttons are disabled, and with no
		 * selected row only next is enabled. Otherwise both neighbouring annotations of the
		 * selected packet are looked up on the executor, and the buttons are set on the UI thread.
		 */
		public void updateGotoButtonsEnablement() {
			Input input = (Input) RecsessionContentListPart.this.viewer.getInput();
			if (input == null || input.getSession() == null || input.getSession().getAnnotationCount() == 0 ) {
				RecsessionContentListPart.this.updateGotoButtonsEnablement(false, false);
				return;
			}
			final IRecorderPacketReference selection = RecsessionContentListPart.this.getSelection();
			if (selection == null) {
				RecsessionContentListPart.this.updateGotoButtonsEnablement(false, true);
				return;
			}
			incrementPendingRequests();
			getExecutor().execute(new SingleThreadExecutor.QueueRunnable() {
				public void run(int queueSize, boolean stopped) {
					if (provider == null) {
						return; // dispose occurred
					}
					if (stopped) {
						return; // flushed or disposed
					}
					IRecorderPacketReference next = provider.getNextAnnotationPacketReference(selection, false);
					IRecorderPacketReference previous = provider.getNextAnnotationPacketReference(selection, true);
					// A final array carries both results into the UI runnable; index 0 is previous
					// and index 1 is next, matching the argument order of
					// updateGotoButtonsEnablement.
					final boolean[] result = new boolean[2];
					result[0] = previous != null;
					result[1] = next != null;
					// Action enablement and the progress bar are UI state, so both updates are
					// posted to the display thread instead of running on the executor.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							RecsessionContentListPart.this.updateGotoButtonsEnablement(result[0], result[1]);
							asyncDecrementPendingRequests();
						}
					});
				}
			});
		}
	}
	
	protected void updateGotoButtonsEnablement(boolean hasPrevious, boolean hasNext) {
		gotoNextAnnotationAction.setEnabled(hasNext);
		gotoPreviousAnnotationAction.setEnabled(hasPrevious);
	}

	/**
	 * Unsupported packets get a generic label for their packet type instead of going through the
	 * extension provider; non-packet rows show NOT_A_PACKET and no image.
	 */
	private class PacketLabelProvider extends ColumnLabelProvider {
		@Override
		public Image getImage(Object element) {
			if (element instanceof IRecorderPacketReference) {
				return extensionProvider.getImage(((IRecorderPacketReference)element).getRecorderPacket());
			}
			return null;
		}

		@Override
		public String getText(Object element) {
			if (element instanceof IRecorderPacketReference) {
				IRecorderPacket packet = ((IRecorderPacketReference)element).getRecorderPacket();
				if (packet instanceof UnsupportedPacket) {
					return RecorderUi.getPacketTypeLabel(packet.getPacketType());
				} else {
					return extensionProvider.getLabel(packet);
				}
			}
			return NOT_A_PACKET;
		}
	}
	
	/**
	 * Shows the raw start ticks; unsupported packets get an empty cell, and the end ticks provider
	 * below follows the same rules.
	 */
	private static class PacketStartTicksLabelProvider extends ColumnLabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof IRecorderPacketReference) {
				IRecorderPacket packet = ((IRecorderPacketReference)element).getRecorderPacket();
				if (packet instanceof UnsupportedPacket) {
					return ""; //$NON-NLS-1$
				} else {
					return Long.toString(packet.getStartTimestamp());
				}
			}
			return NOT_A_PACKET;
		}
	}
	
	private static class PacketEndTicksLabelProvider extends ColumnLabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof IRecorderPacketReference) {
				IRecorderPacket packet = ((IRecorderPacketReference)element).getRecorderPacket();
				if (packet instanceof UnsupportedPacket) {
					return ""; //$NON-NLS-1$
				} else {
					return Long.toString(packet.getEndTimestamp());
				}									
			}
			return NOT_A_PACKET;
		}
	}
	
	/**
	 * timeReference stays null until a session is set and is passed to the formatter as it is; the
	 * end time provider below works the same way.
	 */
	private static class PacketStartTimeLabelProvider extends ColumnLabelProvider {
		private ITimeReference timeReference;

		public void setTimeReference(ITimeReference timeReference) {
			this.timeReference = timeReference;
		}

		@Override public String getText(Object element) {
			if (element instanceof IRecorderPacketReference) {
				IRecorderPacket packet = ((IRecorderPacketReference)element).getRecorderPacket();
				if (packet instanceof UnsupportedPacket) {
					return ""; //$NON-NLS-1$
				} else {
					return RecordingSessionUtils.userFriendlyPacketTime(packet.getStartTimestamp(), timeReference);
				}
			}
			return NOT_A_PACKET;
		}
	}
	
	private static class PacketEndTimeLabelProvider extends ColumnLabelProvider {
		private ITimeReference timeReference;

		public void setTimeReference(ITimeReference timeReference) {
			this.timeReference = timeReference;
		}

		@Override public String getText(Object element) {
			if (element instanceof IRecorderPacketReference) {
				IRecorderPacket packet = ((IRecorderPacketReference)element).getRecorderPacket();
				if (packet instanceof UnsupportedPacket) {
					return ""; //$NON-NLS-1$
				} else {
					return RecordingSessionUtils.userFriendlyPacketTime(packet.getEndTimestamp(), timeReference);
				}
			}
			return NOT_A_PACKET;
		}
	}

	/**
	 * Passes the periodic refresh on to the content provider.
	 */
	public void timerUpdate() {
		((RecsessionPacketContentProvider)viewer.getContentProvider()).timerUpdate();
	}

	private class SwitchTimeModeAction extends Action {
		public SwitchTimeModeAction() {
			setText(Messages.CONTENT_PART_SWITCH_TIME);
			setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "switch_time_mode.gif")); //$NON-NLS-1$
		}
		/**
		 * Each run flips the mode and rebuilds the time columns.
		 */
		@Override public void run() {
			setUseRawTimes(!isUseRawTimes());
		}
	}

	/**
	 * One class serves both buttons: backward chooses the previous-annotation text and icons as
	 * well as the search direction.
	 */
	private class GoToNextAnnotationAction extends Action {
		private final boolean backward;

		public GoToNextAnnotationAction(boolean backward) {
			this.backward = backward;
			if (backward) {
				setText(Messages.CONTENT_PART_GOTO_PREV_ANN);
				setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "prev_ann.gif")); //$NON-NLS-1$
				setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "prev_ann.gif")); //$NON-NLS-1$
			} else {
				setText(Messages.CONTENT_PART_GOTO_NEXT_ANN);
				setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "next_ann.gif")); //$NON-NLS-1$
				setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "next_ann.gif")); //$NON-NLS-1$
			}
		}
		@Override public void run() {
			// ref is null when no row is selected and is passed on as is.
			IRecorderPacketReference ref = getSelection();
			((ContentProviderWithProgressMonitor)viewer.getContentProvider()).selectNextAnnotation(ref, backward);
		}
	}

	/**
	 * Drop-down action: clicking the button opens the filter dialog, while the arrow shows a menu
	 * of the known filters.
	 */
	private class SelectFilterAction extends Action implements IMenuCreator {
		private Menu menu;

		public SelectFilterAction() {
			super(Messages.CONTENT_PART_FILTER, IAction.AS_DROP_DOWN_MENU);
			setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "filter_packets.gif")); //$NON-NLS-1$
			setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "filter_packets.gif")); //$NON-NLS-1$
			setMenuCreator(this);
		}
		@Override public void run() {
			selectFilter();
		}
		public void dispose() {
			if (menu != null) {
				menu.dispose();
			}
		}
		/**
		 * Rebuilds the menu on each opening so it reflects the current filter list, disposing the
		 * previous menu first. Separators go before the second entry and before the last one: four
		 * filters give A | B C | D, and with two filters only one separator is added, since both
		 * conditions hold at i equal to 1 but are tested once.
		 */
		public Menu getMenu(Control control) {
			if (menu != null) {
				menu.dispose();
			}
			MenuManager manager = new MenuManager();
			int i = 0;
			for (PacketTesterConfiguration ptc : filterList.getFilters()) {
				if (i == 1 || i == filterList.getFilters().size()-1) { // before last and after first
					manager.add(new Separator());
				}
				SetFilterAction action = new SetFilterAction(ptc, i);
				manager.add(action);
				// The entry matching the last selection is shown checked.
				if (i == filterList.getLastSelection()) {
					action.setChecked(true);
				}
				i++;
			}
			menu = manager.createContextMenu(control);
			return menu;
		}
		/**
		 * No cascading submenu form is provided, so this call throws.
		 */
		public Menu getMenu(Menu parent) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Menu entry for one filter, remembered by its position in the filter list.
	 */
	private class SetFilterAction extends Action {
		private final int index;

		public SetFilterAction(PacketTesterConfiguration ptc, int index) {
			super(filterList.getMenuLabel(ptc));
			this.index = index;
		}
		@Override public void run() {
			filterList.setLastSelection(index);
			// After the position is stored, the last entry opens the dialog instead of applying a
			// filter directly, while any other entry just rebuilds the input.
			if (index == filterList.getFilters().size()-1) { // last
				selectFilter();
			} else {
				updateInput();
			}
		}
		
	}

	/**
	 * Handles editor actions aimed at this part and returns true only for the goto-annotation
	 * action, which is run against this part.
	 */
	public boolean run(RecordingSessionEditorAction action) {
		if (action instanceof GotoAnnotationPacketAction) {
			((GotoAnnotationPacketAction)action).run(this);
			return true;
		}
		return false;
	}

	/**
	 * Delegates to the content provider's select for the given packet reference.
	 */
	public void gotoPacket(IRecorderPacketReference packetReference) {
		((ContentProviderWithProgressMonitor)viewer.getContentProvider()).select(packetReference);
	}

	public void gotoAnnotationPacket(int index) {
		((ContentProviderWithProgressMonitor)viewer.getContentProvider()).selectAnnotation(index);
	}

	/**
	 * The dialog works on filterList directly, and the input is rebuilt only when it closes with
	 * OK.
	 */
	private void selectFilter() {
		SelectPacketFilterDialog dialog = new SelectPacketFilterDialog(
				viewer.getTable().getShell(),
				filterList);
		if (dialog.open() == Window.OK) {
			updateInput();
		}
	}
}
