package com.ibm.rational.ttt.ustc.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;

import org.junit.jupiter.api.Test;

/**
 * The labels of the MQ configurations in the client's navigator: queue manager and queue (MQ) or
 * channel (MQ native); a part not named shows as "?", a configuration that names neither is
 * anonymous, and an MQ native one without a queue manager name shows the anonymous name for it.
 */
class LabelUtilTest {

	@Test
	void mqConfigurationsAreLabelledByQueueManagerAndQueue() {
		MQProtocolConfiguration mq = ProtocolCreationUtil.createMQProtocolConfiguration();
		assertEquals(UTILMSG.LBLU_ANONYMOUS_MQ, LabelUtil.GetText(mq));
		mq.setSendQueueName("Q1"); //$NON-NLS-1$
		assertEquals("? / Q1", LabelUtil.GetText(mq)); //$NON-NLS-1$

		MQNProtocolConfiguration mqn = ProtocolCreationUtil.createMQNProtocolConfiguration();
		assertEquals(UTILMSG.LBLU_ANONYMOUS_MQN, LabelUtil.GetText(mqn));
		mqn.getSettings().setQueueManagerChannel("CH1"); //$NON-NLS-1$
		assertEquals(UTILMSG.LBLU_ANONYMOUS_MQN + " / CH1", LabelUtil.GetText(mqn)); //$NON-NLS-1$
		mqn.getSettings().setQueueManagerName("QM1"); //$NON-NLS-1$
		assertEquals("QM1 / CH1", LabelUtil.GetText(mqn)); //$NON-NLS-1$
	}
}
