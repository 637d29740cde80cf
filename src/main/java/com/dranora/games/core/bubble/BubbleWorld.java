/*
 * Bubble world with no gravity, reporting width 20 and height 35; scoring starts at zero and goes
 * up by one per addPoint. Each update checks whether any Bubble remains. When none does, or after
 * more than four strikes, it stops the world, marks a failure if there were too many strikes,
 * clears the saved level on a win, and queues a still 4-by-4 banner showing the complete or failed
 * image. Touches are converted to physics units and tested against every bubble, and each hit
 * counts as a strike.
 */
package com.dranora.games.core.bubble;

import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.birdy.entities.Bubble4;
import com.dranora.games.core.birdy.entities.Entity;
import com.dranora.games.core.birdy.entities.PhysicsEntity;
import com.dranora.games.core.bubble.entities.Bubble;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;

import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.PlayN;
import playn.core.Pointer;

public class BubbleWorld extends BasicWorld {

	protected static Image levelcomplte = PlayN.assets().getImage(
			"images/levelcomplte.png");
	protected static Image levelfailed = PlayN.assets().getImage(
			"images/levelfailed.png");
	public BubbleWorld(GroupLayer scaledLayer) {
		super(scaledLayer);

	}

	
	@Override
	public void update(float delta) {
		super.update(delta);

		// The level ends once no bubbles remain or too many strikes were made.

		boolean istoped = true;
		for (Entity e : entities) {
			if (e instanceof Bubble) {
				istoped = false;
				break;
			}
		}
		
		
		// Five or more strikes end the level as failed, even if the board is empty; an empty board
		// with four or fewer strikes is a win.
		if (istoped || getStrikes()>4) {
			
			setStop(true);
			if(getStrikes()>4){
				setFailed(true);
			}
			// Only a win clears lastLevel, so after a failure the loader replays the same layout.
			if (PlayN.storage() != null && !BasicWorld.isFailed()) {
				PlayN.storage().removeItem("lastLevel");
			}
			
			// The banner has zero velocity, and its getImage reads the failure flag each time it
			// is called.
			Bubble4 en = new Bubble4(this, 5, 5, 0) {
				 private float elapsed;
				protected float getVelocity() {
				
					return 0;
				}
				public Image getImage() {
					return BasicWorld.isFailed()? levelfailed:levelcomplte;
				}
			
				protected float getHeight() {
				
					return 4;
				}
				protected float getWidth() {
			
					return 4;
				}
		         
		          public void update(float delta) {
		            super.update(delta);
		            this.elapsed += delta;
		          }

				@Override
				public void paint(float alpha) {
				}

				
			};
			
			this.addEntityDelay(en);
			
		}
	}
	
	@Override
	protected Vec2 getGravity() {

		return new Vec2(0.0f, 0.0f);
	}

	

	public float getVelocity() {

		return 0.0f;
	}

	@Override
	public void addPoint() {
	
		this.points+=1;
		
	}

	@Override
	protected int getStartPoints() {
		return 0;
	}
	@Override
	protected int getHeight() {
		
		return 35;
	}

	@Override
	protected int getWidth() {
		return 20;
	}
	
	
	/**
	 * Takes one contact off the stack and tells each listening entity about the other; a contact
	 * involving a body with no entity is ignored.
	 */
	protected void handleContact(){
		final Contact contact = contacts.pop();
		
	
		if (this.entities.size() == 0) {
			setStop(true);
		}

		PhysicsEntity enA = bodyEntityLUT.get(contact.m_fixtureA.m_body);
		PhysicsEntity enB = bodyEntityLUT.get(contact.m_fixtureB.m_body);

		if (enA == null || enB == null) {
			return;
		}

		if (enA instanceof PhysicsEntity.HasContactListener) {
			((PhysicsEntity.HasContactListener) enA).contact(enB);
		}

		if (enB instanceof PhysicsEntity.HasContactListener) {
			((PhysicsEntity.HasContactListener) enB).contact(enA);
		}
	}

	@Override
	public void jump(Pointer.Event event) {
		// Screen pixels to physics units, the reverse of the page's layer scale: at 0.025, a tap
		// at (200,400) becomes (5,10).
		float x = event.x() * BasicGamePage.physUnitPerScreenUnit;
		float y = event.y() * BasicGamePage.physUnitPerScreenUnit;

		final Vec2 pos = new Vec2(x, y);

		for (int i = 0; i < entities.size(); i++) {

			Entity e = entities.get(i);
			if (e instanceof Bubble) {
				// Each bubble whose touch returns true adds its own strike, so one tap can add
				// several.
				if (((Bubble) e).touch(pos)) {
					this.addStrike();

				}

			}

		}

	}

}
