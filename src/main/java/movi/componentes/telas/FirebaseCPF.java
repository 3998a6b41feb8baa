/*
 * Shows a form that asks the signed-in customer for the registration data the local record lacks
 * (name, CPF, mobile) and sends it to the server. The constructor inflates the layout and reads
 * the local FAT_CLIENTE values. From those values and the flags solicitando, geracaoLead and
 * LeadCamposObrigatorios it decides which inputs to show, then wires the buttons.
 * AtualizarCadastro validates the visible inputs and sends the data on a worker thread. It then
 * posts the outcome to the main looper, which drives progress2. When a progress animation ends,
 * FinalizaTela either calls RemoverTela, which fires OnDismissListener, or fires OnCloseAll,
 * depending on the three flags.
 */
package movi.componentes.telas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.Progress2;
import movi.componentes.mascaras.Mascara;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.PanelTopo;

public class FirebaseCPF {
	private Aplicacao app;
	/**
	 * Fired by FinalizaTela only when solicitando, geracaoLead and atualizandoCadastro are all
	 * false; null means nothing happens.
	 */
	public Constantes.OnBtnOk OnCloseAll;
    /**
     * Fired by RemoverTela, which is reached from the back key, from the top panel's close in
     * request mode and from FinalizaTela; null skips it.
     */
    public Constantes.OnBtnOk OnDismissListener;
	/**
	 * When true the form starts visible and the top panel's close removes the whole screen instead
	 * of only hiding the form.
	 */
	private boolean solicitando;
	/**
	 * Switches the mobile and CPF visibility rules and the empty-mobile check to depend on
	 * app.Configuracoes.LeadCamposObrigatorios.
	 */
	private boolean geracaoLead;
	private boolean atualizandoCadastro;
	public View content;
	private RelativeLayout gridProgress;
    private RelativeLayout gridProgress3;
	private Progress2 progress2;
	private Progress2 progress3;
	private TextView lblTitulo;
    private TextView lblTitulo1;
    private TextView lblTitulo2;
    private TextView lblTitulo3;
    private View slNaoIdentificado;
    private TextView lblConfiguracao;
    private RelativeLayout gridParent;
	private View slCadastro;
	private ExtendedButton btnAcao;
    /**
     * Set to true after a successful update or on the not-identified path; progress2's finish
     * callback reads it to choose between closing the screen and just fading the progress away
     * after an error.
     */
    private boolean cadastroConcluido = false;
	private ExtendedInput edtNome;
	private ExtendedInput edtCPF;
	private ExtendedInput edtCelular;

    public FirebaseCPF(Aplicacao app, boolean solicitando, boolean geracaoLead, boolean atualizandoCadastro) {
        this.app = app;
        this.solicitando = solicitando;
        this.geracaoLead = geracaoLead;
        this.atualizandoCadastro = atualizandoCadastro;

        View.OnKeyListener listenerTecla = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Acting only on ACTION_UP keeps the press and the release from both triggering
                // removal; returning true consumes the back key.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if ((event.getAction() == KeyEvent.ACTION_UP)) {
                        RemoverTela();
                        return true;
                    }
                }
                return false;
            }
        };

        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_firebase_cpf, null);
        // The root must be focusable in touch mode and hold focus, or the key listener would not
        // receive the back key.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(listenerTecla);

        edtNome = content.findViewById(R.id.edtNome);

        lblTitulo = (TextView) content.findViewById(R.id.lblTitulo);
        lblTitulo1 = (TextView) content.findViewById(R.id.lblTitulo1);
        lblTitulo2 = (TextView) content.findViewById(R.id.lblTitulo2);
        lblTitulo3 = (TextView) content.findViewById(R.id.lblTitulo3);
        slNaoIdentificado = content.findViewById(R.id.slNaoIdentificado);
        lblConfiguracao = content.findViewById(R.id.lblConfiguracao);
        gridParent = content.findViewById(R.id.gridParent);

        slCadastro = content.findViewById(R.id.slCadastro);

        PanelTopo pnlTopo = new PanelTopo(content, "", app);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String values) {
                // When opened on demand, closing dismisses everything; otherwise it only fades out
                // the form and leaves the identified / not-identified choice underneath.
                if (FirebaseCPF.this.solicitando) RemoverTela();
                else EsconderCadastro();
            }
        };
        if (Utils.IsDarkMode(app.ctx)) {
            pnlTopo.AlterarCores(Color.parseColor("#ffffff"), 0);
            pnlTopo.MostraIconeApp(true);
        } else {
            pnlTopo.AlterarCores(Color.parseColor("#000000"), 0);
            pnlTopo.MostraIconeApp(false);
        }

        if (solicitando) {

            app.ut.ToqueFeedback();//Feedback

            slCadastro.setVisibility(View.VISIBLE);

        } else {
            slCadastro.setVisibility(View.GONE);
        }

        edtCPF = content.findViewById(R.id.edtCPF);
        // A full CPF becomes 14 characters, e.g. 12345678901 shows as 123.456.789-01.
        TextWatcher maskCPF = Mascara.create("###.###.###-##", edtCPF.entry, false);
        edtCPF.entry.addTextChangedListener(maskCPF);

        TextView.OnEditorActionListener listenerAcao = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean tratado = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) { //ATUALIZA O CADASTRO PELO TECLADO...
                    AtualizarCadastro();
                    tratado = true;
                }
                return tratado;
            }
        };

        edtCelular = content.findViewById(R.id.edtCelular);
        // A full mobile becomes 15 characters, e.g. 11912345678 shows as (11) 91234-5678, which is
        // the length AtualizarCadastro requires.
        TextWatcher maskCelular = Mascara.create("(##) #####-####", edtCelular.entry, false);
        edtCelular.entry.addTextChangedListener(maskCelular);

        gridProgress = content.findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String values) {
                // After a failed update, cadastroConcluido is still false, so the error stage just
                // fades out and the form stays for another try.
                if (cadastroConcluido) FinalizaTela();
                else progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
            }
        };

        gridProgress3 = content.findViewById(R.id.gridProgress3);
        progress3 = new Progress2(app, gridProgress3);
        progress3.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String values) {
                FinalizaTela();
            }
        };
        // Pushes progress3's content below the status bar plus 20dp.
        gridProgress3.setPadding(0, app.ut.getStatusBarHeight() + app.ut.UnitDPtoInt(20), 0, 0);

        content.findViewById(R.id.slNaoIdentificado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A false result from app.ValidClick under this key ignores the tap.
                if (!FirebaseCPF.this.app.ValidClick("naoIdentificado")) return;

                // Choosing not to identify counts as finished, so progress3's finish callback ends
                // the screen without sending any data.
                cadastroConcluido = true;

                progress3.AtualizaEstagio(1, "Cadastro finalizado...", Progress2.TipoAnimacao.ToLeft, 250);

                EnviaCadastroConcluido();
            }
        });

        content.findViewById(R.id.slIdentificado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!FirebaseCPF.this.app.ValidClick("Identificado")) return;

                MostraCadastro();
            }
        });

        btnAcao = content.findViewById(R.id.btnAcao);
        btnAcao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FirebaseCPF.this.app.ValidClick("btnAcao")) return;

                AtualizarCadastro();
            }
        });

        //DECISAO DE QUAIS CAMPOS SERAO MOSTRADOS EXIGIDOS PARA PREENCHIMENTO DE ACORDO COM AS DEFINICOES DO CONCESSIONARIO...
        boolean mostraNome = false;
        boolean mostraCPF = false;
        boolean mostraCelular = false;

        // Each field is offered only when the local customer record has no value for it; the flags
        // below can still hide an empty field.
        SQLiteDatabase dbLocal = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbLocalOperacoes = new DBLocalOperacoes(dbLocal);
        String nome = dbLocalOperacoes.ExecutaSQLString("select NOME from FAT_CLIENTE");
        String celular = dbLocalOperacoes.ExecutaSQLString("select TEL_CELULAR from FAT_CLIENTE");
        String cpf_cnpj = dbLocalOperacoes.ExecutaSQLString("select CPF_CNPJ from FAT_CLIENTE");

        if (Utils.StringEmpty(nome)) mostraNome = true;

        // Example: an empty mobile is shown for a lead when LeadCamposObrigatorios is 2 or 3 and
        // hidden when it is 1. Outside lead generation, it is shown only when the screen was not
        // requested on demand.
        if (Utils.StringEmpty(celular)) {
            if (geracaoLead) {
                if (app.Configuracoes.LeadCamposObrigatorios >= 2) mostraCelular = true;
            } else {
                if (!solicitando) mostraCelular = true;
            }
        }

        // An empty CPF is always shown, except for a lead with LeadCamposObrigatorios equal to 3.
        if (Utils.StringEmpty(cpf_cnpj)) {
            if (geracaoLead) {
                if (app.Configuracoes.LeadCamposObrigatorios == 3) mostraCPF = false;
                else mostraCPF = true;
            } else mostraCPF = true;
        }

        if (atualizandoCadastro) {
            lblTitulo.setText("Informe seu CPF");
        } else {
            lblTitulo.setText("Complete seu Cadastro");
        }

        // The subtitle appears only in request mode without atualizandoCadastro, and its text
        // names exactly the lead fields left to fill.
        if (solicitando && !atualizandoCadastro) {
            lblTitulo3.setVisibility(View.VISIBLE);
            if (geracaoLead) {
                if (mostraCPF && mostraCelular) {
                    lblTitulo3.setText("Informe seu CPF e seu celular para continuar o atendimento");
                } else {
                    if (mostraCPF) lblTitulo3.setText("Seu CPF é necessário para continuar o atendimento");
                    else lblTitulo3.setText("Seu celular é necessário para continuar o atendimento");
                }
            } else {
                lblTitulo3.setText("Preencha seu CPF para utilizar a funcionalidade selecionada");
            }
        } else {
            lblTitulo3.setVisibility(View.GONE);
        }

        if (mostraNome) edtNome.setVisibility(View.VISIBLE);
        else edtNome.setVisibility(View.GONE);

        if (mostraCelular) {
            edtCelular.setVisibility(View.VISIBLE);
            // The keyboard's Done action is attached to the last visible input, the mobile if
            // shown, otherwise the CPF; the name input never gets it.
            edtCelular.entry.setOnEditorActionListener(listenerAcao);
        } else {
            edtCelular.setVisibility(View.GONE);
        }

        if (mostraCPF) {
            edtCPF.setVisibility(View.VISIBLE);
            if (!mostraCelular) edtCPF.entry.setOnEditorActionListener(listenerAcao);
        } else {
            edtCPF.setVisibility(View.GONE);
        }

        ImageView img = content.findViewById(R.id.imgVeiculo);
        TextView lbl = content.findViewById(R.id.lblVeiculo);
        // TipoConcessionaria "M" swaps in the helmet icon and a motorcycle label, "C" only the
        // truck icon; other values keep the layout's defaults.
        if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M")) {
            img.setImageResource(R.drawable.ic_capacete);
            lbl.setText("Cadastro de Motos");
        }
        if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "C")) {
            img.setImageResource(R.drawable.ic_truck_2);
        }
    }

    private void FinalizaTela() {
	    // Any of the three modes returns to the caller through OnDismissListener; the plain
	    // post-login flow closes everything through OnCloseAll.
	    if (atualizandoCadastro || geracaoLead || solicitando) {
            RemoverTela();
        } else {
            if (OnCloseAll != null) OnCloseAll.onSelected("", "");
        }
    }

	private void EnviaCadastroConcluido() {
		//ENVIA METODO DE SOLICITACAO DE REGISTRO SEM TRAVAR TELA...
		new Thread(new Runnable() {
			@Override
			public void run() {
				app.CadastroConcluido();
			}
		}).start();
	}
	
	private void AtualizarCadastro() {
		// Only visible inputs are checked; the first failure shows a message, focuses that input
		// and returns before any progress or thread starts.
		if (edtNome.getVisibility() == View.VISIBLE) {
		    if (Utils.StringEmpty(edtNome.getText())) {
                app.ut.MensagemAviso("Preencha seu nome");
                edtNome.entry.requestFocus();
                return;
            }
            // Requires a space inside the trimmed name, e.g. "Ana" is rejected and "Ana Souza"
            // accepted.
            if (!edtNome.getText().trim().contains(" ")) {
                app.ut.MensagemAviso("Preencha seu nome completo");
                edtNome.entry.requestFocus();
                return;
            }
        }
		if (edtCPF.getVisibility() == View.VISIBLE) {
            if (Utils.StringEmpty(edtCPF.getText())) {
                app.ut.MensagemAviso("Informe seu CPF para continuar");
                edtCPF.entry.requestFocus();
                return;
            }
            if (!app.ut.CPFValido(edtCPF.getText())) {
                app.ut.MensagemAviso("CPF não é válido");
                edtCPF.entry.requestFocus();
                return;
            }
        }
		if (edtCelular.getVisibility() == View.VISIBLE) {
            // An empty mobile blocks only for a lead with LeadCamposObrigatorios of 2 or more;
            // otherwise it may stay empty. A partial entry such as "(11) 9123" is always rejected
            // for being shorter than 15 characters.
            if (Utils.StringEmpty(edtCelular.getText()) && geracaoLead && app.Configuracoes.LeadCamposObrigatorios >= 2) {
                app.ut.MensagemAviso("Informe seu celular para continuar");
                edtCelular.entry.requestFocus();
                return;
            }
            if (!Utils.StringEmpty(edtCelular.getText()) && edtCelular.getText().length() < 15) {
                app.ut.MensagemAviso("Complete seu celular para continuar");
                edtCelular.entry.requestFocus();
                return;
            }
        }

		app.ut.HideKeyboardFromView(gridParent);
		progress2.AtualizaEstagio(0, "Atualizando cadastro...", Progress2.TipoAnimacao.ToLeft, 250);
		
		//THREAD PARA ATUALIZAR O CADASTRO
		new Thread(new Runnable() {
			@Override
			public void run() {

			    ArrayList<Geral.TParametro> parametros = new ArrayList<>();
			    // The name is sent only when its input is visible, and then trimmed and
			    // upper-cased; CPF and mobile are sent whenever their text is not empty.
			    if (edtNome.getVisibility() == View.VISIBLE) {
                    Geral.TParametro p = new Geral.TParametro();
                    p.Nome = "NOME";
                    p.Valor = edtNome.getText().trim().toUpperCase();
                    parametros.add(p);
                }
                if (!Utils.StringEmpty(edtCPF.getText())) {
                    Geral.TParametro p = new Geral.TParametro();
                    p.Nome = "CPF_CNPJ";
                    p.Valor = edtCPF.getText();
                    parametros.add(p);

                    p = new Geral.TParametro();
                    p.Nome = "PESSOA_JURIDICA";
                    // Every CPF sent is paired with PESSOA_JURIDICA set to "0".
                    p.Valor = "0";
                    parametros.add(p);
                }
                if (!Utils.StringEmpty(edtCelular.getText())) {
                    Geral.TParametro p = new Geral.TParametro();
                    p.Nome = "TEL_CELULAR";
                    p.Valor = edtCelular.getText();
                    parametros.add(p);
                }

                ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
                // Runs on the worker thread. On success, the session is closed and login is redone
                // before the UI is told, so the outcome is reported only after the new session is
                // set up.
                boolean operacaook = app.SincronizaClienteDMS(dt, app.Configuracoes.IdEmpresaGrupo, app.Configuracoes.IdClienteDMS, parametros.toArray(new Geral.TParametro[0]), false);
				if (operacaook) {
				    app.FecharSessao(true, false);
					app.EfetuaLogin("", "","");
				}
				
				// Views may only be touched on the main thread, so the result is posted to the
				// main looper and dropped if app.ut.IsFinishing() returns true.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {

                        if (app.ut.IsFinishing()) return;

						if (!operacaook) {
							//MOSTRA MENSAGEM DE ERRO DE OPERACAO
							progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
						} else {
							//AVISA AO USUARIO SOBRE O SUCESSO DA ATUALIZACAO DE DADOS
							cadastroConcluido = true;
							// With cadastroConcluido true, the end of this stage's animation makes
							// progress2's callback run FinalizaTela.
							progress2.AtualizaEstagio(1, "Cadastro finalizado...", Progress2.TipoAnimacao.None, 0);
							
							EnviaCadastroConcluido();
						}	
					}
				});
			}
		}).start();
	}
	
	private void MostraCadastro() {
		// Starts one content width off to the right and slides in to 0. Alpha is reset because
		// EsconderCadastro leaves the form at 0.
		slCadastro.setTranslationX(content.getWidth());
		slCadastro.setAlpha(1);
		slCadastro.setVisibility(View.VISIBLE);
				
		slCadastro.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
		     super.onAnimationEnd(animation);
		     
		     // A listener set on a view's ViewPropertyAnimator stays for later animations, so it
		     // is cleared to stop it firing again when EsconderCadastro animates.
		     slCadastro.animate().setListener(null);

                // Opens the keyboard on the name if it is shown, otherwise on the CPF input.
                if (edtNome.getVisibility() == View.VISIBLE) app.ut.ShowKeyboardFromView(edtNome.entry);
                else app.ut.ShowKeyboardFromView(edtCPF.entry);
             }
		});
	}
	
	private void EsconderCadastro() {
		app.ut.HideKeyboardFromView(gridParent);
		
		// Fades the form out, then removes it from layout once the animation ends.
		slCadastro.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
		     super.onAnimationEnd(animation);
		     
		     slCadastro.animate().setListener(null);
		     slCadastro.setVisibility(View.GONE);
		   }
		});
	}
	
	/**
	 * Only hides the keyboard and fires OnDismissListener; this method never detaches content
	 * itself.
	 */
	public void RemoverTela() {
		app.ut.HideKeyboardFromView(gridParent);
		if (OnDismissListener != null) OnDismissListener.onSelected("","");
	}
}
