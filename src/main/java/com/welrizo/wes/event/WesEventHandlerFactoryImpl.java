package com.welrizo.wes.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class contains a map of known WesEventHandler objects, used to find
 * the WesEventHandler implementation for an event id.
 * 
 */
public class WesEventHandlerFactoryImpl implements WesEventHandlerFactory {
	
	/** This may be a stub or the actual implementation depending on which
	 * object is passed into the setWesEventHandlerList method. */
	private List<WesEventHandler> wesEventHandlerList = new ArrayList<WesEventHandler>(0);
	
	/** This is used to quickly look up WesEventHandler implementation classes
	 * based on the incoming event id. */
	private Map<Integer, WesEventHandler> wesEventHandlerMap = new HashMap<Integer, WesEventHandler>(0);
	
	// Get a logger object for this class.
	private static Logger logger = Logger.getLogger(WesEventHandlerFactoryImpl.class);
	
	/**
	 * Default constructor; the list and map start out empty.
	 */
	public WesEventHandlerFactoryImpl() {	}
	
	
	/**
	 * This constructor initializes the list and the map.
	 * @param wesEventHandlerList
	 * @throws WesEventException
	 */
	public WesEventHandlerFactoryImpl( List<WesEventHandler> wesEventHandlerList ) throws WesEventException {
		
		// This behaves the same as calling setWesEventHandlerList, so a list that cannot be mapped
		// fails construction.
		setWesEventHandlerList(wesEventHandlerList);
				
	}

	/**
	 * @return the wesEventHandlerList
	 */
	@Override
	public List<WesEventHandler> getWesEventHandlerList() {
		return wesEventHandlerList;
	}

	/**
	 * @param wesEventHandlerList the wesEventHandlerList to set
	 * @throws WesEventException 
	 */
	@Override
	public void setWesEventHandlerList(List<WesEventHandler> wesEventHandlerList) throws WesEventException {
		// The list is kept by reference, not copied. Later changes to it show up in the getter,
		// but lookups see them only after the list is set again.
		this.wesEventHandlerList = wesEventHandlerList;

		//create the map
		setWesEventHandlerMap(createMapFromList(getWesEventHandlerList()));
	}

	/**
	 * @param wesEventhandlerMap the wesEventhandlerMap to set
	 */
	public void setWesEventHandlerMap(Map<Integer, WesEventHandler> wesEventhandlerMap) {
		// This replaces the lookup map without touching the list, so the two may then hold
		// different handlers.
		wesEventHandlerMap = wesEventhandlerMap;
	}

	/** An implementation of the WesEventHandler is returned using the incoming eventId.
	 * @see com.welrizo.wes.event.WesEventHandlerFactory#getWesEventHandler(Integer)
	 */
	@Override
	public WesEventHandler getWesEventHandler(Integer eventId) throws WesEventException	{

		WesEventHandler wesEventHandler = null;
		
		// Get the WesEventHandler implementation object based on the eventId
		wesEventHandler = wesEventHandlerMap.get(eventId);
		
		// A missing key and a null eventId both end here unless a handler was registered with a
		// null ID. HashMap accepts null keys.
		if (wesEventHandler == null) {
			logger.warn("Could not find an Event Handler for Event Id " + eventId);
			throw new WesEventException(WesEventException.NO_HANDLER_FOR_WES_EVENT + eventId);
		}
		
		return wesEventHandler;

	}
	
	/** This method exists to create a map object from a list.
	 * @see java.util.Map
	 * @param  wesEventHandlerList List structure
	 * @return map with keys being found by invoking getEventId() on the WesEventHandler
	 * @throws WesEventException
	 */
	private Map<Integer, WesEventHandler> createMapFromList(List<WesEventHandler> wesEventHandlerList) throws WesEventException {

		Map<Integer, WesEventHandler> wesEventHandlerMap = new HashMap<Integer, WesEventHandler>(0);
		
		try {

			//Walk through the list and get the event properties.
			Integer eventId = null;
			// A null list, or a null element, throws NullPointerException here, and it is reported
			// as WesEventException.
			for (WesEventHandler wesEventHandler : wesEventHandlerList) {	
				eventId = wesEventHandler.getEventId();
				// When two handlers share an event ID, the later one in the list replaces the
				// earlier one without any warning.
				wesEventHandlerMap.put(eventId, wesEventHandler);
				}
			
		} catch (Exception e) {
			
			wesEventHandlerMap = null;
			logger.warn("Could not create map of event handlers: " + e.getMessage());
			throw new WesEventException(WesEventException.EVENT_HANDLER_LIST_ERROR + e.getMessage(), e);
			
		} 
		return wesEventHandlerMap;
	}

}
