// Stand-in for the Windows application recorder's packet of a recorded application
// (com.hcl.onetest.ui.recorder.winapp.packet.WinappAppPacket), a plug-in that is not here: no
// recorder makes such packets, so the web UI test generator never meets one.
package com.hcl.onetest.ui.recorder.winapp.packet;

public interface WinappAppPacket {
}
