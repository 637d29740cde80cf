package com.dranora.games.core;

import com.dranora.games.core.birdy.entities.Entity;
import com.dranora.games.core.birdy.entities.JumpEffect;
import com.dranora.games.core.birdy.entities.PhysicsEntity;
import com.dranora.games.core.birdy.entities.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.contacts.Contact;

import playn.core.GroupLayer;
import playn.core.PlayN;
import playn.core.Pointer;

/**
 * A physics world of birdy entities between walls at 0 and getWidth() over a ground at
 * getHeight(). It counts points and strikes, and once its round is stopped it hands the points to
 * the game.
 */
public abstract class BasicWorld implements ContactListener {

    /**
     * Updates between the stop of a round and the return to the menu, long enough to show how it
     * ended; Boom2Effect lasts as long.
     */
    static final int STOP_UPDATES = 60;
    private static boolean stop;
    private static boolean failed;

    public org.jbox2d.dynamics.World world;
    public GroupLayer dynamicLayer;
    protected List<Entity> entities = new ArrayList<Entity>();
    protected List<Entity> effects = new ArrayList<Entity>();
    protected Player player;
    protected int points;
    private int strikes;
    protected Stack<Contact> contacts = new Stack<Contact>();
    protected Map<Body, PhysicsEntity> bodyEntityLUT = new HashMap<Body, PhysicsEntity>();
    private final List<Entity> addList = new ArrayList<Entity>();
    private final Set<Entity> removeList = new LinkedHashSet<Entity>();
    private BasicGame menu;
    private int stoppedUpdates;

    public BasicWorld(GroupLayer scaledLayer) {
        dynamicLayer = PlayN.graphics().createGroupLayer();
        scaledLayer.add(dynamicLayer);

        // getGravity, getWidth and getHeight run before the subclass is built; they return
        // constants.
        world = new org.jbox2d.dynamics.World(getGravity());
        world.setWarmStarting(true);
        world.setAutoClearForces(true);
        world.setContactListener(this);

        // Walls and ground, with no ceiling: eggs start at y 0. Their body has no entity, so
        // handleContact finds none for it.
        Body edges = world.createBody(new BodyDef());
        Vec2[] corners = { new Vec2(0, 0), new Vec2(0, getHeight()), new Vec2(getWidth(), getHeight()),
                new Vec2(getWidth(), 0) };
        for (int i = 1; i < corners.length; i++) {
            EdgeShape edge = new EdgeShape();
            edge.set(corners[i - 1], corners[i]);
            edges.createFixture(edge, 0f);
        }

        points = getStartPoints();
        // The flags are static, so a new round clears the last one's.
        setStop(false);
        setFailed(false);
    }

    /**
     * Order: queued removals and adds, entity and effect updates, the physics step, then the
     * contacts it queued, one handleContact call each. Bodies are not destroyed inside step().
     */
    public void update(float delta) {
        for (Entity e : removeList) {
            entities.remove(e);
            effects.remove(e);
            // An entity that called its own remove() has destroyed its body, which has no
            // fixtures left, and its layer.
            if (e instanceof PhysicsEntity && ((PhysicsEntity) e).getBody().getFixtureList() == null)
                continue;
            e.remove();
        }
        removeList.clear();
        for (Entity e : addList) {
            add(e);
        }
        addList.clear();

        // By index: updates may add to both lists.
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).update(delta);
        }
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).update(delta);
        }
        world.step(delta / 1000f, 10, 10);
        while (!contacts.isEmpty()) {
            handleContact();
        }
    }

    public void paint(float alpha) {
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).paint(alpha);
        }
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).paint(alpha);
        }
    }

    /**
     * Once the round has been stopped for STOP_UPDATES updates, the game gets the points and
     * leaves the page. The page calls this after update.
     */
    void endRound() {
        if (isStop() && ++stoppedUpdates == STOP_UPDATES) {
            menu.stop(getPoints());
        }
    }

    public void add(Entity entity) {
        entities.add(entity);
        if (entity instanceof PhysicsEntity) {
            bodyEntityLUT.put(((PhysicsEntity) entity).getBody(), (PhysicsEntity) entity);
        }
    }

    /**
     * Adds the entity at the start of the next update.
     */
    public void addEntityDelay(Entity entity) {
        addList.add(entity);
    }

    /**
     * Takes the entity out at the start of the next update; asking twice removes it once. It
     * takes no part in the contacts still queued, so an egg landing on two blocks is one strike.
     */
    public void remove(Entity entity) {
        removeList.add(entity);
        if (entity instanceof PhysicsEntity)
            bodyEntityLUT.remove(((PhysicsEntity) entity).getBody());
    }

    public void setMenu(BasicGame basicGame) {
        menu = basicGame;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public int getPoints() {
        return points;
    }

    public int getStrikes() {
        return strikes;
    }

    public void addStrike() {
        strikes++;
    }

    public static boolean isStop() {
        return stop;
    }

    public static void setStop(boolean stop) {
        BasicWorld.stop = stop;
    }

    public static boolean isFailed() {
        return failed;
    }

    public static void setFailed(boolean failed) {
        BasicWorld.failed = failed;
    }

    /**
     * The player flaps up, leaving a puff behind.
     */
    public void jump() {
        player.jump();
        effects.add(new JumpEffect(this, player.getPosX(), player.getPosY(), 0));
    }

    @Override
    public void beginContact(Contact contact) {
        // Only queued here: step() is running and bodies must not be destroyed.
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

    public abstract void jump(Pointer.Event event);

    public abstract float getVelocity();

    public abstract void addPoint();

    protected abstract Vec2 getGravity();

    protected abstract int getStartPoints();

    protected abstract int getHeight();

    protected abstract int getWidth();

    protected abstract void handleContact();
}
