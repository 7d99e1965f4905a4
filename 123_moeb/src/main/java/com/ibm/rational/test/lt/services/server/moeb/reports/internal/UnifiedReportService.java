/*
 * Adds unified-report endpoints to ReportService. The read side fetches unified report JSON,
 * snapshots and verification points from ReportsManager. The write side forwards to the
 * UnifiedLogger singleton, keyed mostly by an execution id string. Many write methods read the
 * request body from getPostParam, parse it as JSON with a fresh Jackson ObjectMapper into a model
 * type, and wrap the logger's result as text in a StringConstant. When a required id is null, each
 * method returns null or does nothing without calling the logger.
 */
package com.ibm.rational.test.lt.services.server.moeb.reports.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StringConstant;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.reports.IUnifiedReportService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.report.moeb.logger.IUnifiedLogger;
import com.ibm.rational.test.lt.report.moeb.logger.impl.UnifiedLogger;
import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.ConfiguarationValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.PlatformValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Test;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.runtime.CoreException;

public class UnifiedReportService extends ReportService implements IUnifiedReportService{

	/**
	 * Any failure, including the CoreException branch (which is handled the same way), is reported
	 * as HTTP 500 through sendError, and the method then returns null; inPlugin is not read.
	 */
	public Object browseUnifiedReport(String path, Boolean inPlugin) throws IOException {
		Object jsonResult = null;
		try{
			jsonResult = ReportsManager.getUnifiedReport(path);
		}catch(CoreException e){
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e);
		}catch(Throwable e){
			sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e);
		}
		return jsonResult;
	}
	/**
	 * Returns null unless both arguments are set; ReportsManager takes the test id first and the
	 * path second, the reverse of this method's order.
	 */
	public FileDownload browseUnifiedSnapshot(String path, String testId) throws IOException,CoreException,JSONUtils.JSONException {
		if(path!=null && testId!=null)
		{
			FileDownload fd= ReportsManager.getUnifiedSnapshot(testId,path);
			return fd;
		}
		return null;
	}
	/**
	 * As with snapshots, both ids are required and ReportsManager receives the verification point
	 * id before the path.
	 */
	public Object browseUnifiedVp(String path, String vpId) throws IOException,CoreException,JSONUtils.JSONException{
		Object jsonResult = null;
		if(vpId!=null && path!=null)
		{
			jsonResult = ReportsManager.getUnifiedVp(vpId,path);

		}
		return jsonResult;
	}
	
	@Override
	public StringConstant getExecutionId (String EXECUTION_ID, String testModelName) {
		if(EXECUTION_ID!=null && testModelName!=null)
		{
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return  StringConstant.create(logger.getExecutionId(EXECUTION_ID, testModelName));
		}
		return null;
    }
	
	@Override
	public StringConstant setExecutionId(String previousExecId) {
		if(previousExecId!=null)
		{
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return StringConstant.create(logger.setExecutionId(previousExecId));
		}
		return null;
	}
	
	@Override
	public StringConstant addTestChildren(String EXECUTION_ID, String testId)
			throws IOException {
		if(EXECUTION_ID!=null)
		{
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			// A new mapper per call, so no parsing state is shared between requests.
			ObjectMapper mapper = new ObjectMapper();
			TestChildren testChildren = mapper.readValue(getPostParam(getServiceDatas().request), TestChildren.class);
			return StringConstant.create(String.valueOf(logger.addTestChildren(EXECUTION_ID, testId, testChildren)));
		}
		return null;
	}
	
	@Override
	public StringConstant addIteration(String EXECUTION_ID, String testChildId) throws Exception {
		if(EXECUTION_ID!=null && testChildId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			// The body must be a JSON array; it is read with the raw List type.
			List<DataSet> dsList = mapper.readValue(getPostParam(getServiceDatas().request), List.class);
			return StringConstant.create(String.valueOf(logger.addIteration(EXECUTION_ID, testChildId,dsList)));
		}
		return null;
	}

	@Override
	public StringConstant createCallScriptIteration(String EXECUTION_ID, String eventName, String iterIdOfParent)throws Exception{
		// All three ids are required before the body, a JSON array, is parsed and passed with the
		// parent iteration id.
		if(EXECUTION_ID!=null && eventName!=null && iterIdOfParent !=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			List<DataSet> dsList = mapper.readValue(getPostParam(getServiceDatas().request), List.class);
			return StringConstant.create(String.valueOf(logger.createCallScriptIteration(EXECUTION_ID, eventName, iterIdOfParent,dsList)));
		}
		return null;
	}
	@Override
	public StringConstant addToIteration(String eventName, String iterationId)
			throws Exception {
		// Adds the posted SimpleEvent to the iteration named by iterationId.
		if(eventName!=null && iterationId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			SimpleEvent event = mapper.readValue(getPostParam(getServiceDatas().request), SimpleEvent.class);
			return StringConstant.create(String.valueOf(logger.addToIteration(eventName, iterationId, event)));
		}
		return null;
	}
	

	@Override
	public StringConstant addToCurrentIteration(String eventName,
			String testChildId) throws Exception {
		// Same body format as addToIteration, but the target is found through the test child id
		// instead of an explicit iteration id.
		if(eventName!=null && testChildId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			SimpleEvent event = mapper.readValue(getPostParam(getServiceDatas().request), SimpleEvent.class);
			return StringConstant.create(String.valueOf(logger.addToCurrentIteration(eventName, testChildId,event)));
		}
		return null;
	}
	@Override
	public StringConstant zipAllFile(String EXECUTION_ID, String modelName) {
		if(EXECUTION_ID!=null)
		{
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return StringConstant.create(String.valueOf(logger.zipAllFile(EXECUTION_ID, modelName)));
		}
		
		return null;
	}

	@Override
	public StringConstant updateSummary(String EXECUTION_ID) throws Exception {
		if(EXECUTION_ID!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			Summary summary = mapper.readValue(getPostParam(getServiceDatas().request), Summary.class);
			return StringConstant.create(String.valueOf(logger.updateSummary(EXECUTION_ID, summary)));
		}
		return null;
	}
	@Override
	public StringConstant updateTest(String EXECUTION_ID) throws Exception{
		if(EXECUTION_ID!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			Test test = mapper.readValue(getPostParam(getServiceDatas().request), Test.class);
			return StringConstant.create(String.valueOf(logger.updateTest(EXECUTION_ID, test)));
		}
		return null;
		
	}
	@Override
	public StringConstant updateTestDetail(String EXECUTION_ID) throws Exception {
		if(EXECUTION_ID!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			TestChildren test = mapper.readValue(getPostParam(getServiceDatas().request), TestChildren.class);
			return StringConstant.create(String.valueOf(logger.updateTestDetail(EXECUTION_ID, test)));
		}
		return null;
	}

	@Override
	public StringConstant addApplicationDetail(String EXECUTION_ID)
			throws Exception {
		if(EXECUTION_ID!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			AutValue autValue = mapper.readValue(getPostParam(getServiceDatas().request), AutValue.class);
			return StringConstant.create(String.valueOf(logger.addApplicationDetail(EXECUTION_ID, autValue)));
		}
		return null;
	}
	@Override
	public StringConstant addEnvConfiguration(String EXECUTION_ID) throws Exception{
		if(EXECUTION_ID!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			ConfiguarationValue envConfiguration = mapper.readValue(getPostParam(getServiceDatas().request), ConfiguarationValue.class);
			return StringConstant.create(String.valueOf(logger.addEnvConfiguration(EXECUTION_ID, envConfiguration)));
		}
		return null;
	}
	@Override
	public StringConstant addPlatformConfiguration(String EXECUTION_ID) throws Exception {
		if(EXECUTION_ID!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			PlatformValue platformValue = mapper.readValue(getPostParam(getServiceDatas().request), PlatformValue.class);
			return StringConstant.create(String.valueOf(logger.addPlatformConfiguration(EXECUTION_ID, platformValue)));
		}
		return null;
	}

	@Override
	public StringConstant updateTestWithAutDetail(String EXECUTION_ID,
			String appDetailId, String testId) {
			if(EXECUTION_ID!=null && appDetailId!=null && testId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return StringConstant.create(String.valueOf(logger.updateTestWithAutDetail(EXECUTION_ID, appDetailId, testId)));
		}
		return null;
	}

	@Override
	public void setEnvConfigurationIndexInTest(String EXECUTION_ID,
			String testId) throws Exception {
		if(EXECUTION_ID!=null && testId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> mapIndexes =  mapper.readValue(getPostParam(getServiceDatas().request), Map.class);
			logger.setEnvConfigurationIndexInTest(EXECUTION_ID, mapIndexes,testId);			
		}
	}

	@Override
	public void setPlatformConfigurationIndexInTest(String EXECUTION_ID,
			String testId) throws Exception {
		if(EXECUTION_ID!=null && testId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> mapIndexes =  mapper.readValue(getPostParam(getServiceDatas().request), Map.class);
			logger.setPlatformConfigurationIndexInTest(EXECUTION_ID, mapIndexes,testId);			
		}
	}

	@Override
	public StringConstant getWorkingDir(String executionId) throws Exception {
		if(executionId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return StringConstant.create(logger.getWorkingDir(executionId));
		}
		return null;
	}

	@Override
	public StringConstant isSummarySet(String executionId) throws Exception {
		if(executionId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return StringConstant.create(String.valueOf(logger.isSummarySet(executionId)));
		}
		return null;
	}

	@Override
	public StringConstant isServerRunning(String executionId) throws Exception {
		if(executionId!=null){
			IUnifiedLogger logger = UnifiedLogger.getInstance();
			return StringConstant.create(String.valueOf(logger.isServerRunning(executionId)));
		}
		return null;
	}
}
