package com.welrizo.wes.dashboard.configuration;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;

import java.util.Comparator;

public class ThreatGroupDisplayOrderComparator implements Comparator<ThreatGroup>
{

   /**
    * Comparator of ThreatGroup objects based on display order in order to sort
    * descending order.
    * 
    * {@inheritDoc}.
    */
   @Override
   public int compare( ThreatGroup tg1, ThreatGroup tg2 )
   {
      // Subtracting in reverse gives descending order. With tg1 at 1 and tg2 at 8 the result is 7,
      // so 8 sorts first. Orders must be close enough that their difference fits in an int.
      return tg2.getDisplayOrder() - tg1.getDisplayOrder();
   }

}
