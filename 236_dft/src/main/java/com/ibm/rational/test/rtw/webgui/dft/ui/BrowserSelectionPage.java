/*
 * Wizard page where the user picks one or more browsers for a distributed run and can ask for an
 * automatic driver download. The list viewer shows four fixed browser entries and is kept with at
 * least one selected. On each change it rewrites the browser list with strings built from each
 * browser ID and two preference values. It then compares the channels the tests need with the
 * channels available per browser, computed from the run data, and either marks the page complete
 * or shows an error. The driver checkbox writes straight into the DFTRunData passed to the
 * constructor.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;
import com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreferences;

import java.util.AbstractMap;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class BrowserSelectionPage extends WizardPage implements SelectionListener, ISelectionChangedListener {

	/**
	 * False means a local run; only widgetSelected changes it, and only for events from the local
	 * or cloud button.
	 */
	private boolean remoteRun;
	/**
	 * List taken from the run data in the constructor; selectionChanged clears it and refills it
	 * with one encoded entry per selected browser.
	 */
	private ArrayList<String> browsers;
	private ListViewer browsersList;
	private Button localButton;
	private Button cloudButton;
	private Button linkDownloadDriver;
	/**
	 * Last non-empty selection, restored when the user deselects every entry.
	 */
	private IStructuredSelection lastSelection;
	/**
	 * True while the page restores lastSelection itself, so that an empty selection event raised
	 * during the restore is not handled again.
	 */
	private boolean autoSelection;
	private DFTRunData data;
	private IPreferenceStore store;

	public BrowserSelectionPage(DFTRunData data) {
		super(Messages.AFT_SMART_SCHEDULE_BROWSERSELECTION_TITLE);
		this.data = data;
		this.browsers = this.data.getBrowsers();
		// Preference store holding the per-browser headless and private-mode values that
		// selectionChanged reads.
		store = WebUIPlaybackPreferences.instance.getPreferenceStore();
	}

	public boolean isRemoteRun() {
		return remoteRun;
	}

	public boolean isLocalRun() {
		return !remoteRun;
	}

	public List<String> getBrowsers() {
		return browsers;
	}

	@Override
	public void createControl(Composite parent) {
		setTitle(Messages.AFT_SMART_SCHEDULE_BROWSERSELECTION_TITLE);
		setDescription(Messages.AFT_SMART_SCHEDULE_BROWSERSELECTION_DESCRIPTION);

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		createBrowserListComposite(container);

		createDriverUpdateSelectionComposite(container);

		setPageComplete(true);
	}

	private void createDriverUpdateSelectionComposite(Composite parent) {
		Composite composite= new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl= new GridLayout(1, false);
		gl.marginWidth= 0;
		composite.setLayout(gl);
		linkDownloadDriver = new Button(composite, SWT.CHECK);
		linkDownloadDriver.setText(Messages.AFT_DOWNLOAD_COMPATIBLE_DRIVER);
		linkDownloadDriver.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The checkbox state is copied into the run data on every toggle; the box starts
				// unchecked.
				data.setRemoteAutoDriverDownload(linkDownloadDriver.getSelection());
			}
		});
	}

	private void createBrowserListComposite(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		this.setControl(parent);
		FillLayout layout = new FillLayout();
		container.setLayout(layout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, HelpContextIds.DFT_BROWSELECTION_WIZARD_PAGE);
		browsersList = new ListViewer(container, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
		// Registered before setInput and the initial selection, so the programmatic selection in
		// initBrowserList already runs through selectionChanged.
		browsersList.addSelectionChangedListener(this);
		browsersList.setContentProvider(ArrayContentProvider.getInstance());
		browsersList.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				// Elements are ID/name pairs: the list shows the name, while the ID is what
				// selectionChanged records.
				if (element instanceof SimpleEntry<?, ?>) {
					@SuppressWarnings("unchecked")
					SimpleEntry<String, String> browser = (SimpleEntry<String, String>) element;
					return browser.getValue();
				} else
					return super.getText(element);
			}

		});

		initBrowserList();

		// Replaces the layout data set above, adding a 200-pixel height hint so the list keeps a
		// usable size.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		container.setLayoutData(gd);
	}

	private void initBrowserList() {
		SimpleEntry<String, String>[] browserData = new SimpleEntry[] {
				new SimpleEntry<String, String>(Messages.CHROME_BROWSER_ID, Messages.CHROME_BROWSER_NAME),
				new SimpleEntry<String, String>(Messages.FIREFOX_BROWSER_ID, Messages.FIREFOX_BROWSER_NAME),
				new AbstractMap.SimpleEntry<String, String>(Messages.EDGE_BROWSER_ID, Messages.EDGE_BROWSER_NAME),
				new AbstractMap.SimpleEntry<String, String>(Messages.OPERA_BROWSER_ID, Messages.OPERA_BROWSER_NAME), };
		browsersList.setInput(browserData);
		// Chrome, the first entry, is preselected and also becomes the first fallback held in
		// lastSelection.
		SimpleEntry<String, String> firstEntry = browserData[0];
		lastSelection = new StructuredSelection(firstEntry);
		browsersList.setSelection(lastSelection);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Events from any other widget leave remoteRun as it is.
		if (event.widget == localButton) {
			remoteRun = false;
		} else if (event.widget == cloudButton) {
			remoteRun = true;
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSource() == browsersList) {
			if (event.getSelection().isEmpty() && !autoSelection) {
				// never leave the list without a selection: restore the previous one
				autoSelection = true;
				browsersList.setSelection(lastSelection);
				autoSelection = false;
			} else {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				lastSelection = selection;
				// Rebuilt from scratch, so deselected browsers drop out and each selected pair
				// gives exactly one entry.
				browsers.clear();
				Iterator<?> iterator = selection.iterator();
				while (iterator.hasNext()) {
					@SuppressWarnings("unchecked")
					SimpleEntry<String, String> browser = (SimpleEntry<String, String>) iterator.next();
					String browserName = browser.getKey();
					// The helper maps a browser ID to a preference key; the stored value is looked
					// up only when a key comes back, so the value can stay null.
					String headLessPropValue = WebUITestUtils.getBrowserHeadlessString(browserName);
					if (headLessPropValue != null)
						headLessPropValue = store.getString(headLessPropValue);
					String browserInPrivateModeStr = WebUITestUtils.getBrowserInPrivateString(browserName);
					if (browserInPrivateModeStr != null)
						browserInPrivateModeStr = store.getString(browserInPrivateModeStr);
					// Entry format is ID, "::", headless value, "::::", private-mode value; for ID
					// c with values true and false the entry is c::true::::false.
					browsers.add(
							browserName + "::" + headLessPropValue + "::::" + browserInPrivateModeStr);
				}
			}
			// Runs in both branches, including after a restore, so the error state follows the
			// current selection.
			enableDisable();
		}

	}

	private void enableDisable() {
		// All plain tests together need one channel, whatever their number, while each compound
		// test needs a channel of its own.
		int minChannelsForTests = data.getTests().size() > 0 ? 1 : 0;

		// Example: 5 compound tests plus some plain tests need 6 channels, so with 6 channels per
		// browser the page is complete. If no tests are chosen at all, completeness and the error
		// message are left as they were.
		if ((data.getCompTests().size() + minChannelsForTests) <= getChannelCountPerBrowser()) {
			if ((data.getTests().size() + data.getCompTests().size()) > 0) {
				setPageComplete(true);
				setErrorMessage(null);
			}
		} else {
			setPageComplete(false);

			// Example with 6 channels: 6 compound tests plus a plain test need 7, and since 6 is
			// not below 6 the compound-count message is shown; with 0 channels and only plain
			// tests, the insufficient-channel message is shown.
			if (data.getCompTests().size() == 0 || data.getCompTests().size() < getChannelCountPerBrowser()) {
				setErrorMessage(Messages.AFT_SMART_SCHEDULE_INSUFFICIENT_CHANNELCOUNT);
			} else {
				setErrorMessage(Messages.AFT_SMART_SCHEDULE_COMPOUDTESTSCOUNT_TOCHANNELCOUNT_ERROR);
			}
		}
	}

	/**
	 * Channels from preferences times agents, divided by the number of selected browsers using
	 * integer division. Example: 4 channels, with 2 locations plus the local machine counted as an
	 * agent, gives 3 agents; with 2 browsers that is 12 / 2 = 6. With no locations there is one
	 * agent, and an empty browser list divides by 1.
	 */
	private int getChannelCountPerBrowser() {
		boolean considerLocalCompAsAgent = data.considerLocalCompAsAgent();
		int channelCountFromPrefs = data.getChannelsCountFromPrefs();

		int nAgents = data.getLocations().size() > 0
				? (data.getLocations().size() + (considerLocalCompAsAgent ? 1 : 0)) : 1;
		int nBrowsers = data.getBrowsers().size() > 0 ? data.getBrowsers().size() : 1;
		return (channelCountFromPrefs * nAgents) / nBrowsers;
	}
}
