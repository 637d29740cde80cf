/*
 * Reads the level text asynchronously, parses it and builds one entity per recognised entry. Each
 * entity is added to the given world at once and its image is registered with an AssetWatcher. The
 * caller's callback receives that same world only after the watcher reports every image loaded. A
 * failure to read the text, or an image error, reaches the callback's onFailure instead, and
 * BasicGamePage then leaves worldLoaded false.
 */
package com.dranora.games.core;

import com.dranora.games.core.birdy.entities.Block;
import com.dranora.games.core.birdy.entities.BunnyLineIndicator;
import com.dranora.games.core.birdy.entities.BunnyPlayer;
import com.dranora.games.core.birdy.entities.Cloud3;
import com.dranora.games.core.birdy.entities.Entity;
import com.dranora.games.core.birdy.entities.FailNumber;
import com.dranora.games.core.birdy.entities.FailSign;
import com.dranora.games.core.birdy.entities.LongBlock;
import com.dranora.games.core.birdy.entities.Player;
import com.dranora.games.core.birdy.entities.Score1;
import com.dranora.games.core.birdy.entities.Score10;
import com.dranora.games.core.birdy.entities.Score100;
import com.dranora.games.core.birdy.entities.Tree1;
import com.dranora.games.core.birdy.entities.Tree2;
import com.dranora.games.core.birdy.entities.Tree3;

import playn.core.AssetWatcher;
import playn.core.Json;
import playn.core.PlayN;
import playn.core.util.Callback;

/**
 * Fills a world from a JSON level asset: "Entities", each with its TYPE as "type", a position "x",
 * "y" in world units and an angle "a". The world is reported once every image has loaded.
 */
public class LevelLoader {

    /**
     * Returns at once, and the outcome arrives later through the callback. peaWorld must already
     * hold its physics world, because Player, BunnyPlayer and the blocks create their bodies in
     * peaWorld.world while they are constructed.
     */
    public static void CreateWorld(final String level, final BasicWorld peaWorld,
            final Callback<BasicWorld> callback) {
        // Callback.Chain forwards a failed text load to the caller's onFailure, so one callback
        // covers both a missing level and a failed image.
        PlayN.assets().getText(level, new Callback.Chain<String>(callback) {
            @Override
            public void onSuccess(String resource) {
                // done() hands back the very world passed in, now filled, not a new one.
                AssetWatcher assetWatcher = new AssetWatcher(new AssetWatcher.Listener() {
                    @Override
                    public void done() {
                        callback.onSuccess(peaWorld);
                    }

                    @Override
                    public void error(Throwable e) {
                        callback.onFailure(e);
                    }
                });

                Json.Array jsonEntities = PlayN.json().parse(resource).getArray("Entities");
                // Entries are built and added in array order, and the world updates and paints its
                // entities in that same order.
                for (int i = 0; i < jsonEntities.length(); i++) {
                    Json.Object jsonEntity = jsonEntities.getObject(i);
                    String type = jsonEntity.getString("type");
                    // x, y and a are read for every entry, even for types whose constructor
                    // ignores them.
                    float x = jsonEntity.getNumber("x");
                    float y = jsonEntity.getNumber("y");
                    float angle = jsonEntity.getNumber("a");
                    // Types match ignoring case; an unknown type is skipped.
                    Entity entity = null;
                    // The first matching branch wins, so the order of these checks decides which
                    // class is built if two TYPE strings were ever equal ignoring case.
                    if (Player.TYPE.equalsIgnoreCase(type)) {
                        // Only the player and block types are given the physics world, because
                        // they make bodies; the rest get just the BasicWorld.
                        entity = new Player(peaWorld, peaWorld.world, x, y, angle);
                    } else if (BunnyPlayer.TYPE.equalsIgnoreCase(type)) {
                        entity = new BunnyPlayer(peaWorld, peaWorld.world, x, y, angle);
                    } else if (LongBlock.TYPE.equalsIgnoreCase(type)) {
                        entity = new LongBlock(peaWorld, peaWorld.world, x, y, angle);
                    } else if (Block.TYPE.equalsIgnoreCase(type)) {
                        entity = new Block(peaWorld, peaWorld.world, x, y, angle);
                    } else if (Tree1.TYPE.equalsIgnoreCase(type)) {
                        entity = new Tree1(peaWorld, x, y, angle);
                    } else if (Tree2.TYPE.equalsIgnoreCase(type)) {
                        entity = new Tree2(peaWorld, x, y, angle);
                    } else if (Tree3.TYPE.equalsIgnoreCase(type)) {
                        entity = new Tree3(peaWorld, x, y, angle);
                    } else if (Cloud3.TYPE.equalsIgnoreCase(type)) {
                        // Cloud3 takes no position here; it is placed by the setPos call below.
                        entity = new Cloud3(peaWorld);
                    } else if (Score1.TYPE.equalsIgnoreCase(type)) {
                        entity = new Score1(peaWorld, x, y, angle);
                    } else if (Score10.TYPE.equalsIgnoreCase(type)) {
                        entity = new Score10(peaWorld, x, y, angle);
                    } else if (Score100.TYPE.equalsIgnoreCase(type)) {
                        entity = new Score100(peaWorld, x, y, angle);
                    } else if (BunnyLineIndicator.TYPE.equalsIgnoreCase(type)) {
                        entity = new BunnyLineIndicator(peaWorld, x, y, angle);
                    } else if (FailSign.TYPE.equalsIgnoreCase(type)) {
                        entity = new FailSign(peaWorld, x, y, angle);
                    } else if (FailNumber.TYPE.equalsIgnoreCase(type)) {
                        entity = new FailNumber(peaWorld, x, y, angle);
                    }
                    // An unknown type leaves entity null, so nothing is added or watched for it.
                    if (entity != null) {
                        // Trees and clouds get their position after the Entity constructor, which
                        // places the layer at once when the image has already loaded.
                        entity.setPos(x, y);
                        // Each image adds one to the watcher's count, and done() waits until every
                        // one has loaded.
                        assetWatcher.add(entity.getImage());
                        // The world holds the entity before its image is ready. BasicGamePage
                        // steps and draws it only after onSuccess.
                        peaWorld.add(entity);
                    }
                }
                // Started last, so done() fires only for the complete set.
                assetWatcher.start();
            }
        });
    }
}
