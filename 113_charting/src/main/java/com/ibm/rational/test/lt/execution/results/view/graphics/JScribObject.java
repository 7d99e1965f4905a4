package com.ibm.rational.test.lt.execution.results.view.graphics;

import com.ibm.rational.test.lt.execution.results.view.View;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The graphics of a view.
 */
public class JScribObject {
	private View view;
	private final EList<Graphic> graphics = new BasicEList<Graphic>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void didAdd(int index, Graphic graphic) {
			graphic.setJScribObject(JScribObject.this);
		}
	};

	public EList<Graphic> get_Graphic() {
		return graphics;
	}

	/** The view whose graphics these are. */
	public View getView() {
		return view;
	}

	/** Set by the view that the graphics are given to. */
	public void setView(View view) {
		this.view = view;
	}
}
