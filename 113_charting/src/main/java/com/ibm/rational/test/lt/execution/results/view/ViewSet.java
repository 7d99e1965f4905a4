package com.ibm.rational.test.lt.execution.results.view;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * A report: a named set of views of a run's counters, in the resource that it is kept in (none
 * before it is saved).
 */
public class ViewSet extends MinimalEObjectImpl.Container {
	private String name;
	private String viewSetID;
	private boolean nextGen;
	private boolean isTemplate;
	private final EList<View> views = new BasicEList<View>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void didAdd(int index, View view) {
			view.setViewSet(ViewSet.this);
		}
	};

	public ViewSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The report's id, its name when it has none. */
	public String getViewSetID() {
		return viewSetID != null ? viewSetID : name;
	}

	public void setViewSetID(String viewSetID) {
		this.viewSetID = viewSetID;
	}

	public EList<View> get_View() {
		return views;
	}

	/** Whether the report was made by the dashboard (rather than the workbench's report editor). */
	public void setNextGen(boolean nextGen) {
		this.nextGen = nextGen;
	}

	/** Whether the report is a template, whose data sets' paths are filled in when it is opened. */
	public boolean isIsTemplate() {
		return isTemplate;
	}
}
