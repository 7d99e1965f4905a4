/*
 * Checks a list of references and flags problems as warning markers in the editor, then reports
 * through hasErrors whether any were found. For each reference, run first clears its earlier
 * errors. It then checks the regular expression of correlation harvesters, name uniqueness across
 * the list, and overlap with other references on the same parent attribute. Regex and
 * duplicate-name problems are marked as soon as they are found. Overlaps are collected in
 * m_overlaps and become one marker per reference after the loop. Progress advances one unit per
 * reference, and a cancel stops the loop early.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class VerifyReferencesOperation implements IRunnableWithProgress {

	private List<CoreHarvester> m_refs;
	/**
	 * Maps each name to the first reference seen with it. A later reference with the same name
	 * marks both itself and that first one.
	 */
	private HashMap<String, CoreHarvester> m_uniqueNames;
	private LoadTestEditor m_editor;
	private boolean m_hasErrors=false;
	/**
	 * For each reference, the other references whose harvested range overlaps it. Every reference
	 * is compared with all others, so a pair is recorded under both members.
	 */
	private HashMap<CoreHarvester, ArrayList<CoreHarvester>> m_overlaps;

	public VerifyReferencesOperation(List<CoreHarvester> refs,LoadTestEditor editor) {
		m_refs=refs;
		m_editor=editor;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(LoadTestEditorPlugin.getResourceString("Verify.Refs.Op"), m_refs.size());  //$NON-NLS-1$
		// State is recreated on each run, so a repeated run starts without stale names, overlaps
		// or error flag.
		m_uniqueNames = new HashMap<String, CoreHarvester>();
		m_overlaps=new HashMap<CoreHarvester, ArrayList<CoreHarvester>>();
		m_hasErrors=false;
		for (CoreHarvester ch:m_refs){
			if (monitor.isCanceled()){
				break;
			}
			String name=ch.getName();
			monitor.subTask(LoadTestEditorPlugin.getPluginHelper().getString("Verify.Refs.Op.1", name == null ? TestEditorPlugin.getString("Text.NoName") : name)); //$NON-NLS-1$ //$NON-NLS-2$
			// Old error markers are cleared before any check, so a problem that was corrected no
			// longer shows.
			ModelStateManager.unsetErrors(ch, m_editor);
			
			if(ch instanceof CorrelationHarvester) {
				checkReferenceRegex((CorrelationHarvester) ch);
			}
			// References without a name are skipped by the uniqueness check.
			if (name != null) {
				// Example: for names A, B, A, the third reference marks itself and the first, and
				// the map keeps the first.
				if(m_uniqueNames.keySet().contains(name)){
					createNameNotUniqueError(ch);
					createNameNotUniqueError(m_uniqueNames.get(name));
				}
				else{
					m_uniqueNames.put(name, ch);
				}
			}

			// The whole list is scanned for each reference, so n references cost n*(n-1)
			// comparisons.
			verifyOverlaps(ch);
			monitor.worked(1);
		}
		
		if(!m_overlaps.isEmpty()){
			StringBuilder sb=new StringBuilder();
			for (CoreHarvester ch:m_overlaps.keySet()){
				for (CoreHarvester overlappingCh:m_overlaps.get(ch)){
					sb.append(overlappingCh.getName());
					sb.append(", "); //$NON-NLS-1$
				}
				// Only the last comma is removed. "B, C, " becomes "B, C " and keeps its trailing
				// space.
				if (sb.length()>0){
					sb.deleteCharAt(sb.lastIndexOf(",")); //$NON-NLS-1$
				}
				IMarker m = MarkerUtil.createErrorMarker(m_editor, ch, MessageFormat.format(LoadTestEditorPlugin.getResourceString("Overlapping.Ref.Msg"),new Object[]{ch.getName(),sb.toString()}), IMarker.SEVERITY_WARNING);  //$NON-NLS-1$
				MarkerUtil.setId(m, "OVERLAPPING_REFS"); //$NON-NLS-1$
				ModelStateManager.setError(ch,m_editor, m);
				// The builder is cleared so each marker lists only its own overlapping references.
				sb.setLength(0);
			}
			m_hasErrors=true;
		}
		monitor.done();
	}
	
	private void verifyOverlaps(CoreHarvester ch){
		for (CoreHarvester otherCh:m_refs){
			if (ch.equals(otherCh)){
				continue;
			}
			if (isOverlap(ch, otherCh)){
				ArrayList<CoreHarvester> othersList=m_overlaps.get(ch);
				if (othersList==null){
					othersList=new ArrayList<CoreHarvester>();
					m_overlaps.put(ch, othersList);
				}
				othersList.add(otherCh);
			}
		}
	}
	
	/**
	 * Checks if two references overlap, meaning they extract overlapping data from the same attribute of the same parent.
	 * @param ch
	 * @param otherCh
	 * @return true if they overlap, false otherwise
	 */
	private boolean isOverlap(CoreHarvester ch, CoreHarvester otherCh){
		// End points are offset+length; for example, offset 10 with length 5 gives the range 10 to
		// 15. Parent and harvested attribute must both be equal before the ranges are compared.
		if (ch.getParent().equals(otherCh.getParent()) && 
				ch.getHarvestedAttribute().equals(otherCh.getHarvestedAttribute()) &&
				FieldMarkerManager.isOverlappingSelection(true, true, ch.getOffset(),ch.getOffset()+ch.getLength(), otherCh.getOffset(), otherCh.getOffset()+otherCh.getLength())){
			return true;
		}
		return false;
	}

	private void createNameNotUniqueError(CoreHarvester ch) {
		IMarker m = MarkerUtil.createErrorMarker(m_editor, ch, MessageFormat.format(
				TestEditorPlugin.getString("Name.And.Descriptor.Mask"),
				new Object[]{
						ch.getName(),
						LoadTestEditorPlugin.getResourceString("Msg.Unique.Name.Not") }), IMarker.SEVERITY_WARNING); //$NON-NLS-1$
		MarkerUtil.setId(m, "NAME_NOT_UNIQUE"); //$NON-NLS-1$
		ModelStateManager.setError(ch,m_editor, m);
		m_hasErrors=true;		
	}

	public boolean checkReferenceRegex(CorrelationHarvester ch) {
		try {
			DCStringLocator strLoc = null;
			// Building the locator and checking its expression throws DCException on an invalid
			// regex. The boolean result reports whether it passed.
			strLoc = new DCStringLocator(ch);
			strLoc.checkValidRegex();
			return true;
		} catch (DCException e) {
			// The marker text carries the offending expression and the exception's localized
			// message.
			IMarker m = MarkerUtil.createErrorMarker(m_editor, ch, LoadTestEditorPlugin.getPluginHelper().getString(
					"Invalid.Regex", new String[] { ch.getRegEx(),
							e.getLocalizedMessage() }),  ch.isEnabled() ? IMarker.SEVERITY_WARNING : IMarker.SEVERITY_WARNING); //$NON-NLS-1$ 
			MarkerUtil.setId(m, "ref.bad.regex.id"); //$NON-NLS-1$
			ModelStateManager.setError(ch,m_editor, m);
			m_hasErrors=true;
			return false;
		}
	}

	/**
	 * Reflects the last run: true if any marker was created for a regex, name or overlap problem.
	 */
	public boolean hasErrors(){
		return m_hasErrors;
	}
}
