/*
 * Contract for entities that expose a jbox2d body, plus a contact callback.
 */
package com.dranora.games.core.birdy.entities;

import org.jbox2d.dynamics.Body;

public interface PhysicsEntity {
	public Body getBody();
	interface HasContactListener{
		public void contact(PhysicsEntity other);
	}
}
