/*
 * Shows a popup that loads the free appointment slots for one store and date on a worker thread,
 * then draws one block per consultant, split into those with slots and those without. The
 * constructor inflates the layout, wires close handling and the progress overlay, and starts
 * BuscarHorarios at once. The result reaches the main thread through a Handler, where
 * DesenhaHorarios builds the views. Tapping a slot asks for confirmation and, on OK, passes the
 * slot to OnHorarioSelecionado. When consultant photos are enabled, a second background query
 * fills the ImagemPerfil views by position, so listaImagens must stay aligned with
 * retornoAgendamentos.Consultores.
 */
package movi.componentes.agenda;

import android.app.Activity;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import componentes.R;

import java.util.ArrayList;
import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.cliente.ImagemPerfil;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.TelaPergunta;

public class SelecaoHorarioVendedor
{
	private Aplicacao app;
	private int idEmpresa;
	private Date dataSelecionada;
	private ExtendedPopupWindow popupWindow;
	private View content;
	/**
	 * Written by the worker thread in BuscarHorarios and read on the main thread only after the
	 * result is posted.
	 */
	private Geral.TBuscaAgendamentosDMSResultado retornoAgendamentos;
	private RelativeLayout gridProgress;
	private Progress2 progress2;
	private PanelTopo pnlTopo;
	private LinearLayout slContent;
	private LinearLayout slContentDisp;
	private LinearLayout slContentNaoDisp;
	private long idFicha;
	private boolean clienteAguardaConcessionaria;
	/**
	 * Holds one entry per consultant, in Consultores order, and only in photo mode; the photo
	 * loader indexes it by consultant position.
	 */
	private ArrayList<ImagemPerfil> listaImagens = new ArrayList<>();
	/**
	 * Seller codes as strings, later joined with commas for the LISTA_VENDEDORES parameter.
	 */
	private ArrayList<String> listaVendedores = new ArrayList<>();
	private long contatoReagendar;
	/**
	 * Receives the confirmed TMobBlocoHorario; it is called without a null check, so it must be
	 * set before a slot is confirmed.
	 */
	public Constantes.DataSelectedObject OnHorarioSelecionado;

	/**
	 * Loading starts inside the constructor, before Show creates the popup.
	 */
	public SelecaoHorarioVendedor(Aplicacao app, int idEmpresa, Date dataSelecionada, long idFicha, long contatoReagendar, boolean clienteAguardaConcessionaria)
	{
		this.app = app;
		this.idEmpresa = idEmpresa;
		this.dataSelecionada = dataSelecionada;
		this.idFicha = idFicha;
		this.contatoReagendar = contatoReagendar;
		this.clienteAguardaConcessionaria = clienteAguardaConcessionaria;

		content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_selecao_horario_vendedor, null, false);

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

		pnlTopo = new PanelTopo(content, "", this.app);
		pnlTopo.closeListener = new Constantes.OnBtnCancel()
		{
			@Override
			public void onSelected(Object obj, String opcaoSelecionada)
			{
				RemoverTela();
			}
		};

		if (Utils.IsDarkMode(this.app.ctx))
			pnlTopo.AlterarCores(Color.WHITE, Color.TRANSPARENT);
		else
			pnlTopo.AlterarCores(Color.BLACK, Color.TRANSPARENT);

		gridProgress = content.findViewById(R.id.gridProgress);

		progress2 = new Progress2(this.app, gridProgress);
		// When the progress animation ends, the screen closes only if the search reported an
		// error; after a successful search it stays open.
		progress2.OnAnimationFinished = new Constantes.OnBtnOk()
		{
			@Override public void onSelected(Object object, String buttonText)
			{
				if (retornoAgendamentos.Erro)
					RemoverTela();
			}
		};

		final String corcolorPrimary = this.app.ctx.getResources().getString(R.string.TextPrimaryColorS);
		final String corPrimaryDark = this.app.ctx.getResources().getString(R.string.backgroundColor2S);

		progress2.AlteraCores(Color.parseColor(corPrimaryDark), Color.parseColor(corcolorPrimary));

		TextView lblData = content.findViewById(R.id.lblData);
		// Header shows day/month followed by the upper-cased weekday name of the chosen date.
		lblData.setText(this.app.ut.dateToString(this.dataSelecionada, "dd/MM") + " - " + this.app.ut.DataParaDiaSemanaString(this.dataSelecionada).toUpperCase());

		slContent = content.findViewById(R.id.slContent);
		slContentDisp = content.findViewById(R.id.slContentDisp);
		slContentNaoDisp = content.findViewById(R.id.slContentNaoDisp);

		BuscarHorarios();
	}

	/**
	 * Unlike the date picker, closing here notifies no one; it needs popupWindow from Show.
	 */
	public void RemoverTela()
	{
		this.app.ut.HideKeyboardFromView(content);
		popupWindow.Dismiss();
	}

	/**
	 * Stage 0 shows the loading text; the DMS search runs off the main thread, and its outcome is
	 * posted back to it.
	 */
	private void BuscarHorarios()
	{
		progress2.AtualizaEstagio(0, "Buscando horários...", Progress2.TipoAnimacao.Fade, 100);

		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				retornoAgendamentos = app.BuscaAgendamentosDMS(idEmpresa, dataSelecionada, true, idFicha, false, contatoReagendar, clienteAguardaConcessionaria);

				Handler mainHandler = new Handler(Looper.getMainLooper());

				Runnable myRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						// Skips all view work when the activity is already finishing.
						if (app.ut.IsFinishing())
							return;

						if (retornoAgendamentos.Erro)
						{
							// Stage 2 shows the returned error text, and OnAnimationFinished then
							// closes the screen.
							progress2.AtualizaEstagio(2, retornoAgendamentos.MensagemErro, Progress2.TipoAnimacao.None, 0);
						}
						else
						{
							// The title stays blank while loading and is set only on success.
							pnlTopo.lblTitulo.setText("Seleção de Horário");

							progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 100);

							DesenhaHorarios();
						}
					}
				};

				mainHandler.post(myRunnable);
			}
		});

		thread.start();
	}

	/**
	 * Builds the views into two lists first, so consultants with slots appear together in
	 * slContentDisp and the rest in slContentNaoDisp, each in the order of Consultores.
	 */
	private void DesenhaHorarios()
	{
		ArrayList<LinearLayout> listaConsultoresDisponiveis = new ArrayList<>();
		ArrayList<LinearLayout> listaConsultoresNaoDisponiveis = new ArrayList<>();

		final int margemZeroDir = app.ut.UnitDPtoInt(5);
		final int margemZeroInferior = app.ut.UnitDPtoInt(7);
		final int margemDir = app.ut.UnitDPtoInt(10);
		app.ut.UnitDPtoInt(20);
		final int tamanhoIcone = app.ut.UnitDPtoInt(24);
		app.ut.UnitDPtoInt(30);

		if (retornoAgendamentos.Consultores != null)
		{
			for (Geral.TMobItemConsultor itemConsultor : retornoAgendamentos.Consultores)
			{
				LinearLayout item = new LinearLayout(app.ctx);
				item.setOrientation(LinearLayout.VERTICAL);

				listaVendedores.add(itemConsultor.Vendedor + "");

				// In photo mode, an ImagemPerfil placeholder is added and filled later by the
				// photo query; otherwise the app icon is shown, with the dark variant in dark
				// mode.
				if (retornoAgendamentos.MostrarNomeFotoConsultor)
				{
					ImagemPerfil imgPerfil = new ImagemPerfil(app, "", 0, 80, true);

					LinearLayout.LayoutParams paramsImg = (LinearLayout.LayoutParams)imgPerfil.content.getLayoutParams();
					paramsImg.gravity = Gravity.CENTER_HORIZONTAL;
					paramsImg.setMargins(0, margemDir, 0, 0);

					item.addView(imgPerfil.content);

					listaImagens.add(imgPerfil);
				}
				else
				{
					ImageView imgLogo = new ImageView(app.ctx);
					imgLogo.setAdjustViewBounds(false);

					try
					{
						Resources res = app.ctx.getPackageManager().getResourcesForApplication(app.ctx.getPackageName());

						int idImg = res.getIdentifier("icon2", "drawable", app.ctx.getPackageName());

						if (Utils.IsDarkMode(app.ctx))
							idImg = res.getIdentifier("icon_dark", "drawable", app.ctx.getPackageName());

						imgLogo.setImageDrawable(ContextCompat.getDrawable(app.ctx, idImg));
					}
					catch (Exception e)
					{
					}

					LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(app.ut.UnitDPtoInt(80), app.ut.UnitDPtoInt(80));
					paramsImg.gravity = Gravity.CENTER_HORIZONTAL;
					paramsImg.setMargins(0, margemDir, 0, 0);

					item.addView(imgLogo, paramsImg);
				}

				String nomeVendedor = itemConsultor.Nome;

				TextView lblNome = new TextView(app.ctx);
				lblNome.setText(nomeVendedor);

				if (Utils.IsDarkMode(app.ctx))
					lblNome.setTextColor(Color.WHITE);
				else
					lblNome.setTextColor(Color.BLACK);

				app.FonteBold(lblNome, 16);
				lblNome.setGravity(Gravity.CENTER);
				// Long names are limited to two lines and end in an ellipsis.
				lblNome.setMaxLines(2);
				lblNome.setEllipsize(TextUtils.TruncateAt.END);

				LinearLayout.LayoutParams paramsNome = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsNome.gravity = Gravity.CENTER_HORIZONTAL;
				paramsNome.setMargins(margemDir, margemZeroDir, margemDir, 0);

				item.addView(lblNome, paramsNome);

				// A consultant with at least one slot gets a horizontally scrolling row of slots;
				// a null or empty array falls to the no-availability block.
				if (itemConsultor.HorariosDisponivel != null && itemConsultor.HorariosDisponivel.length > 0)
				{
					final LinearLayout slHorarios = new LinearLayout(app.ctx);
					slHorarios.setOrientation(LinearLayout.HORIZONTAL);
					slHorarios.setPadding(margemDir, 0, margemDir, margemDir);

					HorizontalScrollView slVertical = new HorizontalScrollView(app.ctx);
					slVertical.setHorizontalScrollBarEnabled(false);
					slVertical.addView(slHorarios);

					for (Geral.TMobBlocoHorario blocoHorario : itemConsultor.HorariosDisponivel)
					{
						// Copies Vendedor, Departamento and CodigoExterno into the slot's
						// CodigoCliente, Contato and Index, so the slot alone identifies its
						// consultant when passed to OnHorarioSelecionado.
						blocoHorario.CodigoCliente = itemConsultor.Vendedor;
						blocoHorario.Contato = itemConsultor.Departamento;
						blocoHorario.Index = itemConsultor.CodigoExterno;

						SelecaoHorarioVendedorItem horario = new SelecaoHorarioVendedorItem(app, blocoHorario.HoraIni, blocoHorario.HoraCaronaCaption, blocoHorario.DataHoraPrevistaCaption);
						// The slot is kept as the view's tag, so the shared click code reads it
						// back from v.
						horario.content.setTag(blocoHorario);
						horario.content.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (!app.ValidClick("horarioclick"))
									return;

								final Geral.TMobBlocoHorario horaSel = (Geral.TMobBlocoHorario)v.getTag();
								// The wording depends on contatoReagendar > 0; only the first five
								// characters of HoraIni are shown, so "14:30:00" appears as
								// "14:30".
								String msg = contatoReagendar > 0 ? "reagendamento" : "agendamento";
								TelaPergunta dialogPergunta = new TelaPergunta(app, "Confirma o " + msg + " para as " + horaSel.HoraIni.substring(0, 5) + "h?");
								dialogPergunta.btnOklistener = new Constantes.OnBtnOk()
								{
									@Override
									public void onSelected(Object obj, String texto)
									{
										OnHorarioSelecionado.onSelected(horaSel, "");
									}
								};
								dialogPergunta.Show();
							}
						});

						slHorarios.addView(horario.content);
					}

					LinearLayout.LayoutParams paramsSlVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					paramsSlVertical.gravity = Gravity.CENTER_HORIZONTAL;

					item.addView(slVertical, paramsSlVertical);

					listaConsultoresDisponiveis.add(item);
				}
				else
				{
					final LinearLayout.LayoutParams paramsNoFit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					paramsNoFit.gravity = Gravity.CENTER_HORIZONTAL;
					paramsNoFit.setMargins(0, 0, 0, margemDir);

					LinearLayout grid = new LinearLayout(app.ctx);
					grid.setOrientation(LinearLayout.HORIZONTAL);

					LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(tamanhoIcone, tamanhoIcone);
					// The icon's right gap is the 7 dp pixel value minus the 5 dp value, about 2
					// dp.
					paramsImg.setMargins(0, 0, margemZeroInferior - margemZeroDir, 0);
					paramsImg.gravity = Gravity.CENTER_VERTICAL;

					ImageView img = new ImageView(app.ctx);
					img.setImageResource(R.drawable.ic_warning);

					grid.addView(img, paramsImg);

					TextView lblNoFit = new TextView(app.ctx);
					lblNoFit.setText("Sem disponibilidade de horário");

					app.FonteNormal(lblNoFit, 18);

					if (Utils.IsDarkMode(app.ctx))
						lblNoFit.setTextColor(Color.WHITE);
					else
						lblNoFit.setTextColor(Color.BLACK);

					lblNoFit.setGravity(Gravity.CENTER_VERTICAL);

					grid.addView(lblNoFit);

					item.addView(grid, paramsNoFit);

					listaConsultoresNaoDisponiveis.add(item);
				}
			}

			for (LinearLayout itemAux : listaConsultoresDisponiveis)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, margemZeroInferior);

				slContentDisp.addView(itemAux, params);
			}

			for (LinearLayout itemAux : listaConsultoresNaoDisponiveis)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, margemZeroInferior);

				slContentNaoDisp.addView(itemAux, params);
			}

			// Photos are requested only in photo mode and when at least one consultant came back.
			if (retornoAgendamentos.MostrarNomeFotoConsultor)
			{
				if (retornoAgendamentos.Consultores.length > 0)
				{
					final ERPDataTable dtFotosVendedores = new ERPDataTable(app.ctx, app.Modulo);

					final Handler handler = new Handler(Looper.getMainLooper());

					Runnable myRunable = new Runnable()
					{
						@Override
						public void run()
						{
							// Runs on its own thread: it looks up the store's DMS company and
							// dealer codes locally, then fills dtFotosVendedores through
							// BuscaDadosAuxiliares with those codes and the seller list.
							SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
							DBLocalOperacoes dba = new DBLocalOperacoes(db);

							String sql = "select EMPRESA_DMS, REVENDA_DMS from GER_EMPRESA where ID_ARQUIVO = " + idEmpresa;
							ERPDataTable dtDados = dba.BuscaDados(app.ctx, sql);

							app.BuscaDadosAuxiliares(dtFotosVendedores, 6, new Geral.TParametro[]{new Geral.TParametro("EMPRESA", dtDados.get(0).AsString("EMPRESA_DMS"), 0), new Geral.TParametro("REVENDA", dtDados.get(0).AsString("REVENDA_DMS"), 0), new Geral.TParametro("LISTA_VENDEDORES", TextUtils.join(",", listaVendedores), 0)});

							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if (app.ut.IsFinishing())
										return;

									// If no photo rows come back, the placeholders are left as
									// they are.
									if (dtFotosVendedores.Count() > 0)
									{
										// i follows the consultant's position, so
										// listaImagens.get(i) is the ImagemPerfil built for that
										// consultant.
										int i = -1;

										for (Geral.TMobItemConsultor consultor : retornoAgendamentos.Consultores)
										{
											boolean temFoto = false;

											i++;

											for (ERPDataTable.ERPDataRow dr : dtFotosVendedores.Rows)
											{
												// A row matches only on equal EMPRESA, REVENDA and
												// VENDEDOR with a non-empty FOTO_VENDEDOR; its
												// Base64 text is decoded into a bitmap for the
												// image.
												if (dr.AsInteger("EMPRESA") == consultor.Empresa && dr.AsInteger("REVENDA") == consultor.Revenda && dr.AsInteger("VENDEDOR") == consultor.Vendedor && !Utils.StringEmpty(dr.AsString("FOTO_VENDEDOR")))
												{
													byte[] decodedString = Base64.decode(dr.AsString("FOTO_VENDEDOR"), Base64.DEFAULT);
													Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

													Drawable d = new BitmapDrawable(app.ctx.getResources(), decodedByte);

													listaImagens.get(i).image.setImageDrawable(d);

													temFoto = true;

													break;
												}
											}

											// Consultants without a matching photo get the generic
											// user icon.
											if (!temFoto)
												listaImagens.get(i).image.setImageResource(R.drawable.ic_user_2);
										}
									}
								}
							});
						}
					};

					Thread t = new Thread(myRunable);
					t.start();
				}
			}
		}
	}

	/**
	 * Creates the popup around the prepared content; popupWindow stays null until this runs.
	 */
	public void Show()
	{
		this.app.ut.HideSoftKeyBoard();

		inicializacao app_global_var = ((inicializacao) this.app.ctx.getApplicationContext());

		popupWindow = new ExtendedPopupWindow(this.app.ctx, this.app.ut, content, StatusBarColorStack.DefaultTheme, app_global_var.getStatusColor(), false, PopupFadeSpeed.RightBottom, "SelecaoHorarioVendedor",null, false);
	}
}
