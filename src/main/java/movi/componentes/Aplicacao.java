package movi.componentes;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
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

    public boolean Conectado() {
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
        Runnable envia = () -> {
            Geral.TFechaSessaoResultado r = Chama("FechaSessao", fecha, Geral.TFechaSessaoResultado.class);
            // a login made meanwhile has a newer token
            if (!r.Erro && !Utils.StringEmpty(r.RefreshToken) && Utils.StringEmpty(Configuracoes.SessionId)) {
                Configuracoes.RefreshToken = r.RefreshToken;
                CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
            }
        };
        if (aguardar) envia.run();
        else new Thread(envia).start();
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
    private static final String[] TABELAS_DADOS_GERAIS = {"FAT_CLIENTE", "GER_EMPRESA", "FAT_CATEGORIA_CLIENTE", "GER_DEPARTAMENTO", "GER_HORARIO"};

    // The customer's record, the stores, customer categories, departments and their hours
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

    // The customer's chats from the server into CHAT_CAPA, newest first (ORDEM)
    public boolean AtualizaChatCapa() {
        Geral.TBuscaLeads req = new Geral.TBuscaLeads();
        req.IdCliente = Configuracoes.IdClienteUsuario;
        req.IdClienteDMS = Configuracoes.IdClienteDMS;
        Geral.TBuscaLeadsResultado r = Chama("BuscaLeads", req, Geral.TBuscaLeadsResultado.class);
        if (r.Erro) return false;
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

    // ---- vehicles, bonus, invoices, mail, delivery ----

    // The customer's profile (cliente 0: the logged-in customer): his vehicles, his deliveries and
    // the counts of the other screens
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
