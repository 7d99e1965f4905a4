/*
 * Keeps one lazily created shared pool that caches the RITResources of each project, keyed by the
 * project's full path in OS form. getResources serves the cached copy while it is younger than
 * TIMEOUT_MS and otherwise runs a new RITResourcesVisitor over the project.
 */
package com.ibm.rational.test.rit.core.resources;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class RITResourcesPool {

    /** 3 sec */
    private static final long TIMEOUT_MS = 3 * 1000;

    /** single instance */
    static private RITResourcesPool instance = null;
    /** getter */
    static public RITResourcesPool get() {
        if(instance == null) {
            instance = new RITResourcesPool();
        }
        return instance;
    }

    private HashMap<String,Data> datas = new HashMap<String,Data>();

    private RITResourcesPool() {
    }

    private static class Data {
        long load_timestamp;
        RITResources resources;
    }

    /**
     * Returns the resources of the project, visiting it again when the cached data is older than TIMEOUT_MS.
     */
    public RITResources getResources(IProject prj) throws CoreException {
        String path = prj.getFullPath().toOSString();
        Data data = datas.get(path);
        // A missing entry gives -1; for example, data loaded at 1000 ms and read at 4000 ms gives
        // 3000, which reaches TIMEOUT_MS and forces a reload.
        long duration = (data == null) ? -1 : (System.currentTimeMillis() - data.load_timestamp);

        boolean reload = (data == null) || (duration >= TIMEOUT_MS);
        if(reload) {
            // visitor
            if(data == null) {
                // An existing Data object is reused, so the reload updates the same map entry in
                // place.
                data = new Data();
            }
            data.resources = new RITResourcesVisitor().visit(prj);
            data.load_timestamp = System.currentTimeMillis();
            datas.put(path, data);
        }
        return data.resources;
    }

}
