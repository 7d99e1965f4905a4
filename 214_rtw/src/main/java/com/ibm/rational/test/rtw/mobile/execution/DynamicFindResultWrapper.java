/*
 * Bundles what a dynamic find produced for a step: the finder result, the chosen element JSON, the
 * action JSON to send and a success flag. The fields are package-private, so classes in this
 * package can also read them without the accessors.
 */
package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.DynamicFinder;
import com.ibm.team.json.JSONObject;

public class DynamicFindResultWrapper {
DynamicFinder.DynamicFindingResult res = null;
JSONObject element;
String actionJSON;
boolean status;
public DynamicFindResultWrapper(DynamicFinder.DynamicFindingResult res,  JSONObject element,
		String actionJSON,boolean status) {
	this.res = res;
	this.element = element;
	this.actionJSON = actionJSON;
	this.status = status;
}
public boolean isStatus() {
	return status;
}
public void setStatus(boolean status) {
	this.status = status;
}

public DynamicFinder.DynamicFindingResult getRes() {
	return res;
}
public void setRes(DynamicFinder.DynamicFindingResult res) {
	this.res = res;
}
public JSONObject getElement() {
	return element;
}
public void setElement(JSONObject element) {
	this.element = element;
}
public String getActionJSON() {
	return actionJSON;
}
public void setActionJSON(String actionJSON) {
	this.actionJSON = actionJSON;
}


}
