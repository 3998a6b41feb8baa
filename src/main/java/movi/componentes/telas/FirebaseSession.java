/*
 * Drives one full-screen popup that handles e-mail login and sign-up, Google and Facebook sign-in,
 * a skip option, and, once the user is connected and not anonymous, a profile page for editing and
 * viewing the customer's data. The constructor inflates the layout, wires every listener and
 * applies the first mode. Show then creates popupWindow and registers two broadcast receivers, and
 * RemoverTela dismisses it. Each network or database operation runs on a new Thread, stores its
 * result in the shared field operacaook, and posts back to the main looper. Each posted block
 * first checks IsFinishing and telaVisivel before touching views. After a login succeeds, the
 * steps run as Conectar, then TransacionaConectado, then the store preference screen, then the CPF
 * screen, and finally close.
 */
package movi.componentes.telas;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import componentes.R;

import java.util.ArrayList;
import java.util.Arrays;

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
import movi.componentes.cliente.LojaPreferencia;
import movi.componentes.cliente.ProgramaFidelidade;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.ImportaImagem;
import movi.componentes.objetos.InputBox2;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.objetos.SelRegistro;
import movi.componentes.objetos.SelRegistroAdapter;

public class FirebaseSession {

    /**
     * cadastrar picks the starting form (true means sign-up, false means login) and is kept in
     * cadastro. reconectar makes the constructor end with an immediate Reconectar. Everything here
     * is built before the popup exists, because popupWindow is only created in Show.
     * AjustaCorTela, which AtualizaTela reaches, therefore polls until the popup appears.
     */
    public FirebaseSession(Aplicacao crtl, boolean cadastrar, boolean reconectar) {
        app = crtl;
        cadastro = cadastrar;
        View.OnKeyListener mBackListener = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one back press once. Returning true consumes it
                // so nothing else reacts to the same key.
                if(( keyCode == KeyEvent.KEYCODE_BACK ) && (event.getAction() == KeyEvent.ACTION_UP)){
                    RemoverTela();
                    return true;
                }
                return false;
            }
        };
        LayoutInflater inflater = (LayoutInflater) ((Activity) app.ctx).getLayoutInflater();
        content = inflater.inflate(R.layout.lay_firebase_session, null);
        // The root view must be focusable in touch mode and hold focus, or the key listener set
        // below never receives the back key.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(mBackListener);

        app.ut.ToqueFeedback();

        // The Facebook callback is registered before any button is wired, so a login started from
        // btnFacebook always has a handler for its result.
        InicializaFacebook();

        edtNome = content.findViewById(R.id.edtNome);
        edtEmail = content.findViewById(R.id.edtEmail);
        lblSenha = content.findViewById(R.id.lblSenha);
        slRedeSocial = content.findViewById(R.id.slRedeSocial);
        slRedeSocial2 = content.findViewById(R.id.slRedeSocial2);
        lblSubTitulo = content.findViewById(R.id.lblSubTitulo);
        lblAlternativa = content.findViewById(R.id.lblAlternativa);
        lblTitulo = content.findViewById(R.id.lblTitulo);
        slCadastro = content.findViewById(R.id.slCadastro);
        lblNome = content.findViewById(R.id.lblNome);
        imgPerfil = content.findViewById(R.id.imgPerfil);
        lblCelular = content.findViewById(R.id.lblCelular);
        lblCPF = content.findViewById(R.id.lblCPF);
        imgLock = content.findViewById(R.id.imgLock);
        imgTipoAutenticacao = content.findViewById(R.id.imgTipoAutenticacao);
        lblTipoAutenticacao = content.findViewById(R.id.lblTipoAutenticacao);
        imgStatusEmail = content.findViewById(R.id.imgStatusEmail);
        lblStatusEmail = content.findViewById(R.id.lblStatusEmail);
        lblStatusEmail2 = content.findViewById(R.id.lblStatusEmail2);
        lblEmail = content.findViewById(R.id.lblEmail);
        lblLojaEndereco = content.findViewById(R.id.lblLojaEndereco);
        lblLojaNome = content.findViewById(R.id.lblLojaNome);
        lblLojaCidade = content.findViewById(R.id.lblLojaCidade);
        lblLojaTelefone = content.findViewById(R.id.lblLojaTelefone);
        imgLoja = content.findViewById(R.id.imgLoja);
        imgStatusCelular = content.findViewById(R.id.imgStatusCelular);
        imgStatusCPF = content.findViewById(R.id.imgStatusCPF);
        imgDotsAutenticacao = content.findViewById(R.id.imgDotsAutenticacao);
        slItens = content.findViewById(R.id.slItens);
        imgDotsEmail = content.findViewById(R.id.imgDotsEmail);
        lblMensagem = content.findViewById(R.id.lblMensagem);
        imgDotsCPF = content.findViewById(R.id.imgDotsCPF);
        imgStatusNascimento = content.findViewById(R.id.imgStatusNascimento);
        lblNascimento = content.findViewById(R.id.lblNascimento);
        imgStatusValHabilitacao = content.findViewById(R.id.imgStatusValHabilitacao);
        lblValHabilitacao = content.findViewById(R.id.lblValHabilitacao);
        lblDesCategoria = content.findViewById(R.id.lblDesCategoria);
        gridParent = content.findViewById(R.id.gridParent);
        indicatorContas = content.findViewById(R.id.indicatorContas);
        slContas = content.findViewById(R.id.slContas);
        lblSemContas = content.findViewById(R.id.lblSemContas);
        slClubeFidelidade = content.findViewById(R.id.slClubeFidelidade);
        indicatorClube = content.findViewById(R.id.indicatorClube);
        lblSemClube = content.findViewById(R.id.lblSemClube);
        slClube = content.findViewById(R.id.slClube);
        gridPolitica = content.findViewById(R.id.gridPolitica);
        gridCPF = content.findViewById(R.id.gridCPF);
        // Only scrollLogin starts visible. The CPF, store preference, sign-up profile, category
        // and update panels all start hidden, and AjustaTela decides the real layout at the end of
        // the constructor.
        gridCPF.setVisibility(View.GONE);
        gridLojaPreferencia = content.findViewById(R.id.gridLojaPreferencia);
        gridLojaPreferencia.setVisibility(View.GONE);
        scrollCadastro = content.findViewById(R.id.scrollCadastro);
        scrollCadastro.setVisibility(View.GONE);
        scrollLogin = content.findViewById(R.id.scrollLogin);
        scrollLogin.setVisibility(View.VISIBLE);
        slCategorias = content.findViewById(R.id.slCategorias);
        slCategorias.setVisibility(View.GONE);
        slAtualizar = content.findViewById(R.id.slAtualizar);
        slAtualizar.setVisibility(View.GONE);

        LinearLayout slNotificacao = content.findViewById(R.id.slNotificacao);
        int statusHeight = app.ut.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the notification prompt's content from
        // sitting under the status bar.
        slNotificacao.setPadding(0, statusHeight, 0, 0);
        // This prompt is made visible only by Conectar, after a successful login on API 33 or
        // later. Both of its actions end in TransacionaConectado: skipping calls it directly, and
        // activating calls it through mMessageReceiverPermissions.
        slAtivarNotificacao = content.findViewById(R.id.slAtivarNotificacao);
        slAtivarNotificacao.setVisibility(View.GONE);
        View lblNotificacaoPula = content.findViewById(R.id.lblNotificacaoPula);
        lblNotificacaoPula.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnpula")) return;
                TransacionaConectado();
            }
        });
        View btnNotificacaoAtiva = content.findViewById(R.id.btnNotificacaoAtiva);
        btnNotificacaoAtiva.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnnotifica")) return;
                // The flag is raised before the permission request so that
                // mMessageReceiverPermissions can tell this screen asked. It clears the flag and
                // moves on when the result broadcast arrives.
                pedindoPermissaoNotificacao = true;
                ActivityCompat.requestPermissions((Activity) app.ctx, new String[]{notificationPermission}, 1);
            }
        });

        LinearLayout slCadastroDesbloquear = content.findViewById(R.id.slCadastroDesbloquear);
        slCadastroDesbloquear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("bloqueiaDesbloqueia")) return;
                BloqueiaDesbloqueia();
            }
        });
        LinearLayout slCadastroPnlTopo = content.findViewById(R.id.slCadastroPnlTopo);
        slCadastroPnlTopo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("pnltopo")) return;
                RemoverTela();
            }
        });

        // tamnho is reused later by AjustaProgressPadding. When it is 0, the layout's own paddings
        // are left as they are. For example, with a 63 px status bar, slCadastro gets 63 px plus
        // 10 dp on top and 20 dp at the bottom.
        tamnho = app.ut.getStatusBarHeight();

        if ((tamnho > 0)) {
            slCadastro.setPadding(0, tamnho + app.ut.UnitDPtoInt(10), 0, app.ut.UnitDPtoInt(20));
            slCadastroPnlTopo.setPadding(0, tamnho, 0, 0);
            slCadastroDesbloquear.setPadding(0, tamnho, 0, 0);
        }

        // The top panel's close action behaves like the back key and dismisses the whole popup
        // through RemoverTela.
        pnlTopo = new PanelTopo(content, "", app);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            public void onSelected(Object origem, String cancelTag) {
                RemoverTela();
            }
        };
        // In dark mode the panel gets a white foreground on a transparent background and shows the
        // app icon. In light mode it gets black and hides the icon.
        if (Utils.IsDarkMode(app.ctx)) {
            pnlTopo.AlterarCores(Color.parseColor("#ffffff"), Color.TRANSPARENT);
            pnlTopo.MostraIconeApp(true);
        } else {
            pnlTopo.AlterarCores(Color.parseColor("#000000"), Color.TRANSPARENT);
            pnlTopo.MostraIconeApp(false);
        }

        // progress is the plain blocking overlay used by the profile operations. Login-type flows
        // use the staged progress2 inside gridProgress instead.
        progress = content.findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);
        slLoja = content.findViewById(R.id.slLoja);
        slLoja.setVisibility(View.GONE);

        View btnFacebook = content.findViewById(R.id.btnFacebook);
        // One listener serves both Facebook buttons: btnFacebook on the login form and
        // btnFacebook2 inside slRedeSocial2 on the profile page. The Google and skip listeners
        // below follow the same pairing.
        View.OnClickListener btnFacebook_Clicked = new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnAcao")) return;
                app.ut.ToqueFeedback();
                TapFacebook_Tapped();
            }
        };
        btnFacebook.setOnClickListener(btnFacebook_Clicked);
        content.findViewById(R.id.btnFacebook2).setOnClickListener(btnFacebook_Clicked);

        View.OnClickListener btnGoogle_Clicked = new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnAcao")) return;
                app.ut.ToqueFeedback();
                TapGoogle_Tapped();
            }
        };
        content.findViewById(R.id.btnGoogle).setOnClickListener(btnGoogle_Clicked);
        content.findViewById(R.id.btnGoogle2).setOnClickListener(btnGoogle_Clicked);

        slPular = content.findViewById(R.id.slPular);
        slPular2 = content.findViewById(R.id.slPular2);
        View.OnClickListener slPular_Clicked = new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnAcao")) return;
                app.ut.ToqueFeedback();
                TapPular_Tapped();
            }
        };
        slPular.setOnClickListener(slPular_Clicked);
        slPular2.setOnClickListener(slPular_Clicked);
        View slExcluir = content.findViewById(R.id.slExcluir);
        // Deletion needs two confirmations. The first shows the configured
        // MensagemExclusaoCadastro and the second warns that it is irreversible. Only OK on both
        // dialogs reaches TapExcluir_Tapped.
        slExcluir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnAcao")) return;
                app.ut.ToqueFeedback();
                TelaPergunta frm = new TelaPergunta(app, app.Configuracoes.MensagemExclusaoCadastro, "Confirmação", true);
                frm.btnOklistener = new Constantes.OnBtnOk() {
                    public void onSelected(Object origem, String okTag) {
                        if (!app.ValidClick("btnAcao2")) return;
                        app.ut.ToqueFeedback();
                        TelaPergunta frm2 = new TelaPergunta(app, "Esta operação é irreversível.\n\nDeseja continuar?", "Confirmação", true);
                        frm2.btnOklistener = new Constantes.OnBtnOk() {
                            public void onSelected(Object origem, String okTag) {
                                app.ut.ToqueFeedback();
                                TapExcluir_Tapped();
                            }
                        };
                        frm2.Show();
                    }
                };
                frm.Show();
            }
        });
        View slAlternativa = content.findViewById(R.id.slAlternativa);
        slAlternativa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("slAlternativa")) return;
                TapAlternativa_Tapped();
            }
        });
        View slDesconectar = content.findViewById(R.id.slDesconectar);
        slDesconectar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("slDesconectar")) return;
                String msg = "Deseja desconectar de sua conta?";
                TelaPergunta frm = new TelaPergunta(app, msg);
                frm.btnOklistener = new Constantes.OnBtnOk() {
                    public void onSelected(Object origem, String okTag) {
                        Desconectar();
                    }
                };
                frm.Show();
            }
        });
        View btnAtualizar = content.findViewById(R.id.btnAtualizar);
        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnAtualizar")) return;
                app.AbreAppNaLoja();
            }
        });
        View slStatusEmail = content.findViewById(R.id.slStatusEmail);
        slStatusEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("option")) return;
                // The e-mail options are ignored entirely when the configuration does not allow
                // changing the e-mail.
                if (!app.Configuracoes.PermiteAlterarEmail) return;
                SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                DBLocalOperacoes localOperacoes = new DBLocalOperacoes(db);
                dtClienteLocal = localOperacoes.BuscaDados(app.ctx, "FAT_CLIENTE", null);
                // Reads the first row of the local FAT_CLIENTE table, so a row must exist. An
                // empty table makes Rows.get(0) throw.
                String email = dtClienteLocal.Rows.get(0).AsString("E_MAIL");

                ArrayList<Geral.TBotao> botoes = new ArrayList<>();
                botoes.add(new Geral.TBotao() {{
                    Texto = "Alterar E-mail";
                    CorTexto = "#000000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = 0;
                    CornerRadious = 5;
                }});
                // The configuration is reloaded before the check so that EmailVerificado reflects
                // the latest stored value and not a copy loaded earlier.
                app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
                // "Verificar E-mail" is added as the second button only when the e-mail is
                // unverified and not empty. Position 1 in the listener can therefore only occur in
                // that case.
                if (!app.Configuracoes.EmailVerificado && !Utils.StringEmpty(email)) {
                    botoes.add(new Geral.TBotao() {{
                        Texto = "Verificar E-mail";
                        CorTexto = "#000000";
                        CorFundo = "#ffffff";
                        CorBorda = "";
                        IconeInt = 0;
                        CornerRadious = 5;
                    }});
                }
                ActionSheet sh = new ActionSheet(app, "E-mail", botoes, "Cancelar", false);
                sh.listener = new Constantes.DataSelectedInteger() {
                    public void onSelected(int posicao, String texto) {
                        if (posicao == 0) AlterarEmail(email);
                        if (posicao == 1) VerificarEmail();
                    }
                };
                sh.Show();
            }
        });
        gridProgress = content.findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        // When the staged progress finishes its animation, it hides itself with a 250 ms fade. A
        // success or error stage therefore clears without any further call.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
            }
        };
        edtSenha = content.findViewById(R.id.edtSenha);
        // Pressing the keyboard's Done key on the password field runs the same action as btnAcao,
        // but without the ValidClick check and the touch feedback.
        edtSenha.entry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BtnAcao_Clicked();
                    handled = true;
                }
                return handled;
            }
        });
        btnAcao = content.findViewById(R.id.btnAcao);
        btnAcao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnAcao")) return;
                app.ut.ToqueFeedback();
                BtnAcao_Clicked();
            }
        });
        View btnCategoria = content.findViewById(R.id.btnCategoria);
        btnCategoria.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("categoria")) return;
                // idxCategoria stays -1 until a category row is tapped in MostraCategoriasCliente,
                // so continuing without a selection only shows a warning.
                if (idxCategoria < 0) {
                    app.ut.MensagemAviso("Selecione uma categoria para continuar.");
                } else {
                    // The login form is placed one screen width to the right and slid to 0, and
                    // the category list is hidden when the slide ends. The listener is cleared in
                    // onAnimationEnd so that later animations on scrollLogin do not hide
                    // slCategorias again.
                    scrollLogin.setTranslationX(content.getWidth());
                    scrollLogin.setVisibility(View.VISIBLE);
                    scrollLogin.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            scrollLogin.animate().setListener(null);
                            slCategorias.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        slSenha = content.findViewById(R.id.slSenha);
        slSenha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("slSenha")) return;
                // lblSenha is visible only in login mode (see AjustaTela), so the forgot-password
                // action does nothing on the sign-up form.
                if (lblSenha.getVisibility() == View.GONE) return;
                EsquecerSenha();
            }
        });
        View slStatusCPF = content.findViewById(R.id.slStatusCPF);
        slStatusCPF.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("option")) return;
                // Only a TipoCadastro below 2 opens the CPF screen, and it opens with a close
                // button allowed. The same test gates btnFidelidade below.
                if (app.Configuracoes.TipoCadastro < 2) AbreCadastroCPF(true, false, true);
            }
        });
        View slAlterarLoja = content.findViewById(R.id.slAlterarLoja);
        slAlterarLoja.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("altera")) return;
                SolicitaLojaPreferencia(false);
            }
        });
        View slDiscar = content.findViewById(R.id.slDiscar);
        slDiscar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("discar")) return;
                // rowRevenda is set only by AtualizaCadastro when a visible store matches the
                // preferred one. Without a match, both the dial and navigate actions do nothing.
                if (rowRevenda == null) return;
                if (app.ut.TelefoneHabilitado()) {
                    // Builds a dial URI from "tel:0" followed by the RemoveMascara result of the
                    // store's TEL_RESIDENCIAL. ACTION_DIAL only opens the dialer and does not
                    // place the call.
                    Uri phone = Uri.parse("tel:0" + Utils.RemoveMascara(rowRevenda.AsString("TEL_RESIDENCIAL")));
                    Intent intentCall = new Intent(Intent.ACTION_DIAL, phone);
                    app.ctx.startActivity(intentCall);
                }
            }
        });
        View slNavegar = content.findViewById(R.id.slNavegar);
        slNavegar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("navegar")) return;
                if (rowRevenda == null) return;
                String endereco = rowRevenda.AsString("ENDERECO") + " " + rowRevenda.AsString("NOME_CIDADE");
                app.ut.NavegarGPS(endereco);
            }
        });
        View slImagem = content.findViewById(R.id.slImagem);
        slImagem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("btnImagem")) return;
                // Opens the image picker bound to the customer's ID_ARQUIVO_FOTO column for
                // IdClienteUsuario. After an upload completes, BuscaCadastro reloads the general
                // data and redraws the profile, including the new photo.
                ImportaImagem frm = new ImportaImagem(app, true, "U", false, 0, Geral.TEnviaArquivoTabela.FAT_CLIENTE, Geral.TEnviaArquivoColuna.ID_ARQUIVO_FOTO, app.Configuracoes.IdClienteUsuario, false, false, true);
                frm.OnUploaded = new Constantes.OnFileUploaded() {
                    public void Data(long idArquivo, long tamanhoKB, String nomeArquivo, Uri arquivo) {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;
                        BuscaCadastro();
                    }
                };
                frm.Show();
            }
        });
        View slAutenticacao = content.findViewById(R.id.slAutenticacao);
        slAutenticacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnAuth")) return;
                ArrayList<Geral.TBotao> botoes = new ArrayList<>();
                botoes.add(new Geral.TBotao() {{
                    Texto = "Sincronizar Dados";
                    CorTexto = "#000000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = 0;
                    CornerRadious = 5;
                }});
                // The configuration is reloaded before the provider check. "Alterar Senha" is
                // offered only when IdAuthProvider is 0 or less, which is the e-mail-and-password
                // case in AtualizaCadastro's switch.
                app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
                if (app.Configuracoes.IdAuthProvider <= 0) {
                    botoes.add(new Geral.TBotao() {{
                        Texto = "Alterar Senha";
                        CorTexto = "#000000";
                        CorFundo = "#ffffff";
                        CorBorda = "";
                        IconeInt = 0;
                        CornerRadious = 5;
                    }});
                }
                ActionSheet sh = new ActionSheet(app, "Autenticação", botoes, "Cancelar", false);
                sh.listener = new Constantes.DataSelectedInteger() {
                    public void onSelected(int posicao, String texto) {
                        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                        DBLocalOperacoes localOperacoes = new DBLocalOperacoes(db);
                        dtClienteLocal = localOperacoes.BuscaDados(app.ctx, "FAT_CLIENTE", null);
                        String email = dtClienteLocal.Rows.get(0).AsString("E_MAIL");
                        // Position 0 resyncs with no field changes, because SincronizarDados
                        // receives null. Position 1 asks for the current and a new password, using
                        // the stored e-mail.
                        if (posicao == 0) SincronizarDados(null);
                        if (posicao == 1) SolicitaSenha(email, "", true);
                    }
                };
                sh.Show();
            }
        });
        View slStatusCelular = content.findViewById(R.id.slStatusCelular);
        slStatusCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("option")) return;
                ArrayList<Geral.TBotao> botoes = new ArrayList<>();
                botoes.add(new Geral.TBotao() {{
                    Texto = "Atualizar Celular";
                    CorTexto = "#000000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = 0;
                    CornerRadious = 5;
                }});
                ActionSheet sh = new ActionSheet(app, "Celular", botoes, "Cancelar", false);
                sh.listener = new Constantes.DataSelectedInteger() {
                    public void onSelected(int posicao, String texto) {
                        if (posicao == 0) AtualizarCelular();
                    }
                };
                sh.Show();
            }
        });
        slStatusNascimento = content.findViewById(R.id.slStatusNascimento);
        slStatusNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("option")) return;
                ArrayList<Geral.TBotao> botoes = new ArrayList<>();
                botoes.add(new Geral.TBotao() {{
                    Texto = "Atualizar Data";
                    CorTexto = "#000000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = 0;
                    CornerRadious = 5;
                }});
                ActionSheet sh = new ActionSheet(app, "Data de Nascimento", botoes, "Cancelar", false);
                sh.listener = new Constantes.DataSelectedInteger() {
                    public void onSelected(int posicao, String texto) {
                        if (posicao == 0) AtualizarDataNascimento();
                    }
                };
                sh.Show();
            }
        });
        slStatusValHabilitacao = content.findViewById(R.id.slStatusValHabilitacao);
        slStatusValHabilitacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("option")) return;
                ArrayList<Geral.TBotao> botoes = new ArrayList<>();
                botoes.add(new Geral.TBotao() {{
                    Texto = "Atualizar Data";
                    CorTexto = "#000000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = 0;
                    CornerRadious = 5;
                }});
                ActionSheet sh = new ActionSheet(app, "Validade da Habilitação", botoes, "Cancelar", false);
                sh.listener = new Constantes.DataSelectedInteger() {
                    public void onSelected(int posicao, String texto) {
                        if (posicao == 0) AtualizarValidadeHabilitacao();
                    }
                };
                sh.Show();
            }
        });
        View slCategoriaCliente = content.findViewById(R.id.slCategoriaCliente);
        slCategoriaCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("Sel")) return;
                // The list shows DES_CATEGORIA values from dtCategorias, which AtualizaCadastro
                // loaded from the local FAT_CATEGORIA_CLIENTE table.
                SelRegistro frm = new SelRegistro(app, "Selecione a Categoria", null, dtCategorias.ToStringArray("DES_CATEGORIA", false), new String[]{"ID"}, new String[]{"DES_CATEGORIA"}, null, null, "", false, null, false);
                frm.listener = new SelRegistroAdapter.SelRegistroListener() {
                    @Override
                    public void onSelected(String pk) {
                        int i;
                        try {
                            // The returned key is parsed and used as a row index into
                            // dtCategorias, and that row's ID is what gets sent. A key that is not
                            // numeric makes the selection do nothing.
                            i = Integer.valueOf(pk);
                        } catch (Exception ex) {
                            return;
                        }
                        ArrayList<Geral.TParametro> atualiza = new ArrayList<>();
                        Geral.TParametro parametro = new Geral.TParametro();
                        parametro.Nome = "ID_CATEGORIA";
                        parametro.Valor = dtCategorias.Rows.get(i).AsString("ID");
                        atualiza.add(parametro);
                        AtualizarCadastroCliente(atualiza);
                    }
                };
                frm.Show();
            }
        });
        slContasConectadas = content.findViewById(R.id.slContasConectadas);
        slContasConectadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("option")) return;
                String msg = "Para vincular sua empresa ao seu CPF, abra um atendimento online, e solicite o cadastramento de sócio para o CNPJ desejado." +
                        "\n\nEnvie a documentação comprobatória para finalizar o vínculo.\n\n(Menu: Cliente/Pessoa Jurídica/Sócio)";
                // This entry only explains how to link a company to the CPF. It changes no data.
                app.ut.MensagemAviso(msg);
            }
        });
        View btnFidelidade = content.findViewById(R.id.btnFidelidade);
        btnFidelidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("fidelidade")) return;
                // Without a sufficient TipoCadastro the user is sent to the CPF screen first.
                // Otherwise BuscaCupom opens, and the connected accounts and club lists are
                // reloaded when it closes.
                if (app.Configuracoes.TipoCadastro < 2) {
                    AbreCadastroCPF(true, false, true);
                } else {
                    BuscaCupom frm = new BuscaCupom(app);
                    frm.OnDismissListener = new Constantes.OnBtnOk() {
                        public void onSelected(Object origem, String okTag) {
                            AtualizaContasConectadas();
                        }
                    };
                    frm.Show();
                }
            }
        });

        // Applies the starting mode last, after every view reference above is assigned, because
        // AjustaTela touches most of them.
        AtualizaTela(cadastro);
        if (reconectar) Reconectar();
    }

    private Aplicacao app;

    /**
     * Stays null until Show runs. RemoverTela and the posted part of AjustaCorTela both
     * dereference it.
     */
    private ExtendedPopupWindow popupWindow;
    /**
     * True from construction until the popup's dismiss handler runs. Every posted result checks
     * it, so work that finishes after the popup closes never updates the detached views.
     */
    public boolean telaVisivel = true;

    /**
     * Written by a worker thread just before it posts, and read by the runnable it posted. Each
     * operation overwrites the value left by the previous one.
     */
    private boolean operacaook;
    /**
     * alternativaAcao is compared with "VERIFICACAO_EMAIL" in TapAlternativa_Tapped. mensagemErro
     * holds the latest translated error text. idToken holds the Google ID token taken in
     * ProcessaGoogle.
     */
    private String alternativaAcao = "", mensagemErro = "", idToken = "";
    private ExtendedInput edtNome, edtEmail, edtSenha;
    private ExtendedButton btnAcao;
    /**
     * cadastro selects the sign-up or login form. acessoAutenticado decides whether profile values
     * are shown in full or passed through OfuscarString first. telaCPFAberta and
     * telaPreferenciaAberta block the resume refresh while those overlays are open.
     */
    private boolean cadastro, acessoAutenticado = false, telaCPFAberta = false, telaPreferenciaAberta = false;
    /**
     * Status bar height captured in the constructor. AjustaProgressPadding reuses it to push the
     * staged progress below the status bar on the profile page.
     */
    private int tamnho;

    private View progress, slLoja, slPular, slPular2, slRedeSocial, slRedeSocial2, slContasConectadas;
    private View slSenha, slStatusNascimento, slStatusValHabilitacao, gridParent;
    private RelativeLayout gridProgress, gridPolitica;
    private LinearLayout slCadastro, slItens, slCategorias;
    private LinearLayout gridCPF, gridLojaPreferencia, slContas, slClube;
    private ScrollView scrollCadastro, scrollLogin;
    private ProgressBar indicatorContas, indicatorClube;
    private TextView lblSemContas, lblSemClube;
    private View slClubeFidelidade;

    private TextView lblSubTitulo, lblAlternativa, lblTitulo, lblNome, lblCelular, lblCPF, lblSenha,
            lblTipoAutenticacao, lblStatusEmail, lblStatusEmail2, lblEmail, lblLojaEndereco, lblLojaNome,
            lblLojaCidade, lblLojaTelefone, lblMensagem,
            lblNascimento, lblValHabilitacao, lblDesCategoria;

    private ImageView imgDotsEmail, imgPerfil, imgLock, imgTipoAutenticacao, imgStatusCelular, imgStatusCPF,
            imgDotsCPF, imgDotsAutenticacao, imgStatusEmail, imgLoja, imgStatusNascimento, imgStatusValHabilitacao;

    private PanelTopo pnlTopo;
    private Progress2 progress2;
    public View content;

    /**
     * Reacts only while pedindoPermissaoNotificacao is set. Clearing the flag first means a
     * repeated broadcast cannot run TransacionaConectado twice for one request.
     */
    private BroadcastReceiver mMessageReceiverPermissions = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pedindoPermissaoNotificacao) {
                pedindoPermissaoNotificacao = false;
                TransacionaConectado();
            }
        }
    };
    /**
     * Set when a Google or Facebook sign-in starts while a non-anonymous session already exists.
     * Conectar then only refreshes the profile instead of running the post-login steps.
     * BtnAcao_Clicked resets it to false for e-mail logins.
     */
    private boolean associouConta = false;

    private ERPDataTable dtClienteLocal, dtRevendas, dtCategorias, dtContasConectadas, dtFidelidade;

    /**
     * When FechaOnAtualizado is true, closing the CPF or store screen closes this whole popup
     * instead of returning to it. fecharAoConectar is passed through to EfetuaLogin in Conectar.
     */
    public boolean FechaOnAtualizado = false, fecharAoConectar = false;
    /**
     * Ensures BuscaStatusApp runs once, the first time AjustaTela shows the login or sign-up form.
     */
    private boolean abrindoTela = true;

    private PoliticaPrivacidade politica;
    private Geral.TBuscaStatusAppResultado statusApp;
    /**
     * idCategoria is the selected category's Id and is sent with every registration. It stays 0
     * when none was chosen. idxCategoria is the selected row position, or -1 when no row has been
     * selected.
     */
    private int idCategoria = 0, idxCategoria = -1;
    /**
     * Parallel arrays built by MostraCategoriasCliente. Index i holds the row container and label
     * of statusApp.Categorias[i], which lets the click handler restyle every row.
     */
    private LinearLayout[] listaSL;
    private TextView[] listaLabel;
    private View slAtualizar, slAtivarNotificacao;
    private ERPDataTable.ERPDataRow rowRevenda;
    /**
     * POST_NOTIFICATIONS is only checked inside the API 33 (TIRAMISU) branch of Conectar.
     */
    private String notificationPermission = Manifest.permission.POST_NOTIFICATIONS;
    private boolean pedindoPermissaoNotificacao = false;

    /**
     * Refreshes the screen when the APP_ON_RESUME broadcast arrives. It skips the refresh while
     * the notification prompt or the CPF or store overlays are showing, because AtualizaTela would
     * otherwise redraw the layout under them.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent callIntent) {
            if (app.ut.IsFinishing()) return;
            if (!telaVisivel) return;
            if (slAtivarNotificacao.getVisibility() == View.VISIBLE) return;

            if ((!telaCPFAberta) && (!telaPreferenciaAberta)) {
                AtualizaTela(cadastro);
            }
        }
    };

    /**
     * Mounts a FirebaseCPF view in gridCPF and slides it in from the right over 250 ms. While it
     * is open, telaCPFAberta blocks resume refreshes. When it is dismissed, the whole popup closes
     * if FechaOnAtualizado is set. Otherwise gridCPF slides down by its own height, is hidden, and
     * the screen is redrawn in login mode, which shows the profile page when the user is
     * connected.
     */
    public void AbreCadastroCPF(boolean solicitaAcao, boolean verificaVencimento, boolean permiteFechar) {
        telaCPFAberta = true;
        FirebaseCPF frm = new FirebaseCPF(app, solicitaAcao, verificaVencimento, permiteFechar);
        frm.OnCloseAll = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                RemoverTela();
            }
        };
        frm.OnDismissListener = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                if (FechaOnAtualizado) {
                    RemoverTela();
                } else {
                    telaCPFAberta = false;
                    gridCPF.animate().translationX(0).translationY(gridCPF.getHeight()).setDuration(250).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            gridCPF.setVisibility(View.GONE);
                            gridCPF.animate().setListener(null);
                        }
                    });
                    AtualizaTela(false);
                }
            }
        };
        // Clearing gridCPF first keeps only one CPF view mounted when this method is called again.
        gridCPF.removeAllViews();
        gridCPF.addView(frm.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gridCPF.setTranslationX(content.getWidth());
        gridCPF.setTranslationY(0);
        gridCPF.setVisibility(View.VISIBLE);
        gridCPF.animate().translationX(0).setDuration(250);

        // The 300 ms pause outlasts the 250 ms slide-in, and only after it does the status bar
        // switch to the default theme colour for the CPF overlay.
        new Thread(new Runnable() {
            public void run() {
                SystemClock.sleep(300);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        AjustaCorTela("D");
                    }
                });
            }
        }).start();
    }

    /**
     * Shows both spinners, then fetches on a worker thread. The connected accounts always come
     * from report 15, and the loyalty cards come from report 16 only when CupomDisponivelCadastro
     * is set. Both tables are created fresh on each call, so when report 16 is not requested
     * dtFidelidade is empty and the "no club" label is shown.
     */
    private void AtualizaContasConectadas() {
        indicatorContas.setVisibility(View.VISIBLE);
        slContas.setVisibility(View.GONE);
        lblSemContas.setVisibility(View.GONE);
        indicatorClube.setVisibility(View.VISIBLE);
        slClube.setVisibility(View.GONE);
        lblSemClube.setVisibility(View.GONE);
        new Thread(new Runnable() {
            public void run() {
                dtContasConectadas = new ERPDataTable(app.ctx, app.Modulo);
                dtFidelidade = new ERPDataTable(app.ctx, app.Modulo);
                ArrayList<Geral.TRelatoriosItem> rel = new ArrayList<>();
                ArrayList<ERPDataTable> tabelas = new ArrayList<>();
                Geral.TRelatoriosItem relatorio = new Geral.TRelatoriosItem();
                relatorio.Codigo = 15;
                rel.add(relatorio);
                // rel and tabelas are built in step, so each report item sits at the same index as
                // the table meant to receive it.
                tabelas.add(dtContasConectadas);
                if (app.Configuracoes.CupomDisponivelCadastro) {
                    Geral.TRelatoriosItem relatorioClube = new Geral.TRelatoriosItem();
                    relatorioClube.Codigo = 16;
                    rel.add(relatorioClube);
                    tabelas.add(dtFidelidade);
                }
                app.Relatorios(rel.toArray(new Geral.TRelatoriosItem[0]), tabelas.toArray(new ERPDataTable[0]));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        indicatorContas.setVisibility(View.GONE);
                        // Both lists are cleared before being refilled, so repeated refreshes from
                        // AtualizaCadastro or BuscaCupom never duplicate rows.
                        slContas.removeAllViews();
                        indicatorClube.setVisibility(View.GONE);
                        slClube.removeAllViews();

                        for (ERPDataTable.ERPDataRow row : dtFidelidade.Rows) {
                            AddCartaoFidelidade(row);
                        }
                        for (ERPDataTable.ERPDataRow row : dtContasConectadas.Rows) {
                            AddContaConectada(row);
                        }

                        // Each list and its empty label are made mutually exclusive according to
                        // their own table's row count.
                        if (dtContasConectadas.Count() == 0) {
                            lblSemContas.setVisibility(View.VISIBLE);
                            slContas.setVisibility(View.GONE);
                        } else {
                            lblSemContas.setVisibility(View.GONE);
                            slContas.setVisibility(View.VISIBLE);
                        }
                        if (dtFidelidade.Count() > 0) {
                            lblSemClube.setVisibility(View.GONE);
                            slClube.setVisibility(View.VISIBLE);
                        } else {
                            lblSemClube.setVisibility(View.VISIBLE);
                            slClube.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one tappable loyalty card for slClube: an icon, a two-line text block for DESCRICAO
     * and STATUS_STR, and a dots image on the right. The icon gets the id slContent so the text
     * block can be placed RIGHT_OF it. The text's 35 dp right margin equals the 20 dp dots image
     * plus its 15 dp end margin, so long text ellipsizes before the dots.
     */
    private void AddCartaoFidelidade(ERPDataTable.ERPDataRow row) {
        RelativeLayout card = new RelativeLayout(app.ctx);
        card.setPadding(app.ut.UnitDPtoInt(12), app.ut.UnitDPtoInt(10), 0, app.ut.UnitDPtoInt(10));

        ImageView imgIcone = new ImageView(app.ctx);
        RelativeLayout.LayoutParams paramsIcone = new RelativeLayout.LayoutParams(app.ut.UnitDPtoInt(30), app.ut.UnitDPtoInt(30));
        paramsIcone.addRule(RelativeLayout.CENTER_VERTICAL);
        imgIcone.setImageResource(R.drawable.ic_grupo_socio);
        imgIcone.setId(R.id.slContent);
        card.addView(imgIcone, paramsIcone);

        LinearLayout infos = new LinearLayout(app.ctx);
        RelativeLayout.LayoutParams paramsInfos = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsInfos.setMargins(app.ut.UnitDPtoInt(5), app.ut.UnitDPtoInt(0), app.ut.UnitDPtoInt(35), app.ut.UnitDPtoInt(0));
        paramsInfos.addRule(RelativeLayout.CENTER_VERTICAL);
        infos.setOrientation(LinearLayout.VERTICAL);

        TextView lblDescricao = new TextView(app.ctx);
        lblDescricao.setLines(1);
        lblDescricao.setEllipsize(TextUtils.TruncateAt.END);
        lblDescricao.setTextColor(Color.BLACK);
        lblDescricao.setText(row.AsString("DESCRICAO"));
        app.FonteBold(lblDescricao, 16);
        infos.addView(lblDescricao);
        TextView lblStatus = new TextView(app.ctx);
        lblStatus.setTextColor(Color.BLACK);
        lblStatus.setText(row.AsString("STATUS_STR"));
        app.FonteNormal(lblStatus, 16);
        infos.addView(lblStatus);
        paramsInfos.addRule(RelativeLayout.RIGHT_OF, imgIcone.getId());
        card.addView(infos, paramsInfos);

        ImageView imgDots = new ImageView(app.ctx);
        imgDots.setImageResource(R.drawable.ic_3_dots_2);
        RelativeLayout.LayoutParams paramsDots = new RelativeLayout.LayoutParams(app.ut.UnitDPtoInt(20), app.ut.UnitDPtoInt(20));
        paramsDots.addRule(RelativeLayout.ALIGN_PARENT_END);
        paramsDots.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsDots.setMargins(0, 0, app.ut.UnitDPtoInt(15), 0);
        card.addView(imgDots, paramsDots);

        // The row travels in the view tag so the shared click handler can read it. A STATUS of "P"
        // only shows a waiting message, and any other status opens ProgramaFidelidade with the
        // row's ID.
        card.setTag(row);
        card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("")) return;
                ERPDataTable.ERPDataRow tmp = (ERPDataTable.ERPDataRow) v.getTag();
                if (tmp.AsString("STATUS").equals("P")) {
                    app.ut.MensagemAviso("Aguarde a aprovação do programa para acessar seu clube de benefícios.");
                } else {
                    ProgramaFidelidade frm = new ProgramaFidelidade(app, tmp.AsInteger("ID"));
                    frm.Show();
                }
            }
        });
        slClube.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds one connected company to slContas. A STATUS of 0 colours the name and appends "*". The
     * CGC is formatted with the ##.###.###/####-## mask, and while acessoAutenticado is false it
     * is then passed through OfuscarString with 2.
     */
    private void AddContaConectada(ERPDataTable.ERPDataRow row) {
        int padding = app.ut.UnitDPtoInt(4);
        LinearLayout slRecebimentos = new LinearLayout(app.ctx);
        slRecebimentos.setOrientation(LinearLayout.VERTICAL);
        slRecebimentos.setPadding(0, padding, 0, padding);

        TextView lblNome = new TextView(app.ctx);
        lblNome.setLines(1);
        lblNome.setEllipsize(TextUtils.TruncateAt.END);
        lblNome.setTextColor(Color.BLACK);
        lblNome.setText(row.AsString("NOME"));
        if (row.AsInteger("STATUS") == 0) {
            lblNome.setTextColor(Color.parseColor("#5d0934"));
            lblNome.setText(row.AsString("NOME") + "*");
        }
        app.FonteBold(lblNome, 16);
        slRecebimentos.addView(lblNome);
        TextView lblDescricao = new TextView(app.ctx);
        lblDescricao.setTextColor(Color.BLACK);
        String cgc = app.ut.Mascara(row.AsString("CGC"), "##.###.###/####-##");
        if (!acessoAutenticado) cgc = app.ut.OfuscarString(cgc, false, 2);
        lblDescricao.setText(cgc);
        app.FonteNormal(lblDescricao, 16);
        slRecebimentos.addView(lblDescricao);
        slContas.addView(slRecebimentos);
    }

    /**
     * Asks the backend to send the verification link on a worker thread. The blocking overlay
     * stays up until the posted result shows either the confirmation text or
     * app.getMensagemErro().
     */
    private void VerificarEmail() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                operacaook = app.VerificarEmail();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        if (operacaook) {
                            String msg = "Link de confirmação enviado para o e-mail cadastrado.\n\nFavor, verificar sua caixa de entrada, ou lixo eletrônico, e siga o passo-a-passo para confirmação.";
                            app.ut.MensagemConfirmacao(msg);
                        } else {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Prompts for a date and sends it as DTA_NASCIMENTO through AtualizarCadastroCliente, which
     * syncs, reloads and redraws the profile. The validity and phone prompts below follow the same
     * single-parameter pattern with their own column names.
     */
    private void AtualizarDataNascimento() {
        InputBox2 frm;
        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Atualizar Data de Nascimento";
        inputBox.Mensagem = "Informe sua data de nascimento.";
        inputBox.TipoData = true;
        inputBox.EditCaption = "Data de Nascimento";
        inputBox.IconSourceInt = R.drawable.ic_calendar_4;

        frm = new InputBox2(app, inputBox);
        frm.listener = new InputBox2.InputBoxOkListener() {
            public void onBtnOk(String valor, double numericValue) {
                ArrayList<Geral.TParametro> atualiza = new ArrayList<>();
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "DTA_NASCIMENTO";
                parametro.Valor = valor;
                atualiza.add(parametro);
                AtualizarCadastroCliente(atualiza);
            }
        };
        frm.Show();
    }

    private void AtualizarValidadeHabilitacao() {
        InputBox2 frm;
        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Validade da Habilitação";
        inputBox.Mensagem = "Atualize a validade de sua habilitação.";
        inputBox.TipoData = true;
        inputBox.EditCaption = "Validade Habilitação";
        inputBox.IconSourceInt = R.drawable.ic_calendar_4;

        frm = new InputBox2(app, inputBox);
        frm.listener = new InputBox2.InputBoxOkListener() {
            public void onBtnOk(String valor, double numericValue) {
                ArrayList<Geral.TParametro> atualiza = new ArrayList<>();
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "DTA_VENCIMENTO_HABILITACAO";
                parametro.Valor = valor;
                atualiza.add(parametro);
                AtualizarCadastroCliente(atualiza);
            }
        };
        frm.Show();
    }

    private void AtualizarCelular() {
        InputBox2 frm;
        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Atualizar Celular";
        inputBox.Mensagem = "Informe seu telefone.";
        inputBox.TipoCelular = true;
        inputBox.EditCaption = "Celular";
        inputBox.IconSourceInt = R.drawable.ic_phone;
        // The current number is prefilled only when acessoAutenticado is true. While it is false
        // the box starts empty.
        if (acessoAutenticado) {
            SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
            DBLocalOperacoes localOperacoes = new DBLocalOperacoes(db);
            dtClienteLocal = localOperacoes.BuscaDados(app.ctx, "FAT_CLIENTE", null);
            String celular = dtClienteLocal.Rows.get(0).AsString("TEL_CELULAR");
            inputBox.TextoOriginal = celular;
        }
        frm = new InputBox2(app, inputBox);
        frm.listener = new InputBox2.InputBoxOkListener() {
            public void onBtnOk(String valor, double numericValue) {
                ArrayList<Geral.TParametro> atualiza = new ArrayList<>();
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "TEL_CELULAR";
                parametro.Valor = valor;
                atualiza.add(parametro);
                AtualizarCadastroCliente(atualiza);
            }
        };
        frm.Show();
    }

    /**
     * Accounts from a social provider (IdAuthProvider above 0) send the new E_MAIL straight
     * through SincronizarDados. E-mail-and-password accounts must first confirm the current
     * password in SolicitaSenha, which passes the new address as novoEmail.
     */
    private void AlterarEmail(String email) {
        InputBox2 frm;
        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Alterar E-mail";
        inputBox.Mensagem = "Informe seu novo e-mail.";
        inputBox.TipoEmail = true;
        inputBox.EditCaption = "E-mail";
        inputBox.IconSourceInt = R.drawable.ic_mail;
        if (acessoAutenticado) inputBox.TextoOriginal = email;
        frm = new InputBox2(app, inputBox);
        frm.listener = new InputBox2.InputBoxOkListener() {
            public void onBtnOk(String valor, double numericValue) {

                if (app.Configuracoes.IdAuthProvider > 0) {
                    Geral.TParametro[] atualiza = new Geral.TParametro[1];
                    atualiza[0] = new Geral.TParametro();
                    atualiza[0].Nome = "E_MAIL";
                    atualiza[0].Valor = valor;
                    SincronizarDados(atualiza);
                } else {
                    SolicitaSenha("", valor, false);
                }
            }
        };
        frm.Show();
    }

    /**
     * Always asks for the current password first. With mudarSenha true, a second box asks for the
     * new password with Length 6, and both values go through CriptografaSenha before
     * AlteraUsuarioSenha. With mudarSenha false, only novoEmail and the current hash are sent, and
     * novaSenha is left empty.
     */
    private void SolicitaSenha(String email, String novoEmail, boolean mudarSenha) {
        InputBox2 frm;
        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Autenticação Necessária";
        inputBox.TipoSenha = true;
        inputBox.Mensagem = "Informe sua senha atual";
        inputBox.EditCaption = "Senha Atual";
        inputBox.IconSourceInt = R.drawable.ic_edit;
        frm = new InputBox2(app, inputBox);
        frm.listener = new InputBox2.InputBoxOkListener() {
            public void onBtnOk(String oldValue, double numericValue) {
                if (mudarSenha) {
                    Geral.TMobInputBox inputBox2 = new Geral.TMobInputBox();
                    inputBox2.Titulo = "Autenticação Necessária";
                    inputBox2.Mensagem = "Informe sua nova senha.";
                    inputBox2.TipoSenha = true;
                    inputBox2.Length = 6;
                    inputBox2.Hint = "";
                    inputBox2.EditCaption = "Nova Senha";
                    inputBox2.IconSourceInt = R.drawable.ic_edit;
                    InputBox2 frm2 = new InputBox2(app, inputBox2);
                    frm2.listener = new InputBox2.InputBoxOkListener() {
                        public void onBtnOk(String newValue, double numericValue) {
                            AlteraUsuarioSenha(email, "", app.ut.CriptografaSenha(oldValue), app.ut.CriptografaSenha(newValue));
                        }
                    };
                    frm2.Show();
                } else {
                    AlteraUsuarioSenha("", novoEmail, app.ut.CriptografaSenha(oldValue), "");
                }
            }
        };
        frm.Show();
    }

    /**
     * Runs app.AlteraSenha with IdUsuario on a worker thread. On success it shows a toast and
     * redraws the profile from the local database. On failure it shows app.getMensagemErro().
     */
    private void AlteraUsuarioSenha(String email, String novoEmail, String senhaAtual, String novaSenha) {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                operacaook = app.AlteraSenha(senhaAtual, novaSenha, email, novoEmail, app.Configuracoes.IdUsuario);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        if (operacaook) {
                            app.ut.MensagemToast("Cadastro atualizado com sucesso.", true);
                            AtualizaCadastro();
                        } else {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Has two dependent steps. SincronizaClienteDMS sends the changed fields, and only if it
     * succeeds does AtualizaDadosGeraisConcessionaria reload the general data. A failure in either
     * step leaves operacaook false and shows app.getMensagemErro().
     */
    private void AtualizarCadastroCliente(ArrayList<Geral.TParametro> atualiza) {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                ERPDataTable dtAtualiza = new ERPDataTable(app.ctx, app.Modulo);
                operacaook = app.SincronizaClienteDMS(dtAtualiza, app.Configuracoes.IdEmpresaGrupo, app.Configuracoes.IdClienteDMS, atualiza.toArray(new Geral.TParametro[0]), false);
                if (operacaook) {
                    operacaook = app.AtualizaDadosGeraisConcessionaria();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        if (operacaook) {
                            app.ut.MensagemToast("Cadastro atualizado com sucesso.", true);
                            AtualizaCadastro();
                        } else {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reloads only the general data, without sending changes, then redraws the profile. The image
     * upload handler uses it.
     */
    private void BuscaCadastro() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                operacaook = app.AtualizaDadosGeraisConcessionaria();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        if (operacaook) {
                            AtualizaCadastro();
                        } else {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Toggles between masked and full display. Turning it off happens immediately. Turning it on
     * waits for AutenticacaoBiometrica to report "S" before setting acessoAutenticado and
     * redrawing.
     */
    private void BloqueiaDesbloqueia() {
        if (acessoAutenticado) {
            acessoAutenticado = false;
            AtualizaCadastro();
        } else {
            AutenticacaoBiometrica frm = new AutenticacaoBiometrica(app, "Verificação de Identidade", "Acesso completo aos dados.");
            frm.OnAuthResult = new Constantes.OnBtnOk() {
                public void onSelected(Object origem, String autenticado) {
                    if (autenticado.equals("S")) {
                        acessoAutenticado = true;
                        AtualizaCadastro();
                        app.ut.MensagemToast("Acesso autorizado", true);
                    }
                }
            };
        }
    }

    /**
     * Calls app.AnonimizarCadastro on a worker thread. On success the confirmation dialog's OK
     * closes the popup. On failure the error is shown and the screen stays open.
     */
    private void TapExcluir_Tapped() {
            progress.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                public void run() {
                    operacaook = app.AnonimizarCadastro();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (app.ut.IsFinishing()) return;
                            if (!telaVisivel) return;
                            progress.setVisibility(View.GONE);
                            if (operacaook) {
                                Constantes.OnBtnOk listener = new Constantes.OnBtnOk() {
                                    public void onSelected(Object origem, String okTag) {
                                        RemoverTela();
                                    }
                                };
                                app.ut.MensagemConfirmacao("Cadastro excluído com sucesso!\n\nPara acessar novamente, será necessário um novo cadastro.", listener);
                            } else {
                                app.ut.MensagemAviso(app.getMensagemErro());
                            }
                        }
                    });
                }
            }).start();
    }

    /**
     * Registers a user with empty name, e-mail and password and the boolean flag set to true, then
     * logs in with empty credentials. Conectar runs before the IsFinishing and telaVisivel checks,
     * and it has its own checks when its result arrives.
     */
    private void TapPular_Tapped() {
        progress2.AtualizaEstagio(0, "Pulando o cadastro...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();
        new Thread(new Runnable() {
            public void run() {
                app.LimpaDefault();
                operacaook = app.IncluiUsuarioConcessionaria(app.configApp.DominioIdEmpresaGrupo, "", "", "", 0, "", null, "", true, 0, "");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (operacaook) {
                            Conectar("", "", false);
                        }
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (!operacaook) {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Mounts the privacy policy panel full size over gridPolitica. Going back closes the whole
     * popup. Confirming closes it only when already connected, and otherwise slides the panel down
     * by gridPolitica's height and hides the grid. Colour requests from the panel are forwarded to
     * AjustaCorTela.
     */
    public void MostraPoliticaPrivacidade() {
        politica = new PoliticaPrivacidade(app);
        politica.OnVoltar = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                RemoverTela();
            }
        };
        politica.OnConfirmar = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                if (app.Conectado()) {
                    RemoverTela();
                } else {
                    politica.content.animate().translationY(gridPolitica.getHeight()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            politica.content.animate().setListener(null);
                            gridPolitica.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        politica.OnAjustaCor = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String cor) {
                AjustaCorTela(cor);
            }
        };
        gridPolitica.addView(politica.content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridPolitica.setVisibility(View.VISIBLE);
        // the app status carries the policy's address, which BuscaStatusApp hands to the panel
        BuscaStatusApp();
    }

    /**
     * On the profile page the staged progress is pushed down by tamnho plus 20 dp so it clears the
     * status bar. On the login form it gets no padding.
     */
    private void AjustaProgressPadding() {
        if (scrollCadastro.getVisibility() == View.GONE) {
            gridProgress.setPadding(0, 0, 0, 0);
        } else {
            gridProgress.setPadding(0, tamnho + app.ut.UnitDPtoInt(20), 0, 0);
        }
    }

    /**
     * Checks that the e-mail field is filled and valid before sending a reset link to the trimmed
     * address. A failed check focuses the field and stops without a network call.
     */
    private void EsquecerSenha() {
        if (Utils.StringEmpty(edtEmail.getText())) {
            app.ut.MensagemAviso("Informe seu endereço de e-mail");
            edtEmail.entry.requestFocus();
            return;
        }
        if (!app.ut.EmailValido(edtEmail.getText().trim())) {
            app.ut.MensagemAviso("Endereço de e-mail não é válido");
            edtEmail.entry.requestFocus();
            return;
        }
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                operacaook = app.ResetarSenha(edtEmail.getText().trim());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        if (operacaook) {
                            String msg = "Link de alteração de senha enviado para o e-mail informado.\n\nFavor, verificar sua caixa de entrada, ou lixo eletrônico, e siga o passo-a-passo para a alteração.";
                            app.ut.MensagemConfirmacao(msg);
                        } else {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Closes the session, then replaces Configuracoes with a new TConfigMobile that keeps only
     * TokenId and saves it. The popup is removed after the attempt whether it succeeded or not.
     */
    private void Desconectar() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                operacaook = false;
                try {
                    // If FecharSessao throws, the configuration is not reset and mensagemErro gets
                    // the translated text, but the posted block still closes the popup.
                    app.FecharSessao(false, true);
                    String tokenId = app.Configuracoes.TokenId;
                    app.Configuracoes = new Geral.TConfigMobile();
                    app.Configuracoes.TokenId = tokenId;
                    app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
                    operacaook = true;
                } catch (Exception e) {
                    mensagemErro = app.ut.TraduzErroFirebase(e.getMessage());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        RemoverTela();
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the keyboard, runs validaDados, clears associouConta, and then registers or logs in
     * according to cadastro.
     */
    private void BtnAcao_Clicked() {
        app.ut.HideKeyboardFromView(gridParent);
        if (!validaDados()) return;
        associouConta = false;
        if (cadastro) {
            CadastrarEmail();
        } else {
            LoginComEmail();
        }
    }

    private void LoginComEmail() {
        cadastro = false;
        progress2.AtualizaEstagio(0, "Efetuando login...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();
        // The trimmed e-mail and the CriptografaSenha hash of the password are sent. Passing true
        // makes Conectar wait 1000 ms before calling EfetuaLogin.
        Conectar(edtEmail.getText().trim(), app.ut.CriptografaSenha(edtSenha.getText()), true);
    }

    /**
     * After a successful EfetuaLogin there are three outcomes. A linked social account only
     * refreshes the profile and shows stage 1. Otherwise the notification prompt may appear, or
     * TransacionaConectado runs directly. On failure stage 2 shows the error and the form stays.
     */
    private void Conectar(String usuario, String senhaHash, boolean semSenha) {
        new Thread(new Runnable() {
            public void run() {
                if (semSenha) SystemClock.sleep(1000);
                operacaook = app.EfetuaLogin(usuario, senhaHash, "", fecharAoConectar);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (operacaook) {
                            if (associouConta) {
                                AtualizaCadastro();
                                progress2.AtualizaEstagio(1, "Conectado com sucesso...", Progress2.TipoAnimacao.None, 0);
                                return;
                            }

                            // Below API 33, permissaoNotificacao stays false and the prompt is
                            // never shown. On API 33 and later the prompt appears only when the
                            // permission is not granted and shouldShowRequestPermissionRationale
                            // returns false.
                            boolean permissaoNotificacao = false;
                            int sdk = Build.VERSION.SDK_INT;
                            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                                boolean hasPermission = Utils.isPermissionGranted(app.ctx, notificationPermission);
                                boolean shouldShow = ((Activity) app.ctx).shouldShowRequestPermissionRationale(notificationPermission);
                                permissaoNotificacao = !(hasPermission || shouldShow);
                            }
                            if (permissaoNotificacao) {
                                // The prompt is faded in from alpha 0. While it is visible,
                                // mMessageReceiver skips its resume refresh.
                                slAtivarNotificacao.setAlpha(0);
                                slAtivarNotificacao.setVisibility(View.VISIBLE);
                                slAtivarNotificacao.animate().alpha(1);
                            } else {
                                TransacionaConectado();
                            }
                        } else {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fades the notification prompt to alpha 0 and sets it GONE when the fade ends. It returns at
     * once if the prompt is not visible.
     */
    private void EscondeAtivarNotificacao() {
        if (slAtivarNotificacao.getVisibility() != View.VISIBLE) return;
        slAtivarNotificacao.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (app.ut.IsFinishing()) return;
                if (!telaVisivel) return;
                slAtivarNotificacao.animate().setListener(null);
                slAtivarNotificacao.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decides the next post-login step. With no preferred store (IdEmpresaPreferencia 0 or less)
     * the store screen opens. With a TipoCadastro below 2 on a non-anonymous account the CPF
     * screen opens without a close button. Otherwise the popup closes.
     */
    private void TransacionaConectado() {
        if (app.Configuracoes.IdEmpresaPreferencia <= 0) {
            SolicitaLojaPreferencia(true);
            // The 300 ms pause lets the overlay's 250 ms slide-in finish before the progress
            // overlay fades out behind it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(300);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (app.ut.IsFinishing()) return;
                            progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                        }
                    });
                }
            }).start();
        } else {
            if ((app.Configuracoes.TipoCadastro < 2) && (!app.Configuracoes.AcessoAnonimo)) {
                AbreCadastroCPF(false, false, false);
                // Same 300 ms delay as the store branch: the CPF overlay finishes sliding in
                // before progress2 fades out behind it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(300);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (app.ut.IsFinishing()) return;
                                progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                            }
                        });
                    }
                }).start();
            } else {
                RemoverTela();
            }
        }
    }

    /**
     * Mounts LojaPreferencia over gridLojaPreferencia and slides it in from the right over 250 ms.
     * cadastroIncluido is true inside the post-login flow and false when changing the store from
     * the profile. Its negation is passed as the last constructor argument.
     */
    public void SolicitaLojaPreferencia(boolean cadastroIncluido) {
        telaPreferenciaAberta = true;
        LojaPreferencia frm = new LojaPreferencia(app, (app.Configuracoes.IdEmpresaPreferencia > 0), "G", app.Configuracoes.IdEmpresaPreferencia, !cadastroIncluido);
        frm.OnDismissListener = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                // The configuration is reloaded after the store screen closes. If there is still
                // no preferred store, the screen reopens itself, so the user cannot leave without
                // choosing one.
                app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
                if (app.Configuracoes.IdEmpresaPreferencia <= 0) {
                    SolicitaLojaPreferencia(cadastroIncluido);
                    return;
                }

                // Anonymous access or FechaOnAtualizado closes the whole popup. In the post-login
                // flow (cadastroIncluido true) the overlay stays, because OnLojaAtualizada below
                // has already moved on to the CPF screen.
                if (FechaOnAtualizado || app.Configuracoes.AcessoAnonimo) {
                    RemoverTela();
                } else {
                    if (!cadastroIncluido) {
                        gridLojaPreferencia.animate().translationX(0).translationY(gridLojaPreferencia.getHeight()).setDuration(250).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                gridLojaPreferencia.setVisibility(View.GONE);
                                gridLojaPreferencia.animate().setListener(null);
                            }
                        });
                        telaPreferenciaAberta = false;
                        AtualizaTela(false);
                    }
                }
            }
        };
        frm.OnLojaAtualizada = new Constantes.OnBtnOk() {
            public void onSelected(Object origem, String okTag) {
                if (app.Configuracoes.AcessoAnonimo) {
                    RemoverTela();
                    return;
                }
                // After a store change, anonymous users close the popup. In the post-login flow
                // the CPF screen opens next unless FechaOnAtualizado is set.
                if (FechaOnAtualizado) return;

                if (cadastroIncluido) {
                    AbreCadastroCPF(false, false, false);
                }
            }
        };
        // Clearing first keeps a single store view mounted, which matters when the dismiss handler
        // reopens this screen.
        gridLojaPreferencia.removeAllViews();
        gridLojaPreferencia.addView(frm.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gridLojaPreferencia.setTranslationX(content.getWidth());
        gridLojaPreferencia.setTranslationY(0);
        gridLojaPreferencia.setVisibility(View.VISIBLE);
        gridLojaPreferencia.animate().translationX(0).setDuration(250);

        // The colour change is requested immediately. AjustaCorTela waits for the popup to exist
        // before applying it.
        AjustaCorTela("D");
    }

    /**
     * Checks the fields in order: name, then e-mail, then password. The first failure shows its
     * message, focuses its field and returns false. Sign-up requires a name containing a space
     * after trimming, so "Maria" is rejected and "Maria Silva" passes. It also requires a password
     * of at least 6 characters. Login only requires a non-empty password.
     */
    private boolean validaDados() {
        if (cadastro) {
            if (Utils.StringEmpty(edtNome.getText())) {
                app.ut.MensagemAviso("Preencha seu nome");
                edtNome.entry.requestFocus();
                return false;
            }
            if (!edtNome.getText().trim().contains(" ")) {
                app.ut.MensagemAviso("Preencha seu nome completo");
                edtNome.entry.requestFocus();
                return false;
            }
        }
        if (Utils.StringEmpty(edtEmail.getText())) {
            app.ut.MensagemAviso("Informe seu endereço de e-mail");
            edtEmail.entry.requestFocus();
            return false;
        }
        if (!app.ut.EmailValido(edtEmail.getText().trim())) {
            app.ut.MensagemAviso("Endereço de e-mail não é válido");
            edtEmail.entry.requestFocus();
            return false;
        }
        if (cadastro) {
            if (Utils.StringEmpty(edtSenha.getText())) {
                app.ut.MensagemAviso("Preencha uma senha");
                edtSenha.entry.requestFocus();
                return false;
            } else if (edtSenha.getText().length() < 6) {
                app.ut.MensagemAviso("A senha deve ter ao menos 6 dígitos");
                edtSenha.entry.requestFocus();
                return false;
            }
        } else {
            if (Utils.StringEmpty(edtSenha.getText())) {
                app.ut.MensagemAviso("Preencha sua senha");
                edtSenha.entry.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * When the user is connected and not anonymous, this action only handles alternativaAcao.
     * Otherwise it flips between the login and sign-up forms. On switching to sign-up, it shows
     * the category list if the status asks for one and none has been chosen.
     */
    private void TapAlternativa_Tapped() {
        if (app.Conectado() && (!app.Configuracoes.AcessoAnonimo)) {
            if (alternativaAcao.equals("VERIFICACAO_EMAIL")) EmailVerification();
        } else {
            AtualizaTela(!cadastro);
            if (cadastro && statusApp != null) {
                if (statusApp.SolicitaCategoria && (idCategoria <= 0)) {
                    MostraCategoriasCliente();
                }
            }
        }
    }

    /**
     * Shows the sending stage on progress2, runs the step on a worker thread, then shows stage 1
     * with a success text or stage 2 with mensagemErro.
     */
    private void EmailVerification() {
        progress2.AtualizaEstagio(0, "Enviando e-mail...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();

        new Thread(new Runnable() {
            public void run() {
                operacaook = false;
                try {
                    app.ut.MensagemAviso("COMANDO");
                    operacaook = true;
                } catch (Exception e) {
                    mensagemErro = app.ut.TraduzErroFirebase(e.getMessage());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (operacaook) {
                            progress2.AtualizaEstagio(1, "Mensagem enviada com sucesso!", Progress2.TipoAnimacao.None, 0);
                        } else {
                            progress2.AtualizaEstagio(2, mensagemErro, Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the requested mode before redrawing, because AjustaTela and later handlers read
     * cadastro.
     */
    public void AtualizaTela(boolean cadastrar) {
        cadastro = cadastrar;
        AjustaTela();
    }

    /**
     * Hides the form fields first, then chooses between two layouts. A connected, non-anonymous
     * user gets the profile page with a white title and the top panel hidden. Everyone else gets
     * the login or sign-up form with the default colour and with edtNome or lblSenha shown
     * according to cadastro.
     */
    private void AjustaTela() {
        edtNome.setVisibility(View.GONE);
        edtNome.setVisibility(View.GONE);
        lblSenha.setVisibility(View.GONE);
        edtEmail.setVisibility(View.GONE);
        edtSenha.setVisibility(View.GONE);
        slRedeSocial.setVisibility(View.GONE);
        lblSubTitulo.setVisibility(View.GONE);
        if (app.Conectado() && (!app.Configuracoes.AcessoAnonimo)) {
            AjustaCorTela("W");
            scrollCadastro.setVisibility(View.VISIBLE);
            scrollLogin.setVisibility(View.GONE);
            pnlTopo.content.setVisibility(View.GONE);
            AtualizaCadastro();
        } else {
            AjustaCorTela("D");
            edtEmail.setVisibility(View.VISIBLE);
            edtSenha.setVisibility(View.VISIBLE);
            slRedeSocial.setVisibility(View.VISIBLE);
            pnlTopo.content.setVisibility(View.VISIBLE);
            scrollCadastro.setVisibility(View.GONE);

            // In login mode the category list is always hidden. In sign-up mode a category list
            // that is already open stays open, and the login form stays hidden behind it.
            if (!cadastro) slCategorias.setVisibility(View.GONE);
            if (slCategorias.getVisibility() == View.VISIBLE) {
                scrollLogin.setVisibility(View.GONE);
            } else {
                scrollLogin.setVisibility(View.VISIBLE);
            }

            if (cadastro) {
                lblTitulo.setText("Realize seu cadastro");
                edtNome.setVisibility(View.VISIBLE);
                btnAcao.setText("Cadastrar");
                lblAlternativa.setText("Já possui login? Acesse aqui");
            } else {
                lblTitulo.setText("Entre com seu login");
                btnAcao.setText("Entrar");
                lblSenha.setVisibility(View.VISIBLE);
                lblAlternativa.setText("Não tem conta? Crie aqui");
            }

            // The app status is fetched only on the first form display. Later mode switches reuse
            // the stored statusApp.
            if (abrindoTela) {
                abrindoTela = false;
                BuscaStatusApp();
            }
        }
    }

    /**
     * Applies a status bar style from a one-letter code: "W" means white title, "B" means black
     * title, and any other value means the default theme. Before posting, it polls every 10 ms for
     * up to 1000 tries (about 10 s) until popupWindow and its popup exist, so calls made before or
     * just after Show still apply.
     */
    private void AjustaCorTela(String cor) {
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 1000; i++) {
                    if ((popupWindow != null) &&
                            (popupWindow.popup != null)) break;
                    SystemClock.sleep(10);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (cor.equals("W")) {
                            popupWindow.AjustaCor(StatusBarColorStack.WhiteTitle, content);
                        } else {
                            if (cor.equals("B")) {
                                popupWindow.AjustaCor(StatusBarColorStack.BlackTitle, content);
                            } else {
                                popupWindow.AjustaCor(StatusBarColorStack.DefaultTheme, content);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the app status on a worker thread. If access is allowed, it passes the privacy URL
     * to an open policy panel, opens categories in sign-up mode and shows skip buttons only when
     * PermiteSemCadastro is set and access is not already anonymous. If access is denied, an error
     * closes the popup after its message, and a required update shows slAtualizar with the notice.
     */
    private void BuscaStatusApp() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                statusApp = app.BuscaStatusApp();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (statusApp.AcessoPermitido) {
                            if ((politica != null) && politica.telaVisivel) {
                                politica.AbrirUrlPolitica(statusApp.UrlPoliticaPrivacidade);
                            }
                            if (statusApp.SolicitaCategoria && cadastro) {
                                MostraCategoriasCliente();
                            }
                            if (statusApp.PermiteSemCadastro) {
                                if (app.Configuracoes.AcessoAnonimo) {
                                    slPular.setVisibility(View.GONE);
                                    slPular2.setVisibility(View.GONE);
                                } else {
                                    slPular.setVisibility(View.VISIBLE);
                                    slPular2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                slPular.setVisibility(View.GONE);
                                slPular2.setVisibility(View.GONE);
                            }
                        } else {
                            if (statusApp.Erro) {
                                Constantes.OnBtnOk listener = new Constantes.OnBtnOk() {
                                    public void onSelected(Object origem, String okTag) {
                                        RemoverTela();
                                    }
                                };
                                app.ut.MensagemAviso(statusApp.MensagemErro, listener);
                            } else if (statusApp.AtualizarApp) {
                                slAtualizar.setVisibility(View.VISIBLE);
                                lblMensagem.setText(statusApp.MensagemAviso);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces the login form with the category list and builds one row per statusApp.Categorias
     * entry. Each row's tag holds its index. When Categorias is empty, slCategorias is still shown
     * but its rows are left unchanged.
     */
    private void MostraCategoriasCliente() {
        scrollLogin.setVisibility(View.GONE);
        slCategorias.setVisibility(View.VISIBLE);

        if (statusApp.Categorias.length > 0) {
            View.OnClickListener evClicado = new View.OnClickListener() {
                public void onClick(View v) {
                    // The tapped row gets a white background with black text and every other row
                    // gets white text on a transparent background. For example, tapping index 2 of
                    // 4 highlights only listaSL[2] and sets idCategoria to Categorias[2].Id.
                    idxCategoria = (int) v.getTag();
                    for (int i = 0; i < listaSL.length; i++) {
                        if (i == idxCategoria) {
                            listaSL[i].setBackgroundColor(Color.WHITE);
                            listaLabel[i].setTextColor(Color.BLACK);
                        } else {
                            listaSL[i].setBackgroundColor(Color.TRANSPARENT);
                            listaLabel[i].setTextColor(Color.WHITE);
                        }
                    }
                    idCategoria = statusApp.Categorias[idxCategoria].Id;
                }
            };
            listaSL = new LinearLayout[statusApp.Categorias.length];
            listaLabel = new TextView[statusApp.Categorias.length];
            slItens.removeAllViews();
            int cnt = -1;
            for (Geral.TGenericoCodigoDescricao dado : statusApp.Categorias) {
                cnt++;
                int padding = app.ut.UnitDPtoInt(14);
                listaSL[cnt] = new LinearLayout(app.ctx);
                listaSL[cnt].setPadding(padding, padding, padding, padding);
                listaSL[cnt].setTag(cnt);
                listaSL[cnt].setOnClickListener(evClicado);
                listaLabel[cnt] = new TextView(app.ctx);
                listaLabel[cnt].setTextColor(Color.WHITE);
                listaLabel[cnt].setText(dado.Descricao);
                app.FonteBold(listaLabel[cnt], 18);
                listaSL[cnt].addView(listaLabel[cnt]);
                slItens.addView(listaSL[cnt]);
            }
        }
    }

    /**
     * Redraws the whole profile page from the local database. It reads FAT_CLIENTE, whose first
     * row must exist, along with FAT_CATEGORIA_CLIENTE and the stores with VISIBLE_CLIENTE = 1.
     * While acessoAutenticado is false, the name is cut to its first word and the phone, CPF,
     * e-mail and dates pass through OfuscarString.
     */
    private void AtualizaCadastro() {
        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes localOperacoes = new DBLocalOperacoes(db);
        dtClienteLocal = localOperacoes.BuscaDados(app.ctx, "FAT_CLIENTE", null);
        dtCategorias = localOperacoes.BuscaDados(app.ctx, "FAT_CATEGORIA_CLIENTE", null);
        dtRevendas = localOperacoes.BuscaDados(app.ctx, "select * from GER_EMPRESA where VISIVEL_CLIENTE = 1");

        if (!acessoAutenticado) {
            lblNome.setText(app.ut.PrimeiraPalavra(app.ut.PrimeiraLetraPalavraMaiuscula(dtClienteLocal.Rows.get(0).AsString("NOME"))));
        } else {
            lblNome.setText(app.ut.PrimeiraLetraPalavraMaiuscula(dtClienteLocal.Rows.get(0).AsString("NOME")));
        }

        String celular = dtClienteLocal.Rows.get(0).AsString("TEL_CELULAR");
        if (Utils.StringEmpty(celular)) {
            imgStatusCelular.setImageResource(R.drawable.ic_warning_2);
            lblCelular.setText("Toque para cadastrar");
        } else {
            imgStatusCelular.setImageResource(R.drawable.ic_verified);
            if (!acessoAutenticado) celular = app.ut.OfuscarString(celular, false, 3);
            lblCelular.setText(celular);
        }
        if (!app.Configuracoes.PermiteAlterarEmail) {
            imgDotsEmail.setVisibility(View.GONE);
        } else {
            imgDotsEmail.setVisibility(View.VISIBLE);
        }

        if (acessoAutenticado) {
            imgLock.setImageResource(R.drawable.ic_visible);
        } else {
            imgLock.setImageResource(R.drawable.ic_invisible);
        }

        String cpf = dtClienteLocal.Rows.get(0).AsString("CPF_CNPJ");
        // Without a CPF, the birth date, licence validity and connected accounts rows are hidden.
        // With one, they are shown and the accounts and club lists are fetched again.
        if (Utils.StringEmpty(cpf)) {
            imgStatusCPF.setImageResource(R.drawable.ic_warning_2);
            imgDotsCPF.setVisibility(View.VISIBLE);
            slStatusNascimento.setVisibility(View.GONE);
            slStatusValHabilitacao.setVisibility(View.GONE);
            slContasConectadas.setVisibility(View.GONE);
            cpf = "Toque para cadastrar";
        } else {
            imgStatusCPF.setImageResource(R.drawable.ic_verified);
            if (!acessoAutenticado) cpf = app.ut.OfuscarString(cpf, true, 3);
            imgDotsCPF.setVisibility(View.GONE);
            slStatusNascimento.setVisibility(View.VISIBLE);
            slStatusValHabilitacao.setVisibility(View.VISIBLE);
            slContasConectadas.setVisibility(View.VISIBLE);
            AtualizaContasConectadas();
        }

        lblCPF.setText(cpf);
        // The photo loads only when ARQUIVO_URL is not null. A loading drawable serves as the
        // thumbnail, and both images are centre-cropped to 300 × 300.
        if (!dtClienteLocal.Rows.get(0).IsNull("ARQUIVO_URL")) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(300, 300);

            Glide.with(app.ctx)
                    .load(dtClienteLocal.Rows.get(0).AsString("ARQUIVO_URL"))
                    .thumbnail(Glide.with(app.ctx).load(R.drawable.loading).override(300, 300).centerCrop())
                    .apply(options)
                    .into(imgPerfil);
        }

        String email = dtClienteLocal.Rows.get(0).AsString("E_MAIL");
        if (Utils.StringEmpty(email)) {
            lblEmail.setVisibility(View.GONE);
            lblStatusEmail.setText("E-mail não informado");
            lblStatusEmail2.setVisibility(View.VISIBLE);
            lblStatusEmail2.setText("Toque para cadastrar");
        } else {
            lblEmail.setVisibility(View.VISIBLE);
            if (acessoAutenticado) {
                lblEmail.setText(email);
            } else {
                lblEmail.setText(app.ut.OfuscarString(email, true, 3));
            }

            if (app.Configuracoes.EmailVerificado) {
                imgStatusEmail.setImageResource(R.drawable.ic_verified);
                lblStatusEmail.setText("E-mail verificado");
                lblStatusEmail2.setVisibility(View.GONE);
            } else {
                imgStatusEmail.setImageResource(R.drawable.ic_warning_2);
                lblStatusEmail.setText("E-mail não verificado");
                lblStatusEmail2.setVisibility(View.VISIBLE);
                lblStatusEmail2.setText("Toque para verificar o endereço");
            }
        }

        // Social accounts cannot add another sign-in, so the Google and Facebook buttons on the
        // profile page appear only when IdAuthProvider is 0 or less.
        if (app.Configuracoes.IdAuthProvider > 0) {
            slRedeSocial2.setVisibility(View.GONE);
        } else {
            slRedeSocial2.setVisibility(View.VISIBLE);
        }
        // Provider values 0, 1 and 2 match the codes sent by CadastrarEmail,
        // handleFacebookAccessToken and ProcessaGoogle. Any other value leaves the icon and label
        // as they were.
        switch (app.Configuracoes.IdAuthProvider) {
            case 0: {
                imgTipoAutenticacao.setImageResource(R.drawable.ic_mail_2);
                lblTipoAutenticacao.setText("Conectado com e-mail e senha");
                break;
            }
            case 1: {
                imgTipoAutenticacao.setImageResource(R.drawable.ic_facebook);
                lblTipoAutenticacao.setText("Conectado com Facebook");
                break;
            }
            case 2: {
                imgTipoAutenticacao.setImageResource(R.drawable.ic_google);
                lblTipoAutenticacao.setText("Conectado com Google");
                break;
            }
        }
        for (ERPDataTable.ERPDataRow row : dtRevendas.Rows) {
            // The preferred store is found by comparing each row's ID_ARQUIVO with
            // IdEmpresaPreferencia. Only the first match is used, and with no match slLoja and
            // rowRevenda keep their earlier state.
            if (row.AsInteger("ID_ARQUIVO").equals(app.Configuracoes.IdEmpresaPreferencia)) {
                slLoja.setVisibility(View.VISIBLE);
                rowRevenda = row;

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_loja_loading_2)
                        .centerCrop()
                        .override(800, 284);

                Glide.with(app.ctx)
                        .load(row.AsString("ARQUIVO_URL"))
                        .apply(options)
                        .into(imgLoja);
                lblLojaEndereco.setText(row.AsString("ENDERECO"));
                lblLojaNome.setText(row.AsString("NOME"));
                lblLojaCidade.setText(row.AsString("NOME_CIDADE"));
                lblLojaTelefone.setText(row.AsString("TEL_RESIDENCIAL"));
                break;
            }
        }

        String sDataNascimento = "";
        // A null date shows "Toque para cadastrar" with a warning icon. Otherwise the date is
        // formatted as dd/MM/yyyy and, when not authenticated, passed through OfuscarString with
        // 2.
        if (dtClienteLocal.Rows.get(0).GetValue("DTA_NASCIMENTO") != null) {
            sDataNascimento = app.ut.dateToString(dtClienteLocal.Rows.get(0).AsDate("DTA_NASCIMENTO"), "dd/MM/yyyy");
            if (!acessoAutenticado) sDataNascimento = app.ut.OfuscarString(sDataNascimento, false, 2);
            lblNascimento.setText(sDataNascimento);
            imgStatusNascimento.setImageResource(R.drawable.ic_verified);
        } else {
            lblNascimento.setText("Toque para cadastrar");
            imgStatusNascimento.setImageResource(R.drawable.ic_warning_2);
        }
        String sDataVencimento = "";
        if (dtClienteLocal.Rows.get(0).GetValue("DTA_VENCIMENTO_HABILITACAO") != null) {
            sDataVencimento = app.ut.dateToString(dtClienteLocal.Rows.get(0).AsDate("DTA_VENCIMENTO_HABILITACAO"), "dd/MM/yyyy");
            if (!acessoAutenticado) sDataVencimento = app.ut.OfuscarString(sDataVencimento, false, 2);
            lblValHabilitacao.setText(sDataVencimento);
            imgStatusValHabilitacao.setImageResource(R.drawable.ic_verified);
        } else {
            lblValHabilitacao.setText("Toque para cadastrar");
            imgStatusValHabilitacao.setImageResource(R.drawable.ic_warning_2);
        }

        for (ERPDataTable.ERPDataRow row : dtCategorias.Rows) {
            // Shows the description of the category whose ID equals the customer's ID_CATEGORIA.
            // With no match, the label keeps its previous text.
            if (row.AsInteger("ID").equals(dtClienteLocal.Rows.get(0).AsInteger("ID_CATEGORIA"))) {
                lblDesCategoria.setText(row.AsString("DES_CATEGORIA"));
                break;
            }
        }

        if (app.Configuracoes.CupomDisponivelCadastro) {
            slClubeFidelidade.setVisibility(View.VISIBLE);
        } else {
            slClubeFidelidade.setVisibility(View.GONE);
        }
    }

    /**
     * The web client id is looked up by name at runtime, because requestIdToken needs it for the
     * backend to accept the token. If it cannot be found, a message is shown and nothing starts.
     * The client is signed out first so the account picker appears instead of silently reusing the
     * last account. The result comes back with request code 1030, and ProcessaGoogle consumes the
     * returned Intent.
     */
    private void TapGoogle_Tapped() {
        String webClientId;
        try {
            Resources resources = app.ctx.getPackageManager().getResourcesForApplication(app.ctx.getPackageName());
            int resourceId = resources.getIdentifier("default_web_client_id", "string", app.ctx.getPackageName());
            webClientId = resources.getString(resourceId);
        } catch (Exception e) {
            app.ut.MensagemAviso("Erro ao buscar token do App.");
            return;
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(app.ctx, gso);
        try {
            Tasks.await(googleSignInClient.signOut());
        } catch (Exception e) {
        }
        Intent signInIntent = googleSignInClient.getSignInIntent();
        ((Activity) app.ctx).startActivityForResult(signInIntent, 1030);
    }

    /**
     * Takes the ID token from the sign-in result. On failure it shows the translated error only
     * when that text is not empty, and stops. On success it registers the user with provider 2 and
     * the token, then logs in through Conectar, which refreshes the profile instead of the
     * post-login steps when associouConta is set.
     */
    public void ProcessaGoogle(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            idToken = account.getIdToken();
        } catch (Exception e) {
            mensagemErro = app.ut.TraduzErroFirebase(e.getMessage());
            if (!Utils.StringEmpty(mensagemErro)) {
                app.ut.MensagemAviso(mensagemErro);
            }
            return;
        }
        associouConta = app.Conectado() && (!app.Configuracoes.AcessoAnonimo);
        progress2.AtualizaEstagio(0, "Autenticando com o Google...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();

        new Thread(new Runnable() {
            public void run() {
                app.LimpaDefault();
                operacaook = app.IncluiUsuarioConcessionaria(app.configApp.DominioIdEmpresaGrupo, "", "", "", idCategoria, "", null, "", false, 2, idToken);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (operacaook) {
                            Conectar("", "", false);
                        }
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (!operacaook) {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Registers with the name trimmed and upper-cased, the e-mail trimmed and lower-cased, the raw
     * password and the chosen idCategoria. On success it logs in with empty credentials. An error
     * containing "já cadastrado" hides the progress and offers to switch to the login form. Other
     * errors show stage 2.
     */
    private void CadastrarEmail() {
        progress2.AtualizaEstagio(0, "Realizando o cadastro...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();
        new Thread(new Runnable() {
            public void run() {
                app.LimpaDefault();
                operacaook = app.IncluiUsuarioConcessionaria(app.configApp.DominioIdEmpresaGrupo, edtNome.getText().toUpperCase().trim(), edtEmail.getText().toLowerCase().trim(), edtSenha.getText(), idCategoria, "", null, "", false, 0, "");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (operacaook) {
                            Conectar("", "", false);
                        }
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (!operacaook) {
                            mensagemErro = app.getMensagemErro();
                            if (mensagemErro.contains("já cadastrado")) {
                                progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                                TelaPergunta frm = new TelaPergunta(app, mensagemErro + "\n\nDeseja efetuar login?");
                                frm.btnOklistener = new Constantes.OnBtnOk() {
                                    public void onSelected(Object origem, String okTag) {
                                        TapAlternativa_Tapped();
                                    }
                                };
                                frm.Show();
                            } else {
                                progress2.AtualizaEstagio(2, mensagemErro, Progress2.TipoAnimacao.None, 0);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes the local GER_HISTORICO, GER_TEMP and GER_PROMOCOES_APP rows before syncing. When
     * atualizacao is null, no fields are changed. On success it closes the session, clears the
     * login and logs in again with empty credentials, then redraws the profile from the refreshed
     * local data.
     */
    private void SincronizarDados(Geral.TParametro[] atualizacao) {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                DBLocalOperacoes localOperacoes = new DBLocalOperacoes(db);
                localOperacoes.ExecutaComando("delete from GER_HISTORICO");
                localOperacoes.ExecutaComando("delete from GER_TEMP");
                localOperacoes.ExecutaComando("delete from GER_PROMOCOES_APP");
                ERPDataTable dtAtualiza = new ERPDataTable(app.ctx, app.Modulo);
                operacaook = app.SincronizaClienteDMS(dtAtualiza, app.Configuracoes.IdEmpresaGrupo, app.Configuracoes.IdClienteDMS, atualizacao, false);
                if (operacaook) {
                    app.FecharSessao(true, true);
                    app.LimpaLogin();
                    operacaook = app.EfetuaLogin("", "", "");
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        progress.setVisibility(View.GONE);
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        } else {
                            AtualizaCadastro();
                            app.ut.MensagemToast("Dados sincronizados com sucesso.", true);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Waits 1000 ms, then calls EfetuaLogin with empty credentials. On success it shows stage 1
     * and redraws through AjustaTela, which leaves cadastro unchanged. On failure it shows stage 2
     * with the error.
     */
    private void Reconectar() {
        progress2.AtualizaEstagio(0, "Atualizando dados...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();
        new Thread(new Runnable() {
            public void run() {
                SystemClock.sleep(1000);
                operacaook = app.EfetuaLogin("", "", "");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (operacaook) {
                            progress2.AtualizaEstagio(1, "Atualizado com sucesso...", Progress2.TipoAnimacao.None, 0);
                            AjustaTela();
                        } else {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Logging out first makes the Facebook dialog ask again instead of reusing a cached session.
     * The result reaches the callback registered in InicializaFacebook.
     */
    private void TapFacebook_Tapped() {
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions((Activity) app.ctx, Arrays.asList("email", "public_profile"));
    }

    /**
     * Registers or links the user with provider 1 and the Facebook access token. The flow
     * otherwise matches ProcessaGoogle, including the associouConta shortcut in Conectar.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        associouConta = app.Conectado() && (!app.Configuracoes.AcessoAnonimo);
        progress2.AtualizaEstagio(0, "Autenticando com o Facebook...", Progress2.TipoAnimacao.ToLeft, 250);
        AjustaProgressPadding();

        new Thread(new Runnable() {
            public void run() {
                app.LimpaDefault();
                operacaook = app.IncluiUsuarioConcessionaria(app.configApp.DominioIdEmpresaGrupo, "", "", "", idCategoria, "", null, "", false, 1, token.getToken());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (operacaook) {
                            Conectar("", "", false);
                        }
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;

                        if (!operacaook) {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requires Show to have run, since popupWindow is created there. Dismissing triggers the
     * popup's dismiss handler, which clears telaVisivel and unregisters the receivers.
     */
    public void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

    /**
     * The Facebook SDK delivers login results to the registered callback only when the activity
     * result is passed to this CallbackManager, which is why it is public.
     */
    public CallbackManager callbackManager;
    /**
     * Invoked from the popup's dismiss handler after the receivers are unregistered, with the same
     * origin and tag.
     */
    public Constantes.OnBtnOk OnDismissListener;

    /**
     * Creates a new CallbackManager and registers it on the shared LoginManager singleton. A
     * successful login goes to handleFacebookAccessToken, cancellation is ignored, and errors show
     * the exception message.
     */
    private void InicializaFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        app.ut.MensagemAviso("Erro ao conectar com Facebook:\n- " + exception.getMessage());
                    }
                });
    }

    public void ConluiSignInEmailLink(String emailLink) {
    }

    /**
     * Builds the popup around content with the MoveTop style and marks the application as showing
     * this screen through setMostrandoFS(true). The dismiss handler reverses this: it clears the
     * flag, sets telaVisivel to false, unregisters both receivers and forwards to
     * OnDismissListener. The receivers are registered only here, so the unregister calls rely on
     * Show having run once.
     */
    public void Show() {
        inicializacao frm = (inicializacao) app.ctx.getApplicationContext();
        frm.setMostrandoFS(true);

        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, frm.getStatusColor(), false, PopupFadeSpeed.MoveTop, "FirebaseSession", null, false);
        popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object origem, String okTag) {
                inicializacao frm = (inicializacao) app.ctx.getApplicationContext();
                frm.setMostrandoFS(false);

                telaVisivel = false;
                app.ctx.unregisterReceiver(mMessageReceiverPermissions);
                app.ctx.unregisterReceiver(mMessageReceiver);
                if (OnDismissListener != null) OnDismissListener.onSelected(origem, okTag);
            }
        };
        // Both broadcast actions are the app signature string followed by a fixed suffix, so a
        // sender must build the same prefix for the receivers to match.
        String package_name = Aplicacao.getAppSignature(app.ctx);
        app.ctx.registerReceiver(mMessageReceiverPermissions, new IntentFilter(package_name + "onRequestPermissionsResult"));
        app.ctx.registerReceiver(mMessageReceiver, new IntentFilter(package_name + "APP_ON_RESUME"));
    }
}
