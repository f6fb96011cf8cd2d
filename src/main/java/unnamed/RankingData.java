/*
 * Fills the ranking screen's rows from rank table 0. It enumerates the records through
 * RecordOrderComparator and decodes each one as a UTF name followed by an int score. loadRanking
 * must run before rankRows is read, since nothing else fills it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The ranking screen's model: one row of place, name and score per stored rank, highest first.
 * Rows past the stored ranks stay null.
 */
public final class RankingData
{
	// Centre and top of the title.
	public static final int[] LABEL_POS = { 88, 35 };

	/**
	 * Each row holds place, name and score as strings. There are MAX_RANKS rows, so every record a
	 * table can keep has a row.
	 */
	public String[][] rankRows = new String[RankStore.MAX_RANKS][3];
	// StageStep sets 3 on a key to leave the screen.
	public int phase;

	public final void loadRanking()
	{
		try {
			RecordStore rs = RankStore.open(0);
			RecordEnumeration re = rs.enumerateRecords(null, new RecordOrderComparator(), false);
			// Stops at whichever runs out first, the rows or the records. For example, two records
			// fill rows 0 and 1 with places "1" and "2" and leave rows 2 to 4 null.
			for (int i = 0; i < this.rankRows.length && re.hasNextElement(); i++) {
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
				this.rankRows[i][0] = "" + (i + 1);
				this.rankRows[i][1] = dis.readUTF();
				this.rankRows[i][2] = "" + dis.readInt();
				dis.close();
			}
			re.destroy();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
