/*
 * A text attribute field that rebuilds its data-correlation markers by running two background jobs
 * side by side. One job collects the harvesters and the other the substituters bound to the host
 * element's attribute. The field waits for both jobs, then parses whatever each one returned
 * successfully into the styled text and restores the caret and selection afterwards. The jobs are
 * created in doInit and cancelled on disassociation, on unload of the owning editor and on model
 * element change. The field also adds an encoding toggle action that follows the data range at the
 * cursor, and it marks the related host element modified when edits land on a different element.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public abstract class DataCorrelatingTextAttrField extends AbstractDataCorrelatingTextAttrField
{

	/**
	 * Abstract job that collects the list of data correlating objects for
	 * populating the text control.
	 * 
	 */
	abstract class CollectDcJob<T extends EObject> extends Job
	{
		/**
		 * Holds the monitor only while run is active, so that hostObjectChanged can cancel a
		 * running collection; it is null otherwise.
		 */
		private IProgressMonitor m_monitor;
		/**
		 * Stays null until a run finishes without cancellation, and is reset to null each time the
		 * job is scheduled, so a stale list is never parsed.
		 */
		private List<T> m_result;

		public CollectDcJob()
		{
			// The empty name is replaced by the attribute label in shouldSchedule.
			super("");
			// A system job that the user is not prompted about; SHORT priority lets it run ahead
			// of longer background work.
			setUser(false);
			setPriority(Job.SHORT);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#shouldSchedule()
		 */
		@Override
		public boolean shouldSchedule() 
		{
			// Scheduling is refused without a live control and both host elements; otherwise the
			// previous monitor and result are cleared first.
			if (getControl()==null ||
					getControl().isDisposed() ||
					getHostElement()==null ||
					getRelatedHostElement()==null)
				return false;
			
			setName(getAttributeLabel());
			setMonitor(null);
			setDcList(null);
			return super.shouldSchedule();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#shouldRun()
		 */
		@Override
		public boolean shouldRun() 
		{
			// Checked again at start because the control may have been disposed between scheduling
			// and running.
			if (getControl()==null ||
					getControl().isDisposed() ||
					getHostElement()==null ||
					getRelatedHostElement()==null)
				return false;
			
			return super.shouldRun();
		}

		/**
		 * Determine if this scheduled Job is valid for the current
		 * element that has been selected.
		 * 
		 * @param selectedModelElement
		 * @return - true if scheduled for this element
		 */
		public boolean belongsTo(Object selectedModelElement)
		{
			// True only when the layout provider's current selection equals the given element;
			// with no provider or no selection it returns false.
			ExtLayoutProvider selMan = getLayoutProvider();
			if (selMan!=null)
			{
				Object sel = selMan.getSelection();
				if (sel!=null)
				{
					return sel.equals(selectedModelElement);
				}
			}
            return false;
		}

		void hostObjectChanged()
		{
			// Cancelling through the stored monitor lets the lookup in doRun see isCanceled and
			// stop early; it does nothing when no run is active.
			if (m_monitor!=null)
				m_monitor.setCanceled(true);
		}

		void setMonitor(IProgressMonitor mon)
		{
			m_monitor = mon;
		}

		IProgressMonitor getMonitor()
		{
			return m_monitor;
		}

		protected void setDcList(List<T> list)
		{
			m_result = list;
		}

		public List<T> getDcList()
		{
			return m_result;
		}

		/**
		 * The monitor is exposed through getMonitor while doRun works; a cancelled run yields
		 * CANCEL_STATUS and a null list, so collectFieldMarkers skips parsing it.
		 */
		protected IStatus run(IProgressMonitor monitor) {
			setMonitor(monitor);
			List<T> list = doRun();
			IStatus result = monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
			setMonitor(null);
			setDcList(monitor.isCanceled() ? null : list);
			return result;
		}

		protected abstract List<T> doRun();
	}// abstract class CollectDcJob

	/**
	 * Collects active harvesters for this data field
	 * 
	 */
	class CollectHarvestersJob extends CollectDcJob<CoreHarvester>
	{

		CollectHarvestersJob()
		{
			super();
		}

		protected List<CoreHarvester> doRun()
		{
			// An empty list rather than null means a host of another kind still finishes with OK
			// status and parses nothing.
			if (!(getHostElement() instanceof DataSourceHost))
				return Collections.emptyList();

			// Passes this job's monitor so that the lookup can observe cancellation.
			List<CoreHarvester> ret = DataCorrelationUtil.getHarvestersFor((DataSourceHost) getHostElement(), getAttributeName(), getMonitor());

			return ret;
		}

	}

	class CollectSubstitutersJob extends CollectDcJob<Substituter>
	{
		public CollectSubstitutersJob()
		{
			super();
		}

		protected List<Substituter> doRun()
		{
			if (!(getHostElement() instanceof SubstituterHost))
				return Collections.emptyList();

			// Same pattern as the harvester job, keyed on the field's attribute name.
			List<Substituter> ret = DataCorrelationUtil.getSubstitutersFor((SubstituterHost) getHostElement(), getAttributeName(), getMonitor());

			return ret;
		}

	}// class CollectSubstitutersJob

	/**
	 * Created in doInit; it is cancelled whenever the field loses its element or its editor.
	 */
	private CollectHarvestersJob m_collectHarvestersJob;

	private CollectSubstitutersJob m_collectSubstJobs;

	public DataCorrelatingTextAttrField(ExtLayoutProvider hostLayoutProvider, int constrainedMinCharWidth, int constrainedMaxCharWidth)
	{
		super(hostLayoutProvider, constrainedMinCharWidth, constrainedMaxCharWidth);
	}

	@Override
	protected void doInit()
	{
		super.doInit();
		m_collectHarvestersJob = new CollectHarvestersJob();
		m_collectSubstJobs = new CollectSubstitutersJob();
	}

	@Override
	protected void disassociate()
	{
		// Cancelled before the superclass disassociates, so that no collection outlives the
		// association.
		m_collectHarvestersJob.cancel();
		m_collectSubstJobs.cancel();
		super.disassociate();
	}

	@Override
	public void unloading(TestEditor editor)
	{
		// Only the unloading of this field's own editor cancels its jobs.
		if (getEditor().equals(editor))
		{
			m_collectHarvestersJob.cancel();
			m_collectSubstJobs.cancel();
		}
		super.unloading(editor);
	}

	public String getAttributeName()
	{
		return getFieldName();
	}

	public DataCorrelatingTextAttrField(ExtLayoutProvider hostLayoutProvider)
	{
		super(hostLayoutProvider);
	}

	protected void createActions()
	{
		super.createActions();
		// Stored under its id so that getDcAction("TOGGLE_ENC") can find it in fillMenu and
		// updateActions.
		Action ta = new AbstractDataCorrelatingTextAttrField.ToggleEncodingAction();
		m_actions.put(ta.getId(), ta);
	}

	protected void fillMenu(IMenuManager menu)
	{
		super.fillMenu(menu);
		if (isEncodingEnabled())
		{
			Action act = getDcAction("TOGGLE_ENC");
			if (act!=null)
			{
				// A disabled or unlabeled toggle is shown unchecked.
				if (!act.isEnabled() ||
						act.getText()==null ||
						act.getText().length()==0)
				{
					act.setChecked(false);
				}
				else
				{
					// The checked state mirrors the encode flag of the substituter under the
					// current range, the selection or the cursor.
					DataBoundStyleRange sr = getCurrentDataRange();
					// fall back to the selected range, then to
					// the range at the cursor position
					if (sr==null)
						sr = getRangeForSelection();
					if (sr==null)
						sr = isCursorInRange(false, true);
					if (sr!=null)
					{
						Substituter su = (Substituter)sr.getData();
						act.setChecked(su.isEncode());
					}
				}

				// Only an enabled toggle is added, while the end separator is added in every case.
				if (act.isEnabled())
					menu.appendToGroup("additions", act);
			}
		}
		menu.add(new Separator("additions.end"));
	}

	/**
	 * Flips the encode flag of the substituter under the current range; ranges whose data is not a
	 * Substituter are left alone. objectChanged then propagates the change to the related element.
	 */
	protected void setEncoding()
	{
		if (getCurrentDataRange()==null)
			return;

		DataBoundStyleRange sr = getCurrentDataRange();
		CBActionElement e = sr.getData();
		if (e instanceof Substituter)
		{
			Substituter su = (Substituter)e;
			su.setEncode(!su.isEncode());
			objectChanged(null,false,null);
		}
	}

	protected boolean attributeMatch(String otherAttribute)
	{
		return otherAttribute.equals(getAttributeName());
	}

	public void setControl(Control control)throws IllegalArgumentException
	{
		super.setControl(control);
		if (getCue()!=null)
			getCue().setHostControl(getControl());
	}

	/**
	 * Moves every marker that starts at or after start by shift and returns how many moved. For
	 * markers at 3, 10 and 20, with start 10 and shift 4, they become 3, 14 and 24 and the method
	 * returns 2.
	 */
	protected int shift(int start, int len, int shift, String replacedText)
	{
		int idxVal = 0;
		for (DataBoundStyleRange dssr : getDcMarkers())
		{
			if (start<=dssr.start)
			{
				dssr.shift(shift);
				idxVal++;
			}
		}
		super.shift(start, len, shift, replacedText);
		return idxVal;
	}

	public void modelElementChanged(boolean isLoading)
	{
		// In-flight collections belong to the previous element, so they are cancelled before the
		// superclass reloads.
		m_collectHarvestersJob.cancel();
		m_collectSubstJobs.cancel();
		super.modelElementChanged(isLoading);
	}

	protected void collectFieldMarkers()
	{
		super.collectFieldMarkers();

		IStyledText stext = getStyledText();
		if (stext==null)
			return;
		if (getHostElement()==null)
			return;

		// The cue is hidden during the rebuild and made visible again in the finally block.
		getCue().setVisible(false);

		// While a filter is active the markers are not rebuilt; only the harvester attributes of
		// the text are refreshed.
		if (isFilterActive())
		{
			DataCorrelationLabelProvider.setFieldHarvesterAttributes(getStyledText(), getFieldHarvester()!=null);
			return;
		}

		if (getFieldHarvester()!=null)
			clearFieldHarvester(false);

		// Cache the selection
		int caretOffset = getStyledText().getCaretOffset();
		// Caret and selection are cached because parsing re-adds ranges to the text; they are
		// restored once parsing is done.
		Point selection = getStyledText().getSelection();
		IProgressMonitor pm = Job.getJobManager().createProgressGroup();
		IStatus st1, st2;

		try {
			String taskName = LoadTestEditorPlugin.getPluginHelper().getString("Get.Dc.Task.Name", getAttributeLabel());
			// The ten ticks of the progress group are split five and five; both jobs are scheduled
			// before either join so they run concurrently.
			pm.beginTask(taskName, 10);
			m_collectHarvestersJob.setProgressGroup(pm, 5);
			m_collectHarvestersJob.schedule();
			m_collectSubstJobs.setProgressGroup(pm, 5);
			m_collectSubstJobs.schedule();
			m_collectHarvestersJob.join();
			m_collectSubstJobs.join();
		} catch (InterruptedException e) {
			// interrupted while waiting for the jobs
		} catch (Exception ex) {
			System.err.println(2);
		}
		finally
		{
			// Runs after an interruption too; each job's status is checked on its own, so a
			// cancelled or unfinished job (non-OK or null status) has its list skipped.
			if (stext!=null && !stext.isDisposed())
			{
				st1 = m_collectHarvestersJob.getResult();
				st2 = m_collectSubstJobs.getResult();

				// Existing search regions are cleared before parsing adds the fresh ones back.
				if (m_textSearcher!=null)
					m_textSearcher.clearExistingRegions();
				
				if (st1!=null && st1.getCode()==Status.OK)
				{
					parseHarvesters();
				}
				if (st2!=null && st2.getCode()==Status.OK)
				{
					parseSubstituters();
				}

				stext.redraw();
				stext.setCaretOffset(caretOffset);
				stext.setSelection(selection);
				
				getCue().setVisible(true);
				getCue().updateCue(true);
				pm.done();
			}
		}
	}

	protected void parseSubstituters()
	{
		if (!(getHostElement() instanceof SubstituterHost))
			return;

		List<Substituter> list = m_collectSubstJobs.getDcList();
		// A null list skips the loop; an IllegalArgumentException from addSubstituter is swallowed
		// so that the remaining substituters are still added.
		for (int i =0; list!=null && i<list.size(); i++)
		{
			Substituter su = list.get(i);
			//the field is associated with substituter
            try {
                addSubstituter(su, false, null);
            } catch (IllegalArgumentException ex){}
		}
		if (m_textSearcher!=null)
			m_textSearcher.addExistingRegions(list);
	}

	protected void parseHarvesters()
	{
		if (!(getHostElement() instanceof DataSourceHost))
			return;

		List<CoreHarvester> list = m_collectHarvestersJob.getDcList();
		for (int i=0; list!=null && i<list.size(); i++)
		{
			Object e = list.get(i);
			// Entries that are not CoreHarvester instances are skipped.
			if (!(e instanceof CoreHarvester))
				continue;
			CoreHarvester ch = (CoreHarvester)e;

			try {
                // the field is associated with harvester
                addHarvester(ch, false);
            } catch (IllegalArgumentException ex) {
            }
		}
		if (m_textSearcher!=null)
			m_textSearcher.addExistingRegions(list);
	}

	public void objectChanged(Point selection, boolean isCommitChange, String attributeName)
	{
		super.objectChanged(selection, isCommitChange, attributeName);
		relatedElementChanged();
	}

	private void relatedElementChanged()
	{
		// When the related element differs from the host, it is marked modified in this editor, so
		// that edits on the host are reflected on the related element.
		CBActionElement obj = getHostElement();
		CBActionElement relObj = getRelatedHostElement();
		if (!obj.equals(relObj))
			ModelStateManager.setStatusModified(relObj, null, getEditor());
	}

	public void setModelValue()
	{
		super.setModelValue();
		// Propagates only when setModelValue actually updated the model.
		if (isModelUpdated())
			relatedElementChanged();
	}

	protected void updateActions() {
		super.updateActions();
		if (!isEncodingEnabled())
			return;
		ToggleEncodingAction act = (ToggleEncodingAction)getDcAction("TOGGLE_ENC");
		// The toggle is given the current range's substituter, or null when there is no range or
		// the range is bound to a harvester.
		if ( act!=null && isEncodingEnabled() && getCurrentDataRange()!=null )
		{
			Substituter su = getCurrentDataRange().getData() instanceof Substituter
			? (Substituter)getCurrentDataRange().getData() : null;
			act.setSubstituter(su);
		}
		else if (act!=null)
			act.setSubstituter(null);
	}

}
