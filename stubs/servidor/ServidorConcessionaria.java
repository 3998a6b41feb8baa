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
import java.util.ArrayList;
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
        String Email, SenhaHash, Nome, RefreshToken;
        int TipoCadastro, IdEmpresaPreferencia, IdAuthProvider;
        boolean AcessoAnonimo, EmailVerificado, AtualizarPolitica;
    }

    // The dealership group: what its app shows and allows
    static class Grupo {
        int IdEmpresaGrupo;
        String NomeAplicativo, UrlPoliticaPrivacidade, FusoHorario, Marca, TipoConcessionaria;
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

    List<Map<String, Object>> Tabela(String nome) {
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
}
