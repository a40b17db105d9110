/*
 * Checks the main-menu entries other than New Game, and the single record of the "OpenSeason"
 * store. That record holds, one per line, the earnings, ducks, days, a -1 field and on or off for
 * sound. writeRecord plants a record before the game reads it, and readRecord returns what the
 * game saved.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest
{
    /**
     * Creates the store when absent. A store with no records gets one added, which becomes record
     * 1; otherwise record 1 is overwritten. text.length() is the byte count only for ASCII text.
     */
    private static void writeRecord(String text) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("OpenSeason", true);
        if (store.getNumRecords() < 1) {
            store.addRecord(text.getBytes(), 0, text.length());
        } else {
            store.setRecord(1, text.getBytes(), 0, text.length());
        }
        store.closeRecordStore();
    }

    /**
     * Opens without creating, so it throws when the store does not exist.
     */
    private static String readRecord() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("OpenSeason", false);
        String text = new String(store.getRecord(1));
        store.closeRecordStore();
        return text;
    }

    /**
     * Waits for a Form and returns the text of its StringItem at the given index.
     */
    private static String formText(int item) throws Exception
    {
        return ((StringItem) ((Form) Phone.waitFor(Form.class)).get(item)).getText();
    }

    @Test
    public void bestScoreShowsTheSavedRecord() throws Exception
    {
        Phone.start();
        writeRecord("120\n5\n3\n-1\non\n");
        Phone.choose("Open Season", "Best Score");
        assertEquals("[You hunted, for 3 days, bagged 5 ducks, earning $120]", Phone.texts());
        Phone.menu("Open Season");
    }

    @Test
    public void soundChoiceIsSavedAndSelected() throws Exception
    {
        Phone.start();
        String[] choices = {"Sound On", "Sound Off"};
        // Runs Sound Off first, then Sound On, so each pass changes the saved value; on reopening,
        // the menu preselects the saved choice.
        for (int i = 1; i >= 0; i--) {
            Phone.choose("Open Season", "Sound");
            Phone.choose("Sound", choices[i]);
            assertEquals("[Done]", Phone.texts());
            assertTrue(readRecord().endsWith(i == 0 ? "\non\n" : "\noff\n"));
            Phone.choose("Open Season", "Sound");
            assertEquals(i, Phone.menu("Sound").getSelectedIndex());
            Phone.command("Back");
        }
        Phone.menu("Open Season");
    }

    @Test
    public void instructionsThenBack() throws Exception
    {
        Phone.start();
        Phone.choose("Open Season", "Instructions");
        assertTrue(formText(0).startsWith("As the hunting season begins"));
        Phone.command("Back");
        Phone.menu("Open Season");
    }

    @Test
    public void aboutShowsVersionAndNonCommercialNoticeThenBack() throws Exception
    {
        Phone.start();
        //a phone may hand back a copy of the item's text
        Phone.menu("Open Season").set(4, new String("About"), null);
        Phone.choose("Open Season", "About");
        assertEquals("Open Season (1.0.0)\n", formText(0));
        assertTrue(formText(1).endsWith("For non-commercial use only. info@studio.example"));
        Phone.command("Back");
        Phone.menu("Open Season");
    }

    @Test
    public void recordStoreRules() throws Exception
    {
        Phone.start();
        Phone.menu("Open Season");
        // A well-formed record is read and written back unchanged.
        writeRecord("70\n2\n1\n-1\noff\n");
        OpenSeasonMidlet.loadRecords();
        OpenSeasonMidlet.saveRecords();
        assertEquals("70\n2\n1\n-1\noff\n", readRecord());

        // A short record with a non-numeric field is replaced by the defaults 0, 0, 0, -1 and on.
        writeRecord("70\nmany\n");
        OpenSeasonMidlet.loadRecords();
        OpenSeasonMidlet.saveRecords();
        assertEquals("0\n0\n0\n-1\non\n", readRecord());

        // Without a store, loading also gives the defaults, and saving creates the store again.
        RecordStore.deleteRecordStore("OpenSeason");
        OpenSeasonMidlet.loadRecords();
        OpenSeasonMidlet.saveRecords();
        assertEquals("0\n0\n0\n-1\non\n", readRecord());
    }
}
