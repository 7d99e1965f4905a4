package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** An editor of a part of a web-service element, joined to its host by its glue. */
public abstract class AbstractWSEditor {

	/** The glue to the editor's host, told of the changes. */
	protected final RPTGlue rpt;

	public AbstractWSEditor(RPTGlue rpt) {
		this.rpt = rpt;
	}

	/** Creates the editor's controls in the parent, with the factory's widgets. */
	public abstract Control createControl(Composite parent, IWidgetFactory factory, Object... args);
}
