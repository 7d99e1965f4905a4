// Stand-in for the team server's JSON value that writes itself (com.ibm.team.json.IJSONSerializable):
// the JSON objects and arrays of this folder.
package com.ibm.team.json;

import java.io.IOException;
import java.io.Writer;

public interface IJSONSerializable {
	void serialize(Writer writer) throws IOException;
}
