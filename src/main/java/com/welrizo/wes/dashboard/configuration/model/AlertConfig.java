/*
 * Persistent alert settings for one dashboard, linked one-to-one through the DashboardID column.
 * Boolean switches cover the event log, email, and the email and dashboard channels for each of
 * the error, warning and info levels. Numeric thresholds cover the database, in-folder, pending,
 * retrying and queue counts. A queue gets alerts when it is in the queues list, which is stored in
 * the AlertConfigQueue join table; isQueueAlertEnabled answers by name. Both constructors stamp
 * created and lastUpdated, and nothing in the class touches lastUpdated afterwards, so callers
 * must refresh it on change.
 */
package com.welrizo.wes.dashboard.configuration.model;

import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Version;

@Entity
public class AlertConfig
{
   /**
    * These DEFAULT_ values feed the field initialisers below, so a freshly constructed config
    * starts with them; rows loaded by the persistence provider get their stored values written
    * over these.
    */
   public static final boolean DEFAULT_EVENT_LOG_ENABLED = true;
   public static final boolean DEFAULT_EMAIL_ENABLED = false;

   public static final boolean DEFAULT_ERROR_EMAIL_ENABLED = true;
   public static final boolean DEFAULT_ERROR_DASHBOARD_ENABLED = true;

   public static final boolean DEFAULT_WARNING_EMAIL_ENABLED = true;
   public static final boolean DEFAULT_WARNING_DASHBOARD_ENABLED = true;

   public static final boolean DEFAULT_INFO_EMAIL_ENABLED = false;
   public static final boolean DEFAULT_INFO_DASHBOARD_ENABLED = true;

   public static final boolean DEFAULT_DATABASE_ALERT_ENABLED = false;
   public static final int DEFAULT_IN_FOLDER_THRESHOLD = 100;
   public static final int DEFAULT_PENDING_THRESHOLD = 100;
   public static final int DEFAULT_RETRYING_THRESHOLD = 100;
   public static final int DEFAULT_QUEUE_THRESHOLD = 100;

   public static final String EMAIL_ADDRESS_DELIMITER = ",";


   @Id
   @GeneratedValue( strategy = GenerationType.AUTO )
   private Integer alertConfigID;

   /**
    * Managed by the persistence provider for optimistic locking: an update carrying a version
    * older than the stored one is rejected.
    */
   @Version
   private Integer version;

   private Timestamp created;
   private Timestamp lastUpdated;

   @OneToOne
   @JoinColumn( name = "DashboardID" )
   private Dashboard dashboard;

   private boolean eventLogEnabled = DEFAULT_EVENT_LOG_ENABLED;
   private boolean emailEnabled = DEFAULT_EMAIL_ENABLED;

   private boolean errorEmailEnabled = DEFAULT_ERROR_EMAIL_ENABLED;
   private boolean errorDashboardEnabled = DEFAULT_ERROR_DASHBOARD_ENABLED;

   private boolean warningEmailEnabled = DEFAULT_WARNING_EMAIL_ENABLED;
   private boolean warningDashboardEnabled = DEFAULT_WARNING_DASHBOARD_ENABLED;

   private boolean infoEmailEnabled = DEFAULT_INFO_EMAIL_ENABLED;
   private boolean infoDashboardEnabled = DEFAULT_INFO_DASHBOARD_ENABLED;

   private boolean databaseAlertEnabled = DEFAULT_DATABASE_ALERT_ENABLED;
   /**
    * Unlike the other thresholds, which start at 100, the database threshold starts as null, so
    * readers must handle an unset value.
    */
   private Integer databaseThreshold = null;

   /**
    * Thresholds are Integer rather than int, so setters accept null and callers unboxing them must
    * check first.
    */
   private Integer inFolderThreshold = DEFAULT_IN_FOLDER_THRESHOLD;
   private Integer pendingThreshold = DEFAULT_PENDING_THRESHOLD;
   private Integer retryingThreshold = DEFAULT_RETRYING_THRESHOLD;
   private Integer queueThreshold = DEFAULT_QUEUE_THRESHOLD;

   /**
    * Loaded eagerly and ordered by queueName when read from the database; queues appended in
    * memory with addQueue keep insertion order until the next load.
    */
   @OneToMany( fetch = FetchType.EAGER )
   @JoinTable(
      name = "AlertConfigQueue",
      joinColumns = @JoinColumn( name = "AlertConfigID" ),
      inverseJoinColumns = @JoinColumn( name = "QueueID" )
   )
   @OrderBy( "queueName" )
   private List< Queue > queues;


   /**
    * The two timestamps come from separate calls, so created and lastUpdated can differ slightly
    * on a new instance.
    */
   public AlertConfig()
   {
      setCreated( WesTimestampHelper.getTimestamp() );
      setLastUpdated( WesTimestampHelper.getTimestamp() );
   }


   /**
    * Same timestamp stamping as the no-argument constructor, plus binding to the given dashboard.
    */
   public AlertConfig( Dashboard dashboard )
   {
      setCreated( WesTimestampHelper.getTimestamp() );
      setLastUpdated( WesTimestampHelper.getTimestamp() );

      setDashboard( dashboard );
   }


   public Integer getAlertConfigID()
   {
      return alertConfigID;
   }


   public void setAlertConfigID( Integer alertConfigID )
   {
      this.alertConfigID = alertConfigID;
   }


   public Integer getVersion()
   {
      return version;
   }


   public void setVersion( Integer version )
   {
      this.version = version;
   }


   public Timestamp getCreated()
   {
      return created;
   }


   public void setCreated( Timestamp created )
   {
      this.created = created;
   }


   public Timestamp getLastUpdated()
   {
      return lastUpdated;
   }


   public void setLastUpdated( Timestamp lastUpdated )
   {
      this.lastUpdated = lastUpdated;
   }


   public Dashboard getDashboard()
   {
      return dashboard;
   }


   public void setDashboard( Dashboard dashboard )
   {
      this.dashboard = dashboard;
   }


   public boolean isEventLogEnabled()
   {
      return eventLogEnabled;
   }


   public void setEventLogEnabled( boolean eventLogEnabled )
   {
      this.eventLogEnabled = eventLogEnabled;
   }


   public boolean isEmailEnabled()
   {
      return emailEnabled;
   }


   public void setEmailEnabled( boolean emailEnabled )
   {
      this.emailEnabled = emailEnabled;
   }


   public boolean isErrorEmailEnabled()
   {
      return errorEmailEnabled;
   }


   public void setErrorEmailEnabled( boolean errorEmailEnabled )
   {
      this.errorEmailEnabled = errorEmailEnabled;
   }


   public boolean isErrorDashboardEnabled()
   {
      return errorDashboardEnabled;
   }


   public void setErrorDashboardEnabled( boolean errorDashboardEnabled )
   {
      this.errorDashboardEnabled = errorDashboardEnabled;
   }


   public boolean isWarningEmailEnabled()
   {
      return warningEmailEnabled;
   }


   public void setWarningEmailEnabled( boolean warningEmailEnabled )
   {
      this.warningEmailEnabled = warningEmailEnabled;
   }


   public boolean isWarningDashboardEnabled()
   {
      return warningDashboardEnabled;
   }


   public void setWarningDashboardEnabled( boolean warningDashboardEnabled )
   {
      this.warningDashboardEnabled = warningDashboardEnabled;
   }


   public boolean isInfoEmailEnabled()
   {
      return infoEmailEnabled;
   }


   public void setInfoEmailEnabled( boolean infoEmailEnabled )
   {
      this.infoEmailEnabled = infoEmailEnabled;
   }


   public boolean isInfoDashboardEnabled()
   {
      return infoDashboardEnabled;
   }


   public void setInfoDashboardEnabled( boolean infoDashboardEnabled )
   {
      this.infoDashboardEnabled = infoDashboardEnabled;
   }


   public boolean isDatabaseAlertEnabled()
   {
      return databaseAlertEnabled;
   }


   public void setDatabaseAlertEnabled( boolean databaseAlertEnabled )
   {
      this.databaseAlertEnabled = databaseAlertEnabled;
   }


   public Integer getDatabaseThreshold()
   {
      return databaseThreshold;
   }


   public void setDatabaseThreshold( Integer databaseThreshold )
   {
      this.databaseThreshold = databaseThreshold;
   }


   public Integer getInFolderThreshold()
   {
      return inFolderThreshold;
   }


   public void setInFolderThreshold( Integer inFolderThreshold )
   {
      this.inFolderThreshold = inFolderThreshold;
   }


   public Integer getPendingThreshold()
   {
      return pendingThreshold;
   }


   public void setPendingThreshold( Integer pendingThreshold )
   {
      this.pendingThreshold = pendingThreshold;
   }


   public Integer getRetryingThreshold()
   {
      return retryingThreshold;
   }


   public void setRetryingThreshold( Integer retryingThreshold )
   {
      this.retryingThreshold = retryingThreshold;
   }


   public Integer getQueueThreshold()
   {
      return queueThreshold;
   }


   public void setQueueThreshold( Integer queueThreshold )
   {
      this.queueThreshold = queueThreshold;
   }


   /**
    * Lazily replaces a null list with an empty one, so addQueue, removeQueue and
    * isQueueAlertEnabled never see null; the returned list is the field itself, so edits to it
    * change this config.
    */
   public List< Queue > getQueues()
   {
      if ( queues == null )
      {
         queues = new ArrayList< Queue >( 0 );
      }

      return queues;
   }


   public void setQueues( List< Queue > queues )
   {
      this.queues = queues;
   }


   /**
    * No duplicate check is made, so adding the same queue twice stores it twice.
    */
   public void addQueue( Queue queue )
   {
      getQueues().add( queue );
   }


   /**
    * Relies on Queue equality, removes the first match only, and returns false when the queue is
    * absent.
    */
   public boolean removeQueue( Queue queue )
   {
      return getQueues().remove( queue );
   }


   /**
    * Linear scan for an exact, case-sensitive name match that stops at the first hit; with queues
    * named "Spam" and "Virus", "Virus" gives true and "virus" gives false.
    */
   public boolean isQueueAlertEnabled( String queueName )
   {
      boolean enabled = false;

      for ( Queue queue : getQueues() )
      {
         if ( queue.getQueueName().equals( queueName ) )
         {
            enabled = true;

            break;
         }
      }

      return enabled;
   }

}
