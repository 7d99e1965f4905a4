package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;

/**
 * An editor block of a part of a web-service element, joined to its host by its glue. An editor
 * made inside another shares its parent's glue and configuration; the changes that reach the root
 * editor go to the host.
 */
public abstract class AbstractWSEditor extends AbstractEditorBlock {

	/** The glue to the editor's host, told of the changes. */
	protected final RPTGlue rpt;

	private IWSConfigurationProvider provider;

	public AbstractWSEditor(RPTGlue rpt) {
		super(null);
		this.rpt = rpt;
	}

	public AbstractWSEditor(AbstractWSEditor parent_editor) {
		super(parent_editor);
		this.rpt = parent_editor.getRPT();
	}

	@Override
	public void fireModelChanged(Object model) {
		if (getParentEditorBlock() == null && rpt != null)
			rpt.fireModelChanged(model);
		else
			super.fireModelChanged(model);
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
		return getParentEditorBlock() instanceof AbstractWSEditor ? ((AbstractWSEditor) getParentEditorBlock()).getRPTWebServiceConfiguration() : null;
	}
}
