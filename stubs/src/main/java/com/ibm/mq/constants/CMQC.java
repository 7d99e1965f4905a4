// Stand-in for the MQ client's constants (com.ibm.mq.constants.CMQC): an MQ queue manager is a
// server that can't be had here. The MQ protocol settings list the open (MQOO_), get (MQGMO_) and
// put (MQPMO_) options by reflection and combine them as bits; each option here is one bit of its
// group, numbered in order (no queue manager reads them).
package com.ibm.mq.constants;

public interface CMQC {
	int MQOO_INPUT_AS_Q_DEF = 0x1;
	int MQOO_INPUT_SHARED = 0x2;
	int MQOO_INPUT_EXCLUSIVE = 0x4;
	int MQOO_BROWSE = 0x8;
	int MQOO_OUTPUT = 0x10;
	int MQOO_INQUIRE = 0x20;
	int MQOO_SET = 0x40;
	int MQOO_FAIL_IF_QUIESCING = 0x80;

	int MQGMO_VERSION_1 = 1;
	int MQGMO_LENGTH_1 = 72;
	int MQGMO_WAIT = 0x1;
	int MQGMO_NO_WAIT = 0x2;
	int MQGMO_SYNCPOINT = 0x4;
	int MQGMO_NO_SYNCPOINT = 0x8;
	int MQGMO_BROWSE_FIRST = 0x10;
	int MQGMO_BROWSE_NEXT = 0x20;
	int MQGMO_ACCEPT_TRUNCATED_MSG = 0x40;
	int MQGMO_FAIL_IF_QUIESCING = 0x80;
	int MQGMO_CONVERT = 0x100;

	int MQPMO_VERSION_1 = 1;
	int MQPMO_LENGTH_1 = 128;
	int MQPMO_SYNCPOINT = 0x1;
	int MQPMO_NO_SYNCPOINT = 0x2;
	int MQPMO_NEW_MSG_ID = 0x4;
	int MQPMO_NEW_CORREL_ID = 0x8;
	int MQPMO_FAIL_IF_QUIESCING = 0x10;
	int MQPMO_NO_CONTEXT = 0x20;
}
