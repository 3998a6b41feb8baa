/*
 * Builds a TextWatcher that reformats a field's digits with pt-BR thousands grouping after each
 * change.
 */
package movi.componentes.mascaras;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats a whole number as it is typed, with the thousands separated by dots: "1234567" shows
 * "1.234.567". Only digits are kept, at most maxDigitos of them.
 */
public class MascaraSepMilhar {

    public static TextWatcher create(final int maxDigitos, final EditText campo) {
        return new TextWatcher() {
            boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (atualizando) return;
                // Everything but digits is dropped, including the dots of the previous pass, so
                // "1.2345" is reread as 12345.
                String digitos = s.toString().replaceAll("[^0-9]", "");
                if (digitos.length() > maxDigitos) digitos = digitos.substring(0, maxDigitos);
                // BigInteger keeps a long run of digits from overflowing, and leading zeros
                // vanish, so "007" shows "7". An empty field stays empty.
                String valor = digitos.isEmpty() ? "" : NumberFormat.getIntegerInstance(new Locale("pt", "BR")).format(new BigInteger(digitos));
                // The flag stops the setText below from reformatting again through this same
                // watcher.
                atualizando = true;
                campo.setText(valor);
                campo.setSelection(valor.length());
                atualizando = false;
            }
        };
    }
}
