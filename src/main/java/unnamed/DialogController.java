package unnamed;

/**
 * Controls the talking box.
 * 
 */
public final class DialogController {
    
    private String[][] scriptLines;
    public String[] currentLine;
    public WalkerSprite speaker;
    public BlinkSprite effectBox;
    public int mode = 0;
    private int lineIndex;
    public int effectState;
    public static final int[] SPEAKER_POS = {46, 18};
    public static final int[] EFFECT_BOX_POS = {68, 40};
    private String[][] effectLines;
    /**
     * Gets the speaker.
     * 
     * @return the speaker
     */
    public final WalkerSprite getSpeaker() {
        if (speaker == null) {
        	speaker = new WalkerSprite();
        }
        return speaker;
    }
    private int state;
    private int count;
    /**
     * Switches the effect box state, waiting 10 ticks between switches.
     */
    public final void tick() {
    	// Requires getEffectBox to have been called first, since effectBox is created there. One
    	// cycle takes 21 calls: the box goes to state 2, then to state 1 on the 11th call, and
    	// back to state 2 on the 22nd.
    	if(state ==0){
    		effectBox.setState(2);
    		state =1;
    	}else if(state ==1){
    		count++;
        	if(count ==10){
        		state =2;
        		count =0;
        		effectBox.setState(1);
        	}
    	}else if(state ==2){
    		count++;
        	if(count ==10){
        		state =0;
        		count =0;
        	}
    	}
    }
    public final BlinkSprite getEffectBox() {
        if (effectBox == null) {
        	effectBox = new BlinkSprite();
        }
        return effectBox;
    }

    /**
     * Sets the level.
     * 
     * @param level
     *            the new level
     */
    public final void setScript(int level) {
        // Script lines and effect lines are picked with the same id, Data.LEVEL_TABLE[level][0].
        scriptLines = Data.scripts[Data.LEVEL_TABLE[level][0]];
        effectLines = Data.effectScripts[Data.LEVEL_TABLE[level][0]];
        lineIndex = 0;
        currentLine = scriptLines[0];
       
    }

    /**
     * Moves on to the next line of the script.
     * 
     */
    public final void advance() {
    	// Only modes 4 and 5 advance. After the last script line, the first effect line is shown
    	// and the mode becomes 5. After the last effect line, the mode becomes 3.
    	if(mode ==4){
	        if (lineIndex < scriptLines.length - 1) {
	            currentLine = scriptLines[++lineIndex];
	        }else if (lineIndex == scriptLines.length - 1){
	        	lineIndex = 0;
	        	currentLine = effectLines[lineIndex];
	        	mode = 5;
	        }
    	}else if(mode ==5){
    		if (lineIndex < effectLines.length - 1) {
	            currentLine = effectLines[++lineIndex];
	        }else if (lineIndex == effectLines.length - 1){
	        	mode = 3;
	        }
    	}
    }
    /**
     * Set mode.
     * 
     * @param mode
     *            set the mode
     */
    public final void setMode(final int mode) {
    	// Other modes leave effectState unchanged.
    	if(mode ==4){
    		effectState =3;
    	}else if(mode ==5){
    		effectState =4;
    	}
        this.mode = mode;
    }
   
}
