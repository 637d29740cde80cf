package com.dranora.games.troncho.core.entities;

import org.jbox2d.dynamics.Body;

public interface PhysicsEntity {

	/** Will return Game Entity Physical body
	 * @return the physics body of this entity
	 */
	Body getBody();

	/**
	 * Classes that implements this interface will get notified if they hit something
	 */
	public interface HasContactListener {
		void contact(PhysicsEntity entity);
	}

}
