/*
 * Starts the Stud MIDlet headless in MicroEmulator, takes its face screen and drives it by calling
 * commandAction directly, then checks the answer text and stud's fields. All tests share the
 * static stud and screen, so state carries over. NAME_ASCENDING makes the exit test, which ends
 * the MIDlet, run last.
 */
package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//Калькулятор в MicroEmulator без окна; Выход - последним, по имени
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StudTest {
    static Stud stud;
    static face screen;

    @BeforeClass
    public static void start() throws Exception {
        // Record stores are kept in memory, so saved settings last only for this JVM.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "calc.Stud"});
        stud = (Stud) MIDletBridge.getCurrentMIDlet();
        screen = (face) shown(face.class);
    }

    /**
     * Polls up to 100 times at 50 ms. If the wanted screen never appears, it returns whatever is
     * current, and the caller's cast fails.
     */
    static Displayable shown(Class type) throws Exception {//ждём экран нужного вида
        for (int i = 0; i < 100 && !type.isInstance(Display.getDisplay(stud).getCurrent()); i++)
            Thread.sleep(50);
        return Display.getDisplay(stud).getCurrent();
    }

    /**
     * Leaves y as it is and returns the visible answer text.
     */
    static String calc(String text, String x) {
        screen.input.setString(text);
        screen.px.setString(x);
        screen.commandAction(screen.equal, screen);
        return screen.answer.getText();
    }

    @Test
    public void calculates() {
        assertEquals("14", calc("2+3*x", "4"));
        // ans is 14 from the line above: (1-14)/-13*2 = 2, then 2 - 4 + 0.5 = -1.5.
        assertEquals("-1.5", calc("(1-ans)/-13*2 - 2^2 + 2^-1", ""));
        assertEquals("512", calc("2^3^2", ""));
        // x is "1.2.3" so that "x" fails when it is parsed into a Real.
        String[] bad = {"2+", "(1", "foo(1)", "", "x", "1 2"};
        for (int i = 0; i < bad.length; i++)
            assertEquals(bad[i], "Ошибка", calc(bad[i], "1.2.3"));
        // Failed inputs leave stud.ans at the last success.
        assertEquals("512", stud.ans);
    }

    @Test
    public void angleUnit() {
        // Forces radians so the toggle lands on degrees whatever the earlier state.
        stud.rad = true;
        screen.commandAction(screen.unit, screen);
        assertFalse(stud.rad);
        assertTrue(screen.answer.getLabel().indexOf("град") >= 0);
        assertEquals("0.5", calc("sin(30)", ""));
        assertEquals("2", calc("sqrt(4)", ""));
        screen.commandAction(screen.unit, screen);
        // Radians again: sin of 30 radians.
        assertEquals("-0.988031624092862", calc("sin(30)", ""));
    }

    @Test
    public void settingsKept() {
        calc("7*x", "6");
        stud.rad = false;
        stud.SaveSettings();
        // Cleared so the asserts prove the values come from storage.
        stud.str1[0] = stud.px = stud.ans = "";
        stud.rad = true;
        stud.LoadSettings();
        assertEquals("7*x", stud.str1[0]);
        assertEquals("6", stud.px);
        assertEquals("42", stud.ans);
        assertFalse(stud.rad);
    }

    @Test
    public void errorAlertOffersExit() throws Exception {
        stud.HandleError(new Exception("проба"), "test");
        Alert alert = (Alert) shown(Alert.class);
        assertTrue(alert.getString().indexOf("проба") >= 0);
        // Alert commands and the listener are read through reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        assertTrue(((Vector) commands.invoke(alert)).contains(stud.exit));
        assertSame(stud, listener.invoke(alert));
        assertFalse(stud.action_success);
    }

    @Test
    public void thenExitSavesAndEndsTheMidlet() {
        calc("1+1", "");
        screen.commandAction(stud.exit, screen);
        // Exit, forwarded by face to stud, ends the MIDlet; the in-memory store still holds the
        // saved answer.
        assertNotSame(stud, MIDletBridge.getCurrentMIDlet());
        stud.ans = "";
        stud.LoadSettings();
        assertEquals("2", stud.ans);
    }
}
