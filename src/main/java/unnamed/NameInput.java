package unnamed;

public final class NameInput {
     
    private int counter;
    public int cursorMode;
    public boolean showCursor;
    private int selectRow;
    private int selectCol;
    public String[] letters = new String[3];
    public int selectNum = 0;
    public int nextState;
    public static final int[] CURSOR_POS_X = {88, 80};
    public static final int[] CURSOR_POS_Y = {65, 105, 23, 5};
    /**
     * Five rows of eight characters. The name is built from three picks.
     */
    public String[][] CHARS = {    
        { "A", "B", "C", "D", "E", "F", "G", "H" }, 
        { "I", "J", "K", "L", "M", "N", "O", "P" },
        { "Q", "R", "S", "T", "U", "V", "W", "X" },
        { "Y", "Z", "1", "2", "3", "4", "5", "6" },
        { "7", "8", "9", "0", " ", "_", ".", "/" }};
    
    public NameInput(){
    selectCol = 0;
    selectRow = 0;
    selectNum = 0;
    letters[selectNum] = CHARS[selectRow][selectCol];
    }
    /**
     * Blink the cursor .
     */
    public final void blink() {
    	// Cursor visibility flips every 5 calls.
    	if (counter % 5 == 0) {
            showCursor = !showCursor;
        }

        counter++;
    }
    /**
     * Moves the selection to the previous row, wrapping to the last one.
     */
    public final void previousRow() {
    	// Row 0 wraps to the last row, and the column is kept.
    	selectRow = (selectRow == 0) ? CHARS.length - 1 : selectRow - 1;
    	letters[selectNum] = CHARS[selectRow][selectCol];
    }
    /**
     * Moves the selection to the next row, wrapping to the first one.
     */
    public final void nextRow(){
    	selectRow = (selectRow < (CHARS.length - 1)) ? selectRow + 1 : 0;
    	letters[selectNum] = CHARS[selectRow][selectCol];
    }
    /**
     * Moves the selection to the next char, going on to the next row at the end of a row.
     */
    public final void nextChar() {
    	// Past the last column the selection moves to column 0 of the next row, so "/" is followed
    	// by "A".
    	if (selectCol < CHARS[0].length - 1) {
            selectCol++;
        } else if (selectCol >= CHARS[0].length - 1) {
        	selectCol = 0;
        	nextRow();
        }
    	letters[selectNum] = CHARS[selectRow][selectCol];
    }
    /**
     * Moves the selection to the previous char, going back to the previous row at the start of a row.
     */
    public final void previousChar(){
    	// From column 0 the selection moves to the last column of the previous row, so "A" goes
    	// back to "/".
    	if (selectCol == 0) {
    		selectCol = CHARS[0].length - 1;
            previousRow();
        } else if(selectCol !=0){
        	selectCol--;
        }
    	letters[selectNum] = CHARS[selectRow][selectCol];
    }

    /**
     * Moves on to the next letter of the name.
     */
    public final void nextSlot() {
    	// Only valid while selectNum is 0 or 1. A third call indexes past letters and throws
    	// ArrayIndexOutOfBoundsException. Each new slot starts at "A".
    	selectNum++;    		
    	selectCol = 0;
    	selectRow = 0;
    	letters[selectNum] = CHARS[selectRow][selectCol];
    }
    /**
     * Adds the entered name to the rank list and resets the saved player data.
     */
    public final void saveScore(final PlayerData playerData){
    	int score = playerData.score;
		// An unset letter appears as "null" in the joined name.
		String name = letters[0] + letters[1] + letters[2];
		
		//add record
		if(RankStore.getRecordCount(0)  < RankStore.MAX_RANKS){
			// The list holds five entries. Once it is full, a score is added only if it is at least
			// the lowest stored one.
			RankStore.addRank(0,  name, score);
		}else if((RankStore.getRecordCount(0) == RankStore.MAX_RANKS)&&(score >=RankStore.getLowestScore(0))){
			RankStore.addRank(0,  name, score);
		}
		// Level index, score, lives and menu entry are saved as 0, 0, 3 and 0 to record 1 of
		// "playerInfo".
		playerData.levelIndex = 0;
		playerData.score = 0;
		playerData.lives = 3;
		playerData.menuEntry =0; 
		RecordStoreUtils.setRecord("playerInfo", 1, playerData.toByteArray());
    }
}
