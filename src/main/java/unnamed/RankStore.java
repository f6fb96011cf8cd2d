/*
 * Keeps up to five name-and-score records per rank table in a MIDP record store named "rank" plus
 * the table number. Each public method opens the store, does its work and closes it again, so
 * calls share no open handle. The lowest-scoring record is found by enumerating through
 * RecordOrderComparator and keeping the last id. Any exception is printed, and the method returns
 * its default.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * One record store per rank table. A record is writeUTF(name) then writeInt(score), the format
 * RecordOrderComparator reads. A table keeps at most five records.
 */
public final class RankStore
{
	public static final int MAX_RANKS = 5;

	/**
	 * Opening with true creates the store on first use, so a new table reads as zero records
	 * instead of failing.
	 */
	static RecordStore open(int table) throws Exception
	{
		return RecordStore.openRecordStore("rank" + table, true);
	}

	public static int getRecordCount(int table)
	{
		int count = 0;
		try {
			RecordStore rs = open(table);
			count = rs.getNumRecords();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * On a full table the record with the lowest score is deleted first.
	 */
	public static void addRank(int table, String name, int score)
	{
		try {
			RecordStore rs = open(table);
			// Dropping the lowest record first keeps the count at MAX_RANKS. No score is compared
			// here, so the new record goes in whatever its score.
			if (rs.getNumRecords() >= MAX_RANKS) {
				rs.deleteRecord(lowestId(rs));
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(name);
			dos.writeInt(score);
			byte[] record = baos.toByteArray();
			rs.addRecord(record, 0, record.length);
			dos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 when the table is empty.
	 */
	public static int getLowestScore(int table)
	{
		int score = 0;
		try {
			RecordStore rs = open(table);
			if (rs.getNumRecords() > 0) {
				// The name is read and thrown away only to reach the int that follows it.
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(lowestId(rs))));
				dis.readUTF();
				score = dis.readInt();
				dis.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return score;
	}

	// The comparator sorts highest first, so the last id is the lowest score.
	private static int lowestId(RecordStore rs) throws Exception
	{
		RecordEnumeration re = rs.enumerateRecords(null, new RecordOrderComparator(), false);
		// Record ids in a record store start at 1, so 0 is left only when the enumeration is
		// empty. Both callers call this only when records exist.
		int id = 0;
		while (re.hasNextElement()) {
			id = re.nextRecordId();
		}
		re.destroy();
		return id;
	}
}
