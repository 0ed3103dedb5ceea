package com.welrizo.wes.event;

import java.util.List;

/**
 * Implementations throw WesEventException from getWesEventHandler when no handler matches an ID,
 * and from setWesEventHandlerList when the list cannot be turned into a lookup map.
 */
public interface WesEventHandlerFactory {
	
	/**
	 * Returns the WesEventHandler associated with the supplied eventId 
	 * 
	 * @param eventId
	 * @return the WesEventHandler associated with the supplied eventId
	 */
	public abstract WesEventHandler getWesEventHandler(Integer eventId) throws WesEventException;

	/**
	 * @param wesEventHandlerList the wesEventHandlerList to set
	 * @throws WesEventException 
	 */
	public abstract void setWesEventHandlerList(List<WesEventHandler> wesEventHandlerList) throws WesEventException;

	/**
	 * @return the wesEventHandlerList
	 */
	public abstract List<WesEventHandler> getWesEventHandlerList();

}
