/*
 * Stores integer scores in a record store named by the caller, one four-byte big-endian int per
 * record, written with DataOutputStream and read back with DataInputStream. The constructor opens
 * the store, creating it if it is missing, and keeps it in recordStore until closeStore is called.
 * Each method prints record store errors and returns a default value instead of throwing them.
 */
package Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreStore {
    public RecordStore recordStore;
    private String storeName;

    public ScoreStore(String storeName) {
        this.storeName = storeName;
        // openStore returns null when opening fails, so every later method relies on this call
        // having succeeded.
        recordStore = openStore();
    }

    /**
     * Each call opens the store again. A record store counts its opens and only really closes
     * after one closeRecordStore for each of them.
     */
    public final RecordStore openStore() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreFullException rsfe) {
            rsfe.printStackTrace();
        } catch (RecordStoreNotFoundException rsnfe) {
            rsnfe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
        return rs;
    }

    public final void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreNotOpenException rsnoe) {
            rsnoe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    /**
     * Returns the new record ID from addRecord. Record IDs start at 1, so 0 means the write
     * failed.
     */
    public final int addScore(int score) {
        int recordIndex = 0;

        ByteArrayOutputStream sw = null;
        DataOutputStream dos = null;
        try {
            sw = new ByteArrayOutputStream();
            dos = new DataOutputStream(sw);

            dos.writeInt(score);
            byte[] record = sw.toByteArray();

            recordIndex = recordStore.addRecord(record, 0, record.length);
            dos.close();
            sw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (RecordStoreNotOpenException rsnoe) {
            rsnoe.printStackTrace();
        } catch (RecordStoreFullException rsfe) {
            rsfe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }

        return recordIndex;
    }

    /**
     * Overwrites an existing record with the new four-byte value. An unknown recordIndex raises
     * InvalidRecordIDException, which is printed and then ignored.
     */
    public final void updateScore(int score, int recordIndex) {

        ByteArrayOutputStream sw = null;
        DataOutputStream dos = null;
        try {
            sw = new ByteArrayOutputStream();
            dos = new DataOutputStream(sw);

            dos.writeInt(score);
            byte[] record = sw.toByteArray();

            recordStore.setRecord(recordIndex, record, 0, record.length);
            dos.close();
            sw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (RecordStoreNotOpenException rsnoe) {
            rsnoe.printStackTrace();
        } catch (InvalidRecordIDException irie) {
            irie.printStackTrace();
        } catch (RecordStoreFullException rsfe) {
            rsfe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    /**
     * Reports whether any record exists, and gives false when the store is not open.
     */
    public final boolean hasRecords() {
        boolean result = false;
        try {
            int records = recordStore.getNumRecords();
            if (records > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (RecordStoreNotOpenException rsnoe) {
            rsnoe.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the first four bytes of the record as an int. Any failure returns 0, which callers
     * cannot tell apart from a stored 0.
     */
    public final int readScore(int recordIndex) {
        int score = 0;
        try {
            byte[] record = recordStore.getRecord(recordIndex);

            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            score = dataInputStream.readInt();
        } catch (RecordStoreNotOpenException rsnoe) {
            rsnoe.printStackTrace();
        } catch (InvalidRecordIDException irie) {
            irie.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return score;
    }
}
