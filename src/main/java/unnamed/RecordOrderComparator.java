/*
 * Orders RMS records by the int stored after a leading UTF string, highest first, for use in
 * record enumeration.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

public final class RecordOrderComparator implements RecordComparator
{
	private int score1;
	private int score2;

	public final int compare(byte[] rec1, byte[] rec2)
	{
		try {
			ByteArrayInputStream bytes1 = new ByteArrayInputStream(rec1);
			ByteArrayInputStream bytes2 = new ByteArrayInputStream(rec2);
			DataInputStream in1 = new DataInputStream(bytes1);
			DataInputStream in2 = new DataInputStream(bytes2);
			
			// The UTF strings are read only to move each stream past them to the score.
			in1.readUTF(); 
			in2.readUTF();
			// Example: records scored 120 and 80 give PRECEDES, so the 120 record comes first.
			score1 = in1.readInt();  
			score2 = in2.readInt(); 		
			
			bytes1.close();
			bytes2.close();
			in1.close();
			in2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A higher score1 returns PRECEDES, so bigger values sort earlier.
		if (this.score1 > this.score2)
		return PRECEDES;
		else if (this.score1 < this.score2)
		return FOLLOWS;
		else
		return EQUIVALENT;
	}
}
