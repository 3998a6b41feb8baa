/*
 * Builds one screen section for a service record and keeps it in sync with a fetched result, while
 * the actions themselves are handed back to the owner. The constructor inflates the layout, looks
 * up its child views and attaches click listeners. Each listener checks app.ValidClick and, where
 * needed, a permission, then fires one of the public OnXxx callbacks. Atualiza stores the result
 * in the shared field resultado and redraws the timeline, status, client card, chats and scheduled
 * services from it. Several listeners read resultado.Clientes[0], so Atualiza must run before any
 * of them can be clicked, and the owner must assign each callback its buttons can reach.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.cliente.ChatAndamentoItem;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.ExtendedLayout;
import movi.componentes.telas.TelaPergunta;

public class DadosAtendimentoLinha {
    /**
     * Shared state for the whole view: it is set by Atualiza or replaced by the result returned
     * from the providencia screen, and every listener that needs client or record data reads it
     * from here.
     */
    private Geral.TBuscaDadosAtendimentoResultado resultado;
    /**
     * Root of the inflated layout, kept public so the owner can add it to its own hierarchy.
     */
    public View content;
    private Aplicacao app;
    /**
     * Glide manager bound to app.ctx, passed into each timeline item built in Atualiza.
     */
    private RequestManager glide;
    /**
     * These callbacks are plain public fields with no default and are called without a null check,
     * so the owner must set each one whose button or timeline action can be triggered.
     */
    public Constantes.OnBtnOk OnNotificaCliente;
    public Constantes.OnBtnOk OnConversaLead;
    public Constantes.OnBtnOk OnAtualiza;
    public Constantes.OnBtnOk OnOpcoesContato;
    public Constantes.OnBtnOk OnConfirmaAgendamento;
    public Constantes.OnBtnOk OnCancelaAgendamento;
    public Constantes.OnBtnOk OnRecebimento;
    public Constantes.OnBtnOk OnIniciaOrcamento;
    public Constantes.OnBtnOk OnAbrirPDF;
    public Constantes.OnBtnOk OnSharePDF;
    public Constantes.OnBtnOk OnPagarOS;
    public Constantes.OnBtnOk OnReagendar;
    public Constantes.OnBtnOk OnNaoCompareceu;
    public Constantes.OnBtnOk OnShareWhats;
    public Constantes.OnBtnOk OnReabrir;

    /**
     * Holds one DadosAtendimentoItem view per record in resultado.Registros, and is cleared and
     * refilled on every Atualiza.
     */
    private LinearLayout pnlCronologia;

    private ExtendedImageView imgStatus;
    private TextView lblSituacaoStr;

    private TextView lblNomeCliente;
    private ImageView imgTipoCliente;
    private TextView lblTipoCliente;
    private ImageView imgCliente;
    private TextView lblStatusCadastro;
    private ExtendedImageView imgStatusCadastro;
    private TextView lblAcessarPerfil;
    private LinearLayout slChatItens;
    private View panelChat;
    private View slQtdMensagemPendente;
    private TextView lblUltimaMensagem;
    private LinearLayout pnlServicosAgendados;
    private LinearLayout pnlServicos;
    private ScrollView scrollTop;
    private ExtendedLayout pnlAgendaColor;
    private ExtendedLayout pnlAgendaColor2;

    /**
     * True from the moment the providencia screen is shown until its OnTelaFechada callback fires;
     * it is public so the owner can read it.
     */
    public boolean incluindoProvidencia = false;
    private View btnCancelarAgendamento;
    private View btnIncluirProvidencia;

    /**
     * Reset to 0 by each Atualiza and then set to the Id of the chat whose IdCliente matches the
     * main client, if there is one.
     */
    public long idLeadPrincipal = 0L;

    public DadosAtendimentoLinha(final Aplicacao aplicacao) {
        this.app = aplicacao;
        LayoutInflater inflater = (LayoutInflater) ((Activity) this.app.ctx).getLayoutInflater();
        // Inflating with a null parent means the root's XML layout params are not applied until
        // the owner adds content to a container.
        content = inflater.inflate(R.layout.lay_dados_atendimento_linha, null);

        glide = Glide.with(this.app.ctx);

        pnlCronologia = content.findViewById(R.id.pnlCronologia);

        imgStatus = content.findViewById(R.id.imgStatus);
        lblSituacaoStr = content.findViewById(R.id.lblSituacaoStr);
        lblNomeCliente = content.findViewById(R.id.lblNomeCliente);
        imgTipoCliente = content.findViewById(R.id.imgTipoCliente);
        lblTipoCliente = content.findViewById(R.id.lblTipoCliente);


        imgCliente = content.findViewById(R.id.imgCliente);
        lblStatusCadastro = content.findViewById(R.id.lblStatusCadastro);
        imgStatusCadastro = content.findViewById(R.id.imgStatusCadastro);
        lblAcessarPerfil = content.findViewById(R.id.lblAcessaPerfil);
        slChatItens = content.findViewById(R.id.slChatItens);
        panelChat = content.findViewById(R.id.panelChat);
        slQtdMensagemPendente = content.findViewById(R.id.slQtdMensagemPendente);
        lblUltimaMensagem = content.findViewById(R.id.lblUltimaMensagem);
        pnlServicosAgendados = content.findViewById(R.id.pnlServicosAgendados);
        pnlServicos = content.findViewById(R.id.pnlServicos);
        scrollTop = content.findViewById(R.id.scrollTop);
        pnlAgendaColor = content.findViewById(R.id.pnlAgendaColor);
        pnlAgendaColor2 = content.findViewById(R.id.pnlAgendaColor2);

        pnlAgendaColor.setVisibility(View.VISIBLE);

        View btnNotificarCliente = content.findViewById(R.id.btnNotificarCliente);

        View slPerfilCliente = content.findViewById(R.id.slPerfilCliente);

        // The profile link and the notify button exist only in the Geral module; in any other
        // module both are GONE and no profile listener is attached.
        if (this.app.Modulo == Geral.TModuloApp.Geral) {
            btnNotificarCliente.setVisibility(View.VISIBLE);
            slPerfilCliente.setVisibility(View.VISIBLE);
            slPerfilCliente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When ValidClick rejects this key the tap is dropped, and the same guard
                    // starts every listener here.
                    if (!DadosAtendimentoLinha.this.app.ValidClick("slPerfilCliente"))
                        return;

                    // A client with IdCliente of 0 or less is not registered and has no profile to
                    // open, so the tap does nothing.
                    if (resultado.Clientes[0].IdCliente <= 0L)
                        return;

                    if (!DadosAtendimentoLinha.this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoVisualizaPerfilCliente, false)) {
                        DadosAtendimentoLinha.this.app.ut.MensagemAviso("Função para visualizar perfil do cliente não liberada.\n- Código Admin: 82");
                        return;
                    }

                    // An explicit intent names the profile activity by class inside this app's own
                    // package, and the host activity receives the outcome under request code 1004.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName(DadosAtendimentoLinha.this.app.ctx.getApplicationContext().getPackageName(), "movi.admin.gerencial.actPerfilCliente"));
                    intent.putExtra("ID_CLIENTE", resultado.Clientes[0].IdCliente);
                    ((Activity) DadosAtendimentoLinha.this.app.ctx).startActivityForResult(intent, 1004);
                }
            });
        } else {
            btnNotificarCliente.setVisibility(View.GONE);
            slPerfilCliente.setVisibility(View.GONE);
        }

        btnCancelarAgendamento = content.findViewById(R.id.btnCancelarAgendamento);
        // Its visibility is decided in Atualiza from OsDMS.Nro, and a tap only forwards to
        // OnCancelaAgendamento with empty arguments.
        btnCancelarAgendamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DadosAtendimentoLinha.this.app.ValidClick("opcao")) {
                    return;
                }

                DadosAtendimentoLinha.this.OnCancelaAgendamento.onSelected("", "");
            }
        });

        content.findViewById(R.id.btnConversar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!DadosAtendimentoLinha.this.app.ValidClick("btnConvesar")) {
                    return;
                }
                HandleConversaClick();
            }
        });

        content.findViewById(R.id.panelshare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!DadosAtendimentoLinha.this.app.ValidClick("share")) {
                    return;
                }
                DadosAtendimentoLinha.this.OnShareWhats.onSelected("", "");
            }
        });

        btnIncluirProvidencia = content.findViewById(R.id.btnIncluirProvidencia);
        // Hidden until Atualiza runs in the Geral module for a record that is not Fechado.
        btnIncluirProvidencia.setVisibility(View.GONE);
        btnIncluirProvidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DadosAtendimentoLinha.this.app.ValidClick("providenciaTapped")) {
                    return;
                }

                if (!DadosAtendimentoLinha.this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoIncluirProvidenciaAtendimento, false)) {
                    app.ut.MensagemAviso("Usuário não possui permissão para incluir providências (67 Admin).");
                    return;
                }

                // Origem is wrapped in commas before it is passed on; for example, Origem 7
                // becomes ",7,".
                final IncluiProvidencia incluiProvidencia = new IncluiProvidencia(DadosAtendimentoLinha.this.app, "," + resultado.DadosAtendimento.Origem + ",",
                        resultado.DadosAtendimento.Empresa, resultado.DadosAtendimento.Revenda, resultado.DadosAtendimento.Contato);

                incluiProvidencia.OnProvidenciaCriada = new Constantes.DataSelectedObject() {
                    @Override
                    public void onSelected(Object o, String s) {
                        // The providencia screen hands back a new full result; it replaces
                        // resultado so later taps use it, and it goes to the owner through
                        // OnAtualiza without redrawing this view here.
                        resultado = (Geral.TBuscaDadosAtendimentoResultado) o;

                        OnAtualiza.onSelected(resultado, "");
                    }
                };

                incluiProvidencia.OnTelaFechada = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object o, String s) {
                        incluindoProvidencia = false;
                    }
                };

                incluiProvidencia.Show();
                // The flag is set after Show returns and cleared again by OnTelaFechada.
                incluindoProvidencia = true;
            }
        });

        btnNotificarCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DadosAtendimentoLinha.this.app.ValidClick("notificar")) {
                    return;
                }

                if (!DadosAtendimentoLinha.this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoIncluirAgendamentoOficina, false)) {
                    DadosAtendimentoLinha.this.app.ut.MensagemAviso("É necessário ter a permissão de inclusão de agendamento para notificar cliente.\n- Código Admin: 75");
                    return;
                }

                // OnNotificaCliente fires only if the user confirms this question; cancelling
                // sends nothing.
                TelaPergunta telaPergunta = new TelaPergunta(DadosAtendimentoLinha.this.app, "Enviar push de atualização do atendimento?");
                telaPergunta.btnOklistener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object o, String s) {
                        DadosAtendimentoLinha.this.OnNotificaCliente.onSelected("", "");
                    }
                };
                telaPergunta.Show();
            }
        });
    }

    /**
     * Needs the MenuLead permission. For a registered client (IdCliente > 0) it fires
     * OnConversaLead. For an unregistered client it fires OnOpcoesContato only when TelCelular is
     * filled, and otherwise shows a warning.
     */
    private void HandleConversaClick() {
        if (!app.PermissaoFuncao(Geral.TDicFuncao.MenuLead, false)) {
            app.ut.MensagemAviso("Geração de leads não habilitada para este usuário.");
            return;
        }

        if (resultado.Clientes[0].IdCliente > 0L) {
            OnConversaLead.onSelected("", "");
        } else {
            if (Utils.StringEmpty(resultado.Clientes[0].TelCelular)) {
                app.ut.MensagemAviso("Celular não cadastrado.");
            } else {
                OnOpcoesContato.onSelected("", "");
            }
        }
    }

    /**
     * Replaces resultado and rebuilds every section from it. Clientes must hold at least one
     * element, because Clientes[0] is read without a check, and DadosAtendimento with its OsDMS
     * and OficinaDMS members is dereferenced directly.
     */
    public void Atualiza(Geral.TBuscaDadosAtendimentoResultado resultado) {
        this.resultado = resultado;

        // Outside the Geral module this button keeps the GONE it got in the constructor.
        if (this.app.Modulo == Geral.TModuloApp.Geral) {
            if (this.resultado.DadosAtendimento.Fechado)
                btnIncluirProvidencia.setVisibility(View.GONE);
            else
                btnIncluirProvidencia.setVisibility(View.VISIBLE);
        }

        // The cancel button shows while there is no DMS order number; for example, Nro 0 makes it
        // visible and Nro 123 hides it.
        if (this.resultado.DadosAtendimento.OsDMS.Nro <= 0) {
            btnCancelarAgendamento.setVisibility(View.VISIBLE);
        } else
            btnCancelarAgendamento.setVisibility(View.GONE);

        // Clearing first keeps repeated Atualiza calls from stacking duplicate timeline items.
        pnlCronologia.removeAllViews();
        if (this.resultado.Registros != null && this.resultado.Registros.length > 0) {
            for (Geral.TBuscaDadosAtendimentoResultadoRegistro registro : this.resultado.Registros) {
                DadosAtendimentoItem item = new DadosAtendimentoItem(app, registro, glide);
                // Each timeline button is routed by its Acao string. The checks are separate ifs,
                // but the strings are distinct, so at most one callback fires, and any unknown
                // action is ignored. Both ORCAMENTO and CHECKLIST go to OnIniciaOrcamento with the
                // button's IdRegistro, and the other actions pass empty strings.
                item.OnBtnok = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object o, String s) {
                        Geral.TBotao botao = (Geral.TBotao) o;

                        String acao = botao.Acao;

                        if (acao.equals("CONFIRMA_AGENDAMENTO"))
                            OnConfirmaAgendamento.onSelected("", "");

                        if (acao.equals("RECEBIMENTO"))
                            OnRecebimento.onSelected("", "");

                        if (acao.equals("ORCAMENTO"))
                            OnIniciaOrcamento.onSelected(botao.IdRegistro, "");

                        if (acao.equals("CHECKLIST"))
                            OnIniciaOrcamento.onSelected(botao.IdRegistro, "");


                        if (acao.equals("PDF_CHECKLIST_ABRE"))
                            OnAbrirPDF.onSelected("", "");

                        if (acao.equals("PDF_CHECKLIST_SHARE"))
                            OnSharePDF.onSelected("", "");

                        if (acao.equals("PAGAR_AGORA"))
                            OnPagarOS.onSelected("", "");

                        if (acao.equals("REAGENDAR"))
                            OnReagendar.onSelected("", "");

                        if (acao.equals("NAO_COMPARECEU"))
                            OnNaoCompareceu.onSelected("", "");

                        if (acao.equals("REABRIR_AGENDAMENTO"))
                            OnReabrir.onSelected("", "");
                    }
                };

                pnlCronologia.addView(item.content);
            }
        }

        // The icon is tinted black only when the text color is exactly the string "#000000"; any
        // other spelling, such as "#000" or "#000000" in a different form, gives white.
        if (this.resultado.DadosAtendimento.SituacaoCorTexto.equals("#000000"))
            imgStatus.setTintColor(Color.BLACK);
        else
            imgStatus.setTintColor(Color.WHITE);

        lblSituacaoStr.setText(this.resultado.DadosAtendimento.SituacaoStr);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // SituacaoCorTexto must hold a valid color.
        lblSituacaoStr.setTextColor(Color.parseColor(this.resultado.DadosAtendimento.SituacaoCorTexto));
        pnlAgendaColor2.setColorsList(this.resultado.DadosAtendimento.SituacaoPanelColor);

        int tipoCliente;
        String tipoClienteStr;

        // A main client is labeled Condutor with the driver icon; any other is labeled
        // Proprietário with the plate icon.
        if (this.resultado.Clientes[0].Principal) {
            tipoCliente = R.drawable.ic_condutor_ok;
            tipoClienteStr = "Condutor";
        } else {
            tipoCliente = R.drawable.ic_placa_ok;
            tipoClienteStr = "Proprietário";
        }

        lblNomeCliente.setText(this.resultado.Clientes[0].Nome);
        lblTipoCliente.setText(tipoClienteStr);
        imgTipoCliente.setImageResource(tipoCliente);

        // With an image URL, the photo is center-cropped to 300x300 and the loading drawable,
        // sized the same way, shows as a thumbnail until the download finishes; without a URL a
        // default user icon is set.
        if (!Utils.StringEmpty(this.resultado.Clientes[0].UrlImagem)) {
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .override(300, 300);

            Glide.with(this.app.ctx)
                    .load(this.resultado.Clientes[0].UrlImagem)
                    .thumbnail(Glide.with(this.app.ctx).load(R.drawable.loading)
                            .override(300, 300)
                            .centerCrop()
                    )
                    .apply(myOptions)
                    .into(imgCliente);
        } else
            imgCliente.setImageResource(R.drawable.ic_user_2);

        // The registration label, tint and profile link follow the same IdCliente > 0 rule as the
        // profile click handler.
        if (this.resultado.Clientes[0].IdCliente > 0) {
            lblStatusCadastro.setText("Cadastrado");
            imgStatusCadastro.setTintColor(Color.parseColor("#007300"));
            lblAcessarPerfil.setVisibility(View.VISIBLE);
        } else {
            lblStatusCadastro.setText("Não Cadastrado");
            imgStatusCadastro.setTintColor(Color.parseColor("#b29600"));
            lblAcessarPerfil.setVisibility(View.GONE);
        }

        // Chat rows and the counters below are rebuilt from scratch on each call.
        slChatItens.removeAllViews();

        int qtdChat = 0;
        String ultimaMensagem = "";
        boolean ChatPendente = false;
        idLeadPrincipal = 0L;

        // Chats of other clients are listed; the chat of the main client sets the lead and the last message shown
        if (app.Modulo == Geral.TModuloApp.Geral && resultado.ChatsAndamento != null && resultado.ChatsAndamento.length > 0) {
            for (Geral.TDadosChat chatAndamento : resultado.ChatsAndamento) {
                // A chat is listed as a row only when it belongs to a client other than
                // Clientes[0]. The main client's chat sets idLeadPrincipal, the pending flag and
                // the last message instead, and if several chats match, the last one wins.
                if (chatAndamento.IdCliente != resultado.Clientes[0].IdCliente) {
                    ChatAndamentoItem chatAndamentoItem = new ChatAndamentoItem(app,
                            chatAndamento.Id,
                            chatAndamento.NomeCliente,
                            chatAndamento.Assunto,
                            chatAndamento.UrlImagem,
                            chatAndamento.DataUltimaMensagem,
                            chatAndamento.UltimaMensagem,
                            chatAndamento.MensagemPendente);

                    slChatItens.addView(chatAndamentoItem.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    qtdChat++;
                } else {
                    idLeadPrincipal = chatAndamento.Id;
                    if (chatAndamento.MensagemPendente) {
                        ChatPendente = true;
                    }

                    if (!Utils.StringEmpty(chatAndamento.UltimaMensagem)) {
                        // The stored date is parsed with the pattern dd/MM/yyyy HH:mm:ss,
                        // converted to local time and shortened, then joined to the text as
                        // "<short date> - <message>".
                        Date dataUltimaMenagem = app.ConverteHoraLocal(app.ut.StringToDate(chatAndamento.DataUltimaMensagem, "dd/MM/yyyy HH:mm:ss"));
                        ultimaMensagem = app.ut.SimplificaDataHora(dataUltimaMenagem) + " - " + chatAndamento.UltimaMensagem;
                    }
                }
            }
        }

        // The chat panel appears only when at least one other client's chat was listed. Outside
        // the Geral module the loop is skipped, so the panel stays hidden.
        if (qtdChat > 0)
            panelChat.setVisibility(View.VISIBLE);
        else
            panelChat.setVisibility(View.GONE);

        // The pending badge reflects only the main client's chat, not the listed rows.
        if (ChatPendente) {
            slQtdMensagemPendente.setVisibility(View.VISIBLE);
        } else {
            slQtdMensagemPendente.setVisibility(View.GONE);
        }

        // The last-message line is shown only when the main client's chat had a non-empty message.
        if (!Utils.StringEmpty(ultimaMensagem)) {
            lblUltimaMensagem.setText(ultimaMensagem);
            lblUltimaMensagem.setVisibility(View.VISIBLE);
        } else
            lblUltimaMensagem.setVisibility(View.GONE);


        // Old rows are cleared only when there are services to show. With none, the whole
        // pnlServicos section is hidden and any earlier rows stay inside it unseen.
        if (this.resultado.DadosAtendimento.OficinaDMS.ServicosAgendados != null && this.resultado.DadosAtendimento.OficinaDMS.ServicosAgendados.length > 0) {
            pnlServicosAgendados.removeAllViews();
            pnlServicos.setVisibility(View.VISIBLE);
            for (Geral.TServicoAgendado servicoAgendado : this.resultado.DadosAtendimento.OficinaDMS.ServicosAgendados) {
                ServicoAgendadoItem item = new ServicoAgendadoItem(
                        app,
                        servicoAgendado.DataAgendamentoIni,
                        servicoAgendado.DataAgendamentoFim,
                        servicoAgendado.SituacaoStr,
                        servicoAgendado.NomeMecanico,
                        servicoAgendado.DesResumida,
                        servicoAgendado.MaoDeObra,
                        servicoAgendado.Tempo);

                pnlServicosAgendados.addView(item.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            pnlServicos.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the container back to its top-left corner and does not touch the data.
     */
    public void ScrollTop() {
        scrollTop.scrollTo(0, 0);
    }
}
