/*
 * Stand-in for GEF's commands (org.eclipse.gef): told when a command stack has changed.
 */
package org.eclipse.gef.commands;

import java.util.EventObject;

public interface CommandStackListener {

	void commandStackChanged(EventObject event);
}
