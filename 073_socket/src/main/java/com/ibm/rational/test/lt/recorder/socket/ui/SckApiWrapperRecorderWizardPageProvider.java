/*
 * Supplies the four pages of the socket API wrapper recording wizard and, on finish, collects the
 * wizard's settings into a key/value map. Pages are built lazily and rebuilt when their control
 * has been disposed. The settings page picks its next page between the optional UAC warning and
 * the privacy warning. getValue and getObjectValue read the map first, then ask the pages, and
 * cache any hit. doFinish clears the map, copies settings, picks an agent port, builds the config
 * parameter string, resolves the recorder and finally drops the pages.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.socket.core.SckRecorderCst;
import com.ibm.rational.test.lt.recorder.socket.utils.SckLocalAddress;
import com.ibm.rational.test.lt.recorder.socket.utils.SckRecorderUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.internal.execution.recorder.ui.views.RecorderControlView;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;

public class SckApiWrapperRecorderWizardPageProvider implements IRecorderPageProvider {
	/**
	 * The settings and optional pages receive this root directly, while the privacy page receives
	 * it through getPrefRoot.
	 */
	private static final String prefKeyRoot = "com.ibm.rational.test.lt.recorder.socket.ApiWrapperRecorder";

	private IGenericRecorderPage[] recPages = null;

	private IGenericRecorderWizard wizard = null;

	/**
	 * Holds both string and object values: getValue returns only String entries, getObjectValue
	 * returns any non-null entry.
	 */
	protected Map<String, Object> dataMap = new HashMap<String, Object>();

	private Recorder recorder = null;


	public SckApiWrapperRecorderWizardPageProvider()
	{
	}

	@SuppressWarnings("restriction")//$NON-NLS-1$
	public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard recorderWizard) {
		wizard = recorderWizard;
		ImageDescriptor wizban = null;
		wizban = Activator.getImageDescriptor("icons/wizban/recordAPI_wiz.gif");//$NON-NLS-1$
		if (recPages == null) {
			recPages = new IGenericRecorderPage[4];
		}
		if (needsConstruction(recPages[0])) {
			recPages[0] = getTestSuiteLocationPage();
			recPages[0].setImageDescriptor(wizban);
		}
		if (needsConstruction(recPages[1])) {
			recPages[1] = getRecordingProgramPage(wizard, recPages);
			recPages[1].setImageDescriptor(wizban);
		}
		if (needsConstruction(recPages[2])) {
			recPages[2] = getOptionalPage();
			recPages[2].setImageDescriptor(wizban);
		}
		
		if (needsConstruction(recPages[3])) {
			recPages[3] = getPrivacyWarningPage();
			recPages[3].setImageDescriptor(wizban);
		}
		
		return recPages;
	}
	
	protected String getPrefRoot() { return prefKeyRoot; }

	protected IGenericRecorderPage getTestSuiteLocationPage()
	{
		return new TestsuiteLocationWizardPage(wizard) {
			public String getContextHelpID() {
				return "com.ibm.rational.test.lt.recorder.socket.krtw0010";//$NON-NLS-1$
			}

			// Returning null ends navigation after this page when an existing recording is being
			// updated rather than created.
			public IWizardPage getNextPage() {
				if (SckApiWrapperRecorderWizardPageProvider.this.isNewRecording())
					return super.getNextPage();
				return null;
			}
		};
	}

	protected String getTitle() { return Messages.TITLE; }
	
	protected IGenericRecorderPage getRecordingProgramPage(IGenericRecorderWizard wizard, final IGenericRecorderPage[] recPages)
	{
		return new SckApiWrapperRecorderSettingsPage(wizard, getTitle(), 
				Messages.DESCRIPTION_RECORDER_SETTINGS_PAGE, prefKeyRoot) {
			// Page 2 is shown only when the program location needs it; otherwise navigation skips
			// straight to the privacy page in slot 3.
			public IWizardPage getNextPage() {
				if(SckApiWrapperRecorderWizardPageProvider.this.isOptionalPageValid(this))
				{
					return recPages[2];
				}
				return recPages[3];
			}
		};
	}

	protected boolean isOptionalPageValid(SckApiWrapperRecorderSettingsPage page) {
		return SckIEVistaLUAWarningPage.needsIEVistaUACPage(page.getRecorderData("SCK_API_PROGRAM_LOCATION")); //$NON-NLS-1$
	}
	
	/* 
	 * Will be used for uncommon warning about recorder (Vista UAC for IE)
	 */
	protected IGenericRecorderPage getOptionalPage()
	{
		return new SckIEVistaLUAWarningPage(wizard, getTitle(), Messages.DESCRIPTION_IE_VISTA_UAC_WARNING_PAGE, prefKeyRoot);
	}
	
	protected IGenericRecorderPage getPrivacyWarningPage() {
		return new SckCommonPrivacyWarningPage(wizard, getTitle(), Messages.DESCRIPTION_PRIVACY_WARNING_PAGE, getPrefRoot());
	}
	

	/**
	 * Returns true if the page was null or disposed.
	 */
	private boolean needsConstruction(IGenericRecorderPage page)
	{
		// A page whose control was never created also counts as needing construction, so it is
		// replaced with a new instance.
		if (page == null || page.getControl() == null || page.getControl().isDisposed())
			return true;
		return false;
	}


	/**
	 * A cached non-String value is ignored and the pages are asked instead. The first page, in
	 * slot order, that returns non-null wins, and its answer is cached in dataMap.
	 */
	public String getValue(String key)
	{
		Object obj = dataMap.get(key);
		if (obj instanceof String)
			return (String) obj;
		for (int i = 0; recPages != null && i < recPages.length; i++)
		{
			if (recPages[i] != null)
			{
				String ret = recPages[i].getRecorderData(key);
				if (ret != null)
				{
					dataMap.put(key, ret);
					return ret;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getValue, any non-null cached object is returned regardless of type.
	 */
	public Object getObjectValue(String key)
	{
		Object obj = dataMap.get(key);
		if (obj != null)
			return obj;
		for (int i = 0; recPages != null && i < recPages.length; i++)
		{
			if (recPages[i] != null)
			{
				obj = recPages[i].getRecorderObjectData(key);
				if (obj != null)
				{
					dataMap.put(key, obj);
					return obj;
				}
			}
		}
		return null;
	}


	protected void putInMap(String key)
	{
		// Overwrites the entry with whatever the wizard returns, including null.
		dataMap.put(key, wizard.getRecorderData(key));
	}
	protected void putObjectInMap(String key)
	{
		dataMap.put(key, wizard.getRecorderObjectData(key));
	}


	/**
	 * Clearing the array makes the next getWizardPages call build all four pages again.
	 */
	private void onClose()
	{
		recPages = null;
	}

	@SuppressWarnings("restriction")//$NON-NLS-1$
	protected void memorizeWizardSettting(int idx)
	{
		// idx is the client kind index: 0 copies the program launch settings and 1 the launch
		// configuration object; any other value copies nothing.
		if (idx == 0) {
			putInMap("SCK_API_PROGRAM_LOCATION"); //$NON-NLS-1$
			putInMap("SCK_API_WORKING_DIRECTORY"); //$NON-NLS-1$
			putInMap("SCK_API_ARGUMENTS"); //$NON-NLS-1$
			putInMap("SCK_API_USE_CONSOLE"); //$NON-NLS-1$
		}
		else if (idx == 1) {
			putObjectInMap("SCK_API_LAUNCH_CONFIG"); //$NON-NLS-1$
		}
	}

	protected void memorizeTestGen()
	{
		dataMap.put("keyTestgenID", UiPlugin.getPreference( //$NON-NLS-1$
			"GenRec_TestgenID")); //$NON-NLS-1$
	}

	protected void copySettingsInMap()
	{
		putInMap("keyWizardPath"); //$NON-NLS-1$
		putInMap("keyTestgenPath"); //$NON-NLS-1$
		putInMap("SCK_API_TERMINATE_ON_EXIT"); //$NON-NLS-1$
		putInMap("SCK_API_PROTOCOL_NAME"); //$NON-NLS-1$
	}

	@SuppressWarnings("restriction")//$NON-NLS-1$
	public boolean doFinish()
	{
		try
		{
			dataMap.clear();

			copySettingsInMap();
			dataMap.put("SCK_LOCAL_ADDRESS", //$NON-NLS-1$
					new SckLocalAddress());

			// The chosen port is stored as a decimal string and then read back through getValue
			// when the config parameters are built.
			int port = SckRecorderUtil.findAvailableClientPort(1092);

			dataMap.put("SCK_API_AGENT_PORT", Integer.toString(port)); //$NON-NLS-1$

			putInMap("SCK_API_CLIENT_KIND"); //$NON-NLS-1$
			// getValue finds the value just stored by putInMap, unless the wizard returned null,
			// in which case the pages are asked.
			int clientKind = SckRecorderCst.getClientKindIndex(getValue("SCK_API_CLIENT_KIND")); //$NON-NLS-1$
			memorizeWizardSettting(clientKind);

			// Parameters are appended in the order agent port, terminate-on-exit, protocol name,
			// each read from the map filled above.
			String configParams = "";//$NON-NLS-1$
			configParams = SckRecorderUtil.addConfigParam(configParams,
					"SCK_API_AGENT_PORT", //$NON-NLS-1$
					getValue("SCK_API_AGENT_PORT")); //$NON-NLS-1$
			configParams = SckRecorderUtil.addConfigParam(configParams,
					"SCK_API_TERMINATE_ON_EXIT", //$NON-NLS-1$
					getValue("SCK_API_TERMINATE_ON_EXIT")); //$NON-NLS-1$
			configParams = SckRecorderUtil.addConfigParam(configParams,
					"SCK_API_PROTOCOL_NAME", //$NON-NLS-1$
					getValue("SCK_API_PROTOCOL_NAME")); //$NON-NLS-1$

			dataMap.put("keyConfigParams", configParams);	//$NON-NLS-1$
			
			dataMap.put("keyAppAdapter", "-1"); //$NON-NLS-1$//$NON-NLS-2$

			memorizeTestGen();

			// An already set recorder is kept; the default ID is looked up only when none was set.
			if (recorder == null)
				setRecorder(getRecorderID());
			// Pages are dropped only on success; when an exception occurs they stay and false is
			// returned.
			onClose();
			return true;
		}
		catch (Exception e)
		{
			// The failure is shown in the recorder control view and also written to the plugin
			// log.
			RecorderControlView.getInstance().addMessage(Messages.bind(Messages.EXCEPTION_DO_FINISH, e.getMessage()));
			Log.log(Activator.getDefault(), LogConstants.RPKF0080E_EXCEPTION_DO_FINISH, e);
		}
		return false;
	}

	public boolean doCancel()
	{
		onClose();
		return true;
	}

	public void setRecorder(String id)
	{
		recorder = RecorderFactory.getInstance().getRecorderWithID(id);
	}

	public void setRecorder(Recorder newRecorder)
	{
		recorder = newRecorder;
	}

	public Recorder getRecorder()
	{
		// Looked up lazily by the fixed ID and kept for later calls.
		if (recorder == null)
			recorder = RecorderFactory.getInstance().getRecorderWithID(getRecorderID());
		return recorder;
	}

	public String getRecorderID() { return "com.ibm.rational.test.lt.recorder.socket.ApiWrapper"; } //$NON-NLS-1$

	public IGenericRecorderWizard getWizard() { return wizard; }

	@SuppressWarnings("restriction")//$NON-NLS-1$
	public boolean isNewRecording()
	{
		// Assumes the wizard's starting page is a NewRecordingWizardPage; the cast fails
		// otherwise.
		NewRecordingWizardPage startingPage = (NewRecordingWizardPage)wizard.getStartingPage();
		boolean newRecording = startingPage.isNewRecording();
		return newRecording;
	}
}
