package movi.componentes;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import componentes.R;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.telas.FirebaseSession;

/**
 * What every screen shares: the context, the helpers (ut), the settings kept on the device
 * (Configuracoes), the app's own settings from its resources (configApp), the session with the
 * dealership's web services and the calls to them.
 *
 * A server call sends its request Geral.TXxx as JSON by HTTP POST to &lt;UrlServicosWeb&gt;/Xxx,
 * with the session in the SessionId header, and reads Geral.TXxxResultado back.
 */
public class Aplicacao {

    public Context ctx;
    public Utils ut;
    public Geral.TConfigMobile Configuracoes = new Geral.TConfigMobile();
    public Geral.TConfigApp configApp = new Geral.TConfigApp();
    public Geral.TModuloApp Modulo;

    private String mensagemErro = "";

    private static final Object travaConfiguracoes = new Object();
    private final HashMap<String, Long> ultimosCliques = new HashMap<>();
    // Dates travel as text in this form
    static final Gson gson = new GsonBuilder().setDateFormat(Utils.FORMATO_BANCO).serializeNulls().create();

    public Aplicacao(Context ctx, Geral.TModuloApp modulo) {
        this.ctx = ctx;
        this.Modulo = modulo;
        this.ut = new Utils(ctx);
        configApp.NomeAplicativo = ctx.getString(R.string.app_name);
        configApp.DominioLogin = ctx.getString(R.string.DOMINIO_LOGIN);
        configApp.DominioIdEmpresaGrupo = ctx.getResources().getInteger(R.integer.DOMINIO_ID_EMPRESA_GRUPO);
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
    }

    // Prefix of the app's own broadcast actions
    public static String getAppSignature(Context ctx) {
        return ctx.getPackageName() + ".";
    }

    // ---- settings kept on the device ------------------------------------------------------

    public void CarregaGravaConfiguracoes(Geral.TTipoConfiguracao tipo) {
        File arquivo = new File(ctx.getFilesDir(), "Configuracoes");
        synchronized (travaConfiguracoes) {
            try {
                if (tipo == Geral.TTipoConfiguracao.GRAVAR) {
                    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(arquivo))) {
                        out.writeObject(Configuracoes);
                    }
                } else if (arquivo.exists()) {
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(arquivo))) {
                        Configuracoes = (Geral.TConfigMobile) in.readObject();
                    }
                }
            } catch (Exception e) {
                // settings written by another version of the app can't be read: start afresh
                if (tipo == Geral.TTipoConfiguracao.CARREGAR) Configuracoes = new Geral.TConfigMobile();
            }
        }
    }

    // As saved: another screen may have logged in or out meanwhile
    public boolean Conectado() {
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        return Configuracoes.LoginAutorizado && !Utils.StringEmpty(Configuracoes.SessionId);
    }

    // false when the same control was tapped less than intervalo ms ago
    public boolean ValidClick(String controle) {
        return ValidClick(controle, 500);
    }

    public boolean ValidClick(String controle, int intervalo) {
        long agora = SystemClock.uptimeMillis();
        synchronized (ultimosCliques) {
            Long ultimo = ultimosCliques.get(controle);
            if (ultimo != null && agora - ultimo < intervalo) return false;
            ultimosCliques.put(controle, agora);
        }
        return true;
    }

    // Functions of the user's profile (Configuracoes.FuncoesUsuario)
    public boolean PermissaoFuncao(Geral.TDicFuncao funcao) {
        return PermissaoFuncao(funcao, false);
    }

    public boolean PermissaoFuncao(Geral.TDicFuncao funcao, boolean avisa) {
        if (Configuracoes.FuncoesUsuario != null)
            for (Geral.TFuncao f : Configuracoes.FuncoesUsuario)
                if (f.Funcao == funcao.ordinal()) return true;
        if (avisa) ut.MensagemAviso("Permissão não liberada.\nCódigo Admin: " + funcao.ordinal());
        return false;
    }

    public void FonteNormal(TextView texto, int tamanho) {
        Fonte(texto, tamanho, R.string.NOME_FONTE_NORMAL, R.string.AJUSTE_FONTE_NORMAL);
    }

    public void FonteBold(TextView texto, int tamanho) {
        Fonte(texto, tamanho, R.string.NOME_FONTE_BOLD, R.string.AJUSTE_FONTE_BOLD);
    }

    // The app's font (a font resource named by the string nome) at tamanho plus its adjustment
    private void Fonte(TextView texto, int tamanho, int nome, int ajuste) {
        Resources res = ctx.getResources();
        Typeface fonte = ResourcesCompat.getFont(ctx, res.getIdentifier(ctx.getString(nome), "font", ctx.getPackageName()));
        texto.setTypeface(fonte);
        texto.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho + Integer.parseInt(ctx.getString(ajuste)));
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public void GravaLogCrash(String erro) {
        FirebaseCrashlytics.getInstance().recordException(new Exception(erro));
    }

    // Server time (in Configuracoes.FusoHorario) to the device's time zone
    public Date ConverteHoraLocal(Date data) {
        if (data == null || Utils.StringEmpty(Configuracoes.FusoHorario)) return data;
        long t = data.getTime();
        return new Date(t + TimeZone.getDefault().getOffset(t) - TimeZone.getTimeZone(Configuracoes.FusoHorario).getOffset(t));
    }

    public void RemoveNotificacao(String[] ids) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : ids) {
            try {
                nm.cancel(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public void AbreAppNaLoja() {
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
        } catch (Exception e) {
            ut.OpenUrl("https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
        }
    }

    // Screen settings saved on the device (GER_DEFAULT)
    public void LimpaDefault() {
        DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase().execSQL("delete from GER_DEFAULT");
    }

    // Forgets the current login (session and authorisation), not the way to log in again
    public void LimpaLogin() {
        Configuracoes.SessionId = "";
        Configuracoes.AccessToken = "";
        Configuracoes.LoginAutorizado = false;
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
    }

    // ---- session --------------------------------------------------------------------------

    public boolean EfetuaLogin(String usuario, String senhaCriptografada, String tokenId) {
        return EfetuaLogin(usuario, senhaCriptografada, tokenId, false);
    }

    // Without usuario, logs in again with the refresh token of the last login
    public boolean EfetuaLogin(String usuario, String senhaCriptografada, String tokenId, boolean fecharSessaoAtual) {
        if (fecharSessaoAtual && Conectado()) FecharSessao(true, true);
        Geral.TLogin login = new Geral.TLogin();
        login.Login = usuario;
        login.Senha = senhaCriptografada;
        login.RefreshToken = Utils.StringEmpty(usuario) ? Configuracoes.RefreshToken : "";
        login.TokenID = Utils.StringEmpty(tokenId) ? Configuracoes.TokenId : tokenId;
        login.IdEmpresaGrupo = configApp.DominioIdEmpresaGrupo;
        login.SistemaOperacional = "Android";
        login.DeviceName = Build.MODEL;
        login.VersaoApp = VersaoApp();
        login.LoginApp = true;
        login.LoginClientMobile = true;
        login.FusoHorarioLocal = TimeZone.getDefault().getID();
        Geral.TResultadoLogin r = Chama("Login", login, Geral.TResultadoLogin.class);
        if (r.Erro || !r.LoginAutorizado) {
            if (!r.Erro) mensagemErro = "Login não autorizado.";
            return false;
        }
        // the login result carries the settings of the user under the same names (those it leaves
        // null, such as the services' URL, stay as they are)
        for (Field f : Geral.TResultadoLogin.class.getFields()) {
            try {
                Field destino = Geral.TConfigMobile.class.getField(f.getName());
                if (destino.getType() == f.getType() && f.get(r) != null) destino.set(Configuracoes, f.get(r));
            } catch (Exception ignored) {
            }
        }
        if (!Utils.StringEmpty(usuario)) Configuracoes.Login = usuario;
        Configuracoes.VersaoApp = login.VersaoApp;
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        // the customer's screens read the customer and the dealership from the local tables
        return Modulo != Geral.TModuloApp.Concessionaria || AtualizaDadosGeraisConcessionaria();
    }

    // Closes the session on the server; manterToken keeps the device's push token with the user.
    // Without aguardar the request goes on in the background.
    public void FecharSessao(boolean manterToken, boolean aguardar) {
        final Geral.TFechaSessao fecha = new Geral.TFechaSessao();
        fecha.SessionId = Configuracoes.SessionId;
        fecha.IdUsuario = Configuracoes.IdUsuario;
        fecha.ManterToken = manterToken;
        fecha.TokenId = Configuracoes.TokenId;
        Configuracoes.SessionId = "";
        Configuracoes.LoginAutorizado = false;
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        Runnable envia = new Runnable() {
            @Override
            public void run() {
                Geral.TFechaSessaoResultado r = Chama("FechaSessao", fecha, Geral.TFechaSessaoResultado.class);
                if (r.Erro || Utils.StringEmpty(r.RefreshToken)) return;
                // a login made meanwhile, here or on another screen, has a newer token
                synchronized (travaConfiguracoes) {
                    CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
                    if (Utils.StringEmpty(Configuracoes.SessionId)) {
                        Configuracoes.RefreshToken = r.RefreshToken;
                        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
                    }
                }
            }
        };
        if (aguardar) envia.run();
        else new Thread(envia).start();
    }

    // After an update of the app the session is opened again, so the server knows the version the
    // user runs
    public void AnalisaMudancaVersaoApp() {
        if (!Conectado() || VersaoApp().equals(Configuracoes.VersaoApp)) return;
        EfetuaLogin("", "", "", true);
    }

    public Geral.TBuscaStatusAppResultado BuscaStatusApp() {
        Geral.TBuscaStatusApp req = new Geral.TBuscaStatusApp();
        req.Dominio = configApp.DominioLogin;
        req.SistemaOperacional = "Android";
        req.IdEmpresaGrupo = configApp.DominioIdEmpresaGrupo;
        req.VersaoSistema = Build.VERSION.SDK_INT;
        req.VersaoOS = Build.VERSION.RELEASE;
        req.VersaoApp = VersaoApp();
        return Chama("BuscaStatusApp", req, Geral.TBuscaStatusAppResultado.class);
    }

    // ---- account ----

    // Registers the user (e-mail and password, a Facebook (1) or Google (2) token, or anonymous
    // access); the refresh token it returns logs in with EfetuaLogin("", "", "")
    public boolean IncluiUsuarioConcessionaria(int idEmpresaGrupo, String nome, String email, String senha, int idCategoria,
                                               String telefone, Date dataNascimento, String cpf, boolean anonimo,
                                               int idAuthProvider, String authToken) {
        Geral.TIncluiUsuario req = new Geral.TIncluiUsuario();
        req.IdEmpresaGrupo = idEmpresaGrupo;
        req.Nome = nome;
        req.Login = email;
        req.Email = email;
        req.Senha = senha;
        req.IdCategoriaCliente = idCategoria;
        req.Telefone = telefone;
        req.DataNascimento = dataNascimento;
        req.CPF = cpf;
        req.AcessoAnonimo = anonimo;
        req.IdAuthProvider = idAuthProvider;
        req.AuthProviderToken = authToken;
        req.PushToken = Configuracoes.TokenId;
        req.SistemaOperacional = "Android";
        Geral.TIncluiUsuarioResultado r = Chama("IncluiUsuario", req, Geral.TIncluiUsuarioResultado.class);
        if (r.Erro) return false;
        Configuracoes.RefreshToken = r.RefreshToken;
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        return true;
    }

    // Asks the server to send the link to a new password to the e-mail
    public boolean ResetarSenha(String email) {
        Geral.TResetarSenha req = new Geral.TResetarSenha();
        req.Login = email;
        req.Dominio = configApp.DominioLogin;
        return !Chama("ResetarSenha", req, Geral.TResposta.class).Erro;
    }

    // The new password, with the code of the link sent by ResetarSenha
    public boolean ResetarSenhaConfirmacao(String email, String novaSenha, String codigo) {
        Geral.TResetarSenhaConfirmacao req = new Geral.TResetarSenhaConfirmacao();
        req.Login = email;
        req.NovaSenha = novaSenha;
        req.Temp1 = codigo;
        return !Chama("ResetarSenhaConfirmacao", req, Geral.TResposta.class).Erro;
    }

    // Changes the password and/or the e-mail (login) of the user, given the current password
    public boolean AlteraSenha(String senhaAtual, String novaSenha, String email, String novoEmail, long idUsuario) {
        Geral.TAlteraSenha req = new Geral.TAlteraSenha();
        req.IdUsuarioAlterar = idUsuario;
        req.SenhaAtual = senhaAtual;
        req.NovaSenha = novaSenha;
        req.NovoLogin = novoEmail;
        if (Chama("AlteraSenha", req, Geral.TResposta.class).Erro) return false;
        // a new e-mail is the customer's too: the local record is read again
        return Utils.StringEmpty(novoEmail) || AtualizaDadosGeraisConcessionaria();
    }

    private boolean OperacaoUsuario(String operacao) {
        Geral.TOperacaoParametros req = new Geral.TOperacaoParametros();
        req.Operacao = operacao;
        req.Id = Configuracoes.IdUsuario;
        return !Chama("OperacaoParametros", req, Geral.TOperacaoParametrosResultado.class).Erro;
    }

    // Sends the link that confirms the user's e-mail
    public boolean VerificarEmail() {
        return OperacaoUsuario("VERIFICAR_EMAIL");
    }

    // Tells the server the registration steps are over
    public boolean CadastroConcluido() {
        return OperacaoUsuario("CADASTRO_CONCLUIDO");
    }

    public boolean AprovarPoliticaPrivacidade() {
        Geral.TOperacaoPoliticaPrivacidade req = new Geral.TOperacaoPoliticaPrivacidade();
        req.IdEmpresaGrupo = Configuracoes.IdEmpresaGrupo;
        req.Operacao = "A";
        return !Chama("OperacaoPoliticaPrivacidade", req, Geral.TOperacaoPoliticaPrivacidadeResultado.class).Erro;
    }

    // When the server asks the user to accept the privacy policy again, shows it; true meanwhile
    public boolean SolicitaPolitica() {
        CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (!Conectado() || !Configuracoes.AtualizarPolitica) return false;
        FirebaseSession fs = new FirebaseSession(this, false, false);
        fs.MostraPoliticaPrivacidade();
        fs.Show();
        return true;
    }

    // Deletes the user's data on the server; the app is no longer connected
    public boolean AnonimizarCadastro() {
        Geral.TAnonimizarCadastro req = new Geral.TAnonimizarCadastro();
        req.IdUsuarioExcluir = Configuracoes.IdUsuario;
        if (Chama("AnonimizarCadastro", req, Geral.TResposta.class).Erro) return false;
        Configuracoes.RefreshToken = "";
        LimpaLogin();
        return true;
    }

    public boolean AtualizaLojaPreferencia(int idEmpresa) {
        Geral.TAtualizaLojaPreferencia req = new Geral.TAtualizaLojaPreferencia();
        req.IdEmpresa = idEmpresa;
        req.IdUsuarioAcao = Configuracoes.IdUsuario;
        return !Chama("AtualizaLojaPreferencia", req, Geral.TResposta.class).Erro;
    }

    // Updates the customer's record with the parameters (column = value); the record as it is
    // now goes to dt and to the local FAT_CLIENTE
    public boolean SincronizaClienteDMS(ERPDataTable dt, int idEmpresaGrupo, long idClienteDMS, Geral.TParametro[] atualizacao, boolean validarCampos) {
        Geral.TSincronizaClienteDMS req = new Geral.TSincronizaClienteDMS();
        req.IdEmpresaGrupo = idEmpresaGrupo;
        req.Cliente = idClienteDMS;
        req.Atualizacao = atualizacao;
        req.ValidarCamposObrigatorios = validarCampos;
        req.UsuarioMobile = true;
        Geral.TSincronizaClienteDMSResultado r = Chama("SincronizaClienteDMS", req, Geral.TSincronizaClienteDMSResultado.class);
        if (r.Erro) return false;
        ut.AlimentaDataTable(dt, r.RetornoDados.GrupoCampos[0], r.RetornoDados.ListaDados[0]);
        GravaTabelaLocal("FAT_CLIENTE", dt);
        return true;
    }

    // Local tables the server's general data fills, in the order of its groups
    private static final String[] TABELAS_DADOS_GERAIS = {"FAT_CLIENTE", "GER_EMPRESA", "FAT_CATEGORIA_CLIENTE", "GER_DEPARTAMENTO", "GER_HORARIO", "ATE_PROVIDENCIA_TIPO"};

    // The customer's record, the stores, customer categories, departments and their hours, the
    // types of providence of the attendances
    public boolean AtualizaDadosGeraisConcessionaria() {
        Geral.TRetornoDados r = Chama("BuscaDadosGeraisConcessionaria", new Geral.TBuscaDadosGeraisConcessionaria(), Geral.TRetornoDados.class);
        if (r.Erro) return false;
        for (int i = 0; i < TABELAS_DADOS_GERAIS.length; i++) {
            ERPDataTable dt = new ERPDataTable(ctx, Modulo);
            ut.AlimentaDataTable(dt, r.GrupoCampos[i], r.ListaDados[i]);
            GravaTabelaLocal(TABELAS_DADOS_GERAIS[i], dt);
        }
        return true;
    }

    // Replaces the rows of a local table
    private void GravaTabelaLocal(String tabela, ERPDataTable dt) {
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        DBLocalOperacoes op = new DBLocalOperacoes(db);
        db.beginTransaction();
        try {
            db.delete(tabela, null, null);
            for (ERPDataTable.ERPDataRow linha : dt.Rows) op.Insert(linha, dt.Columns, tabela, ctx);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Runs the reports; report i fills tabelas[i]
    public boolean Relatorios(Geral.TRelatoriosItem[] itens, ERPDataTable[] tabelas) {
        Geral.TRelatorios req = new Geral.TRelatorios();
        req.Itens = itens;
        req.IdClienteDMS = Configuracoes.IdClienteDMS;
        Geral.TRelatoriosResultado r = Chama("Relatorios", req, Geral.TRelatoriosResultado.class);
        if (r.Erro) return false;
        for (int i = 0; i < tabelas.length; i++) ut.AlimentaDataTable(tabelas[i], r.Dados.GrupoCampos[i], r.Dados.ListaDados[i]);
        return true;
    }

    // The customer's loyalty card of one program, or of all (0)
    public Geral.TBuscaCartaoFidelidadeResultado BuscaCartaoFidelidade(int idFidelidade) {
        Geral.TBuscaCartaoFidelidade req = new Geral.TBuscaCartaoFidelidade();
        req.IdFidelidade = idFidelidade;
        return Chama("BuscaCartaoFidelidade", req, Geral.TBuscaCartaoFidelidadeResultado.class);
    }

    // Operation on a coupon of a loyalty club ("I": enrols the customer with the coupon's code)
    public Geral.TOperacaoCupomResultado OperacaoCupom(String operacao, String codigoCupom) {
        Geral.TOperacaoCupom req = new Geral.TOperacaoCupom();
        req.Operacao = operacao;
        req.CodigoCupom = codigoCupom;
        req.IdEmpresaGrupo = Configuracoes.IdEmpresaGrupo;
        return Chama("OperacaoCupom", req, Geral.TOperacaoCupomResultado.class);
    }

    // ---- chat ----

    // The customer's chats from the server into CHAT_CAPA, newest first (ORDEM), and the count of
    // unread mail (the start screen's badge)
    public boolean AtualizaChatCapa() {
        Geral.TBuscaLeads req = new Geral.TBuscaLeads();
        req.IdCliente = Configuracoes.IdClienteUsuario;
        req.IdClienteDMS = Configuracoes.IdClienteDMS;
        Geral.TBuscaLeadsResultado r = Chama("BuscaLeads", req, Geral.TBuscaLeadsResultado.class);
        if (r.Erro) return false;
        // onto the stored settings: another screen may have saved its own meanwhile
        synchronized (travaConfiguracoes) {
            CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
            Configuracoes.QtdAlertaPendente = r.QtdAlertaPendente;
            CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        }
        ERPDataTable dt = new ERPDataTable(ctx, Modulo);
        ut.AlimentaDataTable(dt, r.RetornoDados.GrupoCampos[0], r.RetornoDados.ListaDados[0]);
        dt.AddColumn(true, "ORDEM", 0, "", "");
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        DBLocalOperacoes dbop = new DBLocalOperacoes(db);
        db.beginTransaction();
        try {
            db.delete("CHAT_CAPA", null, null);
            for (int i = 0; i < dt.Count(); i++) {
                dt.get(i).SetValue("ORDEM", i);
                dbop.Insert(dt.get(i), dt.Columns, "CHAT_CAPA", ctx);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    // AtualizaChatCapa, and the screens showing the chats reload them (CHAT_LIST)
    public void AtualizaLeadsCapa() {
        if (AtualizaChatCapa()) ut.broadcastMessage(ctx, "CHAT_LIST", "");
    }

    // The chat's header into dt (no rows when it is not the customer's or is hidden)
    public boolean BuscaDadosChat(ERPDataTable dt, long idChat) {
        Geral.TBuscaDadosChat req = new Geral.TBuscaDadosChat();
        req.IdChat = idChat;
        Geral.TBuscaDadosChatResultado r = Chama("BuscaDadosChat", req, Geral.TBuscaDadosChatResultado.class);
        if (r.Erro) return false;
        ERPDataTable novo = new ERPDataTable(ctx, Modulo);
        ut.AlimentaDataTable(novo, r.Dados.GrupoCampos[0], r.Dados.ListaDados[0]);
        // swapped whole: the chat screen may be reading dt on another thread
        dt.Columns = novo.Columns;
        dt.Rows = novo.Rows;
        return true;
    }

    // Sends mensagem (when its Status is 1) and brings the messages after idMaiorMensagem
    public Geral.TOperacaoChatResultado OperacaoChat(long idChat, Geral.TOperacaoChatMensagem mensagem, long idMensagemLida, long idMaiorMensagem,
                                                     long[] mensagensPendentes, boolean buscarMensagens, boolean marcarLeitura) {
        Geral.TOperacaoChat req = new Geral.TOperacaoChat();
        req.IdChat = idChat;
        req.Mensagem = mensagem;
        req.IdMensagemLida = idMensagemLida;
        req.IdMaiorMensagem = idMaiorMensagem;
        req.ListaMensagensPendentes = mensagensPendentes;
        req.BuscarMensagens = buscarMensagens;
        req.MarcarLeitura = marcarLeitura;
        Geral.TOperacaoChatResultado r = Chama("OperacaoChat", req, Geral.TOperacaoChatResultado.class);
        // sent: its pending copy (GravaChatMensagemLocal) gives way to the one the server returns
        if (!r.Erro && mensagem.Status == 1)
            DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase().execSQL("delete from CHAT_ITEM where rowid in"
                    + " (select rowid from CHAT_ITEM where ID_CHAT = ? and PENDENTE = 1 and TIPO = ? and MENSAGEM = ? limit 1)",
                    new Object[]{idChat, mensagem.Tipo, mensagem.Mensagem});
        return r;
    }

    // Tells the server the device received (recebimento) or read the push idNotificacao
    public void ConfirmaLeituraNotificacao(String idNotificacao, boolean recebimento, Geral.TTipoPush tipo) {
        Geral.TConfirmaLeituraNotificacao req = new Geral.TConfirmaLeituraNotificacao();
        req.IdNotificacao = idNotificacao;
        req.SessionId = Configuracoes.SessionId;
        req.Tipo = tipo;
        req.Recebimento = recebimento;
        req.IdUsuario = Configuracoes.IdUsuario;
        Chama("ConfirmaLeituraNotificacao", req, Geral.TRespostaOperacao.class);
    }

    // A message typed on the device, shown as pending until the server has it
    public void GravaChatMensagemLocal(String mensagem, long idChat, int tipo, long idArquivo) {
        ContentValues cv = new ContentValues();
        cv.put("ID_CHAT", idChat);
        cv.put("MENSAGEM", mensagem);
        cv.put("TIPO", tipo);
        cv.put("ID_ARQUIVO", idArquivo);
        cv.put("ID_USUARIO", Configuracoes.IdUsuario);
        cv.put("PENDENTE", 1);
        DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase().insert("CHAT_ITEM", null, cv);
    }

    // Hides a closed chat
    public boolean ExcluiChat(long idChat) {
        Geral.TExcluiChat req = new Geral.TExcluiChat();
        req.IdChat = idChat;
        return !Chama("ExcluiChat", req, Geral.TRespostaOperacao.class).Erro;
    }

    public Geral.TChatNovoResultado ChatNovo(int idDepartamento, int idEmpresa, String assunto, long idUsuarioTomador, int tipoDepartamento,
                                             long idArquivo, long idCliente, Geral.TIncluiAtendimentoDMS atendimentoDMS, boolean ignorarRepetido,
                                             long idAtendimento, String mensagemAdicional, long idVeiculo, long idLink, long idConteudo,
                                             long idOferta, long contatoAtendimento) {
        Geral.TChatNovo req = new Geral.TChatNovo();
        req.IdDepartamento = idDepartamento;
        req.IdEmpresa = idEmpresa;
        req.Assunto = assunto;
        req.IdUsuarioTomador = idUsuarioTomador;
        req.TipoDepartamento = tipoDepartamento;
        req.IdArquivo = idArquivo;
        req.IdCliente = idCliente;
        if (atendimentoDMS != null) req.AtendimentoDMS = atendimentoDMS;
        req.IgnorarRepetido = ignorarRepetido;
        req.IdAtendimento = idAtendimento;
        req.MensagemAdicional = mensagemAdicional;
        req.IdVeiculo = idVeiculo;
        req.IdLink = idLink;
        req.IdConteudo = idConteudo;
        req.IdOferta = idOferta;
        req.ContatoAtendimento = contatoAtendimento;
        return Chama("ChatNovo", req, Geral.TChatNovoResultado.class);
    }

    // Whether the department attends now, by its hours (GER_DEPARTAMENTO, GER_HORARIO) in the
    // dealership's time zone; a department not on the device counts as attending
    public boolean DepartamentoEmExpediente(int idDepartamento) {
        Calendar agora = Calendar.getInstance(Utils.StringEmpty(Configuracoes.FusoHorario) ? TimeZone.getDefault()
                : TimeZone.getTimeZone(Configuracoes.FusoHorario));
        int dia = agora.get(Calendar.DAY_OF_WEEK);
        String coluna = dia == Calendar.SUNDAY ? "ID_HORARIO_DOMINGO" : dia == Calendar.SATURDAY ? "ID_HORARIO_SABADO" : "ID_HORARIO_SEMANA";
        String hora = String.format(Locale.ROOT, "%02d:%02d", agora.get(Calendar.HOUR_OF_DAY), agora.get(Calendar.MINUTE));
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        try (Cursor c = db.rawQuery("select H.HORA1_INI, H.HORA1_FIM, H.HORA2_INI, H.HORA2_FIM from GER_DEPARTAMENTO D"
                + " left join GER_HORARIO H on H.ID = D." + coluna + " where D.ID_DEPARTAMENTO = ?", new String[]{String.valueOf(idDepartamento)})) {
            if (!c.moveToFirst()) return true;
            return Entre(hora, c.getString(0), c.getString(1)) || Entre(hora, c.getString(2), c.getString(3));
        }
    }

    // "HH:mm" of a time kept as text (08:00, or a date and time)
    private static String HoraMinuto(String s) {
        Matcher m = Pattern.compile("\\d{2}:\\d{2}").matcher(s == null ? "" : s);
        return m.find() ? m.group() : null;
    }

    private static boolean Entre(String hora, String inicio, String fim) {
        inicio = HoraMinuto(inicio);
        fim = HoraMinuto(fim);
        return inicio != null && fim != null && hora.compareTo(inicio) >= 0 && hora.compareTo(fim) < 0;
    }

    // The department's office hours, to tell the customer ("" for a department not on the device)
    public String MontaTextoExpedienteDepartamento(int idDepartamento) {
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        try (Cursor d = db.rawQuery("select DESCRICAO, ID_HORARIO_SEMANA, ID_HORARIO_SABADO, ID_HORARIO_DOMINGO from GER_DEPARTAMENTO where ID_DEPARTAMENTO = ?",
                new String[]{String.valueOf(idDepartamento)})) {
            if (!d.moveToFirst()) return "";
            return "O departamento " + d.getString(0) + " está fora do horário de atendimento."
                    + " Sua mensagem será respondida no próximo expediente.\n\n"
                    + "Segunda a sexta: " + Expediente(db, d.getLong(1)) + "\nSábado: " + Expediente(db, d.getLong(2))
                    + "\nDomingo: " + Expediente(db, d.getLong(3));
        }
    }

    private static String Expediente(SQLiteDatabase db, long idHorario) {
        try (Cursor h = db.rawQuery("select HORA1_INI, HORA1_FIM, HORA2_INI, HORA2_FIM from GER_HORARIO where ID = ?", new String[]{String.valueOf(idHorario)})) {
            if (!h.moveToFirst() || HoraMinuto(h.getString(0)) == null) return "sem atendimento";
            String texto = HoraMinuto(h.getString(0)) + " às " + HoraMinuto(h.getString(1));
            return HoraMinuto(h.getString(2)) == null ? texto : texto + " e " + HoraMinuto(h.getString(2)) + " às " + HoraMinuto(h.getString(3));
        }
    }

    // The customer's rating (nota 1 to 5) of the chat ("C"), the delivery ("E") or the workshop
    // attendance ("O") id
    public boolean AvaliacaoAtendimento(long id, String tipo, String nota, String observacao, int idEmpresa) {
        Geral.TAvaliacaoAtendimento req = new Geral.TAvaliacaoAtendimento();
        req.Id = id;
        req.Tipo = tipo;
        req.Nota = nota;
        req.Observacao = observacao;
        req.IdEmpresa = idEmpresa;
        return !Chama("AvaliacaoAtendimento", req, Geral.TRespostaOperacao.class).Erro;
    }

    // ---- workshop ----

    // Attendances of the customer (tipoBusca 0 in progress, 1 history, 2 history of the chassis)
    // in groups
    public Geral.TBuscaAtendimentosResultado BuscaAtendimentos(int tipoBusca, String chassi, boolean sumarioBonus, long cliente, long clienteBusca,
                                                              boolean ativarInscricao, Geral.TBuscaAtendimentosOperacao operacao, String origem, String listaEmpresas) {
        Geral.TBuscaAtendimentos req = new Geral.TBuscaAtendimentos();
        req.TipoBusca = tipoBusca;
        req.Chassi = chassi;
        req.SumarioBonus = sumarioBonus;
        req.Cliente = cliente;
        req.ClienteBusca = clienteBusca;
        req.AtivarInscricao = ativarInscricao;
        if (operacao != null) req.Operacao = operacao;
        req.Origem = origem;
        req.ListaEmpresas = listaEmpresas;
        return Chama("BuscaAtendimentos", req, Geral.TBuscaAtendimentosResultado.class);
    }

    // One attendance; atualizacao, providencia and solicitacoes (services chosen in the menu)
    // change it first. Its requests go to the local OFI_SOLICITACAO tables.
    public Geral.TBuscaDadosAtendimentoV2Resultado BuscaDadosAtendimentoV2(int empresa, int revenda, long contato, long nroOs, Geral.TParametro[] atualizacao,
                                                                          Geral.TOperacaoProvidencia providencia, boolean buscaCondicoesPagamento,
                                                                          Geral.TSolicitacao[] solicitacoes) {
        Geral.TBuscaDadosAtendimentoV2 req = new Geral.TBuscaDadosAtendimentoV2();
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.NroOs = nroOs;
        req.Atualizacao = atualizacao;
        req.OperacaoProvidencia = providencia;
        req.BuscaCondicoesPagamento = buscaCondicoesPagamento;
        req.Solicitacoes = solicitacoes;
        Geral.TBuscaDadosAtendimentoV2Resultado r = Chama("BuscaDadosAtendimentoV2", req, Geral.TBuscaDadosAtendimentoV2Resultado.class);
        if (!r.Erro) GravaSolicitacoes(r.Empresa, r.Revenda, r.Contato, r.Solicitacoes);
        return r;
    }

    public Geral.TBuscaDadosAtendimentoResultado BuscaDadosAtendimento(long idAtendimento, int empresa, int revenda, long contato, long nroOs, int versao,
                                                                      boolean buscaCadastroCliente, boolean buscaCondicoesPagamento, boolean buscaDadosAdicionais,
                                                                      Geral.TParametro[] atualizacao, boolean mostrarPecasServicosAgendamento) {
        Geral.TBuscaDadosAtendimento req = new Geral.TBuscaDadosAtendimento();
        req.IdAtendimento = idAtendimento;
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.NroOs = nroOs;
        req.Versao = versao;
        req.BuscaCadastroCliente = buscaCadastroCliente;
        req.BuscaCondicoesPagamento = buscaCondicoesPagamento;
        req.BuscaDadosAdicionais = buscaDadosAdicionais;
        req.Atualizacao = atualizacao;
        req.MostrarPecasServicosAgendamento = mostrarPecasServicosAgendamento;
        req.UsuarioMobile = true;
        Geral.TBuscaDadosAtendimentoResultado r = Chama("BuscaDadosAtendimento", req, Geral.TBuscaDadosAtendimentoResultado.class);
        if (!r.Erro) GravaSolicitacoes(r.DadosAtendimento.Empresa, r.DadosAtendimento.Revenda, r.DadosAtendimento.Contato, r.DadosAtendimento.OficinaDMS.Solicitacoes);
        return r;
    }

    // Requests of an attendance and their items: operacao I/A/E on tipo SOL (the request), P/S (an
    // item), K (a kit, by codigo) or DESC (discounts of the request, or of all with nroSolicitacao 0)
    public boolean OperacaoPecaServico(String operacao, String tipo, int empresa, int revenda, long contato, int nroSolicitacao, int nroLancamento,
                                       String codigo, long servico, double quantidade, String tipoServico, String desSolicitacao, double pctDesconto,
                                       double valDesconto, boolean desconto, double pctDescontoPecas, double pctDescontoServicos,
                                       double valDescontoPecas, double valDescontoServicos) {
        Geral.TOperacaoPecaServico req = new Geral.TOperacaoPecaServico();
        req.Operacao = operacao;
        req.Tipo = tipo;
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.NroSolicitacao = nroSolicitacao;
        req.NroLancamento = nroLancamento;
        req.Codigo = codigo;
        req.Servico = servico;
        req.Quantidade = quantidade;
        req.TipoServico = tipoServico;
        req.DesSolicitacao = desSolicitacao;
        req.PctDesconto = pctDesconto;
        req.ValDesconto = valDesconto;
        req.Desconto = desconto;
        req.PctDescontoPecas = pctDescontoPecas;
        req.PctDescontoServicos = pctDescontoServicos;
        req.ValDescontoPecas = valDescontoPecas;
        req.ValDescontoServicos = valDescontoServicos;
        req.UsuarioMobile = true;
        Geral.TOperacaoPecaServicoResultado r = Chama("OperacaoPecaServico", req, Geral.TOperacaoPecaServicoResultado.class);
        if (!r.Erro) GravaSolicitacoes(empresa, revenda, contato, r.Atendimento.DadosAtendimento.OficinaDMS.Solicitacoes);
        return !r.Erro;
    }

    // Replaces the attendance's requests and items kept on the device
    private void GravaSolicitacoes(int empresa, int revenda, long contato, Geral.TSolicitacao[] solicitacoes) {
        if (solicitacoes == null) return;
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        String[] chave = {empresa + "", revenda + "", contato + ""};
        db.beginTransaction();
        try {
            db.execSQL("delete from OFI_SOLICITACAO_ITEM where ID_SOLICITACAO in (select ID from OFI_SOLICITACAO where EMPRESA = ? and REVENDA = ? and CONTATO = ?)", chave);
            db.execSQL("delete from OFI_SOLICITACAO where EMPRESA = ? and REVENDA = ? and CONTATO = ?", chave);
            for (Geral.TSolicitacao s : solicitacoes) {
                ContentValues sol = new ContentValues();
                sol.put("EMPRESA", empresa);
                sol.put("REVENDA", revenda);
                sol.put("CONTATO", contato);
                sol.put("NRO_SOLICITACAO", s.NroSolicitacao);
                sol.put("DES_SOLICITACAO", s.Descricao);
                sol.put("SITUACAO", s.Situacao);
                sol.put("TIPO_SERVICO_OS", s.TipoServicoOs);
                sol.put("TIPO_SERVICO", s.TipoServico);
                long id = db.insert("OFI_SOLICITACAO", null, sol);
                if (s.Itens != null)
                    for (Geral.TSolicitacaoItem i : s.Itens) {
                        ContentValues item = new ContentValues();
                        item.put("ID_SOLICITACAO", id);
                        item.put("TIPO", i.Tipo);
                        item.put("CODIGO", i.Codigo);
                        item.put("CODIGO_PUBLICO", i.CodigoPublico);
                        item.put("DESCRICAO", i.Descricao);
                        item.put("KIT", i.Kit);
                        item.put("NRO_LANCAMENTO", i.NroLancamento);
                        item.put("QUANTIDADE", i.Quantidade);
                        item.put("VAL_TOTAL", i.ValorTotal);
                        item.put("VAL_UNITARIO", i.ValorUnitario);
                        item.put("PER_DESCONTO", i.PerDesconto);
                        item.put("VAL_DESCONTO", i.ValorDesconto);
                        db.insert("OFI_SOLICITACAO_ITEM", null, item);
                    }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Rows into dt: tipo K the kits in listaItens, I the contents of a kit, P parts by descricao
    public boolean BuscaPecaServico(ERPDataTable dt, String tipo, String descricao, int empresa, int revenda, long contato, int nroSolicitacao,
                                    String listaItens, String tipoServico, int itemEstoque, String chassi, String tipoPacote) {
        Geral.TBuscaPecaServico req = new Geral.TBuscaPecaServico();
        req.Tipo = tipo;
        req.Descricao = descricao;
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.NroSolicitacao = nroSolicitacao;
        req.ListaItens = listaItens;
        req.TipoServico = tipoServico;
        req.ItemEstoque = itemEstoque;
        req.Chassi = chassi;
        req.TipoPacote = tipoPacote;
        return Dados(Chama("BuscaPecaServico", req, Geral.TRetornoDados.class), dt);
    }

    private boolean Dados(Geral.TRetornoDados r, ERPDataTable dt) {
        if (r.Erro) return false;
        ut.AlimentaDataTable(dt, r.GrupoCampos[0], r.ListaDados[0]);
        return true;
    }

    // Service types of the workshop (DES_TIPO_SERVICO, TIPO_SERVICO) into dt
    public boolean BuscaTipoServico(ERPDataTable dt, int empresa, int revenda) {
        Geral.TBuscaTipoServico req = new Geral.TBuscaTipoServico();
        req.Empresa = empresa;
        req.Revenda = revenda;
        return Dados(Chama("BuscaTipoServico", req, Geral.TRetornoDados.class), dt);
    }

    // codigo 6: photos of the consultants (EMPRESA, REVENDA, LISTA_VENDEDORES)
    public boolean BuscaDadosAuxiliares(ERPDataTable dt, int codigo, Geral.TParametro[] parametros) {
        Geral.TBuscaDadosAuxiliares req = new Geral.TBuscaDadosAuxiliares();
        req.Codigo = codigo;
        req.Parametros = parametros;
        return Dados(Chama("BuscaDadosAuxiliares", req, Geral.TRetornoDados.class), dt);
    }

    public boolean AbreOrdemServico(int empresa, int revenda, long contato, String nivelCombustivel, long km) {
        Geral.TAbreOrdemServico req = new Geral.TAbreOrdemServico();
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.NivelCombustivel = nivelCombustivel;
        req.KmAtual = km;
        return !Chama("AbreOrdemServico", req, Geral.TAbreOrdemServicoResultado.class).Erro;
    }

    public boolean NotificarStatusAtendimento(int idEmpresa, long contato) {
        Geral.TNotificarStatusAtendimento req = new Geral.TNotificarStatusAtendimento();
        req.IdEmpresa = idEmpresa;
        req.Contato = contato;
        return !Chama("NotificarStatusAtendimento", req, Geral.TNotificarStatusAtendimentoResultado.class).Erro;
    }

    // Free times of the store's consultants on the day (contatoReagendar: the attendance being
    // moved, whose own time counts as free)
    public Geral.TBuscaAgendamentosDMSResultado BuscaAgendamentosDMS(int idEmpresa, Date data, boolean mostrarTodosConsultores, long idFicha,
                                                                    boolean mostraPlaca, long contatoReagendar, boolean clienteAguarda) {
        Geral.TBuscaAgendamentosDMS req = new Geral.TBuscaAgendamentosDMS();
        req.IdEmpresa = idEmpresa;
        req.DataStr = ut.dateToString(data, "dd/MM/yyyy");
        req.MostrarTodosConsultores = mostrarTodosConsultores;
        req.IdFicha = idFicha;
        req.MostraPlaca = mostraPlaca;
        req.ContatoReagendar = contatoReagendar;
        req.ClienteAguardaConcessionaria = clienteAguarda;
        return Chama("BuscaAgendamentosDMS", req, Geral.TBuscaAgendamentosDMSResultado.class);
    }

    // Books the time of a consultant (vendedor, codigoExterno, departamento) for the chassis, with
    // the services chosen in the menu
    public Geral.TIncluiAgendamentoDMSResultado IncluiAgendamentoDMS(int vendedor, int codigoExterno, int departamento, Date inicio, Date fim, String solicitacao,
                                                                    long cliente, String chassi, int idEmpresa, long idFicha, boolean clienteAguarda,
                                                                    boolean solicitaAvaliacao) {
        Geral.TIncluiAgendamentoDMS req = new Geral.TIncluiAgendamentoDMS();
        req.IdEmpresa = idEmpresa;
        req.IdFicha = idFicha;
        req.Operacao.Vendedor = vendedor;
        req.Operacao.CodigoExterno = codigoExterno;
        req.Operacao.Departamento = departamento;
        req.Operacao.DataHoraIni = inicio;
        req.Operacao.DataHoraFim = fim;
        req.Operacao.Solicitacao = solicitacao;
        req.Operacao.Cliente = cliente;
        req.Operacao.Chassi = chassi;
        req.Operacao.ClienteAguardaConcessionaria = clienteAguarda;
        req.Operacao.ClienteSolicitaAvaliacao = solicitaAvaliacao;
        req.Operacao.Solicitacoes2 = ((inicializacao) ctx.getApplicationContext()).getCardapioAgendamento().toArray(new Geral.TSolicitacao[0]);
        return Chama("IncluiAgendamentoDMS", req, Geral.TIncluiAgendamentoDMSResultado.class);
    }

    // dataHoraIni/Fim "dd/MM/yyyy HH:mm:ss"
    public boolean ReagendarServico(int empresa, int revenda, long contato, String dataHoraIni, String dataHoraFim, int vendedor) {
        Geral.TReagendarServico req = new Geral.TReagendarServico();
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.DataHoraIniStr = dataHoraIni;
        req.DataHoraFimStr = dataHoraFim;
        req.Vendedor = vendedor;
        return !Chama("ReagendarServico", req, Geral.TReagendarServicoResultado.class).Erro;
    }

    public boolean CancelaAgendamentoDMS(int idEmpresa, int empresa, int revenda, long contato, String chassi, String placa) {
        Geral.TMobCancelaAgendamento req = new Geral.TMobCancelaAgendamento();
        req.IdEmpresa = idEmpresa;
        req.Empresa = empresa;
        req.Revenda = revenda;
        req.Contato = contato;
        req.Chassi = chassi;
        req.Placa = placa;
        return !Chama("CancelaAgendamentoDMS", req, Geral.TResposta.class).Erro;
    }

    // The services menu for the chassis at the store, for its km
    public Geral.TBuscaServicosDisponiveisResultado BuscaServicosDisponiveis(String chassi, int idEmpresa, long km) {
        Geral.TBuscaServicosDisponiveis req = new Geral.TBuscaServicosDisponiveis();
        req.Chassi = chassi;
        req.IdEmpresa = idEmpresa;
        req.KmAtualizacao = km;
        return Chama("BuscaServicosDisponiveis", req, Geral.TBuscaServicosDisponiveisResultado.class);
    }

    // Periodic revisions of the vehicle into dt; a new km updates the record (not apenasConsulta)
    public boolean CalculaPeriodicosDMS(ERPDataTable dt, long idFicha, String chassi, long km, int idEmpresaGrupo, String kmDesconsiderar, boolean apenasConsulta) {
        Geral.TCalculaPeriodicosDMS req = new Geral.TCalculaPeriodicosDMS();
        req.IdFicha = idFicha;
        req.Chassi = chassi;
        req.KmAtualizacao = km;
        req.IdEmpresaGrupo = idEmpresaGrupo;
        req.KmDesconsiderar = kmDesconsiderar;
        req.ApenasConsulta = apenasConsulta;
        Geral.TCalculaPeriodicosDMSResultado r = Chama("CalculaPeriodicosDMS", req, Geral.TCalculaPeriodicosDMSResultado.class);
        if (r.Erro) return false;
        ut.AlimentaDataTable(dt, r.DataTable.GrupoCampos[0], r.DataTable.ListaDados[0]);
        return true;
    }

    // The vehicle's record: operacao P its plate, V sold, A its data
    public boolean AtualizaFichaVeiculo(String operacao, String chassi, int anoFabricacao, int anoModelo, String modelo, String cor, String combustivel,
                                        String renavam, String placa, String tipoPintura, String tipoVeiculo, String engenharia, String data1Venda,
                                        long clienteProprietario, int empresa, int revenda) {
        Geral.TAtualizaFichaVeiculo req = new Geral.TAtualizaFichaVeiculo();
        req.Operacao = operacao;
        req.Chassi = chassi;
        req.AnoFabricacao = anoFabricacao;
        req.AnoModelo = anoModelo;
        req.Modelo = modelo;
        req.Cor = cor;
        req.Combustivel = combustivel;
        req.Renavam = renavam;
        req.Placa = placa;
        req.TipoPintura = tipoPintura;
        req.TipoVeiculo = tipoVeiculo;
        req.Engenharia = engenharia;
        req.Data1Venda = data1Venda;
        req.ClienteProprietario = clienteProprietario;
        req.Empresa = empresa;
        req.Revenda = revenda;
        return !Chama("AtualizaFichaVeiculo", req, Geral.TResposta.class).Erro;
    }

    // Photos of the record: I includes sent files, E excludes, O orders, PUB/PRI
    public boolean OperacaoFichaFoto(long idFicha, long[] arquivos, String operacao, boolean privada) {
        Geral.TOperacaoFichaFoto req = new Geral.TOperacaoFichaFoto();
        req.IdFicha = idFicha;
        req.ListaIdArquivo = arquivos;
        req.Operacao = operacao;
        req.ImagemPrivada = privada;
        return !Chama("OperacaoFichaFoto", req, Geral.TResposta.class).Erro;
    }

    // Links (operacao I) or unlinks (E) a customer as driver (tipo C) of the chassis
    public Geral.TIncluiSocioCondutorResultado IncluiSocioCondutor(String tipo, String operacao, long clientePrincipal, long clienteVinculado, String chassi,
                                                                  boolean principal) {
        Geral.TIncluiSocioCondutor req = new Geral.TIncluiSocioCondutor();
        req.Tipo = tipo;
        req.Operacao = operacao;
        req.ClientePrincipal = clientePrincipal;
        req.ClienteVinculado = clienteVinculado;
        req.Chassi = chassi;
        req.Principal = principal;
        return Chama("IncluiSocioCondutor", req, Geral.TIncluiSocioCondutorResultado.class);
    }

    public Geral.TBuscaDadosChassiResultado BuscaDadosChassi(String chassi) {
        Geral.TBuscaDadosChassi req = new Geral.TBuscaDadosChassi();
        req.Chassi = chassi;
        req.IdEmpresaGrupo = Configuracoes.IdEmpresaGrupo;
        return Chama("BuscaDadosChassi", req, Geral.TBuscaDadosChassiResultado.class);
    }

    // Vehicles of the customer (in the stores "empresa,revenda" of listaEmpRev; only the chassis,
    // when given) into dt
    public boolean BuscaVeiculosDMS(ERPDataTable dt, long idClienteDMS, int idEmpresaGrupo, String listaEmpRev, String chassi) {
        Geral.TBuscaVeiculosDMS req = new Geral.TBuscaVeiculosDMS();
        req.IdClienteDMS = idClienteDMS;
        req.IdEmpresaGrupo = idEmpresaGrupo;
        req.ListaEmpRevVeiculo = listaEmpRev;
        req.Chassi = chassi;
        Geral.TBuscaVeiculosDMSResultado r = Chama("BuscaVeiculosDMS", req, Geral.TBuscaVeiculosDMSResultado.class);
        if (r.Erro) return false;
        ut.AlimentaDataTable(dt, r.DataTable.GrupoCampos[0], r.DataTable.ListaDados[0]);
        return true;
    }

    // The vehicle is no longer the customer's; the new owner's name and phone when known
    public boolean ExcluiVeiculo(long idClienteDMS, String chassi, String placa, String nomeProprietario, String telefoneProprietario) {
        Geral.TExcluiVeiculo req = new Geral.TExcluiVeiculo();
        req.IdClienteDMS = idClienteDMS;
        req.Chassi = chassi;
        req.Placa = placa;
        req.NomeProprietario = nomeProprietario;
        req.TelefoneProprietario = telefoneProprietario;
        return !Chama("ExcluiVeiculo", req, Geral.TResposta.class).Erro;
    }

    // Customers with the CPF or (consultants) the code into dt
    public boolean BuscaCliente(ERPDataTable dt, int idEmpresaGrupo, String cpfCnpj, String codigoClienteDMS) {
        Geral.TBuscaCliente req = new Geral.TBuscaCliente();
        req.CPF_CNPJ = cpfCnpj;
        req.CodigoClienteDMS = codigoClienteDMS;
        req.IdEmpresaGrupo = idEmpresaGrupo;
        Geral.TBuscaClienteResultado r = Chama("BuscaCliente", req, Geral.TBuscaClienteResultado.class);
        if (r.Erro) return false;
        ut.AlimentaDataTable(dt, r.DataTable.GrupoCampos[0], r.DataTable.ListaDados[0]);
        return true;
    }

    // A consultant updates a customer's mobile phone and e-mail
    public boolean AtualizaCadastro(long idCliente, String telCelular, String email) {
        Geral.TAtualizaCadastro req = new Geral.TAtualizaCadastro();
        req.IdCliente = idCliente;
        req.TelCelular = telCelular;
        req.Email = email;
        req.Colunas = new String[]{"TEL_CELULAR", "E_MAIL"};
        return !Chama("AtualizaCadastro", req, Geral.TResposta.class).Erro;
    }

    // operacao V views a check-in; I starts one (tipo A, or I internal) of the capa for the attendance
    public Geral.TBuscaDadosCheckinResultado BuscaDadosCheckin(int idEmpresa, long idCheckin, long contato, String operacao, String chassi, long cliente,
                                                              String nomeCliente, String tipo, int idCheckinCapa) {
        Geral.TBuscaDadosCheckin req = new Geral.TBuscaDadosCheckin();
        req.IdEmpresa = idEmpresa;
        req.IdCheckin = idCheckin;
        req.Contato = contato;
        req.Operacao = operacao;
        req.Chassi = chassi;
        req.Cliente = cliente;
        req.NomeCliente = nomeCliente;
        req.Tipo = tipo;
        req.IdCheckinCapa = idCheckinCapa;
        return Chama("BuscaDadosCheckin", req, Geral.TBuscaDadosCheckinResultado.class);
    }

    // operacao S saves the check-in, I concludes it (abrirOs: with the service order), E excludes it
    public boolean AtualizaCheckin(long idCheckin, Geral.TModeloCheckinValor[] valores, Geral.TSketch[] sketches, Geral.TBuscaDadosAgendaOficinaDMSResultado agenda,
                                   int km, String nroPrisma, String corPrisma, String nivelCombustivel, long idArquivoAssinatura, boolean abrirOs,
                                   String dataPrevistaExecucao, String operacao, String observacao) {
        Geral.TAtualizaCheckin req = new Geral.TAtualizaCheckin();
        req.IdCheckin = idCheckin;
        req.ItensCheck = valores;
        req.ItensSketch = sketches;
        if (agenda != null) req.DadosAgendaOficina = agenda;
        req.KmAtual = km;
        req.NroPrisma = nroPrisma;
        req.CorPrisma = corPrisma;
        req.NivelCombustivel = nivelCombustivel;
        req.IdArquivoAssinatura = idArquivoAssinatura;
        req.AbrirOrdemServico = abrirOs;
        req.DataPrevistaExecucao = dataPrevistaExecucao;
        req.Operacao = operacao;
        req.Observacao = observacao;
        return !Chama("AtualizaCheckin", req, Geral.TAtualizaCheckinResultado.class).Erro;
    }

    public Geral.TBuscaPdfCheckinResultado BuscaPdfCheckin(long idCheckin) {
        Geral.TBuscaPdfCheckin req = new Geral.TBuscaPdfCheckin();
        req.IdCheckin = idCheckin;
        return Chama("BuscaPdfCheckin", req, Geral.TBuscaPdfCheckinResultado.class);
    }

    // ---- offers, stock, models ----

    // The offers of the categories (csv) for the customer's store. They are kept in GER_TEMP
    // (TIPO 'PROMOCAO', replacing those of the same categories): CAMPO_1 Id, CAMPO_2 Descricao,
    // CAMPO_3 Url, CAMPO_4 IdPromocaoPai, CAMPO_6 ArquivoUrl, NUMERO_1 TipoRecurso (3 video),
    // NUMERO_2 Altura, NUMERO_3 Largura, NUMERO_4 IdCategoria, NUMERO_5 IdDepartamento,
    // NUMERO_6 TipoInteratividade, NUMERO_7 MostrarTelaInicial, NUMERO_8 IdReal.
    // With popup, PossuiNovos: an offer shown at the start that the customer has not seen yet
    // (GER_PROMOCOES_APP holds the seen ones).
    public Geral.TBuscaPromocaoResultado BuscaPromocao(String categorias, boolean buscaEntregas, boolean popup) {
        Geral.TBuscaPromocao req = new Geral.TBuscaPromocao();
        req.IdCategoria = categorias;
        req.IdEmpresaGrupo = Configuracoes.IdEmpresaGrupo;
        req.IdEmpresa = Configuracoes.IdEmpresaPreferencia;
        req.BuscaEntregas = buscaEntregas;
        Geral.TBuscaPromocaoResultado r = Chama("BuscaPromocao", req, Geral.TBuscaPromocaoResultado.class);
        if (r.Erro) return r;
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from GER_TEMP where TIPO = 'PROMOCAO' and ',' || ? || ',' like '%,' || cast(NUMERO_4 as integer) || ',%'",
                    new Object[]{categorias.replace(" ", "")});
            if (r.Itens != null) for (Geral.TBuscaPromocaoResItem item : r.Itens) {
                ContentValues cv = new ContentValues();
                cv.put("TIPO", "PROMOCAO");
                cv.put("CAMPO_1", item.Id);
                cv.put("CAMPO_2", item.Descricao);
                cv.put("CAMPO_3", item.Url);
                cv.put("CAMPO_4", item.IdPromocaoPai);
                cv.put("CAMPO_6", item.ArquivoUrl);
                cv.put("NUMERO_1", item.TipoRecurso);
                cv.put("NUMERO_2", item.Altura);
                cv.put("NUMERO_3", item.Largura);
                cv.put("NUMERO_4", item.IdCategoria);
                cv.put("NUMERO_5", item.IdDepartamento);
                cv.put("NUMERO_6", item.TipoInteratividade);
                cv.put("NUMERO_7", item.MostrarTelaInicial ? 1 : 0);
                cv.put("NUMERO_8", item.IdReal);
                db.insert("GER_TEMP", null, cv);
                if (popup && item.MostrarTelaInicial && DatabaseUtils.queryNumEntries(db, "GER_PROMOCOES_APP", "ID = ?", new String[]{item.Id}) == 0)
                    r.PossuiNovos = true;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return r;
    }

    public boolean PossuiCategoriaPromo(Geral.TBuscaPromocaoResultado r, int categoria) {
        if (r.Itens != null) for (Geral.TBuscaPromocaoResItem item : r.Itens) if (item.IdCategoria == categoria) return true;
        return false;
    }

    // The brand's new models, each with its content page
    public Geral.TBuscaModelosNovosResultado BuscaModelosNovos(String marca) {
        Geral.TBuscaModelosNovos req = new Geral.TBuscaModelosNovos();
        req.Marca = marca;
        return Chama("BuscaModelosNovos", req, Geral.TBuscaModelosNovosResultado.class);
    }

    // The vehicles for sale; the customer's favourites (DtInteresse) go to VEI_INTERESSE
    public Geral.TBuscaEstoqueAppResultado BuscaEstoqueApp() {
        Geral.TBuscaEstoqueAppResultado r = Chama("BuscaEstoqueApp", new Geral.TBuscaEstoqueApp(), Geral.TBuscaEstoqueAppResultado.class);
        if (r.Erro) return r;
        ERPDataTable dt = new ERPDataTable(ctx, Modulo);
        ut.AlimentaDataTable(dt, r.DtInteresse.GrupoCampos[0], r.DtInteresse.ListaDados[0]);
        GravaTabelaLocal("VEI_INTERESSE", dt);
        return r;
    }

    // The ad of a vehicle, or the one a link (shared by a seller) points to
    public Geral.TBuscaDadosAnuncioResultado BuscaDadosAnuncio(long idVeiculo, long idLink) {
        Geral.TBuscaDadosAnuncio req = new Geral.TBuscaDadosAnuncio();
        req.IdVeiculo = idVeiculo;
        req.IdLink = idLink;
        req.IdUsuario = Configuracoes.IdUsuario;
        return Chama("BuscaDadosAnuncio", req, Geral.TBuscaDadosAnuncioResultado.class);
    }

    // A link to the vehicle's ad to share (announced by the store idEmpresaAnuncio at preco, when given)
    public Geral.TCompartilharVeiculoResultado CompartilharVeiculo(int idEmpresaAnuncio, int idEmpresa, long idVeiculo, String veiculo,
                                                                  double preco, long idChat) {
        Geral.TCompartilharVeiculo req = new Geral.TCompartilharVeiculo();
        req.IdEmpresaAnuncio = idEmpresaAnuncio;
        req.IdEmpresaVeiculo = idEmpresa;
        req.IdVeiculo = idVeiculo;
        req.Veiculo = veiculo;
        req.Preco = preco;
        req.IdChat = idChat;
        return Chama("CompartilharVeiculo", req, Geral.TCompartilharVeiculoResultado.class);
    }

    // Hands the text and link to the apps the customer chooses
    public void ShareData(Geral.TShareData dados) {
        String texto = Utils.StringEmpty(dados.Text) ? "" : dados.Text;
        if (!Utils.StringEmpty(dados.Link)) texto = Utils.StringEmpty(texto) ? dados.Link : texto + "\n" + dados.Link;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, dados.Subject).putExtra(Intent.EXTRA_TITLE, dados.Title).putExtra(Intent.EXTRA_TEXT, texto);
        ctx.startActivity(Intent.createChooser(intent, dados.Title));
    }

    // The favourite on the device at once: "I" marks, "E" unmarks
    public void OperacaoInteresseTemp(long idVeiculo, String operacao, String chave) {
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        db.delete("VEI_INTERESSE", "ID_ESTOQUE = ?", new String[]{String.valueOf(idVeiculo)});
        if (!"I".equals(operacao)) return;
        ContentValues cv = new ContentValues();
        cv.put("ID", idVeiculo);
        cv.put("CHAVE", chave);
        cv.put("ID_ESTOQUE", idVeiculo);
        db.insert("VEI_INTERESSE", null, cv);
    }

    public boolean OperacaoInteresse(String operacao, long idVeiculo, String chave) {
        Geral.TOperacaoInteresse req = new Geral.TOperacaoInteresse();
        req.Operacao = operacao;
        req.Id = idVeiculo;
        req.ChaveVeiculo = chave;
        return !Chama("OperacaoInteresse", req, Geral.TOperacaoInteresseResultado.class).Erro;
    }

    // Whether the customer's record has what a lead needs, as FirebaseCPF asks it then: the name,
    // the CPF unless LeadCamposObrigatorios is 3, the mobile when it is 2 or more
    public boolean ValidaCamposObrigatoriosLead() {
        ERPDataTable dt = new DBLocalOperacoes(DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase())
                .BuscaDados(ctx, "FAT_CLIENTE", null);
        if (dt.Count() == 0) return false;
        ERPDataTable.ERPDataRow cliente = dt.get(0);
        return !Utils.StringEmpty(cliente.AsString("NOME"))
                && (Configuracoes.LeadCamposObrigatorios == 3 || !Utils.StringEmpty(cliente.AsString("CPF_CNPJ")))
                && (Configuracoes.LeadCamposObrigatorios < 2 || !Utils.StringEmpty(cliente.AsString("TEL_CELULAR")));
    }

    // ---- vehicles, bonus, invoices, mail, delivery ----

    // The customer's profile (cliente 0: the logged-in customer): his vehicles and the counts of
    // his workshop attendances
    public Geral.TBuscaPerfilClienteResultado BuscaPerfilCliente(boolean buscaCadastro, long cliente) {
        Geral.TBuscaPerfilCliente req = new Geral.TBuscaPerfilCliente();
        req.BuscaCadastro = buscaCadastro;
        req.Cliente = cliente;
        return Chama("BuscaPerfilCliente", req, Geral.TBuscaPerfilClienteResultado.class);
    }

    // A vehicle by its plate for the customer's account idCliente: "C" looks it up (with the
    // models, colours and accounts the form offers), "I" registers it (a vehicle not found with
    // its data), "S" asks the dealership to move a vehicle of another owner, with the documents
    // sent before (arquivos)
    public Geral.TRegistraVeiculoResultado RegistraVeiculo(String operacao, long idCliente, String chassi, String placa, String modelo, int km,
                                                           int anoFabricacao, int anoModelo, String dataPrimeiraVenda, String cor, long[] arquivos) {
        Geral.TRegistraVeiculo req = new Geral.TRegistraVeiculo();
        req.Operacao = operacao;
        req.IdClienteDMS = Configuracoes.IdClienteDMS;
        req.IdClienteDMSCadastro = idCliente;
        req.Chassi = chassi;
        req.Placa = placa;
        req.Modelo = modelo;
        req.Km = km;
        req.AnoFabricacao = anoFabricacao;
        req.AnoModelo = anoModelo;
        req.DataPrimeiraVenda = dataPrimeiraVenda;
        req.Cor = cor;
        req.ListaImagens = arquivos;
        return Chama("RegistraVeiculo", req, Geral.TRegistraVeiculoResultado.class);
    }

    // The invoices of the customer (cliente 0: the logged-in customer) into dt
    public boolean BuscaNotasFiscais(ERPDataTable dt, long cliente) {
        Geral.TBuscaNotasFiscais req = new Geral.TBuscaNotasFiscais();
        req.Cliente = cliente;
        Geral.TBuscaNotasFiscaisResultado r = Chama("BuscaNotasFiscais", req, Geral.TBuscaNotasFiscaisResultado.class);
        if (r.Erro) return false;
        ut.AlimentaDataTable(dt, r.DataTable.GrupoCampos[0], r.DataTable.ListaDados[0]);
        return true;
    }

    // A document of the customer as base64 ("NF": the invoice of the parameter CHAVE_NF)
    public Geral.TBaixarArquivoResultado BaixarArquivo(String operacao, Geral.TParametro[] parametros) {
        Geral.TBaixarArquivo req = new Geral.TBaixarArquivo();
        req.Operacao = operacao;
        req.Parametros = parametros;
        return Chama("BaixarArquivo", req, Geral.TBaixarArquivoResultado.class);
    }

    // Saves the file (base64) in the app's cache and offers the device's viewers for its type
    public void SalvarBase64LocalmenteEVisualizar(String nomeArquivo, String base64, String mimeType, String titulo) {
        File pasta = new File(ctx.getCacheDir(), "arquivos");
        pasta.mkdirs();
        File arquivo = new File(pasta, new File(nomeArquivo).getName());
        try (OutputStream out = new FileOutputStream(arquivo)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            ut.MensagemAviso("Não foi possível gravar o arquivo. " + e.getMessage());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(ctx, ctx.getPackageName(), arquivo), mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(intent, titulo));
    }

    // The customer's vehicle deliveries, the newest first, or the one idAgendamento
    public Geral.TBuscaAgendaEntregaResultado BuscaAgendaEntrega(String listaEmpresas, Date dataInicial, Date dataFinal, String listaDepartamentos,
                                                                 String tipoVenda, String novoUsado, int idEmpresa, long idAgendamento, int idGrupo,
                                                                 String origemVenda, String statusFaturados, String chassi, String listaAgendamentos,
                                                                 String colunaData) {
        Geral.TBuscaAgendaEntrega req = new Geral.TBuscaAgendaEntrega();
        req.ListaEmpresas = listaEmpresas;
        req.DataInicial = dataInicial;
        req.DataFinal = dataFinal;
        req.ListaDepartamentos = listaDepartamentos;
        req.TipoVenda = tipoVenda;
        req.NovoUsado = novoUsado;
        req.IdEmpresa = idEmpresa;
        req.IdAgendamento = idAgendamento;
        req.IdGrupo = idGrupo;
        req.IdEmpresaGrupo = Configuracoes.IdEmpresaGrupo;
        req.OrigemVenda = origemVenda;
        req.StatusFaturados = statusFaturados;
        req.Chassi = chassi;
        req.ListaAgendamentos = listaAgendamentos;
        req.ColunaData = colunaData;
        return Chama("BuscaAgendaEntrega", req, Geral.TBuscaAgendaEntregaResultado.class);
    }

    // The customer's mail box, the newest first. Its messages are then on the device
    // (GER_MENSAGEM): a push of one of them is not shown again.
    public Geral.TBuscaCorreioResultado BuscaCorreio() {
        Geral.TBuscaCorreioResultado r = Chama("BuscaCorreio", new Geral.TBuscaCorreio(), Geral.TBuscaCorreioResultado.class);
        if (r.Erro || r.Itens == null) return r;
        SQLiteDatabase db = DataBase.getInstance(ctx, configApp.DominioLogin, Modulo).getWritableDatabase();
        for (Geral.TBuscaMensagemResultado m : r.Itens)
            db.execSQL("insert into GER_MENSAGEM (ID) select ? where not exists (select 1 from GER_MENSAGEM where ID = ?)", new Object[]{m.Id, m.Id});
        return r;
    }

    // A message of the mail box, now read
    public Geral.TBuscaMensagemResultado BuscaMensagem(long idMensagem) {
        Geral.TBuscaMensagem req = new Geral.TBuscaMensagem();
        req.IdMensagem = idMensagem;
        req.IdCliente = Configuracoes.IdClienteDMS;
        return Chama("BuscaMensagem", req, Geral.TBuscaMensagemResultado.class);
    }

    public boolean ExcluiMensagem(long idMensagem) {
        Geral.TExcluiMensagem req = new Geral.TExcluiMensagem();
        req.IdMensagem = idMensagem;
        return !Chama("ExcluiMensagem", req, Geral.TRespostaOperacao.class).Erro;
    }

    // The staff's CRM contacts of the stores ("EMPRESA-REVENDA,...", "" = all) and of the users
    // (DMS codes, "" = all)
    public Geral.TBuscaContatosResultado BuscaContatos(String listaEmpresas, String listaUsuarios) {
        Geral.TBuscaContatos req = new Geral.TBuscaContatos();
        req.ListaEmpresas = listaEmpresas;
        req.ListaUsuarios = listaUsuarios;
        return Chama("BuscaContatos", req, Geral.TBuscaContatosResultado.class);
    }

    private String VersaoApp() {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- transport ------------------------------------------------------------------------

    public String UrlServicos() {
        return Utils.StringEmpty(Configuracoes.UrlServicosWeb) ? ctx.getString(R.string.URL_SERVICOS_WEB) : Configuracoes.UrlServicosWeb;
    }

    // Posts requisicao to the service metodo and reads its result. Never null: when the call
    // fails, the result has Erro set and MensagemErro says why (getMensagemErro too).
    <T> T Chama(String metodo, Object requisicao, Class<T> classeResultado) {
        T resultado;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(UrlServicos() + "/" + metodo).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(60000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (!Utils.StringEmpty(Configuracoes.SessionId)) con.setRequestProperty("SessionId", Configuracoes.SessionId);
            try (OutputStream out = con.getOutputStream()) {
                out.write(gson.toJson(requisicao).getBytes(StandardCharsets.UTF_8));
            }
            int status = con.getResponseCode();
            try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
                String corpo = new String(ut.GetBytes(in), StandardCharsets.UTF_8);
                if (status >= 400) throw new Exception("Serviço indisponível (" + status + "): " + corpo);
                resultado = gson.fromJson(corpo, classeResultado);
                // an answer cut off after its headers has no body
                if (resultado == null) throw new Exception("Resposta vazia.");
            }
        } catch (Exception e) {
            resultado = Falha(classeResultado, "Não foi possível comunicar com o servidor. " + e.getMessage());
        }
        mensagemErro = Campo(resultado, "Erro", Boolean.class) == Boolean.TRUE ? Campo(resultado, "MensagemErro", String.class) : "";
        return resultado;
    }

    private <T> T Falha(Class<T> classeResultado, String mensagem) {
        try {
            T r = classeResultado.getConstructor().newInstance();
            classeResultado.getField("Erro").set(r, true);
            classeResultado.getField("MensagemErro").set(r, mensagem);
            return r;
        } catch (Exception e) {
            throw new IllegalStateException(classeResultado.getName() + " has no Erro/MensagemErro", e);
        }
    }

    private static <V> V Campo(Object objeto, String nome, Class<V> tipo) {
        try {
            return tipo.cast(objeto.getClass().getField(nome).get(objeto));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- files ----------------------------------------------------------------------------

    // Sends a file (base64) to the server. It goes into the package idArquivoPacote, or a new one
    // with gerarPacote; tabela/coluna/idRegistro name the record it becomes (the customer's
    // photo: FAT_CLIENTE, ID_ARQUIVO_FOTO, IdClienteUsuario). The result has its id and URL.
    public Geral.TEnviaArquivoResultado EnviaArquivo(String base64, long idArquivoPacote, int idEmpresaGrupo, String mimeType,
                                                     String nomeArquivo, String tipo, boolean gerarPacote, Geral.TEnviaArquivoTabela tabela,
                                                     Geral.TEnviaArquivoColuna coluna, long idRegistro, boolean excluir) {
        Geral.TEnviaArquivo req = new Geral.TEnviaArquivo();
        req.Binary = base64;
        req.IdArquivoPacote = idArquivoPacote;
        req.IdEmpresaGrupo = idEmpresaGrupo;
        req.MimeType = mimeType;
        req.NomeArquivo = nomeArquivo;
        req.Tipo = tipo;
        req.GerarPacote = gerarPacote;
        req.Operacao.Tabela = tabela;
        req.Operacao.Coluna = coluna;
        req.Operacao.IdRegistro = idRegistro;
        req.Operacao.Excluir = excluir;
        return Chama("EnviaArquivo", req, Geral.TEnviaArquivoResultado.class);
    }

    // operacao "E" deletes the files sent before
    public boolean OperacaoImagem(long[] arquivos, String operacao) {
        Geral.TOperacaoImagem req = new Geral.TOperacaoImagem();
        req.ListaArquivos = arquivos;
        req.Operacao = operacao;
        return !Chama("OperacaoImagem", req, Geral.TRespostaOperacao.class).Erro;
    }

    // Copies the file at url to the app's cache under nomeArquivo; ArquivoUrl is the local path
    public Geral.TEnviaArquivoResultado DownloadFile(String url, String nomeArquivo) {
        Geral.TEnviaArquivoResultado r = new Geral.TEnviaArquivoResultado();
        try {
            File pasta = new File(ctx.getCacheDir(), "arquivos");
            pasta.mkdirs();
            File arquivo = new File(pasta, Utils.StringEmpty(nomeArquivo) ? "arquivo" : new File(nomeArquivo).getName());
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(60000);
            if (con.getResponseCode() >= 400) throw new IOException("HTTP " + con.getResponseCode());
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(arquivo)) {
                out.write(ut.GetBytes(in));
            }
            r.OperacaoOk = true;
            r.ArquivoUrl = arquivo.getAbsolutePath();
        } catch (Exception e) {
            r.Erro = true;
            r.MensagemErro = "Não foi possível baixar o arquivo. " + e.getMessage();
        }
        mensagemErro = r.Erro ? r.MensagemErro : "";
        return r;
    }

    // Opens the file with the device's viewer for its type (shared through the FileProvider)
    public void VisualizarDocumento(String nomeArquivo, File arquivo) {
        String nome = nomeArquivo == null ? arquivo.getName() : nomeArquivo;
        String tipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(nome.substring(nome.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName(), arquivo);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, tipo == null ? "*/*" : tipo)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ut.MensagemAviso("Nenhum aplicativo instalado abre o arquivo " + nome + ".");
        }
    }
}
