package movi.componentes;

import java.io.Serializable;

// This file is one piece of the larger Geral class, and it shows the nested data
// transfer classes for bookings, customers, vehicles, chats, offers, reports and settings.
// Members used here but declared in other parts of the class:
//   public static class TBuscaAgendaResultadoItem implements Serializable
//   public enum TParametroTelaTipo
//   public static class TAnuncioVeiculo implements Serializable
//   public static class TBuscaCadastroVeiculoResultado implements Serializable
//   public enum TDicFuncao
//   public static class TMobItemConsultor implements Serializable
//   public static class TTemaMarca implements Serializable
//   public static class TTemaColors implements Serializable
//   public static class TLinxPPSoResultadoCategoriasPacotes implements Serializable
//   public static class TParametrosApp implements Serializable
//   public static class TBuscaDadosAtendimentoResultadoRegistro implements Serializable
//   public static class TDadosAtendimento implements Serializable
//   public static class TDadosChat implements Serializable
//   public static class TBuscaConteudoResultadoItem implements Serializable
//   public static class TSincronizaClienteDMSResultado implements Serializable
//   public static class TColuna implements Serializable
public class Geral{
	
	/**
	 * Request to register a vehicle. Like every class here it is Serializable with no
	 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or retyping
	 * a field makes instances serialized before the change fail to read back.
	 */
	public static class TRegistraVeiculo implements Serializable{
		public String Placa;//   string 	 

	    public String Chassi;//   string 	 

	    public int Revenda;//   int32 	 

	    public int Empresa;//   int32 	 

	    /**
	     * Customer ids are long (64-bit), while Revenda and Empresa are int (32-bit). An id above
	     * 2147483647 fits here but not in an int field, so keep the width when copying ids between
	     * classes.
	     */
	    public long IdClienteDMS;//   int64 	 
	    
	    public long IdClienteDMSCadastro;//   int64

	    public String Modelo;//   string 	 

	    public String Cor;

	    /**
	     * This is a date held as text. Nothing in this class parses it or checks its format.
	     */
	    public String DataPrimeiraVenda;//   date 
	    
	    public int Km;

	    /**
	     * Arrays have no initializer, so they stay null, not empty, until assigned. Check for null
	     * before reading the length.
	     */
	    public long[] ListaImagens;

	    public int AnoFabricacao;//   int32 	 

	    public int AnoModelo;//   int32 	 

	    public String Operacao;//   string
	}
	
	public static class TFirebase implements Serializable{
		public String AccountTokenId;//   string();
		public String Mensagem;//   string();
		public boolean Erro;//   boolean();
		public int Estagio;//   int32(); 
	}
	
	public static class TFirebaseUser implements Serializable{
		/**
		 * The lower-case and underscore names are kept exactly as spelled. Serialized fields are
		 * matched by name, so renaming one loses its value when reading a stream written before
		 * the rename.
		 */
		public String user_id;//   string();
		public String email; //string();
		public String name;//   string();
		public boolean email_verified;//   boolean();
		/**
		 * A field initializer like this runs on every new, so Firebase is never null right after
		 * construction. Java deserialization does not run initializers, so a null that was written
		 * out comes back null.
		 */
		public TFirebaseIdentidy Firebase = new TFirebaseIdentidy();//   TFirebaseIdentidy();
		public String aud;//   string(); 
	}
	
	public static class TFirebaseIdentidy implements Serializable{
		public String sign_in_provider;
	}

	public static class TLinxFilial implements Serializable{
		public String CodigoFilial;//   string();
	    public String Bandeira;//   string();	 
	}
	
	public static class TLinxPPSo implements Serializable{
		public String Descricao;//   string(); 
		/**
		 * Kilometragem is long here, while Km and Quilometragem in other classes are int. Copying
		 * this value into those fields needs a cast that drops everything above 2147483647.
		 */
		public long Kilometragem;//   int64(); 
		public String DescricaoServico;//   string(); 
		public String CodigoAgenda;//   string(); 
		public String Chassi;//   string();
		public boolean PrecoSiteVW;//   boolean();
		public String CodigoModeloVeiculo;//   string();
		public boolean BuscaPpso;//   boolean();
		public TLinxFilial Filial = new TLinxFilial();//   TLinxFilial();
        public int CodigoUsuario;//   int32(); 
	}
	
	public static class TLinxPPSoResultado implements Serializable{
		public TLinxPPSoResultadoCategorias[] Categorias;//   TLinxPPSoResultadoCategorias(); 
	    /**
	     * Resposta is created eagerly but Categorias is not. A fresh result has a non-null
	     * Resposta and a null Categorias.
	     */
	    public TLinxResposta Resposta = new TLinxResposta();//   TLinxResposta();	 
	}
	
	public static class TLinxPPSoResultadoCategorias implements Serializable{
		public long Codigo;//   int64(); 
		public String Descricao;//   string(); 
		public TLinxPPSoResultadoCategoriasPacotes[] Pacotes;//   TLinxPPSoResultadoCategoriasPacotes();
	}
	
	public static class TLinxResposta implements Serializable{
		/**
		 * Here Erro is an int, unlike the boolean Erro of the other result classes, so it can't be
		 * tested as a flag directly.
		 */
		public int Erro;//   int32(); 
	    public String[] Mensagens;//   string();	 
	}

	public static class TGenericoCodigoDescricao implements Serializable{
		public int Id;
		public String Descricao;
        /**
         * This class carries a number twice, as the int Id and as the double IdDouble. A double
         * holds whole numbers exactly only up to 2^53, and nothing keeps the two fields equal.
         */
        public double IdDouble;//   double();	 
	}
	
	public static class TOperacaoInteresse implements Serializable{
	    public long Id;//   int64()
	    public String ChaveVeiculo;//   string();
	    public String Operacao;//   string(); 
	}
	
	public static class TOperacaoInteresseResultado implements Serializable{
	    /**
	     * This is the common result layout: Erro, MensagemErro, SessaoValida and ErroOperacional.
	     * Booleans default to false, so a freshly built result reports no error and an invalid
	     * session until they are set.
	     */
	    public boolean Erro;//   boolean(); 
		public String MensagemErro;//   string();
		public TDataTable Interesse = new TDataTable();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TExcluiChat implements Serializable{
	    public long IdChat;//   int64();	 
	}
	
	/**
	 * This class has the same fields as TBuscaEstoqueModeloResultado, but the two are distinct
	 * types. One can't be assigned to the other, and because Java serialization records the class
	 * name, a stream written for one won't read as the other.
	 */
	public static class TBuscaDadosEstoqueResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public String[] ListaDados;//   string();
	    public TGrupoCampos[] GrupoCampos;//   TGrupoCampos();
	    public TDataTable Interesse = new TDataTable();//    TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaEstoqueModeloResultado implements Serializable{ 
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public String[] ListaDados;//   string();
	    public TGrupoCampos[] GrupoCampos;//   TGrupoCampos();
	    public TDataTable Interesse = new TDataTable();//    TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaDadosChatResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable Dados = new TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaDadosChat implements Serializable{
	    public long IdChat;//   int64();
	}
	
	public static class TOperacaoChatResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable DtMensagensLidas = new TDataTable();
		public TDataTable DtNovasMensagens = new TDataTable();
		public boolean Andamento;//   boolean();
	    public long IdUsuarioTomador;//   int64();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TOperacaoChat implements Serializable{
	    public boolean MarcarLeitura;//   boolean(); 
	    public long IdChat;//   int64(); 
	    public long IdMensagemLida;//   int64(); 
	    public long IdMaiorMensagem;//   int64(); 
		public TOperacaoChatMensagem Mensagem = new TOperacaoChatMensagem();//   TOperacaoChatMensagem(); 
	    public boolean BuscarMensagens;//   boolean(); 
	    /**
	     * This array is null, not empty, when no pending messages are set.
	     */
	    public long[] ListaMensagensPendentes;//   int64(); 
	}
	
	public static class TOperacaoChatMensagem implements Serializable{
		public long IdArquivo;//   int64(); 
		public boolean ComandoTermino;//   boolean(); 
	    public String Mensagem;//   string(); 
	    public int Status;//   int32(); 
	    public int Tipo; 
	}
	
	public static class TOperacaoOferta implements Serializable{
		public String Operacao;//   string();
		/**
		 * Stream is a String, so binary file content has to be text-encoded before it is stored.
		 * Extensao and MimeType travel beside it as separate text.
		 */
		public String Stream;//   string();
	    public String Extensao;//   string(); 
	    public int IdEmpresa;//   int32(); 
	    public String MimeType;//   string(); 
	    public int IdOfertaSubstituir;//   int32(); 
	    public int NovaOrdem;//   int32(); 
	    public TOperacaoOfertaThumbnail Thumbnail = new TOperacaoOfertaThumbnail();//   TOperacaoOfertaThumbnail(); 
	    /**
	     * Atualizacao stays null rather than empty when no TParametro is supplied.
	     */
	    public TParametro[] Atualizacao;//   TParametro(); 
	    public int IdOferta;//   int32();
	}
	
	public static class TOperacaoOfertaThumbnail implements Serializable{
		public String Stream;//   string();
		public String Extensao;//   string();
		public String MimeType;//   string(); 
	}
	
	public static class TOperacaoOfertaResultado implements Serializable{
		public boolean Erro;//   boolean();
		public String MensagemErro;//   string(); 
		public TDataTable DataTable = new TDataTable();
		public boolean SessaoValida;//   boolean(); 
		public boolean ErroOperacional;//   boolean();
		public int IdOferta;//   int32();
	}
	
	public static class TMobIncluiAgendamentoResultado implements Serializable{
		public long IdResposta;//   int64();
		public String MensagemErro;//   string(); 
		public boolean Erro;//   boolean(); 
		public TCliente[] Clientes; //TCliente();
		public String OperacaoOkString;//   string();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaCartaoFidelidade implements Serializable{
	    public boolean IgnorarItensConteudo;//   boolean();
	    public int IdFidelidade;//   int32();	 
	}
	
	public static class TBuscaCartaoFidelidadeResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean SessaoValida;//   boolean();
	    public TBuscaCartaoFidelidadeResultadoItem[] Itens;//   TBuscaCartaoFidelidadeResultadoItem();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaCartaoFidelidadeResultadoItem implements Serializable{
		public long Cliente;//   int64();
		public String Descricao;//   string();
		public int IdFidelidade;//   int32();
		public long IdConteudoBeneficios;//   int64();
		public String ArquivoUrl;//   string();
		public String DataValidade; //string();
		public String NomeCliente;//   string();
	    /**
	     * Each item allocates its own TBuscaConteudoResultado. Building n items with new therefore
	     * also builds n content objects, each with its own null Itens array.
	     */
	    public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();//   TBuscaConteudoResultado(); 
	}
	
	public static class TReagendarServicoResultado implements Serializable{
	    public String Chassi;//   string();
	    public boolean Erro;//   boolean();
		public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TAnonimizarCadastro implements Serializable{
		public long IdUsuarioExcluir;//   int64();
	}
	
	public static class TReagendarServico implements Serializable{
		public String Tipo;//   string();
		public String DataHoraIniStr;//   string();
		public String DataHoraFimStr;//   string();
		public long Contato;//   int64();
		public long Cliente;//   int64();
		public String MarcaRevenda;//   string();
		public int UsuarioAcao;//   int32();
		public int Revenda;//   int32();
		public int Empresa;//   int32();
		public int Vendedor;//   int32();
		public int TempoMinimoAgendamento;//   int32();
	}
	
	public static class TBuscaAgenda implements Serializable{
		public String Tipo;//   string();
	    public String MarcaRevenda;//   string();
	    public String ListaDepartamentos;//   string(); 
	    public int Empresa;//   int32();
	    public int Revenda;//   int32();
	    public int IdEmpresa;//   int32();
	    public int UsuarioAcao;//   int32();
	    public String DataIni;//   string();
	    public String DataFim;//   string();
	    public boolean BuscaConsultores;//   boolean();
	    public boolean Restringir;//   boolean();
	    public boolean ApenasApp;//   boolean();
	    public boolean BuscaFoto;//   boolean();	 
	}
	
	public static class TBuscaAgendaResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TBuscaAgendaResultadoItem[] Itens;//   TBuscaAgendaResultadoItem();
		public String HoraInicio;//    string(); 
	    public String HoraFim;//    string(); 
	    public int TempoAtendimento;//    int32();
	    public TMobItemConsultor[] Consultores;//   TMobItemConsultor();
	    public boolean SessaoValida;//   boolean();
	    public boolean ErroOperacional;//   boolean();
	}
	
	public static class TIncluiSocioCondutorResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean FecharTela;//   boolean();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TOperacaoConteudo implements Serializable{
		public String Operacao;//   string();
	    public String Stream;//   string();
		public String Extensao;//   string();
		public String MimeType;//   string();
		public long IdConteudo;//   int64();
		public long IdConteudoItem; //int64();
		public int NovaOrdem;//   int32();
		public long IdArquivo;//   int64();
	    public TParametro[] Atualizacao;//   TParametro();
	}
	
	public static class TOperacaoConteudoResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    /**
	     * This result also gets its own TBuscaConteudoResultado on construction, so DadosConteudo
	     * is non-null even when the request failed.
	     */
	    public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
		public long IdConteudo;//   int64();
		public long IdConteudoItem; //int64();
		public long IdArquivoPacote;//   int64();
	}

	public static class TBuscaConteudoResultado implements Serializable{
		public boolean Erro;//   boolean();
		public String Marca;//   string();
		public String Codigo;//   string();
		public long IdUsuario;//   int64();
		public String UrlConteudo;//   string();
	    public String DataCriacao;//   string();
	    public String Grupo;//   string();
	    public long Id;//   int64();
	    public String Link;//   string();
	    public String NomeBotao;//   string();
	    public String NomeMarca;
	    public String NomeUsuario;//   string();
	    public String MensagemErro;//   string();
		public int Tipo;//   int32();
		public String Descricao;//   string();
	    public int TipoDepartamento;//   int32();
	    public boolean SessaoValida;//   boolean();
	    public TBuscaConteudoResultadoItem[] Itens;//   TBuscaConteudoResultadoItem();
	    /**
	     * Unlike most result classes, TBuscaConteudoResultado has Erro and SessaoValida but no
	     * ErroOperacional.
	     */
	    public int TipoInteratividade;
	}
	
	public static class TBuscaListaConteudo implements Serializable{
        public long IdUsuario;//   int64();
		public String SessionId;//   string();	 
	}
	
	public static class TBuscaListaConteudoResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable Lista = new TDataTable();//    TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TSincronizaUsuario implements Serializable{
		public TParametro[] Atualizacao;//   TParametro();
		public int Versao;//   int32();
	}
	
	public static class TSincronizaUsuarioResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable Cadastro = new TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TIncluiUsuarioResultado implements Serializable{
		public String RefreshToken;//   string();
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
        public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	public static class TBuscaRevisoesPendentesResultado implements Serializable{
		public TBuscaRevisoesPendentesResultadoRevisao[] Revisoes;//   TBuscaRevisoesPendentesResultadoRevisao();
		public boolean Erro;//   boolean();
		public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaRevisoesPendentesResultadoRevisao implements Serializable{
		public TCliente[] Clientes;//   TCliente();
		public String Chassi;//   string();
		public String DesModelo;//   string();
		public int Quilometragem;//   int32();
		public String DataPrevista;//   string();
		public String CodigoNovo;//    string();
		public String Placa;//    string();
	}
	
	public static class TBuscaRevisoesPendentes implements Serializable{
		public long IdUsuario;//   int64();
		public int Empresa;//   int32();
		public int Revenda;//   int32();
		public String Marca;//   string();
		public String DataInicial;//   string();
		public String DataFinal;//   string();
	    public String ListaKmIgnorar;//   string();
	}
	
	public static class TAtualizaUsuario implements Serializable{
		public TParametro[] Atualizacao;
	    public long IdUsuarioAlteracao;//   int64();
	}
	
	public static class TAtualizaUsuarioResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}
	
	public static class TBuscaDadosAuxiliares implements Serializable{
		public int Codigo;//   int32();
		public TParametro[] Parametros;//   TParametro();
	    public int Versao;//   int32();
	}
	
	public static class TDMS implements Serializable{
	    /**
	     * Headers and HeadersValues are two separate arrays. Nothing here keeps them the same
	     * length.
	     */
	    public String[] Headers;//   stringarray;
	    public String[] HeadersValues;//   stringarray;
	    public String Login;//	   string();
	    public String Senha;//	   string();
        public String Requisicao;//	string();
	    public String UrlCompleta;//	string();
	    public String UrlBase;//	   string();
	    public String UrlPath;//	   string();
	    public int Porta;//	int32();
	    public boolean UsaSSL;//	boolean();
	    public long IdUsuario;
	}
	
	public static class TBuscaContatos implements Serializable{
		public String ListaEmpresas;//   string();
	    public String ListaUsuarios;//   string();
	}
	
	/**
	 * This result has no ErroOperacional field, only Erro, MensagemErro and SessaoValida.
	 */
	public static class TBuscaContatosResultado implements Serializable{
		public TDataTable Contatos = new TDataTable();//   TDataTable();
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
	}

	public static class TDMSResultado implements Serializable{
	    public String Retorno;//	   string();
	    public boolean Erro;//	boolean();
	    public String MensagemErro;//	string(); 
	    public boolean SessaoValida;//	boolean();
		public boolean ErroOperacional;//	boolean();
	}

	public static class TAtualizaDadosAnuncios implements Serializable{
		public TAnuncioVeiculo[] Anuncios;//   TAnuncioVeiculo();
	    public String ListaEmpresas;
	    public long IdUsuario;//   int64();
	}

	/**
	 * Like TBuscaContatosResultado, this result lacks ErroOperacional.
	 */
	public static class TAtualizaDadosAnunciosResultado implements Serializable{
		public TAnuncioVeiculo[] Anuncios;//    TAnuncioVeiculo(); 
		public boolean Erro;//   	boolean();
		public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
	}

	public static class TOperacaoReserva implements Serializable{
		public String Veiculo;
		public String Operacao;//   string();
	    public boolean FuncaoReserva;//   boolean();
	    public boolean FuncaoCancelarReserva;//   boolean();
	    public long Cliente;//   int64();
	    public int EmpresaReserva;//   int32();
	    public int RevendaReserva;//   int32();
	    public int EmpresaVeiculo;//   int32();
	    public int IdEmpresaReserva;//   int32();
	    public int UsuarioAcao;//   int32();
	    public String Observacao;//   string();	 
	}

	public static class TOperacaoReservaResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean Reload;//   boolean();
	    public TBuscaCadastroVeiculoResultado CadastroVeiculo = new TBuscaCadastroVeiculoResultado();//   TBuscaCadastroVeiculoResultado();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//    boolean();
	}

	public static class TParametroTela implements Serializable{
		public String NomeParametro;
	    public String Descricao;
	    /**
	     * Valor and ValorPadrao are typed Object. Java serialization throws
	     * NotSerializableException if the value held at write time isn't Serializable.
	     */
	    public Object Valor;
	    /**
	     * The enum fields serialize by constant name. Renaming a constant in TParametroTelaTipo or
	     * TDicFuncao breaks reading values written under the old name.
	     */
	    public TParametroTelaTipo Tipo;
	    public String Titulo;
	    public String Filtro;
		public Object ValorPadrao;
		public TDicFuncao Funcao;
	}

	public static class TParametro implements Serializable{
		public String Nome;
		public String Valor;
		public double Value;
    
        /**
         * Declaring the three-argument constructor removes Java's implicit no-argument one. This
         * constructor keeps new TParametro() available, leaving all fields at their defaults
         * (null, null, 0.0).
         */
        public TParametro(){
    
        }
    
		/**
		 * All three fields are set as given. Valor and Value are independent, and nothing ties the
		 * text to the number.
		 */
		public TParametro(String pNome, String pValor, double pValue){
			Nome = pNome;
			Valor = pValor;
			Value = pValue;
		}
	}

	public static class TEmpresa implements Serializable{
		public int Id;//   int32();
		public int Empresa;//   int32();
		public int Revenda;//   int32();
	}

	public static class TRegistraVeiculoResultado implements Serializable{
		public String Placa;
	    public String Chassi;
	    public boolean VeiculoLocalizado;
	    public String MensagemErro;
	    public String DesModelo;
	    public boolean PermiteContinuar;
		public TDataTable DtModelos = new TDataTable();//    TDataTable();
		public TDataTable DtCores = new TDataTable();//    TDataTable();
		public TDataTable DtClientes = new TDataTable();//    TDataTable();
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public int AnoFabricacao;
	    public int AnoModelo;
	    public boolean Erro;
	}

	public static class TAtualizaPeriodicosContatados implements Serializable{
		public TAtualizaPeriodicosContatadosItem[] Veiculos;//    TAtualizaPeriodicosContatadosItem();
        public long IdUsuario;//	int64();
	}

	public static class TBuscaAprovacoesResultado implements Serializable{
		public boolean Erro;//	boolean();
        public String MensagemErro;//	string();
        public TDataTable Dados = new TDataTable();//	TDataTable();
        public boolean SessaoValida;//	boolean();
		public boolean ErroOperacional;//	boolean();
	}

	public static class TBuscaAprovacoes implements Serializable{
		public long IdClienteDMS;//	int64();
	}

	public static class TOperacaoPecaServicoResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//    string();
	    public boolean SessaoValida;//   boolean();
	    public boolean ErroOperacional;//	boolean();
        /**
         * Creating this result also builds a TBuscaDadosAtendimentoResultado, which in turn builds
         * four nested objects and three TDataTables. One new here allocates that whole tree.
         */
        public TBuscaDadosAtendimentoResultado Atendimento = new TBuscaDadosAtendimentoResultado();//	TBuscaDadosAtendimentoResultado();	 
	}

	/**
	 * This class has no fields, so an instance carries nothing beyond its type.
	 */
	public static class TBuscaStatusUsuario implements Serializable{}

	public static class TBuscaStatusUsuarioResultado implements Serializable{
		public int QtdAlertaPendente;//   int32();
	    public double MediaAvaliacao;//   double(); 
	    public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean SessaoValida;//   boolean();
	    public boolean ErroOperacional;//   boolean();	 
	}

	/**
	 * The bounds are primitives defaulting to 0, so an unset bound and a bound of 0 look the same.
	 * Within this class, only the ...Filtrado flags tell them apart. Nothing checks that a Min is
	 * at most its Max.
	 */
	public static class TEstoqueFiltro implements Serializable{
		public boolean AnoFiltrado;//   boolean();
		public boolean PrecoFiltrado;//   boolean();
		public boolean KmFiltrado;//   boolean();
		public double PrecoMax;//   double();
		public double PrecoMin;//   double();
		public int AnoMax;//   int32();
		public int AnoMin;//   int32();
		/**
		 * The Km bounds are long, while the Ano bounds are int and the Preco bounds are double.
		 */
		public long KmMax;//   int64();
		public long KmMin;//   int64();
        public String Descricao;//   string();
		public String Ordenacao;//   string();
        public String NovoUsado;//   string();
		public String FiltroLoja;//   string();
		public boolean Favoritos;//   boolean();
		public boolean Novo;//   boolean();
		public boolean ComFotos;//   boolean();
	    public boolean SemFotos;//   boolean();
	    public boolean Seminovo;//   boolean();
	}

	public static class TBuscaStatusApp implements Serializable{
		public String Dominio;//    string();
        public String SistemaOperacional;//    string();
        public int IdEmpresaGrupo;//    int32();
        public int VersaoSistema;//    int32();
        public String VersaoOS;//    string();
        public String VersaoApp;//    string();	 
	}

	public static class TBuscaStatusAppResultado implements Serializable{
		public boolean Erro;//    boolean();
        public String MensagemErro;//    string();
        public String MensagemAviso;//    string();
        public boolean AcessoPermitido;//    boolean();
        public boolean AtualizarApp;//    boolean();
        public boolean PermiteSemCadastro;//    boolean();
        public boolean SolicitaCategoria;//    boolean();
        public TGenericoCodigoDescricao[] Categorias;//    TGenericoCodigoDescricao();
        public String UrlPoliticaPrivacidade;//    string();
        /**
         * TemaConcessionaria and DtEmpresas are built eagerly, but Categorias stays null until
         * set.
         */
        public TTema TemaConcessionaria = new TTema();//    TTema();
        public TDataTable DtEmpresas = new TDataTable();//    TDataTable();
	}

	public static class TOperacaoCheckin implements Serializable{
		public String SessionId;//   string();
		public long IdUsuario;//   int64();
		public long IdCheckin;//    int64();
		public TParametro[] Atualizacao;//   TParametro(); 
	}

	public static class TOperacaoCheckinResultado implements Serializable{
		public boolean Erro;
		public String MensagemErro;
	    public boolean SessaoValida;
		public boolean ErroOperacional;	
	}

	public static class TOperacaoCupom implements Serializable{
		public String Operacao;
        public TParametro[] Atualizacao;//    TParametro();
        public String CodigoCupom;//    string();
        public int IdCupom;//    int32();
        public boolean IgnorarItensConteudo;//    boolean();
        public int IdEmpresaGrupo;//    int32();
        public int FusoHorarioLocal;//    int32();	 
	}

	public static class TOperacaoCupomResultado implements Serializable{
		public boolean Erro;//    boolean();
        public String MensagemErro;//    string();
        public String CaptionPrompt;//    string();
        public String Descricao;//    string();
        public String CaptionConfirmacao;//    string();
        public String CaptionBotao;//    string();
        public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();//    TBuscaConteudoResultado();
        public TEmpresa[] Empresas;//    TEmpresa();
        public int IdCupom;//    int32();
        public long IdConteudo;//    int64();
        public TDataTable DtCupom = new TDataTable();//    TDataTable();
        public TDataTable DtClientes = new TDataTable();//    TDataTable();
        public boolean SessaoValida;//    boolean();
        public boolean ErroOperacional;//    boolean();	 
	}

	public static class TOperacaoPoliticaPrivacidade implements Serializable{
		public int IdEmpresaGrupo;//    int32(); 
        public String Operacao;//    string(); 
        public int IdPolitica;//    int32(); 
        public String Stream;//    string();	 
	}

	public static class TOperacaoPoliticaPrivacidadeResultado implements Serializable{
		public boolean Erro;//    boolean(); 
        public String MensagemErro;//    string(); 
        public TDataTable DataTable = new TDataTable();//    TDataTable(); 
        public boolean SessaoValida;//    boolean(); 
        public int Id;//    int32(); 
        public String Stream;//    string(); 
        public boolean ErroOperacional;//    boolean();	 
	}

	public static class TFechaSessaoResultado implements Serializable{
		public String RefreshToken;
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida; 
        public boolean ErroOperacional;	 
	}

	public static class TBuscaOfertas implements Serializable{
		public int IdPromocaoPai;//    int32(); 
        public int IdEmpresa;//    int32(); 
        public int IdCategoria;//    int32();	 
	}


	public static class TBuscaOfertasResultado implements Serializable{
		public TDataTable DataTable = new TDataTable();//    TDataTable();
        public boolean Erro;//    boolean();
        public String MensagemErro;//    string();
        public boolean SessaoValida;//    boolean();
        public boolean ErroOperacional;//    boolean();	 
	}

    public static class TRelatorios implements Serializable{
        public int UsuarioAcao;//    int32();
        public int FusoHorarioLocal;//    int32();
        public TRelatoriosItem[] Itens;//    TRelatoriosItem();
        public TDataTable DtPreLoad = new TDataTable();//    TDataTable();
        public long IdClienteDMS;//    int64();   
    }

	public static class TRelatoriosItem implements Serializable{
		public int Codigo;//    int32();
		public TParametro[] Parametros;//    TParametro();
        public TEmpresa[] Empresas;//    TEmpresa();
        /**
         * Companies appear twice here, as TEmpresa[] and as int[]. Nothing in this class keeps the
         * two in step.
         */
        public int[] ListaEmpresas;//    int32();
        public boolean VisualizaEstoque;//    boolean();
        public boolean VisualizaAtendimento;//    boolean();
	}

	public static class TRelatoriosResultado implements Serializable{
		public boolean Erro;
		public String MensagemErro;
		public boolean SessaoValida;
		public boolean ErroOperacional;
	    public TDataTable Dados = new TDataTable();//   TDataTable();
	}

	/**
	 * Field names mix lower-case and Pascal case. As with any serialized class, renaming one
	 * changes which stored value it receives.
	 */
	public static class TTema implements Serializable{
		public TTemaColors colors = new TTemaColors();//    TTemaColors();
        public String name;//    string();
        public String logo;//    string();   
        public String favicon;//    string();   
        public String metaTitle;//    string();   
        public String metaDescription;//    string();   
        public int IdEmpresaGrupo;//    int32();
        public String logoDark;//    string();
        public String loginMessage;//    string();
        public TTemaMarca[] Marcas;//    TTemaMarca();
        public String Dominio;//    string();
        public String googleId;//    string();
        public String arquivoBackground;//    string();
        public String fbId;//string(); 
	}

	public static class TCliente implements Serializable{
		public long CodigoCliente;//    int64();
		public String Nome;//    string();
		public String Header;//string();
		public long IdCliente;//    int64();
		public long IdUsuario;//    int64();
		public String Chassi;//    string();
		public String EnderecoEmail;//    string();
		public String UrlImagem;//    string();
		public String TelCelular;//    string();
		public boolean Principal;//    boolean();
		/**
		 * Every TCliente allocates its own TSincronizaClienteDMSResultado, including each element
		 * created for arrays such as Clientes.
		 */
		public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();//   TSincronizaClienteDMSResultado();
		public String Origem;
	}
	
	public static class TAtualizaPeriodicosContatadosItem implements Serializable{
		public String Chassi;//    string();
        public int Quilometragem;//    int32();	 
	}

	/**
	 * Most object fields here are created by initializers on every new. If such initializers ever
	 * formed a cycle between classes, constructing one would recurse until StackOverflowError.
	 */
	public static class TBuscaDadosAtendimentoResultado implements Serializable{
		public boolean Erro;//	boolean();
        public String MensagemErro;//	string();
        public TBuscaDadosAtendimentoResultadoRegistro[] Registros;//	TBuscaDadosAtendimentoResultadoRegistro();
        public TDadosChat[] ChatsAndamento;//	TDadosChat();
        public TDadosAtendimento DadosAtendimento = new TDadosAtendimento();//	TDadosAtendimento();
        public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();//	TSincronizaClienteDMSResultado();
        public boolean SessaoValida;//	boolean();
		public boolean ErroOperacional;//	boolean();
		public TDataTable HistoricoAtendimento = new TDataTable();//   TDataTable();
		public long IdClienteDMS;//    int64();
		public TDataTable CondicoesPagamento = new TDataTable();//    TDataTable();
		public TParametrosApp ParametrosApp = new TParametrosApp();//   TParametrosApp();
        public TCliente[] Clientes;//   TCliente();
        public TDataTable DtAtendimentos = new TDataTable();//   TDataTable();	 
	}

	/**
	 * A new TDataTable has both arrays null. Code reading it has to treat a null ListaDados or
	 * GrupoCampos as having no entries.
	 */
	public static class TDataTable implements Serializable{
		public TGrupoCampos[] GrupoCampos;//    TGrupoCampos();
		public String[] ListaDados;//    string();
	}

	public static class TGrupoCampos implements Serializable{
		/**
		 * Colunas is null until assigned, like the other arrays in this file.
		 */
		public TColuna[] Colunas;//    TColuna();
	}
	
}
