/*
 * Loads the five-place winners list from the first record of the "winners" RecordStore when
 * constructed, and writes it back on save. Both read and write the same layout: a count, then that
 * many name and time pairs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The winners list: five names and their times in seconds, fastest first, kept in one record of
 * the RecordStore "winners". Places not yet won hold "---" and time 0.
 */
public final class ScoreBoard
{

    public String names[] = {"---", "---", "---", "---", "---"};
    public int times[] = new int[5];
    /**
     * The number of places won so far; they come first.
     */
    public int count = 0;

    public ScoreBoard()
    {
        try
        {
            // The second argument creates the store when it is absent, so a first run finds no
            // records and keeps the "---" and 0 defaults.
            RecordStore store = RecordStore.openRecordStore("winners", true);
            if (store.getNumRecords() > 0)
            {
                // A RecordStore gives its first added record ID 1, and save writes that same ID.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                count = in.readInt();
                for (int k = 0; k < count; k++)
                {
                    names[k] = in.readUTF();
                    times[k] = in.readInt();
                }
            }
            store.closeRecordStore();
        }
        catch (Exception exc)
        {
        }
    }

    public void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Only won places are written. With two winners the record is a 4-byte count followed
            // by two UTF name and int time pairs.
            out.writeInt(count);
            for (int k = 0; k < count; k++)
            {
                out.writeUTF(names[k]);
                out.writeInt(times[k]);
            }
            byte record[] = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("winners", true);
            // After the first save this replaces the single record; on the first save addRecord
            // creates it as ID 1.
            if (store.getNumRecords() > 0)
            {
                store.setRecord(1, record, 0, record.length);
            }
            else
            {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        }
        catch (Exception exc)
        {
        }
    }
}
