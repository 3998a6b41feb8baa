/*
 * Serves the app's calls over HTTP on the loopback address at a free port: the path of a POST
 * names a public method of this class, the JSON body becomes its first parameter, and the
 * SessionId header picks the logged-in Conta, passed as a second parameter when the method takes
 * one. The result goes back as JSON, with 404 for an unknown name and 500 with the exception's
 * text when a call throws, while most refusals come back as 200 with Erro and MensagemErro set
 * through Falha. All state is in memory: the Dados read by Gson from a JSON file, the sessions,
 * the files sent and the e-mails recorded in emailsEnviados. The calls read and change named
 * tables of rows kept as maps, and they are invoked while holding the object's lock. Other paths
 * serve the stored files, a silent WAV stream, e-mail check links and the privacy page. Inicia
 * must run before any call that builds a URL, since that reads the server's port, and Para stops
 * the server.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import movi.componentes.Geral;

/**
 * STAND-IN for the dealership's web services, which can't be had (see README). A small HTTP
 * server on 127.0.0.1 that answers the app's calls the way the app expects them: POST /Xxx with
 * the request Geral.TXxx as JSON (session in the SessionId header), answer Geral.TXxxResultado.
 * Each call is the public method of this class with the call's name. Its data lives in memory,
 * seeded from stubs/servidor/dados.json: the dealership group, its stores and departments, the
 * customer categories, the accounts and the customers' records.
 */
public class ServidorConcessionaria {

    // One account of the app: how it logs in and what the login tells the app
    static class Conta {
        long IdUsuario, IdClienteUsuario, IdClienteDMS;
        // CodigoEmail: the code of the new-password link; CodigoVerificacao: of the e-mail check's
        String Email, SenhaHash, Nome, RefreshToken, CodigoEmail, CodigoVerificacao;
        int TipoCadastro, IdEmpresaPreferencia, IdAuthProvider;
        boolean AcessoAnonimo, EmailVerificado, AtualizarPolitica;
        // "provider:token" of the social accounts linked to it
        List<String> ContasSociais = new ArrayList<>();
        // a consultant of the dealership: its user code in the DMS, the functions of its profile
        // (Geral.TDicFuncao ordinals) and the discounts it may give
        int CodigoDMS;
        int[] Funcoes;
        double PctDescontoPeca, PctDescontoServico;
    }

    // The dealership group: what its app shows and allows
    static class Grupo {
        int IdEmpresaGrupo;
        String NomeAplicativo, UrlPoliticaPrivacidade, FusoHorario, Marca, TipoConcessionaria, EsquemaLink, MensagemExclusaoCadastro;
        boolean PermiteSemCadastro, SolicitaCategoria, PermiteAlterarEmail, CupomDisponivelCadastro, FidelidadeAtiva;
        // an app below VersaoMinimaApp is to be updated (MensagemAtualizarApp); the privacy
        // policy's page, served at UrlPoliticaPrivacidade
        String VersaoMinimaApp, MensagemAtualizarApp, PoliticaPrivacidade;
        // the workshop's instalments: at most QtdParcelasOficina, none below ValorParcelaMinima
        int QtdParcelasOficina;
        double ValorParcelaMinima;
        String LinkDownloadApp;
        // the menu of the start screen: items shown or hidden, the parts store's address
        boolean ExibeMenuNotaFiscal, ExibeAcompanhaEntrega, ExibeSeminovos, ExibeAcompanhaServico, OcultaAgendaOficina, EstoqueCompleto;
        String URLPecas;
    }

    static class Dados {
        Grupo Grupo;
        List<Geral.TGenericoCodigoDescricao> Categorias = new ArrayList<>();
        List<Conta> Contas = new ArrayList<>();
        // tables under the names and columns the app keeps them locally (GER_EMPRESA, FAT_CLIENTE ...)
        Map<String, List<Map<String, Object>>> Tabelas = new HashMap<>();
    }

    static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();

    final Dados dados;
    // session id -> account
    final Map<String, Conta> sessoes = new HashMap<>();
    // e-mails the services send (to, subject, text): what the customer would receive
    public final List<String[]> emailsEnviados = new ArrayList<>();
    private HttpServer http;

    public ServidorConcessionaria(Path arquivoDados) throws IOException {
        dados = gson.fromJson(Files.readString(arquivoDados), Dados.class);
    }

    // Starts on a free port of this machine; returns the base URL of the services
    public String Inicia() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::Atende);
        http.createContext("/arquivos/", this::ServeArquivo);
        http.createContext("/radio/", this::ServeRadio);
        http.createContext("/verificaemail/", this::VerificaEmail);
        http.createContext("/" + dados.Grupo.UrlPoliticaPrivacidade, troca -> Responde(troca, 200, "text/html; charset=utf-8",
                dados.Grupo.PoliticaPrivacidade.getBytes(StandardCharsets.UTF_8)));
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void Para() {
        http.stop(0);
    }

    private void Atende(HttpExchange troca) throws IOException {
        String nome = troca.getRequestURI().getPath().substring(1);
        String resposta;
        int status = 200;
        try {
            Method metodo = null;
            for (Method m : getClass().getMethods()) if (m.getName().equals(nome)) metodo = m;
            if (metodo == null) throw new NoSuchMethodException(nome);
            Object requisicao = gson.fromJson(Le(troca.getRequestBody()), metodo.getParameterTypes()[0]);
            Conta conta = sessoes.get(troca.getRequestHeaders().getFirst("SessionId"));
            Object resultado;
            synchronized (this) {
                resultado = metodo.getParameterCount() == 2 ? metodo.invoke(this, requisicao, conta) : metodo.invoke(this, requisicao);
            }
            resposta = gson.toJson(resultado);
        } catch (NoSuchMethodException e) {
            status = 404;
            resposta = "servico inexistente: " + nome;
        } catch (Exception e) {
            status = 500;
            Throwable causa = e instanceof InvocationTargetException ? e.getCause() : e;
            resposta = causa.toString();
        }
        Responde(troca, status, "application/json; charset=utf-8", resposta.getBytes(StandardCharsets.UTF_8));
    }

    static void Responde(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        if (tipo != null) troca.getResponseHeaders().add("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static String Le(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    // ---- helpers for the calls ------------------------------------------------------------

    public List<Map<String, Object>> Tabela(String nome) {
        return dados.Tabelas.computeIfAbsent(nome, k -> new ArrayList<>());
    }

    // Rows as the app reads them (Utils.AlimentaDataTable): the columns, and the rows as a JSON
    // array of values in column order
    static Geral.TDataTable DataTable(List<Map<String, Object>> linhas) {
        LinkedHashMap<String, Geral.TColuna> colunas = new LinkedHashMap<>();
        for (Map<String, Object> linha : linhas)
            for (Map.Entry<String, Object> campo : linha.entrySet())
                if (!colunas.containsKey(campo.getKey()) || campo.getValue() != null) {
                    Geral.TColuna c = new Geral.TColuna();
                    c.Nome = campo.getKey();
                    c.AceitaNull = true;
                    c.Tipo = campo.getValue() instanceof Number ? "System.Double"
                            : campo.getValue() instanceof Boolean ? "System.Boolean" : "System.String";
                    if (!colunas.containsKey(c.Nome) || colunas.get(c.Nome).Tipo.equals("System.String")) colunas.put(c.Nome, c);
                }
        List<List<Object>> valores = new ArrayList<>();
        for (Map<String, Object> linha : linhas) {
            List<Object> v = new ArrayList<>();
            for (String c : colunas.keySet()) v.add(linha.get(c));
            valores.add(v);
        }
        Geral.TDataTable dt = new Geral.TDataTable();
        dt.GrupoCampos = new Geral.TGrupoCampos[]{new Geral.TGrupoCampos()};
        dt.GrupoCampos[0].Colunas = colunas.values().toArray(new Geral.TColuna[0]);
        dt.ListaDados = new String[]{gson.toJson(valores)};
        return dt;
    }

    // ---- session --------------------------------------------------------------------------

    public Geral.TResultadoLogin Login(Geral.TLogin req) {
        Geral.TResultadoLogin r = new Geral.TResultadoLogin();
        Conta conta = null;
        for (Conta c : dados.Contas) {
            boolean porSenha = c.Email != null && c.Email.equalsIgnoreCase(req.Login) && c.SenhaHash != null && c.SenhaHash.equals(req.Senha);
            boolean porToken = (req.Login == null || req.Login.isEmpty()) && c.RefreshToken != null && c.RefreshToken.equals(req.RefreshToken);
            if (porSenha || porToken) conta = c;
        }
        if (conta == null) {
            r.Erro = true;
            r.MensagemErro = "E-mail ou senha inválidos.";
            return r;
        }
        String sessao = UUID.randomUUID().toString();
        sessoes.put(sessao, conta);
        conta.RefreshToken = UUID.randomUUID().toString();
        r.LoginAutorizado = true;
        r.SessionId = sessao;
        r.RefreshToken = conta.RefreshToken;
        r.IdUsuario = conta.IdUsuario;
        r.IdClienteUsuario = conta.IdClienteUsuario;
        r.IdClienteDMS = conta.IdClienteDMS;
        r.NomeUsuario = conta.Nome;
        r.TipoCadastro = conta.TipoCadastro;
        r.AcessoAnonimo = conta.AcessoAnonimo;
        r.AcessoConsumidor = conta.CodigoDMS == 0;
        r.CodigoDMS = conta.CodigoDMS;
        if (conta.Funcoes != null) {
            r.FuncoesUsuario = new Geral.TFuncao[conta.Funcoes.length];
            for (int i = 0; i < conta.Funcoes.length; i++) {
                r.FuncoesUsuario[i] = new Geral.TFuncao();
                r.FuncoesUsuario[i].Funcao = conta.Funcoes[i];
            }
        }
        r.PctDescontoPeca = conta.PctDescontoPeca;
        r.PctDescontoServico = conta.PctDescontoServico;
        r.QtdParcelasOficina = dados.Grupo.QtdParcelasOficina;
        r.ValorParcelaMinima = dados.Grupo.ValorParcelaMinima;
        r.EmailVerificado = conta.EmailVerificado;
        r.AtualizarPolitica = conta.AtualizarPolitica;
        r.IdEmpresaPreferencia = conta.IdEmpresaPreferencia;
        r.IdAuthProvider = conta.IdAuthProvider;
        r.IdEmpresaGrupo = dados.Grupo.IdEmpresaGrupo;
        r.FusoHorario = dados.Grupo.FusoHorario;
        r.Marca = dados.Grupo.Marca;
        r.TipoConcessionaria = dados.Grupo.TipoConcessionaria;
        r.MensagemExclusaoCadastro = dados.Grupo.MensagemExclusaoCadastro;
        r.PermiteAlterarEmail = dados.Grupo.PermiteAlterarEmail;
        r.CupomDisponivelCadastro = dados.Grupo.CupomDisponivelCadastro;
        r.FidelidadeAtiva = dados.Grupo.FidelidadeAtiva;
        // the bonus program names the bonus screen and its menu
        r.BonusVisible = !Tabela("FAT_BONUS_PROGRAMA").isEmpty();
        if (r.BonusVisible) r.BonusCaption = S(Tabela("FAT_BONUS_PROGRAMA").get(0), "TITULO");
        r.ExibeMenuNotaFiscal = dados.Grupo.ExibeMenuNotaFiscal;
        r.ExibeAcompanhaEntrega = dados.Grupo.ExibeAcompanhaEntrega;
        r.ExibeSeminovos = dados.Grupo.ExibeSeminovos;
        r.ExibeAcompanhaServico = dados.Grupo.ExibeAcompanhaServico;
        r.OcultaAgendaOficina = dados.Grupo.OcultaAgendaOficina;
        r.EstoqueCompleto = dados.Grupo.EstoqueCompleto;
        r.URLPecas = dados.Grupo.URLPecas;
        // the dealership's radio is streamed by this server
        r.URLRadio = Midia("/radio/");
        r.QtdAlertaPendente = NaoLidas(conta);
        return r;
    }

    // The messages of the customer's mail box not yet read
    int NaoLidas(Conta conta) {
        int n = 0;
        for (Map<String, Object> m : Tabela("MENSAGENS"))
            if (MensagemDoCliente(Num(m.get("Id")), conta) != null && m.get("DtaLeitura") == null) n++;
        return n;
    }

    public Geral.TFechaSessaoResultado FechaSessao(Geral.TFechaSessao req) {
        Conta conta = sessoes.remove(req.SessionId);
        Geral.TFechaSessaoResultado r = new Geral.TFechaSessaoResultado();
        r.SessaoValida = conta != null;
        if (conta != null) r.RefreshToken = conta.RefreshToken;
        return r;
    }

    public Geral.TBuscaStatusAppResultado BuscaStatusApp(Geral.TBuscaStatusApp req) {
        Geral.TBuscaStatusAppResultado r = new Geral.TBuscaStatusAppResultado();
        if (req.IdEmpresaGrupo != dados.Grupo.IdEmpresaGrupo) {
            r.Erro = true;
            r.MensagemErro = "Aplicativo não cadastrado.";
            return r;
        }
        // an app below the minimum version is to be updated before anything else
        r.AtualizarApp = Versao(req.VersaoApp) < Versao(dados.Grupo.VersaoMinimaApp);
        r.AcessoPermitido = !r.AtualizarApp;
        if (r.AtualizarApp) r.MensagemAviso = dados.Grupo.MensagemAtualizarApp;
        r.PermiteSemCadastro = dados.Grupo.PermiteSemCadastro;
        r.SolicitaCategoria = dados.Grupo.SolicitaCategoria;
        r.Categorias = dados.Categorias.toArray(new Geral.TGenericoCodigoDescricao[0]);
        r.UrlPoliticaPrivacidade = Midia("/" + dados.Grupo.UrlPoliticaPrivacidade);
        r.DtEmpresas = DataTable(Tabela("GER_EMPRESA"));
        return r;
    }

    // A version "1.2.3" as a number to compare (up to 999 in each of three parts)
    static long Versao(String v) {
        long n = 0;
        String[] p = (v == null ? "" : v).split("\\.");
        for (int i = 0; i < 3; i++) n = n * 1000 + (i < p.length && p[i].matches("\\d{1,3}") ? Long.parseLong(p[i]) : 0);
        return n;
    }

    // ---- files ----------------------------------------------------------------------------

    // A file sent by the app, served back at its URL
    static class Arquivo {
        long Id, IdPacote, IdUsuario;
        String Nome, MimeType, Tipo;
        byte[] Conteudo;
    }

    final Map<Long, Arquivo> arquivos = new HashMap<>();
    private long ultimoIdArquivo = 9000;

    String UrlArquivo(Arquivo a) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/arquivos/" + a.Id + "/"
                + URLEncoder.encode(a.Nome, StandardCharsets.UTF_8).replace("+", "%20");
    }

    // Stores the file; a package groups files (it takes the id of its first file). Naming the
    // customer's photo (FAT_CLIENTE.ID_ARQUIVO_FOTO of the logged-in customer) links it there.
    public Geral.TEnviaArquivoResultado EnviaArquivo(Geral.TEnviaArquivo req, Conta conta) {
        Geral.TEnviaArquivoResultado r = new Geral.TEnviaArquivoResultado();
        r.SessaoValida = conta != null;
        byte[] conteudo = req.Binary == null ? new byte[0] : Base64.getMimeDecoder().decode(req.Binary);
        Map<String, Object> cliente = null;
        Geral.TEnviaArquivoTabela tabela = req.Operacao.Tabela == null ? Geral.TEnviaArquivoTabela.NENHUMA : req.Operacao.Tabela;
        if (tabela == Geral.TEnviaArquivoTabela.FAT_CLIENTE && req.Operacao.Coluna == Geral.TEnviaArquivoColuna.ID_ARQUIVO_FOTO
                && conta != null && conta.IdClienteUsuario == req.Operacao.IdRegistro)
            for (Map<String, Object> linha : Tabela("FAT_CLIENTE"))
                if (((Number) linha.get("ID")).longValue() == conta.IdClienteDMS) cliente = linha;
        if (conta == null) r.MensagemErro = "Sessão expirada. Entre novamente.";
        else if (conteudo.length == 0) r.MensagemErro = "Arquivo vazio.";
        else if (tabela != Geral.TEnviaArquivoTabela.NENHUMA && cliente == null) r.MensagemErro = "Registro não encontrado para o arquivo.";
        if (r.MensagemErro != null) {
            r.Erro = true;
            return r;
        }
        Arquivo a = new Arquivo();
        a.Id = ++ultimoIdArquivo;
        a.IdPacote = req.IdArquivoPacote > 0 ? req.IdArquivoPacote : req.GerarPacote ? a.Id : 0;
        a.IdUsuario = conta.IdUsuario;
        a.Nome = req.NomeArquivo == null || req.NomeArquivo.isEmpty() ? "arquivo" : req.NomeArquivo;
        a.MimeType = req.MimeType;
        a.Tipo = req.Tipo;
        a.Conteudo = conteudo;
        arquivos.put(a.Id, a);
        if (cliente != null) {
            cliente.put("ID_ARQUIVO_FOTO", a.Id);
            cliente.put("ARQUIVO_URL", UrlArquivo(a));
        }
        r.OperacaoOk = true;
        r.NovoId = a.Id;
        r.IdArquivoPacote = a.IdPacote;
        r.ArquivoUrl = UrlArquivo(a);
        r.CaminhoRelativo = "/arquivos/" + a.Id;
        return r;
    }

    // "E": deletes files the account sent
    public Geral.TRespostaOperacao OperacaoImagem(Geral.TOperacaoImagem req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        r.SessaoValida = conta != null;
        if (conta == null) r.MensagemErro = "Sessão expirada. Entre novamente.";
        else if (!"E".equals(req.Operacao)) r.MensagemErro = "Operação inválida: " + req.Operacao;
        else if (req.ListaArquivos != null)
            for (long id : req.ListaArquivos)
                if (!arquivos.containsKey(id) || arquivos.get(id).IdUsuario != conta.IdUsuario) r.MensagemErro = "Arquivo não encontrado.";
        if (r.MensagemErro != null) {
            r.Erro = true;
            return r;
        }
        if (req.ListaArquivos != null) for (long id : req.ListaArquivos) arquivos.remove(id);
        return r;
    }

    // GET /arquivos/<id>/<nome>: the stored file
    void ServeArquivo(HttpExchange troca) throws IOException {
        String[] partes = troca.getRequestURI().getPath().split("/");
        Arquivo a;
        synchronized (this) {
            a = partes.length > 2 && partes[2].matches("\\d+") ? arquivos.get(Long.parseLong(partes[2])) : null;
        }
        if (a == null) Responde(troca, 404, null, "arquivo inexistente".getBytes(StandardCharsets.UTF_8));
        else Responde(troca, 200, a.MimeType, a.Conteudo);
    }

    // The dealership's radio, live: silence that doesn't end (WAV of unknown length, 8 kHz, 8 bits,
    // mono), sent a second at a time by a thread of its own until the player hangs up or the
    // server stops (which closes the connection)
    void ServeRadio(HttpExchange troca) throws IOException {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(-1).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(-1);
        byte[] segundo = new byte[8000];
        Arrays.fill(segundo, (byte) 128);
        troca.getResponseHeaders().add("Content-Type", "audio/wav");
        troca.sendResponseHeaders(200, 0);
        Thread radio = new Thread(() -> {
            try (OutputStream out = troca.getResponseBody()) {
                out.write(wav.array());
                while (true) {
                    out.write(segundo);
                    out.flush();
                    Thread.sleep(1000);
                }
            } catch (IOException | InterruptedException fim) {
                // the player hung up, or the server stopped
            }
        });
        radio.setDaemon(true);
        radio.start();
    }

    // GET /verificaemail/<e-mail>/<code>: the link of the check e-mail; the account's e-mail is
    // checked, as its next login shows
    void VerificaEmail(HttpExchange troca) throws IOException {
        String[] p = troca.getRequestURI().getPath().split("/");
        boolean ok = false;
        synchronized (this) {
            for (Conta c : dados.Contas)
                if (p.length == 4 && p[2].equalsIgnoreCase(c.Email) && p[3].equals(c.CodigoVerificacao)) {
                    c.EmailVerificado = ok = true;
                    c.CodigoVerificacao = null;
                }
        }
        Responde(troca, ok ? 200 : 404, "text/plain; charset=utf-8", (ok ? "E-mail confirmado." : "Link inválido ou já utilizado.").getBytes(StandardCharsets.UTF_8));
    }

    // ---- account ----

    static String Hash(String senha) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(senha.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T Falha(T r, String mensagem) {
        try {
            r.getClass().getField("Erro").set(r, true);
            r.getClass().getField("MensagemErro").set(r, mensagem);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    static <T> T SemSessao(T r) {
        return Falha(r, "Sessão expirada. Entre novamente.");
    }

    Map<String, Object> Cliente(long id) {
        return Linha("FAT_CLIENTE", "ID", id);
    }

    private long proximoId = 90000;

    synchronized long NovoId() {
        return ++proximoId;
    }

    // A new account; with a customer record unless anonymous
    Conta NovaConta(String nome, String email, boolean anonimo) {
        Conta c = new Conta();
        c.IdUsuario = NovoId();
        c.IdClienteUsuario = NovoId();
        c.Email = email;
        c.Nome = nome;
        c.AcessoAnonimo = anonimo;
        if (!anonimo) {
            c.IdClienteDMS = NovoId();
            Map<String, Object> cliente = new LinkedHashMap<>();
            for (String coluna : new String[]{"ID", "NOME", "TEL_CELULAR", "CPF_CNPJ", "DTA_NASCIMENTO", "E_MAIL", "ID_EMPRESA_PREFERENCIA",
                    "ARQUIVO_URL", "ID_CATEGORIA", "DTA_VENCIMENTO_HABILITACAO", "DTA_ULTIMA_ATUALIZACAO", "ID_ARQUIVO_FOTO"})
                cliente.put(coluna, null);
            cliente.put("ID", c.IdClienteDMS);
            cliente.put("NOME", nome);
            cliente.put("E_MAIL", email);
            Tabela("FAT_CLIENTE").add(cliente);
        }
        dados.Contas.add(c);
        return c;
    }

    public Geral.TIncluiUsuarioResultado IncluiUsuario(Geral.TIncluiUsuario req, Conta logada) {
        Geral.TIncluiUsuarioResultado r = new Geral.TIncluiUsuarioResultado();
        Conta conta = null;
        if (req.IdAuthProvider > 0) {
            // Facebook (1) or Google (2): the provider's token identifies the person
            if (req.AuthProviderToken == null || req.AuthProviderToken.isEmpty()) return Falha(r, "Autenticação não recebida.");
            String social = req.IdAuthProvider + ":" + req.AuthProviderToken;
            for (Conta c : dados.Contas) if (c.ContasSociais.contains(social)) conta = c;
            if (conta == null && logada != null && !logada.AcessoAnonimo) conta = logada;
            if (conta == null) {
                conta = NovaConta("", "", false);
                conta.IdAuthProvider = req.IdAuthProvider;
            }
            if (!conta.ContasSociais.contains(social)) conta.ContasSociais.add(social);
        } else if (req.AcessoAnonimo) {
            conta = NovaConta("", "", true);
        } else {
            for (Conta c : dados.Contas)
                if (req.Email != null && req.Email.equalsIgnoreCase(c.Email)) return Falha(r, "E-mail já cadastrado.");
            conta = NovaConta(req.Nome, req.Email, false);
            conta.SenhaHash = Hash(req.Senha);
            Cliente(conta.IdClienteDMS).put("ID_CATEGORIA", req.IdCategoriaCliente);
        }
        conta.RefreshToken = UUID.randomUUID().toString();
        r.RefreshToken = conta.RefreshToken;
        r.SessaoValida = true;
        return r;
    }

    public Geral.TResposta ResetarSenha(Geral.TResetarSenha req) {
        Geral.TResposta r = new Geral.TResposta();
        for (Conta c : dados.Contas)
            if (c.Email != null && c.Email.equalsIgnoreCase(req.Login) && c.SenhaHash != null) {
                c.CodigoEmail = UUID.randomUUID().toString().substring(0, 8);
                emailsEnviados.add(new String[]{c.Email, "Nova senha", "Para criar uma nova senha, abra "
                        + dados.Grupo.EsquemaLink + "://novasenha/" + c.Email + "/" + c.CodigoEmail});
                return r;
            }
        return Falha(r, "E-mail não cadastrado.");
    }

    public Geral.TResposta ResetarSenhaConfirmacao(Geral.TResetarSenhaConfirmacao req) {
        Geral.TResposta r = new Geral.TResposta();
        for (Conta c : dados.Contas)
            if (c.Email != null && c.Email.equalsIgnoreCase(req.Login) && c.CodigoEmail != null && c.CodigoEmail.equals(req.Temp1)) {
                if (req.NovaSenha == null || req.NovaSenha.length() < 6) return Falha(r, "A senha deve ter ao menos 6 dígitos.");
                c.SenhaHash = Hash(req.NovaSenha);
                c.CodigoEmail = null;
                return r;
            }
        return Falha(r, "Link inválido ou já utilizado.");
    }

    public Geral.TResposta AlteraSenha(Geral.TAlteraSenha req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null || conta.IdUsuario != req.IdUsuarioAlterar) return SemSessao(r);
        if (conta.SenhaHash == null || !conta.SenhaHash.equals(req.SenhaAtual)) return Falha(r, "Senha atual não confere.");
        if (req.NovoLogin != null && !req.NovoLogin.isEmpty()) {
            for (Conta c : dados.Contas)
                if (c != conta && req.NovoLogin.equalsIgnoreCase(c.Email)) return Falha(r, "E-mail já cadastrado.");
            conta.Email = req.NovoLogin;
            conta.EmailVerificado = false;
            Cliente(conta.IdClienteDMS).put("E_MAIL", req.NovoLogin);
        }
        if (req.NovaSenha != null && !req.NovaSenha.isEmpty()) conta.SenhaHash = req.NovaSenha;
        return r;
    }

    public Geral.TOperacaoParametrosResultado OperacaoParametros(Geral.TOperacaoParametros req, Conta conta) {
        Geral.TOperacaoParametrosResultado r = new Geral.TOperacaoParametrosResultado();
        if (conta == null) return SemSessao(r);
        switch (req.Operacao) {
            case "VERIFICAR_EMAIL":
                if (conta.Email == null || conta.Email.isEmpty()) return Falha(r, "E-mail não informado.");
                conta.CodigoVerificacao = UUID.randomUUID().toString().substring(0, 8);
                emailsEnviados.add(new String[]{conta.Email, "Confirme seu e-mail", "Para confirmar seu e-mail, abra "
                        + Midia("/verificaemail/" + conta.Email + "/" + conta.CodigoVerificacao)});
                break;
            case "CADASTRO_CONCLUIDO":
                // the customer went on without identifying: the registration is concluded (type 2)
                // and no longer asked at login
                conta.TipoCadastro = Math.max(conta.TipoCadastro, 2);
                break;
            default:
                return Falha(r, "Operação desconhecida: " + req.Operacao);
        }
        r.SessaoValida = true;
        return r;
    }

    public Geral.TOperacaoPoliticaPrivacidadeResultado OperacaoPoliticaPrivacidade(Geral.TOperacaoPoliticaPrivacidade req, Conta conta) {
        Geral.TOperacaoPoliticaPrivacidadeResultado r = new Geral.TOperacaoPoliticaPrivacidadeResultado();
        if (conta == null) return SemSessao(r);
        if (!"A".equals(req.Operacao)) return Falha(r, "Operação desconhecida: " + req.Operacao);
        conta.AtualizarPolitica = false;
        r.SessaoValida = true;
        return r;
    }

    public Geral.TResposta AnonimizarCadastro(Geral.TAnonimizarCadastro req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null || conta.IdUsuario != req.IdUsuarioExcluir) return SemSessao(r);
        Map<String, Object> cliente = Cliente(conta.IdClienteDMS);
        if (cliente != null) for (String coluna : new String[]{"NOME", "TEL_CELULAR", "CPF_CNPJ", "DTA_NASCIMENTO", "E_MAIL"}) cliente.put(coluna, null);
        dados.Contas.remove(conta);
        sessoes.values().removeIf(c -> c == conta);
        return r;
    }

    public Geral.TResposta AtualizaLojaPreferencia(Geral.TAtualizaLojaPreferencia req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null) return SemSessao(r);
        boolean existe = false;
        for (Map<String, Object> loja : Tabela("GER_EMPRESA")) existe |= ((Number) loja.get("ID_ARQUIVO")).intValue() == req.IdEmpresa;
        if (!existe) return Falha(r, "Loja não encontrada.");
        conta.IdEmpresaPreferencia = req.IdEmpresa;
        Map<String, Object> cliente = Cliente(conta.IdClienteDMS);
        if (cliente != null) cliente.put("ID_EMPRESA_PREFERENCIA", req.IdEmpresa);
        return r;
    }

    public Geral.TSincronizaClienteDMSResultado SincronizaClienteDMS(Geral.TSincronizaClienteDMS req, Conta conta) {
        Geral.TSincronizaClienteDMSResultado r = new Geral.TSincronizaClienteDMSResultado();
        if (conta == null || conta.IdClienteDMS != req.Cliente) return SemSessao(r);
        Map<String, Object> cliente = Cliente(conta.IdClienteDMS);
        if (req.Atualizacao != null)
            for (Geral.TParametro p : req.Atualizacao) {
                if (!cliente.containsKey(p.Nome)) continue;
                if (p.Nome.equals("E_MAIL")) {
                    for (Conta c : dados.Contas) if (c != conta && p.Valor.equalsIgnoreCase(c.Email)) return Falha(r, "E-mail já cadastrado.");
                    conta.Email = p.Valor;
                }
                cliente.put(p.Nome, p.Valor);
                if (p.Nome.equals("NOME")) conta.Nome = p.Valor;
            }
        // with the CPF the customer is identified (registration type 2, concluded)
        if (cliente.get("CPF_CNPJ") != null && !cliente.get("CPF_CNPJ").toString().isEmpty()) conta.TipoCadastro = 2;
        Geral.TDataTable dt = DataTable(List.of(cliente));
        r.RetornoDados.GrupoCampos = dt.GrupoCampos;
        r.RetornoDados.ListaDados = dt.ListaDados;
        r.RetornoDados.RecordCount = 1;
        r.IdClienteDMS = conta.IdClienteDMS;
        r.Nome = conta.Nome;
        r.SessaoValida = true;
        return r;
    }

    // Several tables as the groups of one TDataTable
    static Geral.TDataTable DataTables(List<List<Map<String, Object>>> tabelas) {
        Geral.TDataTable r = new Geral.TDataTable();
        r.GrupoCampos = new Geral.TGrupoCampos[tabelas.size()];
        r.ListaDados = new String[tabelas.size()];
        for (int i = 0; i < tabelas.size(); i++) {
            Geral.TDataTable dt = DataTable(tabelas.get(i));
            r.GrupoCampos[i] = dt.GrupoCampos[0];
            r.ListaDados[i] = dt.ListaDados[0];
        }
        return r;
    }

    public Geral.TRetornoDados BuscaDadosGeraisConcessionaria(Geral.TBuscaDadosGeraisConcessionaria req, Conta conta) {
        Geral.TRetornoDados r = new Geral.TRetornoDados();
        if (conta == null) return SemSessao(r);
        List<Map<String, Object>> cliente = new ArrayList<>();
        if (Cliente(conta.IdClienteDMS) != null) cliente.add(Cliente(conta.IdClienteDMS));
        List<Map<String, Object>> categorias = new ArrayList<>();
        for (Geral.TGenericoCodigoDescricao c : dados.Categorias) {
            Map<String, Object> linha = new LinkedHashMap<>();
            linha.put("ID", c.Id);
            linha.put("DES_CATEGORIA", c.Descricao);
            categorias.add(linha);
        }
        // in the order the app keeps them: FAT_CLIENTE, GER_EMPRESA, FAT_CATEGORIA_CLIENTE, GER_DEPARTAMENTO, GER_HORARIO, ATE_PROVIDENCIA_TIPO
        Geral.TDataTable dt = DataTables(List.of(cliente, Tabela("GER_EMPRESA"), categorias, Tabela("GER_DEPARTAMENTO"), Tabela("GER_HORARIO"),
                Tabela("ATE_PROVIDENCIA_TIPO")));
        r.GrupoCampos = dt.GrupoCampos;
        r.ListaDados = dt.ListaDados;
        r.SessaoValida = true;
        return r;
    }

    // Reports of the customer: 15 companies linked to the customer, 16 loyalty clubs
    public Geral.TRelatoriosResultado Relatorios(Geral.TRelatorios req, Conta conta) {
        Geral.TRelatoriosResultado r = new Geral.TRelatoriosResultado();
        if (conta == null) return SemSessao(r);
        List<List<Map<String, Object>>> tabelas = new ArrayList<>();
        for (Geral.TRelatoriosItem item : req.Itens) {
            String tabela = item.Codigo == 15 ? "CONTAS_CONECTADAS" : item.Codigo == 16 ? "CLUBES_FIDELIDADE" : null;
            if (tabela == null) return Falha(r, "Relatório " + item.Codigo + " não disponível.");
            List<Map<String, Object>> linhas = new ArrayList<>();
            for (Map<String, Object> linha : Tabela(tabela))
                if (((Number) linha.get("CLIENTE")).longValue() == conta.IdClienteDMS) linhas.add(linha);
            tabelas.add(linhas);
        }
        r.Dados = DataTables(tabelas);
        r.SessaoValida = true;
        return r;
    }

    public Geral.TBuscaCartaoFidelidadeResultado BuscaCartaoFidelidade(Geral.TBuscaCartaoFidelidade req, Conta conta) {
        Geral.TBuscaCartaoFidelidadeResultado r = new Geral.TBuscaCartaoFidelidadeResultado();
        if (conta == null) return SemSessao(r);
        List<Geral.TBuscaCartaoFidelidadeResultadoItem> itens = new ArrayList<>();
        for (Map<String, Object> clube : Tabela("CLUBES_FIDELIDADE")) {
            int id = ((Number) clube.get("ID")).intValue();
            if (((Number) clube.get("CLIENTE")).longValue() != conta.IdClienteDMS || "P".equals(clube.get("STATUS"))) continue;
            if (req.IdFidelidade != 0 && req.IdFidelidade != id) continue;
            Geral.TBuscaCartaoFidelidadeResultadoItem item = new Geral.TBuscaCartaoFidelidadeResultadoItem();
            item.IdFidelidade = id;
            item.Cliente = conta.IdClienteDMS;
            item.NomeCliente = conta.Nome;
            item.Descricao = (String) clube.get("DESCRICAO");
            item.DataValidade = (String) clube.get("VALIDADE");
            item.ArquivoUrl = (String) Cliente(conta.IdClienteDMS).get("ARQUIVO_URL");
            itens.add(item);
        }
        if (itens.isEmpty()) return Falha(r, "Nenhum programa de fidelidade ativo.");
        r.Itens = itens.toArray(new Geral.TBuscaCartaoFidelidadeResultadoItem[0]);
        r.SessaoValida = true;
        return r;
    }

    // Enrols the customer in the loyalty club of a coupon; the club approves it later
    public Geral.TOperacaoCupomResultado OperacaoCupom(Geral.TOperacaoCupom req, Conta conta) {
        Geral.TOperacaoCupomResultado r = new Geral.TOperacaoCupomResultado();
        if (conta == null) return SemSessao(r);
        if (!"I".equals(req.Operacao)) return Falha(r, "Operação desconhecida: " + req.Operacao);
        for (Map<String, Object> cupom : Tabela("CUPONS")) {
            if (!cupom.get("CODIGO").toString().equalsIgnoreCase(req.CodigoCupom)) continue;
            int idClube = ((Number) cupom.get("ID_FIDELIDADE")).intValue();
            for (Map<String, Object> clube : Tabela("CLUBES_FIDELIDADE"))
                if (((Number) clube.get("CLIENTE")).longValue() == conta.IdClienteDMS && ((Number) clube.get("ID")).intValue() == idClube)
                    return Falha(r, "Você já participa deste clube.");
            Map<String, Object> clube = new LinkedHashMap<>();
            clube.put("CLIENTE", conta.IdClienteDMS);
            clube.put("ID", idClube);
            clube.put("DESCRICAO", cupom.get("DESCRICAO"));
            clube.put("STATUS", "P");
            clube.put("STATUS_STR", "Aguardando aprovação");
            clube.put("VALIDADE", null);
            Tabela("CLUBES_FIDELIDADE").add(clube);
            r.IdCupom = ((Number) cupom.get("ID")).intValue();
            r.Descricao = "Inscrição no " + cupom.get("DESCRICAO") + " enviada. Aguarde a aprovação.";
            r.SessaoValida = true;
            return r;
        }
        return Falha(r, "Cupom não encontrado.");
    }

    // ---- chat ----
    // CHAT_CAPA holds the chats (ID_CLIENTE, ID_EMPRESA, ID_DEPARTAMENTO, ANDAMENTO, OCULTO once
    // the customer hides it, the attendant who took it: ID_USUARIO_TOMADOR, NOME_USUARIO,
    // ARQUIVO_URL; AVALIACAO_CLIENTE), CHAT_ITEM their messages (ID_USUARIO wrote it, DTA_LEITURA
    // when the customer read it), GER_USUARIO the attendants (VENDEDOR: a consultant's DMS code),
    // GER_AVALIACAO the ratings.

    static long Num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static boolean Vazio(String s) {
        return s == null || s.isBlank();
    }

    // Now in the dealership's time zone, as dates travel
    String Agora() {
        return LocalDateTime.now(ZoneId.of(dados.Grupo.FusoHorario)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    long ProximoId(String tabela) {
        long id = 0;
        for (Map<String, Object> l : Tabela(tabela)) id = Math.max(id, Num(l.get("ID")));
        return id + 1;
    }

    Map<String, Object> Linha(String tabela, String coluna, long valor) {
        for (Map<String, Object> l : Tabela(tabela)) if (Num(l.get(coluna)) == valor) return l;
        return null;
    }

    // A chat of the logged-in customer that he has not hidden, or null
    Map<String, Object> Chat(long id, Conta conta) {
        Map<String, Object> c = conta == null ? null : Linha("CHAT_CAPA", "ID", id);
        boolean dele = c != null && Num(c.get("ID_CLIENTE")) == conta.IdClienteUsuario && !Boolean.TRUE.equals(c.get("OCULTO"));
        return dele ? c : null;
    }

    static boolean Andamento(Map<String, Object> chat) {
        return Boolean.TRUE.equals(chat.get("ANDAMENTO"));
    }

    // The chat as the app keeps it in CHAT_CAPA, with the pending (unread) messages; cabecalho
    // adds what the chat screen's header reads
    Map<String, Object> Capa(Map<String, Object> chat, Conta conta, boolean cabecalho) {
        Map<String, Object> l = new LinkedHashMap<>();
        for (String c : new String[]{"ID", "ANDAMENTO", "ASSUNTO", "NOME_USUARIO", "ULTIMA_MENSAGEM", "ID_DEPARTAMENTO", "ARQUIVO_URL", "DTA_ULT_MENSAGEM"})
            l.put(c, chat.get(c));
        long pendentes = 0;
        for (Map<String, Object> m : Tabela("CHAT_ITEM"))
            if (Num(m.get("ID_CHAT")) == Num(chat.get("ID")) && Num(m.get("ID_USUARIO")) != conta.IdUsuario && m.get("DTA_LEITURA") == null) pendentes++;
        l.put("QTD_PENDENTE", pendentes);
        if (cabecalho) {
            l.put("AVALIACAO_CLIENTE", chat.get("AVALIACAO_CLIENTE"));
            l.put("ID_USUARIO_TOMADOR", chat.get("ID_USUARIO_TOMADOR"));
        }
        return l;
    }

    Map<String, Object> NovaMensagem(Map<String, Object> chat, long idUsuario, String texto, int tipo, long idArquivo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", ProximoId("CHAT_ITEM"));
        m.put("ID_CHAT", chat.get("ID"));
        m.put("ID_USUARIO", idUsuario);
        m.put("TIPO", tipo);
        m.put("MENSAGEM", texto);
        m.put("DTA_MENSAGEM", Agora());
        m.put("ID_ARQUIVO", idArquivo);
        m.put("ARQUIVO_URL", arquivos.containsKey(idArquivo) ? UrlArquivo(arquivos.get(idArquivo)) : null);
        m.put("DTA_LEITURA", null);
        Tabela("CHAT_ITEM").add(m);
        chat.put("ULTIMA_MENSAGEM", texto);
        chat.put("DTA_ULT_MENSAGEM", m.get("DTA_MENSAGEM"));
        return m;
    }

    // The attendant takes the chat: his name and photo show on the customer's side
    static void Toma(Map<String, Object> chat, Map<String, Object> atendente) {
        chat.put("ID_USUARIO_TOMADOR", atendente.get("ID"));
        chat.put("NOME_USUARIO", atendente.get("NOME"));
        chat.put("ARQUIVO_URL", atendente.get("ARQUIVO_URL"));
    }

    // The customer's chats, newest first, and the unread messages of his mail box
    public Geral.TBuscaLeadsResultado BuscaLeads(Geral.TBuscaLeads req, Conta conta) {
        Geral.TBuscaLeadsResultado r = new Geral.TBuscaLeadsResultado();
        if (conta == null) return Falha(r, "Sessão inválida.");
        List<Map<String, Object>> chats = new ArrayList<>();
        for (Map<String, Object> c : Tabela("CHAT_CAPA")) if (Chat(Num(c.get("ID")), conta) != null) chats.add(c);
        chats.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("DTA_ULT_MENSAGEM"))).reversed());
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> c : chats) linhas.add(Capa(c, conta, false));
        Geral.TDataTable dt = DataTable(linhas);
        r.RetornoDados.GrupoCampos = dt.GrupoCampos;
        r.RetornoDados.ListaDados = dt.ListaDados;
        r.RetornoDados.RecordCount = linhas.size();
        r.QtdAlertaPendente = NaoLidas(conta);
        return r;
    }

    public Geral.TBuscaDadosChatResultado BuscaDadosChat(Geral.TBuscaDadosChat req, Conta conta) {
        Geral.TBuscaDadosChatResultado r = new Geral.TBuscaDadosChatResultado();
        if (conta == null) return Falha(r, "Sessão inválida.");
        Map<String, Object> chat = Chat(req.IdChat, conta);
        r.Dados = DataTable(chat == null ? new ArrayList<>() : List.of(Capa(chat, conta, true)));
        return r;
    }

    // Sends the customer's message (Status 1), marks the attendant's messages read and returns
    // those after IdMaiorMensagem
    public Geral.TOperacaoChatResultado OperacaoChat(Geral.TOperacaoChat req, Conta conta) {
        Geral.TOperacaoChatResultado r = new Geral.TOperacaoChatResultado();
        Map<String, Object> chat = Chat(req.IdChat, conta);
        if (chat == null) return Falha(r, "Atendimento não encontrado.");
        if (req.Mensagem != null && req.Mensagem.Status == 1 && !Vazio(req.Mensagem.Mensagem)) {
            if (!Andamento(chat)) return Falha(r, "Atendimento encerrado.");
            NovaMensagem(chat, conta.IdUsuario, req.Mensagem.Mensagem, req.Mensagem.Tipo, req.Mensagem.IdArquivo);
        }
        List<Map<String, Object>> novas = new ArrayList<>();
        for (Map<String, Object> m : Tabela("CHAT_ITEM")) {
            if (Num(m.get("ID_CHAT")) != req.IdChat) continue;
            boolean doAtendente = Num(m.get("ID_USUARIO")) != conta.IdUsuario;
            if (doAtendente && m.get("DTA_LEITURA") == null && (req.MarcarLeitura || Num(m.get("ID")) == req.IdMensagemLida))
                m.put("DTA_LEITURA", Agora());
            if (req.BuscarMensagens && Num(m.get("ID")) > req.IdMaiorMensagem) {
                Map<String, Object> l = new LinkedHashMap<>();
                for (String c : new String[]{"ID", "ID_CHAT", "ID_USUARIO", "TIPO", "MENSAGEM", "DTA_MENSAGEM", "ID_ARQUIVO", "ARQUIVO_URL"})
                    l.put(c, m.get(c));
                l.put("PENDENTE", 0);
                novas.add(l);
            }
        }
        r.Andamento = Andamento(chat);
        r.IdUsuarioTomador = Num(chat.get("ID_USUARIO_TOMADOR"));
        r.DtNovasMensagens = DataTable(novas);
        return r;
    }

    // Hides a closed chat from the customer
    public Geral.TRespostaOperacao ExcluiChat(Geral.TExcluiChat req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        Map<String, Object> chat = Chat(req.IdChat, conta);
        if (chat == null) return Falha(r, "Atendimento não encontrado.");
        if (Andamento(chat)) return Falha(r, "Atendimento em andamento não pode ser ocultado.");
        chat.put("OCULTO", true);
        return r;
    }

    // A chat with a department of the store: IdDepartamento, or the first of TipoDepartamento (the
    // workshop's for an attendance, ContatoAtendimento), or the first. It is the account's
    // customer's, or for a consultant the customer IdCliente's, and an attendance's its customer's,
    // taken by its consultant (GER_USUARIO.VENDEDOR); a shared ad's (IdLink) by who shared it,
    // else by IdUsuarioTomador. The lead (AtendimentoDMS), the vehicle, link and offer stay with
    // the chat for the dealership's side. Unless IgnorarRepetido, the customer's open chat on the
    // same subject, attendance and vehicle is given again.
    public Geral.TChatNovoResultado ChatNovo(Geral.TChatNovo req, Conta conta) {
        Geral.TChatNovoResultado r = new Geral.TChatNovoResultado();
        if (conta == null) return Falha(r, "Sessão inválida.");
        Map<String, Object> at = req.ContatoAtendimento > 0 ? Atendimento(req.ContatoAtendimento, conta) : null;
        if (req.ContatoAtendimento > 0 && at == null) return Falha(r, "Atendimento não encontrado.");
        long cliente = 0;
        for (Conta c : dados.Contas)
            if (at != null ? c.IdClienteDMS == L(at, "CLIENTE") : Staff(conta) ? c.IdClienteUsuario == req.IdCliente : c == conta) cliente = c.IdClienteUsuario;
        if (cliente == 0) return Falha(r, "Cliente sem cadastro no aplicativo.");
        int tipo = at != null ? 1 : req.TipoDepartamento;
        Map<String, Object> dep = null;
        for (Map<String, Object> d : Tabela("GER_DEPARTAMENTO"))
            if (dep == null && Num(d.get("ID_EMPRESA")) == req.IdEmpresa && (req.IdDepartamento > 0 ? Num(d.get("ID_DEPARTAMENTO")) == req.IdDepartamento
                    : tipo <= 0 || Num(d.get("TIPO")) == tipo)) dep = d;
        if (dep == null) return Falha(r, "Departamento não encontrado na loja.");
        String assunto = Vazio(req.Assunto) ? (String) dep.get("DESCRICAO") : req.Assunto;
        Map<String, Object> chat = null;
        for (Map<String, Object> c : Tabela("CHAT_CAPA"))
            if (!req.IgnorarRepetido && Num(c.get("ID_CLIENTE")) == cliente && !B(c, "OCULTO") && Andamento(c) && assunto.equals(c.get("ASSUNTO"))
                    && Num(c.get("ID_DEPARTAMENTO")) == Num(dep.get("ID_DEPARTAMENTO")) && Num(c.get("CONTATO")) == req.ContatoAtendimento
                    && Num(c.get("ID_VEICULO")) == req.IdVeiculo) chat = c;
        if (chat == null) {
            chat = new LinkedHashMap<>();
            chat.put("ID", ProximoId("CHAT_CAPA"));
            chat.put("ID_CLIENTE", cliente);
            chat.put("ID_EMPRESA", req.IdEmpresa);
            chat.put("ID_DEPARTAMENTO", dep.get("ID_DEPARTAMENTO"));
            chat.put("ASSUNTO", assunto);
            chat.put("ANDAMENTO", true);
            chat.put("OCULTO", false);
            chat.put("ID_USUARIO_TOMADOR", 0);
            chat.put("NOME_USUARIO", null);
            chat.put("ARQUIVO_URL", null);
            chat.put("DTA_INICIO", Agora());
            chat.put("DTA_ULT_MENSAGEM", chat.get("DTA_INICIO"));
            chat.put("ULTIMA_MENSAGEM", "");
            chat.put("AVALIACAO_CLIENTE", null);
            chat.put("CONTATO", req.ContatoAtendimento);
            chat.put("ATENDIMENTO_DMS", req.AtendimentoDMS);
            chat.put("ID_VEICULO", req.IdVeiculo);
            chat.put("ID_LINK", req.IdLink);
            chat.put("ID_OFERTA", req.IdOferta);
            Tabela("CHAT_CAPA").add(chat);
            Map<String, Object> link = Linha("VEI_LINK", "ID", req.IdLink);
            Map<String, Object> atendente = at != null ? Linha("GER_USUARIO", "VENDEDOR", L(at, "VENDEDOR"))
                    : Linha("GER_USUARIO", "ID", link != null ? Num(link.get("ID_USUARIO")) : req.IdUsuarioTomador);
            if (atendente != null) Toma(chat, atendente);
            if (!Vazio(req.MensagemAdicional)) NovaMensagem(chat, conta.IdUsuario, req.MensagemAdicional, 0, 0);
        }
        r.IdChat = Num(chat.get("ID"));
        r.NomeUsuario = (String) chat.get("NOME_USUARIO");
        r.DataInicio = (String) chat.get("DTA_INICIO");
        return r;
    }

    // The attendant's side (the dealership's own app): his message in the chat, which he takes
    // if no one has yet; ComandoTermino closes the attendance
    public synchronized Geral.TChatMensagemResultado ChatMensagem(Geral.TChatMensagem req) {
        Geral.TChatMensagemResultado r = new Geral.TChatMensagemResultado();
        Map<String, Object> atendente = Linha("GER_USUARIO", "ID", req.IdUsuario);
        Map<String, Object> chat = Linha("CHAT_CAPA", "ID", req.IdChat);
        if (atendente == null || chat == null || Num(atendente.get("ID_EMPRESA")) != Num(chat.get("ID_EMPRESA")))
            return Falha(r, "Atendimento não encontrado.");
        if (!Andamento(chat)) return Falha(r, "Atendimento encerrado.");
        if (Num(chat.get("ID_USUARIO_TOMADOR")) == 0) Toma(chat, atendente);
        r.IdResposta = Num(NovaMensagem(chat, req.IdUsuario, req.Mensagem, req.Tipo, req.IdArquivo).get("ID"));
        if (req.ComandoTermino) chat.put("ANDAMENTO", false);
        return r;
    }

    // The customer's rating (1 to 5) of a closed chat ("C"), a delivery ("E") or a workshop
    // attendance ("O")
    public Geral.TRespostaOperacao AvaliacaoAtendimento(Geral.TAvaliacaoAtendimento req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        if (conta == null) return Falha(r, "Sessão inválida.");
        if (req.Nota == null || !req.Nota.matches("[1-5]")) return Falha(r, "Nota inválida.");
        if ("C".equals(req.Tipo)) {
            Map<String, Object> chat = Chat(req.Id, conta);
            if (chat == null) return Falha(r, "Atendimento não encontrado.");
            if (Andamento(chat)) return Falha(r, "O atendimento ainda está em andamento.");
            chat.put("AVALIACAO_CLIENTE", req.Nota);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("ID", ProximoId("GER_AVALIACAO"));
        a.put("TIPO", req.Tipo);
        a.put("ID_REGISTRO", req.Id);
        a.put("ID_CLIENTE", conta.IdClienteUsuario);
        a.put("ID_EMPRESA", req.IdEmpresa);
        a.put("NOTA", req.Nota);
        a.put("OBSERVACAO", req.Observacao);
        a.put("DTA_AVALIACAO", Agora());
        Tabela("GER_AVALIACAO").add(a);
        r.NovoId = Num(a.get("ID"));
        return r;
    }

    // ---- workshop ----

    // Attendances of the workshop (OFI_ATENDIMENTO) by STATUS: A scheduled, C time confirmed,
    // R vehicle in the workshop, S services done, E delivered, N no-show, X cancelled
    static final Map<String, String> SITUACOES = Map.of("A", "Agendado", "C", "Horário confirmado", "R", "Em andamento",
            "S", "Serviços concluídos", "E", "Entregue", "N", "Não compareceu", "X", "Cancelado");
    static final String EM_ANDAMENTO = "ACRS";
    static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static long L(Map<String, Object> m, String c) {
        Object v = m.get(c);
        return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
    }

    static double D(Map<String, Object> m, String c) {
        Object v = m.get(c);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static String S(Map<String, Object> m, String c) {
        Object v = m.get(c);
        return v == null ? "" : v.toString();
    }

    static boolean B(Map<String, Object> m, String c) {
        return Boolean.TRUE.equals(m.get(c));
    }

    static boolean Staff(Conta c) {
        return c != null && c.CodigoDMS > 0;
    }

    // Rows of the table whose column holds the value (numbers compared as numbers)
    List<Map<String, Object>> Linhas(String tabela, String coluna, Object valor) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> linha : Tabela(tabela)) {
            Object v = linha.get(coluna);
            boolean igual = valor instanceof Number ? v instanceof Number && ((Number) v).doubleValue() == ((Number) valor).doubleValue()
                    : valor.equals(v);
            if (igual) r.add(linha);
        }
        return r;
    }

    Map<String, Object> Linha(String tabela, String coluna, Object valor) {
        List<Map<String, Object>> r = Linhas(tabela, coluna, valor);
        return r.isEmpty() ? null : r.get(0);
    }

    // The attendance the account may see: its customer's, or any for a consultant
    Map<String, Object> Atendimento(long contato, Conta conta) {
        Map<String, Object> at = Linha("OFI_ATENDIMENTO", "CONTATO", contato);
        return at == null || conta == null || !Staff(conta) && L(at, "CLIENTE") != conta.IdClienteDMS ? null : at;
    }

    // The vehicle record the account may see: its customer's, or any for a consultant
    Map<String, Object> Ficha(String chassi, Conta conta) {
        Map<String, Object> f = chassi == null ? null : Linha("VEI_FICHA", "CHASSI", chassi);
        return f == null || conta == null || !Staff(conta) && L(f, "CLIENTE") != conta.IdClienteDMS ? null : f;
    }

    Map<String, Object> Loja(long idEmpresa) {
        return Linha("GER_EMPRESA", "ID_ARQUIVO", idEmpresa);
    }

    void Registra(long contato, String titulo, String observacao, boolean publico, long pacote, int tipoProvidencia) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("CONTATO", contato);
        r.put("ID", NovoId());
        r.put("TITULO", titulo);
        r.put("DATA_HORA", LocalDateTime.now().format(DATA_HORA));
        r.put("OBSERVACAO", observacao);
        r.put("PUBLICO", publico);
        r.put("ID_ARQUIVO_PACOTE", pacote);
        r.put("ID_TIPO_PROVIDENCIA", tipoProvidencia);
        Tabela("OFI_REGISTRO").add(r);
    }

    // Items of one request (or of all requests of the attendance, nroSolicitacao 0)
    List<Map<String, Object>> Itens(long contato, int nroSolicitacao) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> i : Linhas("OFI_SOLICITACAO_ITEM", "CONTATO", contato))
            if (nroSolicitacao == 0 || L(i, "NRO_SOLICITACAO") == nroSolicitacao) r.add(i);
        return r;
    }

    // Quantity times unit price less the discount
    static double TotalItem(Map<String, Object> i) {
        return Math.round((D(i, "QUANTIDADE") * D(i, "VAL_UNITARIO") - D(i, "VAL_DESCONTO")) * 100) / 100.0;
    }

    double TotalAtendimento(long contato) {
        double t = 0;
        for (Map<String, Object> i : Itens(contato, 0)) t += TotalItem(i);
        return t;
    }

    // The requests of an attendance with their items, as the app keeps them (OFI_SOLICITACAO*)
    Geral.TSolicitacao[] Solicitacoes(long contato) {
        List<Geral.TSolicitacao> r = new ArrayList<>();
        for (Map<String, Object> s : Linhas("OFI_SOLICITACAO", "CONTATO", contato)) {
            Geral.TSolicitacao sol = new Geral.TSolicitacao();
            sol.NroSolicitacao = (int) L(s, "NRO_SOLICITACAO");
            sol.Descricao = S(s, "DES_SOLICITACAO");
            sol.TipoServicoOs = S(s, "TIPO_SERVICO_OS");
            Map<String, Object> tipo = Linha("OFI_TIPO_SERVICO", "TIPO_SERVICO", S(s, "TIPO_SERVICO"));
            sol.TipoServico = tipo == null ? S(s, "TIPO_SERVICO") : S(tipo, "DES_TIPO_SERVICO");
            sol.Situacao = (int) L(s, "SITUACAO");
            List<Geral.TSolicitacaoItem> itens = new ArrayList<>();
            for (Map<String, Object> i : Itens(contato, sol.NroSolicitacao)) {
                Geral.TSolicitacaoItem item = new Geral.TSolicitacaoItem();
                item.Tipo = S(i, "TIPO");
                item.Codigo = S(i, "CODIGO");
                item.CodigoPublico = S(i, "CODIGO");
                item.Descricao = S(i, "DESCRICAO");
                item.NroLancamento = (int) L(i, "NRO_LANCAMENTO");
                item.Quantidade = D(i, "QUANTIDADE");
                item.ValorUnitario = D(i, "VAL_UNITARIO");
                item.ValorDesconto = D(i, "VAL_DESCONTO");
                double bruto = item.Quantidade * item.ValorUnitario;
                item.PerDesconto = bruto > 0 ? Math.round(item.ValorDesconto / bruto * 10000) / 100.0 : 0;
                item.ValorTotal = TotalItem(i);
                item.Kit = (int) L(i, "KIT");
                itens.add(item);
            }
            sol.Itens = itens.toArray(new Geral.TSolicitacaoItem[0]);
            r.add(sol);
        }
        return r.toArray(new Geral.TSolicitacao[0]);
    }

    Map<String, Object> NovaSolicitacao(long contato, String descricao, String tipoServico, String tipoServicoOs) {
        int nro = 0;
        for (Map<String, Object> s : Linhas("OFI_SOLICITACAO", "CONTATO", contato)) nro = Math.max(nro, (int) L(s, "NRO_SOLICITACAO"));
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("CONTATO", contato);
        s.put("NRO_SOLICITACAO", nro + 1);
        s.put("DES_SOLICITACAO", descricao);
        s.put("TIPO_SERVICO", tipoServico);
        s.put("TIPO_SERVICO_OS", tipoServicoOs);
        s.put("SITUACAO", 0);
        Tabela("OFI_SOLICITACAO").add(s);
        return s;
    }

    void NovoItem(long contato, long nroSolicitacao, String tipo, String codigo, String descricao, double quantidade, double unitario, long kit) {
        int lanc = 0;
        for (Map<String, Object> i : Itens(contato, (int) nroSolicitacao)) lanc = Math.max(lanc, (int) L(i, "NRO_LANCAMENTO"));
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("CONTATO", contato);
        i.put("NRO_SOLICITACAO", nroSolicitacao);
        i.put("NRO_LANCAMENTO", lanc + 1);
        i.put("TIPO", tipo);
        i.put("CODIGO", codigo);
        i.put("DESCRICAO", descricao);
        i.put("KIT", kit);
        i.put("QUANTIDADE", quantidade);
        i.put("VAL_UNITARIO", unitario);
        i.put("VAL_DESCONTO", 0.0);
        Tabela("OFI_SOLICITACAO_ITEM").add(i);
    }

    // A service chosen in the menu becomes a request of the attendance, with its package's items
    void IncluiServicoCardapio(long contato, Geral.TSolicitacao s) {
        Map<String, Object> servico = Linha("OFI_SERVICO", "CODIGO", s.CodAuxiliar);
        if (servico == null) return;
        StringBuilder des = new StringBuilder(S(servico, "DESCRICAO"));
        if (s.Observacoes != null)
            for (Geral.TObservacao o : s.Observacoes) if (o.Resposta != null && !o.Resposta.isEmpty()) des.append(" - ").append(o.Resposta);
        Map<String, Object> sol = NovaSolicitacao(contato, des.toString(), S(servico, "TIPO_SERVICO"), S(servico, "TIPO_SERVICO_OS"));
        String kit = s.ItensOficina != null && s.ItensOficina.length > 0 ? s.ItensOficina[0].Kit : null;
        if (kit == null || kit.isEmpty()) kit = S(servico, "KITS").contains(",") ? "" : S(servico, "KITS");
        if (!kit.isEmpty())
            for (Map<String, Object> k : Linhas("OFI_KIT_ITEM", "KIT", kit))
                NovoItem(contato, L(sol, "NRO_SOLICITACAO"), S(k, "TIPO"), S(k, "CODIGO"), S(k, "DESCRICAO"), D(k, "QUANTIDADE"), D(k, "VAL_UNITARIO"), Long.parseLong(kit));
        else if (D(servico, "PRECO") > 0)
            NovoItem(contato, L(sol, "NRO_SOLICITACAO"), "S", S(servico, "CODIGO"), S(servico, "DESCRICAO"), 1, D(servico, "PRECO"), 0);
    }

    // What the status of an attendance allows: the customer's actions and, for a consultant of
    // the dealership, the workshop's
    List<String> Acoes(Map<String, Object> at, Conta conta) {
        List<String> a = new ArrayList<>();
        boolean staff = Staff(conta);
        switch (S(at, "STATUS")) {
            case "A":
                a.add("CONFIRMA_AGENDAMENTO");
            case "C":
                a.addAll(List.of("REAGENDAR", "CANCELAR", "SERVICOS_DISPONIVEIS"));
                if (staff) a.addAll(List.of("RECEBIMENTO", "NAO_COMPARECEU"));
                break;
            case "N":
                a.add("REAGENDAR");
                if (staff) a.add("REABRIR_AGENDAMENTO");
                break;
            case "R":
                if (staff) a.addAll(List.of(L(at, "NRO_OS") > 0 ? "ENCERRAMENTO" : "ABRIR_OS", "INICIAR_CHECKLIST", "INCLUI_PROVIDENCIA"));
                break;
            case "S":
                if ("P".equals(S(at, "SITUACAO_PAGTO"))) a.add("PAGAR_AGORA");
                if (staff) a.add("SERVICOS_ANDAMENTO");
                break;
        }
        if (EM_ANDAMENTO.contains(S(at, "STATUS")) || S(at, "STATUS").equals("N")) a.addAll(List.of("CHAT", "TELEFONE", "LOCATION"));
        return a;
    }

    static final Map<String, String> TEXTO_ACOES = Map.ofEntries(Map.entry("CONFIRMA_AGENDAMENTO", "Confirmar horário"),
            Map.entry("REAGENDAR", "Reagendar"), Map.entry("CANCELAR", "Cancelar"), Map.entry("SERVICOS_DISPONIVEIS", "Incluir serviços"),
            Map.entry("RECEBIMENTO", "Receber veículo"), Map.entry("NAO_COMPARECEU", "Não compareceu"), Map.entry("REABRIR_AGENDAMENTO", "Reabrir"),
            Map.entry("ABRIR_OS", "Abrir O.S."), Map.entry("ENCERRAMENTO", "Concluir serviços"), Map.entry("INICIAR_CHECKLIST", "Checklist"),
            Map.entry("INCLUI_PROVIDENCIA", "Providência"), Map.entry("PAGAR_AGORA", "Pagar agora"), Map.entry("SERVICOS_ANDAMENTO", "Em andamento"),
            Map.entry("CHAT", "Chat"), Map.entry("TELEFONE", "Ligar"), Map.entry("LOCATION", "Como chegar"));

    static Geral.TBotao Botao(String acao, long idRegistro) {
        Geral.TBotao b = new Geral.TBotao();
        b.Acao = acao;
        b.Texto = TEXTO_ACOES.getOrDefault(acao, acao);
        b.IdRegistro = idRegistro;
        b.CorFundo = acao.equals("CANCELAR") ? "#C62828" : "#1565C0";
        b.CorTexto = "#000000";
        b.IconTintColor = "#FFFFFF";
        return b;
    }

    Geral.TCliente ClienteAtendimento(Map<String, Object> cli, String origem, boolean principal) {
        Geral.TCliente c = new Geral.TCliente();
        c.CodigoCliente = L(cli, "ID");
        c.Nome = S(cli, "NOME");
        c.TelCelular = S(cli, "TEL_CELULAR");
        c.EnderecoEmail = S(cli, "E_MAIL");
        c.UrlImagem = S(cli, "ARQUIVO_URL");
        c.Origem = origem;
        c.Principal = principal;
        c.Header = origem.equals("U") ? (principal ? "Condutor principal" : "Condutor") : "Proprietário";
        for (Conta conta : dados.Contas)
            if (conta.IdClienteDMS == c.CodigoCliente) {
                c.IdUsuario = conta.IdUsuario;
                c.IdCliente = conta.IdClienteUsuario;
            }
        return c;
    }

    // The owner and the drivers of a vehicle
    List<Geral.TCliente> Clientes(long cliente, String chassi) {
        List<Geral.TCliente> r = new ArrayList<>();
        if (Cliente(cliente) != null) r.add(ClienteAtendimento(Cliente(cliente), "P", true));
        for (Map<String, Object> c : Linhas("VEI_CONDUTOR", "CHASSI", chassi == null ? "" : chassi))
            if (Cliente(L(c, "CLIENTE")) != null) r.add(ClienteAtendimento(Cliente(L(c, "CLIENTE")), "U", B(c, "PRINCIPAL")));
        return r;
    }

    Geral.TArquivo[] Arquivos(long pacote) {
        List<Geral.TArquivo> r = new ArrayList<>();
        for (Arquivo a : arquivos.values())
            if (pacote > 0 && a.IdPacote == pacote) {
                Geral.TArquivo t = new Geral.TArquivo();
                t.Id = a.Id;
                t.Url = UrlArquivo(a);
                t.Tipo = a.MimeType != null && a.MimeType.startsWith("image") ? "I" : "F";
                t.Legenda = a.Nome;
                r.add(t);
            }
        return r.toArray(new Geral.TArquivo[0]);
    }

    Geral.TBuscaDadosAtendimentoV2Resultado DadosAtendimentoV2(Map<String, Object> at, Conta conta, boolean condicoesPagamento) {
        Geral.TBuscaDadosAtendimentoV2Resultado r = new Geral.TBuscaDadosAtendimentoV2Resultado();
        long contato = L(at, "CONTATO");
        String status = S(at, "STATUS");
        boolean staff = Staff(conta);
        Map<String, Object> loja = Loja(L(at, "ID_EMPRESA"));
        Map<String, Object> ficha = Linha("VEI_FICHA", "CHASSI", S(at, "CHASSI"));
        Map<String, Object> cliente = Cliente(L(at, "CLIENTE"));
        Map<String, Object> consultor = null;
        for (Map<String, Object> v : Linhas("GER_VENDEDOR", "VENDEDOR", L(at, "VENDEDOR"))) consultor = v;
        r.SessaoValida = true;
        r.Empresa = (int) L(at, "EMPRESA");
        r.Revenda = (int) L(at, "REVENDA");
        r.Contato = contato;
        r.IdAtendimento = contato;
        r.Origem = "O";
        r.DataAgendamento = S(at, "DATA_AGENDAMENTO");
        r.PageTitle = L(at, "NRO_OS") > 0 ? "O.S. " + L(at, "NRO_OS") : "Agendamento " + contato;
        for (Conta c : dados.Contas) r.ClienteCadastradoApp |= c.IdClienteDMS == L(at, "CLIENTE");
        r.Configuracoes.MostrarVeiculo = true;
        r.Configuracoes.MostrarSolicitacoes = true;
        r.Configuracoes.MostrarTotais = true;
        r.Configuracoes.MostrarProgressoAndamento = status.equals("R") || status.equals("S");
        r.Configuracoes.PermiteEditarSolicitacoes = status.equals("A") || status.equals("C") || staff && status.equals("R");
        r.Configuracoes.SolicitaPagamentoVisible = staff && status.equals("S");
        // the customer rates a delivered attendance once (AvaliacaoAtendimento, tipo O)
        Map<String, Object> avaliacao = null;
        for (Map<String, Object> a : Tabela("GER_AVALIACAO")) if ("O".equals(a.get("TIPO")) && L(a, "ID_REGISTRO") == contato) avaliacao = a;
        r.Configuracoes.MostrarAvaliacao = status.equals("E");
        r.Configuracoes.SolicitaAvaliacao = status.equals("E") && avaliacao == null && !staff;
        if (avaliacao != null) {
            r.Configuracoes.AvaliacaoNota = Integer.parseInt(S(avaliacao, "NOTA"));
            r.Configuracoes.AvaliacaoObservacao = S(avaliacao, "OBSERVACAO");
            r.Configuracoes.AvaliacaoDataStr = "Avaliado em " + LocalDateTime.parse(S(avaliacao, "DTA_AVALIACAO"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).format(DATA);
        }
        r.Veiculo.Chassi = S(at, "CHASSI");
        if (ficha != null) {
            r.Veiculo.Placa = S(ficha, "PLACA");
            r.Veiculo.DescricaoModelo = S(ficha, "DES_MODELO");
            r.Veiculo.KmAtual = L(ficha, "KM_ATUAL");
            r.Veiculo.PermiteEditar = L(ficha, "CLIENTE") == L(at, "CLIENTE");
        }
        r.Clientes = Clientes(L(at, "CLIENTE"), S(at, "CHASSI")).toArray(new Geral.TCliente[0]);
        r.CadastroCliente.IdClienteDMS = L(at, "CLIENTE");
        r.CadastroCliente.Nome = cliente == null ? "" : S(cliente, "NOME");
        r.ParametrosApp.IdEmpresa = (int) L(at, "ID_EMPRESA");
        r.ParametrosApp.IdEmpresaGrupo = dados.Grupo.IdEmpresaGrupo;
        r.ParametrosApp.NomeApp = dados.Grupo.NomeAplicativo;
        r.ParametrosApp.AppLink = dados.Grupo.LinkDownloadApp;
        if (loja != null) {
            r.Loja.IdEmpresa = (int) L(loja, "ID_ARQUIVO");
            r.Loja.NomeLoja = S(loja, "NOME");
            r.Loja.NomeDepartamento = "Oficina";
            r.Loja.Endereco = S(loja, "ENDERECO") + ", " + S(loja, "NOME_CIDADE");
            r.Loja.Fone = S(loja, "TEL_RESIDENCIAL");
        }
        r.Header.Titulo = SITUACOES.get(status);
        r.Header.Subtitulo = Solicitacoes(contato).length + " serviço(s) - total R$ " + String.format(Locale.ROOT, "%.2f", TotalAtendimento(contato)).replace('.', ',');
        r.Header.Subtitulo2 = L(at, "NRO_OS") > 0 ? "Ordem de serviço " + L(at, "NRO_OS") : "";
        r.Header.HorarioAgendadoStr = "AC".contains(status) ? S(at, "DATA_AGENDAMENTO") + "h" : "";
        r.Header.PrevisaoEntrega = status.equals("R") ? S(at, "PREVISAO_ENTREGA") : "";
        r.Header.Valor = TotalAtendimento(contato);
        if (consultor != null) {
            r.Header.HeaderVendedor = "Consultor técnico";
            r.Header.NomeVendedor = S(consultor, "NOME");
            r.Header.FotoVendedor = S(consultor, "FOTO");
        }
        List<Geral.TLinhaTempoItem> servicos = new ArrayList<>();
        for (Geral.TSolicitacao s : Solicitacoes(contato)) {
            Geral.TLinhaTempoItem l = new Geral.TLinhaTempoItem();
            l.Id = s.NroSolicitacao;
            l.Titulo1 = s.Descricao;
            l.Titulo2 = s.TipoServico;
            l.Caption1 = SITUACOES.get(status);
            servicos.add(l);
        }
        r.ServicosAgendados = servicos.toArray(new Geral.TLinhaTempoItem[0]);
        List<Geral.TLinhaTempoItem> checkins = new ArrayList<>();
        for (Map<String, Object> ck : Linhas("OFI_CHECKIN", "CONTATO", contato)) {
            Geral.TLinhaTempoItem l = new Geral.TLinhaTempoItem();
            l.Id = L(ck, "ID");
            l.Titulo1 = B(ck, "TIPO_ORCAMENTO") ? "Orçamento" : "Checklist";
            l.Titulo2 = S(ck, "STATUS").equals("E") ? "Concluído" : "Aguardando aprovação";
            l.Caption1 = S(ck, "DATA_ABERTURA");
            l.Botoes = new Geral.TBotao[]{Botao("ABRIR_CHECKLIST", l.Id), Botao("PDF_CHECKLIST_ABRE", l.Id)};
            l.Botoes[0].Texto = "Abrir";
            l.Botoes[1].Texto = "PDF";
            checkins.add(l);
        }
        r.Checklist.Visible = !checkins.isEmpty() || staff && status.equals("R");
        r.Checklist.Titulo = "Checklist e orçamentos";
        r.Checklist.Checkins = checkins.toArray(new Geral.TLinhaTempoItem[0]);
        if (staff) {
            Geral.TBotao checklist = Botao("INICIAR_CHECKLIST", 1), orcamento = Botao("INICIAR_CHECKLIST", 2);
            checklist.Texto = "Checklist";
            orcamento.Texto = "Orçamento";
            r.Checklist.BotoesInclusao = new Geral.TBotao[]{checklist, orcamento};
        }
        List<Geral.TBotao> botoes = new ArrayList<>();
        for (String a : Acoes(at, conta)) botoes.add(Botao(a, contato));
        r.BotoesLinha1 = botoes.toArray(new Geral.TBotao[0]);
        List<Geral.TBuscaDadosAtendimentoResultadoRegistro> registros = new ArrayList<>();
        for (Map<String, Object> reg : Linhas("OFI_REGISTRO", "CONTATO", contato)) {
            if (!staff && !B(reg, "PUBLICO")) continue;
            Geral.TBuscaDadosAtendimentoResultadoRegistro g = new Geral.TBuscaDadosAtendimentoResultadoRegistro();
            g.Id = L(reg, "ID");
            g.Titulo = S(reg, "TITULO");
            g.DataHora = S(reg, "DATA_HORA");
            g.ObservacaoPublica = S(reg, "DATA_HORA") + (S(reg, "OBSERVACAO").isEmpty() ? "" : " - " + S(reg, "OBSERVACAO"));
            g.IdTipoProvidencia = (int) L(reg, "ID_TIPO_PROVIDENCIA");
            g.IdArquivoPacote = L(reg, "ID_ARQUIVO_PACOTE");
            g.Arquivos = Arquivos(g.IdArquivoPacote);
            registros.add(g);
        }
        r.Registros = registros.toArray(new Geral.TBuscaDadosAtendimentoResultadoRegistro[0]);
        if (!S(at, "URL_PAGTO").isEmpty()) {
            Geral.TDadoPagtoItem p = new Geral.TDadoPagtoItem();
            p.Situacao = S(at, "SITUACAO_PAGTO");
            p.UrlPagto = S(at, "URL_PAGTO");
            p.ValPagto = TotalAtendimento(contato) - D(at, "BONUS_UTILIZADO");
            r.Pagamentos = new Geral.TDadoPagtoItem[]{p};
        }
        r.OsDMS.Nro = L(at, "NRO_OS");
        r.OsDMS.SituacaoOs = S(at, "SITUACAO_OS");
        r.OsDMS.Km = L(at, "KM");
        if (condicoesPagamento) r.DtCondicoesPagamento = DataTable(Tabela("OFI_CONDICAO_PAGAMENTO"));
        r.Solicitacoes = Solicitacoes(contato);
        Bonus(r, at);
        return r;
    }

    // The customer's bonus: the balance, what this attendance may use (services done, not paid)
    // and what it used
    void Bonus(Geral.TBuscaDadosAtendimentoV2Resultado r, Map<String, Object> at) {
        Map<String, Object> bonus = Linha("FAT_BONUS", "CLIENTE", L(at, "CLIENTE"));
        double usado = D(at, "BONUS_UTILIZADO");
        r.Configuracoes.MostrarBonus = bonus != null;
        if (usado > 0) {
            r.BonusData.Resgatado.Visible = true;
            r.BonusData.Resgatado.Caption = "Bônus utilizado neste serviço";
            r.BonusData.Resgatado.Valor = usado;
            r.BonusData.Resgatado.TextColor = "#1B5E20";
            r.BonusData.Resgatado.BackgroundColor = "#E8F5E9";
        }
        if (bonus == null) return;
        r.BonusData.Visible = true;
        r.BonusData.Header = "Seu bônus";
        r.BonusData.Acumulado.Visible = true;
        r.BonusData.Acumulado.ValorCaption = "Saldo";
        r.BonusData.Acumulado.ValorText = "R$ " + String.format(Locale.ROOT, "%.2f", D(bonus, "SALDO")).replace('.', ',');
        r.BonusData.Acumulado.ValidadeCaption = "Validade";
        r.BonusData.Acumulado.ValidadeText = S(bonus, "VALIDADE");
        r.BonusData.Acumulado.StatusCaption = "Situação";
        r.BonusData.Acumulado.StatusText = D(bonus, "SALDO") > 0 ? "Disponível" : "Sem saldo";
        r.BonusData.Acumulado.StatusTextColor = "#1B5E20";
        double disponivel = Math.min(D(bonus, "SALDO"), TotalAtendimento(L(at, "CONTATO")) - usado);
        if (S(at, "STATUS").equals("S") && usado == 0 && disponivel > 0) {
            r.BonusData.Disponivel.Visible = true;
            r.BonusData.Disponivel.Valor = disponivel;
            r.BonusData.Disponivel.BotaoCaption = "Usar meu bônus";
            r.BonusData.Disponivel.TextColor = "#2E7D32";
        }
    }

    // Changes asked through the attendance's parameters, each allowed only in its status
    String AplicaParametro(Map<String, Object> at, Geral.TParametro p, Conta conta) {
        String status = S(at, "STATUS");
        long contato = L(at, "CONTATO");
        switch (p.Nome) {
            case "OFICINA_STATUS_HORARIO_CONFIRMADO":
                if (!status.equals("A")) return "O horário só pode ser confirmado enquanto agendado.";
                at.put("STATUS", "C");
                Registra(contato, "Horário confirmado", "", true, 0, 0);
                return null;
            case "OFICINA_CHASSI_AGENDAMENTO":
                if (!"AC".contains(status)) return "O veículo só pode ser alterado antes do recebimento.";
                if (Ficha(p.Valor, conta) == null || L(Ficha(p.Valor, conta), "CLIENTE") != L(at, "CLIENTE")) return "Veículo não pertence ao cliente.";
                at.put("CHASSI", p.Valor);
                return null;
            case "APLICAR_BONUS_CASHBACK":
                Map<String, Object> bonus = Linha("FAT_BONUS", "CLIENTE", L(at, "CLIENTE"));
                if (!status.equals("S") || D(at, "BONUS_UTILIZADO") > 0 || bonus == null) return "Bônus não disponível para este atendimento.";
                double valor = Math.min(p.Value, Math.min(D(bonus, "SALDO"), TotalAtendimento(contato)));
                if (valor <= 0) return "Bônus não disponível para este atendimento.";
                bonus.put("SALDO", D(bonus, "SALDO") - valor);
                at.put("BONUS_UTILIZADO", valor);
                Registra(contato, "Bônus utilizado", "R$ " + String.format(Locale.ROOT, "%.2f", valor).replace('.', ','), true, 0, 0);
                return null;
        }
        if (!Staff(conta)) return "Operação não permitida.";
        switch (p.Nome) {
            case "OFICINA_STATUS_RECEBIMENTO_VEICULO":
                if (!"AC".contains(status)) return "Veículo já recebido.";
                at.put("STATUS", "R");
                Registra(contato, "Veículo recebido", "", true, 0, 0);
                return null;
            case "OFICINA_STATUS_CONCLUSAO":
                if (p.Valor.equals("1") ? !status.equals("R") || L(at, "NRO_OS") == 0 : !status.equals("S")) return "Situação não permite a operação.";
                at.put("STATUS", p.Valor.equals("1") ? "S" : "R");
                Registra(contato, p.Valor.equals("1") ? "Serviços concluídos" : "Serviços em andamento", "", true, 0, 0);
                return null;
            case "OFICINA_NC":
                if (p.Valor.equals("1") ? !"AC".contains(status) : !status.equals("N")) return "Situação não permite a operação.";
                at.put("STATUS", p.Valor.equals("1") ? "N" : "A");
                return null;
            case "SOLICITA_PAGAMENTO":
                if (L(at, "NRO_OS") == 0 || S(at, "SITUACAO_OS").equals("9")) return "Não é possível solicitar cobrança para este atendimento.";
                at.put("URL_PAGTO", "https://pagamento.exemplo.com.br/os/" + L(at, "NRO_OS"));
                at.put("SITUACAO_PAGTO", "P");
                return null;
            case "CONDICAO_PAGAMENTO":
                if (Linha("OFI_CONDICAO_PAGAMENTO", "CODIGO", p.Valor) == null) return "Condição de pagamento inválida.";
                at.put("CONDICAO_PAGAMENTO", p.Valor);
                return null;
        }
        return "Parâmetro desconhecido: " + p.Nome;
    }

    public Geral.TBuscaDadosAtendimentoV2Resultado BuscaDadosAtendimentoV2(Geral.TBuscaDadosAtendimentoV2 req, Conta conta) {
        Geral.TBuscaDadosAtendimentoV2Resultado r = new Geral.TBuscaDadosAtendimentoV2Resultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        if (req.Atualizacao != null)
            for (Geral.TParametro p : req.Atualizacao) {
                String erro = AplicaParametro(at, p, conta);
                if (erro != null) return Falha(r, erro);
            }
        Geral.TOperacaoProvidencia prov = req.OperacaoProvidencia;
        if (prov != null && "I".equals(prov.TipoOperacao)) {
            Map<String, Object> tipo = Linha("ATE_PROVIDENCIA_TIPO", "ID", prov.IdTipoProvidencia);
            if (!Staff(conta)) return Falha(r, "Operação não permitida.");
            if (tipo == null) return Falha(r, "Tipo de providência inválido.");
            Registra(req.Contato, S(tipo, "DESCRICAO"), prov.Descricao, prov.Publico, prov.IdArquivoPacote, prov.IdTipoProvidencia);
        }
        if (req.Solicitacoes != null) {
            if (!("AC".contains(S(at, "STATUS")) || Staff(conta) && S(at, "STATUS").equals("R")))
                return Falha(r, "Não é possível incluir serviços na situação atual.");
            for (Geral.TSolicitacao s : req.Solicitacoes) IncluiServicoCardapio(req.Contato, s);
        }
        return DadosAtendimentoV2(at, conta, req.BuscaCondicoesPagamento);
    }

    // The former form of the attendance's data: what the check-in's requests tab reads
    public Geral.TBuscaDadosAtendimentoResultado BuscaDadosAtendimento(Geral.TBuscaDadosAtendimento req, Conta conta) {
        Geral.TBuscaDadosAtendimentoResultado r = new Geral.TBuscaDadosAtendimentoResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        r.SessaoValida = true;
        r.DadosAtendimento.Empresa = (int) L(at, "EMPRESA");
        r.DadosAtendimento.Revenda = (int) L(at, "REVENDA");
        r.DadosAtendimento.Contato = req.Contato;
        r.DadosAtendimento.SituacaoStr = SITUACOES.get(S(at, "STATUS"));
        r.DadosAtendimento.Veiculo.Chassi = S(at, "CHASSI");
        r.DadosAtendimento.OficinaDMS.Solicitacoes = Solicitacoes(req.Contato);
        return r;
    }

    // Attendances of the customer: 0 in progress, 1 history, 2 history of a vehicle
    public Geral.TBuscaAtendimentosResultado BuscaAtendimentos(Geral.TBuscaAtendimentos req, Conta conta) {
        Geral.TBuscaAtendimentosResultado r = new Geral.TBuscaAtendimentosResultado();
        if (conta == null) return SemSessao(r);
        if (req.SumarioBonus) return SumarioBonus(req, conta);
        long cliente = req.Cliente > 0 ? req.Cliente : conta.IdClienteDMS;
        if (!Staff(conta) && cliente != conta.IdClienteDMS) return Falha(r, "Cliente não encontrado.");
        LinkedHashMap<String, List<Geral.TBuscaAtendimentosResultadoGrupoItem>> grupos = new LinkedHashMap<>();
        List<Map<String, Object>> lista = new ArrayList<>(Tabela("OFI_ATENDIMENTO"));
        lista.sort((a, b) -> LocalDateTime.parse(S(b, "DATA_AGENDAMENTO"), DATA_HORA).compareTo(LocalDateTime.parse(S(a, "DATA_AGENDAMENTO"), DATA_HORA)));
        for (Map<String, Object> at : lista) {
            boolean andamento = EM_ANDAMENTO.contains(S(at, "STATUS"));
            if (!Staff(conta) && L(at, "CLIENTE") != conta.IdClienteDMS) continue;
            if (req.TipoBusca == 2 ? !S(at, "CHASSI").equals(req.Chassi) || andamento
                    : L(at, "CLIENTE") != cliente || andamento != (req.TipoBusca == 0)) continue;
            Map<String, Object> ficha = Linha("VEI_FICHA", "CHASSI", S(at, "CHASSI"));
            Map<String, Object> loja = Loja(L(at, "ID_EMPRESA"));
            Geral.TBuscaAtendimentosResultadoGrupoItem i = new Geral.TBuscaAtendimentosResultadoGrupoItem();
            i.CodigoDMS = L(at, "CONTATO");
            i.Empresa = (int) L(at, "EMPRESA");
            i.Revenda = (int) L(at, "REVENDA");
            i.Cliente = L(at, "CLIENTE");
            i.NroOs = L(at, "NRO_OS");
            i.Data = S(at, "DATA_AGENDAMENTO");
            i.Titulo = SITUACOES.get(S(at, "STATUS")) + " - " + S(at, "DATA_AGENDAMENTO");
            List<String> servicos = new ArrayList<>();
            for (Geral.TSolicitacao s : Solicitacoes(i.CodigoDMS)) servicos.add(s.Descricao);
            i.SubTitulo = String.join(", ", servicos);
            i.Placa = ficha == null ? "" : S(ficha, "PLACA");
            i.NomeCliente = Cliente(i.Cliente) == null ? "" : S(Cliente(i.Cliente), "NOME");
            i.NomeEmpresa = loja == null ? "" : S(loja, "NOME");
            i.DesDepartamento = "Oficina";
            for (Map<String, Object> v : Linhas("GER_VENDEDOR", "VENDEDOR", L(at, "VENDEDOR"))) i.NomeVendedor = S(v, "NOME");
            i.Km = L(at, "KM");
            i.LinhaKmVisible = i.Km > 0;
            i.Total = TotalAtendimento(i.CodigoDMS);
            i.TotalVisible = i.Total > 0;
            i.IconUrl = "";
            String grupo = andamento ? SITUACOES.get(S(at, "STATUS")) : "Ano " + S(at, "DATA_AGENDAMENTO").substring(6, 10);
            grupos.computeIfAbsent(grupo, k -> new ArrayList<>()).add(i);
        }
        List<Geral.TBuscaAtendimentosResultadoGrupo> lg = new ArrayList<>();
        for (Map.Entry<String, List<Geral.TBuscaAtendimentosResultadoGrupoItem>> e : grupos.entrySet()) {
            Geral.TBuscaAtendimentosResultadoGrupo g = new Geral.TBuscaAtendimentosResultadoGrupo();
            g.Caption = e.getKey();
            g.Itens = e.getValue().toArray(new Geral.TBuscaAtendimentosResultadoGrupoItem[0]);
            lg.add(g);
        }
        r.Grupos = lg.toArray(new Geral.TBuscaAtendimentosResultadoGrupo[0]);
        r.SessaoValida = true;
        return r;
    }

    // Requests and items of an attendance: "I"nclude, "A"lter, "E"xclude a request (SOL), an item
    // (P part, S service), a whole kit (K) or the discount of the requests (DESC)
    public Geral.TOperacaoPecaServicoResultado OperacaoPecaServico(Geral.TOperacaoPecaServico req, Conta conta) {
        Geral.TOperacaoPecaServicoResultado r = new Geral.TOperacaoPecaServicoResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        // the customer changes the requests until the vehicle is received; then, with the budget,
        // may still decline its items
        boolean recusa = req.Operacao.equals("E") && !"SOL".equals(req.Tipo);
        if (!("AC".contains(S(at, "STATUS")) || S(at, "STATUS").equals("R") && (Staff(conta) || recusa)))
            return Falha(r, "As solicitações deste atendimento não podem mais ser alteradas.");
        Map<String, Object> sol = null;
        for (Map<String, Object> s : Linhas("OFI_SOLICITACAO", "CONTATO", req.Contato)) if (L(s, "NRO_SOLICITACAO") == req.NroSolicitacao) sol = s;
        Map<String, Object> item = null;
        for (Map<String, Object> i : Itens(req.Contato, req.NroSolicitacao)) if (L(i, "NRO_LANCAMENTO") == req.NroLancamento) item = i;
        String op = req.Operacao + req.Tipo;
        if (op.equals("ISOL")) {
            Map<String, Object> tipo = Linha("OFI_TIPO_SERVICO", "TIPO_SERVICO", req.TipoServico == null ? "" : req.TipoServico);
            if (tipo == null) return Falha(r, "Tipo de serviço inválido.");
            if (req.DesSolicitacao == null || req.DesSolicitacao.trim().isEmpty()) return Falha(r, "Informe a solicitação.");
            NovaSolicitacao(req.Contato, req.DesSolicitacao.trim().toUpperCase(Locale.ROOT), S(tipo, "TIPO_SERVICO"), S(tipo, "TIPO_SERVICO_OS"));
        } else if (req.NroSolicitacao > 0 && sol == null) {
            return Falha(r, "Solicitação não encontrada.");
        } else if (op.equals("ASOL")) {
            sol.put("DES_SOLICITACAO", req.DesSolicitacao.trim().toUpperCase(Locale.ROOT));
        } else if (op.equals("ESOL")) {
            Tabela("OFI_SOLICITACAO").remove(sol);
            Tabela("OFI_SOLICITACAO_ITEM").removeAll(Itens(req.Contato, req.NroSolicitacao));
        } else if (op.equals("EK")) {
            for (Map<String, Object> i : Itens(req.Contato, req.NroSolicitacao))
                if (S(i, "KIT").replace(".0", "").equals(req.Codigo)) Tabela("OFI_SOLICITACAO_ITEM").remove(i);
        } else if (op.equals("IP")) {
            Map<String, Object> peca = Linha("OFI_PECA", "CODIGO", req.Codigo == null ? "" : req.Codigo);
            if (peca == null) return Falha(r, "Peça não encontrada.");
            double qtd = req.Quantidade == null || req.Quantidade <= 0 ? 1 : req.Quantidade;
            NovoItem(req.Contato, req.NroSolicitacao, "P", S(peca, "CODIGO"), S(peca, "DESCRICAO"), qtd, D(peca, "PRECO"), 0);
        } else if (op.equals("ADESC")) {
            if (req.PctDescontoPecas > conta.PctDescontoPeca || req.PctDescontoServicos > conta.PctDescontoServico)
                return Falha(r, "Desconto acima do permitido (peças " + conta.PctDescontoPeca + "%, serviços " + conta.PctDescontoServico + "%).");
            for (Map<String, Object> i : Itens(req.Contato, req.NroSolicitacao)) {
                double pct = S(i, "TIPO").equals("P") ? req.PctDescontoPecas : req.PctDescontoServicos;
                i.put("VAL_DESCONTO", Math.round(D(i, "QUANTIDADE") * D(i, "VAL_UNITARIO") * pct) / 100.0);
            }
        } else if (item == null) {
            return Falha(r, "Item não encontrado.");
        } else if (req.Operacao.equals("E")) {
            Tabela("OFI_SOLICITACAO_ITEM").remove(item);
        } else if (req.Operacao.equals("A") && req.Desconto) {
            double bruto = D(item, "QUANTIDADE") * D(item, "VAL_UNITARIO");
            double valor = req.PctDesconto > 0 ? Math.round(bruto * req.PctDesconto) / 100.0 : req.ValDesconto;
            double maximo = S(item, "TIPO").equals("P") ? conta.PctDescontoPeca : conta.PctDescontoServico;
            if (valor < 0 || valor > Math.round(bruto * maximo) / 100.0) return Falha(r, "Desconto acima do permitido (" + maximo + "%).");
            item.put("VAL_DESCONTO", valor);
        } else if (req.Operacao.equals("A")) {
            if (req.Quantidade == null || req.Quantidade <= 0) return Falha(r, "Quantidade inválida.");
            double pct = D(item, "VAL_DESCONTO") / (D(item, "QUANTIDADE") * D(item, "VAL_UNITARIO"));
            item.put("QUANTIDADE", req.Quantidade);
            item.put("VAL_DESCONTO", Math.round(req.Quantidade * D(item, "VAL_UNITARIO") * pct * 100) / 100.0);
        } else {
            return Falha(r, "Operação desconhecida: " + op);
        }
        r.Atendimento.DadosAtendimento.Contato = req.Contato;
        r.Atendimento.DadosAtendimento.OficinaDMS.Solicitacoes = Solicitacoes(req.Contato);
        r.SessaoValida = true;
        return r;
    }

    // Instalments of a price: as many as the group allows without going below the minimum
    int Parcelas(double preco) {
        return (int) Math.max(1, Math.min(dados.Grupo.QtdParcelasOficina, Math.floor(preco / dados.Grupo.ValorParcelaMinima)));
    }

    double PrecoKit(String kit) {
        double t = 0;
        for (Map<String, Object> i : Linhas("OFI_KIT_ITEM", "KIT", kit)) t += D(i, "QUANTIDADE") * D(i, "VAL_UNITARIO");
        return Math.round(t * 100) / 100.0;
    }

    // K: the kits (packages) in ListaItens; I: the contents of the kit in ListaItens; P: parts
    // whose description has Descricao
    public Geral.TRetornoDados BuscaPecaServico(Geral.TBuscaPecaServico req, Conta conta) {
        Geral.TRetornoDados r = new Geral.TRetornoDados();
        if (conta == null) return SemSessao(r);
        List<Map<String, Object>> linhas = new ArrayList<>();
        String lista = "," + (req.ListaItens == null ? "" : req.ListaItens) + ",";
        if ("K".equals(req.Tipo)) {
            for (Map<String, Object> k : Tabela("OFI_KIT"))
                if (lista.contains("," + S(k, "ITEM_ESTOQUE") + ",")) {
                    Map<String, Object> l = new LinkedHashMap<>(k);
                    double preco = PrecoKit(S(k, "ITEM_ESTOQUE"));
                    l.put("PRECO", preco);
                    l.put("QTD_PARCELAS", Parcelas(preco));
                    l.put("VALOR_PARCELAS", Math.round(preco / Parcelas(preco) * 100) / 100.0);
                    linhas.add(l);
                }
        } else if ("I".equals(req.Tipo)) {
            for (Map<String, Object> i : Tabela("OFI_KIT_ITEM"))
                if (lista.contains("," + S(i, "KIT") + ",")) {
                    Map<String, Object> l = new LinkedHashMap<>(i);
                    l.put("VAL_TOTAL", Math.round(D(i, "QUANTIDADE") * D(i, "VAL_UNITARIO") * 100) / 100.0);
                    linhas.add(l);
                }
        } else if ("P".equals(req.Tipo)) {
            String busca = req.Descricao == null ? "" : req.Descricao.trim().toUpperCase(Locale.ROOT);
            for (Map<String, Object> p : Tabela("OFI_PECA")) if (S(p, "DESCRICAO").contains(busca)) linhas.add(p);
        } else {
            return Falha(r, "Tipo de busca inválido.");
        }
        Geral.TDataTable dt = DataTable(linhas);
        r.GrupoCampos = dt.GrupoCampos;
        r.ListaDados = dt.ListaDados;
        r.RecordCount = linhas.size();
        r.SessaoValida = true;
        return r;
    }

    public Geral.TRetornoDados BuscaTipoServico(Geral.TBuscaTipoServico req, Conta conta) {
        Geral.TRetornoDados r = new Geral.TRetornoDados();
        if (conta == null) return SemSessao(r);
        Geral.TDataTable dt = DataTable(Tabela("OFI_TIPO_SERVICO"));
        r.GrupoCampos = dt.GrupoCampos;
        r.ListaDados = dt.ListaDados;
        r.SessaoValida = true;
        return r;
    }

    public Geral.TAbreOrdemServicoResultado AbreOrdemServico(Geral.TAbreOrdemServico req, Conta conta) {
        Geral.TAbreOrdemServicoResultado r = new Geral.TAbreOrdemServicoResultado();
        if (!Staff(conta)) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        if (!S(at, "STATUS").equals("R") || L(at, "NRO_OS") > 0) return Falha(r, "Receba o veículo antes de abrir a ordem de serviço.");
        if (req.KmAtual <= 0) return Falha(r, "Informe a quilometragem.");
        long nro = 5600;
        for (Map<String, Object> a : Tabela("OFI_ATENDIMENTO")) nro = Math.max(nro, L(a, "NRO_OS") + 1);
        at.put("NRO_OS", nro);
        at.put("SITUACAO_OS", "A");
        at.put("KM", req.KmAtual);
        at.put("NIVEL_COMBUSTIVEL", req.NivelCombustivel);
        Registra(req.Contato, "Ordem de serviço aberta", "O.S. " + nro, true, 0, 0);
        r.Contato = req.Contato;
        r.NroOs = nro;
        r.SessaoValida = true;
        return r;
    }

    public Geral.TNotificarStatusAtendimentoResultado NotificarStatusAtendimento(Geral.TNotificarStatusAtendimento req, Conta conta) {
        Geral.TNotificarStatusAtendimentoResultado r = new Geral.TNotificarStatusAtendimentoResultado();
        if (!Staff(conta)) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        Registra(req.Contato, "Cliente notificado", SITUACOES.get(S(at, "STATUS")), false, 0, 0);
        r.SessaoValida = true;
        return r;
    }

    // ---- schedule ----

    // Working hours of the store's workshop department on that day ([start, end] pairs)
    List<LocalTime[]> Expediente(long idEmpresa, LocalDate dia) {
        List<LocalTime[]> r = new ArrayList<>();
        for (Map<String, Object> dep : Linhas("GER_DEPARTAMENTO", "ID_EMPRESA", idEmpresa)) {
            if (L(dep, "TIPO") != 1) continue;
            String coluna = dia.getDayOfWeek() == DayOfWeek.SUNDAY ? "ID_HORARIO_DOMINGO" : dia.getDayOfWeek() == DayOfWeek.SATURDAY ? "ID_HORARIO_SABADO" : "ID_HORARIO_SEMANA";
            Map<String, Object> h = Linha("GER_HORARIO", "ID", L(dep, coluna));
            if (h == null) continue;
            for (String p : new String[]{"1", "2"})
                if (!S(h, "HORA" + p + "_INI").isEmpty())
                    r.add(new LocalTime[]{LocalTime.parse(S(h, "HORA" + p + "_INI")), LocalTime.parse(S(h, "HORA" + p + "_FIM"))});
        }
        return r;
    }

    // The hourly slots of a consultant on a day: within the workshop's hours, not already taken by
    // another attendance of the consultant (other than the one being rescheduled) and not past
    List<LocalTime> HorariosLivres(Map<String, Object> consultor, LocalDate dia, long contatoReagendar) {
        List<LocalTime> r = new ArrayList<>();
        for (LocalTime[] turno : Expediente(L(consultor, "ID_EMPRESA"), dia))
            for (LocalTime h = turno[0]; !h.plusHours(1).isAfter(turno[1]); h = h.plusHours(1)) {
                if (!LocalDateTime.of(dia, h).isAfter(LocalDateTime.now())) continue;
                boolean ocupado = false;
                for (Map<String, Object> at : Linhas("OFI_ATENDIMENTO", "VENDEDOR", L(consultor, "VENDEDOR")))
                    ocupado |= L(at, "CONTATO") != contatoReagendar && !"XN".contains(S(at, "STATUS"))
                            && S(at, "DATA_AGENDAMENTO").equals(LocalDateTime.of(dia, h).format(DATA_HORA));
                if (!ocupado) r.add(h);
            }
        return r;
    }

    Map<String, Object> Consultor(long idEmpresa, long vendedor) {
        for (Map<String, Object> v : Linhas("GER_VENDEDOR", "VENDEDOR", vendedor)) if (L(v, "ID_EMPRESA") == idEmpresa) return v;
        return null;
    }

    static LocalDate Dia(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy.substring(0, 10), DATA);
    }

    public Geral.TBuscaAgendamentosDMSResultado BuscaAgendamentosDMS(Geral.TBuscaAgendamentosDMS req, Conta conta) {
        Geral.TBuscaAgendamentosDMSResultado r = new Geral.TBuscaAgendamentosDMSResultado();
        if (conta == null) return SemSessao(r);
        if (Loja(req.IdEmpresa) == null) return Falha(r, "Loja não encontrada.");
        LocalDate dia = Dia(req.DataStr);
        List<Geral.TMobItemConsultor> consultores = new ArrayList<>();
        for (Map<String, Object> v : Linhas("GER_VENDEDOR", "ID_EMPRESA", req.IdEmpresa)) {
            Geral.TMobItemConsultor c = new Geral.TMobItemConsultor();
            c.Nome = S(v, "NOME");
            c.Vendedor = (int) L(v, "VENDEDOR");
            c.Empresa = (int) L(v, "EMPRESA");
            c.Revenda = (int) L(v, "REVENDA");
            c.Departamento = (int) L(v, "DEPARTAMENTO");
            c.CodigoExterno = (int) L(v, "CODIGO_EXTERNO");
            List<Geral.TMobBlocoHorario> blocos = new ArrayList<>();
            for (LocalTime h : HorariosLivres(v, dia, req.ContatoReagendar)) {
                Geral.TMobBlocoHorario b = new Geral.TMobBlocoHorario();
                b.HoraIni = h + ":00";
                b.HoraFim = h.plusHours(1) + ":00";
                b.DataHoraPrevistaCaption = req.ClienteAguardaConcessionaria ? "Pronto às " + h.plusHours(2) : "";
                b.HoraCaronaCaption = "";
                blocos.add(b);
            }
            c.HorariosDisponivel = blocos.toArray(new Geral.TMobBlocoHorario[0]);
            if (blocos.size() > 0 || req.MostrarTodosConsultores) consultores.add(c);
        }
        r.Consultores = consultores.toArray(new Geral.TMobItemConsultor[0]);
        r.MostrarNomeFotoConsultor = true;
        r.SessaoValida = true;
        return r;
    }

    // 6: photos of the consultants in LISTA_VENDEDORES of a store
    public Geral.TRetornoDados BuscaDadosAuxiliares(Geral.TBuscaDadosAuxiliares req, Conta conta) {
        Geral.TRetornoDados r = new Geral.TRetornoDados();
        if (conta == null) return SemSessao(r);
        if (req.Codigo != 6) return Falha(r, "Consulta " + req.Codigo + " não disponível.");
        Map<String, String> p = new HashMap<>();
        for (Geral.TParametro par : req.Parametros) p.put(par.Nome, par.Valor);
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> v : Tabela("GER_VENDEDOR"))
            if (String.valueOf(L(v, "EMPRESA")).equals(p.get("EMPRESA")) && String.valueOf(L(v, "REVENDA")).equals(p.get("REVENDA"))
                    && ("," + p.get("LISTA_VENDEDORES") + ",").contains("," + L(v, "VENDEDOR") + ",")) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("EMPRESA", L(v, "EMPRESA"));
                l.put("REVENDA", L(v, "REVENDA"));
                l.put("VENDEDOR", L(v, "VENDEDOR"));
                l.put("FOTO_VENDEDOR", v.get("FOTO"));
                linhas.add(l);
            }
        Geral.TDataTable dt = DataTable(linhas);
        r.GrupoCampos = dt.GrupoCampos;
        r.ListaDados = dt.ListaDados;
        r.SessaoValida = true;
        return r;
    }

    public Geral.TIncluiAgendamentoDMSResultado IncluiAgendamentoDMS(Geral.TIncluiAgendamentoDMS req, Conta conta) {
        Geral.TIncluiAgendamentoDMSResultado r = new Geral.TIncluiAgendamentoDMSResultado();
        if (conta == null) return SemSessao(r);
        Geral.TMobIncluiAgendamento op = req.Operacao;
        Map<String, Object> ficha = Ficha(op.Chassi, conta);
        Map<String, Object> loja = Loja(req.IdEmpresa);
        Map<String, Object> consultor = Consultor(req.IdEmpresa, op.Vendedor);
        if (ficha == null) return Falha(r, "Veículo não encontrado.");
        if (loja == null || consultor == null) return Falha(r, "Consultor não encontrado.");
        LocalDateTime ini = LocalDateTime.ofInstant(op.DataHoraIni.toInstant(), ZoneId.systemDefault());
        if (!HorariosLivres(consultor, ini.toLocalDate(), 0).contains(ini.toLocalTime())) return Falha(r, "Horário não está mais disponível.");
        long contato = 8000;
        for (Map<String, Object> a : Tabela("OFI_ATENDIMENTO")) contato = Math.max(contato, L(a, "CONTATO") + 1);
        // the columns not given (O.S., payment, bonus, evaluation) start empty
        Map<String, Object> at = new LinkedHashMap<>();
        at.put("CONTATO", contato);
        at.put("EMPRESA", L(loja, "EMPRESA_DMS"));
        at.put("REVENDA", L(loja, "REVENDA_DMS"));
        at.put("ID_EMPRESA", req.IdEmpresa);
        at.put("CLIENTE", L(ficha, "CLIENTE"));
        at.put("CHASSI", op.Chassi);
        at.put("STATUS", "A");
        at.put("DATA_AGENDAMENTO", ini.format(DATA_HORA));
        at.put("VENDEDOR", op.Vendedor);
        at.put("CLIENTE_AGUARDA", op.ClienteAguardaConcessionaria);
        at.put("AVALIACAO_VEICULO", op.ClienteSolicitaAvaliacao);
        Tabela("OFI_ATENDIMENTO").add(at);
        if (op.Solicitacoes2 != null) for (Geral.TSolicitacao s : op.Solicitacoes2) IncluiServicoCardapio(contato, s);
        Registra(contato, "Agendamento realizado", op.Solicitacao, true, 0, 0);
        r.IdResposta = contato;
        r.MensagemConfirmacao = "Agendamento realizado para " + ini.format(DATA_HORA) + "h com " + S(consultor, "NOME") + ".";
        r.SessaoValida = true;
        return r;
    }

    public Geral.TReagendarServicoResultado ReagendarServico(Geral.TReagendarServico req, Conta conta) {
        Geral.TReagendarServicoResultado r = new Geral.TReagendarServicoResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        if (!"ACN".contains(S(at, "STATUS"))) return Falha(r, "O veículo já foi recebido; não é possível reagendar.");
        Map<String, Object> consultor = Consultor(L(at, "ID_EMPRESA"), req.Vendedor);
        LocalDateTime ini = LocalDateTime.parse(req.DataHoraIniStr, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        if (consultor == null || !HorariosLivres(consultor, ini.toLocalDate(), req.Contato).contains(ini.toLocalTime()))
            return Falha(r, "Horário não está mais disponível.");
        at.put("DATA_AGENDAMENTO", ini.format(DATA_HORA));
        at.put("VENDEDOR", req.Vendedor);
        at.put("STATUS", "A");
        Registra(req.Contato, "Agendamento alterado", "Novo horário: " + ini.format(DATA_HORA), true, 0, 0);
        r.Chassi = S(at, "CHASSI");
        r.SessaoValida = true;
        return r;
    }

    public Geral.TResposta CancelaAgendamentoDMS(Geral.TMobCancelaAgendamento req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null) return SemSessao(r);
        Map<String, Object> at = Atendimento(req.Contato, conta);
        if (at == null) return Falha(r, "Atendimento não encontrado.");
        if (!"ACN".contains(S(at, "STATUS"))) return Falha(r, "O veículo já foi recebido; o agendamento não pode ser cancelado.");
        at.put("STATUS", "X");
        Registra(req.Contato, "Agendamento cancelado", "", true, 0, 0);
        r.SessaoValida = true;
        return r;
    }

    // The services menu for a vehicle at a store: the next periodic revisions for its km and the
    // other services, each with its price (the package's, or the service's)
    public Geral.TBuscaServicosDisponiveisResultado BuscaServicosDisponiveis(Geral.TBuscaServicosDisponiveis req, Conta conta) {
        Geral.TBuscaServicosDisponiveisResultado r = new Geral.TBuscaServicosDisponiveisResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> ficha = Ficha(req.Chassi, conta);
        if (ficha == null) return Falha(r, "Veículo não encontrado.");
        if (Loja(req.IdEmpresa) == null) return Falha(r, "Loja não encontrada.");
        long km = req.KmAtualizacao > 0 ? req.KmAtualizacao : L(ficha, "KM_ATUAL");
        r.DadosChassi = DadosChassi(ficha);
        LinkedHashMap<String, List<Geral.TSolicitacao>> grupos = new LinkedHashMap<>();
        int revisoes = 0;
        for (Map<String, Object> s : Tabela("OFI_SERVICO")) {
            boolean periodico = L(s, "KM") > 0;
            if (periodico && (L(s, "KM") < km || ++revisoes > 2)) continue;
            Geral.TSolicitacao sol = new Geral.TSolicitacao();
            sol.CodAuxiliar = S(s, "CODIGO");
            sol.Descricao = S(s, "DESCRICAO");
            sol.Subtitulo = S(s, "SUBTITULO");
            sol.TipoServico = S(s, "TIPO_SERVICO");
            sol.TipoServicoOs = S(s, "TIPO_SERVICO_OS");
            sol.Periodico = periodico;
            sol.Quilometragem = L(s, "KM");
            sol.QtdMeses = (int) L(s, "MESES");
            Geral.TItemOficina item = new Geral.TItemOficina();
            item.Codigo = sol.CodAuxiliar;
            item.CodAuxiliar = sol.CodAuxiliar;
            item.Descricao = sol.Descricao;
            item.TipoPacote = periodico ? "R" : "S";
            item.DescricaoPacote = S(s, "DESCRICAO_PACOTE");
            item.ListaKits = S(s, "KITS").isEmpty() ? null : S(s, "KITS").split(",");
            item.Kit = item.ListaKits != null && item.ListaKits.length == 1 ? item.ListaKits[0] : "";
            item.Preco = item.ListaKits == null ? D(s, "PRECO") : PrecoKit(item.ListaKits[0]);
            item.PrecoOriginal = D(s, "PRECO_ORIGINAL");
            sol.ItensOficina = new Geral.TItemOficina[]{item};
            if (s.get("OBSERVACAO") instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> o = (Map<String, Object>) s.get("OBSERVACAO");
                Geral.TObservacao obs = new Geral.TObservacao();
                obs.Caption = S(o, "Caption");
                obs.Hint = S(o, "Hint");
                obs.Titulo = S(o, "Titulo");
                obs.MoreInfo = S(o, "MoreInfo");
                obs.Obrigatorio = B(o, "Obrigatorio");
                sol.Observacoes = new Geral.TObservacao[]{obs};
            }
            grupos.computeIfAbsent(S(s, "GRUPO"), k -> new ArrayList<>()).add(sol);
        }
        List<Geral.TGrupoItemOficina> lg = new ArrayList<>();
        for (Map.Entry<String, List<Geral.TSolicitacao>> e : grupos.entrySet()) {
            Geral.TGrupoItemOficina g = new Geral.TGrupoItemOficina();
            g.Ordem = lg.size() + 1;
            g.Descricao = e.getKey();
            g.Solicitacoes = e.getValue().toArray(new Geral.TSolicitacao[0]);
            lg.add(g);
        }
        r.GruposItens = lg.toArray(new Geral.TGrupoItemOficina[0]);
        r.MostrarValores = true;
        r.PerguntarClienteAguarda = true;
        r.TituloClienteAguarda = "Deseja aguardar na concessionária enquanto o serviço é feito?";
        r.PerguntarAvaliacaoVeiculo = true;
        r.TituloAvaliacaoVeiculo = "Deseja uma avaliação do seu veículo para troca?";
        r.SessaoValida = true;
        return r;
    }

    // ---- vehicles ----

    Geral.TBuscaDadosChassiResultado DadosChassi(Map<String, Object> f) {
        Geral.TBuscaDadosChassiResultado r = new Geral.TBuscaDadosChassiResultado();
        Geral.TBuscaDadosChassiResultadoItem d = r.Dados;
        d.IdFicha = L(f, "ID_FICHA");
        d.Chassi = S(f, "CHASSI");
        d.Placa = S(f, "PLACA");
        d.DesModelo = S(f, "DES_MODELO");
        d.Cliente = L(f, "CLIENTE");
        d.KmAtual = (int) L(f, "KM_ATUAL");
        d.DataAtualizacaoKm = S(f, "DATA_ATUALIZACAO_KM");
        d.AnoFabricacao = (int) L(f, "ANO_FABRICACAO");
        d.AnoModelo = (int) L(f, "ANO_MODELO");
        d.DesCor = S(f, "DES_COR");
        d.DesCombustivel = S(f, "DES_COMBUSTIVEL");
        d.Renavam = S(f, "RENAVAM");
        d.TipoPinturaDescricao = S(f, "TIPO_PINTURA");
        d.TipoVeiculoDescricao = S(f, "TIPO_VEICULO");
        d.DetalhamentoEngenhariaDescricao = S(f, "DETALHE_ENGENHARIA");
        d.DataVenda = S(f, "DATA_VENDA");
        d.NomeProprietario = S(f, "NOME_PROPRIETARIO");
        d.MostrarChassi = true;
        List<Geral.TBuscaDadosChassiResultadoItemFoto> fotos = new ArrayList<>();
        for (Map<String, Object> ft : Linhas("VEI_FICHA_FOTO", "ID_FICHA", d.IdFicha)) {
            Geral.TBuscaDadosChassiResultadoItemFoto foto = new Geral.TBuscaDadosChassiResultadoItemFoto();
            foto.IdArquivo = L(ft, "ID_ARQUIVO");
            foto.Url = S(ft, "URL");
            foto.Caption = S(ft, "LEGENDA");
            fotos.add(foto);
        }
        d.Fotos = fotos.toArray(new Geral.TBuscaDadosChassiResultadoItemFoto[0]);
        d.Clientes = Clientes(d.Cliente, d.Chassi).toArray(new Geral.TCliente[0]);
        r.SessaoValida = true;
        return r;
    }

    public Geral.TBuscaDadosChassiResultado BuscaDadosChassi(Geral.TBuscaDadosChassi req, Conta conta) {
        Geral.TBuscaDadosChassiResultado r = new Geral.TBuscaDadosChassiResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> f = Ficha(req.Chassi, conta);
        return f == null ? Falha(r, "Veículo não encontrado.") : DadosChassi(f);
    }

    public Geral.TBuscaVeiculosDMSResultado BuscaVeiculosDMS(Geral.TBuscaVeiculosDMS req, Conta conta) {
        Geral.TBuscaVeiculosDMSResultado r = new Geral.TBuscaVeiculosDMSResultado();
        if (conta == null || !Staff(conta) && req.IdClienteDMS != conta.IdClienteDMS) return SemSessao(r);
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> f : Linhas("VEI_FICHA", "CLIENTE", req.IdClienteDMS))
            if (req.Chassi == null || req.Chassi.isEmpty() || req.Chassi.equals(S(f, "CHASSI"))) linhas.add(f);
        r.DataTable = DataTable(linhas);
        r.SessaoValida = true;
        return r;
    }

    // Updates the record: P its plate, V sold (no longer the customer's), A its data
    public Geral.TResposta AtualizaFichaVeiculo(Geral.TAtualizaFichaVeiculo req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null) return SemSessao(r);
        Map<String, Object> f = Ficha(req.Chassi, conta);
        if (f == null) return Falha(r, "Veículo não encontrado.");
        switch (req.Operacao) {
            case "P":
                String placa = req.Placa == null ? "" : req.Placa.replace("-", "").toUpperCase(Locale.ROOT);
                if (!placa.matches("[A-Z]{3}[0-9][A-Z0-9][0-9]{2}")) return Falha(r, "Placa inválida.");
                f.put("PLACA", placa);
                break;
            case "V":
                if (!Staff(conta)) return Falha(r, "Operação não permitida.");
                f.put("CLIENTE", 0);
                break;
            case "A":
                if (!Staff(conta)) return Falha(r, "Operação não permitida.");
                f.put("ANO_FABRICACAO", req.AnoFabricacao);
                f.put("ANO_MODELO", req.AnoModelo);
                f.put("DES_MODELO", req.Modelo);
                f.put("DES_COR", req.Cor);
                f.put("DES_COMBUSTIVEL", req.Combustivel);
                f.put("RENAVAM", req.Renavam);
                if (req.ClienteProprietario > 0 && Cliente(req.ClienteProprietario) != null) f.put("CLIENTE", req.ClienteProprietario);
                break;
            default:
                return Falha(r, "Operação desconhecida: " + req.Operacao);
        }
        r.SessaoValida = true;
        return r;
    }

    // The record's photos: I includes sent files, E excludes, O orders (the first is the cover),
    // PUB/PRI make them public or private
    public Geral.TResposta OperacaoFichaFoto(Geral.TOperacaoFichaFoto req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null) return SemSessao(r);
        Map<String, Object> f = Linha("VEI_FICHA", "ID_FICHA", req.IdFicha);
        if (f == null || Ficha(S(f, "CHASSI"), conta) == null) return Falha(r, "Veículo não encontrado.");
        List<Map<String, Object>> fotos = Linhas("VEI_FICHA_FOTO", "ID_FICHA", req.IdFicha);
        for (long id : req.ListaIdArquivo) {
            Map<String, Object> foto = null;
            for (Map<String, Object> ft : fotos) if (L(ft, "ID_ARQUIVO") == id) foto = ft;
            if (req.Operacao.equals("I")) {
                Arquivo a = arquivos.get(id);
                if (a == null || a.IdUsuario != conta.IdUsuario) return Falha(r, "Arquivo não encontrado.");
                foto = new LinkedHashMap<>();
                foto.put("ID_FICHA", req.IdFicha);
                foto.put("ID_ARQUIVO", id);
                foto.put("URL", UrlArquivo(a));
                foto.put("LEGENDA", "");
                foto.put("PRIVADA", req.ImagemPrivada);
                Tabela("VEI_FICHA_FOTO").add(foto);
                continue;
            }
            if (foto == null) return Falha(r, "Foto não encontrada.");
            if (req.Operacao.equals("E")) Tabela("VEI_FICHA_FOTO").remove(foto);
            else if (req.Operacao.equals("PUB") || req.Operacao.equals("PRI")) foto.put("PRIVADA", req.Operacao.equals("PRI"));
            else if (req.Operacao.equals("O")) {
                Tabela("VEI_FICHA_FOTO").remove(foto);
                Tabela("VEI_FICHA_FOTO").add(foto);
            } else return Falha(r, "Operação desconhecida: " + req.Operacao);
        }
        r.SessaoValida = true;
        return r;
    }

    // Drivers (Tipo C) of a vehicle: I links the customer (Principal: the main driver; only one
    // is), E unlinks
    public Geral.TIncluiSocioCondutorResultado IncluiSocioCondutor(Geral.TIncluiSocioCondutor req, Conta conta) {
        Geral.TIncluiSocioCondutorResultado r = new Geral.TIncluiSocioCondutorResultado();
        if (conta == null) return SemSessao(r);
        if (Ficha(req.Chassi, conta) == null) return Falha(r, "Veículo não encontrado.");
        if (!"C".equals(req.Tipo) || Cliente(req.ClienteVinculado) == null) return Falha(r, "Cliente não encontrado.");
        if (L(Ficha(req.Chassi, conta), "CLIENTE") == req.ClienteVinculado) return Falha(r, "O proprietário já é condutor do veículo.");
        List<Map<String, Object>> condutores = Linhas("VEI_CONDUTOR", "CHASSI", req.Chassi);
        Map<String, Object> condutor = null;
        for (Map<String, Object> c : condutores) if (L(c, "CLIENTE") == req.ClienteVinculado) condutor = c;
        if (req.Operacao.equals("E")) {
            if (condutor == null) return Falha(r, "Condutor não encontrado.");
            Tabela("VEI_CONDUTOR").remove(condutor);
        } else {
            if (condutor == null) {
                condutor = new LinkedHashMap<>();
                condutor.put("CHASSI", req.Chassi);
                condutor.put("CLIENTE", req.ClienteVinculado);
                Tabela("VEI_CONDUTOR").add(condutor);
            }
            if (req.Principal) for (Map<String, Object> c : condutores) c.put("PRINCIPAL", false);
            condutor.put("PRINCIPAL", req.Principal);
        }
        r.SessaoValida = true;
        return r;
    }

    // The periodic revisions of a vehicle against its km; a new km (not below the current one)
    // updates the record unless only consulting
    public Geral.TCalculaPeriodicosDMSResultado CalculaPeriodicosDMS(Geral.TCalculaPeriodicosDMS req, Conta conta) {
        Geral.TCalculaPeriodicosDMSResultado r = new Geral.TCalculaPeriodicosDMSResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> f = Ficha(req.Chassi, conta);
        if (f == null) return Falha(r, "Veículo não encontrado.");
        if (req.KmAtualizacao > 0 && !req.ApenasConsulta) {
            if (req.KmAtualizacao < L(f, "KM_ATUAL")) return Falha(r, "A quilometragem informada é menor que a atual.");
            f.put("KM_ATUAL", req.KmAtualizacao);
            f.put("DATA_ATUALIZACAO_KM", LocalDate.now().format(DATA));
        }
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> s : Tabela("OFI_SERVICO"))
            if (L(s, "KM") > 0) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("DESCRICAO", S(s, "DESCRICAO"));
                l.put("KM", L(s, "KM"));
                l.put("MESES", L(s, "MESES"));
                l.put("SITUACAO", L(s, "KM") <= L(f, "KM_ATUAL") ? "Vencida" : "A realizar");
                if (!"P".equals(req.Status) || L(s, "KM") > L(f, "KM_ATUAL")) linhas.add(l);
            }
        r.DataTable = DataTable(linhas);
        r.SessaoValida = true;
        return r;
    }

    // The vehicle is no longer the customer's (sold); the new owner, when known, goes on record
    public Geral.TResposta ExcluiVeiculo(Geral.TExcluiVeiculo req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (conta == null || !Staff(conta) && req.IdClienteDMS != conta.IdClienteDMS) return SemSessao(r);
        Map<String, Object> f = Ficha(req.Chassi, conta);
        if (f == null || L(f, "CLIENTE") != req.IdClienteDMS) return Falha(r, "Veículo não encontrado.");
        f.put("CLIENTE", 0);
        f.put("NOME_PROPRIETARIO", req.NomeProprietario == null ? "" : req.NomeProprietario.toUpperCase(Locale.ROOT));
        f.put("TEL_PROPRIETARIO", req.TelefoneProprietario);
        Tabela("VEI_CONDUTOR").removeAll(Linhas("VEI_CONDUTOR", "CHASSI", req.Chassi));
        r.SessaoValida = true;
        return r;
    }

    // A customer by CPF (as another customer sees it: only the name) or, for a consultant, by code
    public Geral.TBuscaClienteResultado BuscaCliente(Geral.TBuscaCliente req, Conta conta) {
        Geral.TBuscaClienteResultado r = new Geral.TBuscaClienteResultado();
        if (conta == null) return SemSessao(r);
        List<Map<String, Object>> linhas = new ArrayList<>();
        String cpf = req.CPF_CNPJ == null ? "" : req.CPF_CNPJ.replaceAll("\\D", "");
        for (Map<String, Object> c : Tabela("FAT_CLIENTE")) {
            boolean achou = !cpf.isEmpty() && cpf.equals(S(c, "CPF_CNPJ").replaceAll("\\D", ""))
                    || Staff(conta) && String.valueOf(L(c, "ID")).equals(req.CodigoClienteDMS);
            if (!achou) continue;
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("ID", L(c, "ID"));
            l.put("NOME", S(c, "NOME"));
            if (Staff(conta)) {
                l.put("TEL_CELULAR", S(c, "TEL_CELULAR"));
                l.put("E_MAIL", S(c, "E_MAIL"));
            }
            linhas.add(l);
        }
        if (linhas.isEmpty()) return Falha(r, "Cliente não encontrado.");
        r.DataTable = DataTable(linhas);
        r.SessaoValida = true;
        return r;
    }

    // A consultant updates a customer's contact data (the columns named in Colunas)
    public Geral.TResposta AtualizaCadastro(Geral.TAtualizaCadastro req, Conta conta) {
        Geral.TResposta r = new Geral.TResposta();
        if (!Staff(conta)) return SemSessao(r);
        Map<String, Object> c = Cliente(req.IdCliente);
        if (c == null) return Falha(r, "Cliente não encontrado.");
        List<String> colunas = List.of(req.Colunas);
        if (colunas.contains("E_MAIL") && (req.Email == null || !req.Email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return Falha(r, "E-mail inválido.");
        if (colunas.contains("TEL_CELULAR")) c.put("TEL_CELULAR", req.TelCelular);
        if (colunas.contains("E_MAIL")) c.put("E_MAIL", req.Email);
        r.SessaoValida = true;
        return r;
    }

    // ---- check-in ----

    Geral.TBuscaDadosCheckinResultado DadosCheckin(Map<String, Object> ck) {
        Geral.TBuscaDadosCheckinResultado r = new Geral.TBuscaDadosCheckinResultado();
        Map<String, Object> at = Linha("OFI_ATENDIMENTO", "CONTATO", L(ck, "CONTATO"));
        Map<String, Object> ficha = Linha("VEI_FICHA", "CHASSI", S(ck, "CHASSI"));
        r.IdCheckin = L(ck, "ID");
        r.Contato = L(ck, "CONTATO");
        r.Status = S(ck, "STATUS");
        r.Tipo = S(ck, "TIPO");
        r.TipoOrcamento = B(ck, "TIPO_ORCAMENTO");
        r.KmAtual = (int) L(ck, "KM");
        r.Observacao = S(ck, "OBSERVACAO");
        r.DataPrevistaExecucao = S(ck, "DATA_PREVISTA");
        r.DataConclusao = S(ck, "DATA_CONCLUSAO");
        r.IdEmpresa = (int) L(at, "ID_EMPRESA");
        r.IdEmpresaGrupo = dados.Grupo.IdEmpresaGrupo;
        r.IdFicha = ficha == null ? 0 : L(ficha, "ID_FICHA");
        r.DadosAgenda.IdCheckin = r.IdCheckin;
        r.DadosAgenda.CheckinStatus = r.Status;
        r.DadosAgenda.Dados.Empresa = (int) L(at, "EMPRESA");
        r.DadosAgenda.Dados.Revenda = (int) L(at, "REVENDA");
        r.DadosAgenda.Dados.Contato = r.Contato;
        r.DadosAgenda.Dados.Chassi = S(ck, "CHASSI");
        r.DadosAgenda.Dados.Placa = ficha == null ? "" : S(ficha, "PLACA");
        r.DadosAgenda.Dados.DesModelo = ficha == null ? "" : S(ficha, "DES_MODELO");
        r.DadosAgenda.Dados.NroOS = (int) L(at, "NRO_OS");
        r.DadosAgenda.Dados.Cliente = L(at, "CLIENTE");
        r.DadosAgenda.Dados.NomeCliente = Cliente(L(at, "CLIENTE")) == null ? "" : S(Cliente(L(at, "CLIENTE")), "NOME");
        List<Geral.TModeloCheckinCategoria> check = new ArrayList<>(), reposicao = new ArrayList<>();
        for (Map<String, Object> i : Tabela("OFI_CHECKIN_ITEM")) {
            List<Geral.TModeloCheckinCategoria> lista = S(i, "CATEGORIA").equals("C") ? check : reposicao;
            Geral.TModeloCheckinCategoria cat = null;
            for (Geral.TModeloCheckinCategoria c : lista) if (c.Id == L(i, "ID_CATEGORIA")) cat = c;
            if (cat == null) {
                cat = new Geral.TModeloCheckinCategoria();
                cat.Id = (int) L(i, "ID_CATEGORIA");
                cat.Descricao = S(i, "DES_CATEGORIA");
                cat.Itens = new Geral.TModeloCheckinItem[0];
                lista.add(cat);
            }
            Geral.TModeloCheckinItem item = new Geral.TModeloCheckinItem();
            item.IdCategoria = cat.Id;
            item.IdOpcao = (int) L(i, "ID_OPCAO");
            item.Descricao = S(i, "DESCRICAO");
            item.Tipo = (int) L(i, "TIPO");
            cat.Itens = Arrays.copyOf(cat.Itens, cat.Itens.length + 1);
            cat.Itens[cat.Itens.length - 1] = item;
        }
        r.Modelo.IdModelo = 1;
        r.Modelo.Descricao = "Checklist da oficina";
        r.Modelo.CategoriasCheck = check.toArray(new Geral.TModeloCheckinCategoria[0]);
        r.Modelo.CategoriasReposicao = reposicao.toArray(new Geral.TModeloCheckinCategoria[0]);
        List<Geral.TModeloCheckinVisao> visoes = new ArrayList<>();
        for (Map<String, Object> ft : Linhas("OFI_CHECKIN_FOTO", "ID_CHECKIN", r.IdCheckin)) {
            Geral.TModeloCheckinVisao v = new Geral.TModeloCheckinVisao();
            v.Descricao = S(ft, "DESCRICAO");
            v.UrlImagem = S(ft, "URL");
            visoes.add(v);
        }
        r.Modelo.Visoes = visoes.toArray(new Geral.TModeloCheckinVisao[0]);
        List<Geral.TModeloCheckinValor> valores = new ArrayList<>();
        for (Map<String, Object> v : Linhas("OFI_CHECKIN_VALOR", "ID_CHECKIN", r.IdCheckin)) {
            Geral.TModeloCheckinValor val = new Geral.TModeloCheckinValor();
            val.IdCheckinOpcao = (int) L(v, "ID_OPCAO");
            val.Tipo = (int) L(v, "TIPO");
            val.Valor = S(v, "VALOR");
            val.Descricao = S(v, "DESCRICAO");
            val.IdPacote = L(v, "ID_PACOTE");
            valores.add(val);
        }
        r.ItensCheck = valores.toArray(new Geral.TModeloCheckinValor[0]);
        // the previous check-in of the vehicle with recommendations left undone
        for (Map<String, Object> ant : Linhas("OFI_CHECKIN", "CHASSI", S(ck, "CHASSI")))
            if (L(ant, "ID") < r.IdCheckin && S(ant, "STATUS").equals("E"))
                for (Map<String, Object> v : Linhas("OFI_CHECKIN_VALOR", "ID_CHECKIN", L(ant, "ID")))
                    if (L(v, "TIPO") == 2 && S(v, "VALOR").equals("1")) r.IdCheckinPendenciasAnterior = L(ant, "ID");
        r.SessaoValida = true;
        return r;
    }

    // V: a check-in; I: a new one (consultant) for the attendance, checklist or budget
    public Geral.TBuscaDadosCheckinResultado BuscaDadosCheckin(Geral.TBuscaDadosCheckin req, Conta conta) {
        Geral.TBuscaDadosCheckinResultado r = new Geral.TBuscaDadosCheckinResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> ck;
        if ("I".equals(req.Operacao)) {
            Map<String, Object> at = Atendimento(req.Contato, conta);
            if (!Staff(conta) || at == null) return Falha(r, "Operação não permitida.");
            if (!S(at, "STATUS").equals("R")) return Falha(r, "Receba o veículo antes do checklist.");
            ck = new LinkedHashMap<>();
            ck.put("ID", NovoId());
            ck.put("CONTATO", req.Contato);
            ck.put("CHASSI", req.Chassi);
            ck.put("STATUS", "A");
            ck.put("TIPO", req.Tipo);
            ck.put("TIPO_ORCAMENTO", req.IdCheckinCapa == 2);
            ck.put("KM", L(at, "KM"));
            ck.put("NIVEL_COMBUSTIVEL", "");
            ck.put("OBSERVACAO", "");
            ck.put("DATA_ABERTURA", LocalDateTime.now().format(DATA_HORA));
            ck.put("DATA_CONCLUSAO", "");
            ck.put("DATA_PREVISTA", S(at, "PREVISAO_ENTREGA"));
            Tabela("OFI_CHECKIN").add(ck);
        } else {
            ck = Linha("OFI_CHECKIN", "ID", req.IdCheckin);
            if (ck == null || Atendimento(L(ck, "CONTATO"), conta) == null) return Falha(r, "Checklist não encontrado.");
        }
        return DadosCheckin(ck);
    }

    // S saves the check-in in progress, I concludes it (approved; a consultant may open the O.S.
    // with it), E excludes it (consultant)
    public Geral.TAtualizaCheckinResultado AtualizaCheckin(Geral.TAtualizaCheckin req, Conta conta) {
        Geral.TAtualizaCheckinResultado r = new Geral.TAtualizaCheckinResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> ck = Linha("OFI_CHECKIN", "ID", req.IdCheckin);
        Map<String, Object> at = ck == null ? null : Atendimento(L(ck, "CONTATO"), conta);
        if (at == null) return Falha(r, "Checklist não encontrado.");
        if (!S(ck, "STATUS").equals("A")) return Falha(r, "Checklist já concluído.");
        if (req.Operacao.equals("E")) {
            if (!Staff(conta)) return Falha(r, "Operação não permitida.");
            Tabela("OFI_CHECKIN").remove(ck);
            Tabela("OFI_CHECKIN_VALOR").removeAll(Linhas("OFI_CHECKIN_VALOR", "ID_CHECKIN", req.IdCheckin));
            r.SessaoValida = true;
            return r;
        }
        if (req.KmAtual > 0 && req.KmAtual < L(at, "KM")) return Falha(r, "A quilometragem informada é menor que a da abertura.");
        Tabela("OFI_CHECKIN_VALOR").removeAll(Linhas("OFI_CHECKIN_VALOR", "ID_CHECKIN", req.IdCheckin));
        if (req.ItensCheck != null)
            for (Geral.TModeloCheckinValor v : req.ItensCheck) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("ID_CHECKIN", req.IdCheckin);
                l.put("ID_OPCAO", v.IdCheckinOpcao);
                l.put("TIPO", v.Tipo);
                l.put("VALOR", v.Valor);
                l.put("DESCRICAO", v.Descricao);
                l.put("ID_PACOTE", v.IdPacote);
                Tabela("OFI_CHECKIN_VALOR").add(l);
            }
        if (req.ItensSketch != null)
            for (Geral.TSketch s : req.ItensSketch)
                for (Geral.TArquivo a : Arquivos(s.IdPacote)) {
                    boolean existe = false;
                    for (Map<String, Object> ft : Linhas("OFI_CHECKIN_FOTO", "ID_CHECKIN", req.IdCheckin)) existe |= S(ft, "URL").equals(a.Url);
                    if (existe) continue;
                    Map<String, Object> ft = new LinkedHashMap<>();
                    ft.put("ID_CHECKIN", req.IdCheckin);
                    ft.put("DESCRICAO", s.Codigo);
                    ft.put("URL", a.Url);
                    Tabela("OFI_CHECKIN_FOTO").add(ft);
                }
        if (req.KmAtual > 0) ck.put("KM", req.KmAtual);
        ck.put("NIVEL_COMBUSTIVEL", req.NivelCombustivel);
        ck.put("OBSERVACAO", req.Observacao);
        if (req.Operacao.equals("I")) {
            ck.put("STATUS", "E");
            ck.put("DATA_CONCLUSAO", LocalDateTime.now().format(DATA_HORA));
            Registra(L(ck, "CONTATO"), (B(ck, "TIPO_ORCAMENTO") ? "Orçamento" : "Checklist") + (Staff(conta) ? " concluído" : " aprovado pelo cliente"), "", true, 0, 0);
            if (req.AbrirOrdemServico && Staff(conta) && L(at, "NRO_OS") == 0) {
                Geral.TAbreOrdemServico os = new Geral.TAbreOrdemServico();
                os.Contato = L(ck, "CONTATO");
                os.KmAtual = L(ck, "KM");
                os.NivelCombustivel = req.NivelCombustivel;
                Geral.TAbreOrdemServicoResultado ros = AbreOrdemServico(os, conta);
                if (ros.Erro) return Falha(r, ros.MensagemErro);
            }
        }
        r.SessaoValida = true;
        return r;
    }

    // The check-in as a PDF document, served at the URL returned
    public Geral.TBuscaPdfCheckinResultado BuscaPdfCheckin(Geral.TBuscaPdfCheckin req, Conta conta) {
        Geral.TBuscaPdfCheckinResultado r = new Geral.TBuscaPdfCheckinResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> ck = Linha("OFI_CHECKIN", "ID", req.IdCheckin);
        if (ck == null || Atendimento(L(ck, "CONTATO"), conta) == null) return Falha(r, "Checklist não encontrado.");
        List<String> linhas = new ArrayList<>(List.of("Checklist " + req.IdCheckin + " - " + S(ck, "CHASSI"), "Km " + L(ck, "KM")));
        for (Map<String, Object> v : Linhas("OFI_CHECKIN_VALOR", "ID_CHECKIN", req.IdCheckin)) {
            Map<String, Object> item = Linha("OFI_CHECKIN_ITEM", "ID_OPCAO", L(v, "ID_OPCAO"));
            linhas.add((item == null ? "" : S(item, "DESCRICAO")) + ": " + (S(v, "VALOR").equals("1") ? "ATENÇÃO " : "OK ") + S(v, "DESCRICAO"));
        }
        Arquivo a = new Arquivo();
        a.Id = ++ultimoIdArquivo;
        a.IdUsuario = conta.IdUsuario;
        a.Nome = "Checklist-" + req.IdCheckin + ".pdf";
        a.MimeType = "application/pdf";
        a.Conteudo = Pdf(linhas);
        arquivos.put(a.Id, a);
        r.Url = UrlArquivo(a);
        r.SessaoValida = true;
        return r;
    }

    // A one-page PDF with the lines of text
    static byte[] Pdf(List<String> linhas) {
        StringBuilder texto = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String l : linhas) texto.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        texto.append(" ET");
        String[] objetos = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + texto.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + texto + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> posicoes = new ArrayList<>();
        for (int i = 0; i < objetos.length; i++) {
            posicoes.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objetos.length + 1).append("\n0000000000 65535 f \n");
        for (int p : posicoes) pdf.append(String.format("%010d 00000 n \n", p));
        pdf.append("trailer\n<< /Size ").append(objetos.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }


    // ---- offers, stock, models ----
    // GER_PROMOCAO the offers (of one store, ID_EMPRESA, or of all, 0), GER_MODELO_NOVO the
    // brands' new models, VEI_ESTOQUE the vehicles for sale (FOTOS, VENDIDO), VEI_INTERESSE the
    // customers' favourites, VEI_LINK the ads shared. Pictures and videos are paths on this server.

    String Midia(Object caminho) {
        return caminho == null ? null : "http://127.0.0.1:" + http.getAddress().getPort() + caminho;
    }

    // The offers of the categories (csv) for the customer's store
    public Geral.TBuscaPromocaoResultado BuscaPromocao(Geral.TBuscaPromocao req, Conta conta) {
        Geral.TBuscaPromocaoResultado r = new Geral.TBuscaPromocaoResultado();
        if (conta == null) return SemSessao(r);
        List<String> categorias = List.of(String.valueOf(req.IdCategoria).replace(" ", "").split(","));
        List<Geral.TBuscaPromocaoResItem> itens = new ArrayList<>();
        for (Map<String, Object> p : Tabela("GER_PROMOCAO")) {
            if (!categorias.contains(String.valueOf(Num(p.get("ID_CATEGORIA"))))) continue;
            if (Num(p.get("ID_EMPRESA")) != 0 && Num(p.get("ID_EMPRESA")) != req.IdEmpresa) continue;
            Geral.TBuscaPromocaoResItem item = new Geral.TBuscaPromocaoResItem();
            item.Id = (String) p.get("ID");
            item.IdReal = Num(p.get("ID_REAL"));
            item.IdPromocaoPai = (String) p.get("ID_PROMOCAO_PAI");
            item.Descricao = (String) p.get("DESCRICAO");
            item.Url = (String) p.get("URL");
            item.ArquivoUrl = Midia(p.get("ARQUIVO_URL"));
            item.MostrarTelaInicial = Boolean.TRUE.equals(p.get("MOSTRAR_TELA_INICIAL"));
            item.IdCategoria = (int) Num(p.get("ID_CATEGORIA"));
            item.IdDepartamento = (int) Num(p.get("ID_DEPARTAMENTO"));
            item.TipoInteratividade = (int) Num(p.get("TIPO_INTERATIVIDADE"));
            item.TipoRecurso = (int) Num(p.get("TIPO_RECURSO"));
            item.Largura = (int) Num(p.get("LARGURA"));
            item.Altura = (int) Num(p.get("ALTURA"));
            itens.add(item);
        }
        r.Itens = itens.toArray(new Geral.TBuscaPromocaoResItem[0]);
        // the customer's deliveries still under way (the menu's badge)
        if (req.BuscaEntregas)
            for (Map<String, Object> e : Tabela("AGENDA_ENTREGA"))
                if (Num(e.get("CodigoClienteDMS")) == conta.IdClienteDMS && e.get("DataEntregaReal") == null) r.QuantidadeEntregas++;
        r.SessaoValida = true;
        return r;
    }

    // The brand's new models, each with its page (text, cover, link to the maker's site)
    public Geral.TBuscaModelosNovosResultado BuscaModelosNovos(Geral.TBuscaModelosNovos req) {
        Geral.TBuscaModelosNovosResultado r = new Geral.TBuscaModelosNovosResultado();
        List<Geral.TBuscaModelosNovosResultadoItem> itens = new ArrayList<>();
        for (Map<String, Object> m : Tabela("GER_MODELO_NOVO")) {
            if (!String.valueOf(m.get("MARCA")).equalsIgnoreCase(req.Marca)) continue;
            Geral.TBuscaModelosNovosResultadoItem item = new Geral.TBuscaModelosNovosResultadoItem();
            item.Id = Num(m.get("ID"));
            item.Modelo = (String) m.get("MODELO");
            item.DesModelo = (String) m.get("DES_MODELO");
            item.UrlCapa = Midia(m.get("URL_CAPA"));
            item.Conteudo.Id = item.Id;
            item.Conteudo.Descricao = item.DesModelo;
            item.Conteudo.Marca = req.Marca;
            item.Conteudo.Link = (String) m.get("LINK");
            item.Conteudo.NomeBotao = (String) m.get("NOME_BOTAO");
            item.Conteudo.TipoInteratividade = Geral.TTipoInteratividade.LINK_URL.ordinal();
            Geral.TBuscaConteudoResultadoItem texto = new Geral.TBuscaConteudoResultadoItem();
            texto.Texto = (String) m.get("TEXTO");
            Geral.TBuscaConteudoResultadoItem capa = new Geral.TBuscaConteudoResultadoItem();
            capa.Tipo = 1;
            capa.Imagens = new Geral.TBuscaConteudoResultadoItemImagem[]{new Geral.TBuscaConteudoResultadoItemImagem()};
            capa.Imagens[0].Url = item.UrlCapa;
            item.Conteudo.Itens = new Geral.TBuscaConteudoResultadoItem[]{capa, texto};
            itens.add(item);
        }
        r.Itens = itens.toArray(new Geral.TBuscaModelosNovosResultadoItem[0]);
        r.SessaoValida = true;
        return r;
    }

    // The customer's favourites as the app keeps them (VEI_INTERESSE)
    Geral.TDataTable Interesses(Conta conta) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> i : Tabela("VEI_INTERESSE"))
            if (Num(i.get("ID_CLIENTE")) == conta.IdClienteUsuario) {
                Map<String, Object> l = new LinkedHashMap<>();
                for (String c : new String[]{"ID", "CHAVE", "ID_ESTOQUE"}) l.put(c, i.get(c));
                linhas.add(l);
            }
        return DataTable(linhas);
    }

    Map<String, Object> VeiculoAVenda(long id) {
        Map<String, Object> v = Linha("VEI_ESTOQUE", "ID", id);
        return v == null || Boolean.TRUE.equals(v.get("VENDIDO")) ? null : v;
    }

    // The vehicles for sale (first photo), their brands and the customer's favourites
    public Geral.TBuscaEstoqueAppResultado BuscaEstoqueApp(Geral.TBuscaEstoqueApp req, Conta conta) {
        Geral.TBuscaEstoqueAppResultado r = new Geral.TBuscaEstoqueAppResultado();
        if (conta == null) return SemSessao(r);
        List<Map<String, Object>> linhas = new ArrayList<>();
        Map<String, Geral.TBuscaEstoqueAppResultadoMarca> marcas = new LinkedHashMap<>();
        for (Map<String, Object> v : Tabela("VEI_ESTOQUE")) {
            if (VeiculoAVenda(Num(v.get("ID"))) == null) continue;
            Map<String, Object> l = new LinkedHashMap<>();
            for (String c : new String[]{"ID", "DES_MODELO", "ANO_FABRICACAO", "ANO_MODELO", "NOVO_USADO", "PRECO", "QUILOMETRAGEM", "MARCA", "NOME_MARCA"})
                l.put(c, v.get(c));
            List<?> fotos = (List<?>) v.get("FOTOS");
            l.put("URL_FOTO", fotos == null || fotos.isEmpty() ? null : Midia(fotos.get(0)));
            linhas.add(l);
            Geral.TBuscaEstoqueAppResultadoMarca marca = new Geral.TBuscaEstoqueAppResultadoMarca();
            marca.Codigo = (String) v.get("MARCA");
            marca.Nome = (String) v.get("NOME_MARCA");
            marcas.putIfAbsent(marca.Codigo, marca);
        }
        r.DtEstoque = DataTable(linhas);
        r.DtInteresse = Interesses(conta);
        r.Marcas = marcas.values().toArray(new Geral.TBuscaEstoqueAppResultadoMarca[0]);
        r.SessaoValida = true;
        return r;
    }

    // A vehicle's ad, or the one of a link: shared by an attendant, it is his proposal (his name,
    // photo and price)
    public Geral.TBuscaDadosAnuncioResultado BuscaDadosAnuncio(Geral.TBuscaDadosAnuncio req, Conta conta) {
        Geral.TBuscaDadosAnuncioResultado r = new Geral.TBuscaDadosAnuncioResultado();
        Map<String, Object> link = req.IdLink > 0 ? Linha("VEI_LINK", "ID", req.IdLink) : null;
        if (req.IdLink > 0 && link == null) return Falha(r, "Anúncio não encontrado.");
        Map<String, Object> v = VeiculoAVenda(link != null ? Num(link.get("ID_VEICULO")) : req.IdVeiculo);
        if (v == null) return Falha(r, "Este veículo não está mais disponível.");
        Geral.TBuscaDadosAnuncioResultadoVeiculo d = r.Veiculo;
        d.IdVeiculo = Num(v.get("ID"));
        d.IdEmpresa = (int) Num(v.get("ID_EMPRESA"));
        d.Veiculo = (String) v.get("VEICULO");
        d.Marca = (String) v.get("MARCA");
        d.NomeMarca = (String) v.get("NOME_MARCA");
        d.Modelo = (String) v.get("MODELO");
        d.DesModelo = (String) v.get("DES_MODELO");
        d.DesFamilia = (String) v.get("DES_FAMILIA");
        d.AnoFabricacao = (int) Num(v.get("ANO_FABRICACAO"));
        d.AnoModelo = (int) Num(v.get("ANO_MODELO"));
        d.NovoUsado = (String) v.get("NOVO_USADO");
        d.DesNovoUsado = "N".equals(d.NovoUsado) ? "Novo" : "Seminovo";
        d.Cambio = (String) v.get("CAMBIO");
        d.DesCor = (String) v.get("DES_COR");
        d.Placa = (String) v.get("PLACA");
        d.ChaveVeiculo = (String) v.get("CHAVE_VEICULO");
        d.DesCombustivel = (String) v.get("DES_COMBUSTIVEL");
        d.Opcionais = (String) v.get("OPCIONAIS");
        d.Preco = ((Number) v.get("PRECO")).doubleValue();
        d.PrecoAnterior = ((Number) v.get("PRECO_ANTERIOR")).doubleValue();
        d.Quilometragem = Num(v.get("QUILOMETRAGEM"));
        List<Geral.TBuscaDadosAnuncioResultadoMidia> midia = new ArrayList<>();
        for (Object f : (List<?>) v.getOrDefault("FOTOS", List.of())) {
            Geral.TBuscaDadosAnuncioResultadoMidia m = new Geral.TBuscaDadosAnuncioResultadoMidia();
            m.Tipo = "F";
            m.Url = Midia(f);
            midia.add(m);
        }
        d.Midia = midia.toArray(new Geral.TBuscaDadosAnuncioResultadoMidia[0]);
        Map<String, Object> loja = Linha("GER_EMPRESA", "ID_ARQUIVO", d.IdEmpresa);
        r.Loja.IdEmpresa = d.IdEmpresa;
        r.Loja.NomeLoja = (String) loja.get("NOME");
        r.Loja.Endereco = loja.get("ENDERECO") + ", " + loja.get("NOME_CIDADE");
        r.Loja.Fone = (String) loja.get("TEL_RESIDENCIAL");
        r.InfoAdicional = (String) v.get("INFO_ADICIONAL");
        Map<String, Object> vendedor = link == null ? null : Linha("GER_USUARIO", "ID", Num(link.get("ID_USUARIO")));
        if (vendedor != null) {
            r.IdLink = req.IdLink;
            r.TipoProposta = true;
            r.Loja.NomeVendedor = (String) vendedor.get("NOME");
            r.Loja.UrlImagemVendedor = (String) vendedor.get("ARQUIVO_URL");
            if (Num(link.get("PRECO")) > 0) d.Preco = ((Number) link.get("PRECO")).doubleValue();
        }
        r.SessaoValida = conta != null;
        return r;
    }

    // A link to the vehicle's ad, with the text to send along
    public Geral.TCompartilharVeiculoResultado CompartilharVeiculo(Geral.TCompartilharVeiculo req, Conta conta) {
        Geral.TCompartilharVeiculoResultado r = new Geral.TCompartilharVeiculoResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> v = VeiculoAVenda(req.IdVeiculo);
        if (v == null) return Falha(r, "Este veículo não está mais disponível.");
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("ID", ProximoId("VEI_LINK"));
        link.put("ID_VEICULO", req.IdVeiculo);
        link.put("ID_USUARIO", conta.IdUsuario);
        link.put("ID_EMPRESA_ANUNCIO", req.IdEmpresaAnuncio);
        link.put("PRECO", req.Preco);
        Tabela("VEI_LINK").add(link);
        double preco = req.Preco > 0 ? req.Preco : ((Number) v.get("PRECO")).doubleValue();
        r.ShareData.Subject = (String) v.get("DES_MODELO");
        r.ShareData.Title = "Compartilhar veículo";
        r.ShareData.Text = v.get("DES_MODELO") + " " + Num(v.get("ANO_FABRICACAO")) + "/" + Num(v.get("ANO_MODELO"))
                + (preco > 0 ? String.format(java.util.Locale.ROOT, " por R$ %.2f", preco).replace('.', ',') : "");
        r.ShareData.Link = "http://127.0.0.1:" + http.getAddress().getPort() + "/anuncio/" + link.get("ID");
        r.SessaoValida = true;
        return r;
    }

    // "I" marks the vehicle as the customer's favourite, "E" unmarks it
    public Geral.TOperacaoInteresseResultado OperacaoInteresse(Geral.TOperacaoInteresse req, Conta conta) {
        Geral.TOperacaoInteresseResultado r = new Geral.TOperacaoInteresseResultado();
        if (conta == null) return SemSessao(r);
        if (!"I".equals(req.Operacao) && !"E".equals(req.Operacao)) return Falha(r, "Operação desconhecida: " + req.Operacao);
        if (VeiculoAVenda(req.Id) == null) return Falha(r, "Este veículo não está mais disponível.");
        Tabela("VEI_INTERESSE").removeIf(i -> Num(i.get("ID_CLIENTE")) == conta.IdClienteUsuario && Num(i.get("ID_ESTOQUE")) == req.Id);
        if ("I".equals(req.Operacao)) {
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("ID", ProximoId("VEI_INTERESSE"));
            i.put("ID_CLIENTE", conta.IdClienteUsuario);
            i.put("ID_ESTOQUE", req.Id);
            i.put("CHAVE", req.ChaveVeiculo);
            Tabela("VEI_INTERESSE").add(i);
        }
        r.Interesse = Interesses(conta);
        r.SessaoValida = true;
        return r;
    }

    // ---- vehicles, bonus, invoices, mail, delivery ----
    // The vehicles are the workshop's records (VEI_FICHA, CLIENTE 0 when the dealership knows no
    // owner); VEI_MODELO/VEI_COR hold the models and colours, VEI_SOLICITACAO the requests to move
    // a vehicle to another owner; FAT_NOTA_FISCAL the invoices; MENSAGENS the mail box and
    // AGENDA_ENTREGA the deliveries (both under the names of their Geral result's fields);
    // ATE_CONTATO the staff's CRM contacts; GER_ARQUIVO the files of the seed (base64).

    // A file by id: sent by the app, or of the seed
    Arquivo ArquivoGuardado(long id) {
        Map<String, Object> l = arquivos.containsKey(id) ? null : Linha("GER_ARQUIVO", "ID", id);
        if (l != null) {
            Arquivo a = new Arquivo();
            a.Id = id;
            a.Nome = (String) l.get("NOME");
            a.MimeType = (String) l.get("MIME_TYPE");
            a.Conteudo = Base64.getMimeDecoder().decode((String) l.get("CONTEUDO"));
            arquivos.put(id, a);
        }
        return arquivos.get(id);
    }

    String UrlGuardado(long id) {
        Arquivo a = ArquivoGuardado(id);
        return a == null ? null : UrlArquivo(a);
    }

    // Now in the dealership's time zone, as the app shows dates
    String AgoraBr() {
        return LocalDateTime.now(ZoneId.of(dados.Grupo.FusoHorario)).format(BR);
    }

    static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    // Newest first by a date "dd/MM/yyyy HH:mm:ss" of the row
    static Comparator<Map<String, Object>> MaisNovo(String coluna) {
        return Comparator.comparing((Map<String, Object> l) -> LocalDateTime.parse((String) l.get(coluna), BR)).reversed();
    }

    // The customer's accounts: his own and the companies connected to it (CONTAS_CONECTADAS of
    // STATUS 1, with their customer code); none for an account without customer
    List<Map<String, Object>> ContasDoCliente(long cliente) {
        List<Map<String, Object>> contas = new ArrayList<>();
        if (Cliente(cliente) == null) return contas;
        Map<String, Object> propria = new LinkedHashMap<>();
        propria.put("CLIENTE", cliente);
        propria.put("NOME", Cliente(cliente).get("NOME"));
        contas.add(propria);
        for (Map<String, Object> c : Tabela("CONTAS_CONECTADAS"))
            if (Num(c.get("CLIENTE")) == cliente && Num(c.get("STATUS")) == 1 && Num(c.get("CODIGO_CLIENTE")) > 0) {
                Map<String, Object> empresa = new LinkedHashMap<>();
                empresa.put("CLIENTE", c.get("CODIGO_CLIENTE"));
                empresa.put("NOME", c.get("NOME"));
                contas.add(empresa);
            }
        return contas;
    }

    boolean ContaDoCliente(Conta conta, long cliente) {
        return NomeConta(conta.IdClienteDMS, cliente) != null;
    }

    String NomeConta(long titular, long cliente) {
        for (Map<String, Object> c : ContasDoCliente(titular)) if (Num(c.get("CLIENTE")) == cliente) return S(c, "NOME");
        return null;
    }

    // The customer's vehicles (he is the owner), with the brand and family of their model (a
    // kilometrage not updated for 6 months asks for it), and the counts of his attendances
    public Geral.TBuscaPerfilClienteResultado BuscaPerfilCliente(Geral.TBuscaPerfilCliente req, Conta conta) {
        Geral.TBuscaPerfilClienteResultado r = new Geral.TBuscaPerfilClienteResultado();
        if (conta == null) return SemSessao(r);
        if (req.Cliente != 0 && req.Cliente != conta.IdClienteDMS) return Falha(r, "Cliente não encontrado.");
        List<Geral.TBuscaPerfilClienteResultadoVeiculoItem> veiculos = new ArrayList<>();
        LocalDate limite = LocalDate.now(ZoneId.of(dados.Grupo.FusoHorario)).minusMonths(6);
        for (Map<String, Object> f : Linhas("VEI_FICHA", "CLIENTE", conta.IdClienteDMS)) {
            Map<String, Object> modelo = Linha("VEI_MODELO", "DES_MODELO", S(f, "DES_MODELO"));
            Geral.TBuscaPerfilClienteResultadoVeiculoItem i = new Geral.TBuscaPerfilClienteResultadoVeiculoItem();
            i.Chassi = S(f, "CHASSI");
            i.Placa = S(f, "PLACA");
            i.DesModelo = S(f, "DES_MODELO");
            i.NomeMarca = modelo == null ? "" : S(modelo, "NOME_MARCA");
            i.DesFamilia = modelo == null ? "" : S(modelo, "DES_FAMILIA");
            i.KmAtual = L(f, "KM_ATUAL");
            i.DataUltimaAtualizacaoKm = S(f, "DATA_ATUALIZACAO_KM");
            i.AlertaAtualizacao = Vazio(i.DataUltimaAtualizacaoKm) || Dia(i.DataUltimaAtualizacaoKm).isBefore(limite);
            veiculos.add(i);
        }
        r.Veiculos.Veiculos = veiculos.toArray(new Geral.TBuscaPerfilClienteResultadoVeiculoItem[0]);
        r.Veiculos.Quantidade = veiculos.size();
        // the workshop's attendances: scheduled, in the workshop, closed
        for (Map<String, Object> at : Linhas("OFI_ATENDIMENTO", "CLIENTE", conta.IdClienteDMS)) {
            String status = S(at, "STATUS");
            if ("AC".contains(status)) r.Agendamentos.Quantidade++;
            else if (EM_ANDAMENTO.contains(status)) r.Andamento.Quantidade++;
            else r.Historico.Quantidade++;
        }
        r.SessaoValida = true;
        return r;
    }

    // "C" looks the plate up, with the models, colours and the customer's accounts for the form;
    // "I" registers it to one of the accounts (a vehicle not found with its data; a vehicle found
    // without owner with the kilometrage); "S" asks to move a vehicle of another owner, with the
    // documents the customer sent
    public Geral.TRegistraVeiculoResultado RegistraVeiculo(Geral.TRegistraVeiculo req, Conta conta) {
        Geral.TRegistraVeiculoResultado r = new Geral.TRegistraVeiculoResultado();
        if (conta == null) return SemSessao(r);
        String placa = req.Placa == null ? "" : req.Placa.toUpperCase();
        if (!placa.matches("[A-Z]{3}[0-9][A-Z0-9][0-9]{2}")) return Falha(r, "Placa inválida.");
        Map<String, Object> veiculo = Linha("VEI_FICHA", "PLACA", placa);
        boolean livre = veiculo == null || L(veiculo, "CLIENTE") == 0 || ContaDoCliente(conta, L(veiculo, "CLIENTE"));
        r.Placa = placa;
        r.VeiculoLocalizado = veiculo != null;
        r.PermiteContinuar = veiculo != null && livre;
        if (veiculo != null) {
            r.Chassi = S(veiculo, "CHASSI");
            r.DesModelo = S(veiculo, "DES_MODELO");
            r.AnoFabricacao = (int) L(veiculo, "ANO_FABRICACAO");
            r.AnoModelo = (int) L(veiculo, "ANO_MODELO");
        }
        if (!"C".equals(req.Operacao) && !ContaDoCliente(conta, req.IdClienteDMSCadastro)) return Falha(r, "Proprietário inválido.");
        switch (req.Operacao) {
            case "C":
                r.DtModelos = DataTable(Tabela("VEI_MODELO"));
                r.DtCores = DataTable(Tabela("VEI_COR"));
                r.DtClientes = DataTable(ContasDoCliente(conta.IdClienteDMS));
                break;
            case "I":
                if (req.Km <= 0) return Falha(r, "KM inválida.");
                if (veiculo != null && !livre) return Falha(r, "Veículo registrado em nome de outro proprietário.");
                if (veiculo == null) {
                    int ano = LocalDateTime.now().getYear();
                    Map<String, Object> modelo = Linha("VEI_MODELO", "MODELO", String.valueOf(req.Modelo));
                    Map<String, Object> cor = Linha("VEI_COR", "COR", String.valueOf(req.Cor));
                    if (modelo == null || cor == null) return Falha(r, "Modelo ou cor inválidos.");
                    if (req.AnoFabricacao < 1960 || req.AnoModelo < req.AnoFabricacao || req.AnoModelo > Math.min(req.AnoFabricacao + 1, ano + 1))
                        return Falha(r, "Ano de fabricação/modelo inválido.");
                    long ficha = 0;
                    for (Map<String, Object> f : Tabela("VEI_FICHA")) ficha = Math.max(ficha, L(f, "ID_FICHA"));
                    // the dealership completes the chassis later: until then the plate stands for it
                    veiculo = new LinkedHashMap<>();
                    veiculo.put("ID_FICHA", ficha + 1);
                    veiculo.put("CHASSI", placa);
                    veiculo.put("PLACA", placa);
                    veiculo.put("DES_MODELO", modelo.get("DES_MODELO"));
                    veiculo.put("DES_COR", cor.get("DES_COR"));
                    veiculo.put("ANO_FABRICACAO", req.AnoFabricacao);
                    veiculo.put("ANO_MODELO", req.AnoModelo);
                    veiculo.put("DATA_VENDA", req.DataPrimeiraVenda + " 00:00:00");
                    Tabela("VEI_FICHA").add(veiculo);
                }
                veiculo.put("CLIENTE", req.IdClienteDMSCadastro);
                veiculo.put("NOME_PROPRIETARIO", NomeConta(conta.IdClienteDMS, req.IdClienteDMSCadastro));
                veiculo.put("KM_ATUAL", req.Km);
                veiculo.put("DATA_ATUALIZACAO_KM", LocalDate.now(ZoneId.of(dados.Grupo.FusoHorario)).format(DATA));
                r.Chassi = S(veiculo, "CHASSI");
                break;
            case "S":
                if (veiculo == null || livre) return Falha(r, "Veículo não registrado em nome de outro proprietário.");
                if (req.ListaImagens == null || req.ListaImagens.length == 0) return Falha(r, "Anexe ao menos um documento.");
                for (long id : req.ListaImagens)
                    if (!arquivos.containsKey(id) || arquivos.get(id).IdUsuario != conta.IdUsuario) return Falha(r, "Documento não encontrado.");
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("ID", ProximoId("VEI_SOLICITACAO"));
                s.put("CHASSI", veiculo.get("CHASSI"));
                s.put("CLIENTE", req.IdClienteDMSCadastro);
                s.put("ARQUIVOS", req.ListaImagens);
                s.put("SITUACAO", "P");
                s.put("DTA_SOLICITACAO", AgoraBr());
                Tabela("VEI_SOLICITACAO").add(s);
                break;
            default:
                return Falha(r, "Operação desconhecida: " + req.Operacao);
        }
        r.SessaoValida = true;
        return r;
    }

    // The invoices of the customer, with their store and city
    public Geral.TBuscaNotasFiscaisResultado BuscaNotasFiscais(Geral.TBuscaNotasFiscais req, Conta conta) {
        Geral.TBuscaNotasFiscaisResultado r = new Geral.TBuscaNotasFiscaisResultado();
        if (conta == null) return SemSessao(r);
        long cliente = req.Cliente == 0 ? conta.IdClienteDMS : req.Cliente;
        if (!ContaDoCliente(conta, cliente)) return Falha(r, "Cliente não encontrado.");
        List<Map<String, Object>> notas = new ArrayList<>();
        for (Map<String, Object> nf : Tabela("FAT_NOTA_FISCAL")) {
            if (Num(nf.get("CLIENTE")) != cliente) continue;
            Map<String, Object> loja = Linha("GER_EMPRESA", "ID", Num(nf.get("ID_EMPRESA")));
            Map<String, Object> l = new LinkedHashMap<>(nf);
            l.remove("ID_ARQUIVO");
            l.put("NOME_LOJA", loja.get("NOME"));
            l.put("CIDADE", loja.get("NOME_CIDADE"));
            l.put("NOME_CLIENTE", conta.Nome);
            notas.add(l);
        }
        notas.sort(Comparator.comparing((Map<String, Object> l) -> (String) l.get("DTA_ENTRADA_SAIDA")).reversed());
        r.DataTable = DataTable(notas);
        r.SessaoValida = true;
        return r;
    }

    // "NF": the file of the customer's invoice CHAVE_NF
    public Geral.TBaixarArquivoResultado BaixarArquivo(Geral.TBaixarArquivo req, Conta conta) {
        Geral.TBaixarArquivoResultado r = new Geral.TBaixarArquivoResultado();
        if (conta == null) return SemSessao(r);
        if (!"NF".equals(req.Operacao)) return Falha(r, "Operação desconhecida: " + req.Operacao);
        String chave = null;
        if (req.Parametros != null) for (Geral.TParametro p : req.Parametros) if ("CHAVE_NF".equals(p.Nome)) chave = p.Valor;
        Map<String, Object> nf = Linha("FAT_NOTA_FISCAL", "CHAVE_NF", chave);
        if (nf == null || !ContaDoCliente(conta, Num(nf.get("CLIENTE")))) return Falha(r, "Nota fiscal não encontrada.");
        Arquivo a = ArquivoGuardado(Num(nf.get("ID_ARQUIVO")));
        if (a == null) return Falha(r, "Arquivo da nota fiscal não disponível.");
        r.NomeArquivo = a.Nome;
        r.MimeType = a.MimeType;
        r.Stream = Base64.getEncoder().encodeToString(a.Conteudo);
        r.SessaoValida = true;
        return r;
    }

    // The customer's deliveries, newest first, or the one IdAgendamento; the pictures of the
    // steps by their files and the rating by the customer's ratings ("E")
    public Geral.TBuscaAgendaEntregaResultado BuscaAgendaEntrega(Geral.TBuscaAgendaEntrega req, Conta conta) {
        Geral.TBuscaAgendaEntregaResultado r = new Geral.TBuscaAgendaEntregaResultado();
        if (conta == null) return SemSessao(r);
        List<Map<String, Object>> entregas = new ArrayList<>();
        for (Map<String, Object> e : Tabela("AGENDA_ENTREGA"))
            if (Num(e.get("CodigoClienteDMS")) == conta.IdClienteDMS && (req.IdAgendamento == 0 || Num(e.get("Id")) == req.IdAgendamento))
                entregas.add(e);
        if (req.IdAgendamento != 0 && entregas.isEmpty()) return Falha(r, "Entrega não encontrada.");
        entregas.sort(MaisNovo("DataEmissaoProposta"));
        List<Geral.TBuscaAgendaEntregaResultadoItem> itens = new ArrayList<>();
        for (Map<String, Object> e : entregas) {
            Geral.TBuscaAgendaEntregaResultadoItem i = gson.fromJson(gson.toJsonTree(e), Geral.TBuscaAgendaEntregaResultadoItem.class);
            i.ArquivoUrlVendedor = UrlGuardado(i.IdArquivoVendedor);
            i.ArquivoUrlDocumento = UrlGuardado(i.IdArquivoDocumento);
            i.ArquivoUrlAcessorios = UrlGuardado(i.IdArquivoAcessorios);
            i.ArquivoUrlEntrega = UrlGuardado(i.IdArquivoEntrega);
            for (Map<String, Object> a : Tabela("GER_AVALIACAO"))
                if ("E".equals(a.get("TIPO")) && Num(a.get("ID_REGISTRO")) == i.Id && Num(a.get("ID_CLIENTE")) == conta.IdClienteUsuario)
                    i.AvaliacaoCliente = (String) a.get("NOTA");
            itens.add(i);
        }
        r.Itens = itens.toArray(new Geral.TBuscaAgendaEntregaResultadoItem[0]);
        r.SessaoValida = true;
        return r;
    }

    Map<String, Object> MensagemDoCliente(long id, Conta conta) {
        Map<String, Object> m = Linha("MENSAGENS", "Id", id);
        return m != null && Num(m.get("IdCliente")) == conta.IdClienteDMS ? m : null;
    }

    // The customer's mail box, newest first; the messages are then received
    public Geral.TBuscaCorreioResultado BuscaCorreio(Geral.TBuscaCorreio req, Conta conta) {
        Geral.TBuscaCorreioResultado r = new Geral.TBuscaCorreioResultado();
        if (conta == null) return SemSessao(r);
        List<Map<String, Object>> mensagens = new ArrayList<>();
        for (Map<String, Object> m : Tabela("MENSAGENS")) if (MensagemDoCliente(Num(m.get("Id")), conta) != null) mensagens.add(m);
        mensagens.sort(MaisNovo("DtaHora"));
        List<Geral.TBuscaMensagemResultado> itens = new ArrayList<>();
        for (Map<String, Object> m : mensagens) {
            if (m.get("DtaRecebimento") == null) m.put("DtaRecebimento", AgoraBr());
            itens.add(gson.fromJson(gson.toJsonTree(m), Geral.TBuscaMensagemResultado.class));
        }
        r.Itens = itens.toArray(new Geral.TBuscaMensagemResultado[0]);
        r.SessaoValida = true;
        return r;
    }

    // What each kind of push notifies: its table, the column of its id and those of the dates the
    // device got (Recebimento) and read it
    static final Map<Geral.TTipoPush, String[]> PUSHES = Map.of(Geral.TTipoPush.NOTIFICA_CHAT_MENSAGEM, new String[]{"CHAT_ITEM", "ID", "DTA_RECEBIMENTO", "DTA_LEITURA"},
            Geral.TTipoPush.NOTIFICA_CHAT_CAPA, new String[]{"CHAT_CAPA", "ID", "DTA_RECEBIMENTO", "DTA_LEITURA"},
            Geral.TTipoPush.NOTIFICA_MENSAGEM, new String[]{"MENSAGENS", "Id", "DtaRecebimento", "DtaLeitura"},
            Geral.TTipoPush.NOTIFICA_ALERTA, new String[]{"MENSAGENS", "Id", "DtaRecebimento", "DtaLeitura"},
            Geral.TTipoPush.NOTIFICA_ENTREGA, new String[]{"AGENDA_ENTREGA", "Id", "DTA_RECEBIMENTO", "DTA_LEITURA"},
            Geral.TTipoPush.NOTIFICA_CHECKLIST, new String[]{"OFI_CHECKIN", "ID", "DTA_RECEBIMENTO", "DTA_LEITURA"},
            Geral.TTipoPush.NOTIFICA_PROMOCAO, new String[]{"GER_PROMOCAO", "ID", "DTA_RECEBIMENTO", "DTA_LEITURA"});

    // The device got or read a push: the date goes on what it notified (the id as text)
    public Geral.TRespostaOperacao ConfirmaLeituraNotificacao(Geral.TConfirmaLeituraNotificacao req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        if (conta == null) return SemSessao(r);
        String[] push = PUSHES.get(req.Tipo);
        Map<String, Object> m = null;
        for (Map<String, Object> l : push == null ? List.<Map<String, Object>>of() : Tabela(push[0])) {
            Object id = l.get(push[1]);
            if ((id instanceof Number ? String.valueOf(Num(id)) : String.valueOf(id)).equals(req.IdNotificacao)) m = l;
        }
        boolean correio = push != null && push[0].equals("MENSAGENS");
        if (m == null || correio && MensagemDoCliente(Num(m.get("Id")), conta) == null) return Falha(r, "Notificação não encontrada.");
        if (m.get(push[req.Recebimento ? 2 : 3]) == null) m.put(push[req.Recebimento ? 2 : 3], correio ? AgoraBr() : Agora());
        r.SessaoValida = true;
        return r;
    }

    // A message of the customer, now read
    public Geral.TBuscaMensagemResultado BuscaMensagem(Geral.TBuscaMensagem req, Conta conta) {
        Geral.TBuscaMensagemResultado r = new Geral.TBuscaMensagemResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> m = MensagemDoCliente(req.IdMensagem, conta);
        if (m == null) return Falha(r, "Mensagem não encontrada.");
        if (m.get("DtaLeitura") == null) m.put("DtaLeitura", AgoraBr());
        r = gson.fromJson(gson.toJsonTree(m), Geral.TBuscaMensagemResultado.class);
        r.SessaoValida = true;
        return r;
    }

    public Geral.TRespostaOperacao ExcluiMensagem(Geral.TExcluiMensagem req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        if (conta == null) return SemSessao(r);
        Map<String, Object> m = MensagemDoCliente(req.IdMensagem, conta);
        if (m == null) return Falha(r, "Mensagem não encontrada.");
        Tabela("MENSAGENS").remove(m);
        r.SessaoValida = true;
        return r;
    }

    // The staff's CRM contacts of the stores ("EMPRESA-REVENDA,...") and of the staff members (DMS
    // codes), "" for all, newest first
    public Geral.TBuscaContatosResultado BuscaContatos(Geral.TBuscaContatos req, Conta conta) {
        Geral.TBuscaContatosResultado r = new Geral.TBuscaContatosResultado();
        if (conta == null) return SemSessao(r);
        if (!Staff(conta)) return Falha(r, "Acesso restrito à equipe da concessionária.");
        List<String> lojas = Vazio(req.ListaEmpresas) ? null : List.of(req.ListaEmpresas.split(","));
        List<String> usuarios = Vazio(req.ListaUsuarios) ? null : List.of(req.ListaUsuarios.split(","));
        List<Map<String, Object>> contatos = new ArrayList<>();
        for (Map<String, Object> c : Tabela("ATE_CONTATO")) {
            String empRev = Num(c.get("EMPRESA_DMS")) + "-" + Num(c.get("REVENDA_DMS"));
            if (lojas != null && !lojas.contains(empRev) || usuarios != null && !usuarios.contains(String.valueOf(Num(c.get("VENDEDOR"))))) continue;
            Map<String, Object> l = new LinkedHashMap<>(c);
            l.put("EMP_REV", empRev);
            for (Map<String, Object> loja : Tabela("GER_EMPRESA"))
                if ((Num(loja.get("EMPRESA_DMS")) + "-" + Num(loja.get("REVENDA_DMS"))).equals(empRev)) l.put("NOME_EMPRESA", loja.get("NOME"));
            contatos.add(l);
        }
        contatos.sort(MaisNovo("DTA_ABERTURA"));
        r.Contatos = DataTable(contatos);
        r.SessaoValida = true;
        return r;
    }

    // The bonus/cashback program (FAT_BONUS_PROGRAMA) of the account ClienteBusca, one of the
    // customer's (Cliente): enrolled when it has a balance (FAT_BONUS), its credits
    // (FAT_BONUS_TRANSACAO) and the bonus used in its workshop attendances. AtivarInscricao
    // enrols the customer; Operacao "I2" (staff) credits the account.
    Geral.TBuscaAtendimentosResultado SumarioBonus(Geral.TBuscaAtendimentos req, Conta conta) {
        Geral.TBuscaAtendimentosResultado r = new Geral.TBuscaAtendimentosResultado();
        if (!Staff(conta) && req.Cliente != conta.IdClienteDMS) return Falha(r, "Cliente não encontrado.");
        if (NomeConta(req.Cliente, req.ClienteBusca) == null) return Falha(r, "Conta não encontrada.");
        if (req.AtivarInscricao && Linha("FAT_BONUS", "CLIENTE", req.Cliente) == null) {
            Map<String, Object> nova = new LinkedHashMap<>();
            nova.put("CLIENTE", req.Cliente);
            nova.put("SALDO", 0.0);
            nova.put("VALIDADE", null);
            Tabela("FAT_BONUS").add(nova);
        }
        Map<String, Object> conta2 = Linha("FAT_BONUS", "CLIENTE", req.ClienteBusca);
        if ("I2".equals(req.Operacao.Tipo)) {
            if (!Staff(conta)) return Falha(r, "Operação não permitida.");
            if (conta2 == null || req.Operacao.Valor <= 0 || Linha("GER_EMPRESA", "ID", req.Operacao.IdEmpresa) == null)
                return Falha(r, "Inclusão de bônus inválida.");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("CLIENTE", req.ClienteBusca);
            t.put("DATA", LocalDateTime.now(ZoneId.of(dados.Grupo.FusoHorario)).format(DATA_HORA));
            t.put("VALOR", req.Operacao.Valor);
            t.put("TITULO", "Bônus avulso");
            t.put("ID_EMPRESA", req.Operacao.IdEmpresa);
            t.put("CONTATO", 0);
            t.put("OBSERVACAO", req.Operacao.Observacao);
            t.put("VALIDADE", conta2.get("VALIDADE"));
            Tabela("FAT_BONUS_TRANSACAO").add(t);
            conta2.put("SALDO", D(conta2, "SALDO") + req.Operacao.Valor);
        }
        Map<String, Object> programa = Tabela("FAT_BONUS_PROGRAMA").get(0);
        List<Geral.TCliente> clientes = new ArrayList<>();
        for (Map<String, Object> c : ContasDoCliente(req.Cliente)) {
            Geral.TCliente cli = new Geral.TCliente();
            cli.CodigoCliente = L(c, "CLIENTE");
            cli.Nome = S(c, "NOME");
            clientes.add(cli);
        }
        r.Clientes = clientes.toArray(new Geral.TCliente[0]);
        Geral.TBuscaAtendimentosResultadoBonus b = r.Bonus;
        b.ProgramaTitulo = S(programa, "TITULO");
        b.ProgramaRegras = S(programa, "REGRAS");
        b.CashbackModo = (int) L(programa, "CASHBACK_MODO");
        b.ProgramaInscrito = conta2 != null;
        r.SessaoValida = true;
        if (conta2 == null) return r;
        List<Geral.TBuscaAtendimentosResultadoGrupoItem> itens = new ArrayList<>();
        for (Map<String, Object> t : Linhas("FAT_BONUS_TRANSACAO", "CLIENTE", req.ClienteBusca)) {
            Geral.TBuscaAtendimentosResultadoGrupoItem i = ItemBonus(S(t, "DATA"), D(t, "VALOR"), "#2E7D32", S(t, "TITULO"), L(t, "ID_EMPRESA"),
                    L(t, "CONTATO"), "Crédito");
            i.BonusObservacao = S(t, "OBSERVACAO");
            if (!Vazio(S(t, "VALIDADE"))) {
                i.BonusSaldoCaption = "Válido até " + S(t, "VALIDADE");
                i.BonusSaldoCaptionColor = "#E65100";
            }
            itens.add(i);
        }
        for (Map<String, Object> at : Linhas("OFI_ATENDIMENTO", "CLIENTE", req.ClienteBusca))
            if (D(at, "BONUS_UTILIZADO") > 0) {
                Geral.TBuscaAtendimentosResultadoGrupoItem i = ItemBonus(S(at, "DATA_AGENDAMENTO"), D(at, "BONUS_UTILIZADO"), "#C62828",
                        "Bônus utilizado na oficina", L(at, "ID_EMPRESA"), L(at, "CONTATO"), "Utilizado");
                b.TotalEconomia += i.ValorBonus;
                itens.add(i);
            }
        itens.sort(Comparator.comparing((Geral.TBuscaAtendimentosResultadoGrupoItem i) -> LocalDateTime.parse(i.Data, DATA_HORA)).reversed());
        b.TransacoesBonus = itens.toArray(new Geral.TBuscaAtendimentosResultadoGrupoItem[0]);
        b.TotalBonusDisponivel = D(conta2, "SALDO");
        b.TotalEconomiaCaption = "Economia com o programa";
        b.TotalEconomiaColor = "#2E7D32";
        // the balance expires at once on its validity: it shows when that is 60 days or less away
        String validade = S(conta2, "VALIDADE");
        boolean expira = !Vazio(validade) && !Dia(validade).isAfter(LocalDate.now(ZoneId.of(dados.Grupo.FusoHorario)).plusDays(60));
        b.TotalExpira = expira ? b.TotalBonusDisponivel : 0;
        b.TotalExpiraCaption = Vazio(validade) ? "Sem saldo a expirar" : "Expira em " + validade;
        b.TotalExpiraColor = "#E65100";
        b.Header1 = "Disponível para os serviços da oficina";
        return r;
    }

    Geral.TBuscaAtendimentosResultadoGrupoItem ItemBonus(String data, double valor, String cor, String titulo, long idEmpresa, long contato, String status) {
        Map<String, Object> loja = Linha("GER_EMPRESA", "ID", idEmpresa);
        Geral.TBuscaAtendimentosResultadoGrupoItem i = new Geral.TBuscaAtendimentosResultadoGrupoItem();
        i.Data = data;
        i.ValorBonus = valor;
        i.CorBonus = cor;
        i.BonusTitle = titulo;
        i.BonusCaption = loja == null ? "" : S(loja, "NOME");
        i.BonusStatus = status;
        i.CodigoDMS = contato;
        i.Empresa = loja == null ? 0 : (int) L(loja, "EMPRESA_DMS");
        i.Revenda = loja == null ? 0 : (int) L(loja, "REVENDA_DMS");
        i.PossuiBonus = true;
        return i;
    }
}
