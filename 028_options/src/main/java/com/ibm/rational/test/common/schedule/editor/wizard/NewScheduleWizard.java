package com.ibm.rational.test.common.schedule.editor.wizard;

import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorPlugin;
import com.ibm.rational.test.common.schedule.editor.elements.content.UserGroupContentProvider;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.ui.ide.IDE;

/**
 * The wizard that makes a new schedule file: the location page picks the file, the options page
 * the number of user groups and of users; the schedule gets that many user groups, which share
 * the users in equal percentages, each completed by {@link #newUserGroup}, and is saved.
 */
public class NewScheduleWizard extends NewFileWizard {

	/** The extension of schedule files (schedules are test suites). */
	public static final String FILE_EXTENSION = "testsuite"; //$NON-NLS-1$

	private ScheduleOptionsPage optionsPage;

	public NewScheduleWizard() {
		setWindowTitle("New Schedule");
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		super.addPages();
		optionsPage = new ScheduleOptionsPage();
		addPage(optionsPage);
	}

	@Override
	protected String getFileExtension() {
		return FILE_EXTENSION;
	}

	@Override
	protected boolean shouldCreateObjectInBackground() {
		return false;
	}

	@Override
	protected boolean createObject(IFile file) throws Exception {
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(new ResourceSetImpl()
				.createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true)));
		suite.setName(file.getFullPath().removeFileExtension().lastSegment());
		suite.setType(ScheduleEditorPlugin.getScheduleType());
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		Schedule schedule = ScheduleFactory.eINSTANCE.createNewSchedule(suite);
		schedule.getRampProfile().getRampStages().get(0).setNumUsers(optionsPage.getUsers());
		int userGroups = optionsPage.getUserGroups();
		UserGroupContentProvider cp = new UserGroupContentProvider();
		for (int i = 0; i < userGroups; i++) {
			UserGroup group = ScheduleFactory.eINSTANCE.createUserGroup(schedule);
			Scenario scenario = ScheduleFactory.eINSTANCE.createScenario(schedule);
			scenario.setDefault(true);
			group.getScenarios().add(scenario);
			schedule.getGroups().add(group);
			newUserGroup(schedule, optionsPage, group, i, userGroups, cp);
		}
		schedule.save();
		// the schedule's file opens in the schedule editor rather than in the default editor of test suites
		IDE.setDefaultEditor(file, ScheduleEditor.ID);
		return true;
	}

	/**
	 * Completes the i-th of the user groups of the new schedule: its share of the users (the last
	 * group takes what the others leave). Subclasses add what the group runs to its children (cp).
	 */
	protected void newUserGroup(Schedule theSchedule, ScheduleOptionsPage optionsPage, UserGroup theGroup, int i, int userGroups, UserGroupContentProvider cp) {
		theGroup.setSizeType(AmountType.PERCENTAGE);
		int share = 100 / userGroups;
		theGroup.setGroupSize(i == userGroups - 1 ? 100 - share * (userGroups - 1) : share);
	}
}
