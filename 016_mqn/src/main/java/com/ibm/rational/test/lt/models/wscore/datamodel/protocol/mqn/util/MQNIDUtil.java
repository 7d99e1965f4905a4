package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

/**
 * Names the queues of a call of the MQ native protocol.
 */
public class MQNIDUtil {

	/**
	 * The queue that the call writes to, then the one it reads from when it names one, e.g.
	 * "Q.IN / Q.OUT"; "?" for a queue that the call writes to and does not name.
	 */
	public static String getQueues(MQNProtocolConfigurationAlias alias) {
		String write = StringUtil.emptyString(alias.getWriteQueue()) ? "?" : alias.getWriteQueue(); //$NON-NLS-1$
		return StringUtil.emptyString(alias.getReadQueue()) ? write : write + " / " + alias.getReadQueue(); //$NON-NLS-1$
	}
}
