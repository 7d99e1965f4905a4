package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.CombinedChanges;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.FormObjectAdapter;
import com.ibm.rational.ttt.common.ui.formview.FormObjectChange;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;

/**
 * The adapter of a binding of an XML content to its schemas, as the form shows it: its problems
 * are the binding's diagnostics, and it offers the insert, move and remove actions that its action
 * flags allow (1, 2 and 4), made by the binding action factory of the content's tree advisor.
 */
public abstract class XmlBindingFormObjectAdapter extends FormObjectAdapter
{
	protected static final int INSERT = 1, MOVE = 2, REMOVE = 4;

	protected final XmlContentManager manager;

	public XmlBindingFormObjectAdapter(XmlContentManager manager)
	{
		this.manager = manager;
	}

	@Override
	public abstract IFormContentProvider.Kind getKind();

	@Override
	protected final IFormContentProvider.Kind internalGetKind()
	{
		return getKind();
	}

	protected String[] getProblems(IXmlBinding binding)
	{
		List<String> ret = new ArrayList<String>();
		for (IXmlBindingDiagnostic diagnostic : binding.getDiagnostics())
			ret.add(diagnostic.getMessage());
		return ret.toArray(new String[ret.size()]);
	}

	protected IFormContentProvider.Severity getSeverity(IXmlBinding binding)
	{
		return IFormContentProvider.Severity.valueOf(binding.getSeverity().name());
	}

	/** The actions that the object allows: INSERT, MOVE and REMOVE. */
	protected int getActionFlags()
	{
		return 0;
	}

	@Override
	public IXmlAction getInsertAction(ITreeAdvisor advisor, int index)
	{
		return (getActionFlags() & INSERT) != 0 ? internalGetInsertAction(advisor, index) : null;
	}

	@Override
	public IXmlAction getMoveAction(ITreeAdvisor advisor, boolean up)
	{
		return (getActionFlags() & MOVE) != 0 ? internalGetMoveAction(advisor, up) : null;
	}

	@Override
	public IXmlAction getRemoveAction(ITreeAdvisor advisor)
	{
		return (getActionFlags() & REMOVE) != 0 ? internalGetRemoveAction(advisor) : null;
	}

	/** The actions of the object's context menu. */
	public IAction[] getContextActions()
	{
		return new IAction[0];
	}

	/**
	 * Adds to the result the change of the form object that a change of the binding comes to, and
	 * answers whether it did.
	 */
	public boolean translateChanges(XmlBindingChange change, Object exposedObject, CombinedChanges result)
	{
		List<FormObjectChange.ChangeDetail> details = translateChangeDetails(change.getDetails());
		if (details.isEmpty())
			return false;
		FormObjectChange ret = new FormObjectChange(exposedObject);
		ret.setDetails(details);
		result.addContentChange(ret);
		return true;
	}

	/** The details of a form object's change that those of its binding come to, none by default. */
	protected List<FormObjectChange.ChangeDetail> translateChangeDetails(List<XmlBindingChange.Detail> details)
	{
		return new ArrayList<FormObjectChange.ChangeDetail>();
	}
}
