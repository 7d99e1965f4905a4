package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/**
 * Shows the properties dialog for a specific reference through a PropertyDialogAction.
 *
 */
public class ShowReferencePropertiesAction extends Action implements ISelectionProvider {
	/**
	 * ID is also the key of a temporary attribute on the reference. While that attribute is set,
	 * prompt() returns false and no dialog is shown.
	 */
	public static final String ID="ShowReferencePropertiesAction"; //$NON-NLS-1$
	private CoreHarvester m_reference;
	private boolean m_prompt;
	private String m_message;
	private String m_newProposedName=null;
	private Substituter m_substituter;
	/**
	 * Key of the temporary attribute that carries a proposed name into the properties dialog.
	 * run(String) removes it on every exit.
	 */
	public static final String PROPOSED_NAME="ch.props.proposed.name"; //$NON-NLS-1$
	
	/**
	 * Constructor.
	 * @param ref A correlation reference to show
	 * @param prompt Set to <code>true</code> if you want to display a prompt first
	 * and <code>false</code> to skip straight to the properties dialog
	 * @param message If <code>prompt</code>, this is the prompting message (otherwise <code>null</code>)
	 */
	public ShowReferencePropertiesAction(CoreHarvester ref, boolean prompt, String message) {
		super(""); //$NON-NLS-1$
		m_reference=ref;
		m_prompt=prompt;
		m_message=message;
	}
	
	/**
	 * Constructor. Shows the properties of a substituter's underlying reference, if it has one.
	 * @param su A substituter
	 * @param prompt <code>true</code> to display a prompt message first, <code>false</code> to skip it
	 * @param message If <code>prompt</code>, this is the prompting message (otherwise <code>null</code>)
	 */
	public ShowReferencePropertiesAction(Substituter su, boolean prompt, String message) {
		super(""); //$NON-NLS-1$
		m_substituter=su;
		m_prompt=prompt;
		m_message=message;
		// Only a CoreHarvester data source becomes the reference. Otherwise m_reference stays null
		// and run(String) returns false without a dialog.
		if (su.getDataSource() != null && su.getDataSource() instanceof CoreHarvester) { 
			m_reference=(CoreHarvester) su.getDataSource();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		// PropertyDialogAction reads its selection from here, so a missing reference yields an
		// empty selection.
		return (m_reference==null) ?  StructuredSelection.EMPTY : new StructuredSelection(m_reference);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {
		// Expects a structured selection whose first element is a CoreHarvester. An empty
		// selection leaves the reference null.
		m_reference=(CoreHarvester) ((IStructuredSelection) selection).getFirstElement();
	}
	
	/*
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		// The prompt key depends on the constructor used: "prompt" for a reference, "prompt.2" for
		// a substituter.
		run(m_substituter==null ? "ShowReferencePropertiesAction.prompt" //$NON-NLS-1$
				: "ShowReferencePropertiesAction.prompt.2"); //$NON-NLS-1$
	}
	
	/**
	 * Displays the property page of the reference, using a temporary proposed name
	 * attribute if one is set. The attribute is removed again afterwards.
	 * @param prefKey A key passed to the prompting step
	 * @return <code>true</code> to continue
	 */
	public boolean run(String prefKey) {
		if (m_reference==null) {
			return false;
		}
		
		try {
			// Removed first so a name left from an earlier run cannot reach this dialog.
			m_reference.unsetTempAttribute(PROPOSED_NAME);	// paranoid clean-up


			if (m_prompt) {
				// A false result ends the call without a dialog, and the finally block still
				// cleans up.
				if (!prompt(prefKey)) {
					return false;
				}
			}
			
			if (m_newProposedName != null) { // set a temporary attribute in the DC
				m_reference.setTempAttribute(PROPOSED_NAME, m_newProposedName);
			}
			
			final PropertyDialogAction propDialogAction= new PropertyDialogAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow(),this);
			propDialogAction.run(); // A PropertyDialogAction takes its selection from this ISelectionProvider
			m_newProposedName=propDialogAction.getText();
		}
		finally {
			// Runs on every exit, including the early return and exceptions, so neither the
			// proposed name nor the attribute outlives this call.
			m_newProposedName=null;
			m_reference.unsetTempAttribute(PROPOSED_NAME); // paranoid clean-up
		}
		
		return true;
	}
	
	/**
	 * prefKey is not consulted. Only the ID temporary attribute on the reference decides, and its
	 * presence suppresses the dialog.
	 */
	private boolean prompt(String prefKey) {
		Object needsPrompt = m_reference.getTempAttribute(ID);
		if (needsPrompt != null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * A count of 1 picks the singular message and the "prompt.2" key. Any other count, e.g. 3, is
	 * formatted into "Msg.DC.Created.3" and uses "prompt.3". Always returns true, whatever run
	 * returns.
	 */
	public static boolean show(CoreHarvester ch, int modified) {
		String msg= modified == 1 ? LoadTestEditorPlugin.getResourceString("Msg.DC.Created.2") : //$NON-NLS-1$
									MessageFormat.format(LoadTestEditorPlugin.getResourceString("Msg.DC.Created.3"),new Object[] {Integer.valueOf(modified)}); //$NON-NLS-1$
		new ShowReferencePropertiesAction(ch,true,msg).run(modified==1
				? "ShowReferencePropertiesAction.prompt.2" : //$NON-NLS-1$
					"ShowReferencePropertiesAction.prompt.3"); //$NON-NLS-1$
		return true;
	}
}
