/*
 * Draws the ranking panel from the RankingData held in cache slot 8: the same scrolling background
 * as the other panels, a title, and three text columns per row. load must run before paintMain.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RankingScreen extends Panel
{

	private int x; private int y;
	private int w; private int h;
	
	private RankingData data;
	private int scrollOffset;
	private int alignType = Graphics.TOP | Graphics.HCENTER;

	public RankingScreen()
	{
		w = GameConfig.viewWidth;  h = GameConfig.viewHeight;
		
		x = originX(w);  y = originY(h);
	}

	public final void load(ObjectCache objCache)
	{
		this.data = (RankingData)objCache.getOrCreate(8);	
	}

	public final void paintBack(Graphics g)
	{
		
		applyClip(g);
		clearBackground(g);
		
		// Cycles through 28 offsets, -1 to -28, moving one pixel per paint.
		scrollOffset = (scrollOffset > -28)?(scrollOffset - 1):-1;
		this.assets.drawRepeated(g, 4, scrollOffset, y);

		this.assets.drawRepeated(g, 99, 4, 28);
		
		g.setClip(x, y, w, h);
	}

	public void paintMain(Graphics g)
	{
		g.setColor(255, 255, 255);

		// The title is drawn centred at RankingData.LABEL_POS.
		g.drawString("\u9664\u87f2\u6392\u884c\u699c", RankingData.LABEL_POS[0], RankingData.LABEL_POS[1], alignType);

		String textRow[][] = data.rankRows;

		// Rows are 25 pixels apart starting at y 70, so row 2 is drawn at y 120.
		for(int i = 0; i < textRow.length; i++) {
			if(textRow[i][0] != null)  g.drawString(textRow[i][0], 30, 70 + (i * 25), 0);
			if(textRow[i][1] != null)  g.drawString(textRow[i][1], 50, 70 + (i * 25), 0);
			// The third column is centred on x 132. The first two use anchor 0, which is top-left.
			if(textRow[i][2] != null)  g.drawString(textRow[i][2], 132, 70 + (i * 25), alignType);
		}

	}
	
	public void paintFront(Graphics g)
	{
	}
	
	public void update()
	{
		this.assets.clear();
	}
}
