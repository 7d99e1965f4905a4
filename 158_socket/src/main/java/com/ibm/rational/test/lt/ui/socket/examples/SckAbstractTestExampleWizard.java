/*
 * Creates a ready-to-run example socket test in the workspace from resources bundled with the
 * plug-in. The wizard shows one location page. On finish it copies the subclass's named .testsuite
 * file into the chosen file, then gives the loaded suite a new URI, id, name and implementor
 * resource. It also copies the Java sources of referenced custom classes into the project, links
 * each Arbitrary element to its source file, saves, and opens the default editor. Subclasses
 * supply only the title, description and example name.
 */
package com.ibm.rational.test.lt.ui.socket.examples;

import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.CustomCodeErrorChecker;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.export.SckMemoCustomClassesHarvesterExtensionPoint;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.loaders.util.Guid;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public abstract class SckAbstractTestExampleWizard extends Wizard implements INewWizard {
    /**
     * The extension is stored without its dot because the location page takes it in that form,
     * while EXTENSION adds the dot for building file names.
     */
    private final static String TESTSUITE = "testsuite";//$NON-NLS-1$
    private final static String EXTENSION = "." + TESTSUITE; //$NON-NLS-1$

    /**
     * init must run before addPages, because the page is built from this selection.
     */
    private IStructuredSelection initialSelection;

    private TestExampleLocationSelectionPage testExampleLocationSelectionPage;

    public SckAbstractTestExampleWizard() {
        super();
        // getTitle is called while the object is still being constructed, so an override must not
        // depend on the subclass's own instance fields.
        setWindowTitle(getTitle());
    }

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract String getExampleTestName();

    public void init(IWorkbench _workbench, IStructuredSelection selection) {
        initialSelection = selection;
    }

    public void addPages() {
        testExampleLocationSelectionPage = new TestExampleLocationSelectionPage(initialSelection, getTitle(), getDescription());
        addPage(testExampleLocationSelectionPage);
    }

    /**
     * Any core or I/O failure returns false so the wizard stays open; the error is shown to the
     * user and the stack trace is printed.
     */
    @Override
    public boolean performFinish() {
        try {
            IFile file = testExampleLocationSelectionPage.getFile();
            createTest(file);
            // The editor is only opened after createTest has saved the model, so it reads the
            // finished suite rather than the raw copied bytes.
            IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
            activePage.openEditor(new FileEditorInput(file), desc.getId());
        } catch (CoreException e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), getTitle(), e.getLocalizedMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), getTitle(), e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    protected void createTest(IFile file) throws CoreException, IOException {
        // The location page accepts existing resources, so an existing file is deleted first;
        // file.create would otherwise fail on an existing target.
        if (file.exists()) {
            file.delete(false, new NullProgressMonitor());//overriding previous contents
        }
        // For example, an example name of FTP resolves to the bundle entry
        // /examples/FTP.testsuite.
        URL entry = Activator.getDefault().getBundle().getEntry("/examples/" + getExampleTestName() + EXTENSION); //$NON-NLS-1$
        InputStream source = entry.openStream();
        try {
            file.create(source, true, null);
        } finally {
            source.close();
        }

        // The copied file still carries the bundled suite's identity, so the steps below rewrite
        // URI, id, name and implementor resource to belong to the new file.
        LTTest newTest = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
        newTest.setType("com.ibm.rational.test.lt.lttest"); //$NON-NLS-1$

        ITestSuite testSuite = (ITestSuite) newTest.getTest();

        // Point the suite's resource at the new file
        URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), false);
        ((TPFTestSuite) testSuite).eResource().setURI(uri);

        // Set the suite's id
        testSuite.setId(new Guid().toString());

        // Set the suite's name
        String name = file.getFullPath().removeFileExtension().lastSegment();
        testSuite.setName(name);

        // Set the implementor's resource
        String resName = BehaviorUtil.getNewResourceString(name, BehaviorUtil.getOldResourceType(testSuite.getImplementor().getResource()), testSuite.getId() //
        );
        // When no new resource string is produced, the implementor keeps its existing resource.
        if (resName != null)
            testSuite.getImplementor().setResource(resName);

        // Class names are collected from two sources, the Arbitrary elements and any harvesters
        // whose feature the test uses; harvester results are added unfiltered.
        List<String> names = new ArrayList<String>();
        IProject project = file.getProject();

        ArrayList<Arbitrary> arbitraries = BehaviorUtil.getElementsOfType(newTest, new String[] { Arbitrary.class.getName() }, null);
        for (Arbitrary arbitrary : arbitraries) {
            String className = arbitrary.getClassName();
            if (!names.contains(className)) {
                names.add(className);
            }
        }

        List<String> features = ModelLookupUtils.getFeatures(newTest);
        SckMemoCustomClassesHarvesterExtensionPoint instance = SckMemoCustomClassesHarvesterExtensionPoint.instance();
        for (int i = 0; i < instance.getHarvestersCount(); i++) {
            // A harvester contributes class names only when the test's feature list contains that
            // harvester's feature.
            if (features.contains(instance.getFeature(i))) {
                names.addAll(instance.getHarvester(i).getReferencedCustomClassNames(newTest));
            }
        }

        // A repeated name is harmless because copySourceFile leaves files that already exist
        // untouched.
        for (String className : names) {
            copySourceFile(className, project);
        }

        // The sources are copied before this loop, so each Arbitrary's JAVA_FILE attribute refers
        // to a file that now exists in the project.
        for (Arbitrary arbitrary : arbitraries) {
            arbitrary.setProjectName(project.getName());
            arbitrary.setTempAttribute(CustomCodeErrorChecker.JAVA_FILE, JavaClassUtils.getSourceFile(project, arbitrary.getClassName()));
        }

        try {
            newTest.save();
        } catch (Exception e) {
            // Any save failure is rethrown as an IOException so performFinish reports it through
            // its existing handler.
            throw new IOException(e);
        }
    }

    private void copySourceFile(String className, IProject project) throws CoreException, IOException {
        // For example, a.b.C maps to the bundle entry /examples/src/a/b/C.java.
        String classPath = className.replace('.', '/');
        URL entry = Activator.getDefault().getBundle().getEntry("/examples/src/" + classPath + ".java");//$NON-NLS-1$//$NON-NLS-2$
        IFile file = JavaClassUtils.getSourceFile(project, className);
        if (file != null) {
            // Existing sources are never overwritten; missing parent folders are created first
            // because file.create needs an existing parent.
            if (!file.exists()) {
                createParentFolder(file);
                InputStream source = entry.openStream();
                try {
                    file.create(source, false, null);
                } finally {
                    source.close();
                }
            }
        }
    }

    /**
     * Recursion happens before creation, so ancestors are built top-down, e.g. src/a/b/C.java
     * creates src, then src/a, then src/a/b; the recursion stops when it reaches a parent that is
     * not a folder, such as the project.
     */
    private void createParentFolder(IResource resource) throws CoreException {
        if (resource.getParent() instanceof IFolder) {
            IFolder folder = (IFolder) resource.getParent();
            createParentFolder(folder);
            if (!folder.exists()) {
                folder.create(true, true, null);
            }
        }
    }

    private class TestExampleLocationSelectionPage extends FileLocationSelectionWizardPage {
        public TestExampleLocationSelectionPage(IStructuredSelection initialSelection, String title, String description) {
            super(initialSelection);
            setFileExtension(TESTSUITE);
            setAllowExistingResource(true);
            setTitle(title);
            setDescription(description);
            // container is inherited from the page base class; the proposed file name depends on
            // whether it has a default container.
            container = getDefaultContainer();
            if (container != null) {
                IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
                IFile file = workspaceRoot.getFile(container.getFullPath().append(getExampleTestName() + EXTENSION));
                // With a container, the default example path is passed through getNonExistingFile
                // and only the resulting last segment is used as the proposed name.
                setFileName(getNonExistingFile(file).getFullPath().lastSegment());
            } else {
                // Without a container, the plain example name is proposed, e.g. FTP.testsuite.
                setFileName(getExampleTestName() + EXTENSION);
            }
        }

        protected boolean validateOptions(boolean updateMessage) {
            if (!super.validateOptions(updateMessage))
                return false;
            return true;
        }

        protected String getHelpId() //
        {
            return null;
        }
    }

}
