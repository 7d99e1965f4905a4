/*
 * Copies the Citrix snapshot preferences into a recorder configuration through
 * CitrixRecorderOptions: window filtering, mode, synchronization and a timer interval.
 * getTimerPreference converts the interval to seconds before it is set, and decorate always
 * returns an OK status.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CitrixRecorderConfigurationDecorator implements IRecorderConfigurationDecorator {

    public CitrixRecorderConfigurationDecorator() {
    }

    public IStatus decorate(RecorderConfiguration ic) {
        CitrixRecorderOptions cro = new CitrixRecorderOptions(ic);

        // Snapshot
        cro.setSnapshotFilterSimpleWindows(PreferenceCst.GetBoolean("SnapshotOPT"));
        // The stored Snapshot integer is used as an index into SnapshotMode.values(), so it must
        // lie within the enum's range or an ArrayIndexOutOfBoundsException is thrown.
        cro.setSnapshotMode(CitrixRecorderOptions.SnapshotMode.values()[PreferenceCst.GetInt("Snapshot")]);
        cro.setSnapshotSynch(PreferenceCst.GetBoolean("Snapshot Synch"));
        cro.setSnapshotTimerInterval(getTimerPreference());
        return new Status(IStatus.OK, CitrixRecorderPlugin.ID, null);
    }

    // Snapshot timer interval in seconds, from the value and unit preferences
    private static int getTimerPreference() {
        int timerValue = PreferenceCst.GetInt("Timer Value");
        int unitvalue = PreferenceCst.GetInt("Unit Value");
        int results = 0;

        // Example: Timer Value 5 with Unit Value 1 gives 5 * 60 = 300 seconds, and Unit Value 2
        // gives 18000; any other unit gives 0. The products are plain int arithmetic.
        switch (unitvalue) {

        case 0: // seconds
            results = timerValue;
            break;

        case 1: // minutes
            results = timerValue * 60;
            break;

        case 2: // hours
            results = timerValue * 3600;
            break;

        default:
            results = 0;
        }
        return results;
    }

}
