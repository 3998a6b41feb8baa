/*
 * Shows one month of day cells at a time, paged by two arrow buttons, enabled from init's first
 * day up to but not including its last; a tap selects a day, or in RANGE mode a later second day
 * fills in the period. The library instead scrolls all months in a ListView.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the date picker of the savvi range date picker library, which no reachable
 * repository serves (see README). Written from its caller, objetos/Calendario: a month grid
 * between a first (included) and a last (excluded) date, one month at a time with arrows,
 * choosing one date (SINGLE) or a period (RANGE: first tap starts it, the second ends it).
 */
public class CalendarPickerView extends LinearLayout {

    public enum SelectionMode { SINGLE, RANGE }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode modo) {
            CalendarPickerView.this.modo = modo;
            return this;
        }

        /**
         * Out-of-range dates are kept here, where the library throws IllegalArgumentException for
         * them and for nulls, which this stub skips.
         */
        public FluentInitializer withSelectedDates(Collection<Date> datas) {
            selecionadas.clear();
            List<Date> lista = new ArrayList<>();
            for (Date d : datas) if (d != null) lista.add(Dia(d));
            if (modo == SelectionMode.RANGE && lista.size() > 1) Periodo(lista.get(0), lista.get(lista.size() - 1));
            else if (!lista.isEmpty()) selecionadas.add(lista.get(0));
            if (!selecionadas.isEmpty()) mes.setTime(selecionadas.get(0));
            Desenha();
            return this;
        }
    }

    private final Calendar mes = Calendar.getInstance();
    private final ArrayList<Date> selecionadas = new ArrayList<>();
    private SelectionMode modo = SelectionMode.SINGLE;
    private Date minimo, maximo;
    private OnDateSelectedListener listener;
    private final TextView titulo;
    private final GridLayout grade;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout barra = new LinearLayout(context);
        barra.setGravity(Gravity.CENTER_VERTICAL);
        Button anterior = new Button(context), proximo = new Button(context);
        anterior.setText("<");
        proximo.setText(">");
        titulo = new TextView(context);
        titulo.setGravity(Gravity.CENTER);
        barra.addView(anterior);
        barra.addView(titulo, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        barra.addView(proximo);
        addView(barra);
        grade = new GridLayout(context);
        grade.setColumnCount(7);
        addView(grade);
        anterior.setOnClickListener(v -> { mes.add(Calendar.MONTH, -1); Desenha(); });
        proximo.setOnClickListener(v -> { mes.add(Calendar.MONTH, 1); Desenha(); });
    }

    public FluentInitializer init(Date minimo, Date maximo) {
        this.minimo = Dia(minimo);
        this.maximo = Dia(maximo);
        selecionadas.clear();
        mes.setTime(this.minimo);
        Desenha();
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public List<Date> getSelectedDates() {
        return new ArrayList<>(selecionadas);
    }

    public Date getSelectedDate() {
        return selecionadas.isEmpty() ? null : selecionadas.get(0);
    }

    private void Seleciona(Date data) {
        Date dia = Dia(data);
        if (dia.before(minimo) || !dia.before(maximo)) return;
        if (modo == SelectionMode.RANGE && selecionadas.size() == 1 && dia.after(selecionadas.get(0))) {
            Periodo(selecionadas.get(0), dia);
        } else {
            for (Date d : selecionadas) if (listener != null) listener.onDateUnselected(d);
            selecionadas.clear();
            selecionadas.add(dia);
        }
        Desenha();
        if (listener != null) listener.onDateSelected(dia);
    }

    private void Periodo(Date inicio, Date fim) {
        selecionadas.clear();
        Calendar c = Calendar.getInstance();
        for (c.setTime(inicio); !c.getTime().after(fim); c.add(Calendar.DAY_OF_MONTH, 1)) selecionadas.add(c.getTime());
    }

    private static Date Dia(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private void Desenha() {
        titulo.setText(new SimpleDateFormat("MMMM yyyy", new Locale("pt", "BR")).format(mes.getTime()));
        grade.removeAllViews();
        Calendar c = (Calendar) mes.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int largura = getResources().getDisplayMetrics().widthPixels / 8;
        for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) grade.addView(new TextView(getContext()), largura, largura);
        for (int mesAtual = c.get(Calendar.MONTH); c.get(Calendar.MONTH) == mesAtual; c.add(Calendar.DAY_OF_MONTH, 1)) {
            final Date dia = Dia(c.getTime());
            TextView celula = new TextView(getContext());
            celula.setGravity(Gravity.CENTER);
            celula.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            boolean habilitado = minimo != null && !dia.before(minimo) && dia.before(maximo);
            celula.setEnabled(habilitado);
            celula.setTextColor(habilitado ? Color.BLACK : Color.LTGRAY);
            if (selecionadas.contains(dia)) {
                celula.setBackgroundColor(Color.parseColor("#1565C0"));
                celula.setTextColor(Color.WHITE);
            }
            celula.setOnClickListener(v -> Seleciona(dia));
            grade.addView(celula, largura, largura);
        }
    }
}
