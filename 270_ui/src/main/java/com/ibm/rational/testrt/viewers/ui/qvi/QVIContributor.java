/*
 * Supplies the quick-view editor's toolbar actions and keeps them in step with the active viewer.
 * setActiveEditor moves the listener registrations from the previous viewer to the new one and
 * enables or disables the five toolbar actions. Test-by-test and filter events from the viewer
 * then refresh the check state and the filter icon. The chart-kind radio pair writes the
 * "qvichartKind" preference and is brought back into step through the preference store listener.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.JScribPrintAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class QVIContributor extends MultiPageEditorActionBarContributor implements ITestByTestListener, QAFilterManager.IListener, IPropertyChangeListener {

	/**
	 * The editor currently served, or null when the active part is not a QVIViewer; the action
	 * handlers and callbacks read it when they fire.
	 */
	private QVIViewer qvi_viewer;
	private Action a_test_by_test;
	private Action a_show_file_name;
	private Action a_filter;
	private JScribPrintAction a_print;
	private Action a_pie;
	private Action a_bars;

	/**
	 * The actions must exist before contributeToToolBar runs, and the chart radio state is read
	 * from preferences at once. The preference listener registered here is removed in dispose.
	 */
	public QVIContributor() {
		super();
		createActions();
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	@Override
    public void dispose() {
    	super.dispose();
		// Detaches only when a viewer is attached, since removeListeners dereferences qvi_viewer.
		if(qvi_viewer != null)
			removeListeners();
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    }

	private void addListeners() {
		qvi_viewer.addTestByTestListener(this);
		qvi_viewer.getFilterManager().addListener(this);
	}

	private void removeListeners() {
		qvi_viewer.removeTestByTestListener(this);
		qvi_viewer.getFilterManager().removeListener(this);
	}

	@Override
	public void setActiveEditor(IEditorPart part) {
		// Unregisters from the previous viewer first, so it no longer updates this contributor
		// after the switch.
		if(qvi_viewer != null)
			removeListeners();
		if(part instanceof QVIViewer) {
			qvi_viewer = (QVIViewer) part;
			addListeners();
		} else {
			qvi_viewer = null;
		}

		// The actions stay disabled both when there is no viewer and when the viewer reports an
		// error, because their handlers call into the viewer.
		boolean dis = qvi_viewer == null || qvi_viewer.hasError();
		
		if(dis) {
			a_test_by_test.setEnabled(false);
			a_show_file_name.setEnabled(false);
			a_filter.setEnabled(false);
			a_pie.setEnabled(false);
			a_bars.setEnabled(false);
		} else {
			a_test_by_test.setEnabled(true);
			a_test_by_test.setChecked(qvi_viewer.isTestByTest());
			a_show_file_name.setEnabled(true);
			updateShowFileNameAction();
			a_filter.setEnabled(true);
			updateFilterAction();
			a_pie.setEnabled(true);
			a_bars.setEnabled(true);
		}

		super.setActiveEditor(part);
	}

	/**
	 * When file names are shown, the action is checked and carries the hide icon and tooltip;
	 * otherwise it is unchecked and carries the show icon. The button therefore always offers the
	 * opposite of the current state.
	 */
	private void updateShowFileNameAction() {
		if(qvi_viewer.isShowingFileName()) {
			a_show_file_name.setChecked(true);
			a_show_file_name.setImageDescriptor(VIMG.GetImageDescriptor("obj16/hide_fname.gif"));
			a_show_file_name.setToolTipText(MSG.QCR_hideFileName_ttip);
		} else {
			a_show_file_name.setChecked(false);
			a_show_file_name.setImageDescriptor(VIMG.GetImageDescriptor("obj16/show_fname.gif"));
			a_show_file_name.setToolTipText(MSG.QCR_showFileName_ttip);
		}
	}

	private void updateFilterAction() {
		if(qvi_viewer.getFilterManager().hasFilter())
			a_filter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter.gif"));
		else
			a_filter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_disabled.gif"));
	}

	@Override
	public void setActivePage(final IEditorPart part) {
		// Without a usable viewer, the global Print handler is left as it was.
		if(qvi_viewer == null || qvi_viewer.hasError())
			return;
		IActionBars actionBars = getActionBars();
		if(actionBars != null) {
			// The viewer becomes the print document source, and the print action is registered as
			// the handler of the workbench's global Print action.
			a_print.setDocumentProvider(qvi_viewer);
			actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), a_print);
			actionBars.updateActionBars();
		}
	}

	/**
	 * Called once, from the constructor. The run methods resolve qvi_viewer each time they fire,
	 * so they act on whichever viewer is current.
	 */
	private void createActions() {
		a_test_by_test = new Action(MSG.QCR_testByTest, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				qvi_viewer.toggleTestByTest();
			}
		};

		a_test_by_test.setToolTipText(MSG.QCR_testByTest_ttip);
		a_test_by_test.setImageDescriptor(VIMG.GetImageDescriptor("obj16/test_by_test.gif"));

		a_show_file_name = new Action(null, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				// The viewer is toggled first, so the refreshed icon and tooltip reflect its new
				// state.
				qvi_viewer.toggleShowFileName();
				updateShowFileNameAction();
			}
		};

		a_show_file_name.setToolTipText(MSG.QCR_showFileName_ttip);
		a_show_file_name.setImageDescriptor(VIMG.GetImageDescriptor("obj16/show_fname.gif"));

		a_filter = new Action() {
			@Override
			public void run() {
				QVIEditFilterDialog dlg = new QVIEditFilterDialog(qvi_viewer.getFilterManager(), qvi_viewer.getSite().getShell());
				dlg.open();
			}
		};

		a_filter.setToolTipText(MSG.QCR_filter);
		a_filter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_disabled.gif"));

		a_print = new JScribPrintAction();

		// The isChecked test means only a checked radio action writes the preference, so a run on
		// a deselected one changes nothing.
		a_pie = new Action(null, IAction.AS_RADIO_BUTTON) {
			@Override
			public void run() {
				if(isChecked())
					QVIPrefs.SetString("qvichartKind", "stdPie");
			}
		};

		a_pie.setToolTipText(MSG.QCR_classicPieChart_ttip);
		a_pie.setImageDescriptor(VIMG.GetImageDescriptor("obj16/piechart.gif"));

		a_bars = new Action(null, IAction.AS_RADIO_BUTTON) {
			@Override
			public void run() {
				if(isChecked())
					QVIPrefs.SetString("qvichartKind", "bars");
			}
		};

		a_bars.setToolTipText(MSG.QCR_barChart_ttip);
		a_bars.setImageDescriptor(VIMG.GetImageDescriptor("obj16/barchart.gif"));

		updateChartAction();
	}

	@Override
	public void contributeToMenu(IMenuManager manager) {
	}

	@Override
	public void contributeToToolBar(IToolBarManager manager) {
		manager.add(a_test_by_test);
		manager.add(a_show_file_name);
		manager.add(a_filter);
		manager.add(new Separator());
		manager.add(a_pie);
		manager.add(a_bars);
	}

	public void testByTestModeChanged() {
		a_test_by_test.setChecked(qvi_viewer != null && qvi_viewer.isTestByTest());
	}

	public void filtersChanged() {
		updateFilterAction();
	}

	private void updateChartAction() {
		// Any stored value other than "stdPie", null included, selects the bar chart.
		boolean is_pie = "stdPie".equals(QVIPrefs.GetString("qvichartKind"));
		a_pie.setChecked(is_pie);
		a_bars.setChecked(!is_pie);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only the chart-kind preference matters here. This keeps the radio pair in step whenever
		// the preference changes, including when the radio actions themselves change it.
		if("qvichartKind".equals(event.getProperty())) {
			updateChartAction();
		}
	}
}
