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
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
        String Email, SenhaHash, Nome, RefreshToken, CodigoEmail;
        int TipoCadastro, IdEmpresaPreferencia, IdAuthProvider;
        boolean AcessoAnonimo, EmailVerificado, AtualizarPolitica;
        // "provider:token" of the social accounts linked to it
        List<String> ContasSociais = new ArrayList<>();
    }

    // The dealership group: what its app shows and allows
    static class Grupo {
        int IdEmpresaGrupo;
        String NomeAplicativo, UrlPoliticaPrivacidade, FusoHorario, Marca, TipoConcessionaria, EsquemaLink, MensagemExclusaoCadastro;
        boolean PermiteSemCadastro, SolicitaCategoria;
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
        byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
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
        r.AcessoConsumidor = true;
        r.EmailVerificado = conta.EmailVerificado;
        r.AtualizarPolitica = conta.AtualizarPolitica;
        r.IdEmpresaPreferencia = conta.IdEmpresaPreferencia;
        r.IdAuthProvider = conta.IdAuthProvider;
        r.IdEmpresaGrupo = dados.Grupo.IdEmpresaGrupo;
        r.FusoHorario = dados.Grupo.FusoHorario;
        r.Marca = dados.Grupo.Marca;
        r.TipoConcessionaria = dados.Grupo.TipoConcessionaria;
        r.MensagemExclusaoCadastro = dados.Grupo.MensagemExclusaoCadastro;
        r.PermiteAlterarEmail = true;
        r.CupomDisponivelCadastro = true;
        r.FidelidadeAtiva = true;
        return r;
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
        r.AcessoPermitido = true;
        r.PermiteSemCadastro = dados.Grupo.PermiteSemCadastro;
        r.SolicitaCategoria = dados.Grupo.SolicitaCategoria;
        r.Categorias = dados.Categorias.toArray(new Geral.TGenericoCodigoDescricao[0]);
        r.UrlPoliticaPrivacidade = dados.Grupo.UrlPoliticaPrivacidade;
        r.DtEmpresas = DataTable(Tabela("GER_EMPRESA"));
        return r;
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
        byte[] corpo = a != null ? a.Conteudo : "arquivo inexistente".getBytes(StandardCharsets.UTF_8);
        if (a != null && a.MimeType != null) troca.getResponseHeaders().add("Content-Type", a.MimeType);
        troca.sendResponseHeaders(a != null ? 200 : 404, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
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
        for (Map<String, Object> linha : Tabela("FAT_CLIENTE"))
            if (((Number) linha.get("ID")).longValue() == id) return linha;
        return null;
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
                conta.CodigoEmail = UUID.randomUUID().toString().substring(0, 8);
                emailsEnviados.add(new String[]{conta.Email, "Confirme seu e-mail", "Para confirmar seu e-mail, abra "
                        + dados.Grupo.EsquemaLink + "://verificaemail/" + conta.Email + "/" + conta.CodigoEmail});
                break;
            case "CADASTRO_CONCLUIDO":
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
        // with the CPF the customer is identified (registration type 2)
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
        // in the order the app keeps them: FAT_CLIENTE, GER_EMPRESA, FAT_CATEGORIA_CLIENTE, GER_DEPARTAMENTO, GER_HORARIO
        Geral.TDataTable dt = DataTables(List.of(cliente, Tabela("GER_EMPRESA"), categorias, Tabela("GER_DEPARTAMENTO"), Tabela("GER_HORARIO")));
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
    // when the customer read it), GER_USUARIO the attendants, GER_AVALIACAO the ratings.

    static long Num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static boolean Vazio(String s) {
        return s == null || s.isBlank();
    }

    static <T> T Erro(T r, String mensagem) {
        try {
            r.getClass().getField("Erro").set(r, true);
            r.getClass().getField("MensagemErro").set(r, mensagem);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return r;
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

    // The customer's chats, newest first
    public Geral.TBuscaLeadsResultado BuscaLeads(Geral.TBuscaLeads req, Conta conta) {
        Geral.TBuscaLeadsResultado r = new Geral.TBuscaLeadsResultado();
        if (conta == null) return Erro(r, "Sessão inválida.");
        List<Map<String, Object>> chats = new ArrayList<>();
        for (Map<String, Object> c : Tabela("CHAT_CAPA")) if (Chat(Num(c.get("ID")), conta) != null) chats.add(c);
        chats.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("DTA_ULT_MENSAGEM"))).reversed());
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> c : chats) linhas.add(Capa(c, conta, false));
        Geral.TDataTable dt = DataTable(linhas);
        r.RetornoDados.GrupoCampos = dt.GrupoCampos;
        r.RetornoDados.ListaDados = dt.ListaDados;
        r.RetornoDados.RecordCount = linhas.size();
        return r;
    }

    public Geral.TBuscaDadosChatResultado BuscaDadosChat(Geral.TBuscaDadosChat req, Conta conta) {
        Geral.TBuscaDadosChatResultado r = new Geral.TBuscaDadosChatResultado();
        if (conta == null) return Erro(r, "Sessão inválida.");
        Map<String, Object> chat = Chat(req.IdChat, conta);
        r.Dados = DataTable(chat == null ? new ArrayList<>() : List.of(Capa(chat, conta, true)));
        return r;
    }

    // Sends the customer's message (Status 1), marks the attendant's messages read and returns
    // those after IdMaiorMensagem
    public Geral.TOperacaoChatResultado OperacaoChat(Geral.TOperacaoChat req, Conta conta) {
        Geral.TOperacaoChatResultado r = new Geral.TOperacaoChatResultado();
        Map<String, Object> chat = Chat(req.IdChat, conta);
        if (chat == null) return Erro(r, "Atendimento não encontrado.");
        if (req.Mensagem != null && req.Mensagem.Status == 1 && !Vazio(req.Mensagem.Mensagem)) {
            if (!Andamento(chat)) return Erro(r, "Atendimento encerrado.");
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
        if (chat == null) return Erro(r, "Atendimento não encontrado.");
        if (Andamento(chat)) return Erro(r, "Atendimento em andamento não pode ser ocultado.");
        chat.put("OCULTO", true);
        return r;
    }

    // A chat of the customer with a department of the store (IdDepartamento, or the first of
    // TipoDepartamento, or the first); unless IgnorarRepetido, his open chat on the same subject
    public Geral.TChatNovoResultado ChatNovo(Geral.TChatNovo req, Conta conta) {
        Geral.TChatNovoResultado r = new Geral.TChatNovoResultado();
        if (conta == null) return Erro(r, "Sessão inválida.");
        Map<String, Object> dep = null;
        for (Map<String, Object> d : Tabela("GER_DEPARTAMENTO"))
            if (dep == null && Num(d.get("ID_EMPRESA")) == req.IdEmpresa && (req.IdDepartamento > 0 ? Num(d.get("ID_DEPARTAMENTO")) == req.IdDepartamento
                    : req.TipoDepartamento <= 0 || Num(d.get("TIPO")) == req.TipoDepartamento)) dep = d;
        if (dep == null) return Erro(r, "Departamento não encontrado na loja.");
        String assunto = Vazio(req.Assunto) ? (String) dep.get("DESCRICAO") : req.Assunto;
        Map<String, Object> chat = null;
        for (Map<String, Object> c : Tabela("CHAT_CAPA"))
            if (!req.IgnorarRepetido && Chat(Num(c.get("ID")), conta) != null && Andamento(c)
                    && Num(c.get("ID_DEPARTAMENTO")) == Num(dep.get("ID_DEPARTAMENTO")) && assunto.equals(c.get("ASSUNTO"))) chat = c;
        if (chat == null) {
            chat = new LinkedHashMap<>();
            chat.put("ID", ProximoId("CHAT_CAPA"));
            chat.put("ID_CLIENTE", conta.IdClienteUsuario);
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
            Tabela("CHAT_CAPA").add(chat);
            Map<String, Object> atendente = Linha("GER_USUARIO", "ID", req.IdUsuarioTomador);
            if (req.IdUsuarioTomador > 0 && atendente != null) Toma(chat, atendente);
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
            return Erro(r, "Atendimento não encontrado.");
        if (!Andamento(chat)) return Erro(r, "Atendimento encerrado.");
        if (Num(chat.get("ID_USUARIO_TOMADOR")) == 0) Toma(chat, atendente);
        r.IdResposta = Num(NovaMensagem(chat, req.IdUsuario, req.Mensagem, req.Tipo, req.IdArquivo).get("ID"));
        if (req.ComandoTermino) chat.put("ANDAMENTO", false);
        return r;
    }

    // The customer's rating (1 to 5) of a closed chat ("C"), a delivery ("E") or a workshop
    // attendance ("O")
    public Geral.TRespostaOperacao AvaliacaoAtendimento(Geral.TAvaliacaoAtendimento req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        if (conta == null) return Erro(r, "Sessão inválida.");
        if (req.Nota == null || !req.Nota.matches("[1-5]")) return Erro(r, "Nota inválida.");
        if ("C".equals(req.Tipo)) {
            Map<String, Object> chat = Chat(req.Id, conta);
            if (chat == null) return Erro(r, "Atendimento não encontrado.");
            if (Andamento(chat)) return Erro(r, "O atendimento ainda está em andamento.");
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

    // ---- vehicles, bonus, invoices, mail, delivery ----
    // VEI_VEICULO holds the vehicles by plate (CLIENTE: owner, 0 when the dealership knows no
    // owner), VEI_MODELO/VEI_COR the models and colours, VEI_SOLICITACAO the requests to move a
    // vehicle to another owner; FAT_NOTA_FISCAL the invoices; MENSAGENS the mail box and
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
    // STATUS 1, with their customer code)
    List<Map<String, Object>> ContasDoCliente(Conta conta) {
        List<Map<String, Object>> contas = new ArrayList<>();
        Map<String, Object> propria = new LinkedHashMap<>();
        propria.put("CLIENTE", conta.IdClienteDMS);
        propria.put("NOME", conta.Nome);
        contas.add(propria);
        for (Map<String, Object> c : Tabela("CONTAS_CONECTADAS"))
            if (Num(c.get("CLIENTE")) == conta.IdClienteDMS && Num(c.get("STATUS")) == 1 && Num(c.get("CODIGO_CLIENTE")) > 0) {
                Map<String, Object> empresa = new LinkedHashMap<>();
                empresa.put("CLIENTE", c.get("CODIGO_CLIENTE"));
                empresa.put("NOME", c.get("NOME"));
                contas.add(empresa);
            }
        return contas;
    }

    boolean ContaDoCliente(Conta conta, long cliente) {
        for (Map<String, Object> c : ContasDoCliente(conta)) if (Num(c.get("CLIENTE")) == cliente) return true;
        return false;
    }

    // The customer's vehicles (the owner's); a kilometrage not updated for 6 months asks for it
    public Geral.TBuscaPerfilClienteResultado BuscaPerfilCliente(Geral.TBuscaPerfilCliente req, Conta conta) {
        Geral.TBuscaPerfilClienteResultado r = new Geral.TBuscaPerfilClienteResultado();
        if (conta == null) return SemSessao(r);
        if (req.Cliente != 0 && req.Cliente != conta.IdClienteDMS) return Erro(r, "Cliente não encontrado.");
        List<Geral.TBuscaPerfilClienteResultadoVeiculoItem> veiculos = new ArrayList<>();
        for (Map<String, Object> v : Tabela("VEI_VEICULO")) {
            if (Num(v.get("CLIENTE")) != conta.IdClienteDMS) continue;
            Map<String, Object> modelo = Linha("VEI_MODELO", "MODELO", (String) v.get("MODELO"));
            Geral.TBuscaPerfilClienteResultadoVeiculoItem i = new Geral.TBuscaPerfilClienteResultadoVeiculoItem();
            i.Chassi = (String) v.get("CHASSI");
            i.Placa = (String) v.get("PLACA");
            i.NomeMarca = (String) modelo.get("NOME_MARCA");
            i.DesFamilia = (String) modelo.get("DES_FAMILIA");
            i.DesModelo = (String) modelo.get("DES_MODELO");
            i.KmAtual = Num(v.get("KM_ATUAL"));
            i.DataUltimaAtualizacaoKm = (String) v.get("DTA_ATUALIZACAO_KM");
            i.AlertaAtualizacao = i.DataUltimaAtualizacaoKm == null
                    || LocalDateTime.parse(i.DataUltimaAtualizacaoKm, BR).isBefore(LocalDateTime.now(ZoneId.of(dados.Grupo.FusoHorario)).minusMonths(6));
            veiculos.add(i);
        }
        r.Veiculos.Veiculos = veiculos.toArray(new Geral.TBuscaPerfilClienteResultadoVeiculoItem[0]);
        r.Veiculos.Quantidade = veiculos.size();
        r.SessaoValida = true;
        return r;
    }

    // The row whose text column is valor
    Map<String, Object> Linha(String tabela, String coluna, String valor) {
        for (Map<String, Object> l : Tabela(tabela)) if (l.get(coluna) != null && l.get(coluna).equals(valor)) return l;
        return null;
    }

    // "C" looks the plate up, with the models, colours and the customer's accounts for the form;
    // "I" registers it to one of the accounts (a vehicle not found with its data; a vehicle found
    // without owner with the kilometrage); "S" asks to move a vehicle of another owner, with the
    // documents the customer sent
    public Geral.TRegistraVeiculoResultado RegistraVeiculo(Geral.TRegistraVeiculo req, Conta conta) {
        Geral.TRegistraVeiculoResultado r = new Geral.TRegistraVeiculoResultado();
        if (conta == null) return SemSessao(r);
        String placa = req.Placa == null ? "" : req.Placa.toUpperCase();
        if (!placa.matches("[A-Z]{3}[0-9][A-Z0-9][0-9]{2}")) return Erro(r, "Placa inválida.");
        Map<String, Object> veiculo = Linha("VEI_VEICULO", "PLACA", placa);
        boolean livre = veiculo == null || Num(veiculo.get("CLIENTE")) == 0 || ContaDoCliente(conta, Num(veiculo.get("CLIENTE")));
        r.Placa = placa;
        r.VeiculoLocalizado = veiculo != null;
        r.PermiteContinuar = veiculo != null && livre;
        if (veiculo != null) {
            r.Chassi = (String) veiculo.get("CHASSI");
            r.DesModelo = (String) Linha("VEI_MODELO", "MODELO", (String) veiculo.get("MODELO")).get("DES_MODELO");
            r.AnoFabricacao = (int) Num(veiculo.get("ANO_FABRICACAO"));
            r.AnoModelo = (int) Num(veiculo.get("ANO_MODELO"));
        }
        if (!"C".equals(req.Operacao) && !ContaDoCliente(conta, req.IdClienteDMSCadastro)) return Erro(r, "Proprietário inválido.");
        switch (req.Operacao) {
            case "C":
                r.DtModelos = DataTable(Tabela("VEI_MODELO"));
                r.DtCores = DataTable(Tabela("VEI_COR"));
                r.DtClientes = DataTable(ContasDoCliente(conta));
                break;
            case "I":
                if (req.Km <= 0) return Erro(r, "KM inválida.");
                if (veiculo != null && !livre) return Erro(r, "Veículo registrado em nome de outro proprietário.");
                if (veiculo == null) {
                    int ano = LocalDateTime.now().getYear();
                    if (Linha("VEI_MODELO", "MODELO", req.Modelo) == null || Linha("VEI_COR", "COR", req.Cor) == null)
                        return Erro(r, "Modelo ou cor inválidos.");
                    if (req.AnoFabricacao < 1960 || req.AnoModelo < req.AnoFabricacao || req.AnoModelo > Math.min(req.AnoFabricacao + 1, ano + 1))
                        return Erro(r, "Ano de fabricação/modelo inválido.");
                    // the dealership completes the chassis later: until then the plate stands for it
                    veiculo = new LinkedHashMap<>();
                    veiculo.put("CHASSI", placa);
                    veiculo.put("PLACA", placa);
                    veiculo.put("MODELO", req.Modelo);
                    veiculo.put("COR", req.Cor);
                    veiculo.put("ANO_FABRICACAO", req.AnoFabricacao);
                    veiculo.put("ANO_MODELO", req.AnoModelo);
                    veiculo.put("DTA_PRIMEIRA_VENDA", req.DataPrimeiraVenda);
                    Tabela("VEI_VEICULO").add(veiculo);
                }
                veiculo.put("CLIENTE", req.IdClienteDMSCadastro);
                veiculo.put("KM_ATUAL", req.Km);
                veiculo.put("DTA_ATUALIZACAO_KM", AgoraBr());
                r.Chassi = (String) veiculo.get("CHASSI");
                break;
            case "S":
                if (veiculo == null || livre) return Erro(r, "Veículo não registrado em nome de outro proprietário.");
                if (req.ListaImagens == null || req.ListaImagens.length == 0) return Erro(r, "Anexe ao menos um documento.");
                for (long id : req.ListaImagens)
                    if (!arquivos.containsKey(id) || arquivos.get(id).IdUsuario != conta.IdUsuario) return Erro(r, "Documento não encontrado.");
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
                return Erro(r, "Operação desconhecida: " + req.Operacao);
        }
        r.SessaoValida = true;
        return r;
    }

    // The invoices of the customer, with their store and city
    public Geral.TBuscaNotasFiscaisResultado BuscaNotasFiscais(Geral.TBuscaNotasFiscais req, Conta conta) {
        Geral.TBuscaNotasFiscaisResultado r = new Geral.TBuscaNotasFiscaisResultado();
        if (conta == null) return SemSessao(r);
        long cliente = req.Cliente == 0 ? conta.IdClienteDMS : req.Cliente;
        if (!ContaDoCliente(conta, cliente)) return Erro(r, "Cliente não encontrado.");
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
        if (!"NF".equals(req.Operacao)) return Erro(r, "Operação desconhecida: " + req.Operacao);
        String chave = null;
        if (req.Parametros != null) for (Geral.TParametro p : req.Parametros) if ("CHAVE_NF".equals(p.Nome)) chave = p.Valor;
        Map<String, Object> nf = Linha("FAT_NOTA_FISCAL", "CHAVE_NF", chave);
        if (nf == null || !ContaDoCliente(conta, Num(nf.get("CLIENTE")))) return Erro(r, "Nota fiscal não encontrada.");
        Arquivo a = ArquivoGuardado(Num(nf.get("ID_ARQUIVO")));
        if (a == null) return Erro(r, "Arquivo da nota fiscal não disponível.");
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
        if (req.IdAgendamento != 0 && entregas.isEmpty()) return Erro(r, "Entrega não encontrada.");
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

    // A message of the customer, now read
    public Geral.TBuscaMensagemResultado BuscaMensagem(Geral.TBuscaMensagem req, Conta conta) {
        Geral.TBuscaMensagemResultado r = new Geral.TBuscaMensagemResultado();
        if (conta == null) return SemSessao(r);
        Map<String, Object> m = MensagemDoCliente(req.IdMensagem, conta);
        if (m == null) return Erro(r, "Mensagem não encontrada.");
        if (m.get("DtaLeitura") == null) m.put("DtaLeitura", AgoraBr());
        r = gson.fromJson(gson.toJsonTree(m), Geral.TBuscaMensagemResultado.class);
        r.SessaoValida = true;
        return r;
    }

    public Geral.TRespostaOperacao ExcluiMensagem(Geral.TExcluiMensagem req, Conta conta) {
        Geral.TRespostaOperacao r = new Geral.TRespostaOperacao();
        if (conta == null) return SemSessao(r);
        Map<String, Object> m = MensagemDoCliente(req.IdMensagem, conta);
        if (m == null) return Erro(r, "Mensagem não encontrada.");
        Tabela("MENSAGENS").remove(m);
        r.SessaoValida = true;
        return r;
    }

    // The CRM contacts of the stores ("EMPRESA-REVENDA,...") and of the staff members (DMS
    // codes), "" for all, newest first
    public Geral.TBuscaContatosResultado BuscaContatos(Geral.TBuscaContatos req, Conta conta) {
        Geral.TBuscaContatosResultado r = new Geral.TBuscaContatosResultado();
        if (conta == null) return SemSessao(r);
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
}
