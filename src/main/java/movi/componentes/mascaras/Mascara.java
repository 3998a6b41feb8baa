/*
 * Builds TextWatchers that rewrite a field into a fixed pattern after each change.
 */
package movi.componentes.mascaras;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a field as it is typed, with # standing for each character: "###.###.###-##" (CPF),
 * "(##) #####-####" (mobile), "##/##/####" (date).
 */
public class Mascara {

    // Text without the mask's separators
    public static String unmask(String s) {
        // Strips dots, hyphens, slashes, parentheses and whitespace.
        return s.replaceAll("[.\\-/()\\s]", "");
    }

    // alfanumerico keeps letters; otherwise only digits are taken
    public static TextWatcher create(final String mascara, final EditText campo, final boolean alfanumerico) {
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
                // The setText below fires this watcher again; the flag makes that nested call
                // return at once.
                if (atualizando) return;
                String valor = unmask(s.toString()).replaceAll(alfanumerico ? "[^A-Za-z0-9]" : "[^0-9]", "");
                StringBuilder sb = new StringBuilder();
                int i = 0;
                // A literal is written only when a character follows it: with "##/##/####", "1203"
                // becomes "12/03" while "12" stays "12". Characters beyond the mask's # count are
                // dropped.
                for (char m : mascara.toCharArray()) {
                    if (i >= valor.length()) break;
                    sb.append(m == '#' ? valor.charAt(i++) : m);
                }
                atualizando = true;
                campo.setText(sb.toString());
                // The cursor is moved to the end of the rewritten text.
                campo.setSelection(sb.length());
                atualizando = false;
            }
        };
    }
}
