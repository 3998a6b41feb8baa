package movi.componentes;

import java.io.Serializable;
import java.util.Date;

/**
 * None of the nested types declares serialVersionUID, so each one gets a computed UID. Adding,
 * removing, renaming or retyping a field changes that UID, and data serialized before the change
 * then fails to deserialize. Geral itself is not Serializable. Its nested classes are static, so
 * serializing them never pulls in a Geral instance.
 */
public class Geral {

    /**
     * Default Java serialization writes every non-transient field, so Senha and AccessToken are
     * part of the serialized form. The same holds for the credential fields in TMapsisConfig,
     * TSyonetConfig and TAutoGestorLogin.
     */
    public static class TIntegracaoEstoqueParametros implements Serializable {
        public long   CodigoIntegrador;
        public String Id01;
        public String Id02;
        public String Url;
        public String Login;
        public String Senha;
        public String AccessToken;
    }

    public static class TParcela implements Serializable {
        public double ValorParcela;
        public int    NroDias;
        public int    Quantidade;
    }

    public static class TMapsisLeadRetorno implements Serializable {
        /**
         * resultados is created at construction, so callers can read resultados.validacao and
         * resultados.retorno without checking resultados for null.
         */
        public TMapsisLeadRetornoResultado resultados = new TMapsisLeadRetornoResultado();
    }

    public static class TMapsisLeadRetornoResultado implements Serializable {
        public TMapsisLeadRetornoResultadoValidacao validacao = new TMapsisLeadRetornoResultadoValidacao();
        public TMapsisLeadRetornoResultadoRetorno retorno = new TMapsisLeadRetornoResultadoRetorno();
    }

    public static class TBuscaAgendaEntregaResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        /**
         * RetornoDados is created at construction, but Itens is not. On a fresh result,
         * RetornoDados is never null while Itens is null until it is assigned. Erro and
         * SessaoValida both start as false.
         */
        public TRetornoDados RetornoDados = new TRetornoDados();
        public TBuscaAgendaEntregaResultadoItem[] Itens;
    }

    public static class TBuscaAgendaEntrega implements Serializable {
        public int IdGrupo;
        public int IdEmpresaGrupo;
        public int IdEmpresa;
        public String ListaEmpresas;
        public String ListaDepartamentos;
        public String TipoVenda;
        public String NovoUsado;
        public String OrigemVenda;
        public String StatusFaturados;
        /**
         * DataInicial and DataFinal are java.util.Date, which is mutable and Serializable. Other
         * request types such as TBuscaListaAgendamentos carry dates as Strings instead, and no
         * class here checks the format of those strings.
         */
        public Date DataInicial;
        public Date DataFinal;
        public long IdAgendamento;
        public String Chassi;
        public boolean ModuloWeb;
        public String ListaAgendamentos;
        public String ColunaData;
    }

    public static class TItens implements Serializable {
        public String[] JSON;
    }

    public static class TAvaliacaoAtendimento implements Serializable {
        public long Id;
        public String Tipo;
        public String Nota;
        public String Observacao;
        public int IdEmpresa;
    }

    public static class TConectaPJ implements Serializable {
        public long IdClientePJ;
        public long IdCliente;
        public boolean Excluir;
    }


    public static class TAprovaRejeitaSolicitacao implements Serializable {
        public long IdSolicitacao;
        public String Assunto;
        public String Mensagem;
        public boolean Aprovar;
    }

    public static class TItens2 implements Serializable {
        public TParametroSQL[] Objetos;
    }


    public static class TParametroSQL implements Serializable {
        public String NomeParametro;
        /**
         * ValorStr and ValorObj are two independent value slots, and nothing here keeps them
         * consistent with each other.
         */
        public String ValorStr;
        /**
         * Java serialization walks this field's runtime object, so it serializes only if ValorObj
         * holds null or a Serializable value. Anything else throws NotSerializableException, even
         * though the class itself is Serializable.
         */
        public Object ValorObj;
    }

    public static class TMapsisConfig implements Serializable {
        public String usuario;
        public String senha;
        public String idLojaMapsis;
        public String chave;
        public String CodigoVendedor;
        public String como_chegou;
        public String origem_lead;
        public String marcaPadrao;
        public String modeloPadrao;
        public String tipoVeiculo0km;
        public String tipoVeiculoSemi;
        public String codLoja;
    }

    public static class TBuscaEstoqueDMS implements Serializable {
        public String ListaEmpresas;
        public String ListaDepartamentos;
        public String ListaSituacoes;
        public String NovoUsado;
    }

    public static class TBuscaEstoqueModelo implements Serializable {
        public boolean OpcaoEstoque;
        public boolean OpcaoModelo;
        public String Marca;
        public long IdUsuario;
        public int IdEmpresa;
        public String ListaEmpresas;
        public int Versao;
        public String SessionId;
    }

    public static class TBuscaListaAgendamentosResultado implements Serializable {
        public boolean SessaoValida;
        public TDadosAgendamento[] Agendamentos;
        public int QuantidadeProdutivos;
        public boolean Erro;
        public String MensagemErro;
        public double MediaHorasAgendadas;
        public double MediaHorasBloqueadas;
        public double MediaHorasOcupadas;
        public double MediaHorasTotal;
        public double HorasAgendadas;
        public double HorasBloqueadas;
        public double CapacidadeHoras;
        public boolean ErroOperacional;
    }

    public static class TParametro implements Serializable {
        public String  Nome;
        public String  Valor;
        /**
         * Value (a number) and Valor (text) differ only in case and are set independently. The
         * constructor below assigns each one from its own argument.
         */
        public double  Value;

        /**
         * This no-arg constructor has to be written out, because the three-argument one below
         * removes Java's implicit default constructor. An instance built with it has Nome and
         * Valor set to null and Value set to 0.0.
         */
        public TParametro() {
        }

        public TParametro (String nome, String valor, double value) {
            this.Nome = nome;
            this.Valor = valor;
            this.Value = value;
        }
    }

    public static class TSyonetConfig implements Serializable {
        public String Dominio;
        public String Usuario;
        public String Senha;
        public String IdEmpresa;
        public String Origem;
        public String Endpoint;
        public String GrupoEvento;
        public String IdUsuarioDestino;
        public String IdUsuarioDestinoAtivo;
        public String TipoEventoNovos;
        public String TipoEventoSeminovos;
        public String Midia;

    }

    public static class TConfigGrid implements Serializable {
        public TColunaGrid[] Colunas;
        public TColunaGrid[] ColunasSort;
        public String ColunaGroupBy;
    }

    public static class TColunaGrid implements Serializable {
        public String Caption;
        public String FieldName;
        public double Largura;
        /**
         * Formato is an enum reference and starts as null. Any switch on it needs a null check
         * first, or it throws NullPointerException.
         */
        public TTipoFormatoDado Formato;
        public String FormatoData;
        public String Condicao;
        public boolean TextBold;
        public String TextColor;
        public String CaptionColor;
    }

    /**
     * The order of the constants fixes ordinal() and compareTo. Add new constants at the end so
     * existing ordinals stay the same. Java serialization of enum values stores the name, so
     * renaming a constant breaks reading values serialized earlier.
     */
    public enum TTipoPushEntrega {
        NENHUM_ENTREGA, PROPOSTA_ABERTA, FATURADO, FINANCEIRO_APROVADO, ENTREGA_AGENDADA, DESPACHANTE_OK, SOFTWARE_OK, SEGURO_OK, ACESSORIOS_AGENDADO,
        ACESSORIOS_INSTALADO, REVISAO_OK, LAVAGEM_OK, VEICULO_ENTREGUE, APROVACAO_GERENCIAL, CLIENTE_AVALIOU, NOTIFICA_EQUIPE_ENTREGA,
        PUSH_LEMBRETE_AGENDAMENTO,
        DESPACHANTE_EMPLACADO,
    };

    public static class TSolicitacao implements Serializable {
        public int Idx;
        /**
         * Id is a long and NroSolicitacao is an int. They are kept as separate fields, and Idx is
         * a third independent int.
         */
        public long Id; //id solicitação
        public String Descricao;
        public String Subtitulo;
        public boolean Periodico;
        public String CodAuxiliar;
        public int QtdMeses;
        public long Quilometragem;
        public int NroSolicitacao; //nro solicitação
        public TObservacao[] Observacoes;
        public TSolicitacaoItem[] Itens;
        public String TipoServico;
        public String TipoServicoOs;
        public int Situacao;
        public TItemOficina[] ItensOficina;
        public String UrlArquivo;
    }

    public static class TCliente implements Serializable {
        public long IdCliente;
        public String Header;
        public String Nome;
        public long CodigoCliente;
        public String EnderecoEmail;
        public String TelCelular;
        public String UrlImagem;
        public boolean Principal;
        public String Origem;
        public long  IdUsuario;
        public String Chassi;

        /**
         * CadastroCliente is created with every TCliente. This includes each entry placed in
         * arrays such as TAtualizaCheckin.Clientes, but the arrays themselves start as null.
         */
        public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
    }

    public static class TAutoGestorAcessoriosDet implements Serializable {
        public int acessorio;
        public String nome;
    }

    public static class TAutoGestorFotosItem implements Serializable {
        public String base64;
    }

    public static class TWebMotorsVeiculo implements Serializable {
        public String details;
        public String id;
        public int is_0km;
        public String[] photos;
        public String price;
        /**
         * vehicle is created at construction, while photos starts as null. is_0km is an int, not a
         * boolean, so any nonzero value is possible.
         */
        public TWebMotorsVeiculoDados vehicle = new TWebMotorsVeiculoDados();
    }

    public static class TBuscaPacoteResultadoItem implements Serializable {
        public String ArquivoUrl;
        public long Id;
        public String Tipo;
    }

    public static class TSketch implements Serializable {
        public String Codigo;
        public String Color;
        public long IdPacote;
        public double XFinal;
        public double XInicial;
        public double YFinal;
        public double YInicial;
    }

    public static class TModeloCheckinSketch implements Serializable {
        public long IdArquivoPacote;
        public int IdParte;
    }

    public static class TModeloCheckinValor implements Serializable {
        public String Descricao;
        public int IdCheckinOpcao;
        public long IdPacote;
        public int Tipo;
        public String Valor;
    }

    public static class TModeloCheckin implements Serializable {
        public TModeloCheckinCategoria[] CategoriasCheck;
        public TModeloCheckinCategoria[] CategoriasReposicao;
        public String Descricao;
        public int IdModelo;
        public TModeloCheckinVisao[] Visoes;
    }

    public static class TMovimentoEntrega implements Serializable {
        public boolean AlertarEquipe;
        public String[] ListaArquivos;
        public String ObservacaoUsuario;
        public TTipoMovimentoEntrega Tipo;
        public String TituloAlternativo;
    }

    public static class TMobIncluiAgendamento implements Serializable {
        public boolean AcessoAdministrativo;
        public String Chassi;
        public long Cliente;
        public boolean ClienteAguardaConcessionaria;
        public boolean ClienteSolicitaAvaliacao;
        public int CodigoExterno;
        public Date DataHoraFim;
        public Date DataHoraIni;
        public int Departamento;
        public int Empresa;
        public long IdUsuario;
        public boolean ManterAtendenteSemProvidencia;
        public String MarcaRevenda;
        public int OrigemTrafego;
        public String Placa;
        public int Revenda;
        public String Solicitacao;
        public TMobIncluiAgendamentoSolicitacao[] Solicitacoes;
        public TSolicitacao[] Solicitacoes2;
        public int TempoLavagemEntrega;
        public int TempoMinimoAgendamento;
        public String UrlServicos;
        public int UsuarioAcao;
        public int Vendedor;
    }

    public static class TRetornoDados implements Serializable {
        public boolean Erro;
        public boolean ErroOperacional;
        public TGrupoCampos[] GrupoCampos;
        public String IdUsuario;
        public String[] ListaDados;
        public String MensagemErro;
        public int RecordCount;
        /**
         * A freshly built TRetornoDados reports SessaoValida and Erro as false and RecordCount as
         * 0. GrupoCampos and ListaDados start as null.
         */
        public boolean SessaoValida;
    }

    public static class TMobAtualizaCheckinResultado implements Serializable {
        public TCliente[] ClientesVeiculo;
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
    }

    public static class TBuscaCheckin implements Serializable {
        public long Cliente;
        public int IdEmpresaGrupo;
        public long IdFicha;
        public String Status;
        public String Tipos;
    }

    public static class TAnexoEmail implements Serializable {
        public String Base64;
        public String ContentType;
        public String NomeArquivo;
    }

    public static class TBuscaPdfCheckinResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        public String Url;
    }

    public static class TBuscaPdfCheckin implements Serializable {
        public long IdCheckin;
    }

    public static class TMobAtualizaCheckin implements Serializable {
        public long Contato;
        public String CorPrisma;
        public int Empresa;
        public long IdUsuario;
        public int KmAtual;
        public String NivelCombustivel;
        public String NroPrisma;
        public int Revenda;
    }

    public static class TAtualizaCheckinResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
    }

    public static class TMobIncluiProvidencia implements Serializable {
        public String AgendaTipoProvidencia;
        public String AtivoPassivo;
        public long Contato;
        public String DescricaoProvidencia;
        public int Empresa;
        public long IdUsuario;
        public int Revenda;
        public String SubtipoProvidencia;
        public String TentativaValida;
        public String TipoProvidencia;
        public int UsuarioAcao;
        public int UsuarioDestino;
    }

    public static class TAutoGestorAcessorios implements Serializable {
        public TAutoGestorAcessoriosDet[] acessorios;
        public boolean status;
    }

    public static class TAutoGestorFotos implements Serializable {
        public TAutoGestorFotosItem[] fotos;
        public boolean status;
    }

    public static class TAutoGestorDetalheVeiculo implements Serializable {
        public int[] acessorios;
        public boolean fotos;
        public String placa;
        public double preco;
    }

    public static class TAutoGestorVeiculos implements Serializable {
        public boolean status;
        public double[] veiculos;
    }

    public static class TAutoGestorLogin implements Serializable {
        public String login;
        public String senha;
    }

    public static class TBuscaTipoServico implements Serializable {
        public int Empresa;
        public int Revenda;
    }

    public static class TWebMotorsCapa implements Serializable {
        /**
         * hits starts as null. page, per_page and total are plain ints that default to 0, and
         * nothing here keeps them consistent with hits.length.
         */
        public TWebMotorsVeiculo[] hits;
        public int page;
        public int per_page;
        public int total;
    }

    public static class TBuscaDadosKit implements Serializable {
        public String Chassi;
        public long Cliente;
        public String Codigo;
        public long Contato;
        public int Empresa;
        public int NroSolicitacao;
        public int Revenda;
        public String TipoPacote;
        public String TipoServico;
        public String UrlServicos;
        public int Usuario;
    }

    public static class TOperacaoPecaServico implements Serializable {
        public String Codigo;
        public long Contato;
        public String DesSolicitacao;
        public boolean Desconto;
        public int Empresa;
        public boolean IgnoraRegraDesconto;
        public int Kit;
        public String Km;
        public String MarcaRevenda;
        public boolean MostrarPecasServicosAgendamento;
        public int NroLancamento;
        public long NroOs;
        public int NroSolicitacao;
        public String Operacao;
        public double PctDesconto;
        public double PctDescontoPecas;
        public double PctDescontoServicos;
        /**
         * Quantidade is a boxed Double, unlike the other numeric fields here. It stays null when
         * unset, so code that unboxes it must check for null first, or it throws
         * NullPointerException.
         */
        public Double Quantidade;
        public int Revenda;
        public long Servico;
        public String Tipo;
        public String TipoPacote;
        public String TipoServico;
        public String UrlServicos;
        public int UsuarioAcao;
        public boolean UsuarioMobile;
        public double ValDesconto;
        public double ValDescontoPecas;
        public double ValDescontoServicos;
        public double ValorUnitario;
    }

    public static class TBuscaPecaServico implements Serializable {
        public String Chassi;
        public long Contato;
        public String Descricao;
        public int Empresa;
        public int ItemEstoque;
        public String ListaItens;
        public String ListaTabPeriodicos;
        public int NroSolicitacao;
        public int Revenda;
        public String Tipo;
        public String TipoPacote;
        public String TipoServico;
        public String UrlServicos;
        public int Usuario;
    }

    public static class TBuscaPacoteResultado implements Serializable {
        public TBuscaPacoteResultadoItem[] Arquivos;
        public boolean Editando;
        public boolean Erro;
        public long IdPacote;
        public String MensagemErro;
        public String Observacao;
        public boolean SessaoValida;
    }

    public static class TBuscaPacote implements Serializable {
        public long IdPacote;
        public String Observacao;
        public String Operacao;
    }

    public static class TAtualizaCheckin implements Serializable {
        public boolean AbrirOrdemServico;
        public String Chassi;
        public TCliente[] Clientes;
        public String CorPrisma;
        public String DataPrevistaExecucao;
        public String DescricaoModelo;
        public boolean Excluir;
        public long IdArquivoAssinatura;
        public long IdCheckin;
        public long IdClienteDMS;
        public TModeloCheckinValor[] ItensCheck;
        public TSketch[] ItensSketch;
        public int KmAtual;
        public String NivelCombustivel;
        public String NroPrisma;
        public String Observacao;
        public String Operacao;
        public TSolicitacao[] Solicitacoes;
        /**
         * DadosAgendaOficina is created at construction. Clientes, ItensCheck, ItensSketch and
         * Solicitacoes all stay null until set, so iterate over them only after a null check.
         */
        public TBuscaDadosAgendaOficinaDMSResultado DadosAgendaOficina = new TBuscaDadosAgendaOficinaDMSResultado();
    }

    public static class TModeloCheckinParametro implements Serializable {
        public int IdCategoria;
        public int IdOpcao;
        public int Ordem;
        public String Tipo;
        /**
         * Valor is declared as Object, so serializing this parameter works only when the value it
         * holds is null or Serializable. Readers must cast it back based on Tipo or the context.
         */
        public Object Valor;
    }

    public static class TBuscaDadosCheckinResultado implements Serializable {
        public long Contato;
        public String DataConclusao;
        public String DataPrevistaExecucao;
        public boolean Erro;
        public long IdCheckin;
        public long IdCheckinPendenciasAnterior;
        public int IdEmpresa;
        public int IdEmpresaGrupo;
        public long IdFicha;
        public TModeloCheckinValor[] ItensCheck;
        public int KmAtual;
        public String MensagemErro;
        public String Observacao;
        public boolean SessaoValida;
        public TModeloCheckinSketch[] Sketchs;
        public String Status;
        public String Tipo;
        public boolean TipoOrcamento;
        /**
         * Modelo is created at construction, but its own fields are not. CategoriasCheck,
         * CategoriasReposicao and Visoes start as null, IdModelo starts as 0 and Descricao as
         * null.
         */
        public TModeloCheckin Modelo = new TModeloCheckin();
        public TBuscaDadosAgendaOficinaDMSResultado DadosAgenda = new TBuscaDadosAgendaOficinaDMSResultado();
    }

    public static class TBuscaDadosCheckin implements Serializable {
        public String Chassi;
        public long Cliente;
        public long Contato;
        public long IdCheckin;
        public int IdCheckinCapa;
        public int IdEmpresa;
        public int IdEmpresaGrupo;
        public String NomeCliente;
        public String Operacao;
        public String Tipo;
    }

    public static class TBuscaFichaDMS implements Serializable {
        public String PlacaChassi;
    }

    public static class TOperacaoFichaFoto implements Serializable {
        public long IdCliente;
        public long IdFicha;
        public boolean ImagemPrivada;
        public long[] ListaIdArquivo;
        public String Operacao;
    }

    public static class TAtualizaFichaVeiculo implements Serializable {
        public int AnoFabricacao;
        public int AnoModelo;
        public String Chassi;
        public long ClienteProprietario;
        public String Combustivel;
        public String Cor;
        public String Data1Venda;
        public int Empresa;
        public String Engenharia;
        public String Modelo;
        public String Operacao;
        public String Placa;
        public String Renavam;
        public int Revenda;
        public String TipoPintura;
        public String TipoVeiculo;
        public int UsuarioAcao;
    }

    public static class TBuscaDadosChassi implements Serializable {
        public String Chassi;
        public long Cliente;
        public int Empresa;
        public int IdEmpresaGrupo;
        public String MarcaRevenda;
        public String PeriodicosKmDesconsiderar;
        public boolean PeriodicosListar;
        public boolean PermiteNaoLocalizado;
        public String Placa;
        public int Revenda;
        public int UsuarioAcao;
        public boolean UtilizaPPSo;
    }

    public static class TBuscaCadastroCliente implements Serializable {
        public long Cliente;
        public String CpfCnpj;
        public String[] Origem;
    }

    public static class TAtualizaLojaPreferencia implements Serializable {
        public int IdEmpresa;
        public long IdUsuarioAcao;
        public boolean IgnoraNotificacao;
    }

    public static class TAtualizaCadastroVeiculo implements Serializable {
        public TParametro[] Atualizacao;
        public String ComentarioDespachante;
        public int Empresa;
        public String OperacaoDespachante;
        public int UsuarioAcao;
        public String Veiculo;
    }

    public static class TBuscaCusteioVeiculo implements Serializable {
        public int Empresa;
        public String Veiculo;
    }

    public static class TBuscaCadastroVeiculo implements Serializable {
        public String CampoPesquisa;
        public int Empresa;
        public String Veiculo;
    }

    public static class TIncluiAgendamentoDMS implements Serializable {
        public int IdEmpresa;
        public long IdFicha;
        /**
         * Operacao is created at construction, so its fields can be set directly. Inside it,
         * Solicitacoes and Solicitacoes2 are separate arrays of different element types, and both
         * start as null.
         */
        public TMobIncluiAgendamento Operacao = new TMobIncluiAgendamento();
    }

    public static class TBuscaListaAgendamentos implements Serializable {
        public boolean ApenasConsultorOnline;
        public boolean BuscaCondutores;
        public long Contato;
        public String DataFim;
        public String DataInicio;
        public int Empresa;
        public boolean IgnorarEntregas;
        public boolean IgnorarEstatistica;
        public String ListaDepartamentos;
        public String ListaEmpresas;
        public String ListaTiposServicoIgnorar;
        public String MarcaRevenda;
        public int Revenda;
        public int Usuario;
    }

    public static class TMobBuscaEspelhoOS implements Serializable {
        public int Empresa;
        public long IdUsuario;
        public boolean MostrarGarantia;
        public int NroOS;
        public int Revenda;
        public int TipoSituacaoOs;
    }

    public static class TBuscaMeusAgendamentosDMS implements Serializable {
        public boolean BuscarItensConteudo;
        public String Chassi;
        public long IdClienteDMS;
        public String ListaEmpRev;
        public String ListaMObraRevEntrega;
        public boolean MostrarNomeFotoConsultor;
        public boolean MostrarPrevisaoEntrega;
        public boolean MostrarTodos;
        public int QuantidadeLimiteAgendamentos;
    }

    public static class TAtualizaCadastro implements Serializable {
        public String CPF;
        public String[] Colunas;
        public String DataNascimento;
        public String DataVencimentoHabilitacao;
        public String Email;
        public long IdArquivoFoto;
        public int IdCategoria;
        public long IdCliente;
        public int IdEmpresaPreferencia;
        public String TelCelular;
    }

    public static class TOperacaoImagem implements Serializable {
        public long[] ListaArquivos;
        public String Operacao;
    }

    public static class TMovimentoEntregaDet implements Serializable {
        public int ImagemIdx;
        public String ImagemUrl;
        public String Titulo;
    }

    public static class TMobItemEntrega implements Serializable {
        public String Descricao;
        public String Icon;
        public String UrlImagem;
    }

    public enum TTipoConfiguracao { CARREGAR, GRAVAR }

    public static class TAtualizaAgendaEntregaResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        /**
         * ItemAtualizado is created at construction, so a result always carries an item object,
         * including when Erro is set.
         */
        public TBuscaAgendaEntregaResultadoItem ItemAtualizado = new TBuscaAgendaEntregaResultadoItem();
    }

    public static class TAtualizaAgendaEntrega implements Serializable {
        public boolean AtualizaDMS;
        public long IdAgendamento;
        public int IdEmpresa;
        public int IdMotivo;
        public String[] ListaComandosRemotos;
        public String ObservacaoAtencao;
        public String ObservacaoLavagem;
        public boolean OperacaoObservacaoAtencao;
        public boolean OperacaoObservacaoLavagem;
        public String StatusAcessorios;
        public String StatusAtencao;
        public String StatusEmplacamento;
        public String StatusLavagem;
        public String StatusRevisaoEntrega;
        public String StatusSeguro;
        public String StatusSoftware;
        /**
         * AtualizacaoRemota and DadosMovimentacao are both created at construction.
         * DadosMovimentacao.Tipo is an enum reference and starts as null, not as any constant.
         */
        public TMobIncluiAgendaEntrega AtualizacaoRemota = new TMobIncluiAgendaEntrega();
        public TMovimentoEntrega DadosMovimentacao = new TMovimentoEntrega();
    }

    public static class TBuscaHorarioEntregaResultado implements Serializable {
        public boolean Erro;
        public boolean ErroOperacional;
        public String[] Horarios;
        public String MensagemErro;
        public boolean SessaoValida;
    }

    public static class TBuscaHorarioEntrega implements Serializable {
        public String DataStr;
        public int Empresa;
        public int Revenda;
        public int Usuario;
    }
}
