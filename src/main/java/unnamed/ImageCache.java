package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads images on first use and keeps them in a Hashtable keyed by the decimal string of the type,
 * e.g. type 43 is stored under "43". Entries stay until remove or clear is called.
 */
public final class ImageCache {
    private Hashtable imageCache = new Hashtable();

    public static ImageCache instance;

    /**
     * Creates the shared cache on first use. The constructor also stores itself in instance, so
     * whichever ImageCache was built last is the one returned here.
     */
    public static ImageCache getInstance(){
    	if(instance == null){
    		instance = new ImageCache();
    	}
    	return instance;
    }
    public ImageCache() {
        instance = this;
    }
    /**
     * Gets the image of a type, loading it into the cache when missing.
     * @param type the type
     * @return the image
     */
    public final Image getImage(final int type) {
        // Hashtable needs object keys, so the int is turned into a string. remove uses the same
        // key form.
        Image image = (Image)imageCache.get(type + "");
        
        if (image == null ) {
            
                image = imageFor(type);
                // Hashtable rejects null values, so an unknown type or a failed load makes this
                // put throw NullPointerException. This method never returns null.
                imageCache.put(type + "", image);
        }
        
        return image;
    }

    /**
     * Loads the image for a type.
     * @param type the type
     * @return the image, or null for an unknown type
     */
    private Image imageFor(int type) {
        // Several types share one file: 2 to 4, 39 and 99, 47 to 50, and 51 to 54. Each type is
        // cached under its own key, so a shared file is loaded once per type and freed separately.
        switch (type) {
        //LOGO
        case 0: return loadImage("/png/logo_1.png");
        case 1: return loadImage("/png/logo_2.png");
        //main screen
        case 2:case 3:case 4:
                // background.png holds three tiles side by side. drawRepeated picks tile 0, 1 or 2
                // for types 2, 3 and 4.
                return loadImage("/png/background.png");

       case 5: return loadImage("/png/title01.png");
       case 6: return loadImage("/png/title02.png");
       case 7: return loadImage("/png/title_choice.png");
       case 8:  return loadImage("/png/title_choicebutton.png");

       case 9: return loadImage("/png/button-rotate.png");
       //ciao tyle
       case 10: return loadImage("/png/ciao/ciao01.png");
       case 11: return loadImage("/png/ciao/ciao02.png");
       case 12: return loadImage("/png/ciao/ciao03.png");
       case 13: return loadImage("/png/ciao/ciao04.png");
       case 14: return loadImage("/png/ciao/ciao05.png");
       case 15: return loadImage("/png/ciao/ciao06.png");
       case 16: return loadImage("/png/ciao/ciao07.png");
       case 17: return loadImage("/png/ciao/ciao08.png");
       case 18: return loadImage("/png/ciao/ciao09.png");
       case 19: return loadImage("/png/ciao/ciao10.png");
       case 20: return loadImage("/png/ciao/ciao11.png");
       case 21: return loadImage("/png/ciao/ciao12.png");
       case 22: return loadImage("/png/ciao/ciao13.png");
       case 23: return loadImage("/png/ciao/ciao14.png");
       case 24: return loadImage("/png/ciao/ciao15.png");
       case 25: return loadImage("/png/ciao/ciao16.png");
       case 26: return loadImage("/png/ciao/ciao17.png");
       case 27: return loadImage("/png/ciao/ciao18.png");
       case 28: return loadImage("/png/ciao/ciao_process.png");
       //super ciao
       case 29: return loadImage("/png/ciao/superciao01.png");
       case 30: return loadImage("/png/ciao/superciao02.png");
       case 31: return loadImage("/png/ciao/superciao03.png");
       case 32: return loadImage("/png/ciao/superciao08.png");
       case 33: return loadImage("/png/ciao/superciao09.png");
       //big ciao
       case 34: return loadImage("/png/ciao/superciao10.png");
       //ciao
       case 35: return loadImage("/png/ciao/ciao19.png");
       //fire
       case 36: return loadImage("/png/ciao/superciao16.png");
       case 37: return loadImage("/png/ciao/superciao17.png");
       case 38: return loadImage("/png/ciao/superciao18.png");


       //TALKING
       case 39: case 99: return loadImage("/png/talkbox.png");
       //BOSS
       case 40: return loadImage("/png/boss/boss_head.png");
       case 41: return loadImage("/png/boss/boss_body.png");
       case 42: return loadImage("/png/boss/boss_body02.png");

       //map
       case 43: return loadImage("/png/map/park_floor.png");
       case 44: return loadImage("/png/map/depot_floor.png");
       case 45: return loadImage("/png/map/road_floor.png");
       case 46: return loadImage("/png/map/bosshouse_floor.png");

        case 47:
        case 48:
        case 49:
        case 50:
            // floor.png holds four tiles in a row. Types 47 to 50 draw tiles 0 to 3.
            return loadImage("/png/map/floor.png");
        case 51:
        case 52:
        case 53:
        case 54:
            // Same four-tile layout as floor.png, with tiles 0 to 3 for types 51 to 54.
            return loadImage("/png/map/separation.png");
        
        case 55:
			return loadImage("/png/map/bar'sbackground.png");
        case 56: 
			return loadImage("/png/map/firebar.png");
        case 57: 
			return loadImage("/png/map/firebar02.png");
        case 58: 
			return loadImage("/png/map/ciaoicon.png");
			
        case 59: 
			return loadImage("/png/map/nnumber.png");
        case 60: 
			return loadImage("/png/map/enemybar.png");
        case 61: 
			return loadImage("/png/map/life2.png");
			
        case 62:
       	 return loadImage("/png/map/park_barrier.png");
       	case 63:
       	 return loadImage("/png/map/depot_barrier.png");
       	case 64:
       	 return loadImage("/png/map/road_barrier.png");
       	case 65:
       	 return loadImage("/png/map/bosshouse_barrier.png");
		//map help
		case 66: 
			return loadImage("/png/map/message.png");
        //enemy
        case 67: 
			return loadImage("/png/enemy/cockroach_start.png");
        case 68: 
			return loadImage("/png/enemy/cockroach_move01.png");
        case 69: 
			return loadImage("/png/enemy/cockroach_move02.png");
        case 70: 
			return loadImage("/png/enemy/boss_process.png");
			
		case 71:
			return loadImage("/png/enemy/headman_move.png");	
		case 72:
			return loadImage("/png/enemy/headman_defence.png");
		case 73:
			return loadImage("/png/enemy/headman_ball.png");
		case 74:
			return loadImage("/png/ciao/littleball.png");
		case 75:
			return loadImage("/png/ciao/ballfire.png");
		case 76:
			return loadImage("/png/ciao/bigball.png");
		case 77:
			return loadImage("/png/ciao/bigballfire.png");
			
		case 78:
			return loadImage("/png/item/blowup.png");
		case 79:
			return loadImage("/png/item/medicine_read.png");
		case 80:
			return loadImage("/png/item/medicine_green.png");
		case 81:
			return loadImage("/png/item/crystal_white.png");
		case 82:
			return loadImage("/png/item/crystal_amethyst.png");
		case 83:
			return loadImage("/png/item/gold.png");
		case 84:
			return loadImage("/png/item/snowboll.png");
		case 85:
			return loadImage("/png/item/gas.png");
		case 86:
			return loadImage("/png/item/bomb.png");
		case 87:
			return loadImage("/png/item/glue.png");
			
		case 88:
			return loadImage("/png/item/lightball.png");
		case 89:	
			return loadImage("/png/item/disappear.png");	
			
		case 90:	
			return loadImage("/png/ciao/superfire.png");	
		case 91:	
			return loadImage("/png/item/gasfire.png");	
		case 92:	
			return loadImage("/png/item/lightning.png");	
		case 93:	
			return loadImage("/png/item/process.png");	
		case 94:	
			return loadImage("/png/enemy/ice.png");
		case 95:	
			return loadImage("/png/item/glueball.png");	
			
		case 96:	
			return loadImage("/png/map/bossicon.png");
		case 97:	
			return loadImage("/png/map/cobweb.png");	
		case 98:	
			return loadImage("/png/boss/boss_ball.png");
			
			
			
		// Any type without a case gets no image.
		default: return null;
        }
        
    }
    /**
     * Load image.
     * @param path the path
     * @return the image, or null if loading failed
     */
    private static Image loadImage(String path) {
        // Any exception from createImage, such as a missing resource, is printed and becomes a
        // null result.
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }
    /**
     * Clears the cache.
     */
    public final void clear() {
        // Dropped images are read from the resource again on the next getImage.
        imageCache.clear();
    }

    /**
     * Removes an image from the cache.
     * @param type the type
     */
    public final void remove(int type) {
        imageCache.remove(type + "");
    }
    
    /**
     * Draws the image of a type repeatedly.
     * @param g the graphics
     * @param type the type
     * @param x the x
     * @param y the y
     */
    public final void drawRepeated(Graphics g, int type,  int x, int y) {
        
       //background
        if (type ==2 || type ==3 || type ==4) {
            // Fills 8 by 8 cells with one tile. Because background.png is cut into 3 tiles, type 3
            // draws tile 1 in every cell, and each cell is a third of the image wide. Types not
            // handled in this method draw nothing.
            int[][] list = new int[8][8];
            int num = 0;
            switch (type) {
                case 2: num = 0; break;
                case 3: num = 1; break;
                case 4: num = 2; break;
            }
            for(int i=0; i<list.length; i++){
                for(int j=0; j<list[0].length; j++){
                    list[i][j] = num;
                }
            }
            drawGrid(g, type, list, 3, x, y);
        }else if(type ==39 ){//message box
        	// Nine-tile frame. Tiles 0 to 3 sit at the four corners, 4 and 5 on the top and bottom
        	// edges, and 6 and 7 on the left and right edges. Tile 8 fills the middle. The grid is
        	// 6 tiles wide and 3 high.
        	int[][] list = {{0,4,4,4,4, 1},
	        				{6,8,8,8,8, 7},
	        				{2,5,5,5,5, 3}};
        	drawGrid(g, type, list, 9, x, y);
        	 
        }else if(type ==99 ){//talking message box
        	// Same nine-tile layout as type 39, with four middle rows instead of one.
        	int[][] list = {{0,4,4,4,4, 1},
	        				{6,8,8,8,8, 7},
	        				{6,8,8,8,8, 7},
	        				{6,8,8,8,8, 7},
	        				{6,8,8,8,8, 7},
	        				{2,5,5,5,5, 3}};
        	drawGrid(g, type, list, 9, x, y);
        	 
        }else if(type ==43 || type ==44 || 
        			type ==45 || type ==46)	{//map
        	// tileCount 1 makes each cell the whole image, repeated 3 by 3.
        	int[][] list = new int[3][3];
            for(int i=0; i<list.length; i++){
                for(int j=0; j<list[0].length; j++){
                    list[i][j] = 0;
                }
            }
            drawGrid(g, type, list, 1, x, y);
        }else if(type ==47 || type ==48 ||
					type ==49 || type ==50)	{//floor
			// One row of 6 cells. Types 47 to 50 select tiles 0 to 3 of the four-tile image.
			int[][] list = new int[1][6];
			int num = 0;
			switch(type){
				case 47:
					num =0;
					break;    				
				case 48:
					num =1;
					break;    				
				case 49:
					num =2;
					break;    				
				case 50:
					num =3;
					break;    				
			}
			for(int i=0; i<list.length; i++){
				for(int j=0; j<list[0].length; j++){
					list[i][j] = num;
				}
			}
			drawGrid(g, type, list, 4, x, y);
		}else if(type ==51 || type ==52 ||
        			type ==53 || type ==54)	{//line
        	
        	int[][] list = new int[1][6];
			int num = 0;
			switch(type){
				case 51:
					num =0;
					break;    				
				case 52:
					num =1;
					break;    				
				case 53:
					num =2;
					break;    				
				case 54:
					num =3;
					break;    				
			}
			for(int i=0; i<list.length; i++){
				for(int j=0; j<list[0].length; j++){
					list[i][j] = num;
				}
			}
			drawGrid(g, type, list, 4, x, y);
        	
        }else if(type ==55)	{//bar
        	// One row of 6 copies of the whole image.
        	int[][] list = new int[1][6];
            for(int i=0; i<list.length; i++){
                for(int j=0; j<list[0].length; j++){
                    list[i][j] = 0;
                }
            }
            drawGrid(g, type, list, 1, x, y);
        }
    }

    /**
     * Draws the image in grid.
     * @param g the graphics
     * @param type the image type
     * @param grid the tile index of each cell, -1 for an empty cell
     * @param tileCount the number of tiles in the image
     * @param x the x
     * @param y the y
     */
    private void drawGrid(Graphics g, int type, int[][] grid, int tileCount, int x, int y) {
        // Tiles lie side by side in a single row, so a tile is image width / tileCount wide and
        // the full image height tall. Example: a 96-pixel wide image with tileCount 3 gives
        // 32-pixel tiles.
        Image image = getImage(type);
        final int w = grid[0].length;
        final int h = grid.length;
        final int tileW = image.getWidth() / tileCount;
        final int tileH = image.getHeight();

        int startX = x;
        
        for (int i = 0; i < h; i++) {
            
            // Each grid row starts again at the left edge, and the next row sits tileH lower.
            x = startX;

            for (int j = 0; j < w; j++) {
                
                // A -1 cell leaves a gap but still moves x on by one tile.
                if (grid[i][j] == -1) {
                    x += tileW;
                } else {
                    //Set up a cut area
                	setClipRect(g, x, y, tileW, tileH);
                    // Shifting the image left by tileW times the index brings that tile under the
                    // clip, e.g. tile 2 of 32-pixel tiles is drawn at x - 64. The clip stays set
                    // on g after this method returns.
                    g.drawImage(image, x - (tileW * grid[i][j]), y, 0);
                    x += tileW;
                }
            }
            
            y += tileH;
        }
    }

    /**
     * Sets the clip rect, limited to the view.
     * @param g the graphics
     * @param x the x
     * @param y the y
     * @param w the w
     * @param h the h
     */
    private static void setClipRect(Graphics g, int x, int y, int w, int h) {
        
        // Limits the rectangle to the view from (0, 0) to (viewWidth, viewHeight). Right and
        // bottom are trimmed before left and top, e.g. x = -10 with w = 32 gives x = 0 and w = 22.
        // A rectangle wholly outside the view ends with a zero or negative size.
        final int viewWidth = GameConfig.viewWidth;
        final int viewHeight = GameConfig.viewHeight;

        if (y + h > viewHeight) {
            h = viewHeight - y;
        }
        
        if (x + w > viewWidth) {
            w = viewWidth - x;
        }

        if (x < 0) {
            w += x;
            x = 0;
        }

        if (y < 0) {
            h += y;
            y = 0;
        }

        g.setClip(x, y, w, h);
    }

    /**
     * Sets the clip rect, limited to the given bounds and a left edge of 4.
     * @param g the graphics
     * @param x the x
     * @param y the y
     * @param w the w
     * @param h the h
     * @param viewWidth the right bound
     * @param viewHeight the bottom bound
     */
    private static void setClipRectBounded(Graphics g, int x, int y, int w, int h, final int viewWidth, final int viewHeight) {

        if (y + h > viewHeight) {
            h = viewHeight - y;
        }
        
        if (x + w > viewWidth) {
            w = viewWidth - x;
        }
        // The left edge here is 4, not 0. The right and bottom edges come from the caller.
        if (x < 4) {
            w -= 4 - x;
            x = 4;
        }

        if (y < 0) {
            h += y;
            y = 0;
        }
        g.setClip(x, y, w, h);
    }
    
    
    /**
     * Draws a frame from a horizontal strip image.
     * @param g the graphics
     * @param type the image type
     * @param x the x
     * @param y the y
     * @param w the frame width
     * @param h the frame height
     * @param num the frame index
     */
    public final void drawFrame(Graphics g, int type, int x, int y, int w, int h, int num) {
        Image image = getImage(type);
        setClipRect(g, x, y, w, h);

        // Frames sit side by side, each w wide. Frame num is shown by moving the image left by w *
        // num, e.g. w = 20 and num = 2 draw the image at x - 40.
        g.drawImage(image, x - (w * num), y, 0);
    }
    /**
     * Draws a frame clipped to the given bounds.
     * @param g
     * @param type
     * @param x
     * @param y
     * @param w
     * @param h
     * @param num
     * @param viewWidth right bound
     * @param viewHeight bottom bound
     */
    public final void drawFrameClipped(Graphics g, int type, int x, int y, int w, int h, int num, int viewWidth, int viewHeight) {
        Image image = getImage(type);
        setClipRectBounded(g, x, y, w, h, viewWidth, viewHeight);

        g.drawImage(image, x - (w * num), y, 0);
    }
    /**
     * Draws a frame from a vertical strip image.
     * @param g
     * @param type
     * @param x
     * @param y
     * @param w
     * @param h
     * @param num
     */
    public final void drawFrameVertical(Graphics g, int type, int x, int y, int w, int h, int num) {
        Image image = getImage(type);
        setClipRect(g, x, y, w, h);
        
        // Frames are stacked top to bottom, so the image moves up by h * num.
        g.drawImage(image, x, y - (h * num), 0);
    }
    /**
     * Draws the whole image.
     * @param g the graphics
     * @param type the image type
     * @param x the x
     * @param y the y
     */
    public final void drawImageClipped(Graphics g, int type, int x, int y) {
        Image image = getImage(type);
        // The clip covers the whole image, cut back to the view.
        setClipRect(g, x, y, image.getWidth(), image.getHeight());
        g.drawImage(image, x, y, 0);
    }
}
