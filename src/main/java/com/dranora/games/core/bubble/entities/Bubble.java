/*
 * Static circular physics target that counts down hits in state and bursts when a hit lands at
 * state 1. A hit comes either from touch, given a point within 0.5 of the body's center on both
 * axes, or from contact with a BubbleShoot, which removes the shot and touches the bubble's own
 * center. Bursting scores a point through remove and takes the bubble out of the world. It also
 * adds a burst effect, a short-lived spinning image, and four shots spaced 1.2 away that move up,
 * down, left and right, so neighbouring bubbles can set off chains. paint picks the displayed
 * image from state each frame.
 */
package com.dranora.games.core.bubble.entities;

import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.birdy.entities.Boom2Effect;
import com.dranora.games.core.birdy.entities.Entity;
import com.dranora.games.core.birdy.entities.PhysicsEntity;
import com.dranora.games.core.birdy.entities.StaticPhysicsEntity;

import java.util.Random;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import playn.core.Image;

public abstract class Bubble extends StaticPhysicsEntity implements PhysicsEntity.HasContactListener {

	protected static Image boomImage1 = loadImage("boom1.png");
	protected static Image boomImage2 = loadImage("boom2.png");
	protected static Image boomImage3 = loadImage("boom3.png");
	protected static Image bubbleImage1 = loadImage("bubble1.png");
	protected static Image bubbleImage2 = loadImage("bubble2.png");
	protected static Image bubbleImage4 = loadImage("bubble4.png");
	protected static Image bubbleImage5 = loadImage("bubble5.png");
	protected static Image image_bonus = loadImage("bonus.png");
	static Random random = new Random();

	protected static Image image4 = loadImage("randomeffects/27.png");
	protected static Image image3 = loadImage("randomeffects/26.png");
	protected static Image image2 = loadImage("randomeffects/25.png");
	protected static Image image1 = loadImage("randomeffects/24.png");

	private BodyDef bodyDef;
	private float elapsed1;
	/**
	 * Hits left before bursting; subclasses set 1 to 4 in their constructors, and paint maps it to
	 * image1 through image4.
	 */
	protected int state = 0;
	boolean isBonus = false;
	public Bubble(BasicWorld peaWorld, World world, float x, float y, float angle) {
		super(peaWorld, world, x, y, angle);
	}

	public boolean isBonus() {
		return isBonus;
	}

	@Override
	protected float getMaximumWidth() {
		return 10;
	}

	public void setBonus(boolean isBonus) {
		this.isBonus = isBonus;
	}

	public boolean touch(Vec2 pos) {
		boolean touched = false;
		// Square hit test of side 1.0 around the body's center, much wider than the 0.25 physics
		// radius; a point at exactly ±0.5 still counts.
		if (pos.x <= getBody().getPosition().x + 0.5f && pos.x >= getBody().getPosition().x - 0.5f)
			if (pos.y <= getBody().getPosition().y + 0.5f && pos.y >= getBody().getPosition().y - 0.5f) {
				// At state 1 the bubble bursts; at higher states a hit only lowers state, e.g.
				// Bubble3 goes 3 to 2 to 1 and bursts on the third hit.
				if (state == 1) {
					remove();
					getBody().setType(BodyType.KINEMATIC);
					super.basicWorld.remove(this);
					// nextInt(4) yields 0 to 3, and getImage below handles each of these, so its
					// super.getImage() fallback is not reached.
					int indexImage = new Random().nextInt(4);
					state--;
					basicWorld.add(new Boom2Effect(basicWorld, getBody().getPosition().x, getBody().getPosition().y, 0));
					basicWorld.add(new com.dranora.games.core.birdy.entities.Bubble4(basicWorld, getBody().getPosition().x, getBody().getPosition().y, 0) {
						int elapsed;
						// The effect removes itself once this reaches zero, after 40 updates.
						int counter = 40;

						@Override
						protected float getVelocity() {
							return 0;
						}

						@Override
						public void paint(float alpha) {
							// The small added constant keeps scale above zero at elapsed 0, where
							// sin gives 0; the image is then drawn at a tenth of that scale.
							float angle = (elapsed + alpha) * 3.1415927f / 90000;
							float scale = (float) Math.sin(angle) + 0.00005f;
							layer.transform().setRotation(5 * angle);
							layer.transform().setUniformScale(scale / 10);
						}

						@Override
						public void update(float delta) {
							super.update(delta);
							counter--;
							if (counter <= 0)
								basicWorld.remove(this);
							elapsed += delta;
						}

						@Override
						protected float getHeight() {
							return 0.02f;
						}

						@Override
						protected float getWidth() {
							return 0.02f;
						}

						@Override
						public Image getImage() {
							return indexImage == 0 ? Bubble.boomImage1 : indexImage == 1 ? Bubble.boomImage2 : indexImage == 2 ? Bubble.boomImage3
									: indexImage == 3 ? Bubble.bubbleImage1 : super.getImage();
						}
					});
					// Shots start 1.2 from the center, the bubble's drawn width, one per axis
					// direction; each subclass constructor sets its own velocity.
					basicWorld.add(new BubbleShootUp(basicWorld, basicWorld.world, getBody().getPosition().x, getBody().getPosition().y - 1.2f, 0));
					basicWorld.add(new BubbleShootDown(basicWorld, basicWorld.world, getBody().getPosition().x, getBody().getPosition().y + 1.2f, 0));
					basicWorld.add(new BubbleShootLeft(basicWorld, basicWorld.world, getBody().getPosition().x - 1.2f, getBody().getPosition().y, 0));
					basicWorld.add(new BubbleShootRight(basicWorld, basicWorld.world, getBody().getPosition().x + 1.2f, getBody().getPosition().y, 0));

					if (isBonus) {
						// Bonus bubbles also release five shots at fixed world positions x = 1.2
						// to 9.2 in steps of 2 at y = 1, not relative to this bubble.
						basicWorld.add(new BubbleShootCrazy(basicWorld, basicWorld.world, 1.2f, 1, 0));
						basicWorld.add(new BubbleShootCrazy(basicWorld, basicWorld.world, 3.2f, 1, 0));
						basicWorld.add(new BubbleShootCrazy(basicWorld, basicWorld.world, 5.2f, 1, 0));
						basicWorld.add(new BubbleShootCrazy(basicWorld, basicWorld.world, 7.2f, 1, 0));
						basicWorld.add(new BubbleShootCrazy(basicWorld, basicWorld.world, 9.2f, 1, 0));
					}
				} else {
					state--;
				}
				// Any hit inside the square reports true, whether it burst the bubble or only
				// lowered state.
				touched = true;
			}

		return touched;
	}

	@Override
	protected Body initPhysicsBody(World world, float x, float y, float angle) {
		FixtureDef fixture = new FixtureDef();
		// The body is created at the origin and moved to (x, y, angle) afterwards by setTransform;
		// as a static body it does not move under forces.
		bodyDef = new BodyDef();
		bodyDef.type = BodyType.STATIC;
		bodyDef.position = new Vec2(0f, 0f);

		Body body = world.createBody(bodyDef);
		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = getRadius();
		fixture.shape = circleShape;
		fixture.density = 0.4f;
		fixture.friction = 0.1f;
		fixture.restitution = 0.35f;
		circleShape.m_p.set(0, 0);
		body.createFixture(fixture);
		body.setLinearDamping(0.2f);
		body.setTransform(new Vec2(x, y), angle);

		return body;
	}

	@Override
	public void paint(float alpha) {
		Image image = image1;
		super.paint(alpha);
		// States outside 1 to 4 keep the default image1.
		switch (state) {
		case 1:
			if (isBonus) {
				image = image_bonus;
			} else
				image = image1;
			break;
		case 2:
			image = image2;
			break;
		case 3:
			image = image3;
			break;
		case 4:
			image = image4;
			break;
		}

		layer.setImage(image);
		layer.setOrigin(image.width() / 2f, image.height() / 2f);
		// Scales the image to fill getWidth by getHeight, 1.2 by 1.2 world units, whatever its
		// pixel size.
		layer.setScale(getWidth() / image.width(), getHeight() / image.height());
		countBubble--;

		// The divisor is redrawn each frame from 9000 to 9099, so the slow rotation jitters
		// slightly.
		float angle = (elapsed1 + alpha) * 3.1415927f / (random.nextInt(100) + 9000);
		layer.transform().setRotation(angle);
	}

	private Entity createRandomBubble() {

		return new com.dranora.games.core.birdy.entities.Bubble4(basicWorld, getBody().getPosition().x, getBody().getPosition().y, 0) {
			int counter = Bubble.random.nextInt(10) + 30;

			@Override
			protected float getVelocity() {
				return 0;
			}

			@Override
			public void update(float delta) {
				super.update(delta);
				counter--;
				if (counter <= 0)
					basicWorld.remove(this);
			}

			@Override
			public Image getImage() {
				int indexImage = Bubble.random.nextInt(4);
				return indexImage == 0 ? Bubble.bubbleImage1 : indexImage == 1 ? Bubble.bubbleImage2 : indexImage == 2 ? Bubble.bubbleImage4 : indexImage == 3 ? Bubble.bubbleImage5 : super
						.getImage();
			}
		};
	}

	private int countBubble = 0;

	private float getRadius() {

		return 0.25f;
	}

	@Override
	public void contact(PhysicsEntity other) {
		// Only shots count as hits; the body's own center always passes the square test in touch,
		// so each shot contact lowers state or bursts.
		if (other instanceof BubbleShoot) {
			basicWorld.remove((Entity) other);
			touch(getBody().getPosition());
		}
	}

	@Override
	public void remove() {

		super.remove();
		// Awards the point after the superclass removal; touch calls remove only when bursting,
		// giving one point per burst.
		basicWorld.addPoint();
	}

	@Override
	public float getHeight() {
		return 1.2f;
	}

	@Override
	public float getWidth() {
		return 1.2f;
	}

	int counter = 30;
	float direction = 0.5f;

	@Override
	public void update(float delta) {
		elapsed1 += delta;
		// Records the body's current pose in prevX, prevY and prevA before calling setPos with the
		// entity's x and y.
		prevX = getBody().getPosition().x;
		prevY = getBody().getPosition().y;
		prevA = getBody().getAngle();
		setPos(x, y);

	}

}
