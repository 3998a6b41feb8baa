package movi.componentes;

import java.io.Serializable;

/*
 * Request and response payload types exchanged with the services.
 */
public class Geral {

	/**
	 * Every payload type here is a static nested class. A non-static inner class would carry a
	 * hidden reference to a Geral instance. Geral does not implement Serializable, so serializing
	 * such an object would fail with NotSerializableException. None of these classes declares
	 * serialVersionUID, so Java computes one from the class structure. Adding, removing or
	 * renaming a field changes that value, and instances serialized before the change will no
	 * longer deserialize.
	 */
	public static class TRequisicao implements Serializable{

	    /**
	     * A plain String; no format is checked here, so whatever the caller sets is carried
	     * unchanged.
	     */
	    public String DataHoraMinSeg;
	}

	public static class TBuscaOfertasClienteResultado implements Serializable {

	    /**
	     * On a new instance the booleans are false and MensagemErro is null. An unfilled result
	     * therefore reports SessaoValida false, the same as an invalid session, and Erro false.
	     * These four status fields repeat with the same names across most result types in this
	     * file.
	     */
	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    /**
	     * Nested objects are created together with the instance, so a freshly constructed result
	     * can be dereferenced without null checks on them. Arrays such as Categorias and Modelos
	     * stay null until assigned, so an empty result is null, not a zero-length array.
	     */
	    public TDataTable DtEstoque = new TDataTable();
	    public TBuscaOfertasClienteResultadoCategoria[] Categorias;
	    public TDataTable DtInteresse = new TDataTable();
	    public TBuscaOfertasClienteResultadoModelo[] Modelos;
	    public int QtdAlertaPendente;

	}


	public static class TBuscaOfertasClienteResultadoCategoria implements Serializable {
	    public TBuscaOfertasClienteResultadoCategoriaItem[] Itens;
	    public int Id;

	}

	public static class TBuscaOfertasClienteResultadoModelo implements Serializable {

	    public long Id;
	    public String UrlArquivo;
	    public String DesModelo;
	    public long IdConteudo;

	}

	public static class TBuscaPerfilCliente implements Serializable {

	    public long Cliente;
	    public int CondicaoPagamentoCashback;
	    public boolean ExibirVendaDireta;
	    public String FiltroTiposServicoOs;
	    public String ListaCategoriaOs;
	    public String ListaEmpRevHistorico;
	    public String ListaEmpRevVeiculo;
	    public String ListaMObraRevEntrega;
	    public boolean MostrarNomeFotoConsultor;
	    public boolean MostrarPrevisaoEntrega;
	    public String[] TiposTransacao;
	    public boolean BuscaCadastro;

	}


	public static class TBuscaPerfilClienteResultado implements Serializable {

	    /**
	     * Each field gets its own instance, even where types repeat (Andamento and Historico,
	     * Agendamentos and EntregaVeiculo). Writing to one therefore never changes the other.
	     * Assigning one shared instance to two fields would make them alias.
	     */
	    public TBuscaPerfilClienteResultadoCadastro Cadastro = new TBuscaPerfilClienteResultadoCadastro();
	    public TBuscaPerfilClienteResultadoHeaderAgendamento Agendamentos = new TBuscaPerfilClienteResultadoHeaderAgendamento();
	    public TBuscaPerfilClienteResultadoHeaderAtendimento Andamento = new TBuscaPerfilClienteResultadoHeaderAtendimento();
	    public TBuscaPerfilClienteResultadoHeaderAtendimento Historico = new TBuscaPerfilClienteResultadoHeaderAtendimento();
	    public TBuscaPerfilClienteResultadoVeiculo Veiculos = new TBuscaPerfilClienteResultadoVeiculo();
	    public TBuscaPerfilClienteResultadoHeaderAgendamento EntregaVeiculo = new TBuscaPerfilClienteResultadoHeaderAgendamento();

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;


	}

	public static class TBuscaPerfilClienteResultadoCadastro implements Serializable {
	    public boolean PossuiCadastro;
	    public int QuantidadeContasConectadas;
	    public String DataCadastro;
	    public String UltimoAcesso;
	    public String UrlArquivo;
	    public long Cliente;
	    public String Nome;
	    public String DataNascimento;
	    public String Cep;
	    public String TelResidencial;
	    public String TelComercial;
	    public String Endereco;
	    public TBuscaPerfilClienteResultadoCadastroApp[] Apps;
	    public String CPF_CNPJ;
	    public String DesCategoria;
	    public String Bairro;
	    public String TelCelular;
	    public String Cidade;
	    public String Email;
	    public String Rg;
	    public boolean Desinstalou;
	    public int QuantidadeAcessos;
	    public int QuantidadeLeadsAndamento;
	    public int QuantidadeLeadsTotal;
	}

	public static class TBuscaPerfilClienteResultadoHeaderAgendamento implements Serializable {

	    public TBuscaPerfilClienteResultadoHeaderAgendamentoItem[] Atendimentos;
	    /**
	     * Quantidade is a separate field, not computed from Atendimentos.length. Nothing in this
	     * class keeps the two equal, and Atendimentos can be null while Quantidade is nonzero.
	     */
	    public int Quantidade;
	}


	public static class TBuscaPerfilClienteResultadoHeaderAtendimento implements Serializable {

	    public TDataTable Dt = new TDataTable();
	    /**
	     * As above, Quantidade is independent of the contents of Dt and Grupos.
	     */
	    public int Quantidade;
	    public TBuscaAtendimentosResultadoGrupo[] Grupos;

	}


	public static class TBuscaPerfilClienteResultadoVeiculo implements Serializable {

	    /**
	     * As above, Quantidade is not tied to Veiculos.length.
	     */
	    public int Quantidade;
	    public TBuscaPerfilClienteResultadoVeiculoItem[] Veiculos;
	}


	public static class TBuscaDadosAtendimentoV2Resultado implements Serializable {

	    public String Origem;
	    public boolean ClienteCadastradoApp;
	    public int Revenda;
	    public int Empresa;
	    public long IdAtendimento;
	    public String DataAgendamento;
	    public TBuscaDadosAtendimentoV2ResultadoHeader Header = new TBuscaDadosAtendimentoV2ResultadoHeader();
	    /**
	     * Like the other nested objects in this result, these are non-null on a new instance,
	     * while Clientes, Registros, BotoesLinha1, Pagamentos, ChatsAndamento, Solicitacoes and
	     * ServicosAgendados remain null until set.
	     */
	    public TBuscaDadosAtendimentoV2ResultadoConfiguracoes Configuracoes = new TBuscaDadosAtendimentoV2ResultadoConfiguracoes();
	    public TCliente[] Clientes;
	    public TDadosAtendimentoVeiculo Veiculo = new TDadosAtendimentoVeiculo();
	    public TBuscaDadosAtendimentoResultadoRegistro[] Registros;
	    public boolean AtualizarDados;
	    public TBotao[] BotoesLinha1;
	    public TDadoPagtoItem[] Pagamentos;
	    public TDadosAtendimentoOsDMS OsDMS = new TDadosAtendimentoOsDMS();
	    public String PageTitle;
	    public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
	    public TDadosChat[] ChatsAndamento;
	    public long Contato;
	    public TParametrosApp ParametrosApp = new TParametrosApp();
	    public TDataTable DtCondicoesPagamento = new TDataTable();
	    public TSolicitacao[] Solicitacoes;
	    public TLoja Loja = new TLoja();
	    public TBuscaDadosAtendimentoV2ResultadoChecklist Checklist = new TBuscaDadosAtendimentoV2ResultadoChecklist();
	    public TLinhaTempoItem[] ServicosAgendados;
	    public TBuscaDadosAtendimentoV2ResultadoBonusData BonusData = new TBuscaDadosAtendimentoV2ResultadoBonusData();
	    public boolean SessaoValida;
	    public String MensagemErro;
	    public boolean Erro;
	    public boolean ErroOperacional;

	}


	public static class TBuscaDadosAtendimentoV2 implements Serializable {

	    public int Empresa;
	    public int Revenda;
	    public long Contato;
	    public long NroOs;
	    /**
	     * Atualizacao and Solicitacoes start null. OperacaoProvidencia is created eagerly, so a
	     * new request always carries an object for it, even if the caller never touches it.
	     */
	    public TParametro[] Atualizacao;
	    public boolean BuscaCondicoesPagamento;
	    public TSolicitacao[] Solicitacoes;
	    public TOperacaoProvidencia OperacaoProvidencia = new TOperacaoProvidencia();
	}

	public static class TBuscaDadosAtendimentoV2ResultadoBonusData implements Serializable {

	    /**
	     * Acumulado, Disponivel and Resgatado are separate instances, so filling one leaves the
	     * others at their defaults. Visible is false on a new instance.
	     */
	    public TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado Acumulado = new TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado();
	    public TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel Disponivel = new TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel();
	    public TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado Resgatado = new TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado();
	    public String Header;
	    public String Regras;
	    public boolean Visible;
	}

	public static class TBuscaDadosAtendimentoV2ResultadoChecklist implements Serializable {

	    /**
	     * Visible is false on a new instance, and BotoesInclusao and Checkins are null until
	     * assigned.
	     */
	    public boolean Visible;
	    public String Titulo;
	    public TBotao[] BotoesInclusao;
	    public TLinhaTempoItem[] Checkins;
	}

	public static class TBuscaDadosAtendimentoV2ResultadoConfiguracoes implements Serializable {

	    public boolean MostrarAvaliacao;
	    public boolean MostrarVeiculo;
	    public boolean SolicitaPagamentoVisible;
	    public boolean PermiteEditarSolicitacoes;
	    public boolean MostrarBonus;
	    public boolean MostrarTotais;
	    public boolean MostrarSolicitacoes;
	    public boolean SolicitaAvaliacao;
	    public int AvaliacaoNota;
		public String AvaliacaoDataStr;
	    public String AvaliacaoObservacao;
	    public boolean MostrarProgressoAndamento;
	}

	public static class TBuscaDadosAtendimentoV2ResultadoHeader implements Serializable {

		public String NomeVendedor;
		public String FotoVendedor;
		public String HeaderVendedor;
		public String HorarioAgendadoStr;
	    public String UrlIcone;
	    public String Titulo;
		public String Subtitulo;
		public String Subtitulo2;
		public String Titulo2;
	    public double Valor;
	    public String PrevisaoEntrega;
		public String IconTint;
		public String IconBackground;
		public boolean MostrarValor;

	}

	public static class TOperacaoParametros implements Serializable {

	    public TParametro[] Atualizacao;
	    public int Codigo;
	    public long Id;
	    public String Operacao;
	    public long IdParent;
	}

	public static class TOperacaoParametrosResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public long Id;
	    public TDataTable DtDados = new TDataTable();
	}

	public static class TAbreOrdemServico implements Serializable {

	    public int Empresa;
	    public int Revenda;
	    public long Contato;
	    public long KmAtual;
	    public String NivelCombustivel;
	}

	public static class TAbreOrdemServicoResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public long Contato;
	    public long NroOs;
	}

	public static class TBuscaAtendimentos implements Serializable {

	    public int TipoBusca;
	    public String Origem;
	    public long ClienteBusca;
	    public long Cliente;
	    public long Contato;
	    public String Chassi;
	    public String ListaEmpresas;
	    public boolean TodosAtendimentos;
	    public boolean SumarioBonus;
	    public int CondicaoPagamentoCashback;
	    public boolean ExibirVendaDireta;
	    public String FiltroTiposServicoOs;
	    public String ListaCategoriaOs;
	    public String[] TiposTransacao;
	    public boolean BuscaClientes;
	    public boolean AtivarInscricao;
	    public String DataInicial;
	    public String DataFinal;
	    /**
	     * Operacao is created eagerly, so a new request always carries one, even when no operation
	     * is intended.
	     */
	    public TBuscaAtendimentosOperacao Operacao = new TBuscaAtendimentosOperacao();
	}

	public static class TBuscaAtendimentosResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TDataTable DtAndamento = new TDataTable();
	    public TDataTable DtEncerrado = new TDataTable();
	    public TCliente[] Clientes;
	    public String ListaClientesAssociados;
	    public TBuscaAtendimentosResultadoBonus Bonus = new TBuscaAtendimentosResultadoBonus();
	    public String NomeClienteBusca;
	    public TBuscaAtendimentosResultadoGrupo[] Grupos;
	}

	/**
	 * Has no fields; an instance still serializes, carrying only its type.
	 */
	public static class TBuscaEstoqueApp implements Serializable {
	}

	public static class TBuscaEstoqueAppResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TDataTable DtEstoque = new TDataTable();
	    public TDataTable DtInteresse = new TDataTable();
	    public TBuscaEstoqueAppResultadoMarca[] Marcas;
	}

	public static class TBuscaEstoqueDMSResultado implements Serializable {

	    public boolean SessaoValida;
	    public TGrupoCampos[] GrupoCampos;
	    public String[] ListaDados;
	    public boolean PermiteCompartilharVeiculo;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TDataTable DtInteresse = new TDataTable();
	}

	public static class TBuscaModelosNovos implements Serializable {

	    public String Marca;
	}

	public static class TBuscaModelosNovosResultado implements Serializable {

	    public boolean SessaoValida;
	    public TBuscaModelosNovosResultadoItem[] Itens;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	}

	public static class TFirebaseDynamic implements Serializable {

	    /**
	     * Unlike its neighbours, this field name starts lowercase. A mapper that binds by field
	     * name looks for it exactly as written.
	     */
	    public TFirebaseDynamicInfo dynamicLinkInfo = new TFirebaseDynamicInfo();
	}

	public static class TIncluiAgendamentoDMSResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public long IdResposta;
	    public boolean SessaoValida;
	    public String MensagemConfirmacao;
	    public boolean ErroOperacional;
	}

	public static class TBuscaDadosAnuncioHeader implements Serializable {

	    public String Dominio;
	    public long IdVeiculo;
	    public String SistemaOperacional;
	}

	public static class TBuscaDadosAnuncioHeaderResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public String Titulo1;
	    public String Titulo2;
	    public String UrlFoto;
	}

	public static class TBuscaDadosAnuncio implements Serializable {

	    public String SessionId;
	    public long IdLink;
	    public long IdVeiculo;
	    public String Veiculo;
	    public int IdEmpresaVeiculo;
	    public String Token;
	    public long IdUsuario;
	    public int IdEmpresaAnuncio;
	}

	public static class TBuscaDadosAnuncioResultado implements Serializable {

	    public String DataValidade;
	    public boolean TipoProposta;
	    public boolean Erro;
	    public String MensagemErro;
	    public long IdLink;
	    public String InfoAdicional;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TShareData ShareData = new TShareData();
	    public TLoja Loja = new TLoja();
	    public TBuscaDadosAnuncioResultadoVeiculo Veiculo = new TBuscaDadosAnuncioResultadoVeiculo();
	    public TDataTable DtInteresse = new TDataTable();
	}

	public static class TCompartilharVeiculo implements Serializable {

	    public String Veiculo;
	    public int IdEmpresaVeiculo;
	    public long IdVeiculo;
	    public int IdEmpresaAnuncio;
	    public long IdChat;
	    public double Preco;
	}

	public static class TCompartilharVeiculoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TShareData ShareData = new TShareData();
	}

	public static class TBuscaDadosVeiculo implements Serializable {

	    public String Token;
	}

	public static class TBuscaDadosVeiculoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	}

	public static class TOperacaoComplementar implements Serializable {

	    public TParametro[] Parametros;
	    public int Codigo;
	    public int UsuarioAcao;
	    public long IdUsuario;
	}

	public static class TOperacaoComplementarResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	public static class TSubstituirCliente implements Serializable {

	    public long ClienteOrigem;
	    public long ClienteDestino;
	}

	public static class TSubstituirClienteResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    /**
	     * CadastroCliente is created eagerly, so it is non-null even when the operation reports an
	     * error.
	     */
	    public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
	}

	public static class TOperacaoDocumentacao implements Serializable {

	    public long IdDocumentacao;
	    public String Operacao;
	    public String MimeType;
	    public String Extensao;
	    public String Stream;
	    public TParametro[] Atualizacao;
	    public boolean ModoEdicao;
	}

	public static class TOperacaoDocumentacaoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public long IdDocumentacao;
	    public String Stream;
	    public TDataTable DtIndice = new TDataTable();
	}

	public static class TAtualizaCadastroVeiculoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    /**
	     * CadastroVeiculo is non-null on a new instance, so a result with Erro set still holds an
	     * unfilled CadastroVeiculo rather than null.
	     */
	    public TBuscaCadastroVeiculoResultado CadastroVeiculo = new TBuscaCadastroVeiculoResultado();
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	public static class TOperacaoServico implements Serializable {

	    public String Operacao;
	    public String MimeType;
	    public String Extensao;
	    public String Stream;
	    public TParametro[] Atualizacao;
	    public long IdServico;
	    public int IdGrupo;
	    public int IdEmpresa;
	    /**
	     * Because this is an array, null (never set) and a zero-length array (set with no entries)
	     * are distinct values for the receiver.
	     */
	    public int[] ListaIdEmpresaDuplicar;
	}

	public static class TOperacaoServicoResultado implements Serializable {

	    public TDataTable DtGrupos = new TDataTable();
	    public long IdServico;
	    public TDataTable DtServicos = new TDataTable();
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public int IdGrupo;
	}

	public static class TBuscaNotasFiscais implements Serializable {

	    public String ListaTransacoesNota;
	    public long Cliente;
	    public String ListaEmpresasRevendas;
	}

	public static class TBuscaNotasFiscaisResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TDataTable DataTable = new TDataTable();
	}

	public static class TBuscaDadosNotaFiscalResultado implements Serializable {

	    /**
	     * ClientesAssociados is a long array; it is null until set and is not derived from
	     * DataTable.
	     */
	    public long[] ClientesAssociados;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TDataTable DataTable = new TDataTable();
	}

	public static class TBuscaDadosNotaFiscal implements Serializable {

	    public long Cliente;
	    public int Empresa;
	    public String Serie;
	    public long NumeroNotaFiscal;
	    public int Contador;
	    public int Revenda;
	    public String TipoTransacao;
	    public long IdUsuario;
	}

	public static class TBaixarArquivo implements Serializable {

	    public String Operacao;
	    public TParametro[] Parametros;
	}

	public static class TBaixarArquivoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public String Stream;
	    public String MimeType;
	    public String NomeArquivo;
	}

	public static class TNotificarStatusAtendimentoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	public static class TNotificarStatusAtendimento implements Serializable {

	    public long Contato;
	    public int IdEmpresa;
	}

	public static class TTokenTempResultado implements Serializable {

	    public String TempToken;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	/**
	 * Has no fields; an instance still serializes, carrying only its type.
	 */
	public static class TTokenTemp implements Serializable {
	}

	public static class TExcluiClienteProspect implements Serializable {

	    public long Cliente;
	    public long IdUsuario;
	}

	public static class TBuscaServicosDisponiveis implements Serializable {

	    public long ClienteConsulta;
	    public String Chassi;
	    public boolean UtilizaPPSo;
	    public long KmAtualizacao;
	    public int Empresa;
	    public int Revenda;
	    public TItemOficina[] ItensOficinaReferencia;
	    public String PeriodicosKmDesconsiderar;
	    public String MarcaRevenda;
	    public int UsuarioAcao;
	    public int IdEmpresa;
	}

	public static class TBuscaServicosDisponiveisResultado implements Serializable {

	    public TGrupoItemOficina[] GruposItens;
	    public TBuscaDadosChassiResultado DadosChassi = new TBuscaDadosChassiResultado();
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TItemOficina[] ItensOficinaAjustado;
	    public TItemOficina[] ItensOficinaPersonalizado;
	    public boolean SessaoValida;
	    public boolean MostrarValores;
	    public boolean PerguntarAvaliacaoVeiculo;
	    public String TituloAvaliacaoVeiculo;
	    public boolean PerguntarClienteAguarda;
	    public String TituloClienteAguarda;
	}

	public static class TOperacaoFidelidade implements Serializable {

	    public String Operacao;
	    public int IdEmpresaGrupo;
	    public int FusoHorarioLocal;
	    public int IdFidelidade;
	    public long IdFidelidadeCliente;
	    public TParametro[] Atualizacao;
	}

	public static class TOperacaoFidelidadeResultado implements Serializable {

	    public TDataTable DtFidelidade = new TDataTable();
	    public TDataTable DtClientes = new TDataTable();
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public int IdFidelidade;
	}

	// APPLE SIGN IN
	public static class TAppleAuthToken implements Serializable { // HANDLES THE TOKEN AND REFRESH TOKEN
		/**
		 * These names are lowercase with underscores, unlike the rest of the file. They match the
		 * member names of a standard OAuth 2.0 token response, so a mapper that binds by field
		 * name needs them spelled exactly like this. expires_in is a lifetime in seconds, not an
		 * absolute time.
		 */
		public String access_token;
		public String token_type;
		public long expires_in;
		public String refresh_token;
		public String id_token;
	}

	public static class TAppleSignKey implements Serializable { // HANDLES THE PUBLIC KEY
		public TAppleSignKeyData[] keys; // public keys
	}

	public static class TAppleSignKeyData implements Serializable { // REPRESENT AN INDIVIDUAL PUB KEY
		/**
		 * kid, n and e are the JSON Web Key members for the key ID, the RSA modulus and the public
		 * exponent; n and e are base64url-encoded. Renaming any of them breaks binding. A token's
		 * signing key is picked from keys by matching kid.
		 */
		public String kid;
		public String n;
		public String e;
	}

	// LYDIA

	public static class TLeadsLydiaRetorno implements Serializable {
		/**
		 * Lowercase names here are bound as written. status, message and data replace the
		 * SessaoValida/Erro/MensagemErro set used by the service results, so error handling
		 * written for those types does not apply to this one.
		 */
		public boolean status;
		public String message;
		public String[] data;
	}

	public static class TLydiaAuthToken implements Serializable { // HANDLES THE TOKEN AND REFRESH TOKEN

		public String access_token;
		public String refresh_token;
	}

	public static class TLydiaPayloadLead implements Serializable {

		public String name;
		public String crmId;
		public String email;
		public String phone;
		public String message;

		public String createdAt;
		public String urlLead;
		public String productId;
		public String campaignId;
		public String source;
		public String mall;

	}

	//END TYPE LYDIA CRM

	// EMAIL

	public static class TEnvioEmailResult implements Serializable {
		public int results;
		public int success;
		public String error;
	}

	// EMAIL END

	public static class TDataTable implements Serializable {
	    /**
	     * Both arrays start null. Container types create their TDataTable eagerly, so the table
	     * reference is non-null on a new instance, but ListaDados and GrupoCampos still need a
	     * null check before use.
	     */
	    public String[] ListaDados;
	    public TGrupoCampos[] GrupoCampos;
	}

	public static class TLoja implements Serializable { 
	    public String NomeVendedor; 
	    public String NomeLoja;
	    public String NomeDepartamento;
	    public String Fone;
	    public String UrlImagemVendedor;
	    public String UrlFachada;
	    public String Endereco;
	    public int Revenda;
	    public String UrlIcone;
	    public String LinkDownloadApp;
		public String NomeAplicativo;
	    public int Empresa;
		public int IdEmpresa;
		public int IdEmpresaGrupo;
		public boolean CashbackAtivo;
		public int CashbackModo;
	    public double CashbackLimiteUso;
	} 

	public static class TParametro implements Serializable {
	    /** @noinspection unused*/
	    public String Nome;
	    /** @noinspection unused*/
	    public String Valor;
	    /** @noinspection unused*/
	    public double Value;

	    /**
	     * Stores the arguments exactly as given, with no null or range checks. Valor and Value are
	     * independent here and neither is derived from the other.
	     */
	    public TParametro (String aNome, String aValor, double aValue) {
	        Nome = aNome;
	        Valor = aValor;
	        Value = aValue;
	    }

		/**
		 * This explicit no-argument constructor is needed because declaring the three-argument
		 * constructor removes the implicit default one. Any code that calls new TParametro(), or
		 * that creates instances reflectively without arguments, depends on it. It leaves Nome and
		 * Valor null and Value 0.0.
		 */
		public TParametro () {
		}
	}
}
