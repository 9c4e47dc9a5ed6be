/*
 * Shows a calculator form with an expression, x, y and an answer, and evaluates the expression on
 * "=" with a recursive descent parser over Real values. Field contents are copied into stud before
 * parsing, so x, y and ans are read from stud rather than from the form. The parser shares the
 * expression and pos fields, so both must be reset before Sum is called. Errors from the parser or
 * from Real surface as one "Ошибка" text.
 */
package calc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

//Экран калькулятора: выражение, x, y и ответ
public class face extends Form implements CommandListener {
    Stud stud;
    TextField input;
    TextField px;
    TextField py;
    StringItem answer;
    Command equal = new Command("=", Command.SCREEN, 1);
    Command unit = new Command("Рад/Град", Command.SCREEN, 2);
    private String expression;//разбираемое выражение
    private int pos;//позиция разбора

    /**
     * Starts from stud's saved expression, x, y and answer, and makes itself the current screen.
     */
    public face(Display disp, Stud stud) {
        super("Студенческий калькулятор");
        this.stud = stud;
        input = new TextField("Выражение", stud.str1[0], 256, TextField.ANY);
        px = new TextField("x", stud.px, 64, TextField.ANY);
        py = new TextField("y", stud.py, 64, TextField.ANY);
        answer = new StringItem("", stud.ans);
        append(input);
        append(px);
        append(py);
        append(answer);
        ShowUnit();
        addCommand(equal);
        addCommand(unit);
        addCommand(stud.exit);
        setCommandListener(this);
        disp.setCurrent(this);
    }

    /**
     * Called at construction and after every unit toggle, so the label always matches stud.rad.
     */
    void ShowUnit() {//единица измерения углов в подписи ответа
        answer.setLabel(stud.rad ? "Ответ (рад): " : "Ответ (град): ");
    }

    public void commandAction(Command c, Displayable d) {
        if (c == equal) {
            stud.str1[0] = input.getString();
            stud.px = px.getString();
            stud.py = py.getString();
            try {
                // Reset parser state; a stale pos from an earlier run would skip input.
                expression = stud.str1[0];
                pos = 0;
                Real a = Sum();
                // Demands end of input, so trailing tokens fail: in "1 2", Sum stops after 1 and 2
                // remains.
                Need((char) 0);
                // stud.ans changes only on success, so "ans" in later expressions keeps the last
                // good result.
                stud.ans = a.toString(stud.format);
                answer.setText(stud.ans);
            }
            catch (Exception e) {//неверное выражение
                answer.setText("Ошибка");
            }
        } else if (c == unit) {
            stud.rad = !stud.rad;
            ShowUnit();
        } else {
            // Commands the form does not own, such as stud.exit, are handled by stud.
            stud.commandAction(c, d);
        }
    }
 //Разбор выражения рекурсивным спуском

    char Next() {//следующий символ без пробелов, 0 в конце
        // Spaces are skipped here only, so they may appear between tokens but not inside a number
        // or name.
        while (pos < expression.length() && expression.charAt(pos) == ' ')
            pos++;
        return pos < expression.length() ? expression.charAt(pos) : 0;
    }

    boolean Eat(char c) {
        if (Next() != c)
            return false;
        pos++;
        return true;
    }

    void Need(char c) {
        if (Next() != c)
            throw new IllegalArgumentException(expression);
        pos++;
    }

    /**
     * Left associative: 8-2-1 is (8-2)-1=5. Real methods change the receiver, so a accumulates the
     * result.
     */
    Real Sum() {// + и -
        Real a = Product();
        while (true) {
            if (Eat('+'))
                a.add(Product());
            else if (Eat('-'))
                a.sub(Product());
            else
                return a;
        }
    }

    Real Product() {// * и /
        Real a = Power();
        while (true) {
            if (Eat('*'))
                a.mul(Power());
            else if (Eat('/'))
                a.div(Power());
            else
                return a;
        }
    }

    /**
     * Unary minus wraps a whole Power, so -2^2 is -(2^2)=-4. ^ recurses into Power, so 2^3^2 is
     * 2^9=512 and 2^-1 is 0.5.
     */
    Real Power() {//унарный минус и ^ справа налево
        if (Eat('-')) {
            Real a = Power();
            a.neg();
            return a;
        }
        Real a = Atom();
        if (Eat('^'))
            a.pow(Power());
        return a;
    }

    Real Atom() {//число, скобки, x, y, ans или функция
        if (Eat('('))
            return Bracket();
        // Next has already skipped spaces, so start points at the first real character.
        char c = Next();
        int start = pos;
        if (Character.isDigit(c) || c == '.') {
            while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.'))
                pos++;
            return new Real(expression.substring(start, pos));
        }
        while (pos < expression.length() && Character.isLowerCase(expression.charAt(pos)))
            pos++;
        // An empty name (end of input or an operator) reaches Need('(') and fails, because
        // Eat('(') already failed.
        String name = expression.substring(start, pos);
        if (name.equals("x"))
            return new Real(stud.px);
        if (name.equals("y"))
            return new Real(stud.py);
        if (name.equals("ans"))
            return new Real(stud.ans);
        Need('(');
        Real a = Bracket();
        // In degree mode every function argument except sqrt and ln is scaled by PI/180: sin(30)
        // becomes sin(0.5236) = 0.5. An unknown name is rejected only after its bracket is parsed.
        if (!stud.rad && !name.equals("sqrt") && !name.equals("ln")) {
            a.mul(Real.PI);
            a.div(new Real("180"));
        }
        if (name.equals("sin"))
            a.sin();
        else if (name.equals("cos"))
            a.cos();
        else if (name.equals("tan"))
            a.tan();
        else if (name.equals("sqrt"))
            a.sqrt();
        else if (name.equals("ln"))
            a.ln();
        else
            throw new IllegalArgumentException(name);
        return a;
    }

    Real Bracket() {//выражение до закрывающей скобки
        Real a = Sum();
        Need(')');
        return a;
    }
}
