package com.dranora.games.troncho.core.entities;

import com.dranora.games.troncho.core.TronchoController;
import com.dranora.games.troncho.core.TronchoController.Effects;
import com.dranora.games.troncho.core.TronchoController.Text;
import com.dranora.games.troncho.core.TronchoWorld;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.AssetWatcher;

/**
 * Green bubble left behind by a destroyed Target. It floats on with the target's last velocity,
 * free of gravity, and pops when a ball touches it or when its time runs out.
 */
public class SensorBubble extends DynamicPhysicsEntity {

	private static final float diameter = 2.5f;
	/**
	 * Updates left before the bubble removes itself.
	 */
	int timeLeft = 100;

	public SensorBubble(TronchoWorld tronchoWorld, float x, float y, float angle, String type,
			AssetWatcher assetWatcher, Target target) {
		super(tronchoWorld, tronchoWorld.getWorld(), x, y, angle, type, assetWatcher);
	}

	@Override
	Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixtureDef = new FixtureDef();
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(0, 0);
		bodyDef.gravityScale = 0;
		Body body = world.createBody(bodyDef);

		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = diameter / 2;
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.1f;
		// A sensor only reports the ball; it pushes nothing.
		fixtureDef.isSensor = true;
		body.createFixture(fixtureDef);
		body.setTransform(new Vec2(x, y), angle);
		return body;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (timeLeft <= 0) {
			tronchoWorld.remove(this);
		} else {
			timeLeft--;
		}
	}

	/**
	 * Called by the world, instead of a contact, when a ball touches the bubble.
	 */
	public void detectBall(PhysicsEntity ball) {
		TronchoController.draw(Text.bubble_green_large, new Vec2(getBody().getPosition()), 15,
				Effects.enflate);
		TronchoController.playSound("sounds/Pop-01", 0.8f);
		tronchoWorld.remove(this);
	}

	@Override
	float getWidth() {
		return diameter;
	}

	@Override
	float getHeight() {
		return diameter;
	}

	@Override
	String getImageName() {
		return "elements/bubble2.png";
	}

}
