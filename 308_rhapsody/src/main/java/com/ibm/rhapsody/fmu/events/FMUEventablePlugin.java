/*
 * Plugs the eventable generator into the FMU plugin: both createGenerator variants build an
 * FMUEventableGenerator with the Windows platform adapter, and initialization writes the plugin
 * version to the FMI output window.
 */
package com.ibm.rhapsody.fmu.events;

import com.ibm.rhapsody.fmu.FMUException;
import com.ibm.rhapsody.fmu.FMUGenerator;
import com.ibm.rhapsody.fmu.FMUPlugin;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPConfiguration;

import java.io.IOException;

public class FMUEventablePlugin extends FMUPlugin {
    
    @Override
    protected FMUGenerator createGenerator(IRPConfiguration cfg) throws FMUException, IOException {
        return new FMUEventableGenerator(application, cfg, msWindowsPlatformAdapter);
    }
    
    @Override
    protected FMUGenerator createGenerator(boolean minimal, IRPClass fmuExportBlock) throws FMUException, IOException {
        // The minimal flag is passed unchanged to the block-based constructor.
        return new FMUEventableGenerator(application, fmuExportBlock, msWindowsPlatformAdapter, minimal);
    }

    @Override
    public void RhpPluginInit(IRPApplication rhpApp) {
        super.RhpPluginInit(rhpApp);
        application.writeToOutputWindow("FMI", "FMI plugin version: " + getPluginVersion() + "\n");        
    }

}
