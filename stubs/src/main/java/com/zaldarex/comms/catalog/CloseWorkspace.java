// Stand-in for the integration server's communication library: asks the controlled process to
// close its project and end.
package com.zaldarex.comms.catalog;

import com.zaldarex.comms.api.Message;

public class CloseWorkspace implements Message {
	private static final long serialVersionUID = 1L;
}
