/*
 * Finds, creates and deletes Eclipse markers through an IMarkerRegistry, linking each marker to a
 * model element by its id under MODEL_ID and, optionally, to a field under FIELD_ID. Every lookup
 * asks the registry for all markers of one type, including subtypes, at infinite depth, and then
 * filters them by these attributes in a loop. CoreException from the registry is logged through
 * the core plugin and turned into a null, false or partial result instead of being thrown.
 */
package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.core.common.TestRTCoreCommonPlugin;
import com.ibm.rational.testrt.model.EObjectWithID;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class MarkerUtil {
	/**
	 * Marker type ids passed to the registry. The remove functions act only on UI_PROBLEM markers,
	 * and getMaxSeverity reads only TESTRT_PROBLEM_MARKER markers.
	 */
	public static final String UI_PROBLEM = "com.ibm.rational.testrt.test.ui.uiproblemmarker";
	public static final String TESTRT_PROBLEM_MARKER = "com.ibm.rational.testrt.test.core.testRTProblemMarker";
	public static final String TESTRT_COMPILER_PROBLEM_MARKER = "com.ibm.rational.testrt.test.core.testRTCompilerProblemMarker";

	/**
	 * Attribute keys stored on markers. MODEL_ID and FIELD_ID are compared by the filters here,
	 * and ROOT_MODEL_ID is read by removeTreeMarkersUI.
	 */
	public static final String COLUMN_NUMBER = "TestRTColumnNumber";
	public static final String MODEL_ID = "TestRTModelId";
	public static final String FIELD_ID = "TestRTFieldId";
	public static final String PROBLEM_ID = "TestRTProblemId";
	public static final String OFFSET = "MarkerOffset";
	public static final String LENGTH = "MarkerLength";
	public static final String ROOT_MODEL_ID = "RootTestRTModelId";
	public static final String PARSER_ERROR_CODE = "ParserErrorCode";

	/**
	 * Values meant for the FIELD_ID attribute, telling which part of a model element a marker
	 * points at.
	 */
	public static final String FID_TEST_CASE_PARAMETER = "testCaseParameter.testCase.testrt";
	public static final String FID_TEST_CASE_DIAGRAM_BLOCK_NAME = "name.block.diagram.testCase.testrt";
	public static final String FID_TEST_CASE_HEADER_SOURCE_CODE = "headerSourceCode.testCase.testrt";
	public static final String FID_TEST_SUITE_REQUIREMENTS = "requirements.testSuite.testrt";
	public static final String FID_TEST_SUITE_STUBBED_FUNCTION = "stubbedFunction.testSuite.testrt";
	public static final String FID_TEST_SUITE_DECLARATIONS = "declarations.testSuite.testrt";
	public static final String FID_TEST_SUITE_HEADER_SOURCE_CODE = "headerSourceCode.testSuite.testrt";
	public static final String FID_TEST_CASE_CALL_TEST_CASE = "testCase.testCaseCall.testSuite.testrt";
	public static final String FID_TEST_CASE_CALL_PARAMETER = "parameters.testCaseCall.testSuite.testrt";
	public static final String FID_STUB_CALL_DEFINITION = "callDefinition.stub.testrt";
	public static final String FID_STUB_CALL_SOURCE_CODE = "sourceCode.stub.testrt";
	public static final String FID_CODE_BLOCK_SOURCE_CODE =  "sourceCode.codeBlock.diagram.testrt";
	public static final String FID_DECISION_BLOCK_CONDITION =  "condition.decisionBlock.diagram.testrt";

	// ================================================================================
	// find markers related to a model ID
	// ================================================================================

	public static List<IMarker> Get(IMarkerRegistry reg, String model_id, String type) {
		// A null field id makes GetFieldMarkers keep every marker of the model, whatever its
		// field.
		return GetFieldMarkers(reg, model_id, null, type);
	}

	public static List<IMarker> GetFieldMarkers(IMarkerRegistry reg, String model_id, String field_id, String type) {
		// A null model id gives null, as does a registry failure. Otherwise the filtered list is
		// returned, possibly empty.
		if (model_id == null) return null;
		try {
			ArrayList<IMarker> list = new ArrayList<>();
			IMarker[] m = reg.findMarkers(type, true, IResource.DEPTH_INFINITE);
			for (int i=0; i<m.length; i++){
				// equals is called on the model id, so markers without MODEL_ID never match.
				if( model_id.equals(m[i].getAttribute(MODEL_ID)) ){
					if(field_id == null){
						list.add(m[i]);
					}else{
						if(field_id.equals(m[i].getAttribute(FIELD_ID))) list.add(m[i]);
					}
				}
			}
			return list;
		}
		catch(CoreException x){
			TestRTCoreCommonPlugin.logError (x);
			return null;
		}
	}


	// ================================================================================
	// PROBLEM MARKERS
	// ================================================================================


	//------------------------------------------------
	// remove UI PROBLEM markers for an element (and for its descendants)
	//------------------------------------------------
	public static boolean removeTreeMarkersUI (EObjectWithID model, IMarkerRegistry registry){
		if(model == null) return false;
		String rmid = model.getExistingId();
		// An element without an existing id cannot be matched, so no search is made.
		if(rmid == null) return false;
		boolean removed = false;
		try{
			IMarker[] m = registry.findMarkers(UI_PROBLEM, true, IResource.DEPTH_INFINITE);
			for (int i=0; i<m.length; i++){
				// Matches on ROOT_MODEL_ID rather than MODEL_ID, so markers whose root attribute
				// names this element are deleted even when their MODEL_ID names another element.
				Object mid = m[i].getAttribute(ROOT_MODEL_ID);
				if( rmid.equals(mid) ){
					m[i].delete();
					removed = true;
				}
			}
		}
		catch(CoreException x){ TestRTCoreCommonPlugin.logError (x); }
		return removed;
	}

	public static boolean removeFieldMarkers (String field_id, IMarkerRegistry registry){
		boolean removed = false;
		try{
			IMarker[] m = registry.findMarkers(UI_PROBLEM, true, IResource.DEPTH_INFINITE);
			for (int i=0; i<m.length; i++){
				String mid = m[i].getAttribute(MODEL_ID, null);
				// Markers with no model id are skipped. The field id is then matched whatever
				// model the marker belongs to, and field_id must be non-null because equals is
				// called on it.
				if(mid == null) continue;
				String fid = m[i].getAttribute(FIELD_ID, null);
				if(field_id.equals(fid)){
					m[i].delete();
					removed = true;
				}
			}
		}
		catch(CoreException x){ TestRTCoreCommonPlugin.logError (x); }
		return removed;
	}

	//-----------------------------------------------------------
	// remove markers for associated elements and field
	//-----------------------------------------------------------

	public static boolean removeMarkersUI (String model_id, String field_id, IMarkerRegistry registry){
		// A null field id becomes a null array, which the array overload reads as a request to
		// delete all UI markers of the model.
		String[] field_ids = (field_id == null) ? null : new String[] { field_id };
		return removeMarkersUI(model_id, field_ids, registry);
	}

	public static boolean removeMarkersUI (String model_id, String[] field_ids, IMarkerRegistry registry){
		if(model_id == null) return false;
		boolean removed = false;
		try{
			IMarker[] m = registry.findMarkers(UI_PROBLEM, true, IResource.DEPTH_INFINITE);
			for (int i=0; i<m.length; i++){
				String mid = m[i].getAttribute(MODEL_ID, null);
				if(model_id.equals(mid) ){
					// A null or empty field list deletes every UI marker of the model. Otherwise a
					// marker is deleted only if its FIELD_ID equals one of the given ids.
					if(field_ids == null || field_ids.length == 0){
						m[i].delete();
						removed = true;
					}else{
						String fid = m[i].getAttribute(FIELD_ID, null);
						for (int j=0; j<field_ids.length; j++){
							if( field_ids[j].equals(fid) ){
								m[i].delete();
								removed = true;
								// Stops at the first matching field id so that one marker is
								// deleted only once.
								break;
							}
						}
					}
				}
			}
		}
		catch(CoreException x){ TestRTCoreCommonPlugin.logError (x); }
		// After a failure partway through, this still reports whether any marker was deleted
		// before it.
		return removed;
	}

	public static IMarker createMarker (IMarkerRegistry reg, EObjectWithID obj, int severity, String message, String location, String field_id, String problem_id, String marker_type){
		try{
			IMarker m = reg.createMarker(marker_type);
			// Severity, message and location are set unconditionally, and the model, field and
			// problem ids only when given. Field lookups therefore miss markers created without a
			// field id.
			m.setAttribute(IMarker.SEVERITY, severity);
			m.setAttribute(IMarker.MESSAGE, message);
			m.setAttribute(IMarker.LOCATION, location);
			if(obj != null) m.setAttribute(MODEL_ID, obj.getId());
			if(field_id != null) m.setAttribute(FIELD_ID, field_id);
			if(problem_id != null) m.setAttribute(PROBLEM_ID, problem_id);
			return m;
		}
		catch(CoreException x){
			TestRTCoreCommonPlugin.logError (x);
			// Returns null when creation or any attribute write fails.
			return null;
		}
	}


	/**
	 * The result is the largest severity among the model's TESTRT_PROBLEM_MARKER markers. It is 0
	 * for a null id, when there are no matching markers, and for markers with no severity
	 * attribute, since these read as 0.
	 */
	public static int getMaxSeverity (String model_id, IMarkerRegistry registry){
		int max_sev = 0;
		if(model_id == null) return max_sev;
		try{
			// problem markers
			IMarker[] m = registry.findMarkers(TESTRT_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
			for (int i=0; i<m.length; i++){
				String mid = m[i].getAttribute(MODEL_ID, null);
				if(model_id.equals(mid) ){
					int sev = m[i].getAttribute(IMarker.SEVERITY, 0);
					max_sev = Math.max(max_sev, sev);
				}
			}
		}
		catch(CoreException x){ TestRTCoreCommonPlugin.logError (x); }
		return max_sev;
	}

}
