/*
 * Returns an empty list from every lookup, so code using the repository can run without a
 * database; each call builds a new, modifiable list.
 */
package com.welrizo.wes.log.repository;

import com.welrizo.wes.log.model.Component;
import com.welrizo.wes.log.model.OptionalComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub implementation of the repository for the Web Log tables.
 *
 */
public class StubWesLogRepositoryImpl implements WesLogRepository {

	@Override
	public List<Component> getComponents() {
		return new ArrayList<Component>(0);
	}

	@Override
	public List<OptionalComponent> getOptionalComponents() {
		return new ArrayList<OptionalComponent>(0);
	}

	@Override
	public List<OptionalComponent> getOptionalComponents(Component component) {
		// The component argument is ignored, so null is accepted.
		return new ArrayList<OptionalComponent>(0);
	}

}
