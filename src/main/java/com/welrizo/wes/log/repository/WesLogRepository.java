package com.welrizo.wes.log.repository;

import com.welrizo.wes.log.model.Component;
import com.welrizo.wes.log.model.OptionalComponent;

import java.util.List;

/**
 * Repository for Web Log look-up tables.
 *
 */
public interface WesLogRepository {

	// Components
	/**
	 * Gets a List of all Components.
	 * @return List
	 */
	List<Component> getComponents();


	// Optional Components
	/**
	 * Gets a List of all Optional Components
	 * @return List
	 */
	List<OptionalComponent> getOptionalComponents();


	/**
	 * Gets a List of Optional Components that are Children of
	 * the specified parent Component.
	 *
	 * @param parentComponent
	 * @return List
	 */
	List<OptionalComponent> getOptionalComponents(Component parentComponent);
}
