/*
 * Serves a REST POST that releases schedule synchronization points by name, and keeps a set of
 * helpers that read live sync point statistics as table column text. doPost first calls
 * initScheduleExecuter, which sets the executor and facade fields only when exactly one active
 * controller is running. getColumnText then relies on that facade: for each descriptor column it
 * first hooks a monitor adapter through adaptIfNeeded and returns empty text. On later calls it
 * reads the value through pullText, which caches observations by their full slash-joined
 * descriptor path.
 */
package com.ibm.rational.test.lt.server.rtb.controllers;

import com.ibm.rational.test.common.schedule.execution.IScheduleExecutor;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.data.dataprocessor.XMLStatisticalDataProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.WaitForDescriptorAdapter;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.execution.ui.ExecutionUIPlugin;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * RPTController (REST controller that releases schedule synchronization points).
 */
public class RPTController extends RTBBaseController {
	/**
	 * Set together with executor by initScheduleExecuter, and required non-null by every
	 * statistics helper below.
	 */
	private IStatModelFacadeInternal facade;
	private IControllableTest executor;
	/**
	 * Loaded lazily by initSyncPointDescriptors; it stays null when the facade query fails.
	 */
	private EList syncPointDescriptors = null;
	/**
	 * Indexed in parallel with syncPointDescriptors; an entry becomes true once that sync point is
	 * seen in state 3.
	 */
	private boolean[] releasedBitArray;
	/**
	 * Observation cache keyed by the full descriptor path plus counter path, joined with "/", so
	 * each column of each sync point has its own entry.
	 */
	private HashMap<String, SDSnapshotObservation> observationMap = new HashMap<String, SDSnapshotObservation>();
	/**
	 * Uses the same path keys as observationMap; a key's presence marks that its adapter has
	 * already been hooked.
	 */
	private HashMap<String, WaitForDescriptorAdapter> adapterMap = new HashMap<String, WaitForDescriptorAdapter>();

	/**
	 * Returns a list of sample pages.
	 * 
	 * @return JSONArray - List of pages.
	 * @throws Exception
	 */
	public JSONArray getPages() throws Exception
	{
		JSONArray _jsonObjectArr = null;
		JSONObject _jsonObject = null;
		
		try
		{
			// Holds seven entries, for indices 0 through 6 inclusive; each "page" value begins
			// with its index.
			_jsonObjectArr = new JSONArray();
			
			for (int ii = 0; ii <= 6; ii++)		//test data : start
			{
				_jsonObject = new JSONObject();
				_jsonObject.put("page", ii + " -- " + "http://google.com");
				_jsonObjectArr.add(_jsonObject);
			}									//test data : end
		}
		catch(Exception e)
		{
			throw e;
		}
		
		return _jsonObjectArr;
	}

	/**
	 * Returns a list of sample page elements.
	 * 
	 * @return JSONArray - List of page elements.
	 * @throws Exception
	 */
	public JSONArray getPageElements() throws Exception
	{
		JSONArray _jsonObjectArr = null;
		JSONObject _jsonObject = null;
		
		try
		{
			// Builds seven entries with the same "url" and "respTime" values.
			_jsonObjectArr = new JSONArray();
			
			for (int ii = 0; ii <= 6; ii++)		//test data : start
			{
				_jsonObject = new JSONObject();
				_jsonObject.put("url", "http://google.com");
				_jsonObject.put("respTime", "ii");
				_jsonObjectArr.add(_jsonObject);
			}									//test data : end
		}
		catch(Exception e)
		{
			throw e;
		}
		
		return _jsonObjectArr;
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception
	{
		try
		{
			//release sync points if started
			initScheduleExecuter();
			
			// Only the keys of the request body are used, as sync point names; the values are
			// ignored.
			Set<String> _syncPointSet = queryObject.keySet();
			
			for (String _syncPoint : _syncPointSet) 
			{
        	    // With no single running executor, every name is skipped without an error, so the
        	    // request still succeeds.
        	    if ((executor != null) && (executor instanceof IScheduleExecutor))
        	    {
        			PDLog.INSTANCE.log(ExecutionUIPlugin.getDefault(), "RPTI0001I_SYNCH_POINT_MANUALLY_RELEASED", 15, new String[] {_syncPoint});
             		((IScheduleExecutor) executor).releaseSyncPoint(_syncPoint);
        	    }
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	private void initScheduleExecuter() throws Exception
	{
		Collection _controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
		IControllableTest _executor = null;
		ExecutionController _controller = null;
		// Cleared first so that a stale executor from an earlier request is never used once the
		// run has stopped or more controllers are active.
		this.executor = null;
		
		// only a single active controller is handled
		if (_controllers.size() == 1)
		{
			_controller = (ExecutionController)_controllers.iterator().next();
			_executor = _controller.getExecutor();

			// The facade is only assigned here, so on a non-running executor it keeps whatever
			// value an earlier call left.
			if (_executor.getStatus().equals("RUNNING"))
			{
				this.executor = _executor;
				this.facade = (IStatModelFacadeInternal) _controller.getFacade();
			}
		}
	}
	
	private void initSyncPointDescriptors()
	{
		ResultsList<String> _pathToSps = new ResultsList(new String[] { "Run", "SyncPoint", "*" });
		try
		{
			// Asks the facade for every child under Run/SyncPoint for all hosts. The array below
			// is sized to the number of descriptors returned.
			syncPointDescriptors = this.facade.getDescriptors("All_Hosts", "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor", _pathToSps, 1);

			if (syncPointDescriptors != null) {
				this.releasedBitArray = new boolean[syncPointDescriptors.size()];
			}
		} catch (ModelFacadeException localModelFacadeException) {}
	}

	private Object[] getElements(Object inputElement)
	{
		// Falls back to a single localized "no sync points" string, which getColumnText shows only
		// in column 0.
		return syncPointDescriptors != null ? syncPointDescriptors.toArray() : new String[] {ExecutionUIPlugin.getResourceString("ManageSynchPointsDialog.NoSynchPointsPresent")}; //$NON-NLS-1$
	}
	
	private String pullText(ResultsList<String> downlinePath, SDDescriptor descriptor) {
		StringList path = buildDescriptorPath(descriptor, downlinePath);

		// Example key: a descriptor SP1 under Run under a root R, read with State/Scalar
		// cumulative, gives "R/Run/SP1/State/Scalar cumulative".
		SDSnapshotObservation obs = observationMap.get(path.toDelimetedString("/"));

		if (obs == null)
		{
			EList e = facade.getDescriptorChildrenMatchingUNCPath(downlinePath, descriptor.getChildren());

			// Takes the first counter that matches the downline path under the descriptor's
			// children.
			SDCounterDescriptor cd = e != null ? (SDCounterDescriptor)e.get(0) : null;

			obs = cd != null ? facade.getDescriptorObservationBySampleWindowIndex(cd, 0) : null;
			// Caches only when the text is non-empty, so a miss is looked up again on the next
			// call.
			if ((obs != null) && (getTextValue(obs).length() > 0))
			{
				observationMap.put(path.toDelimetedString("/"), obs);
			}
		}
		// Returns empty text when no observation is found; otherwise it formats the facade's last
		// value for that observation.
		String defaultText = obs != null ? getTextValue(facade.getLastValue(obs)) : "";
		return defaultText;
	}
	
	public String getColumnText(Object element, int columnIndex)
	{
		ResultsList<String> downlinePath = null;
		String defaultText = "";

		if ((element instanceof SDDescriptor))
		{
			SDDescriptor descriptor = (SDDescriptor)element;
			switch (columnIndex)
			{
			case 1:
				defaultText = ((SDDescriptor)element).getName();
				break;
			case 2:
				downlinePath = new ResultsList(new String[] { "State", "Scalar cumulative" });
				// The first request for this cell only hooks the adapter, so the cell stays empty
				// until a later refresh.
				if (adaptIfNeeded(columnIndex, downlinePath, descriptor)) {
					break;
				}
				String IntegerText = pullText(downlinePath, descriptor);

				int stateCode;
				try {
					// Non-numeric text, including the empty text from a missing observation,
					// becomes 0; like any code other than 1 to 3, it leaves the state empty.
					stateCode = Integer.parseInt(IntegerText);
				} catch (NumberFormatException localNumberFormatException) {
					stateCode = 0;
				}
				switch (stateCode)
				{
				case 1:
					defaultText = StringTranslationManager.getInstance().translate("Inactive");
					break;
				case 2:
					defaultText = StringTranslationManager.getInstance().translate("Active");
					break;
				case 3:
					if (syncPointDescriptors == null) {
						// Loaded lazily because only a released state needs the descriptor's
						// index.
						initSyncPointDescriptors();
					}
					int spIndex = syncPointDescriptors != null ? syncPointDescriptors.indexOf(descriptor) : -1;
					// The bounds check keeps a descriptor that is missing from the list, or a list
					// that has grown since the array was sized, from indexing out of range.
					if (spIndex >= 0 && releasedBitArray != null && spIndex < releasedBitArray.length) {
						releasedBitArray[spIndex] = true;
					}

					defaultText = StringTranslationManager.getInstance().translate("Released");
				}

				break;
			case 3:
				downlinePath = new ResultsList(new String[] { "Arrived", "Scalar cumulative" });
				if (adaptIfNeeded(columnIndex, downlinePath, descriptor)) {
					break;
				}
				defaultText = pullText(downlinePath, descriptor);

				break;
			case 4:
				downlinePath = new ResultsList(new String[] { "Expected", "Scalar cumulative" });
				if (adaptIfNeeded(columnIndex, downlinePath, descriptor)) {
					break;
				}
				defaultText = pullText(downlinePath, descriptor);

				break;
			case 5:
				downlinePath = new ResultsList(new String[] { "Elapsed Time", "Scalar cumulative" });
				if (adaptIfNeeded(columnIndex, downlinePath, descriptor)) {
					break;
				}
				defaultText = pullText(downlinePath, descriptor);

				break;
			case 6:
				// Unlike columns 3 to 5, which read cumulative counters, this one reads the
				// interval counter.
				downlinePath = new ResultsList(new String[] { "Timeout", "Scalar interval" });
				if (adaptIfNeeded(columnIndex, downlinePath, descriptor)) {
					break;
				}
				defaultText = pullText(downlinePath, descriptor);

				break;
			default:
			{
				defaultText = "";

			}
			}

		} else {
			// A plain string element, such as the no-sync-points message, appears only in column
			// 0; descriptors show nothing in column 0.
			defaultText = columnIndex == 0 ? (String)element : "";
		}
		return defaultText;
	}
	
	private StringList buildDescriptorPath(SDDescriptor descriptor, ResultsList<String> downlinePath) {
		StringList path = new StringList();

		SDDescriptor d = descriptor;
		// Walks up to the root, prepending each name, so the path reads from root to descriptor;
		// the root's own name is added after the loop ends.
		while (d.getParent() != null) {
			path.add(0, d.getName());
			d = d.getParent();
		}
		path.add(0, d.getName());

		// Example: SP1 under Run under root R, with downline Arrived/Scalar cumulative, gives R,
		// Run, SP1, Arrived, Scalar cumulative.
		path.addAll(downlinePath);

		return path;
	}
	
	private boolean adaptIfNeeded(int columnIndex, ResultsList<String> downlinePath, SDDescriptor descriptor)
	{
		StringList path = buildDescriptorPath(descriptor, downlinePath);
		WaitForDescriptorAdapter wfda = adapterMap.get(path.toDelimetedString("/"));
		// Returns true only on the first call for a path; callers then skip reading the value,
		// because no adapter was watching it before.
		if (wfda == null)
		{
			wfda = hookModificationAdapter(descriptor, (ResultsList) path, columnIndex);
			adapterMap.put(path.toDelimetedString("/"), wfda);

			return true;
		}

		return false;
	}
	
	private WaitForDescriptorAdapter hookModificationAdapter(final SDDescriptor descriptor, ResultsList<String> path, int columnIndex) {
		// Watches the full path for all hosts through the statistical data processor; registering
		// it with the facade is what starts the monitoring.
		WaitForDescriptorAdapter wfda = new WaitForDescriptorAdapter(facade, "All_Hosts", XMLStatisticalDataProcessor.IID_ARRAY, path, null, false, null);

		facade.addMonitorAdapter(wfda);
		return wfda;
	}
	
	private String getTextValue(Object obj) {
		String text;
		if ((obj instanceof String))
			text = (String)obj;
		else if ((obj instanceof Integer))
			text = ((Integer)obj).toString();
		else if ((obj instanceof Double))
			text = ((Double)obj).toString();
		else {
			// Any other type, including null, becomes the localized error string rather than an
			// empty one.
			text = ExecutionUIPlugin.getResourceString("ManageSynchPointsDialog.Error");
		}
		return text;
	}
}
