/*
 * Builds a popup that lists 210 consecutive days, starting from today, and reports the day the
 * user picks, optionally together with a store chosen in an embedded SelecaoLoja view. The
 * constructor inflates the layout, fills an in-memory ERPDataTable with one row per day and binds
 * it to a ListView. Show must run afterwards to create the popup, and RemoverTela dismisses it. A
 * tap on a row goes to HandleDataSelecionada, which looks up the store's DMS codes in the local
 * GER_EMPRESA table when a store is required, then calls listener with the formatted date.
 */
package movi.componentes.agenda;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import componentes.R;

import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.DataRowAdapter;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;

public class SelecaoData
{
	private Aplicacao app;
	private boolean selecionaLoja;
	public ExtendedPopupWindow popupWindow;
	public Constantes.OnBtnOk closedListener;
	public Constantes.DateSelectedListener listener;
	private ERPDataTable dtDatas;
	private View content;
	private SelecaoLoja selLoja;

	public SelecaoData(Aplicacao app, boolean selecionaLoja, int idEmpresa, boolean exibeTodas)
	{
		this.app = app;
		this.selecionaLoja = selecionaLoja;

		// Inflated without a parent, so it has no container until Show builds the popup around it.
		content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_selecao_data, null, false);

		// Focus is requested so this key listener receives Back; acting only on ACTION_UP closes
		// the screen once per press.
		content.setFocusableInTouchMode(true);
		content.requestFocus();
		content.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
				{
					RemoverTela();
					return true;
				}
				return false;
			}
		});

		PanelTopo panelTopo = new PanelTopo(content, "Seleção de Data", this.app);
		panelTopo.closeListener = new Constantes.OnBtnCancel()
		{
			@Override
			public void onSelected(Object obj, String opcaoSelecionada)
			{
				RemoverTela();
			}
		};

		final String corColorPrimary = this.app.ctx.getResources().getString(R.string.TextPrimaryColorS);
		final String bgColor = this.app.ctx.getResources().getString(R.string.backgroundColor2S);
		panelTopo.AlterarCores(Color.parseColor(corColorPrimary), Color.parseColor(bgColor));

		dtDatas = new ERPDataTable(this.app.ctx, this.app.Modulo);

		// DATA keeps the Date that is read back on selection; the two string columns only feed the
		// list rows.
		dtDatas.AddColumn(false, "DATA", -1, "System.DateTime", "");
		dtDatas.AddColumn(false, "DIA_STR", 100, "System.String", "");
		dtDatas.AddColumn(false, "DATA_STR", 100, "System.String", "");

		Date dataSuporte = this.app.ut.DataAtual();

		// Each pass stores the current date, then advances it one day, so row i is today plus i
		// days: row 0 is today and row 209 is 209 days ahead.
		for (int i = 0; i < 210; i++)
		{
			ERPDataTable.ERPDataRow dr = dtDatas.NewRow();

			dr.SetValue("DATA", dataSuporte);
			dr.SetValue("DATA_STR", this.app.ut.dateToString(dataSuporte, "dd/MM/yyyy"));
			dr.SetValue("DIA_STR", this.app.ut.DataParaDiaSemanaString(dataSuporte).toUpperCase());

			dtDatas.AddRow(dr);

			dataSuporte = this.app.ut.AddDays(dataSuporte, 1);
		}

		// Matched by position with the column array below: laySelecaoDataItemData shows DATA_STR
		// and laySelecaoDataItemDataStr shows DIA_STR.
		int[] columnReferences = {R.id.laySelecaoDataItemData, R.id.laySelecaoDataItemDataStr};

		// The adapter is built on dtDatas.Rows itself, so a list position is also the row index
		// used in HandleDataSelecionada.
		DataRowAdapter arrayAdapterDatas = new DataRowAdapter(this.app.ctx, dtDatas.Rows, R.layout.lay_selecao_data_item, columnReferences, new String[]{"DATA_STR", "DIA_STR"});

		ListView lstDatas = content.findViewById(R.id.laySelecaoDatalistView);

		lstDatas.setAdapter(arrayAdapterDatas);
		lstDatas.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
			{
				// Taps that ValidClick rejects are dropped without any feedback.
				if (!SelecaoData.this.app.ValidClick("lstdata"))
					return;

				HandleDataSelecionada(position);
			}
		});

		LinearLayout slPick = content.findViewById(R.id.laySelecaoDataslPick);

		if (selecionaLoja)
		{
			slPick.setVisibility(View.VISIBLE);
		}
		else
		{
			slPick.setVisibility(View.GONE);
		}

		// SelecaoLoja is created and attached even when its panel is hidden; its selection is only
		// read when selecionaLoja is true.
		selLoja = new SelecaoLoja(this.app, idEmpresa, exibeTodas);

		slPick.addView(selLoja.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Without store selection, idEmpresa, empresaDMS and revendaDMS all stay 0 in the callback.
	 */
	private void HandleDataSelecionada(int posicao)
	{
		int idEmpresa = 0;
		int empresaDMS = 0;
		int revendaDMS = 0;

		if (selecionaLoja)
		{
			idEmpresa = selLoja.getLojaSelecionada();

			// A store id of zero or less means no store is chosen; a warning is shown and the
			// popup stays open.
			if (idEmpresa <= 0)
			{
				this.app.ut.MensagemAviso("Selecione uma loja para continuar.");
				return;
			}

			SQLiteDatabase db = DataBase.getInstance(this.app.ctx, this.app.configApp.DominioLogin, this.app.Modulo).getWritableDatabase();
			DBLocalOperacoes dba = new DBLocalOperacoes(db);

			String sql = "select * from GER_EMPRESA where ID_ARQUIVO = " + idEmpresa;
			ERPDataTable dtDados = dba.BuscaDados(this.app.ctx, sql);

			// Only the first result row is read, so the store id must match a GER_EMPRESA record.
			empresaDMS = dtDados.get(0).AsInteger("EMPRESA_DMS");
			revendaDMS = dtDados.get(0).AsInteger("REVENDA_DMS");
		}

		ERPDataTable.ERPDataRow drData = dtDatas.Rows.get(posicao);

		// The date is passed on as a dd/MM/yyyy string, not as a Date; listener has no null check,
		// so it must be set before any row is tapped.
		listener.onSelected(this.app.ut.dateToString(drData.AsDate("DATA"), "dd/MM/yyyy"), idEmpresa, empresaDMS, revendaDMS);
	}

	/**
	 * popupWindow is only assigned in Show, so this must not run before Show. closedListener is
	 * optional and receives nulls.
	 */
	public void RemoverTela()
	{
		this.app.ut.HideKeyboardFromView(content);
		popupWindow.Dismiss();

		if (closedListener != null)
			closedListener.onSelected(null, null);
	}

	public void Show()
	{
		this.app.ut.HideSoftKeyBoard();

		inicializacao app_global_var = ((inicializacao) this.app.ctx.getApplicationContext());

		popupWindow = new ExtendedPopupWindow(this.app.ctx, this.app.ut, content, StatusBarColorStack.DefaultTheme, app_global_var.getStatusColor(), false, PopupFadeSpeed.RightBottom, "SelecaoData",null, false);
	}
}
