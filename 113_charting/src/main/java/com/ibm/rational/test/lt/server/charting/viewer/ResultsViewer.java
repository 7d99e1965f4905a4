/*
 * Editor that shows web analytics reports for a test result by pointing a browser at the local
 * report server. createPages waits for the server service, then deriveURI builds one URL per
 * report ID collected by deriveQuery; all URLs share the same JSON list of result descriptors. The
 * first URL loads in an SWT Browser page of this editor, or in an external browser when the
 * compatibleIE property is set. Further URLs open through openAdditionalReports as separate
 * browser editors, and when a report opens externally the editor closes itself asynchronously.
 */
package com.ibm.rational.test.lt.server.charting.viewer;

import com.ibm.rational.test.lt.execution.results.data.ModelFacadeFactory;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.execution.results.viewer.ResultsViewerEditorInput;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

public class ResultsViewer extends MultiPageEditorPart {

	/**
	 * Compared in createPages to choose between an SWT Browser page and the external system
	 * browser.
	 */
	private static String DEFAULT_BROWSER_MODE = "embedded";

	/**
	 * URIs from the latest deriveURI call: index 0 is shown in this editor and the rest by
	 * openAdditionalReports.
	 */
	private URI[] multipleURI;

	@Override
	protected void createPages() {
		IRptServerService serverService = RPTServerBundlePlugin.getDefault().waitForServerService();
		if (serverService.isRunningSuccessfully()) {
			/*
			 * Create the embedded browser
			 */
			final Composite main;

			String browserMode = DEFAULT_BROWSER_MODE;

			if (browserMode.compareTo("embedded") == 0) {

				try {
					multipleURI = deriveURI(serverService);
					// Each URI comes from one report ID, so an empty array means no report was
					// found for the input; throwing here stops page creation.
					if (multipleURI.length == 0) {
						throw new RuntimeException("No report available for this result");
					}
					URI uri = multipleURI[0];

					main = new Composite(getContainer(), SWT.NONE);
					main.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
					main.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
					main.setLayout(new GridLayout(1, false));
					// The page has to be added before setActivePage(0) can select it.
					addPage(main);
					setActivePage(0);

					if (System.getProperty("compatibleIE") != null) {
						try {
							String uriString = uri.toString();
							uriString = uriString.replaceAll("http://@", "http://");

							PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
									.openURL(new URL(uriString));
						} catch (PartInitException e1) {
							e1.printStackTrace();
						} catch (MalformedURLException e2) {
							e2.printStackTrace();
						}

						// Once the report opens externally this editor has nothing to show, so it
						// closes itself. The close is queued on the display thread so it runs
						// after createPages returns, and any failure there is ignored.
						Display.getDefault().asyncExec(new Runnable() {

							@Override
							public void run() {
								try {
									IWorkbenchPage wbPage = ResultsViewer.this.getEditorSite().getPage();
									wbPage.closeEditor(ResultsViewer.this, false);
								} catch (Exception e) {
								} // ignore
							}
						});

					} else {
						Browser browser;
						// Without forceIE, a Mozilla-style widget is tried first, and any
						// Throwable from it falls back to the platform default browser; with
						// forceIE the default is used directly.
						if (System.getProperty("forceIE") == null) {
							try {
								browser = new org.eclipse.swt.browser.Browser(main, SWT.MOZILLA | SWT.BORDER);
							} catch (Throwable e) {
								browser = new org.eclipse.swt.browser.Browser(main, SWT.BORDER);
							}
						} else {
							browser = new org.eclipse.swt.browser.Browser(main, SWT.BORDER);
						}

						browser.setLayoutData(new GridData(GridData.FILL_BOTH));

						browser.setUrl(uri.toString());
					}
					
					System.setProperty("webAnalyticsWorkbenchBrowserMode", DEFAULT_BROWSER_MODE);
					System.out.println(uri.toASCIIString());
					
					if (multipleURI.length > 1) {
						openAdditionalReports(multipleURI);
					}

				} catch (ModelFacadeException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				// the system browser
			} else {

				// This mode opens every URI, including the first, in the system browser and then
				// closes the editor with the same deferred close.
				try {
					multipleURI = deriveURI(serverService);

					for (int i = 0; i < multipleURI.length; i++) {

						URI uri = multipleURI[i];
						PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(uri.toURL());
					}
				} catch (PartInitException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ModelFacadeException e) {
					e.printStackTrace();
				}
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						try {
							IWorkbenchPage wbPage = ResultsViewer.this.getEditorSite().getPage();
							wbPage.closeEditor(ResultsViewer.this, false);
						} catch (Exception e) {
						} // ignore
					}
				});

			}
		} else {
			throw new RuntimeException("Server not started");
		}
		
	}

	private void openAdditionalReports(URI multipleURI[]) {

		// Starts at 1 because the first URI is already in this editor. The browser ID includes i
		// so each report gets its own browser editor, titled like this one.
		for (int i = 1; i < multipleURI.length; i++) {
			try {

				IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(
						IWorkbenchBrowserSupport.AS_EDITOR, "browserId " + i, getTitle(), getTitleToolTip());
				browser.openURL(multipleURI[i].toURL());
			} catch (PartInitException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
	}

	private URI[] deriveURI(IRptServerService serverService) throws ModelFacadeException, URISyntaxException {

		String[] queries = deriveQuery();
		String mainPage = "/RPTWeb/WebAnalytics";

		URI[] multipleURI = new URI[queries.length];
		for (int i = 0; i < queries.length; i++) {
			URI uri = new URI("http", "", "127.0.0.1", serverService.getLocalWebReportServerPort(), mainPage,
					queries[i], "");
			multipleURI[i] = uri;
		}
		return multipleURI;
	}

	/**
	 * Returns one query string per distinct report ID. A file input adds a single result for the
	 * whole monitor ("All_Hosts", current time range) and a report per protocol. Any other input
	 * is cast to ResultsViewerEditorInput, giving one result per data spec and a single report
	 * from its viewset.
	 */
	private String[] deriveQuery() throws ModelFacadeException {
		JSONArray results = new JSONArray();
		String reportGroup = null;
		String reportId = null;
		// a set of ids specifies a set of reports without duplicates

		Set<String> multipleReportIDs = new TreeSet<String>();

		if (getEditorInput() instanceof FileEditorInput) {
			/*
			 * Retrieve the monitor id and build JSON context for querying the
			 * model and context about desired application
			 */

			FileEditorInput rvei = (FileEditorInput) getEditorInput();
			IFile monitorFile = rvei.getFile();

			IStatModelFacadeInternal facade = (IStatModelFacadeInternal) ModelFacadeFactory.getInstance().getFacade(monitorFile);
			JSONObject jsoResult = new JSONObject();
			jsoResult.put("id", facade.getMonitorName());
			jsoResult.put("rangeIndex", facade.getTimeRangeController().getCurrentTimeRangeIndex());
			jsoResult.put("node", "All_Hosts");
			results.add(jsoResult);

			// In auto-select mode each protocol contributes its default report. Otherwise every
			// iteration adds the same manual default ID, which the set keeps once.
			for (int i = 0; i < facade.getProtocolList().size(); i++) {
				if( ReportAssetManager.autoSelectReport() )
				{
					reportId = ReportAssetManager.getInstance().getDefaultReportID((String) facade.getProtocolList().get(i), facade.getTestType());
				}
				else
				{
					reportId = ReportAssetManager.getInstance().getManualDefaultViewsetID();
				}
				if (reportId != null) {
					multipleReportIDs.add(reportId);
				}
			}

			// If no protocol produced a report, the manual default viewset is used when one
			// exists. With neither, the set stays empty and createPages reports that no report is
			// available.
			if (multipleReportIDs.size() == 0 && ReportAssetManager.getInstance().getManualDefaultViewsetID() != null) {
				multipleReportIDs.add(ReportAssetManager.getInstance().getManualDefaultViewsetID());
			}

		} else {
			ResultsViewerEditorInput rvei = (ResultsViewerEditorInput) getEditorInput();
			/* collect all relevant data from the edition info */
			for (StatDataSpec spec : rvei.getDataSpecs()) {
				JSONObject jsoResult = new JSONObject();
				jsoResult.put("id", spec.getFacade().getMonitorName());
				// Unlike the file case, each spec carries its own time range index and focus node,
				// and shortname is added only when present.
				jsoResult.put("rangeIndex", spec.getTimeRange().getIndex());
				jsoResult.put("node", spec.getFocusNode());
				if (spec.getShortName() != null)
					jsoResult.put("shortname", spec.getShortName());

				results.add(jsoResult);

			}
			/* check if the viewset ID exists */
			reportId = rvei.getViewSet().getViewSetID();
			/* if not, use report name instead */
			if (reportId == null) {
				reportId = rvei.getViewSet().getName();
			}
			multipleReportIDs.add(reportId);

		}

		List<String> queries = new ArrayList<String>();
		Iterator<String> it = multipleReportIDs.iterator();
		while (it.hasNext()) {
			String repoId = it.next();
			// The group is the repository's protocol group when known. Otherwise it is "Protocol
			// Independent Reports" for an ID matching a base report configuration element, and
			// "Custom Reports" for any other ID.
			reportGroup = ReportAssetManager.getInstance().getReportGroupProtocolId(repoId);
			if (reportGroup == null) {
				for (Object item : ReportAssetManager.getInstance().getBaseReportConfigElements()) {
					IConfigurationElement element = (IConfigurationElement) item;
					if (element.getAttribute("id").compareTo(repoId) == 0) {
						reportGroup = "Protocol Independent Reports";
						break;
					}

				}
				if (reportGroup == null) {
					reportGroup = "Custom Reports";
				}
			}
			JSONObject report = new JSONObject();
			report.put("group", reportGroup);
			report.put("id", repoId);
			// Every query repeats the full results array and differs only in the report object,
			// e.g. "&result=[...]&report={...}".
			String query = "&result=" + results.toString(false) + "&report=" + report.toString(false);

			queries.add(query);
		}

		return queries.toArray(new String[queries.size()]);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// dummy

	}

	@Override
	public void doSaveAs() {
		// dummy
	}

	/**
	 * The editor only displays web pages and holds no content to save, so Save As is disabled.
	 */
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
