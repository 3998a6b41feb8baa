/*
 * Builds a screen that lists the local OFI_SOLICITACAO rows for one empresa, revenda and contato,
 * each drawn by a SolicitacaoDados view, and shows their summed total split into installments plus
 * any discount. AtualizaParcelas is the central redraw: it reads the local table, rebuilds the
 * child views, re-sums totalAtendimento and totalDesconto and refreshes the labels. The
 * constructor, swipe-to-refresh, discount confirmation, installment choice and child edits all end
 * by calling it. Slow or delayed work runs on plain Threads and posts back through a main-looper
 * Handler, skipping UI work once app.ut.IsFinishing() reports true. With bloquearEdicao set, the
 * screen is read-only: the settings button is hidden, refresh is disabled and the check-in PDF
 * button can appear.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.TFiltro;
import movi.componentes.objetos.SelRegistro;
import movi.componentes.objetos.SelRegistroAdapter;

public class Solicitacoes {
	private Aplicacao app;
	private RelativeLayout gridParent;
	private int empresa,revenda;
	private long contato;
	private boolean bloquearEdicao;
	private ScrollView scroll;
	private long idCheckin;
	private String chassi;
	public View content;
	private TextView lblParcela, lblValorOriginal;
	/**
	 * 0 means no explicit choice, so AtualizaParcelas falls back to
	 * Configuracoes.QtdParcelasOficina; the picker sets it to the chosen position plus one.
	 */
	public int qtdParcelasSelecionada = 0;
	/**
	 * Installment breakdown from the last AtualizaParcelas run, used for the label text.
	 */
	private Geral.TParcela par;

	private View slAbrirPdf;
	private RelativeLayout opcoesFiltro;
	private View semRegistros, progress;
	private SwipeRefreshLayout swipeRefresh;
	
	private LinearLayout slSolicitacoes;

	private Geral.TBuscaDadosAtendimentoResultado resultado;
	private Geral.TBuscaPdfCheckinResultado resultadoPdf;
	private LinearLayout panelDesconto;
	private TextView lblDesconto;
	/**
	 * Reset and re-summed on every AtualizaParcelas run; Handle_selecionaParcelas builds its
	 * options from the totalAtendimento left by the last redraw.
	 */
	private double totalAtendimento = 0, totalDesconto = 0;
	/**
	 * Rebuilt each time the picker opens, with index i holding the entry for i+1 installments,
	 * matching the items array.
	 */
	private ArrayList<TFiltro> opcoesParcelamento = new ArrayList<>();
	
	public Solicitacoes(Aplicacao app, RelativeLayout gridParent, int empresa, int revenda, long contato, boolean bloquearEdicao, long idCheckin, String chassi) {
		this.app = app;
		this.gridParent = gridParent;
		this.empresa = empresa;
		this.revenda = revenda;
		this.contato = contato;
		this.bloquearEdicao = bloquearEdicao;
		this.idCheckin = idCheckin;
		this.chassi = chassi;
		
		LayoutInflater mInflater = ((Activity)app.ctx).getLayoutInflater();
		this.content = mInflater.inflate(componentes.R.layout.lay_solicitacoes_tela, null);
		scroll = (ScrollView)content.findViewById(R.id.scroll);
		
		this.lblParcela = (TextView)content.findViewById(R.id.lblParcela);
		this.lblValorOriginal = (TextView)content.findViewById(R.id.lblValorOriginal);

		//
		//botao de abrir o pdf do checkin
		//
		slAbrirPdf = content.findViewById(R.id.slAbrirPdf);
		slAbrirPdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!app.ValidClick("slpdf")) return;
				Handle_abrirPDFTapped();
			}
		});

		//
		//menu de parametros p/ a atualizacao dos dados
		//
		opcoesFiltro = (RelativeLayout)content.findViewById(R.id.opcoesFiltro);
		// The parameter panel, empty placeholder and progress overlay all start hidden and are
		// shown only on demand.
		opcoesFiltro.setVisibility(View.GONE);

		semRegistros = content.findViewById(R.id.rlSemRegistros);
		semRegistros.setVisibility(View.GONE);

		progress = content.findViewById(R.id.layProgressOverlay);
		progress.setVisibility(View.GONE);

		//swiperefresh
		swipeRefresh = (SwipeRefreshLayout)content.findViewById(R.id.swiperefresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() { 
				// While a BuscaDados thread is running, further pulls are ignored so fetches never
				// overlap.
				if(buscando) return; 
				app.ut.ToqueFeedback();
				BuscaDados();
			}            
		});

		//
		//dados
		//
		slSolicitacoes = (LinearLayout)content.findViewById(R.id.slSolicitacoes);

		panelDesconto = (LinearLayout)content.findViewById(R.id.panelDesconto);
		lblDesconto = (TextView)content.findViewById(R.id.lblDesconto);

		//
		//toque no titulo que seleciona parametros
		//
		View slDadosTotal = content.findViewById(R.id.slDadosTotal);
		slDadosTotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!app.ValidClick("btnsettings")) return;
				
				// Read-only screens never open the parameter panel.
				if(bloquearEdicao) return;

				// Alpha is set to 0 before the view becomes visible so the 250 ms fade starts from
				// transparent instead of flashing in.
				opcoesFiltro.setAlpha(0.0f);
				opcoesFiltro.setVisibility(View.VISIBLE);
				opcoesFiltro.animate().alpha(1.0f).setDuration(250);

			}
		});

		//
		//pnlFundo
		//
		View pnlFundo = content.findViewById(R.id.pnlFundo);
		pnlFundo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!app.ValidClick("pnlFundo")) return;
				EscondeParametros();
			}
		});

		//
		//pnlCancel
		//
		View pnlCancel = content.findViewById(R.id.pnlCancel);
		pnlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!app.ValidClick("pnlCancel")) return;
				EscondeParametros();
			}
		});

		//
		//seleciona parcelas
		//
		View llOpcoesParcelamento = content.findViewById(R.id.llOpcoesParcelamento);
		llOpcoesParcelamento.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!app.ValidClick("llOpcoesParcelamento")) return;
				Handle_selecionaParcelas();
			}
		});

		//
		//desconto
		//
		View llOpcoesDesconto = content.findViewById(R.id.llOpcoesDesconto);
		llOpcoesDesconto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!app.ValidClick("llOpcoesDesconto")) return;
				Handle_aplicaDesconto();
			}
		});

		//
		//apresento as solicitacoes
		//
		slAbrirPdf.setVisibility(View.GONE);
		View btnSettings = content.findViewById(R.id.imgCircleOptions);
		if(bloquearEdicao) {
			btnSettings.setVisibility(View.GONE);
			swipeRefresh.setEnabled(false);
			// The PDF button only appears on read-only screens that have a check-in id above zero.
			if(this.idCheckin > 0) slAbrirPdf.setVisibility(View.VISIBLE);
		} else {
			btnSettings.setVisibility(View.VISIBLE);
			swipeRefresh.setEnabled(true);
		}

		// The first draw only reads the local table, with no fetch; passing 0 selects the
		// configured default installment count.
		AtualizaParcelas(qtdParcelasSelecionada, false);
		ScrollToBegining();
	}

	/**
	 * BuscaPdfCheckin runs on a worker thread and stores its result in resultadoPdf; the posted
	 * runnable then reads that field on the main thread to show the error or open the returned
	 * Url.
	 */
	private void Handle_abrirPDFTapped() {
		progress.setVisibility(View.VISIBLE);
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			@Override public void run() {  
				//roda rotina em background
				resultadoPdf = app.BuscaPdfCheckin(idCheckin);

				//roda rotina na tela
				handler.post(new Runnable() {
					public void run() {
						if(app.ut.IsFinishing()) return;

						progress.setVisibility(View.GONE);

						if(resultadoPdf.Erro) {
							app.ut.MensagemAviso(resultadoPdf.MensagemErro);	
						} else {
							app.ut.OpenUrl(resultadoPdf.Url);
						}
					}
				});
			}
		});
		t.start();
	}

	/**
	 * The 100 ms sleep happens on a worker thread, so the main thread stays free to lay out the
	 * rebuilt list before scrollTo(0, 0) runs.
	 */
	private void ScrollToBegining() {
		/*do delay to let scrollview redesign*/
		final Handler handler2 = new Handler(Looper.getMainLooper());
		Thread t2 = new Thread(new Runnable() {
			@Override public void run() {  
				SystemClock.sleep(100);

				//roda rotina na tela
				handler2.post(new Runnable() {
					public void run() {
						if(app.ut.IsFinishing()) return;
						scroll.scrollTo(0, 0);
					}
				});
			}
		});
		t2.start();
	}
	
	//
	//comandos de inicializacao
	//

	private boolean buscando = false;

	/**
	 * Set true here and cleared only in the posted callback, so the swipe guard stays active for
	 * the whole round trip.
	 */
	private void BuscaDados() {
		progress.setVisibility(View.VISIBLE);
		this.buscando = true;
		
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			@Override public void run() {  
				//roda rotina em background
				resultado = app.BuscaDadosAtendimento(0, empresa, revenda, contato, 0, 0, false, false, false, null, false);

				//roda rotina na tela
				handler.post(new Runnable() {
					public void run() {
						if(app.ut.IsFinishing()) return;

						progress.setVisibility(View.GONE);
						buscando = false;
						swipeRefresh.setRefreshing(false);

						// On error a toast is shown and the current list stays as it is.
						if(resultado.Erro) {
							app.ut.MensagemToast(resultado.MensagemErro, false);	
						} else {
							AtualizaParcelas(qtdParcelasSelecionada, false);
							ScrollToBegining();
						}
					}
				});
			}
		});
		t.start();
	}

	
	//
	//aplica desconto
	//
	private void Handle_aplicaDesconto() {
		//valido se o desconto esta autorizado
		if(app.Configuracoes.PctDescontoPeca <= 0 && app.Configuracoes.PctDescontoServico <= 0) {
			app.ut.MensagemAviso("Desconto não autorizado."); return;
		}

		//tela de desconto
		DescontoPecaServico obj = new DescontoPecaServico(app, empresa, revenda, contato, 0);
		obj.OnConfirma =  new Constantes.OnBtnOk() {
			public void onSelected(Object sender, String retorno) {
				// Hides the panel and redraws so the totals include the newly applied discount.
				onConfirmaDesconto();
			}
		};
		obj.Show();
	}
	private void onConfirmaDesconto() {
		EscondeParametros();
		AtualizaParcelas(qtdParcelasSelecionada, false);
	}
	
	//
	//seleciona a quantidade de parcelas
	//
	private void Handle_selecionaParcelas() {
		// parcela.Quantidade sets how many options are offered, derived from the configured
		// maximum, the current total and the minimum installment value.
		final Geral.TParcela parcela = app.ut.BuscaDadosParcela(app.Configuracoes.QtdParcelasOficina, this.totalAtendimento, app.Configuracoes.ValorParcelaMinima, 0.0);

		opcoesParcelamento.clear();
		String[] items = new String[parcela.Quantidade];
		for(int i = 1; i <= parcela.Quantidade; i++) {
			// Each option is a plain division of the total; for a total of 300 with Quantidade 3
			// the values are 300, 150 and 100.
			Double valorParcela = (this.totalAtendimento / i);
			String s = i + " x R$ " + app.ut.FormatCurrency(valorParcela);
			items[i-1] = s;

			TFiltro dados = new TFiltro(s, i);
			opcoesParcelamento.add(dados);
		}

		SelRegistro obj = new SelRegistro(app, "Selecione as Parcelas", null, items, null, null, "", "", "", false, "", false);
		obj.listener = new SelRegistroAdapter.SelRegistroListener() {
			public void onSelected(String idx) {
				// idx is the zero-based position as a string, so "2" gives qtdParcelasSelecionada
				// 3.
				int selected = Integer.valueOf(idx);

				EscondeParametros();

				//pego a opcao
				TFiltro opcao = opcoesParcelamento.get(selected);
				qtdParcelasSelecionada = selected+1;

				AtualizaParcelas(qtdParcelasSelecionada, false);
			}
		};
		obj.Show();
	}

	
	//
	//atualiza parcelas ao alterar o numero de parcelas selecionado
	//
	public void AtualizaParcelas(final int qtdParcelas, boolean semCache) {
		
		int finalQtdParcelas = qtdParcelas;
		if(finalQtdParcelas == 0) finalQtdParcelas = app.Configuracoes.QtdParcelasOficina;
		
		// Rows are ordered by ID, so the last row handled by the loop has the highest ID.
		String sql = "select * from OFI_SOLICITACAO " 
				+ " where EMPRESA = " + empresa 
				+ "  and REVENDA = " + revenda
				+ "  and CONTATO = " + contato
				+ " order by ID";
		
		SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
		ERPDataTable dt = new DBLocalOperacoes(db).BuscaDados(app.ctx, sql);

		// Totals and child views are cleared first so repeated calls never add to the previous
		// run.
		this.totalAtendimento = 0;
		this.totalDesconto = 0;
        this.slSolicitacoes.removeAllViews();
		
        int cont = 0;
        
		for (ERPDataTable.ERPDataRow dr : dt.Rows) {
			cont++;
			
			// Each row becomes its own view, and its TotalSolicitacao and TotalDesconto feed the
			// screen totals.
			SolicitacaoDados obj = new SolicitacaoDados(app, empresa, revenda, contato, false, dr, false, finalQtdParcelas, false, bloquearEdicao, true, chassi, false, false);

			this.totalAtendimento += obj.TotalSolicitacao;
			this.totalDesconto += obj.TotalDesconto;

			//evento para atualizar a tela
			obj.listener = new Constantes.OnBtnOk() {
				public void onSelected(Object sender, String retorno) {
					progress.setVisibility(View.VISIBLE);

					final Handler handler = new Handler(Looper.getMainLooper());
					Thread t = new Thread(new Runnable() {
						@Override public void run() {  
							SystemClock.sleep(150);

							//roda rotina na tela
							handler.post(new Runnable() {
								public void run() {
									if(app.ut.IsFinishing()) return;
									AtualizaParcelas(qtdParcelasSelecionada, false);
									ScrollToBegining();

									progress.setVisibility(View.GONE);
								}
							});
						}
					});
					t.start();
				}
			};
			
			this.slSolicitacoes.addView(obj.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			//abre a ultima solicitacao
			if(semCache && cont == dt.Count()) {
				obj.Handle_itemTapped(true);
				//rola ate a ultima solicitacao inserida
				scroll.scrollTo(0, slSolicitacoes.getHeight());
			}
		}
		
		// An empty result shows the placeholder instead of a blank list.
		if(cont == 0)
			semRegistros.setVisibility(View.VISIBLE);
		else
			semRegistros.setVisibility(View.GONE);

		//
		//total do orcamento
		//
		par = app.ut.BuscaDadosParcela(finalQtdParcelas, this.totalAtendimento, app.Configuracoes.ValorParcelaMinima, 0.0);
		// Read-only screens show only the total; editable ones show count x installment = total.
		if(bloquearEdicao)
			this.lblParcela.setText("R$ " + app.ut.FormatCurrency(this.totalAtendimento));
		else
			this.lblParcela.setText(par.Quantidade + " x " + app.ut.FormatCurrency(par.ValorParcela) + " = R$ " + app.ut.FormatCurrency(this.totalAtendimento));

		//se tiver desconto
		if(this.totalDesconto > 0) {
			this.panelDesconto.setVisibility(View.VISIBLE);
			this.lblValorOriginal.setVisibility(View.VISIBLE);
			// The total already has the discount removed, so the original is total plus discount;
			// for total 900 and discount 100, 900/1000 = 90%, giving 10%. The guard above keeps
			// the denominator above the total.
			double pctDesconto = 100 - ((this.totalAtendimento / (this.totalAtendimento + this.totalDesconto)) * 100);
			// %.0f rounds the percentage to a whole number.
			lblDesconto.setText(String.format("%.0f", pctDesconto) + "% (R$ " + app.ut.FormatCurrency(this.totalDesconto) + ")");
			
			lblValorOriginal.setText("R$ " + app.ut.FormatCurrency(this.totalAtendimento + this.totalDesconto));
		} else {
			this.panelDesconto.setVisibility(View.GONE);
			this.lblValorOriginal.setVisibility(View.GONE);
		}
	}
	

	private void EscondeParametros() {
		// An already hidden panel returns early, so the fade is not restarted.
		if(opcoesFiltro.getVisibility() == View.GONE) return;

		final Handler handler = new Handler(Looper.getMainLooper());
		// The 250 ms fade and the 250 ms sleep match, so the panel becomes GONE right as it turns
		// fully transparent.
		opcoesFiltro.animate().alpha(0.0f).setDuration(250);
		Thread t = new Thread(new Runnable() {
			@Override public void run() {  
				SystemClock.sleep(250);
				handler.post(new Runnable() {
					public void run() {
						if(app.ut.IsFinishing()) return;
						opcoesFiltro.setVisibility(View.GONE);
					}
				});
			}
		});
		t.start();
	}

}
