/*
 * Works out which emitter facet id and version apply to a project. Only utility projects whose
 * primary runtime maps to a WAS v8.5 runtime get a composed id for a dummy utility facet at
 * version 3.0. Every other case returns null.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.util;

import com.ibm.ast.ws.jaxws.emitter.manager.EmitterRegistry;
import com.ibm.ast.ws.jaxws.emitter.util.AbstractProjectDescription;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class ProjectDescription extends AbstractProjectDescription {

    /**
     * Always false, so no project is reported as unmanaged here.
     */
    public boolean isUnmanagedProject(IProject project) {
    	return false;
    }
    
    public String getComposedFacetIdAndVersionForEmitter(IProject project) {
        //
        // checking if this is a utility project
        // if so, we need to return the dummy facet for this project.
        //
        if (JavaEEProjectUtilities.isUtilityProject(project)) {
            try {
                IFacetedProject facetedUtilityProject = ProjectFacetsManager.create(project);
                IRuntime runtime = facetedUtilityProject.getPrimaryRuntime();
                // A utility project with no primary runtime cannot be matched to v8.5, so no facet
                // is returned.
                if (runtime == null) {
                    return null;
                }
                // FacetUtil converts the facet runtime to a server runtime for the version check;
                // other runtimes fall through to the final null.
                if (WASRuntimeUtil.isWASv85Runtime(FacetUtil.getRuntime(runtime))) {
                    return 
                        EmitterRegistry.getInstance().
                            composeFacetIdAndVersion("jws_dummy_utility_facet", "3.0");
                }
            } catch (CoreException e) {
                // A failure to create the faceted project is handled like a non-matching project.
                return null;
            }
        }
        // Reached by non-utility projects and by utility projects on other runtimes.
        return null;
    }
}
