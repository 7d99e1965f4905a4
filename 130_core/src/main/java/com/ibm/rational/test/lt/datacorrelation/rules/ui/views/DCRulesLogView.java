/*
 * Shows the rule data correlation logs from RDCLogService as a tree: each entry of the service's
 * log map is a top node labelled by its key, and its lines sit under it when the log is a
 * ViewableRuleDataCorrelatorLog. The view registers a listener with the service when its controls
 * are created and removes it on dispose, and the listener reloads the whole map into the viewer on
 * each notice.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.views;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.RDCLogService;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.ViewableRuleDataCorrelatorLog;

import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The logs of the rules applied to tests (RDCLogService): one node a test, its lines under it.
 */
public class DCRulesLogView extends ViewPart {

	private TreeViewer viewer;
	/**
	 * The service may call this listener from any thread, so the new input is set through
	 * asyncExec on the viewer's display, where SWT allows widget access.
	 */
	private final Runnable refresher = () -> {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(() -> {
				// Checked again because the control can be disposed between scheduling and running
				// the refresh.
				if (!viewer.getControl().isDisposed()) {
					viewer.setInput(RDCLogService.get().getLogs());
				}
			});
		}
	};

	/** @return true when the view is open (shown in the active page) */
	public static boolean openView() {
		// Opening is left to the service; the result is whatever it reports.
		return RDCLogService.get().openLogView();
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		// All levels are expanded, so each test's lines show without the user opening its node.
		viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// The input is the service's map, so each top element is a Map.Entry whose value
				// is the log.
				return ((Map<?, ?>) input).entrySet().toArray();
			}

			public Object[] getChildren(Object parent) {
				IRuleDataCorrelatorLog log = (IRuleDataCorrelatorLog) ((Map.Entry<?, ?>) parent).getValue();
				// Only viewable logs expose lines; any other log kind gives a node with no
				// children.
				return log instanceof ViewableRuleDataCorrelatorLog ? ((ViewableRuleDataCorrelatorLog) log).getLines().toArray() : new Object[0];
			}

			public Object getParent(Object element) {
				// No parent is tracked, which is enough for a viewer that only expands from the
				// top.
				return null;
			}

			public boolean hasChildren(Object element) {
				// Lines are never expandable; an entry is expandable only when it has at least one
				// line.
				return element instanceof Map.Entry && getChildren(element).length > 0;
			}

			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Entries show their key and lines show their own string form.
				return element instanceof Map.Entry ? String.valueOf(((Map.Entry<?, ?>) element).getKey()) : String.valueOf(element);
			}
		});
		viewer.setInput(RDCLogService.get().getLogs());
		// The listener is registered after the first input is set, so later refreshes replace that
		// input.
		RDCLogService.get().addListener(refresher);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// Unregistering keeps the service from scheduling refreshes for a view that is gone.
		RDCLogService.get().removeListener(refresher);
		super.dispose();
	}
}
