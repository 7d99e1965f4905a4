/*
 * Implements both connection query variants on top of SimpleItemQueryModelImpl. initProperties
 * builds one typed field object per attribute and registers each by name in allFieldNames and
 * allFields. For rqmProjectArea it only adds the name to allReferenceNames. The project area model
 * itself is created lazily in rqmProjectArea(), and getReference routes that name to it, so a
 * lookup by name and the typed accessor return the same instance.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.impl;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.BaseTeamConcertConnectionQueryModel;
import com.ibm.team.process.internal.common.query.impl.ProjectAreaQueryModelImpl;
import com.ibm.team.repository.common.internal.querypath.AbstractQueryPathModel;
import com.ibm.team.repository.common.internal.querypath.BooleanField;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.NumericField;
import com.ibm.team.repository.common.internal.querypath.StringField;
import com.ibm.team.repository.common.internal.querypath.UUIDField;
import com.ibm.team.repository.common.model.query.impl.SimpleItemQueryModelImpl;

import java.util.List;
import java.util.Map;

public class TeamConcertConnectionQueryModelImpl
   extends SimpleItemQueryModelImpl
   implements BaseTeamConcertConnectionQueryModel.ManyTeamConcertConnectionQueryModel,
   BaseTeamConcertConnectionQueryModel.TeamConcertConnectionQueryModel
{
   private BooleanField active;

   private StringField connectionId;

   private StringField name;

   private StringField repositoryUrl;

   private UUIDField repositoryId;

   private StringField projectAreaName;

   private UUIDField projectAreaItemId;

   private NumericField flags;

   private StringField extraInfo;

   /**
    * Stays null until rqmProjectArea() first runs; it is read and written only while holding this
    * object's monitor.
    */
   private ProjectAreaQueryModelImpl rqmProjectArea;

   public TeamConcertConnectionQueryModelImpl(IQueryPath anExtent, String aField)
   {
      super(anExtent, aField);
      _implementation.setItemType("TeamConcertConnection", "com.ibm.rqm.adapter.rtc");
   }

   /**
    * All the plain field accessors return null until initProperties has assigned their fields.
    */
   public BooleanField active()
   {
      return active;
   }

   public StringField connectionId()
   {
      return connectionId;
   }

   public StringField name()
   {
      return name;
   }

   public StringField repositoryUrl()
   {
      return repositoryUrl;
   }

   public UUIDField repositoryId()
   {
      return repositoryId;
   }

   public StringField projectAreaName()
   {
      return projectAreaName;
   }

   public UUIDField projectAreaItemId()
   {
      return projectAreaItemId;
   }

   public NumericField flags()
   {
      return flags;
   }

   public StringField extraInfo()
   {
      return extraInfo;
   }

   /**
    * Synchronizing on this makes the null check and the creation one step, so concurrent callers,
    * including those coming through getReference, share a single ProjectAreaQueryModelImpl rather
    * than each making its own. The child model hangs off this model's path implementation under
    * the segment name rqmProjectArea.
    */
   public ProjectAreaQueryModelImpl rqmProjectArea()
   {
      synchronized (this)
      {
         if (rqmProjectArea == null)
         {
            rqmProjectArea = new ProjectAreaQueryModelImpl(_implementation, "rqmProjectArea");
         }
         return rqmProjectArea;
      }
   }

   @Override
   protected void initProperties(List allFieldNames, List allReferenceNames, Map allFields)
   {
      // Calling super first registers the inherited simple-item fields before this type's own.
      super.initProperties(allFieldNames, allReferenceNames, allFields);
      active = new BooleanField(_implementation, "active");
      allFieldNames.add("active");
      allFields.put("active", active);
      connectionId = new StringField(_implementation, "connectionId");
      allFieldNames.add("connectionId");
      allFields.put("connectionId", connectionId);
      name = new StringField(_implementation, "name");
      allFieldNames.add("name");
      allFields.put("name", name);
      repositoryUrl = new StringField(_implementation, "repositoryUrl");
      allFieldNames.add("repositoryUrl");
      allFields.put("repositoryUrl", repositoryUrl);
      repositoryId = new UUIDField(_implementation, "repositoryId");
      allFieldNames.add("repositoryId");
      allFields.put("repositoryId", repositoryId);
      projectAreaName = new StringField(_implementation, "projectAreaName");
      allFieldNames.add("projectAreaName");
      allFields.put("projectAreaName", projectAreaName);
      projectAreaItemId = new UUIDField(_implementation, "projectAreaItemId");
      allFieldNames.add("projectAreaItemId");
      allFields.put("projectAreaItemId", projectAreaItemId);
      // flags is declared as an Integer field, while the report model's executionTime uses Long.
      flags = new NumericField(_implementation, "flags", Integer.class.getName());
      allFieldNames.add("flags");
      allFields.put("flags", flags);
      extraInfo = new StringField(_implementation, "extraInfo");
      allFieldNames.add("extraInfo");
      allFields.put("extraInfo", extraInfo);
      // Only the reference name is recorded here; the model object is built on demand by
      // rqmProjectArea().
      allReferenceNames.add("rqmProjectArea");
   }

   /**
    * The name compared here must equal the one added to allReferenceNames. Every other name falls
    * through to the superclass, so inherited references still resolve.
    */
   @Override
   protected AbstractQueryPathModel getReference(String name)
   {
      if ("rqmProjectArea".equals(name))
      {
         return this.rqmProjectArea();
      }
      return super.getReference(name);
   }

}
