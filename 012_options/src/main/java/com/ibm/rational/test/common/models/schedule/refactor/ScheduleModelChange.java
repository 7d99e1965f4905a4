package com.ibm.rational.test.common.models.schedule.refactor;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction;

import com.ibm.rational.test.common.models.behavior.refactoring.RPTModelChange;
import com.ibm.rational.test.common.schedule.Schedule;

/**
 * The change that a refactoring (a move, rename or deletion of a resource) makes in a schedule that
 * refers to the resource; the options of the schedule make their changes in makeLocationChanges.
 */
public class ScheduleModelChange extends RPTModelChange {

	private final EObject schedule;

	private final EMFRefactoringTransaction context;

	private final Resource resource;

	public ScheduleModelChange(String changeType, URI originatorURI, IPath origPath, IPath newPath, EObject schedule,
			EMFRefactoringTransaction context, Resource resource) {
		super(changeType, originatorURI, origPath, newPath);
		this.schedule = schedule;
		this.context = context;
		this.resource = resource;
	}

	/** Changes the locations of the schedule, then saves it (under its new URI if it moves too). */
	@Override
	public void makeChange(IFile file) {
		makeLocationChanges((Schedule) schedule, file);
		URI moved = context == null ? null : context.getChangedResourceURI(resource);
		if (moved != null)
			resource.setURI(moved);
		try {
			resource.save(null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The schedule's references to the refactored resource follow it; the options add theirs. */
	public void makeLocationChanges(Schedule theSchedule, IFile file) {
	}
}
