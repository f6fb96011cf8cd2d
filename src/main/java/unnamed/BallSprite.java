package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The Class Ball.
  */
public final class BallSprite extends Sprite {

    /** The all ball positions. */
    private static final int[][] PART_POSITIONS = { { 5, 67 }, { 27, 67 },
            { 49, 67 } };

    /** The all ball rects. */
    private static final int[][] PART_BOUNDS = { { 7, 13, 21, 24 },
            { 5, 11, 18, 25 }, { 9, 11, 23, 25 } };

    /** Speed of ball. */
    private int moveSpeed;


    /** The ball part A. */
    private Sprite partA;

    /** The ball part B. */
    private Sprite partB;

    /** The ball part C. */
    private Sprite partC;

    /** all parts width of ball. */
    private int partWidth;
    /** all parts height of ball. */
    private int partHeight;
    /**
     * Instantiates a new ball.
     */
    public BallSprite() {
        moveSpeed=6;
        // Image 98 holds five frames side by side, so one frame is a fifth of its width. States 1,
        // 2 and 3 draw frames 2, 3 and 4.
        partWidth = ImageCache.getInstance().getImage(98).getWidth()/5;
        partHeight = ImageCache.getInstance().getImage(98).getHeight();
        partA = new Sprite();
        partA.bounds = PART_BOUNDS[0];
        partB = new Sprite();
        partB.bounds = PART_BOUNDS[1];
        partC = new Sprite();
        partC.bounds = PART_BOUNDS[2];
    }
    public int damage;
    /**
     * Update.
     */
    public final void update() {
        // State 1 falls straight down, state 2 down and left, and state 3 down and right, each by
        // 6 pixels per axis per tick. Reaching the bottom of ENEMY_AREA sets state 4, which
        // neither moves nor draws.
        if(state ==1){
        	posY += moveSpeed;
        	if(posY >= LayoutTables.ENEMY_AREA[3]){
        		setState(4);
        	}
        	
        }else if(state ==2){
        	posX -=moveSpeed;
        	posY += moveSpeed;
        	if(posY >= LayoutTables.ENEMY_AREA[3]){
        		setState(4);
        	}
        	
        }else if(state ==3){
        	posX +=moveSpeed;
        	posY += moveSpeed;
        	if(posY >= LayoutTables.ENEMY_AREA[3]){
        		setState(4);
        	}
        }
    }

   public int id;
    /**
     * Draw.
     */
    public final void draw(Graphics g) {
    	if(state ==1){
    		// Clipped to the right and bottom of ENEMY_AREA and to a left edge of 4.
    		ImageCache.getInstance().drawFrameClipped(g, 98, posX, posY, partWidth, partHeight, 2, LayoutTables.ENEMY_AREA[2], LayoutTables.ENEMY_AREA[3]);
    	}else if(state ==2){
    		ImageCache.getInstance().drawFrameClipped(g, 98, posX, posY, partWidth, partHeight, 3, LayoutTables.ENEMY_AREA[2], LayoutTables.ENEMY_AREA[3]);
    	}else if(state ==3){
    		ImageCache.getInstance().drawFrameClipped(g, 98, posX, posY, partWidth, partHeight, 4, LayoutTables.ENEMY_AREA[2], LayoutTables.ENEMY_AREA[3]);
    	}
    }
    
    /**
     * Sets the position.
     * 
     * @param x the x
     * @param y the y
     * @param state
     */
    public final void setPosition(final int x, final int y, int state) {
    	int part= 0;
    	// state 1 uses offset 1, state 2 uses offset 0 and state 3 uses offset 2. Any other
    	// state falls back to offset 0.
    	switch(state){
			case 1:
				part = 1;
				break;
			case 2:
				part = 0;
				break;
			case 3:
				part = 2;
				break;
    	}
        this.posX = (x + PART_POSITIONS[part][0]);
        this.posY = (y + PART_POSITIONS[part][1]);
        
    }

    /**
     * Gets the part A.
     * .
     * 
     * @return the part A
     */
    public final Sprite getPartA() {
        // The part takes the ball's position, copied again on each call, but keeps its own bounds
        // from PART_BOUNDS.
        partA.posX = posX;
        partA.posY = posY;

        return partA;
    }

    /**
     * Gets the part B.
     * 
     * @return the part B
     */
    public final Sprite getPartB() {
        partB.posX = posX;
        partB.posY = posY;

        return partB;
    }

    /**
     * Gets the part C.
     * 
     * @return the part C
     */
    public final Sprite getPartC() {
        partC.posX = posX;
        partC.posY = posY;

        return partC;
    }
}
