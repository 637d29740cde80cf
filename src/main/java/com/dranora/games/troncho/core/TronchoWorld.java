/*
 * Runs one Box2D physics level and keeps the game's entities in step with their bodies, layers and
 * outcome state. The constructor builds the three draw layers, a gravity world enclosed by a
 * ceiling, ground and two side walls, and a black backdrop. Each update applies queued removals
 * and additions, updates the entities, steps the world, and then dispatches the contacts that
 * Box2D reported through this class's listener callbacks. Entities are found by body through a
 * lookup map. Outside code ends the level with setPass or setFail and tears everything down with
 * removeAllEntitiesBeforeYuoDie.
 */
package com.dranora.games.troncho.core;

import com.dranora.games.troncho.core.entities.Ball;
import com.dranora.games.troncho.core.entities.Entity;
import com.dranora.games.troncho.core.entities.GuidedMissile;
import com.dranora.games.troncho.core.entities.PhysicsEntity;
import com.dranora.games.troncho.core.entities.ScannerBeam;
import com.dranora.games.troncho.core.entities.Score;
import com.dranora.games.troncho.core.entities.SensorBubble;
import com.dranora.games.troncho.core.entities.SmallBall;
import com.dranora.games.troncho.core.entities.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.Contact;

import playn.core.CanvasImage;
import playn.core.DebugDrawBox2D;
import playn.core.GroupLayer;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.Sound;

public class TronchoWorld implements ContactListener {

	/**
	 * Computed once when the class loads, from the display size, and shared by every world; they
	 * set where the ground and walls are placed.
	 */
	private static int width, height;
	private static boolean showDebugDraw=false;
	/**
	 * PAUSE makes update return at once, and any state other than RUNNING stops entity painting.
	 */
	protected GameState state;
	public enum GameState {
		RUNNING, PASS, FAIL, PAUSE
	};

	private org.jbox2d.dynamics.World world;
	/**
	 * A set, so removing the same entity twice in one frame destroys its body only once.
	 */
	HashSet<Entity> removeEntitiesList = new HashSet<Entity>();
	ArrayList<Entity> addEntitiesList = new ArrayList<Entity>();
	Ball activeBall = null;
	private List<Entity> entities 	= new ArrayList<Entity>(0);
	/**
	 * Maps each physics body to its entity so that contacts can be turned into entity pairs;
	 * bodies missing from it, such as the bounds, are ignored in contacts.
	 */
	private HashMap<Body, PhysicsEntity> bodyEntityLUT 	= new HashMap<Body, PhysicsEntity>();
	/**
	 * Filled by beginContact during the world step and drained by processContacts, newest contact
	 * first.
	 */
	private Stack<Contact> contacts = new Stack<Contact>();
	private String level;
	public GroupLayer staticLayerBack;
	public GroupLayer dynamicLayer;
	public GroupLayer staticLayerFront;
	private Body ground;
	private DebugDrawBox2D debugDraw;

	static{
		width = (int) TronchoDisplay.INSTANCE.getSize().x;
		height = (int) TronchoDisplay.INSTANCE.getY(32);
	}
	public Body getGround() {
		return ground;
	}
	/**
	 * Layers are added back, dynamic, then front, so entities draw between the backdrop and the
	 * front layer.
	 */
	public TronchoWorld(GroupLayer scaledLayer, String level) {
		this.level = level;

		staticLayerBack = PlayN.graphics().createGroupLayer();
		scaledLayer.add(staticLayerBack);
		dynamicLayer    = PlayN.graphics().createGroupLayer();

		scaledLayer.add(dynamicLayer);
		staticLayerFront = PlayN.graphics().createGroupLayer();
		scaledLayer.add(staticLayerFront);

		// Create a Box2D world with a downward (positive Y) gravity vector.
		Vec2 gravity = new Vec2(0,10f);
		
		// Positive Y points down in this world, so a y of 0 is the top and height is the floor.
		setWorld(new org.jbox2d.dynamics.World(gravity));
		getWorld().setWarmStarting(true);
		getWorld().setAutoClearForces(true);
		getWorld().setContactListener(this);

		// Here we create a body to act as the "top" or ceiling in the scene.
		// The only fixture attached to the ceiling is a bouncy, frictionless edge.
		Body top = getWorld().createBody(new BodyDef());
		EdgeShape topShape = new EdgeShape();
		// The ceiling reaches 10 units past each side wall, and its restitution of 1 with no
		// friction bounces bodies back at full speed.
		topShape.set(new Vec2(-10,-5), new Vec2(width+10,-5));
		Fixture topFixture = top.createFixture(topShape, 100f);
		topFixture.m_friction = 0f;
		topFixture.m_restitution = 1f;

		// Here we create a body to act as the "bottom" or ground in the scene.
		// The only fixture attached to the ground is an edge fixture that is the
		// same width as the world.
		ground = getWorld().createBody(new BodyDef());
		EdgeShape groundShape = new EdgeShape();
		groundShape.set(new Vec2(0, height), new Vec2(width, height));
		ground.createFixture(groundShape, 0f);

		Body wallLeft = getWorld().createBody(new BodyDef());
		EdgeShape wallLeftShape = new EdgeShape();
		wallLeftShape.set(new Vec2(0, -5), new Vec2(0,height));
		wallLeft.createFixture(wallLeftShape, 0f);

		Body wallRight = getWorld().createBody(new BodyDef());
		EdgeShape wallRightShape = new EdgeShape();
		// The right wall starts at -10 and the left wall at -5, so both reach above the ceiling
		// line at -5.
		wallRightShape.set(new Vec2(width, -10), new Vec2(width,height));
		wallRight.createFixture(wallRightShape, 0f);

		if(showDebugDraw){
			// The canvas is sized in screen units by dividing the physics size by the
			// physics-per-screen ratio, and the camera scale below undoes that same ratio.
			CanvasImage canvasLayer = PlayN.graphics().createImage(
					(int)(width/TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit()),
					(int)(height/TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit()));
			PlayN.graphics().rootLayer()
					.add(PlayN.graphics().createImageLayer(canvasLayer));

			debugDraw = new DebugDrawBox2D();
			debugDraw.setCanvas(canvasLayer);
			debugDraw.setFlipY(false);
			debugDraw.setStrokeAlpha(150);
			debugDraw.setFillAlpha(75);
			debugDraw.setStrokeWidth(2);
			debugDraw.setFlags(7);
			debugDraw.setCamera(0, 0, 1f / TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit());
			getWorld().setDebugDraw(debugDraw);
		}

		addBackGround();



	}

	/**
	 * Besides filling the back layer with opaque black at full screen pixel size, it also starts
	 * the level by setting RUNNING and the controller counter to 4. The local width and height
	 * hide the static physics-sized fields.
	 */
	private void addBackGround() {
		int width = PlayN.graphics().width(), height = PlayN.graphics().height();
		CanvasImage bg = PlayN.graphics().createImage(width, height); 
		bg.canvas().setFillColor(0xFF000000);
		bg.canvas().fillRect(0, 0, width, height); 
		ImageLayer bgLayer = PlayN.graphics().createImageLayer(); 
		bgLayer.setImage(bg);
		staticLayerBack.add(bgLayer);

		state = GameState.RUNNING;
		TronchoController.setCounter(4);
	}

	public void update(float delta){
		if(state == GameState.PAUSE)
			return;
		ArrayList<Entity> tempAddDeadTargtes = new ArrayList<Entity>(); 
		// Queued removals are applied here, outside the world step, and before queued additions,
		// so an entity queued for both in one frame is removed and then added again.
		for(Entity e:removeEntitiesList){
			if(e instanceof PhysicsEntity){
				getWorld().destroyBody(((PhysicsEntity) e).getBody());
				bodyEntityLUT.remove(((PhysicsEntity) e).getBody());
				if(e instanceof Target){
					TronchoController.removeTarget();
				}
			}
			entities.remove(e);
			e.clear();
		}
		removeEntitiesList.clear();

		for(Entity entity:addEntitiesList){
			add(entity);
		}
		addEntitiesList.clear();

		for(Entity e:entities){
			e.update(delta);
		} 
		// The step is fixed at 0.033 seconds with 10 velocity and 10 position iterations, whatever
		// delta is passed in.
		getWorld().step(0.033f, 10, 10); 
		// Contacts must be handled after the step, because handlers may queue removals that are
		// only safe to apply on the next update.
		processContacts();

		TronchoController.update();

		for(Entity e: tempAddDeadTargtes){
			addEntity(e);
		} 
	}
	public void paint(float delta){
		// Entities are only drawn while RUNNING, but the controller still paints, so pass and fail
		// texts stay visible.
		if(state == GameState.RUNNING){
			if(showDebugDraw){
				debugDraw.getCanvas().clear();
				getWorld().drawDebugData();
			}
			for(Entity e:entities){
				e.paint(delta);
			}
		}
		TronchoController.paint();
	}
	public GameState getState() {
		return state;
	}
 
	public void add(Entity entity) {
		// After teardown the map is null, so later additions are silently dropped.
		if(bodyEntityLUT!=null){
			entities.add(entity);
			if (entity instanceof PhysicsEntity) {
				PhysicsEntity physicsEntity = (PhysicsEntity) entity;
				bodyEntityLUT.put(physicsEntity.getBody(), physicsEntity);
			}
			// The most recently added full-size Ball becomes the active ball; SmallBall instances
			// never replace it.
			if(entity instanceof Ball && !(entity instanceof SmallBall)){
				activeBall = (Ball) entity;
			}
		}
	} 
	public Ball getActiveBall(){
		return activeBall;
	}  
	/**
	 * Each contact is routed to one case only. A ScannerBeam gets the contact, and the other
	 * entity is not notified. A SensorBubble touching a Ball is told through detectBall. Otherwise
	 * each side that implements HasContactListener is called with the other side.
	 */
	public void processContacts() {
		while (!contacts.isEmpty()) {
			Contact contact = contacts.pop();
			PhysicsEntity entityA = bodyEntityLUT.get(contact.m_fixtureA.m_body);
			PhysicsEntity entityB= bodyEntityLUT.get(contact.m_fixtureB.m_body);
			// Contacts with the ceiling, ground or walls land here, as those bodies are never put
			// in the lookup map.
			if ((entityA == null) || (entityB == null)) {
				continue;
			}
			if(entityA instanceof GuidedMissile || entityB instanceof GuidedMissile){
				System.out.println("contact GuidedMissile");
			}
			if(entityA instanceof ScannerBeam || entityB instanceof ScannerBeam){
				if(entityA instanceof ScannerBeam){
					((ScannerBeam)entityA).contact(entityB);
				}
				else{
					((ScannerBeam)entityB).contact(entityA);
				}
			}
			else if(entityA instanceof SensorBubble && entityB instanceof Ball){
				((SensorBubble)entityA).detectBall(entityB);
			}
			else if(entityB instanceof SensorBubble && entityA instanceof Ball){
				((SensorBubble)entityB).detectBall(entityA);
			}
			else{
				if(entityA instanceof PhysicsEntity.HasContactListener){
					((PhysicsEntity.HasContactListener) entityA).contact(entityB);
				}
				if(entityB instanceof PhysicsEntity.HasContactListener){
					((PhysicsEntity.HasContactListener) entityB).contact(entityA);
				}
			}

		}

	}

	@Override
	public void beginContact(Contact contact) {
		// Only the start of a contact is recorded, and handling waits until the step has finished.
		contacts.push(contact);
	}
	@Override
	public void endContact(Contact contact) {
	}
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	public void remove(Entity entity) {
		// do not remove physics objects from inside Box2D step()
		removeEntitiesList.add(entity);
	}  
	public void addEntity(Entity entity) { 
		addEntitiesList.add(entity);
	} 
	/**
	 * Destroys the bodies of both live and pending entities and clears them, drops queued
	 * contacts, nulls the body map and layers, and optionally clears the controller. Once it has
	 * run, add does nothing and the layers can no longer be used.
	 */
	public void removeAllEntitiesBeforeYuoDie(boolean clearall) {
		PlayN.log().info("removeAllEntitiesBeforeYuoDie");
		for(Entity e:addEntitiesList){
			if(e instanceof PhysicsEntity){
				getWorld().destroyBody(((PhysicsEntity) e).getBody());
			}
			e.clear();
		}

		for(Entity e:entities){
			if(e instanceof PhysicsEntity){
				getWorld().destroyBody(((PhysicsEntity) e).getBody());
			}
			e.clear();
		}
		entities.clear();


		while (!contacts.isEmpty()){
			Contact c = contacts.pop();
			// Fixture and node links are cut on each pending contact so that none of them still
			// points at a destroyed body.
			c.m_fixtureA= null;
			c.m_fixtureB= null;
			c.m_nodeA= null;
			c.m_nodeB= null;
		}
		contacts.clear();

		bodyEntityLUT.clear();
		bodyEntityLUT = null;

		removeEntitiesList.clear(); 
		dynamicLayer.destroy();
		staticLayerBack.destroy();
		staticLayerFront.destroy();
		dynamicLayer = null;
		staticLayerBack = null;
		staticLayerFront = null;
		if(showDebugDraw){
			debugDraw.clearFlags(1);
			debugDraw = null;
		}

		activeBall = null;
		if(clearall)
			TronchoController.clearAll();
	}

	public void addScore(float x, float y, Score.ScoreType score) {

		TronchoController.draw(score, new Vec2(x, y), 40, TronchoController.Effects.enflate);
	}
	/**
	 * notime picks the out-of-time text over the generic failure text; both are drawn centred
	 * horizontally at one fifth of the screen height.
	 */
	public void setFail(boolean notime) {
		Troncho.showAds();
		state = GameState.FAIL;
		if(notime){
			//add fail text to scene 
			TronchoController.draw(TronchoController.Text.nottimeleft, new Vec2(TronchoDisplay.INSTANCE.size.x/2 ,  TronchoDisplay.INSTANCE.size.y/5), 3000, null);		
		}
		else{
			//add fail text to scene 
			TronchoController.draw(TronchoController.Text.levelfail, new Vec2(TronchoDisplay.INSTANCE.size.x/2 ,  TronchoDisplay.INSTANCE.size.y/5), 3000, null);
		}
		TronchoController.playSound("sounds/Goat-Bah", 0.5f);
		// These flags tell the game loop to go back to the menu with the level marked as not
		// passed.
		TronchoGame.menuMode = true;
		TronchoGame.needToChackMode = true;
		TronchoGame.passLevel = false;
	}
	public void setPass() {
		Troncho.showAds();
		state = GameState.PASS;
		TronchoController.playSound("sounds/Yahoo", 0.5f);
		// The stored best is one past the current level and is only ever raised: finishing level 3
		// stores 4 when nothing is stored or the stored value is below 4, and leaves a stored 5
		// unchanged. A non-numeric level number makes parseInt throw.
		int newMaxLevel = Integer.parseInt(TronchoController.getLevelNum())+1;
		TronchoController.draw(TronchoController.Text.clearlevel,new Vec2(TronchoDisplay.INSTANCE.size.x/2 ,  TronchoDisplay.INSTANCE.size.y/2), 3000, null); 
		String maxLevelPass = TronchoController.storage().getItem("MAX_LEVEL_PASS");
		if(maxLevelPass==null){
			TronchoController.storage().setItem("MAX_LEVEL_PASS", newMaxLevel+""); 
		}
		else if(Integer.parseInt(maxLevelPass)<newMaxLevel){
			TronchoController.storage().setItem("MAX_LEVEL_PASS",newMaxLevel+""); 
		} 
		//add coins 
		TronchoController.addCoins(10);
		TronchoGame.menuMode = true;
		TronchoGame.passLevel = true;
		TronchoGame.needToChackMode = true;
	}
	public org.jbox2d.dynamics.World getWorld() {
		return world;
	}
	public void setWorld(org.jbox2d.dynamics.World world) {
		this.world = world;
	}
	/**
	 * Takes each Target's sound into the returned list and leaves the target with a null sound, so
	 * the caller owns those sounds from then on.
	 */
	public ArrayList<Sound> removeSoundsFromTargtes() {
		ArrayList<Sound> sounds=new ArrayList<Sound>();
		for(Entity entity:entities){
			if(entity instanceof Target){
				sounds.add(((Target) entity).getSound());
				((Target) entity).setSound(null);
			}
		}
		return sounds;
	}
	public void findTarget(QueryCallback queryCallback, Vec2 position) {

		AABB aabb = new AABB();
		// The box spans 20 screen units converted to physics units, plus 10 more, each way from
		// the position; with a ratio of 0.5 that is 10 + 10 = 20 units, so x runs from x-20 to
		// x+20.
		aabb.lowerBound.set(new Vec2(position.x - TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit()*20, position.y - TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit()*20));
		aabb.lowerBound.subLocal(new Vec2(10,10));
		aabb.upperBound.set(new Vec2(position.x + TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit()*20, position.y + TronchoDisplay.INSTANCE.getPhysUnitPerScreenUnit()*20));
		aabb.upperBound.addLocal(new Vec2(10,10));

		getWorld().queryAABB(queryCallback, aabb);
	}
	/**
	 * Only the state changes, so update skips all work and entities stop being painted until the
	 * state is set again.
	 */
	public void pause() {
		state = GameState.PAUSE;
		
	}

}
