/*
 * Runs a timed cutscene with four actors and a two-part script. init() places the actors at their
 * second positions and must run before advance(), since lineInterval and the script arrays are
 * unset until then. Each advance() call is one frame; every lineInterval frames it takes the next
 * script entry, whose first string is a command that sets actor states and whose other strings
 * fill lineTexts and set topY. After the intro and main lines are used up, phase is set to 6.
 */
package unnamed;

public final class DialogScene {
  public Character2 actorA = new Character2();
  public WalkerSprite actorB = new WalkerSprite();
  public CharacterAnimation actorC = new CharacterAnimation();
  public Character actorD = new Character();

  private static final int[] actorAPos = {69, 154};
  private static final int[][] actorBPos = {{46, 27}, {46, 20}};
  private static final int[][] actorCPos = {{144, 84}, {74, 50}};
  private static final int[][] actorDPos = {{4, 84}, {74, 50}};

  /**
   * Indexed by entry length minus 2, so only the first four values are ever read.
   */
  private static final int[] topYs = {100, 100, 75, 50, 25};
  public String[] lineTexts = new String[5];

  private int scriptIndex;
  public int pendingCount;
  private String[][] introLines;
  private String[][] mainLines;
  private int frameCounter;
  public int lineInterval;
  public int phase;
  public int topY;

  public final void init() {
    this.introLines = Data.introLines;
    this.mainLines = Data.mainLines;
    this.scriptIndex = 0;
    this.lineInterval = 30;
    this.actorB.posX = actorBPos[1][0];
    this.actorB.posY = actorBPos[1][1];
    this.actorC.posX = actorCPos[1][0];
    this.actorC.posY = actorCPos[1][1];
    this.actorD.posX = actorDPos[1][0];
    this.actorD.posY = actorDPos[1][1];
    this.actorA.posX = actorAPos[0];
    this.actorA.posY = actorAPos[1];
    this.actorA.setState(21);
  }

  public final void resetActors() {
    this.actorA.posX = actorAPos[0];
    this.actorA.posY = actorAPos[1];
    this.actorA.setState(19);
    this.actorB.posX = actorBPos[0][0];
    this.actorB.posY = actorBPos[0][1];
    this.actorB.setState(2);
    this.actorC.posX = actorCPos[0][0];
    this.actorC.posY = actorCPos[0][1];
    this.actorC.setState(2);
    this.actorD.posX = actorDPos[0][0];
    this.actorD.posY = actorDPos[0][1];
    this.actorD.setState(2);
  }

  public final void advance() {
    // frameCounter starts at 0, so the first line plays on the first call, then one every 30 calls
    // (at 30, 60, and so on).
    if (this.frameCounter % this.lineInterval == 0) {
      String[] line;
      if (this.scriptIndex < this.introLines.length) {
        line = this.introLines[this.scriptIndex];
        this.applyCommand(line[0]);
        this.fillTexts(line);
        this.setTopY(line);
      } else if (this.scriptIndex >= this.introLines.length && this.scriptIndex < this.introLines.length + this.mainLines.length) {
        line = this.mainLines[this.scriptIndex - this.introLines.length];
        this.applyCommand(line[0]);
        this.fillTexts(line);
        this.setTopY(line);
      } else if (this.scriptIndex >= this.introLines.length + this.mainLines.length) {
        this.phase = 6;
      }

      // Keeps counting after the script ends, so every later interval sets phase to 6 again while
      // lineTexts keep the last line.
      ++this.scriptIndex;
    }

    ++this.frameCounter;
  }

  private void fillTexts(String[] entry) {
    // Copies entry[1..] into the five slots and clears the rest; an entry of length 3 fills slots
    // 0 and 1 and nulls 2 to 4.
    for (int i = 0; i < this.lineTexts.length; ++i) {
      if (i < entry.length - 1) {
        this.lineTexts[i] = entry[i + 1];
      } else {
        this.lineTexts[i] = null;
      }
    }

  }

  /**
   * topY depends on entry length: 2 or 3 elements give 100, 4 gives 75, and 5 or more give 50.
   */
  private void setTopY(String[] entry) {
    if (entry.length < topYs.length) {
      this.topY = topYs[entry.length - 2];
    } else if (entry.length >= topYs.length) {
      this.topY = topYs[topYs.length - 2];
    }

  }

  private void applyCommand(String cmd) {
    // Actors B, C and D go back to state 0 first, so only the actor named by the command is in
    // another state; an unmatched command leaves all three at 0, and actorA is never changed.
    this.actorB.setState(0);
    this.actorC.setState(0);
    this.actorD.setState(0);
    if (cmd.equals("1")) {
      this.actorB.setState(11);
    } else if (cmd.equals("2")) {
      this.actorC.setState(11);
    } else if (cmd.equals("3")) {
      this.actorD.setState(6);
    } else if (cmd.equals("4")) {
      this.actorB.setState(2);
    } else if (cmd.equals("5")) {
      this.actorC.setState(6);
    } else if (cmd.equals("6")) {
      this.actorD.setState(18);
    } else if (cmd.equals("7")) {
      this.actorC.setState(5);
    } else if (cmd.equals("8")) {
      this.actorD.setState(20);
    }
  }
}
