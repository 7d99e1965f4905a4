package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An editor of a part of a web-service element, joined to its host by its glue. An editor made
 * inside another shares its parent's glue and configuration.
 */
public abstract class AbstractWSEditor {

	/** The glue to the editor's host, told of the changes. */
	protected final RPTGlue rpt;

	private final AbstractWSEditor parent;

	private IWSConfigurationProvider provider;

	public AbstractWSEditor(RPTGlue rpt) {
		this.rpt = rpt;
		this.parent = null;
	}

	public AbstractWSEditor(AbstractWSEditor parent_editor) {
		this.rpt = parent_editor.getRPT();
		this.parent = parent_editor;
	}

	public RPTGlue getRPT() {
		return rpt;
	}

	/** Where the editor finds its web-service configuration (its parent's when none is set). */
	public void setWSConfigurationProvider(IWSConfigurationProvider provider) {
		this.provider = provider;
	}

	/** @return the web-service configuration that the editor edits with */
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		if (provider != null)
			return provider.getRPTWebServiceConfiguration();
		return parent == null ? null : parent.getRPTWebServiceConfiguration();
	}

	/** Creates the editor's controls in the parent, with the factory's widgets. */
	public abstract Control createControl(Composite parent, IWidgetFactory factory, Object... args);
}
