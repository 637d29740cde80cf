/*
 * Fills a BasicWorld with a grid of bubbles and reports it through the callback once every entity
 * image has loaded. After the level text is read, it either replays the layout saved under the
 * storage key lastLevel or draws a random one, placing one entity per free cell. It then adds the
 * Rounds and Clicks counters and writes the layout back under the same key, so the next load can
 * repeat it.
 */
package com.dranora.games.core.bubble;

import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.birdy.entities.Clicks;
import com.dranora.games.core.birdy.entities.Entity;
import com.dranora.games.core.birdy.entities.Player;
import com.dranora.games.core.birdy.entities.Rounds;
import com.dranora.games.core.bubble.entities.Bubble;
import com.dranora.games.core.bubble.entities.Bubble1;
import com.dranora.games.core.bubble.entities.Bubble2;
import com.dranora.games.core.bubble.entities.Bubble3;
import com.dranora.games.core.bubble.entities.Bubble4;

import java.util.HashSet;
import java.util.Random;

import playn.core.AssetWatcher;
import playn.core.Json;
import playn.core.PlayN;
import playn.core.Storage;
import playn.core.util.Callback;

public class BubbleLoader {

  public static  void CreateWorld(final String level,final BasicWorld peaWorld, final Callback<BasicWorld> callback) {
	  final Storage storage= PlayN.storage();
    // Chain passes a failure to read the level text straight on to callback.
    PlayN.assets().getText(level, new Callback.Chain<String>(callback) {
      public void onSuccess(String resource) {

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
        
      
      HashSet<String> duplicate = new HashSet<String>();
      Json.Object root = PlayN.json().parse(resource);
      Random random = new Random();
      root.getArray("Entities");
      // The count comes from nextInt(30), 0 to 29; values under 10 get 15 added, so 4 becomes 19,
      // and max always lands in 10 to 29.
      int max = random.nextInt(30);
      if (max < 10) {
        max += 15;  
      }
      boolean doBonus = false;
      // a saved level ("x-y-type," per bubble) is replayed instead of a random one
      String previousLevel=storage != null ? storage.getItem("lastLevel") : null;
      String[] levels=null;
      if(previousLevel!=null){
    	  // In a replay the count is the number of saved entries, since split drops the empty
    	  // piece after the trailing comma; previousLevel is cleared so it can be rebuilt as
    	  // bubbles are placed.
    	  levels=previousLevel.split(",");  
    	  max=levels.length;
    	  previousLevel="";
      } else {
    	  previousLevel="";
      }
      
      
      for (int i = 0;i <max; i++) {
       
      
          // A random cell, column 0 to 4 and row 0 to 5; a replay overwrites it with the saved
          // cell.
          float x = 1.0f * random.nextInt(5);
          float y= 1.0f * random.nextInt(6);
          
          float angle=0.0f;
          if(levels!=null){
        	 
        	  String[] entity=levels[i].split("-");
        	  x=Float.parseFloat(entity[0]);
        	  y=Float.parseFloat(entity[1]);
            
        }
          // The reroll favours Bubble1: 1/3 + 2/3 × 1/3 = 5/9, against 2/9 each for Bubble2 and
          // Bubble3; random play never yields Bubble4 or Player.
          int typeNumber = random.nextInt(3);
          if (typeNumber > 0) {
            typeNumber = random.nextInt(3);
          }
          String type="Bubble"+ (typeNumber + 1);
          if(levels!=null){
        	  type=levels[i].split("-")[2];
          }
          // A cell that is already taken is skipped, so fewer than max bubbles can appear, and
          // only placed cells are saved.
          if (!duplicate.contains("" + x + "-" + y)) {
            duplicate.add("" + x + "-" + y);
           
            // The cell is saved before scaling, as for example "3.0-2.0-Bubble1,", which is the
            // format the replay branch splits.
            previousLevel += "" + x + "-" + y;
            // Cell to world position: cell (3,2) becomes (7,5), so neighbouring bubbles sit 2
            // units apart.
            x = 2 * x +1;
            y = 2 * y + 1;
            Entity entity = null;
         
            previousLevel += "-" +  type + ",";
            if (Player.TYPE.equalsIgnoreCase(type)) {
              entity = new Player(peaWorld, peaWorld.world, x, y, angle);
            } else if (type.equals("Bubble1")) {
              entity = new Bubble1(peaWorld, peaWorld.world, x, y, angle);
            } else if (type.equals("Bubble2")) {
              entity = new Bubble2(peaWorld, peaWorld.world, x, y, angle);
              // Only the first Bubble2, Bubble3 or Bubble4 placed becomes the bonus; a Bubble1
              // never does.
              if (!doBonus) {
                ((Bubble) entity).setBonus(true);
                doBonus = true;
              }
            } else if (type.equals("Bubble3")) {

              entity = new Bubble3(peaWorld, peaWorld.world, x, y, angle);
              if (!doBonus) {
                ((Bubble) entity).setBonus(true);
                doBonus = true;
              }
            }

            else if (type.equals("Bubble4")) {
              entity = new Bubble4(peaWorld, peaWorld.world, x, y, angle);
              if (!doBonus) {
                ((Bubble) entity).setBonus(true);
                doBonus = true;
              }
            }
           
            
            // An unknown type leaves entity null and is dropped, although its cell and type were
            // already saved.
            if (entity != null) {

              // Each image is registered before start, so done waits for all of them.
              assetWatcher.add(entity.getImage());

              peaWorld.add(entity);

            }
          }     
      }
          
          Rounds rounds = new Rounds(peaWorld, 4, 14,0);
          assetWatcher.add(rounds.getImage());
          peaWorld.add(rounds);
          
          Clicks clicks = new Clicks(peaWorld, 1.8f, 14,0);
          assetWatcher.add(clicks.getImage());
          peaWorld.add(clicks);
      

      // With no storage nothing is saved, and every load is random.
      if(storage!=null){
    	  storage.setItem("lastLevel", previousLevel);  
      }
      
      // Started last, after every image is added, so done cannot fire before the world is fully
      // built.
      assetWatcher.start();
      
      }
    });
  }
}
