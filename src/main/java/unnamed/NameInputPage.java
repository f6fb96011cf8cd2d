/*
 * Panel for name entry. load caches the NameInput model and the score at that moment. paintBack
 * scrolls the background, draws image 99, then reopens the clip so paintMain's text and cursor are
 * not cut to the last image. paintFront draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the NameInput of cache slot 7: the points, the three letters and the blinking cursor under
 * the letter being chosen.
 */
public final class NameInputPage extends Panel
{

	private int x; private int y;
	private int w; private int h;

	private NameInput data;
	private int score;
	private int scrollOffset;
	private int alignType = Graphics.TOP | Graphics.HCENTER;

	public NameInputPage()
	{
		w = GameConfig.viewWidth;  h = GameConfig.viewHeight;

		x = originX(w);  y = originY(h);
	}

	public final void load(ObjectCache objCache)
	{
		this.data = (NameInput)objCache.getOrCreate(7);
		// The score is copied once here, so later changes to playerData.score show only after load
		// runs again.
		this.score = SceneManager.getInstance().playerData.score;
	}

	public final void paintBack(Graphics g)
	{
		applyClip(g);
		clearBackground(g);

		// Steps from -1 down to -28, then wraps to -1, as on the ranking screen.
		scrollOffset = (scrollOffset > -28)?(scrollOffset - 1):-1;
		this.assets.drawRepeated(g, 3, scrollOffset, y);

		this.assets.drawRepeated(g, 99, 4, 28);

		// This reset is needed here because paintMain draws text next, and nothing reopens the
		// clip in between.
		g.setClip(x, y, w, h);
	}

	public void paintMain(Graphics g)
	{
		g.setColor(255, 255, 255);

		g.drawString("分數 " + score, NameInput.CURSOR_POS_X[0], NameInput.CURSOR_POS_Y[0], alignType);

		// Letters are 25 px apart, the middle one centred on CURSOR_POS_X[0].
		for(int i = 0; i < data.letters.length; i++) {  if(data.letters[i] != null) g.drawString(data.letters[i], NameInput.CURSOR_POS_X[0] + (i - 1) * 25, NameInput.CURSOR_POS_Y[1], alignType);  }

		// The cursor is a bar CURSOR_POS_Y[2] below the letters' top, from CURSOR_POS_X[1] to as far
		// past the letter's centre, CURSOR_POS_Y[3] high.
		if(data.showCursor)
		{
			// selectNum indexes the letters the same way i does. For selectNum 0, the bar starts
			// at CURSOR_POS_X[1] - 25; its width, twice the gap to CURSOR_POS_X[0], puts it
			// symmetric about letter 0's centre.
			g.fillRect(NameInput.CURSOR_POS_X[1] + (data.selectNum - 1) * 25, NameInput.CURSOR_POS_Y[1] + NameInput.CURSOR_POS_Y[2], 2 * (NameInput.CURSOR_POS_X[0] - NameInput.CURSOR_POS_X[1]), NameInput.CURSOR_POS_Y[3]);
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
