/*
 * Creates a Java project with Order and Customer types and runs the Create Association command
 * between them three times, answering its wizard from a timer on the display thread. The timer is
 * queued before execute opens the wizard. It then finds the visible wizard dialog, optionally
 * renames the field, records the preview text and presses Finish or Cancel. The three runs check
 * the default field and its undo, a renamed field, and a cancelled run that adds nothing.
 */
package com.ibm.xtools.viz.j2se.ui.internal.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.xtools.viz.j2se.ui.internal.util.J2SERelationshipInfo;

import java.lang.reflect.Method;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Java visualisation's Create Association command (365): its wizard names the field, previews its
 * code, and Finish adds the field to the source type; undo takes it out, and cancel adds nothing.
 */
@Tag("eclipse")
public class CreateJ2SEAssociationCommandTest {

	/**
	 * Also used by the method generator test; it creates the VizAssociation project without
	 * checking whether it exists, so every caller deletes it afterwards.
	 */
	public static IType[] types() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("VizAssociation");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The Java nature and a single source-folder classpath make src a package root, where the
		// two compilation units are then created.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		IJavaProject java = JavaCore.create(project);
		java.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) }, null);
		IPackageFragment pack = java.getPackageFragmentRoot(src).createPackageFragment("com.acme", true, null);
		IType order = pack.createCompilationUnit("Order.java", "package com.acme;\n\npublic class Order {\n}\n", true, null).getType("Order");
		IType customer = pack.createCompilationUnit("Customer.java", "package com.acme;\n\npublic class Customer {\n}\n", true, null)
				.getType("Customer");
		return new IType[] { order, customer };
	}

	/**
	 * Once the wizard shows: keeps its preview, gives the field the name (when not null) and presses
	 * Finish or Cancel.
	 */
	static String[] answerWizard(String name, boolean finish) {
		// The preview comes back through an array because the timer fills it later, after this
		// method has returned and the wizard is showing.
		String[] preview = new String[1];
		Display display = Display.getDefault();
		Runnable[] look = new Runnable[1];
		// The search reschedules itself every 50 ms, at most 100 more times, about five seconds in
		// all, and then stops without pressing anything.
		int[] tries = { 0 };
		look[0] = () -> {
			for (Shell shell : display.getShells())
				if (shell.isVisible() && shell.getData() instanceof WizardDialog) {
					WizardDialog dialog = (WizardDialog) shell.getData();
					Composite page = (Composite) dialog.getCurrentPage().getControl();
					// The name field is the first text under the page's second child, while the
					// preview is the first text of the whole page.
					Text nameText = UiThread.firstText(page.getChildren()[1]);
					if (name != null)
						nameText.setText(name);
					preview[0] = UiThread.firstText(page).getText();
					try {
						// finishPressed and cancelPressed are not public on WizardDialog, so they
						// are looked up and invoked by reflection.
						Method press = WizardDialog.class.getDeclaredMethod(finish ? "finishPressed" : "cancelPressed");
						press.setAccessible(true);
						press.invoke(dialog);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
					return;
				}
			if (tries[0]++ < 100)
				display.timerExec(50, look[0]);
		};
		display.timerExec(50, look[0]);
		return preview;
	}

	@Test
	void finishingAddsTheFieldToTheSourceTypeAndUndoTakesItOut() throws Exception {
		IType[] types = types();
		try {
			J2SERelationshipInfo info = new J2SERelationshipInfo(types[0], types[1]);
			CreateJ2SEAssociationCommand command = new CreateJ2SEAssociationCommand(info);
			// The answer is scheduled before execute runs, so it is waiting when the command's
			// wizard appears.
			String[] preview = UiThread.call(() -> answerWizard(null, true));
			IStatus status = UiThread.call(() -> command.execute(null).getStatus());
			assertTrue(status.isOK(), status.toString());
			// Carriage returns are stripped so the comparison holds whatever line separator the
			// platform uses.
			assertEquals("/**\n * The Customer of this Order.\n */\nprivate Customer customer;", preview[0].replace("\r", ""));
			IField field = types[0].getField("customer");
			assertTrue(field.exists());
			assertEquals(field, info.getPsmElement());
			assertTrue(types[0].getSource().contains("private Customer customer;"), types[0].getSource());
			UiThread.call(() -> command.undo());
			assertFalse(field.exists());

			String[] buyer = UiThread.call(() -> answerWizard("buyer", true));
			assertTrue(UiThread.call(() -> new CreateJ2SEAssociationCommand(info).execute(null).getStatus()).isOK());
			assertTrue(buyer[0].endsWith("private Customer buyer;"), buyer[0]);
			assertTrue(types[0].getField("buyer").exists());

			UiThread.call(() -> answerWizard(null, false));
			assertEquals(IStatus.CANCEL, UiThread.call(() -> new CreateJ2SEAssociationCommand(info).execute(null).getStatus()).getSeverity());
			// After customer was undone, only buyer remains, so a count of one shows that cancel
			// added no field.
			assertEquals(1, types[0].getFields().length, "cancel adds no field");
		} finally {
			types[0].getJavaProject().getProject().delete(true, true, null);
		}
	}
}
