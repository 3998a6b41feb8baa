/*
 * Shows a date picker in a popup and reports the chosen dates through OnDataSelecionadaListener.
 * The constructor inflates the layout and wires the back key and the cancel and confirm buttons.
 * It then sets up the CalendarPickerView for either a range or a single date and creates the
 * ExtendedPopupWindow that hosts it. Each selection runs AtualizaData, which copies the picker's
 * selection into dataIni, dataFim and the range labels. Confirming dismisses the popup and then
 * hands those two fields to listener.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.savvi.rangedatepicker.CalendarPickerView;

import componentes.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import movi.componentes.Aplicacao;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;

public class Calendario {

    public interface OnDataSelecionadaListener {
        void onTouched(Date dateIni, Date dateFim);
    }

    private View content;
    private Aplicacao app;
    private TextView lblDataIni;
    private TextView lblDataFim;
    private TextView lblSelecao;
    private LinearLayout slDatas;
    private Date dataIni;
    private Date dataFim;
    private CalendarPickerView calendar;
    private boolean selecaoPeriodo;
    /**
     * Must be set before the confirm button is pressed, because it is called without a null check.
     */
    public OnDataSelecionadaListener listener;
    private ExtendedPopupWindow popupWindow;

    public Calendario(Aplicacao app, Date dateIni, Date dateFim, boolean selecaoPeriodo) {
        this.app = app;
        this.dataIni = dateIni;
        this.dataFim = dateFim;
        this.selecaoPeriodo = selecaoPeriodo;

        this.content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_calendario, null);
        // Focus is taken here so that the key listener below receives the back key.
        this.content.setFocusableInTouchMode(true);
        this.content.requestFocus();
        this.content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key release closes the screen, so the down event of the same press is
                // not handled as a second close.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    RemoverTela();

                    return true;
                }

                return false;
            }
        });

        int statusBarHeight = this.app.ut.getStatusBarHeight();

        // Pushes the header down by the status bar height so it is not drawn under the bar. With a
        // height of zero, the inflated margin is left unchanged.
        if (statusBarHeight > 0) {
            LinearLayout slTopo = (LinearLayout) this.content.findViewById(R.id.slTopo);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) slTopo.getLayoutParams();
            lParams.setMargins(0, statusBarHeight, 0, 0);
        }

        this.lblDataIni = (TextView) this.content.findViewById(R.id.lblDataIni);
        this.lblDataFim = (TextView) this.content.findViewById(R.id.lblDataFim);
        this.lblSelecao = (TextView) this.content.findViewById(R.id.lblSelecao);
        this.slDatas = (LinearLayout) this.content.findViewById(R.id.slDatas);

        this.content.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!app.ValidClick("btnCancelar")) {
                    return;
                }

                RemoverTela();
            }
        });

        this.content.findViewById(R.id.btnConfirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("btnCancelar")) {
                    return;
                }

                // The popup is dismissed before the callback runs. The callback receives the
                // fields as AtualizaData last set them.
                RemoverTela();
                listener.onTouched(dataIni, dataFim);
            }
        });

        this.calendar = (CalendarPickerView) this.content.findViewById(R.id.calendar);

        // Datas selecionadas no calendário
        ArrayList<Date> selected = new ArrayList<>();
        selected.add(this.dataIni);

        // This compares references: the same Date object for start and end preselects one date,
        // otherwise both ends are preselected.
        if (this.dataIni != this.dataFim) {
            selected.add(this.dataFim);
        }

        // In range mode the picker spans 395 days before and after the current date.
        Date dateIniCal = this.app.ut.AddDays(this.app.ut.DataAtual(), -395);
        Date dateFimCal = this.app.ut.AddDays(this.app.ut.DataAtual(), 395);

        if (this.selecaoPeriodo) {
            this.calendar.init(dateIniCal, dateFimCal).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selected);
            this.slDatas.setVisibility(LinearLayout.VISIBLE);
            this.lblSelecao.setText("Seleção de Período");
        } else {
            // In single mode the passed dates become the picker's own bounds and nothing is
            // preselected. dataFim is never changed afterwards, so the listener gets the original
            // end date.
            this.calendar.init(this.dataIni, this.dataFim).inMode(CalendarPickerView.SelectionMode.SINGLE);
            this.slDatas.setVisibility(LinearLayout.GONE);
            this.lblSelecao.setText("Selecione a Data");
        }

        this.calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date selecData) {
                AtualizaData();
            }

            @Override
            public void onDateUnselected(Date selecData) {

            }
        });

        // Runs once so the labels show the initial selection before any touch.
        AtualizaData();

        inicializacao ini = (inicializacao)this.app.ctx.getApplicationContext();

        this.popupWindow = new ExtendedPopupWindow(this.app.ctx, this.app.ut, this.content, StatusBarColorStack.WhiteTitle, ini.getStatusColor(), false, PopupFadeSpeed.Fade100, "Calendario", null, false);
    }

    /**
     * In range mode the first selected date becomes dataIni and the last becomes dataFim; for
     * example, days 3, 4 and 5 give 3 and 5. A single selected date sets both fields to that date.
     * An empty selection leaves the fields and labels as they were. In single mode only dataIni
     * follows the picker, and only when a date is selected; no label is updated.
     */
    private void AtualizaData() {

        if (this.selecaoPeriodo) {

            List<Date> selectedDates = this.calendar.getSelectedDates();

            int index = -1;

            for (Date date : selectedDates) {

                ++index;

                if (index == 0) {
                    this.dataIni = date;
                    this.lblDataIni.setText(this.app.ut.dateToString(date, "dd/MM/yyyy"));
                }

                if (index + 1 == selectedDates.size()) {
                    this.dataFim = date;
                    this.lblDataFim.setText(this.app.ut.dateToString(date, "dd/MM/yyyy"));
                }
            }
        } else {
            if (this.calendar.getSelectedDate() != null) {
                this.dataIni = this.calendar.getSelectedDate();
            }
        }
    }

    /**
     * Shared by the back key, cancel and confirm; it hides the keyboard before dismissing the
     * popup.
     */
    private void RemoverTela() {
        this.app.ut.HideKeyboardFromView(this.content);
        this.popupWindow.Dismiss();
    }
}
