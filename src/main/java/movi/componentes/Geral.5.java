package movi.componentes;

import java.io.Serializable;
import java.util.Date;

/*
 * Nested data-transfer classes and enums for mobile, push, chat, dealership
 * and configuration messages.
 */
public class Geral {

	/**
	 * Every type here is a static nested class, so an instance holds no reference to an enclosing
	 * Geral, which is not Serializable itself. A non-static inner class would carry that reference
	 * and fail to serialize. No class declares serialVersionUID, so the serialization runtime
	 * computes one from each class's shape. Adding, removing or renaming a field changes it, and
	 * previously serialized instances then fail to load with InvalidClassException.
	 */
	public static class TConfigMobile implements Serializable {

        // Serialize properties
        public int IdEmpresaGrupo;
        public boolean LogAtivo;
        public String VersaoApp;
        public String DataHoraUltimoUpdate;
        public String S3ExternalFolder;
        /**
         * None of these fields is transient, so default serialization writes RefreshToken,
         * AccessToken, Senha, SenhaDevice, SessionId and TokenId along with every other field.
         */
        public String RefreshToken;
        public String AccessToken;
        public String Marca;
        public String Login;
        public String Senha;
        public boolean LoginAutorizado;
        public String NomeUsuario;
        /**
         * Primitive ids default to 0 and booleans to false. An IdUsuario that was never set
         * therefore reads the same as an explicit 0, and the same holds for every int, long and
         * boolean in these classes.
         */
        public long IdUsuario;
        public int LeadCamposObrigatorios;
        public int IdEmpresaPadrao;
        public int IdEmpresaPreferencia;
        public long IdClienteDMS;
        public int QtdAlertaPendente;
        public boolean PermiteAlterarEmail;
        public String MensagemExclusaoCadastro;
        public boolean IntegracaoExterna;
        public boolean PermiteIndicarCliente;
        public boolean OrcamentoMostraUnitario;
        public boolean AcessoConsumidor;
        public int CodigoDMS;
        public String URLPecas;
        public String URLRadio;
        public int IdAuthProvider;
        public boolean IsWebview;
        public String BDCode;
        public String BonusCaption;
        public boolean BonusVisible;
        public boolean CupomDisponivelCadastro;
        public double MediaAvaliacao;
        public String FusoHorario;
        public String DataHoraUltimoPromocao;
        public boolean CameraAltaQualidade;
        public boolean ExibeSeminovos;
        public boolean ExibeAcompanhaEntrega;
        public boolean ExibeAcompanhaServico;
        public boolean ExibeMenuNotaFiscal;
        public boolean OcultaAgendaOficina;
        public String KmDesconsiderar;
        public String IdChatAtivo;
        public boolean AcessoAnonimo;
        public int IdGrupo;
        public int EmpresaPadraoDMS;
        public int RevendaPadraoDMS;
        public String TipoConcessionaria;
        public boolean AtualizarPolitica;
        public boolean TempTokenGerado4;
        public int TipoCadastro;
        public double ValorParcelaMinima;
        public double PctDescontoServico;
        public double PctDescontoPeca;
        public boolean EmailVerificado;
        public int QtdParcelasOficina;
        /**
         * Filiais and FuncoesUsuario start null, not as empty arrays, so check for null before
         * iterating.
         */
        public TFilial[] Filiais;
        public boolean EstoqueCompleto;
        public TFuncao[] FuncoesUsuario;
        public int IdDepartamento;

        public String SenhaDevice;

        public String SessionId;

        public String TokenId;
        public String UrlServicosWeb;

        public boolean FidelidadeAtiva;
        public long IdClienteUsuario;
    }

	public static class TBuscaCategoriaCliente implements Serializable {
        public int IdEmpresaGrupo;
    }

	public static class TIncluiUsuario implements Serializable {
        public String PushToken;
        public String Login;
        public String Senha;
        public String Email;
        public String Nome;
        public String Telefone;
        public int IdCategoriaCliente;
        public boolean AcessoAnonimo;
        public int IdEmpresaPreferencia;
        public boolean Homologacao;
        public int IdEmpresaGrupo;
        public String CPF;
        public Date DataNascimento;
        public int VersaoAPI;
        public String SistemaOperacional;
        public int IdAuthProvider;
        public String AuthProviderToken;
        public String AuthProviderCode;
        public String AuthRefreshToken;
    }

	public static class TResetarSenha implements Serializable {
        public String Login;
        public boolean Web;
        public String Dominio;
    }

	public static class TMobAtualizaCadastro implements Serializable {
        public String Nome;
        public String Email;
        public Date DataNascimento;
        public String FisJur;
        public String CPF_CNPJ;
        public String Telefone;
        public int Empresa;
        public int Revenda;
        public long IdClienteDMS;
        public int UsuarioAcao;
        public long IdUsuario;

    }

	public static class TMobAtualizaCadastroResultado implements Serializable {
        public boolean Erro;
        public long IdClienteDMS;
        /**
         * SessaoValida defaults to false, so a result built without setting it reads as an invalid
         * session even when Erro is false.
         */
        public boolean SessaoValida;
        public String MensagemErro;
    }

	/**
	 * Several Tipo* flags can be true at the same time; nothing in this class keeps them
	 * exclusive.
	 */
	public static class TMobInputBox implements Serializable {
        public Date DataEdicao;
        public String EditCaption;
        public String Hint;
        public String Mascara;
        public String Titulo;
        public String TextoOriginal;
        public String Mensagem;
        public String IconTint;
        public String IconSource;
        public int IconSourceInt;
        public boolean ApenasMaiusculas;
        public boolean ComSeparadorMilhar;
        public boolean IgnorarSugestaoTexto;
        public boolean PermiteNulo;
        public boolean TipoLargeString;
        public boolean TipoNumerico;
        public boolean TipoFloat;
        public boolean TipoData;
        public boolean TipoEmail;
        public boolean TipoCelular;
        public boolean TipoString;
        public boolean TipoSenha;
        public boolean BloquearDataFutura;
        /**
         * Nothing ties Length to MaxLength, so either can be set without the other.
         */
        public int Length;
        public int MaxLength;
    }

	public static class TMobDadosVeiculoCliente implements Serializable {
        public String Descricao;
        public String DataVenda;
        public String NomeVendedor;
        public long IdUsuario;
        public double IdDouble;
    }

	public static class TGenericoCodigoDescricao implements Serializable {
        public int Id;
        public String Descricao;
        public double IdDouble;
    }

	public static class TBuscaCategoriaClienteResultado implements Serializable {
        public String MensagemErro;
        /**
         * Categorias starts null rather than empty.
         */
        public TGenericoCodigoDescricao[] Categorias;
        public boolean Erro;
    }

	public static class TBuscaPromocaoResItem implements Serializable {
        public String Id;
        public String IdPromocaoPai;
        public long IdReal;
        public String Descricao;
        public String Url;
        public String ArquivoUrl;
        public long IdArquivo;
        public boolean MostrarTelaInicial;
        public int IdCategoria;
        public int IdDepartamento;
        public int TipoInteratividade;
        /**
         * TipoInteratividade and TipoRecurso are plain ints, and nothing in this class limits them
         * to a range.
         */
        public int TipoRecurso;
        public int Largura;
        public int Altura;
    }

	public static class TPushNotificacao implements Serializable {
        /**
         * java.util.Date is mutable, so assigning one here shares the object, and a later change
         * through either reference shows in both.
         */
        public Date DataHoraEnvio;
        public String Mensagem;
        public String Titulo;
        public long Id;
        public long Id2;
        public String MensagemTipo;
        public int IdEmpresa;
        public int KM;
        public String Chassi;
        public boolean IgnorarAlerta;
        public String CodigoRelacionado;
        public String UrlImagem;
        /**
         * This is a plain int, so no range is enforced here.
         */
        public int OrigemNotificacaoInt;
        public int QtdAlertaPendente;

    }

	public static class TBuscaNotificacao implements Serializable {
        public long IdCliente;
        public long IdUsuario;
    }

	public static class TBuscaNotificacaoResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro;

        /**
         * Notificacoes starts null rather than empty.
         */
        public TPushNotificacao[] Notificacoes;
    }

	public static class TCalculaPeriodicosDMS implements Serializable {
        public String Chassi;
        public boolean BuscaCpfCnpj;
        public boolean ApenasConsulta;
        public long KmAtual;
        public long KmAtualizacao;
        public String Status;
        public int IdEmpresaGrupo;
        public long IdFicha;
        public String KmDesconsiderar;
    }

	public static class TBuscaListaVeiculosResultado implements Serializable {
        public String MensagemErro;
        public TMobDadosVeiculoCliente[] Itens;
        public boolean Erro;
        public boolean SessaoValida;
        public boolean ErroOperacional;
    }

	public static class TExcluiUsuario implements Serializable {
        public long IdUsuarioExcluir;
        public long IdUsuario;
        public String SessionId;
    }

	public static class TDuplicaPermissoes implements Serializable {
        public long IdUsuarioOrigem;
        public long IdUsuarioDestino;
    }

	public static class TConfirmaLeituraNotificacao implements Serializable {
        public String IdNotificacao;
        public String SessionId;
        /**
         * A new instance has Tipo null, not NOTIFICA_NENHUM, because enum fields get no default
         * constant.
         */
        public TTipoPush Tipo;
        public boolean Recebimento;
        public long IdUsuario;
    }

	public static class TBuscaMensagem implements Serializable {
        public long IdMensagem;
        public long IdCliente;
        public boolean IgnorarItensConteudo;
    }

	/**
	 * The schedule has exactly three fixed interval pairs, each held as text. A fourth pair needs
	 * new fields, which changes the serialized form.
	 */
	public static class TMobHorarioAtendimento implements Serializable {

        public String DescricaoEvento;
        public int CodigoHorario;
        public int Revenda;
        public int Empresa;
        public int CodOficinaEvento;
        public String HoraIni;
        public String HoraFim;
        public int TempoAtendimento;
        public String IntervaloIni1;
        public String IntervaloFim1;
        public String IntervaloIni2;
        public String IntervaloFim2;
        public String IntervaloIni3;
        public String IntervaloFim3;
        public String Tipo;

    }

	public static class TBlocoInfo implements Serializable {
        public int Empresa;
        public int Revenda;
        public int Departamento;
        public int Vendedor;
        public String NomeRevenda;
        public String NomeCidade;
        public String NomeVendedor;
        public int IdEmpresa;
        public TMobHorarioAtendimento Horario;
        public Date DataHora;
        public int TempoAtendimento;

        /**
         * Horario is non-null after new, but Java deserialization of a Serializable class does not
         * run this constructor. The field takes whatever value was written to the stream, so a
         * deserialized instance has a null Horario if null was written.
         */
        public TBlocoInfo() {
            Horario = new TMobHorarioAtendimento();
        }
    }

	public static class TConfigApp implements Serializable {
        public String TituloColor;
        public String NomeAplicativo;
        public String Saudacao;
        public TBandeira Bandeira;
        public String AppStoreId;
        public String VersaoIOS;
        public String ListaMarcas;

        public int DominioIdEmpresaGrupo;
        public String DominioLogin;
    }

	public static class TMobBuscaUrlServicos implements Serializable {
        public int IdEmpresaGrupo;
        public int VersaoPrograma;
        public boolean LoginApp;
        public boolean LoginClient;
    }

	public static class TMobBuscaUrlServicosResultado implements Serializable {
        public String MensagemErro;
        public String UrlServicosDMS;
        public boolean Erro;
        public int EmpresaPadraoDMS;
        public int RevendaPadraoDMS;
        public boolean IntegracaoExterna;
    }

	public static class TIncluiChassi implements Serializable {
        public String Placa;
        public String Modelo;
        public long Cliente;
        public int Empresa;
        public int Revenda;
        public int AnoModelo;
        /**
         * KmAtual is an int here but a long in TCalculaPeriodicosDMS. Copying that long in needs
         * an explicit cast, which wraps for values above 2147483647.
         */
        public int KmAtual;
        public Date DataPrimeiraVenda;
    }

	public static class TValidaDispositivo implements Serializable {
        public String TokenID;
        public int IdEmpresaGrupo;
    }

	public static class TBuscaAgendamentosDMS implements Serializable {
        public String Chassi;
        public int IdEmpresa;
        public long IdFicha;
        public double TempoPrevisto;
        public String DataStr;
        public boolean MostraPlaca;
        public boolean MostrarTodosConsultores;
        public int Empresa;
        public int Revenda;
        public boolean MostrarNomeFotoConsultor;
        public long ContatoReagendar;
        public int TempoMinimoAgendamento;
        public boolean ClienteAguardaConcessionaria;
        public int TempoLavagemEntrega;
        public TValor[] Itens;
        public TSolicitacao[] Solicitacoes2;
        public String MarcaRevenda;
        public int HorarioMaximoAgendamento;
    }


    public static class TMobItemAgendamento implements Serializable {
        public int Empresa;
        public int Revenda;
        public String DesMotivo;
        public int Vendedor;
        public String Chassi;
        public String Placa;
        public String NomeCliente;
        public long CodigoCliente;
        public String EnderecoEmail;
        public Date DtaInicio;
        public Date DtaFim;
        public Date DtaEntrega;
        public Date DtaPrevista;
        public String Status;
        public long Contato;
        public int NumeroOS;
        public int MotivoCancelamentoAgenda;
        public String TiposDeServico;
        public String SituacaoPanelColor;
        public String SituacaoCorTexto;
        public String SituacaoStr;
        public boolean OrigemMobile;
        public String[] ListaSolicitacoes;
    }

	public static class TBuscaAgendamentosDMSResultado implements Serializable {
        public TMobItemConsultor[] Consultores;
        public String HoraInicio;
        public String HoraFim;
        public int TempoAtendimento;
        public String MensagemErro;
        public boolean Erro;
        public boolean SessaoValida;
        public long ClienteConcessionaria;
        public int QuantidadeBlocos;
        public boolean MostrarNomeFotoConsultor;
        public boolean ErroOperacional;
    }

	public static class TMobCancelaAgendamento implements Serializable {

        public int Empresa;
        public int Revenda;
        public String Chassi;
        public String Placa;
        public long Contato;
        public String TipoOrigem;
        public int UsuarioAcao;
        public int IdEmpresa;

    }

	public static class TEncaminhaAtendimento implements Serializable {
        public long IdChat;
        public long IdUsuarioDestino;
    }

	public static class TBuscaVeiculosDMS implements Serializable {
        public String FiltroTiposServicoOs;
        public String ListaCategoriaOs;
        public String ListaSituacoesOs;
        public boolean MostrarSolicitacoes;
        public boolean BuscaHistorico;
        public long IdClienteDMS;
        public int IdEmpresaGrupo;
        public String ListaEmpRevVeiculo;
        public String ListaEmpRevHistorico;
        public boolean MostrarTodosProprietarios;
        public String Chassi;
    }

	public static class TBuscaUltimoServico implements Serializable {
        public long IdClienteDMS;
        public String ListaCategoriaOs;
        public boolean MostrarTodosProprietarios;
        public String ListaEmpRevVeiculo;
        public String FiltroTiposServicoOs;
        public String ListaMObraRevEntrega;
        public String ListaEmpRevHistorico;
        public boolean ApenasQuantidade;
        public long IdCliente;
        public String[] TiposTransacao;
    }

	public static class TBuscaUltimoServicoResultado implements Serializable {
        public boolean Erro;
        public boolean ErroOperacional;
        public String MensagemErro;
        public String UltimoServico;
        public String ServicoAgendado;
        public boolean SessaoValida;
        public int QuantidadeContas;
        public int QuantidadeAgendamentos;
        public int QuantidadeOs;
        public int QuantidadeVeiculos;
        public int QuantidadeOsAndamento;
    }

	public static class TIncluiAtendimentoDMS implements Serializable {
        public String AtivoPassivo;
        public long Cliente;
        public long Contato;
        public String DesModelo;
        public String DescricaoContato;
        public int Empresa;
        public long IdUsuario;
        public String Marca;
        public String Modelo;
        public String NomeMarca;
        public String NovoUsado;
        public String OrigemContato;
        public boolean OrigemIntegracao;
        public String Placa;
        public double Preco;
        public int Revenda;
        public String Veiculo;
    }

    public static class TChatNovo implements Serializable {
        public int IdEmpresa;
        public int IdDepartamento;
        public long IdVeiculo;
        public String MensagemAdicional;
        public long IdConteudo;
        public long IdLink;
        public String Assunto;
        public long IdArquivo;
        public long IdAtendimento;
        public long IdOferta;
        public long IdUsuarioTomador;
        public boolean IgnorarRepetido;
        public int TipoDepartamento;
        public long IdCliente;
        public long ContatoAtendimento;
        public TIncluiAtendimentoDMS AtendimentoDMS;
        /**
         * AtendimentoDMS is non-null after new, and every field in it starts at 0, false or null.
         * Deserialization skips this constructor and restores whatever was written.
         */
        public TChatNovo()
        {
            AtendimentoDMS = new TIncluiAtendimentoDMS();
        }
    }

	public static class TChatMensagem implements Serializable {
        public long IdChat;
        public String Mensagem;
        public long IdUsuario;
        public String SessionId;
        public int Tipo;
        public long IdChatLeitura;
        public boolean ComandoTermino;
        public boolean OrigemIphone;
        public boolean OrigemMobile;
        public long IdMensagemLida;
        public long IdArquivo;
        /**
         * This initializer runs on new but not on deserialization. The TBuscaDados it creates has
         * all four arrays null and RetornaQuantidade false, so a non-null BuscaDados still says
         * nothing about its contents.
         */
        public TBuscaDados BuscaDados = new TBuscaDados();
    }

	public static class TChatNovoResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro;
        public boolean SessaoValida;
        public long IdChat;
        public String NomeUsuario;
        public String DataInicio;
    }

	public static class TChatMensagemResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro;
        public boolean SessaoValida;
        public long IdResposta;
        public TRetornoDados RetornoDados;

        /**
         * RetornoDados is non-null after new; its ListaDados and GrupoCampos arrays stay null
         * until set. Deserialization skips this constructor.
         */
        public TChatMensagemResultado()
        {
            RetornoDados = new TRetornoDados();
        }
    }

	public static class TRetornoDados implements Serializable {
        public String IdUsuario;
        public String MensagemErro;
        public boolean Erro;
        public boolean SessaoValida;
        public String[] ListaDados;
        public TGrupoCampos[] GrupoCampos;
        public int RecordCount;
        public boolean ErroOperacional;
    }

	public static class TPushChatMensagem implements Serializable {
        public long IdUsuario;
        public String NomeUsuario;
        public String Mensagem;
        public long IdMensagem;
        public Date DataHoraMensagem;
        public String Assunto;
        public String UrlImagem;
        public long IdChat;
        public int TipoMensagem;
        public long IdArquivo;
        public long IdArquivoVendedor;
        public int IdDepartamento;

        public boolean ComandoTermino;
        public String DataHoraMensagemStr;
    }

	public static class TBuscaPromocaoResultado implements Serializable {
        public String MensagemErro;
        public TBuscaPromocaoResItem[] Itens;
        public boolean Erro;
        public boolean SessaoValida;
        public boolean PossuiNovos;
        public int QuantidadeEntregas;
        public String S3ExternalFolder;
    }

	public static class TBuscaPromocao implements Serializable {
        public String IdCategoria;
        public int IdEmpresaGrupo;
        public int IdEmpresa;
        public boolean BuscaEntregas;
    }

	/**
	 * Every array starts null, and a null array is distinct from an empty one.
	 */
	public static class TBuscaDados implements Serializable {
        public TParametroSQL[] FiltroParametros;
        public String[] ExecutaComandos;
        public String[] FiltroColunasRepetidas;
        public TComandoSQL[] ListaComandos;
        public boolean RetornaQuantidade;
    }

	public static class TBuscaListaVeiculos implements Serializable {
        public long[] ListaIdCliente;
        public boolean IgnorarSocios;
    }

	public static class TAtualizaEstoqueVeiculo implements Serializable {
        public String ListaEmpresas;
    }

	public static class TIncluiAprovacao implements Serializable {
        public String Descricao;
        public long IdCliente;
        public int IdEmpresa;
        /**
         * Tipo starts null, even though APROVA_VINCULAR_CNPJ is the only constant.
         */
        public TTipoAprovacao Tipo;
        public String CampoAux1;
        public String CampoAux2;
    }

	public static class TIncluiAtendimento implements Serializable {
        public String Origem;
        public long IdCliente;
        public String DescricaoAtendimento;
        public long IdUsuarioAcao;
        public long IdUsuarioEncaminhado;
        public int IdEmpresa;
        public boolean OrigemAplicativo;
        public int IdOrigemTrafego;
        public boolean IniciativaAtivo;
    }

	public static class TEnviaPush implements Serializable {

        public long IdCliente;
        public String Chassi;
        public int Km;
        /**
         * Origem starts null; no TOrigemNotificacao constant is chosen unless one is assigned.
         */
        public TOrigemNotificacao Origem;
        public long IdUsuario;
        public String Mensagem;
        public String Titulo;
        public String SessionId;
        public int IdEmpresa;
    }

	public static class TExcluiVeiculo implements Serializable {
        public int Empresa;
        public int Revenda;
        public long IdClienteDMS;
        public String Placa;
        public String Chassi;
        public String TelefoneProprietario;
        public String NomeProprietario;
    }

	public static class TGraficoItem implements Serializable {
        public String Tipo;
        public String Categoria;
        public String CodigoRelacionado;
        public String Texto1;
        public String Texto2;
        public String Texto3;
        public String TextoVeiculo;
        public String JSON;
        public String UrlImagem;
        public boolean Loading;
        public long IdCliente;
        public long IdClienteDMS;
    }

	public static class TGraficoConjunto implements Serializable {
        public TGraficoItem[] Itens;
    }

	public static class TExtraFotoUpload implements Serializable {
        public String FTPHost;
        public String FTPUsuario;
        /**
         * FTPSenha is not transient, so default serialization writes it together with host, user
         * and directory.
         */
        public String FTPSenha;
        public String FTPDiretorio;
        public String UrlIIS;
        public TExtraFotoUploadRevenda[] ListaEmpresas;
    }

	public static class TExtraFotoUploadRevenda implements Serializable {
        public int Empresa;
        public int Revenda;
    }

	public static class TFilial implements Serializable {
        public int IdEmpresa;
        public int RevendaDMS;
        public int EmpresaDMS;
        public String Nome;
        public boolean Comissionado;
        public boolean ConsultaEstoque;
        public boolean ControlaContatos;
        public boolean EmpresaPadrao;
        public int IdCaixaPadrao;
        public boolean VisualizaAtendimentos;
        public int IdEmpresaGrupo;
    }

	public static class TFuncao implements Serializable {
        public int Funcao;
        public boolean Menu;

    }

	public static class TGravaLog implements Serializable {
        public String Texto;
    }

	public static class TRequisicaoAtualizacao implements Serializable {
        public String CaminhoExe;
        public String CaminhoTexto;
        public String ConteudoExe;
        public String ConteudoTexto;
        public String UrlPacote;
    }

	public enum TTipoAprovacao {
        APROVA_VINCULAR_CNPJ
    }

	/**
	 * NOTIFICA_NENHUM has ordinal 0. Inserting a constant anywhere but the end shifts ordinal() of
	 * every constant after it.
	 */
	public enum TTipoPush {
        NOTIFICA_NENHUM,
        NOTIFICA_ALERTA,
        NOTIFICA_CHAT_MENSAGEM,
        NOTIFICA_PROMOCAO,
        NOTIFICA_CHAT_CAPA,
        NOTIFICA_SOLICITACAO,
        NOTIFICA_ENTREGA,
        NOTIFICA_CHECKLIST,
        NOTIFICA_MENSAGEM
    }

	/**
	 * Java serialization writes enum constants by name. Renaming a constant breaks reading older
	 * streams. Reordering does not, but it changes ordinal() for every constant that moves.
	 */
	public enum TOrigemNotificacao {
        AGENDAMENTO,
        NEGOCIACAO,
        MANUAL,
        NOVO_CADASTRO,
        CAMPANHA,
        REVISAO_AUTOMATICA,
        LEMBRETE_AGENDAMENTO,
        ATENDIMENTO,
        AVALIACAO_ENTREGA,
        AVALIACAO_LEAD,
        SOLICITACAO_APROVACAO,
        MOVIMENTACAO_ENTREGA,
        BONUS_CASHBACK,
        AVALIACAO_OFICINA
    }

	public enum TTipoInteratividade {
        SEM_INTERATIVIDADE,
        AGENDAMENTO_OFICINA,
        ATENDIMENTO_CHAT,
        LINK_URL
    }

	public enum TTipoLocalServicos {
        LOCAL_MEMORIA,
        LOCAL_PRINCIPAL,
        LOCAL_DMS
    }

	public enum TTipoConexaoDataSet {
        TIPO_CONEXAO_CLIENT,
        TIPO_CONEXAO_SERVER,
        TIPO_CONEXAO_DMSSERVICES
    }

	public enum TTipoSortOrder {
        ASCENDING,
        DESCENDING
    }

	public enum TTipoRecurso {
        IMAGEM,
        GIF,
        LINK_YOUTUBE
    }

	public enum TMontaUrlTipo {
        ESTOQUE,
        MODELO,
        PROMOCAO,
        LOJA,
        CATALOGO,
        PERFIL,
        USUARIO,
        DIVERSA
    }

	public enum TDirecao {
        Acima,
        Abaixo
    }

	public enum TTipoBanco {
        SQLSERVER,
        FIREBIRD,
        ORACLE,
        SQLITE
    }

	public enum TModuloApp {
        Concessionaria,
        Beleza,
        /**
         * Geral here is an enum constant, reached as TModuloApp.Geral. It is separate from the
         * enclosing class of the same name.
         */
        Geral
    }
}
