/*
 * Builds an LTK CompositeChange that gives every sync-policy host with no policy its grammar's
 * default policy. Lookup visits the test's elements and records eligible hosts, in visit order,
 * against their grammar id, querying each grammar's defaults once. create turns each recorded host
 * into a SyncPolicyChange. ApplicationContext hosts go directly under the root, and other hosts go
 * under a sub-change per run of consecutive hosts sharing a parent application context. The root's
 * perform clears the editor selection before applying and refreshes the editor afterwards, both on
 * the display thread.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.syncpolicy;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.swt.widgets.Shell;

public class SyncPolicyChangeEngine
{
	/**
	 * Both fields are null when the grammar lists no sync policies or has no default.
	 */
	private static class CSPGrammarInfo
	{
		public String default_sync_policy_id;
		public String default_sync_policy_display_name;
	}
	
	private static class Lookup implements MoebTestLookupUtils.ILookupTester
	{
		/**
		 * Grammars without a default are cached too, so each grammar's provider is queried only
		 * once.
		 */
		public HashMap<String,CSPGrammarInfo> grammars;
		/**
		 * Insertion order keeps lookup order, which create relies on to group consecutive hosts.
		 */
		public LinkedHashMap<ISynchPolicyHost,String> sp_to_grammars;
		public IProgressMonitor monitor;

		public Lookup(IProgressMonitor monitor)
		{
			this.monitor = monitor;

			grammars = new HashMap<String,CSPGrammarInfo>();
			sp_to_grammars = new LinkedHashMap<ISynchPolicyHost,String>();
		}
		
		public boolean isOfInterest(EObject element)
		{
			return element instanceof ISynchPolicyHost;
		}
		
		private void addChangeFor(ISynchPolicyHost host)
		{
			// Hosts whose grammar id is null are skipped.
			String gid = MoebTestLookupUtils.getGrammarIdFor(host);
			if (gid != null)
			{
				CSPGrammarInfo i = grammars.get(gid);
				if (i == null)
				{
					i = new CSPGrammarInfo();
					
					IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(gid);

					String sp[] = p.getSyncPolicies();
					// With no listed policies, no default is recorded even if the provider could
					// name one.
					if (sp == null || sp.length == 0)
					{
						i.default_sync_policy_id = null;
						i.default_sync_policy_display_name = null;
					}
					else
					{
						i.default_sync_policy_id = p.getDefaultSyncPolicy();
						if (i.default_sync_policy_id != null)
							i.default_sync_policy_display_name = p.getSyncPolicyDisplayName(i.default_sync_policy_id);
						else
							i.default_sync_policy_display_name = null;
					}

					grammars.put(gid, i);
				}
				
				// A host is recorded only when its grammar has a default, so every recorded host
				// can be assigned a policy.
				if (i.default_sync_policy_id != null)
					sp_to_grammars.put(host, gid);
			}
		}

		/**
		 * Returns true only once the monitor is canceled.
		 */
		public boolean test(EObject element)
		{
			if (element instanceof ISynchPolicyHost)
			{
				ISynchPolicyHost sp = (ISynchPolicyHost)element;
				
				boolean check_it = false;
				// An ApplicationContext is considered only when it is a launcher. Every other host
				// is always considered.
				if (element instanceof ApplicationContext)
				{
					ApplicationContext ac = (ApplicationContext)element;
					check_it = ac.isIsLauncher(); 
				}
				else
					check_it = true;
				if (check_it)
				{
					// Hosts that already carry a policy are left alone.
					if (sp.getSynchPolicy() == null)
						addChangeFor(sp);
				}
			}

			if (monitor.isCanceled())
				return true;
			
			return false;
		}
	}

	public CompositeChange create(final LoadTestEditor ed, IProgressMonitor pm)
	{
		final LTTest test = ed.getTest();
		// Two units of work: collecting the hosts, then building the changes.
		pm.beginTask(MSG.SPCE_creatingChanges_taskName, 2);
		pm.subTask(MSG.SPCE_collectChanges_subTaskName);

		Lookup l = new Lookup(pm);
		MoebTestLookupUtils.lookup(test, l, null);

		CompositeChange curr_ac = null;
  		ApplicationContext ac_for_curr = null;
		String lbl = ed.getProviders(test).getLabelProvider().getText(test);
 		// The root overrides perform so editor state is handled around the model edits.
 		CompositeChange root = new CompositeChange(lbl)
 		{
			@Override
			public Change perform(IProgressMonitor pm) throws CoreException
			{
				// clear the selection before the changes are applied
				ed.getSite().getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						ed.getEditorSite().getSelectionProvider().setSelection(null);
					}
				});
				
				Change c = super.perform(pm);
				// After applying, the editor is refreshed only if its shell still exists. The
				// selection is then reset to the test.
				ed.getSite().getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						Shell s = ed.getSite().getShell();
						if ((s != null) && ! s.isDisposed()) {
							ed.markDirty();
							ed.refresh();
							TestEditorPlugin.getDefault().runErrorCheckingJob(ed);
							ed.getEditorSite().getSelectionProvider().setSelection(new StructuredSelection(test));
						}
					}
				});
				// Returns the undo change built by the composite.
				return c;
			}
 		};
		// Canceling during collection yields the root with no children.
		if (pm.isCanceled())
			return root;
		pm.worked(1);

		pm.subTask(MSG.SPCE_createTestRefactoring_subTaskName);
		if (l.sp_to_grammars.isEmpty())
			return root;

		for (Map.Entry<ISynchPolicyHost,String> entry : l.sp_to_grammars.entrySet())
		{
			ISynchPolicyHost host = entry.getKey();
			String grammar_id = entry.getValue();
			// Never null, because each grammar id in sp_to_grammars was put into grammars first.
			CSPGrammarInfo info = l.grammars.get(grammar_id);
			
			CBActionElement elm = (CBActionElement) host;

			SyncPolicyChange c = new SyncPolicyChange(host, info.default_sync_policy_id, info.default_sync_policy_display_name, ed);
			// A context's own change sits directly under the root and ends the current group, so
			// the next non-context host opens a new one.
			if (elm instanceof ApplicationContext)
			{
				root.add(c);
				curr_ac = null;
				ac_for_curr = null;
			}
			else
			{
				ApplicationContext acc = MoebTestLookupUtils.getParentApplicationContext(elm);
				// Compared by identity, and only against the previous host's context. Example:
				// hosts under contexts X, X, Y, X produce three groups, labeled X, Y and X.
				if (acc != ac_for_curr)
				{
					ac_for_curr = acc;
					lbl = ed.getProviders(acc).getLabelProvider().getText(acc);
					curr_ac = new CompositeChange(lbl);
					root.add(curr_ac);
				}
				
				curr_ac.add(c);
			}

			// Canceling while building returns null instead of the partial root.
			if (pm.isCanceled())
				return null;
		}
		
		pm.worked(1);
		pm.done();
		return root;
	}
}
