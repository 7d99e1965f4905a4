/*
 * Turns an HTTP request's query string into a JSON object of parameters, then reshapes the
 * chart-related ones. extractChartOrder first calls extractParamatersAsJson. It then replaces the
 * raw "sort" value with a column and direction object and adds the decoded "chartDef" JSON under
 * "query". The string constants name keys used in these chart payloads.
 */
package com.ibm.rational.test.lt.server.charting.statistics.utils;

import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.util.URI;

public class ChartOrderUtils {

	public static final String MODEL_PATH = "modelPath";
	public static final String PATH = "path";
	public static final String RUN_METADATA = "runMetadata";
	public static final String TIME_RANGE_INDEX = "timeRangeIndex";
	public static final String NODE_NAME = "nodeName";
	public static final String RESULT_ID = "resultId";
	
	/**
	 * Holds the same key string as NODE_NAME, so both name one JSON entry.
	 */
	public static final String NODE = "nodeName";
	public static final String AGENT = "agentId";
	public static final String LABEL = "label";
	public static final String DATALABEL = "datalabel";
	public static final String VALUE = "value";
	public static final String TIME = "time";
	public static final String TYPE = "type";
	public static final String ACTIONSARRAY = "actionsarray";
	public static final String STRING = "string";
	public static final String INTEGER = "integer";
	public static final String DOUBLE = "double";
	public static final String STATE = "state";
	public static final String SERIES = "series";
	public static final String SCALE_FACTOR = "scale";
	public static final String FILTERS = "filters";
	public static final String NEW = "StateNew";
	public static final String UPDATE = "StateUpdate";
	public static final String SMOOTHED = "StateSmoothed";
	public static final String LAST_SMOOTH_SIZE = "lastSmoothSize";
	public static final String REMOVED = "removed";
	public static final String UNCHANGED = "StateUnchanged";
	public static final String COLUMN_HEADING = "column_heading";
	public static final String PAYLOAD_KEY = "payloadKey";
	public static final String FACADE_ID = "datasetID";

	
	public static JSONObject extractChartOrder(
			HttpServletRequest request) throws IOException {
		JSONObject retObj = extractParamatersAsJson(request);
		// Iterates over a copy of the keys because the loop puts entries into retObj; adding
		// "query" while walking the live key set could throw ConcurrentModificationException.
		for (Object keyObject : retObj.keySet().toArray() )
		{
			String key = (String) keyObject;
			if (key.compareTo("chartDef")==0)
			{
				// The chartDef value is URI-decoded, parsed as JSON and stored under "query"; the
				// original "chartDef" string entry stays in the object.
				retObj.put("query", JSONObject.parse(new StringReader(URI.decode((String) retObj.get(key)))));
				
			}
			else if (key.compareTo("sort")==0)
			{
				String columnName = (String) retObj.get(key);
				JSONObject sortDef = new JSONObject();
				retObj.put("sort",sortDef );
				// The first character is the direction and the last character is dropped, so
				// "Aname;" gives direction "A" and column "name". The value needs at least two
				// characters or substring throws.
				String order = columnName.substring(0, 1);
				columnName = columnName.substring(1, columnName.length() -1);
				
				sortDef.put("columnName", URI.decode(columnName));
				sortDef.put("direction",order);

				
			}
		}
		return retObj;
	}


	/**
	 * @param request - the request from which parameters (as Key:Value strings) will be extracted
	 * @return a JSON object holding the extracted parameters
	 */
	@SuppressWarnings({ "boxing", "unchecked" })
	public static JSONObject extractParamatersAsJson(HttpServletRequest request) {
		JSONObject retObject = new JSONObject();
		String orders =  request.getQueryString();
		if (orders == null) orders = "";
		// With no '?', indexOf returns -1, so the substring starts at 0 and keeps the whole
		// string. A null query string becomes empty, splits into one empty parameter and yields an
		// empty object.
		orders  = orders.substring(orders.indexOf('?')+1);
		
		String[] parameters = orders.split("&");
		for (String param :  parameters)
		{
			String [] pair;
			if (param.indexOf('=')!=-1)
			{
				// The value runs from the first '=' to the end, so "a=b=c" stores "b=c" under
				// "a".
				pair = param.split("=", 2);
				retObject.put(pair[0], pair[1] );
			}
			else if (param.indexOf("(")!=-1 && param.indexOf(")")!=-1){
				pair = new String[2];
				pair[0] = param.substring(0,param.indexOf('('));
				pair[1] = param.substring(param.indexOf('(')+1, param.lastIndexOf(')'));
				retObject.put(pair[0], pair[1] );
			}
			
		}
		return retObject;
	}
	
	public static void writeBinaryFileResponse(File file, HttpServletResponse httpResponse) {
	}

}
