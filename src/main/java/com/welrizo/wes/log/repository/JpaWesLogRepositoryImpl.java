package com.welrizo.wes.log.repository;

import com.welrizo.wes.log.model.Component;
import com.welrizo.wes.log.model.OptionalComponent;

import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.springframework.orm.jpa.support.JpaDaoSupport;

/**
 * JPA specific implementation of the repository for the Web Log tables.
 *
 */
public class JpaWesLogRepositoryImpl extends JpaDaoSupport implements WesLogRepository {

	private EntityManagerFactory entityManagerFactory = null;

	/**
	 * Gets all of the Components
	 *
	 * @return List
	 * @see com.welrizo.wes.log.repository.WesLogRepository#getComponents()
	 */
	@Override
	public List<Component> getComponents() {
		String queryString = "SELECT c FROM Component c";
		// The cast is unchecked because JpaTemplate.find returns a raw List.
		return (List<Component>) getJpaTemplate().find(queryString);
	}

	/**
	 * Gets a List of all OptionalComponent's
	 *
	 * @return List
	 * @see com.welrizo.wes.log.repository.WesLogRepository#getOptionalComponents()
	 */
	@Override
	public List<OptionalComponent> getOptionalComponents() {
		String queryString = "SELECT oc FROM OptionalComponent oc";
		// Returns every row regardless of component or server.
		return (List<OptionalComponent>) getJpaTemplate().find(queryString);
	}

	/**
	 * Gets a List of OptionalComponent's for the specified Component
	 *
	 * @param component
	 * @return List
	 * @see com.welrizo.wes.log.repository.WesLogRepository#getOptionalComponents(com.welrizo.wes.log.model.Component)
	 */
	@Override
	public List<OptionalComponent> getOptionalComponents(Component component) {
		String queryString = "SELECT oc FROM OptionalComponent oc WHERE oc.id.componentID = ?1";
		// ?1 is bound to the component's id, so this matches OptionalComponents for that component
		// on every server. A null component throws before the query runs.
		return (List<OptionalComponent>) getJpaTemplate().find(queryString, new Object[]{component.getComponentID()});
	}
}
