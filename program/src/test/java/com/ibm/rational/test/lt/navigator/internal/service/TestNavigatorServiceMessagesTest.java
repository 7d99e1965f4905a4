/*
 * Checks how a message manager turns the state of a navigator notification model into the single
 * message it shows, and how message services combine the messages of their providers with those of
 * a parent. A helper binds a manager to a model that shares its preference store. Each test then
 * changes the model and checks two things: the message shown, and what a listener heard. Because
 * the messages change without any refresh call, the manager must react to model changes by itself.
 */
package com.ibm.rational.test.lt.navigator.internal.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.service.MessageService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;

/**
 * The messages of the navigator service: which one shows for a state of the notification model,
 * and how message services merge the messages of their providers and of their parent.
 */
class TestNavigatorServiceMessagesTest {

	/**
	 * The manager and the model get the same store, so the preference the manager writes when a
	 * message closes is the one that later hides that message.
	 */
	static TestNavigatorServiceMessageManager manager(TestNavigatorServiceNotificationModel model, PreferenceStore prefs) {
		TestNavigatorServiceMessageManager ret = new TestNavigatorServiceMessageManager(prefs);
		ret.setStateModel(model);
		return ret;
	}

	@Test
	void theVisibleMessageOfHighestPriorityShows() {
		PreferenceStore prefs = new PreferenceStore();
		TestNavigatorServiceNotificationModel model = new TestNavigatorServiceNotificationModel(prefs);
		TestNavigatorServiceMessageManager manager = manager(model, prefs);
		List<IMessage> heard = new ArrayList<>();
		manager.addMessageListener(heard::add);
		assertNull(manager.getMessage());

		model.setHasUpgradableResources(true);
		IMessage invite = manager.getMessage();
		// Severity 2 and a text holding an <a> link mark the message raised for upgradable
		// resources.
		assertEquals(2, invite.getSeverity());
		assertTrue(invite.getMessage().contains("<a>"));
		// a refresh (priority 1000) comes before the invite (-1000); its text follows the counts
		model.setRefreshPending(3, "P");
		// With 3 pending and project P, the text names P and counts the rest: 3 - 1 = 2 more to
		// explore.
		assertEquals("Exploring project P (2 more to explore)...", manager.getMessage().getMessage());
		model.setRefreshPending(2, "P");
		// The listener is told once per change: the invite, then the refresh for 3, then the
		// refresh for 2. Both refresh entries must equal the message shown now.
		assertEquals(List.of(invite, manager.getMessage(), manager.getMessage()), heard);
		// a long operation hides both
		model.incrementRunLongOperationCounter(1);
		assertNull(manager.getMessage());
		model.incrementRunLongOperationCounter(-1);
		model.setRefreshPending(0, null);
		// Once the counter is back at zero and no refresh is pending, the same invite object
		// returns rather than a new one.
		assertSame(invite, manager.getMessage());
		// closing the invite sets its ignore preference, which hides it
		invite.close();
		assertTrue(prefs.getBoolean("ignoreUpgradableResources"));
		assertNull(manager.getMessage());
		// Resetting clears the ignore preference, so the invite becomes visible again.
		model.resetIgnoreNotifications();
		assertSame(invite, manager.getMessage());
	}

	@Test
	void aServiceShowsTheMessageOfHighestPriorityOfItsProvidersAndItsParent() {
		PreferenceStore prefs = new PreferenceStore();
		TestNavigatorServiceNotificationModel shared = new TestNavigatorServiceNotificationModel(prefs);
		TestNavigatorServiceNotificationModel own = new TestNavigatorServiceNotificationModel(prefs);
		MessageService parent = new MessageService();
		parent.addMessageProvider(manager(shared, prefs));
		// The child is built on the parent, so its merged provider also offers the messages of the
		// parent's providers.
		MessageService child = new MessageService(parent);
		TestNavigatorServiceMessageManager ownManager = manager(own, prefs);
		child.addMessageProvider(ownManager);
		List<IMessage> heard = new ArrayList<>();
		child.getMessageProvider().addMessageListener(heard::add);

		shared.setHasUpgradableResources(true);
		IMessage invite = parent.getMessageProvider().getMessage();
		assertSame(invite, child.getMessageProvider().getMessage());
		own.setRefreshPending(2, "Q");
		// Q with 2 pending gives 2 - 1 = 1 more. The child's own refresh outranks the parent's
		// invite, while the parent still shows the invite.
		assertEquals("Exploring project Q (1 more to explore)...", child.getMessageProvider().getMessage().getMessage());
		assertSame(invite, parent.getMessageProvider().getMessage());
		child.removeMessageProvider(ownManager);
		// Without its own provider, the child falls back to the parent's invite and notifies its
		// listener.
		assertSame(invite, child.getMessageProvider().getMessage());
		assertSame(invite, heard.get(heard.size() - 1));
		// After dispose, the child no longer passes on the parent's changes, so the last heard
		// message stays the invite.
		child.dispose();
		shared.setHasUpgradableResources(false);
		assertSame(invite, heard.get(heard.size() - 1));
	}
}
