/*
 * Draws and animates a sprite built from image strips 41 and 42 side by side, with strip 40 drawn
 * at an offset. Some states add strip 98 or 78. A per-state frame table chosen by state drives it.
 * update advances currentFrame at a rate set by delay, moves the sprite diagonally in states 3 to
 * 6, and leaves the finite sequences (7, 10, 11, 13 and 15) through setState, which resets the
 * counters. The edge and hitbox sprites take this sprite's position each time their getters are
 * called. setStage loads speed and other stats from Data.STAGE_TABLE.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WalkerSprite extends Sprite
{
	/**
	 * Added to posX by getCenterX. 42 is half of the 84-pixel width in frameBounds.
	 */
	private int baseX = 42;  

	/**
	 * Static and assigned by reference to super.bounds, so every WalkerSprite shares this one
	 * array.
	 */
	private static final int coreBounds[] = { 31, 29, 51, 63 };
	public int frameBounds[] = { 0, 0, 84, 70};
	/**
	 * Given by reference to the hitbox sprite in the constructor.
	 */
	private int hitboxBounds[] = {15,6,71,56};
	/**
	 * Index 0 is the top edge, 1 the bottom, 2 the left and 3 the right, each handed to its edge
	 * sprite in the constructor.
	 */
	private int edgeBounds[][] = { { 5, 5, 79, 15}, {5,60,79,70}, {0,10,10,65}, {74,10,84,65} };
	
	/**
	 * Row layout: frame for image 41 at x, frame for 42 at x+bodyWidth, frame for 40, then the x and y
	 * offsets of image 40.
	 */
	private static final int leftWalkingAnimate[][] = {
		{ 0, 0, 0, 26, 32, },
		{ 0, 0, 1, 26, 32, },
		{ 0, 0, 2, 26, 32, },
		{ 0, 0, 3, 26, 32, },
	};

	
	/**
	 * Drawn in states 2 to 6, whose update steps cycle through all six rows and advance on every
	 * multiple of delay.
	 */
	private static final int walkingAnimate[][] = {
		{ 1, 2, 0, 26, 30, },
		{ 2, 1, 0, 26, 32, },
		{ 1, 2, 0, 26, 32, },
		{ 2, 1, 0, 26, 32, },
		{ 1, 2, 0, 26, 34, },
		{ 2, 1, 1, 26, 30, },
	};
	
	/**
	 * Columns 5 to 7 add a frame of image 98 with its x and y offsets. In state 7 the rows play
	 * once, and update then switches to state 8.
	 */
	private static final int dashingAnimate[][] = {
		{ 0, 0, 0, 26, 30, -1, 34, 53,},
		{ 0, 0, 1, 26, 30, 0, 28, 55,},
		{ 0, 0, 1, 26, 34, 1, 32, 57,},
	};
	/**
	 * A single row: state 10 always draws it, while update uses currentFrame only as a timer.
	 */
	private static final int idleAnimate[] = { 5, 5, 5, 26, 32};	
	/**
	 * Columns 5 to 7 select frames of image 78 for three positions. Each later column lags the one
	 * before by a row, so rows 1 to 5 show frames 0 to 4 at the first position, and the second
	 * position starts one row later.
	 */
	private static final int attackAnimate[][] = {
		{ 0, 0, 4, 26, 32, -1,-1,-1},
		{ 5, 5, 5, 26, 32,  0,-1,-1},
		{ 5, 5, 5, 26, 32,  1, 0,-1},
		{ 5, 5, 5, 26, 32,  2, 1, 0},
		{ 5, 5, 5, 26, 32,  3, 2, 1},
		{ 5, 5, 5, 26, 32,  4, 3, 2},
		{ 5, 5, 5, 26, 32, -1, 4, 3},
		{ 5, 5, 5, 26, 32, -1,-1, 4},
		{ 5, 5, 5, 26, 32,  0,-1,-1},
		{ 5, 5, 5, 26, 32,  1, 0,-1},
		{ 5, 5, 5, 26, 32,  2, 1, 0},
		{ 5, 5, 5, 26, 32,  3, 2, 1},
		{ 5, 5, 5, 26, 32,  4, 3, 2},
		{ 5, 5, 5, 26, 32, -1, 4, 3},
		{ 5, 5, 5, 26, 32, -1,-1, 4},
		{ 5, 5, 5, 26, 32, -1,-1,-1},
		{-1,-1,-1, 26, 32, -1,-1,-1},
		{ 5, 5, 5, 26, 32, -1,-1,-1},
		{-1,-1,-1, 26, 32, -1,-1,-1},
		{ 5, 5, 5, 26, 32, -1,-1,-1},
		{-1,-1,-1, 26, 32, -1,-1,-1},
		{ 5, 5, 5, 26, 32, -1,-1,-1},
	};
	/**
	 * State 13 alternates between these two rows, and each alternation counts as one jump.
	 */
	private static final int jumpingAnimate[][] = {
		{ 5, 5, 5, 26, 32 },
		{ 0, 0, 4, 26, 32 },
	};
	
	/**
	 * Used by state 14, which has no update step, so it stays on screen until setState is called
	 * elsewhere.
	 */
	private static final int damagedAnimate[] = { 3, 3, 4, 26, 32, };
	/**
	 * Used by state 15, which shares state 10's timer and then moves to nextState.
	 */
	private static final int deathAnimate[]   = { 4, 4, 5, 26, 32, };
	
	/**
	 * Strips 40 and 41 hold six frames and strip 78 holds five. For example, a 156-pixel-wide
	 * strip gives headWidth 26.
	 */
	private int headWidth = ImageCache.getInstance().getImage(40).getWidth() / 6; private int headHeight = ImageCache.getInstance().getImage(40).getHeight();
	/**
	 * paint also cuts image 42 into frames of this width and height.
	 */
	private int bodyWidth = ImageCache.getInstance().getImage(41).getWidth() / 6; private int bodyHeight = ImageCache.getInstance().getImage(41).getHeight();
	/**
	 * Frames 0 to 4 of this strip are the ones attackAnimate selects.
	 */
	private int blowupWidth = ImageCache.getInstance().getImage(78).getWidth() / 5; private int blowupHeight = ImageCache.getInstance().getImage(78).getHeight();
	/**
	 * frameCount counts update calls since the last setState. currentFrame indexes the current
	 * state's table, and delay sets the step rate.
	 */
	private int frameCount, delay, currentFrame;
	/**
	 * The four edge sprites and the hitbox are single objects reused by their getters.
	 */
	private Sprite topEdge;
	private Sprite bottomEdge;
	private Sprite leftEdge;
	private Sprite rightEdge;
	private Sprite hitbox;
	/**
	 * All three are set by setStage. speed is also the per-tick step on each axis in states 3 to
	 * 6.
	 */
	public  int ballDamage, speed, rollInterval;
	/**
	 * Counts row changes in state 13 and is cleared on that state's first update.
	 */
	private int jumpCount;
	public  int stageIndex;
	/**
	 * Refilled to rollInterval by setStage and not changed here.
	 */
	public  int rollCountdown;
	/**
	 * The state entered when state 10, 13 or 15 finishes.
	 */
	public  int nextState;
	/**
	 * Read from Data.amounts[7] at construction: the number of row changes state 13 makes before
	 * it ends.
	 */
	private int jumpLimit;

	public  boolean slowed;
	/**
	 * Set from column 6 of the stage row.
	 */
	public  int reward;
	
	
	/**
	 * With delay 1, states 2 to 6 and 13 change rows on every tick after the first, and the other
	 * animated states change rows every second tick.
	 */
	public WalkerSprite()
	{	
		super.bounds = coreBounds;
		topEdge = new Sprite();  topEdge.bounds = edgeBounds[0]; 
		bottomEdge = new Sprite();  bottomEdge.bounds = edgeBounds[1]; 
		leftEdge = new Sprite();  leftEdge.bounds = edgeBounds[2]; 
		rightEdge = new Sprite();  rightEdge.bounds = edgeBounds[3]; 
		hitbox = new Sprite();  hitbox.bounds = hitboxBounds; 
		jumpLimit = Data.amounts[7];
		
		this.delay = 1;
	}

	/**
	 * Each branch draws the body halves at posX and posX + bodyWidth and the head at the table's
	 * offsets. States without a branch, such as 12, draw nothing.
	 */
	public final void paint(Graphics g)
	{
		// States 8 and 9 have no update step, so they stay on row 0, which setState put in place.
		if(state == 1 || state == 8 || state == 9) {
	    	
			ImageCache.getInstance().drawFrame(g, 41     , posX                                   , posY                                   , bodyWidth, bodyHeight, leftWalkingAnimate[currentFrame][0] );
			ImageCache.getInstance().drawFrame(g, 42     , posX + bodyWidth   , posY                                   , bodyWidth, bodyHeight, leftWalkingAnimate[currentFrame][1] );
			ImageCache.getInstance().drawFrame(g, 40     , posX         + leftWalkingAnimate[currentFrame][3], posY + leftWalkingAnimate[currentFrame][4], headWidth, headHeight, leftWalkingAnimate[currentFrame][2] );

 	    } else if (state == 2 || state == 4 || state == 3 || state == 6 || state == 5) {

ImageCache.getInstance().drawFrame(g, 41	, posX	                          , posY	                                   , bodyWidth, bodyHeight, walkingAnimate[currentFrame][0]);
ImageCache.getInstance().drawFrame(g, 42	   , posX+ bodyWidth	, posY                                   , bodyWidth, bodyHeight, walkingAnimate[currentFrame][1]);		
ImageCache.getInstance().drawFrame(g, 40	  , posX  + walkingAnimate[currentFrame][3], posY  + walkingAnimate[currentFrame][4], headWidth, headHeight, walkingAnimate[currentFrame][2] );
			
		} 
		else if (state == 7) {    

			ImageCache.getInstance().drawFrame(g, 41	, posX	   , posY	                                   , bodyWidth, bodyHeight, dashingAnimate[currentFrame][0]);
			ImageCache.getInstance().drawFrame(g, 42	, posX+ bodyWidth	, posY                                   , bodyWidth, bodyHeight, dashingAnimate[currentFrame][1]);		

			ImageCache.getInstance().drawFrame(g, 40	  , posX  + dashingAnimate[currentFrame][3], posY  + dashingAnimate[currentFrame][4], headWidth, headHeight, dashingAnimate[currentFrame][2] );
			// Image 98 is cut with the head's width and height.
			ImageCache.getInstance().drawFrame(g, 98	  , posX  + dashingAnimate[currentFrame][6], posY  + dashingAnimate[currentFrame][7], headWidth, headHeight, dashingAnimate[currentFrame][5] );

		}
		else if (state == 10) {    

			ImageCache.getInstance().drawFrame(g, 41, posX, posY, bodyWidth, bodyHeight, idleAnimate[0] );
			ImageCache.getInstance().drawFrame(g, 42, posX + bodyWidth  , posY, bodyWidth, bodyHeight, idleAnimate[1] );

			ImageCache.getInstance().drawFrame(g, 40, posX + idleAnimate[3], posY + idleAnimate[4], headWidth, headHeight, idleAnimate[2] );
		} 
		else if (state == 11) {    
			ImageCache.getInstance().drawFrame(g, 41, posX, posY	                                   , bodyWidth, bodyHeight, attackAnimate[currentFrame][0]);
			ImageCache.getInstance().drawFrame(g, 42, posX+ bodyWidth	, posY                                   , bodyWidth, bodyHeight, attackAnimate[currentFrame][1]);		

			ImageCache.getInstance().drawFrame(g, 40, posX + attackAnimate[currentFrame][3], posY + attackAnimate[currentFrame][4], headWidth, headHeight, attackAnimate[currentFrame][2] );

			// The blast frames sit at offsets (0,0), (28,28) and (56,0) from the sprite.
			ImageCache.getInstance().drawFrame(g, 78, posX              + 0, posY              + 0, blowupWidth, blowupHeight, attackAnimate[currentFrame][5] );
			ImageCache.getInstance().drawFrame(g, 78, posX              + 28, posY             + 28, blowupWidth, blowupHeight, attackAnimate[currentFrame][6] );
			ImageCache.getInstance().drawFrame(g, 78, posX              + 56, posY      + 0, blowupWidth, blowupHeight, attackAnimate[currentFrame][7] );
		}
			
		else if (state == 13) {

			ImageCache.getInstance().drawFrame(g, 41	, posX	   , posY	                                   , bodyWidth, bodyHeight, jumpingAnimate[currentFrame][0]);
			ImageCache.getInstance().drawFrame(g, 42	, posX+ bodyWidth	, posY                                   , bodyWidth, bodyHeight, jumpingAnimate[currentFrame][1]);		
			ImageCache.getInstance().drawFrame(g, 40	  , posX  + jumpingAnimate[currentFrame][3], posY  + jumpingAnimate[currentFrame][4], headWidth, headHeight, jumpingAnimate[currentFrame][2] );

		} else if (state == 14) {    

			ImageCache.getInstance().drawFrame(g, 41, posX, posY, bodyWidth, bodyHeight, damagedAnimate[0] );
			ImageCache.getInstance().drawFrame(g, 42, posX + bodyWidth, posY, bodyWidth, bodyHeight, damagedAnimate[1] );

			ImageCache.getInstance().drawFrame(g, 40, posX + damagedAnimate[3], posY + damagedAnimate[4], headWidth, headHeight, damagedAnimate[2] );
		} else if (state == 15) {    

			ImageCache.getInstance().drawFrame(g, 41, posX, posY, bodyWidth, bodyHeight, deathAnimate[0] );
			ImageCache.getInstance().drawFrame(g, 42, posX + bodyWidth, posY, bodyWidth, bodyHeight, deathAnimate[1] );

			ImageCache.getInstance().drawFrame(g, 40, posX + deathAnimate[3], posY + deathAnimate[4], headWidth, headHeight, deathAnimate[2] );
		}

	}	
 
	/**
	 * Frames change on multiples of delay in states 2 to 6 and 13, and on multiples of delay + 1
	 * elsewhere. A frameCount of 0 always shows row 0.
	 */
	public final void update()
	{

		if(state == 1) {
			// With delay 1, rows change on frameCount 2, 4 and 6, so each of the four rows shows
			// for two ticks before wrapping to 0.
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % (delay + 1) == 0) {
				currentFrame = (currentFrame < leftWalkingAnimate.length - 1)?(currentFrame + 1):0;
			}
			++frameCount;
		} else if(state == 2) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % delay == 0) {
				currentFrame = (currentFrame < walkingAnimate.length - 1)?(currentFrame + 1):0;
			}
			++frameCount;
		} else if(state == 7) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % (delay + 1) == 0) currentFrame++;
			++frameCount;
			// With delay 1, currentFrame reaches 3 at frameCount 6, the seventh call. setState
			// then resets it to 0 in the same call, so paint never reads row 3.
			if(currentFrame == dashingAnimate.length) {
				setState(8);
			}
		} else if (state == 10 || state == 15) {

			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % (delay + 1) == 0) currentFrame++;
			++frameCount;
			// With delay 1, currentFrame reaches 5 at frameCount 10, so the state ends on the
			// eleventh call.
			if(currentFrame == 5) {
				setState(nextState);
			}
		} else if (state == 11) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % (delay + 1) == 0) currentFrame++;
			++frameCount;
			if(currentFrame == attackAnimate.length) {
				// State 12 has no paint branch, so the sprite is not drawn once the attack ends.
				setState(12);
			}
		} else if (state == 13) {
			// Example with delay 1 and jumpLimit 4: calls 2 to 5 each change the row and count one
			// jump, and the fifth call moves to nextState. jumpCount starts from 1, so jumpLimit
			// has to be at least 1 for the state to end.
			if (frameCount == 0) {
				jumpCount = 0;
				currentFrame = 0;
			} else if (frameCount % delay == 0) {
				currentFrame = (currentFrame < jumpingAnimate.length - 1)?(currentFrame + 1):0;
				jumpCount++;
			}
			++frameCount;
			if(jumpCount == jumpLimit) { jumpCount = 0; setState(nextState); }
			
		// states 3 to 6 also move the sprite diagonally by speed
		} else if(state == 5) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % delay == 0) {
				currentFrame = (currentFrame < walkingAnimate.length - 1)?(currentFrame + 1):0;
			}
			// State 5 moves up and left: speed 2 takes posX and posY down by 2 each tick.
			posX -= speed;
			posY -= speed;
			++frameCount;
		} else if(state == 3) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % delay == 0) {
				currentFrame = (currentFrame < walkingAnimate.length - 1)?(currentFrame + 1):0;
			}
			// State 3 moves up and right.
			posX += speed;
			posY -= speed;
			++frameCount;
		} else if(state == 4) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % delay == 0) {
				currentFrame = (currentFrame < walkingAnimate.length - 1)?(currentFrame + 1):0;
			}
			// State 4 moves down and right.
			posX += speed;
			posY += speed;
			++frameCount;
		} else if(state == 6) {
			if (frameCount == 0) currentFrame = 0;
			else if (frameCount % delay == 0) {
				currentFrame = (currentFrame < walkingAnimate.length - 1)?(currentFrame + 1):0;
			}
			// State 6 moves down and left.
			posX -= speed;
			posY += speed;
			++frameCount;
		}
	}
	
	/**
	 * Because frameCount becomes 0, the next update takes its first-frame branch, which in state
	 * 13 also clears jumpCount.
	 */
	public final void setState(int state)
	{
		this.frameCount   = 0;
		this.currentFrame = 0;
		super.setState(state);
	}
	
	/**
	 * Returns the same object every time, with this sprite's position copied in at the moment of
	 * the call, so a later call overwrites what an earlier caller holds.
	 */
	public final Sprite getBottomEdge() { bottomEdge.posX = this.posX; bottomEdge.posY = this.posY; return bottomEdge; }

	public final Sprite getLeftEdge() { leftEdge.posX = this.posX; leftEdge.posY = this.posY; return leftEdge; }

	/**
	 * Returns rightEdge, which has edgeBounds[3].
	 */
	public final Sprite getRightEdge() { rightEdge.posX = this.posX; rightEdge.posY = this.posY; return rightEdge; }

	/**
	 * Returns topEdge, which has edgeBounds[0].
	 */
	public final Sprite getTopEdge() { topEdge.posX = this.posX; topEdge.posY = this.posY; return topEdge; }
	
	/**
	 * For example, posX 10 gives 52.
	 */
	public final int getCenterX() { return baseX + this.posX; }

	/**
	 * Like the edge getters: the same hitbox object, with the position copied in at call time.
	 */
	public final Sprite getHitbox() { hitbox.posX = this.posX; hitbox.posY = this.posY; return hitbox; }

	/**
	 * stage must be a valid row of Data.STAGE_TABLE. The rollInterval is scaled by 20 (3 gives 60), and
	 * rollCountdown refills to the full rollInterval.
	 */
	public final void setStage(int stage) { this.ballDamage = Data.STAGE_TABLE[stage][0]; this.speed = Data.STAGE_TABLE[stage][1]; this.rollInterval = Data.STAGE_TABLE[stage][2]*20; this.reward = Data.STAGE_TABLE[stage][6]; this.rollCountdown = this.rollInterval; this.stageIndex = stage; }
}
