/*
 * Drives a schedule's options page on a real SWT shell, all inside one display-thread block run by
 * ui(). It builds a schedule with default options and lays the page out for it. It then checks the
 * shown values, edits controls to see the options change and the section get notified, and changes
 * the options to see refreshControls show them. Controls are looked up through ScheduleWidgetUtil
 * by the page's id constants.
 */
package com.ibm.rational.test.lt.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.ThinkScheme;
import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetUtil;

/**
 * The options page of a schedule, opened on a shell inside Eclipse: it shows the options of the
 * schedule (the defaults of a new one), writes the user's edits back and shows the options again
 * after they change.
 */
@Tag("eclipse")
public class OptionLayoutProviderTest {

	/** Runs the work on the display thread; a failure there fails the test. */
	private static void ui(Runnable work) {
		// syncExec runs the lambda on the display thread; whatever it throws is kept here and
		// rethrown after syncExec returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				work.run();
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theOptionsOfAScheduleAreShownEditedAndShownAgain() {
		ui(() -> {
			// An in-memory schedule with empty options, filled with the provider's defaults on the
			// next lines.
			Schedule schedule = ScheduleFactory.eINSTANCE.createSchedule();
			schedule.setName("Nightly");
			schedule.setOptions(ScheduleFactory.eINSTANCE.createScheduleOptions());
			new OptionProvider().setDefaultOptionValues(schedule);
			ScheduleOptions options = schedule.getOptions();

			Shell shell = new Shell(Display.getDefault());
			try {
				Composite details = new Composite(shell, SWT.NONE);
				// Counts calls from the page to its section; only text changes and selections
				// count.
				AtomicInteger changes = new AtomicInteger();
				OptionLayoutProvider page = new OptionLayoutProvider();
				page.setDetails(details, new ExtLayoutProvider.Section() {
					public void modifyText(ModifyEvent e) {
						changes.incrementAndGet();
					}

					public void widgetSelected(SelectionEvent e) {
						changes.incrementAndGet();
					}

					public void widgetDefaultSelected(SelectionEvent e) {
					}

					public void refreshTree() {
					}
				});
				StructuredSelection selection = new StructuredSelection(schedule);
				// The page must accept the selection before it can lay out controls for it.
				assertTrue(page.canHandle(selection));
				assertTrue(page.layoutControls(selection));
				shell.open();

				Text users = (Text) ScheduleWidgetUtil.getControl(details, OptionLayoutProvider.TXT_NUM_VIRTUAL_TESTERS);
				assertEquals("5", users.getText());
				Text name = (Text) ScheduleWidgetUtil.getControl(details, OptionLayoutProvider.TXT_SCHEDULE_NAME);
				assertEquals("Nightly", name.getText());
				// The id names a control inside the TimeControl, so its parent is the TimeControl
				// itself.
				TimeControl duration = (TimeControl) ScheduleWidgetUtil.getControl(details, OptionLayoutProvider.CMP_RUN_DURATION).getParent();
				assertEquals("10", duration.getText().getText());
				assertEquals(2, duration.getSelectedFormat());
				Text groups = (Text) ScheduleWidgetUtil.getControl(details, OptionLayoutProvider.TXT_WSAM_GROUPS);
				// A non-zero size shows the page was actually laid out once the shell opened.
				assertTrue(groups.getSize().x > 0 && groups.getSize().y > 0);

				// edits go to the options, and the section is told
				users.setText("25");
				// setText fires the modify listener at once, so the option is already updated.
				assertEquals(25, options.getNumUsers());
				duration.getText().setText("2");
				// The duration is stored in milliseconds: "2" in the format shown becomes 2 ×
				// 60000 = 120000.
				assertEquals(2 * 60000L, options.getRunDuration());
				Button staggered = (Button) ScheduleWidgetUtil.getControl(details, OptionLayoutProvider.CHK_ENABLE_STAGGERED_START);
				staggered.setSelection(true);
				// SWT does not send a Selection event for setSelection, so it is sent by hand to
				// reach the page's listener.
				staggered.notifyListeners(SWT.Selection, null);
				assertTrue(options.isEnableStaggeredStart());
				// At least two text edits and one selection; the page may report more.
				assertTrue(changes.get() >= 3);

				// the page shows the options again after they change
				options.setNumUsers(40);
				options.setThinkScheme(ThinkScheme.RANDOM);
				options.setEnableStaggeredStart(false);
				// Moved one above its current value, so the refreshed text cannot match by chance.
				options.setRandomThinkLower(options.getRandomThinkLower() + 1);
				assertTrue(page.refreshControls(selection));
				Text lower = (Text) ScheduleWidgetUtil.getControl(details, OptionLayoutProvider.TXT_RANDOM_THINK_LOWER);
				assertEquals(Integer.toString(options.getRandomThinkLower()), lower.getText());
				assertEquals("40", users.getText());
				assertFalse(staggered.getSelection());
				// Refreshing only reads the options; it writes nothing back.
				assertEquals(40, options.getNumUsers());
			} finally {
				// Runs even when an assert fails, so no shell is left open on the display.
				shell.dispose();
			}
		});
	}
}
