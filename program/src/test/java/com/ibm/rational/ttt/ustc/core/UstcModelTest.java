/*
 * Checks model rules on calls built by callOf, which adds a fresh URL service to the model and
 * puts a call with a default XML request in it. A change counts as a modification only while
 * monitoring is on, and turning monitoring on does not itself set the flag. Archiving copies the
 * call into the model's history: the copy is detached from later edits but linked to the same
 * service. That service's history equals the archived list, while a different service's history
 * stays empty. A clone gets its own request and no service.
 */
package com.ibm.rational.ttt.ustc.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;

import org.junit.jupiter.api.Test;

/**
 * The rules of the client's model that its editor rests on: a call changed while it is shown
 * (monitored) is modified, and only then; a clone is held by no service; the history keeps the
 * call as it was when archived, in its service's history.
 */
public class UstcModelTest {

	private static Call callOf(USTC model) {
		URLService service = UstcModelFactory.eINSTANCE.createURLService();
		model.getUrlServices().add(service);
		Call call = UstcModelFactory.eINSTANCE.createCall();
		call.setRequest(DataModelCreationUtil.createDefaultXmlMessageCall());
		service.getCalls().add(call);
		return call;
	}

	/**
	 * The call history is set on the model because copyToHistory writes into it.
	 */
	private static USTC model() {
		USTC model = UstcModelFactory.eINSTANCE.createUSTC();
		model.setCallHistory(UstcModelFactory.eINSTANCE.createCallHistory());
		return model;
	}

	@Test
	public void aCallChangedWhileMonitoredIsModified() {
		Call call = callOf(model());
		call.getRequest().setTimeOut(1);
		assertFalse(call.isModified(), "a change while not monitored");
		call.setMonitoring(true);
		assertFalse(call.isModified());
		call.getRequest().setTimeOut(2);
		assertTrue(call.isModified());
	}

	@Test
	public void theHistoryKeepsTheCallAsArchived() {
		USTC model = model();
		Call call = callOf(model);
		call.getRequest().setTimeOut(7);
		call.copyToHistory();
		call.getRequest().setTimeOut(8);
		// The archived call still reports 7 after the live call changed to 8, so the history holds
		// a copy rather than the live request.
		assertEquals(7, model.getCallHistory().getCalls().get(0).getRequest().getTimeOut());
		assertSame(call.getCalledService(), model.getCallHistory().getCalls().get(0).getCalledService());
		assertEquals(model.getCallHistory().getCalls(), call.getCalledService().getHistory());
		assertTrue(callOf(model).getCalledService().getHistory().isEmpty(), "another service's history");

		Call clone = call.createClone();
		assertNotSame(call.getRequest(), clone.getRequest());
		// The clone's request is a separate object and its called service is null.
		assertEquals(null, clone.getCalledService());
	}
}
