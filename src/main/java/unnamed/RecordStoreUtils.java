package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Helpers for the record store.
 
 */
public final class RecordStoreUtils {

	
    /**
     * Creates a record and adds data to the file.
     * 
     * @param file
     *            Name of the file
     * @param buffer
     *            Data that we want to insert the file.
     * @return the id of the new record, or -1 on failure
     */
    private static int addRecord(final String file, final byte[] buffer) {
        // Creates the store when it does not exist.
        return openAndAdd(file, buffer, true);
    }

    /**
     * Open and add.
     * 
     * @param file the file
     * @param buffer the buffer
     * @param create the create
     * @return the int
     */
    private static int openAndAdd(final String file, final byte[] buffer, final boolean create) {
        RecordStore rs = null;
        int id = -1;
        try {
            // Returns the new record id, or -1 if opening or adding fails.
            rs = RecordStore.openRecordStore(file, create);
            id = rs.addRecord(buffer, 0, buffer.length);
            rs.closeRecordStore();

        } catch (RecordStoreException e) {
            System.out.println("RmsUtils addData Exception = " + e.getMessage());
        }

        return id;
    }

    /**
     * Set data to a record in the file.
     * 
     * @param file
     *            Name of the file
     * @param pos
     *            Index of the record
     * @param buffer
     *            The data to update the file.
     * @return true if the record was set
     */
    public static boolean setRecord(final String file, final int pos, final byte[] buffer) {
        RecordStore rs = null;
        boolean result = false;
        try {
            // The store is not created here, so this fails when it does not exist yet.
            rs = RecordStore.openRecordStore(file, false);
            try {
                rs.setRecord(pos, buffer, 0, buffer.length);
            } finally {
                rs.closeRecordStore();
            }

            result = true;

        } catch (RecordStoreException e) {
            System.out.println("RmsUtils setData Exception = " + e.getMessage());
            // On any failure, such as a missing store or record, the data is appended as a new
            // record, yet the method still returns false. In a fresh store the first record gets
            // id 1, so a first save aimed at record 1 lands there.
            addRecord(file, buffer);
        }

        return result;
    }

    /**
     * Gets a record from the file.
     * 
     * @param file
     *            Name of the file
     * @param recordIndex
     *            Index of the record
     * @return the record data, or null on failure
     */
    public static byte[] getRecord(final String file, final int recordIndex) {
        RecordStore rs = null;
        byte[] buffer = null;
        try {
            // connect to the existing file
            rs = RecordStore.openRecordStore(file, false);
            // Record ids start at 1. An unknown id or a missing store gives null.
            try {
                buffer = rs.getRecord(recordIndex);
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            System.out.println("RmsUtils getData Exception = " + e.getMessage());
        }
        return buffer;
    }

}
