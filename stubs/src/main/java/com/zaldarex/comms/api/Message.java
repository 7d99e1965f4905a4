// Stand-in for the integration server's communication library: a message that the server and
// the process that it controls exchange (Java serialization on the socket).
package com.zaldarex.comms.api;

import java.io.Serializable;

public interface Message extends Serializable {
}
