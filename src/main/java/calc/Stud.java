/*
 * A calculator MIDlet that keeps its state in public fields and persists them as one record in the
 * "calc_settings" record store. On its first start it gets the display, loads the stored values
 * over the constructor defaults, then builds a face object with this MIDlet. The exit command and
 * destroyApp both write every field back before the MIDlet ends. Any caught exception is reported
 * through HandleError as a modal alert that offers only the exit command.
 */
package calc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Stud extends MIDlet implements CommandListener {
    /**
     * Cleared by HandleError, so a caller can check afterwards whether an operation reported an
     * error.
     */
    boolean action_success = true;
    private Display disp;
    /**
     * Both arrays need at least nine non-null entries, because the settings code reads and writes
     * indexes 0 to 8 and writeUTF throws on a null string.
     */
    public String[] str1 = {"", "", "", "", "", "", "", "", ""};
    public String[] str2 = {"", "", "", "", "", "", "", "", ""};
    public String ans;
    public String px;
    public String py;
    public int dial;
    public int nodial;
    public int fire;
    public boolean rad;//единица измерения углов
    public boolean otvet;//ответ (индикация)
    /**
     * Only its fse and precision values are stored between runs.
     */
    Real.NumberFormat format;
    /**
     * startApp can be called again after a pause, so this flag limits setup to the first call.
     */
    boolean firstrun = true;
    public boolean isequal = true;
    public boolean isdel = true;
    public boolean isansx = true;
    public boolean isansy = true;
    public boolean isconst = true;
    public boolean isnumber = true;
    public boolean isanstotext = true;
    public boolean isanstoab = false;
    public boolean isanstoabc = true;
    public boolean isclear = true;
    /**
     * HandleError adds this same instance to its alert, and commandAction compares by reference,
     * so that alert's button saves and quits.
     */
    Command exit = new Command("Выход", Command.ITEM, 3);
    /**
     * These values stay in effect when the store holds no record yet.
     */
    public Stud() {
        format = new Real.NumberFormat();
        ans = new String();
        px = new String();
        py = new String();
        dial = 0;
        fire = 0;
        nodial = 0;
        rad = true;
        otvet = false;
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        if (firstrun) {
            try {
                disp = Display.getDisplay(this);
            }
            catch (Exception e) {
                HandleError(e, "startApp");//обработаем исключение
            }
            // Runs even if getting the display failed, because the error is only reported.
            Initialize();
            firstrun = false;
        }
    }
 //Инициализация обьектов

    void Initialize() {
        LoadSettings(); //загрузим настройки
        // LoadSettings runs first so the fields already hold stored values when face receives this
        // MIDlet.
        new face(Display.getDisplay(this), this);
    }

    public void LoadSettings() {//загрузка настроек

        try {

            // With create set to true, the first run gets an empty store, no record is read and
            // the defaults stay.
            RecordStore recordStore = RecordStore.openRecordStore("calc_settings", true);

            RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);


            // Only one record is read; SaveSettings removes all old records, so normally just one
            // exists.
            if (recordEnumeration.hasNextElement()) {
                ByteArrayInputStream bais = new ByteArrayInputStream(recordEnumeration.nextRecord());

                DataInputStream is = new DataInputStream(bais);
                // Read order and types must match SaveSettings exactly: 20 strings, one boolean,
                // five ints, then twelve booleans; a field added to only one side shifts every
                // later read.
                ans = is.readUTF();
                str1[0] = is.readUTF();
                str1[1] = is.readUTF();
                str1[2] = is.readUTF();
                str1[3] = is.readUTF();
                str1[4] = is.readUTF();
                str1[5] = is.readUTF();
                str1[6] = is.readUTF();
                str1[7] = is.readUTF();
                str1[8] = is.readUTF();
                str2[0] = is.readUTF();
                str2[1] = is.readUTF();
                str2[2] = is.readUTF();
                str2[3] = is.readUTF();
                str2[4] = is.readUTF();
                str2[5] = is.readUTF();
                str2[6] = is.readUTF();
                str2[7] = is.readUTF();
                str2[8] = is.readUTF();
                px = is.readUTF();
                py = is.readUTF();
                rad = is.readBoolean();
                format.fse = is.readInt();
                format.precision = is.readInt();
                dial = is.readInt();
                nodial = is.readInt();
                fire = is.readInt();
                otvet = is.readBoolean();
                isequal = is.readBoolean();
                isdel = is.readBoolean();
                isansx = is.readBoolean();
                isansy = is.readBoolean();
                isconst = is.readBoolean();
                isnumber = is.readBoolean();
                isanstotext = is.readBoolean();
                isanstoab = is.readBoolean();
                isanstoabc = is.readBoolean();
                isclear = is.readBoolean();
            }

            recordStore.closeRecordStore();
        }
        catch (Exception e) {
            // A record shorter than the read sequence ends in EOFException, which is ignored:
            // fields read before it take stored values and the rest keep defaults.
            if (!(e instanceof EOFException))
                HandleError(e, "LoadSettings");//обработаем исключение
        }
    }
 //сохранение настроечных данных

    public void SaveSettings() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("calc_settings", true);

            RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);

            // All existing records are deleted first so the store ends with exactly the one record
            // written below.
            while (recordEnumeration.hasNextElement()) {
                recordStore.deleteRecord(recordEnumeration.nextRecordId());
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            DataOutputStream os = new DataOutputStream(baos);

            // Writes ans, str1[0..8], str2[0..8], px and py, then rad, fse, precision, dial,
            // nodial, fire, otvet and the eleven is flags, in the same order LoadSettings reads
            // them.
            os.writeUTF(ans);
            os.writeUTF(str1[0]);
            os.writeUTF(str1[1]);
            os.writeUTF(str1[2]);
            os.writeUTF(str1[3]);
            os.writeUTF(str1[4]);
            os.writeUTF(str1[5]);
            os.writeUTF(str1[6]);
            os.writeUTF(str1[7]);
            os.writeUTF(str1[8]);
            os.writeUTF(str2[0]);
            os.writeUTF(str2[1]);
            os.writeUTF(str2[2]);
            os.writeUTF(str2[3]);
            os.writeUTF(str2[4]);
            os.writeUTF(str2[5]);
            os.writeUTF(str2[6]);
            os.writeUTF(str2[7]);
            os.writeUTF(str2[8]);
            os.writeUTF(px);
            os.writeUTF(py);
            os.writeBoolean(rad);
            os.writeInt(format.fse);
            os.writeInt(format.precision);
            os.writeInt(dial);
            os.writeInt(nodial);
            os.writeInt(fire);
            os.writeBoolean(otvet);
            os.writeBoolean(isequal);
            os.writeBoolean(isdel);
            os.writeBoolean(isansx);
            os.writeBoolean(isansy);
            os.writeBoolean(isconst);
            os.writeBoolean(isnumber);
            os.writeBoolean(isanstotext);
            os.writeBoolean(isanstoab);
            os.writeBoolean(isanstoabc);
            os.writeBoolean(isclear);
            // The whole state becomes one byte array, stored as a single new record.
            byte[] record = baos.toByteArray();
            recordStore.addRecord(record, 0, record.length);
            os = null;
            baos.close();
            baos = null;
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            HandleError(e, "SaveSettings");
        }
    }

    /**
     * Only the exit command is handled here; other commands on displays using this listener are
     * ignored.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == exit) {
            SaveSettings();
            notifyDestroyed();
        }
    }

    protected void destroyApp(boolean unconditional) throws
            MIDletStateChangeException {
        // Saving here as well keeps the state when the platform ends the MIDlet without the exit
        // command.
        SaveSettings();
        notifyDestroyed();
    }
// метод вывода исключения
    public void HandleError(Exception ee, String functionname) {
        // The text joins the exception's toString, its message and the name of the method passed
        // by the caller.
        Alert alert = new Alert("Exception occured",
                                ee.toString() + " : " + ee.getMessage() +
                                " : ocurred at " + functionname, null, AlertType.ERROR);
        // With no timeout, the alert stays until the user picks its exit command, which saves
        // settings and ends the MIDlet.
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(exit);
        alert.setCommandListener(this);
        System.err.println("[Students Calculator EXCEPTION]: " + ee.toString() +
                           " : " + ee.getMessage() + " : ocurred at " +
                           functionname);
        Display.getDisplay(this).setCurrent(alert);
        action_success = false;
    }
}
