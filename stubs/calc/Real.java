/* Заглушка (stand-in) библиотеки Real Роара Лауритсена (63-битная плавающая
   точка на целых числах для CLDC), которой нет ни в одном реестре пакетов.
   Тот же вид API: Real - изменяемый регистр, a.add(b) меняет a. Считает в
   double через java.lang.Math и работает только на настольной JVM.
   Лишь те члены, которые вызывают Stud и face. */
package calc;

import java.math.BigDecimal;
import java.math.MathContext;

public class Real {
    public static final Real PI = new Real(String.valueOf(Math.PI));
    private double v;

    public Real(String s) {
        v = Double.parseDouble(s);
    }

    public void add(Real a) { v += a.v; }
    public void sub(Real a) { v -= a.v; }
    public void mul(Real a) { v *= a.v; }
    public void div(Real a) { v /= a.v; }
    public void pow(Real a) { v = Math.pow(v, a.v); }
    public void neg() { v = -v; }
    public void sin() { v = Math.sin(v); }
    public void cos() { v = Math.cos(v); }
    public void tan() { v = Math.tan(v); }
    public void sqrt() { v = Math.sqrt(v); }
    public void ln() { v = Math.log(v); }

    //не больше 15 значащих цифр, меньше при precision > 0
    public String toString(NumberFormat f) {
        if (Double.isNaN(v))
            return "nan";
        if (Double.isInfinite(v))
            return v > 0 ? "inf" : "-inf";
        int digits = f.precision > 0 && f.precision < 15 ? f.precision : 15;
        BigDecimal b = new BigDecimal(v).round(new MathContext(digits)).stripTrailingZeros();
        String s = b.toPlainString();
        return s.length() > 20 ? b.toString() : s;
    }

    public static class NumberFormat {
        public int fse;
        public int precision;
    }
}
