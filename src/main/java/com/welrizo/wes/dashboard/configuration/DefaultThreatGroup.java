/*
 * Sixteen preset threat group definitions in two series, INBOUND_ and OUTBOUND_, each using
 * display orders 1 to 8 once. Each constant carries the same attributes a ThreatGroup entity holds
 * apart from dashboard and disposition. The attributes are a type, an active flag, a name, a
 * display order, a colour, a flicker rate and the names of the queues the group covers. The
 * ThreatGroup seven-argument constructor takes neither the flicker rate nor the queues, so
 * building an entity from a constant needs setFlickerRate and addQueue as extra steps.
 */
package com.welrizo.wes.dashboard.configuration;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroupDisplayColour;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroupType;

public enum DefaultThreatGroup
{

   /**
    * The OK group is built active here, while its outbound counterpart is inactive and flickers at
    * 0.1 instead of 1.
    */
   INBOUND_GROUP_OK
      ( ThreatGroupType.OK, true, "OK", 1, ThreatGroupDisplayColour.GREEN, 1, new String[] {} ),

   /**
    * Numbered groups 2 to 5 in both series have a null name, start inactive and list no queues, so
    * any name or queue handling must accept null and empty arrays.
    */
   INBOUND_GROUP_2
      ( ThreatGroupType.NORMAL, false, null, 2, ThreatGroupDisplayColour.GREY, 1, new String[] {} ),

   INBOUND_GROUP_3
      ( ThreatGroupType.NORMAL, false, null, 3, ThreatGroupDisplayColour.CYAN, 1, new String[] {} ),

   INBOUND_GROUP_4
      ( ThreatGroupType.NORMAL, false, null, 4, ThreatGroupDisplayColour.ORANGE, 1, new String[] {} ),

   INBOUND_GROUP_5
      ( ThreatGroupType.NORMAL, false, null, 5, ThreatGroupDisplayColour.PINK, 1, new String[] {} ),

   /**
    * Spam flickers at 0.1, a tenth of the default 1, and is the only inbound group that lists five
    * queue names.
    */
   INBOUND_GROUP_SPAM
      ( ThreatGroupType.NORMAL, true, "Spam", 6, ThreatGroupDisplayColour.YELLOW, 0.1, new String[] {
         "Anti-Spam Agent",
         "Anti-Spam Agent - DFP",
         "Dictionaries-Spam",
         "Internet Threat DB - Spam",
         "VLA-Spam"
      } ),
   
   INBOUND_GROUP_OTHER
      ( ThreatGroupType.OTHER, true, "Other Isolated", 7, ThreatGroupDisplayColour.BLUE, 1, new String[] {} ),

   INBOUND_GROUP_SECURITY
      ( ThreatGroupType.NORMAL, true, "Net Security", 8, ThreatGroupDisplayColour.RED, 5, new String[] {
         "Network Security",
         "Virus"
      } ),


   /**
    * The outbound series restarts display order at 1, so display order is unique only within one
    * series, not across the whole enum.
    */
   OUTBOUND_GROUP_OK
      ( ThreatGroupType.OK, false, "OK", 1, ThreatGroupDisplayColour.GREEN, 0.1, new String[] {} ),

   OUTBOUND_GROUP_2
      ( ThreatGroupType.NORMAL, false, null, 2, ThreatGroupDisplayColour.GREY, 1, new String[] {} ),

   OUTBOUND_GROUP_3
      ( ThreatGroupType.NORMAL, false, null, 3, ThreatGroupDisplayColour.CYAN, 1, new String[] {} ),

   OUTBOUND_GROUP_4
      ( ThreatGroupType.NORMAL, false, null, 4, ThreatGroupDisplayColour.YELLOW, 1, new String[] {} ),

   OUTBOUND_GROUP_OTHER
      ( ThreatGroupType.OTHER, false, "Other Isolated", 5, ThreatGroupDisplayColour.BLUE, 1, new String[] {} ),

   OUTBOUND_GROUP_INAPPROPRIATE
      ( ThreatGroupType.NORMAL, true, "Inappropriate", 6, ThreatGroupDisplayColour.PINK, 1, new String[] {
         "Internet Threat DB - Inappropriate",
         "Offensive",
         "Virtual Image Agent"
      } ),

   OUTBOUND_GROUP_COMPLIANCE
      ( ThreatGroupType.NORMAL, true, "Compliance/Confidential", 7, ThreatGroupDisplayColour.ORANGE, 5, new String[] {
         "Compliance",
         "Confidential"
      } ),

   OUTBOUND_GROUP_SECURITY
      ( ThreatGroupType.NORMAL, true, "Net Security", 8, ThreatGroupDisplayColour.RED, 5, new String[] {
         "Network Security",
         "Virus"
      } );


   private ThreatGroupType type;
   private boolean active;
   private String name;
   private int displayOrder;
   private ThreatGroupDisplayColour displayColour;
   /**
    * Rates used across the constants are 0.1, 1 and 5; the security and compliance groups use 5,
    * five times the default rate of 1.
    */
   private double flickerRate;
   /**
    * Queue names are matched by exact string against queue names elsewhere, so spelling and case
    * here must match them; most constants pass an empty array rather than null.
    */
   private String[] queueNames;


   DefaultThreatGroup(
      ThreatGroupType type,
      boolean active,
      String name,
      int displayOrder,
      ThreatGroupDisplayColour displayColour,
      double flickerRate,
      String[] queueNames )
   {
      this.type = type;
      this.active = active;
      this.name = name;
      this.displayOrder = displayOrder;
      this.displayColour = displayColour;
      this.flickerRate = flickerRate;
      this.queueNames = queueNames;
   }


   public ThreatGroupType getType()
   {
      return type;
   }


   public boolean isActive()
   {
      return active;
   }


   public String getName()
   {
      return name;
   }


   public int getDisplayOrder()
   {
      return displayOrder;
   }


   public ThreatGroupDisplayColour getDisplayColour()
   {
      return displayColour;
   }


   public double getFlickerRate()
   {
      return flickerRate;
   }


   public String[] getQueueNames()
   {
      return queueNames;
   }

}
