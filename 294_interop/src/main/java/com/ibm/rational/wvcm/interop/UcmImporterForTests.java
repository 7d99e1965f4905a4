package com.ibm.rational.wvcm.interop;

import java.util.List;

import javax.wvcm.Component;
import javax.wvcm.Feedback;
import javax.wvcm.Stream;
import javax.wvcm.Task;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * Test wrapper that sends its overridden calls to an importer built through the UcmImporter
 * factory. The superclass state set up in the constructor is not used by those calls.
 */
public class UcmImporterForTests extends UcmImporter {

   // Delegates to a separately created UcmImporter for use in unit tests.


   private final UcmImporter importer;

   public static UcmImporter newUcmImporter(WorkspaceProvider sourceProvider, WorkspaceProvider destinationProvider,
      Stream sourceStream) throws WvcmException {

      // The delegate is built from the stream alone, with a null final argument.
      return UcmImporter.newUcmImporter(sourceStream, sourceStream, destinationProvider, null);
      }

   public UcmImporterForTests(Stream sourceStream, WorkspaceProvider destinationProvider)
      throws WvcmException {
      // The superclass is built with 0 and null; the real work is done by the delegate created
      // next.
      super(sourceStream.workspaceProvider(), destinationProvider, 0, null);

      this.importer = newUcmImporter(sourceStream.workspaceProvider(), destinationProvider, sourceStream);
      }

   /**
    * Import the source Stream into the destination provider.
    *
    * @param source the source stream
    * @param f the Feedback implementation for updating progress / notifications
    *
    * @return the created destination stream
    *
    * @throws WvcmException on import failure
    */
   @Override
   public Stream importStreamObject(Stream source, Feedback f) throws WvcmException {
      return importer.importStreamObject(source, f);
      }

   /**
    * Import the source Component into the destination provider.
    *
    * @param source the source Component to import
    * @param f the Feedback implementation for updating progress / notifications
    *
    * @return the imported Component artifact in the destination
    *
    * @throws WvcmException on import failure
    */
   @Override
   public Component importComponentObject(Component source, Feedback f) throws WvcmException {
      return importer.importComponentObject(source, f);
      }

   /**
    * Reserve or unreserve the importer task.
    *
    * @param locked true to reserve the importer task, false to unreserve it
    * @param feedback the Feedback implementation for updating progress / notifications
    *
    * @throws WvcmException on reserve or unreserve failure
    */
   public void setLocked(boolean locked, Feedback feedback) throws WvcmException {
      // true reserves and false unreserves the delegate's importer task, not one held by this
      // wrapper.
      if (locked) {
         importer.reserveImporterTask(feedback);
         }
      else {
         importer.unreserveImporterTask(feedback);
         }
      }

   /**
    * Mark the importer task as failed.
    *
    * @param feedback the Feedback implementation for updating progress / notifications
    *
    * @throws WvcmException on update failure
    */
   @Override
   public void setImportFailed(Feedback feedback) throws WvcmException {
      // Marks the delegate's task as failed, since it is the one that did the import.
      importer.setImportFailed(feedback);
   }

   @Override
   public List<Task> createTasksForTests(boolean printMap, Feedback feedback) throws WvcmException {
      return importer.createTasksForTests(printMap, feedback);
      }
}
