package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Orders records by the int that follows a leading UTF string. The larger value comes first, which
 * gives descending order.
 */
public final class RecordOrderComparator implements RecordComparator
{
	private int r1;
	private int r2;

	public final int compare(byte[] rec1, byte[] rec2)
	{
		try {
			ByteArrayInputStream bais_rec1 = new ByteArrayInputStream(rec1);
			ByteArrayInputStream bais_rec2 = new ByteArrayInputStream(rec2);
			DataInputStream dis_rec1 = new DataInputStream(bais_rec1);
			DataInputStream dis_rec2 = new DataInputStream(bais_rec2);
			
			dis_rec1.readUTF(); 
			dis_rec2.readUTF();
			r1 = dis_rec1.readInt();  
			r2 = dis_rec2.readInt(); 		
			
			bais_rec1.close();
			bais_rec2.close();
			dis_rec1.close();
			dis_rec2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A higher r1 returns PRECEDES, so bigger values sort earlier.
		if (this.r1 > this.r2)
		return PRECEDES;
		else if (this.r1 < this.r2)
		return FOLLOWS;
		else
		return EQUIVALENT;
	}
}
