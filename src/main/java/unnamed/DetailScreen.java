/*
 * Draws a panel from the SettingsMenu held in cache slot 9. The background has a scrolling tile
 * layer; then either page 4, with a highlighted menu row, or page 5, with rows of text, is drawn.
 * load must run before paintMain, because data is only set there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DetailScreen extends Panel 
{

	private int x; private int y;
	private int w; private int h;
	
	private SettingsMenu data;
	private int scrollOffset;
	private int alignType = Graphics.TOP | Graphics.HCENTER;

	public DetailScreen()
	{
		w = GameConfig.viewWidth;  h = GameConfig.viewHeight;
		
		// originX and originY place the view rectangle that paintBack later uses as the clip.
		x = originX(w);  y = originY(h);
	}

	public final void load(ObjectCache objCache)
	{
		this.data = (SettingsMenu)objCache.getOrCreate(9);	
	}

	public final void paintBack(Graphics g)
	{
		
		applyClip(g);
		clearBackground(g);
		
		// Counts down by one each paint and jumps from -28 back to -1, so the tiles shift one
		// pixel per frame over 28 offsets: 0, -1, ..., -28, -1.
		scrollOffset = (scrollOffset > -28)?(scrollOffset - 1):-1;
		this.assets.drawRepeated(g, 4, scrollOffset, y);

		this.assets.drawRepeated(g, 99, 4, 28);
		
		// Narrows the clip to the view rectangle so that paintMain draws only inside it.
		g.setClip(x, y, w, h);
	}

	public void paintMain(Graphics g)
	{		
	
		if(data.pageIndex == 4)
		{
			g.setColor(9, 147, 230);
			
			// The four values are passed to fillRect as x, y, width and height to highlight the
			// selected row.
			int rect[] = data.currentRect();
			g.fillRect(rect[0], rect[1], rect[2], rect[3]);
			
			g.setColor(255, 255, 255);
	
			g.drawString(data.MENU_TITLES[0], data.ITEM_POSITIONS[0][0], data.ITEM_POSITIONS[0][1], alignType);
			// The vibration and music rows come from methods, while the other rows are fixed
			// titles.
			g.drawString(data.vibrationLabel(), data.ITEM_POSITIONS[1][0], data.ITEM_POSITIONS[1][1], alignType);
			g.drawString(data.musicLabel(), data.ITEM_POSITIONS[2][0], data.ITEM_POSITIONS[2][1], alignType);
			g.drawString(data.MENU_TITLES[3], data.ITEM_POSITIONS[3][0], data.ITEM_POSITIONS[3][1], alignType);
			g.drawString(data.MENU_TITLES[4], data.ITEM_POSITIONS[4][0], data.ITEM_POSITIONS[4][1], alignType);
		

		} else if(data.pageIndex == 5)
		{

			g.setColor(255, 255, 255);

			String contents[] = data.visibleLabels;
			// Null entries are skipped. Anchor 0 draws from the top-left corner.
			for(int i = 0; i < contents.length; i++) {  if(contents[i] != null) g.drawString(contents[i], data.ROW_POSITIONS[i][0], data.ROW_POSITIONS[i][1], 0);  }

		}

	}
	
	public void paintFront(Graphics g)
	{
	}
	
	public void update()
	{
		// Clears the assets on every tick.
		this.assets.clear();
	}
}
