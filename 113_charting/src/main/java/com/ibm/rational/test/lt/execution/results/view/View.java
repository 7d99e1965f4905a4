package com.ibm.rational.test.lt.execution.results.view;

import com.ibm.rational.test.lt.execution.results.view.data.DataSet;
import com.ibm.rational.test.lt.execution.results.view.graphics.JScribObject;

/**
 * A view (tab) of a report: its name, context help and graphics, and the data set whose matches
 * it is cloned for, if any.
 */
public class View {
	private String name;
	private String contextHelpID;
	private JScribObject jscribObject;
	private DataSet cloningDataSet;
	private ViewSet viewSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContextHelpID() {
		return contextHelpID;
	}

	public void setContextHelpID(String contextHelpID) {
		this.contextHelpID = contextHelpID;
	}

	public JScribObject get_JScribObject() {
		return jscribObject;
	}

	/** Sets the view's graphics, which then belong to the view. */
	public void set_JScribObject(JScribObject jscribObject) {
		this.jscribObject = jscribObject;
		jscribObject.setView(this);
	}

	public DataSet getCloningDataSet() {
		return cloningDataSet;
	}

	/** The report that holds the view. */
	public ViewSet getViewSet() {
		return viewSet;
	}

	void setViewSet(ViewSet viewSet) {
		this.viewSet = viewSet;
	}
}
