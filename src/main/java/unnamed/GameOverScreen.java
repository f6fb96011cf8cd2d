/*
 * Panel for the ending or game-over scene. load fetches the shared DialogScene, paintBack lays
 * down the floor images, paintMain draws the four actors, and paintFront draws the scene's text
 * lines over them. load must run before any paint, since data is null until then.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the DialogScene of cache slot 6: the ending (actors and its lines) or the game-over tableau.
 */
public final class GameOverScreen extends Panel
{

	private int x; private int y;
	private int w; private int h;

	private DialogScene data;
	private int alignType = Graphics.TOP | Graphics.HCENTER;

	public GameOverScreen()
	{
		w = GameConfig.viewWidth;  h = GameConfig.viewHeight;

		x = originX(w);  y = originY(h);
	}

	public final void load(ObjectCache objCache)
	{
		this.data = (DialogScene)objCache.getOrCreate(6);
	}

	public final void paintBack(Graphics g)
	{
		applyClip(g);
		clearBackground(g);

		this.assets.drawRepeated(g, 3, x, y);
		// The boss house floor over the board, and its floor strip below it.
		this.assets.drawRepeated(g, 46, 4, 0);
		this.assets.drawRepeated(g, 50, 4, 168);
	}

	public void paintMain(Graphics g)
	{
		// Later calls draw over earlier ones, so actorA ends up on top.
		data.actorB.paint(g);
		data.actorC.drawFrame(g);
		data.actorD.draw(g);
		data.actorA.paint(g);
	}

	public void paintFront(Graphics g)
	{
		// The actors leave the clip on their last frame, so the text gets the play area back.
		g.setClip(x, y, w, h);
		g.setColor(255, 255, 255);

		// topY is the top of the first line. Null lines are skipped but keep their slot.
		String lines[] = data.lineTexts;
		// For example, with topY 40 the lines sit at y 40, 65 and 90, each centred on x 88.
		for(int i = 0; i < lines.length; i++) {  if(lines[i] != null) g.drawString(lines[i], 88, data.topY + (i * 25), alignType);  }
	}

	public void update()
	{
		this.assets.clear();
	}
}
