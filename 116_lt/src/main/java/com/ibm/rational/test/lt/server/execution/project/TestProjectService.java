/*
 * Exposes workspace project management over HTTP. The request's action parameter picks one of
 * three actions, compared without regard to case: create a named test project, remove a named
 * project, or remove every project in the workspace. Creation and removal both work through the
 * Eclipse workspace root and refresh it afterwards. The single and bulk remove actions share
 * removeProject, which deletes only projects that carry the test project nature. Each outcome is
 * reported as a 200 or 400 status plus plain text lines in the body.
 */
package com.ibm.rational.test.lt.server.execution.project;

import com.ibm.rational.test.lt.core.ProjectCreator;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class TestProjectService extends HttpServlet {
    
    private static final long serialVersionUID = 1L;
    /**
     * Query parameter names and action values read by service. The actions are matched with
     * equalsIgnoreCase, so "Create" and "CREATE" both select creation.
     */
    private static String PARAM_ACTION = "action";
    private static String PARAM_PROJECT_NAME = "name";
    private static String ACTION_CREATE = "create";
    private static String ACTION_REMOVE = "remove";
    private static String ACTION_ALL_CLEAR = "allclear";
    /**
     * Nature id whose presence in a project's description marks it as a test project that removal
     * may delete.
     */
    private static String RPT_TEST_PROJECT_NATURE = "com.ibm.rational.test.lt.core.RPTNature";
    
    
    
    /**
     * Overrides service rather than a single doX method, so GET, POST and other HTTP methods all
     * take the same path. A missing action parameter yields null, which equalsIgnoreCase treats as
     * no match, so the request falls to the final 400 branch.
     */
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        // Set response content type
        resp.setContentType("text/html");

        String projectName = req.getParameter(PARAM_PROJECT_NAME);
        String action = req.getParameter(PARAM_ACTION);

        IWorkspaceRoot workspaceRoot =  ResourcesPlugin.getWorkspace().getRoot();
        if(ACTION_CREATE.equalsIgnoreCase(action)){
            IProject project = workspaceRoot.getProject(projectName);
            // An existing project is refused with 400 rather than being recreated.
            if(project != null && project.exists()){
                resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                resp.getWriter().println("Project already exists." + " ");
                return;
            }
            try{
                project = ProjectCreator.createTestProject(projectName, project.getLocation(), null);
                project.open(null);
                // Refreshes the whole workspace tree so later workspace reads see the new
                // project's resources.
                workspaceRoot.refreshLocal(IResource.DEPTH_INFINITE, null);
                resp.setStatus(HttpServletResponse.SC_OK);
                resp.getWriter().println("Test Project created successfully." + " ");
                return;
            } catch(CoreException e){
                resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                resp.getWriter().println("Problem creating Test Project : " + " " + e.getMessage());
                return;
            }
        } else if(ACTION_REMOVE.equalsIgnoreCase(action)){
            IProject project = workspaceRoot.getProject(projectName);
            // removeProject writes its own message to the body, so only the status is set here.
            boolean success = removeProject(resp, projectName, workspaceRoot, project);
            if(success)
                resp.setStatus(HttpServletResponse.SC_OK);
            else
                resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        } else if(ACTION_ALL_CLEAR.equalsIgnoreCase(action)){
            // Visits every project, including ones that are not test projects; removeProject skips
            // those but still reports success. One failure turns the final status into 400 but
            // does not stop the loop, so the body collects one line per handled project.
            IProject[] projects = workspaceRoot.getProjects();
            boolean success = true;
            for (IProject p : projects) {
                boolean removed = removeProject(resp, p.getName(), workspaceRoot, p);
                if(!removed)
                    success = false;
            }
            if(success)
                resp.setStatus(HttpServletResponse.SC_OK);
            else
                resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        } else{
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            resp.getWriter().println("Sorry! Unable to understand your request." + " ");
        }
    }
    
    
    /**
     * Returns true when the project was deleted or is not a test project, and in the second case
     * writes nothing to the body. Returns false with a message when the project does not exist or
     * the workspace throws while reading or deleting it.
     */
    private boolean removeProject(HttpServletResponse resp, String projectName, IWorkspaceRoot workspaceRoot, IProject project) throws IOException {
        if(project != null && project.exists()){
            try{
                // Throws for a project whose description cannot be read, which isTestProject
                // would take for a project that is not a test project.
                project.getDescription();
                if(!isTestProject(project))
                    return true;
                // Forced delete, so resources that are out of sync with the file system do not
                // make it fail.
                project.delete(true, null);
                workspaceRoot.refreshLocal(IResource.DEPTH_INFINITE, null);
                resp.getWriter().println("Test Project removed successfully." + " ");
                return true;
            } catch(CoreException e){
                resp.getWriter().println("Problem removing Test Project: " + " " + e.getMessage());
                return false;
            }
        } else {
            resp.getWriter().println("Project doesn't exist." + " ");
            return false;
        }
    }
    
    /**
     * Scans the description's nature ids for the test project nature. An unreadable description is
     * printed and counted as not a test project.
     */
    private boolean isTestProject(IProject project){
        try {
            String[] natures = project.getDescription().getNatureIds();
            for (String nature : natures) {
                if(RPT_TEST_PROJECT_NATURE.equals(nature)){
                    return true;
                }
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
        return false;
    }
}
