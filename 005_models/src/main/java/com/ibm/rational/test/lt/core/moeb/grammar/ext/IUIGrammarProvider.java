package com.ibm.rational.test.lt.core.moeb.grammar.ext;

import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;

import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IElementHierarchyProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IMoebElementLabelProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ITypeHierarchySolver;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import java.util.List;

/** Gives the grammar of a kind of application, and how its recorded elements are read and found. */
public interface IUIGrammarProvider {

	public String getGrammarName();

	public UIGrammar getUIGrammar(String locale, UIGrammarInfo grammarInfo);

	/** Reads the element hierarchies that the recorder of this kind of application captures. */
	public IElementHierarchyProvider getElementHierarchyProvider(UIGrammarInfo grammarInfo);

	/** The location operators to try, in order, where an element's properties don't identify it. */
	public List<String> getPreferredLocationOperators();

	public boolean useReachablePreferrablyToVisible();

	/** The synchronisation policies that the steps of this grammar take; null: none. */
	public String[] getSyncPolicies();

	/** The synchronisation policy that a new application context of this grammar takes; null: none. */
	public String getDefaultSyncPolicy();

	/** The name that the editor shows of one of the synchronisation policies; its id where the grammar names none. */
	public String getSyncPolicyDisplayName(String policy);

	/** Whether the editor of a context that starts an application of this grammar shows its time-out. */
	public boolean requiresTimeoutFieldInStartAppLayout();

	/** How the test editor shows the steps of that kind (their editor configuration id); null: as any step. */
	public UIEditorConfiguration getEditorConfiguration(String id);

	/** The editor configurations of the grammar's steps. */
	public UIEditorConfiguration[] getEditorConfigurations();

	/** The id under which the grammar is registered. */
	public String getUIGrammarId();

	/** The action that a new step on an object takes, when the object or its parents have it; null: none. */
	public String getDefaultActionId();

	public IPropertyInformationProvider getPropertyInformationProvider();

	public ITypeHierarchySolver getTypeHierarchySolver();

	public IMoebElementLabelProvider getElementLabelProvdider();

	/** Adds to a read hierarchy the properties that its elements don't hold and the grammar derives from the others. */
	public void synthesizeProperties(IMoebContainer container, UIGrammar grammar);
}
