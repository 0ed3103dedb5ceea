/*
 * Persistent threat group belonging to a dashboard, which can own many groups through the
 * DashboardID column. It pairs an EmailDisposition and a ThreatGroupType with display settings
 * (name, order, colour, flicker rate) and a list of queues stored in the ThreatGroupQueue join
 * table. All three enums are stored by constant name. Both constructors stamp created and
 * lastUpdated. The seven-argument form leaves the flicker rate at 1.0 and the queues empty, so
 * those are set afterwards with setters and addQueue.
 */
package com.welrizo.wes.dashboard.configuration.model;

import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Version;

@Entity
public class ThreatGroup
{

   /**
    * Defaults give a new group an inactive state, display order 0 and flicker rate 1.0 until set
    * otherwise.
    */
   public static final boolean DEFAULT_ACTIVE = false;
   public static final int DEFAULT_DISPLAY_ORDER = 0;
   public static final double DEFAULT_FLICKER_RATE = 1.0;


   @Id
   @GeneratedValue( strategy = GenerationType.AUTO )
   private Integer threatGroupID;

   @Version
   private Integer version;

   private Timestamp created;
   private Timestamp lastUpdated;

   @ManyToOne
   @JoinColumn( name = "DashboardID" )
   private Dashboard dashboard;

   /**
    * Stored by constant name, so renaming an EmailDisposition constant leaves existing rows
    * holding a name the provider can no longer map.
    */
   @Enumerated( EnumType.STRING )
   private EmailDisposition disposition;

   @Enumerated( EnumType.STRING )
   private ThreatGroupType type;

   private boolean active = DEFAULT_ACTIVE;
   private String name;
   /**
    * ThreatGroupDisplayOrderComparator sorts on this value in descending order: for orders 3 and 8
    * it returns 8 - 3 = 5, so the group with order 8 comes first.
    */
   private int displayOrder = DEFAULT_DISPLAY_ORDER;

   @Enumerated( EnumType.STRING )
   private ThreatGroupDisplayColour displayColour;
   
   private double flickerRate = DEFAULT_FLICKER_RATE;

   /**
    * Eager load ordered by queueName, as in AlertConfig; queues appended in memory keep insertion
    * order until reloaded.
    */
   @OneToMany( fetch = FetchType.EAGER )
   @JoinTable(
      name = "ThreatGroupQueue",
      joinColumns = @JoinColumn( name = "ThreatGroupID" ),
      inverseJoinColumns = @JoinColumn( name = "QueueID" )
   )
   @OrderBy( "queueName" )
   private List< Queue > queues;


   public ThreatGroup()
   {
      setCreated( WesTimestampHelper.getTimestamp() );
      setLastUpdated( WesTimestampHelper.getTimestamp() );
   }


   /**
    * Type, name, order and colour are assigned directly rather than through setters, with the same
    * effect since those setters only assign.
    */
   public ThreatGroup(
      Dashboard dashboard,
      EmailDisposition disposition,
      ThreatGroupType type,
      boolean active,
      String name,
      int displayOrder,
      ThreatGroupDisplayColour displayColour )
   {
      setCreated( WesTimestampHelper.getTimestamp() );
      setLastUpdated( WesTimestampHelper.getTimestamp() );

      this.dashboard = dashboard;
      this.disposition = disposition;
      this.type = type;
      this.active = active;
      this.name = name;
      this.displayOrder = displayOrder;
      this.displayColour = displayColour;
   }


   public Integer getThreatGroupID()
   {
      return threatGroupID;
   }


   public void setThreatGroupID( Integer threatGroupID )
   {
      this.threatGroupID = threatGroupID;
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


   public EmailDisposition getDisposition()
   {
      return disposition;
   }


   public void setDisposition( EmailDisposition disposition )
   {
      this.disposition = disposition;
   }


   public ThreatGroupType getType()
   {
      return type;
   }


   public void setType( ThreatGroupType type )
   {
      this.type = type;
   }


   public boolean isActive()
   {
      return active;
   }


   public void setActive( boolean active )
   {
      this.active = active;
   }


   public String getName()
   {
      return name;
   }


   public void setName( String name )
   {
      this.name = name;
   }


   public int getDisplayOrder()
   {
      return displayOrder;
   }


   public void setDisplayOrder( int displayOrder )
   {
      this.displayOrder = displayOrder;
   }


   public ThreatGroupDisplayColour getDisplayColour()
   {
      return displayColour;
   }


   public void setDisplayColour( ThreatGroupDisplayColour displayColour )
   {
      this.displayColour = displayColour;
   }


   public double getFlickerRate()
   {
      return flickerRate;
   }


   public void setFlickerRate( double flickerRate )
   {
      this.flickerRate = flickerRate;
   }


   /**
    * Lazily swaps a null list for an empty one and returns the live field, so changes through it
    * alter this group's queues.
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


   public void addQueue( Queue queue )
   {
      getQueues().add( queue );
   }


   /**
    * Uses Queue equality, removes only the first match, and returns false if the queue was not
    * present.
    */
   public boolean removeQueue( Queue queue )
   {
      return getQueues().remove( queue );
   }


   /**
    * Exact, case-sensitive match on queue name that stops at the first hit; an empty queue list
    * gives false.
    */
   public boolean containsQueueName( String queueName )
   {
      boolean found = false;

      for ( Queue queue : getQueues() )
      {
         if ( queue.getQueueName().equals( queueName ) )
         {
            found = true;

            break;
         }
      }

      return found;
   }

}
