/*
 * Bunny-game physics world: while running, it drops eggs at random x positions on a countdown,
 * moves the player to wherever the user clicks, and shows effects as points rise. update() spawns
 * eggs and counts down the timer, and addPoint() adds the score digits and bubble effects at the
 * player. handleContact() passes each contact to the entities involved, and addStrike() stops play
 * at three strikes. The timer and the first-egg flag carry state from one update call to the next.
 */
package com.dranora.games.core.bunny;

import com.dranora.games.core.BasicGamePage;
import com.dranora.games.core.BasicWorld;
import com.dranora.games.core.birdy.entities.Bubble;
import com.dranora.games.core.birdy.entities.Bubble2;
import com.dranora.games.core.birdy.entities.Bubble4;
import com.dranora.games.core.birdy.entities.Bubble5;
import com.dranora.games.core.birdy.entities.Egg;
import com.dranora.games.core.birdy.entities.Num0Effect;
import com.dranora.games.core.birdy.entities.Num1Effect;
import com.dranora.games.core.birdy.entities.Num2Effect;
import com.dranora.games.core.birdy.entities.Num3Effect;
import com.dranora.games.core.birdy.entities.Num4Effect;
import com.dranora.games.core.birdy.entities.Num5Effect;
import com.dranora.games.core.birdy.entities.Num6Effect;
import com.dranora.games.core.birdy.entities.Num7Effect;
import com.dranora.games.core.birdy.entities.Num8Effect;
import com.dranora.games.core.birdy.entities.Num9Effect;
import com.dranora.games.core.birdy.entities.PhysicsEntity;
import com.dranora.games.core.birdy.entities.RandomEffect;

import java.util.Random;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;

import playn.core.GroupLayer;
import playn.core.Pointer;

public class BunnyWorld extends BasicWorld {

	Random random = new Random();
	
	/**
	 * Number of running update calls between eggs.
	 */
	static final int EGGS_TIMER = 80;
	/**
	 * Set once the first egg has been added, so the immediate first drop happens only once.
	 */
	boolean addEag = false;
	int currentTimer=EGGS_TIMER;
	boolean up = true;
	public BunnyWorld(GroupLayer scaledLayer) {
		super(scaledLayer);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if(!isStop()){
			// first egg as soon as the game runs
			if(!addEag){
				// x = nextInt(22) + nextFloat() + 0.5 lies in [0.5, 22.5); e.g. 7 + 0.3 + 0.5 =
				// 7.8.
				add(new Egg(this, world, random.nextInt(22)+random.nextFloat()+.5f, 0, 0));
				addEag=true;
			}
		}
		if(!isStop()){
			currentTimer--;
		}
			
		if(currentTimer<=0 ){
			// Unlike the first egg, timed eggs pass a random value in [0, 1) as the last argument.
			add(new Egg(this, world, random.nextInt(22)+random.nextFloat()+.5f, 0, random.nextFloat()));
			currentTimer=EGGS_TIMER;
		}
	}
	
	@Override
	protected Vec2 getGravity() {
		return new Vec2(0, 15);
	}

	@Override
	public float getVelocity() {
		return 0.005f;
	}

	/**
	 * Adds a point only while running, but shows effects whenever points is above zero. Each
	 * decimal digit gets a matching number effect 5 units below the player's y, at x = player x
	 * minus delta. Delta starts at -3 and drops by 1.5 per digit. For 12, '1' appears at x+3 and
	 * '2' at x+4.5. Every integer is divisible by 1, so a RandomEffect is added on each call. Then
	 * exactly one bubble is chosen, with 3 checked before 5 and 4: 15 gives Bubble, 20 gives
	 * Bubble2, 8 gives Bubble4, and 7 gives Bubble5.
	 */
	@Override
	public void addPoint() {
		if(!isStop()){
		points++;
	}
	if(points>0){		
		int yposdelta = 5;
		char[] chars = (""+points).toCharArray();
		float delta = -3;
		for(int i=0;i<chars.length;i++){
			System.out.println("Character.getNumericValue(chars[i])="+Character.getNumericValue(chars[i]));
			if(Character.getNumericValue(chars[i])==0){
				effects.add(new Num0Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==1){
				effects.add(new Num1Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==2){
				effects.add(new Num2Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==3){
				effects.add(new Num3Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==4){
				effects.add(new Num4Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==5){
				effects.add(new Num5Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==6){
				effects.add(new Num6Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==7){
				effects.add(new Num7Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==8){
				effects.add(new Num8Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			if(Character.getNumericValue(chars[i])==9){
				effects.add(new Num9Effect(this, player.getPosX()-delta, player.getPosY()+yposdelta, 0));
			}
			
			delta = delta-1.5f;
		}
		if(points%1==0){
			effects.add(new RandomEffect(this, player.getPosX(), player.getPosY(), 0));
		}
		if(points%3==0){
			effects.add(new Bubble(this, player.getPosX(), player.getPosY(), 0));
		}else 	if(points%5==0){
			effects.add(new Bubble2(this, player.getPosX(), player.getPosY(), 0));
		}else 	if(points%4==0){
			effects.add(new Bubble4(this, player.getPosX(), player.getPosY(), 0));
		}else{
			effects.add(new Bubble5(this, player.getPosX(), player.getPosY(), 0));
		}
	}
	}

	@Override
	protected int getStartPoints() {
		return 0;
	}

	@Override
	protected int getHeight() {
		return 25;
	}

	@Override
	protected int getWidth() {
		return 60;
	}
	
	@Override
	protected void handleContact() {		
		Contact contact = contacts.pop();

		PhysicsEntity entityA = bodyEntityLUT.get(contact.m_fixtureA.m_body);
		PhysicsEntity entityB = bodyEntityLUT.get(contact.m_fixtureB.m_body);
				
		if(entityA!=null && entityB!=null){
			if (entityA instanceof PhysicsEntity.HasContactListener) {
	            ((PhysicsEntity.HasContactListener) entityA).contact(entityB);
	        }
	        if (entityB instanceof PhysicsEntity.HasContactListener) {
	            ((PhysicsEntity.HasContactListener) entityB).contact(entityA);
	        }
		} else {
            if (contact.m_fixtureA.m_shape instanceof EdgeShape) {
            } else if (contact.m_fixtureB.m_shape instanceof EdgeShape) {
            }
        }		
	}
	
	@Override
	public void jump(){}
	
	@Override
	public void jump(Pointer.Event event){
		
		float x = event.x()*BasicGamePage.physUnitPerScreenUnit;
		float y = event.y()*BasicGamePage.physUnitPerScreenUnit;
		player.changePosistionX(x);
		player.changePosistionY(y);
	}
	
	@Override
	public void addStrike(){
		super.addStrike();
		if(getStrikes()>=3){
			setStop(true);
		}
	}
}
