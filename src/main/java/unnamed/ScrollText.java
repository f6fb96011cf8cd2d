package unnamed;

public final class ScrollText {

   
    public int mode;
    public int phase;
    private static final int[] topYs={100, 100, 75, 50, 25};

    
    private String scrollText = "jamie 我愛你~";
    private int rowDelay;
    public int topY;
    private int tick;
    public final void start(){
    	// start must run before update, because an rowDelay of 0 makes the modulo throw
    	// ArithmeticException.
    	rowDelay =30;
    	currentScroll = Data.scrollLines;
    }
    public int currentRow;
    public String[] lines = new String[5];
    private String[][] currentScroll;
    public final void update() {
        // A new row appears every 30 ticks. currentRow keeps counting after the last row, so the
        // last lines stay shown.
        if (tick % rowDelay == 0) {
            if (currentRow < currentScroll.length) {
                String[] row = currentScroll[currentRow];
                scroll(row);
                updateTopY(row);
            }
            currentRow++;
        }
        tick++;
    }

    /**
     * Scroll.
     * 
     * @param row
     *            the row
     */
    private void scroll(final String[] row) {
        for (int i = 0; i < lines.length; i++) {
            // Element 0 of each row is skipped. Elements 1 to 5 fill lines, and unused lines are
            // set to null.
            if (i < (row.length - 1)) {
                lines[i] = row[i + 1];
            } else {
                lines[i] = null;
            }
        }
    }

    //scroll finished give a scroll text.
    public final void appendText() {
    	// Overwrites the second line with the fixed text.
    	lines[1] = scrollText;
    }
    /**
     * Update topY.
     * 
     * @param row
     *            the current row
     */
    private void updateTopY(final String[] row) {
        // Rows of length 2, 3 or 4 give 100, 100 or 75. Length 5 or more gives 50. A row needs at
        // least two elements.
        if (row.length < topYs.length) {
        	topY = topYs[row.length - 2];
        } else if (row.length >= topYs.length) {
        	topY = topYs[topYs.length - 2];
        }
    }
}
