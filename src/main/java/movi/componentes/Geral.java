/*
 * Declares, inside the holder class Geral, a large set of public static nested classes and enums
 * that only carry data: public mutable fields, no methods, and a few constructors that pre-create
 * child objects. Types are grouped as requests and matching result types, and most result types
 * repeat the fields SessaoValida, Erro, MensagemErro and ErroOperacional with the same types, so
 * code reading any of them can test those fields the same way. Many object fields are initialized
 * inline with new instances, so a graph built with new has non-null children, while arrays,
 * Strings, enum references and boxed numbers start null. No field is static, so nothing is shared
 * between instances; each object owns the children it allocates. No serialVersionUID is declared,
 * so Java serialization computes one from each class's shape, and adding, removing or retyping a
 * field makes previously serialized streams of that class unreadable.
 */
package movi.componentes;

import java.io.Serializable;
import java.util.Date;

/* Request and response payload types exchanged with the services. */
public class Geral {

	/**
	 * Being a static nested class, it needs no enclosing Geral instance, so new
	 * Geral.TRequisicao() works from any package. It declares no constructor, so the compiler
	 * supplies a public no-argument one, and DataHoraMinSeg stays null until assigned.
	 */
	public static class TRequisicao implements Serializable{

	    public String DataHoraMinSeg;
	}

	/**
	 * Mixes the four status fields with two tables created eagerly and two arrays left null; an
	 * instance built with new therefore has non-null DtEstoque and DtInteresse, but Categorias and
	 * Modelos must be null-checked before iterating.
	 */
	public static class TBuscaOfertasClienteResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    /**
	     * Each result gets its own TDataTable at construction; the table's ListaDados and
	     * GrupoCampos arrays are themselves null until filled, so only the outer object is
	     * guaranteed.
	     */
	    public TDataTable DtEstoque = new TDataTable();
	    /**
	     * Each category holds an int Id and an array of items, and those items can nest further
	     * items of the same type, which makes the data a tree rather than a flat list.
	     */
	    public TBuscaOfertasClienteResultadoCategoria[] Categorias;
	    public TDataTable DtInteresse = new TDataTable();
	    public TBuscaOfertasClienteResultadoModelo[] Modelos;
	    /**
	     * Primitive int, so 0 is both the value after construction and a possible real value; the
	     * type cannot tell "not set" from zero.
	     */
	    public int QtdAlertaPendente;

	}

    /**
     * Itens is an array of TBuscaOfertasClienteResultadoCategoriaItem, declared near the end of
     * Geral; nested types may reference each other regardless of where they are declared in the
     * outer class.
     */
    public static class TBuscaOfertasClienteResultadoCategoria implements Serializable
    {
        public int Id;
        public TBuscaOfertasClienteResultadoCategoriaItem[] Itens;
    }

    /**
     * Id and IdConteudo are primitive longs, so they read 0 when never set, while DesModelo and
     * UrlArquivo read null.
     */
    public static class TBuscaOfertasClienteResultadoModelo implements Serializable
    {
        public String DesModelo;
        public long Id;
        public long IdConteudo;
        public String UrlArquivo;
    }

	/**
	 * Every reference field here is a String or the String array TiposTransacao, and no child
	 * objects are created, so a request built with new and given only Cliente still sends false
	 * for each boolean flag and 0 for CondicaoPagamentoCashback.
	 */
	public static class TBuscaPerfilCliente implements Serializable {

	    public long Cliente;
	    public int CondicaoPagamentoCashback;
	    public boolean ExibirVendaDireta;
	    /**
	     * This and the other Lista-prefixed fields are single Strings, not arrays; this type does
	     * not define how their contents are divided.
	     */
	    public String FiltroTiposServicoOs;
	    public String ListaCategoriaOs;
	    public String ListaEmpRevHistorico;
	    public String ListaEmpRevVeiculo;
	    public String ListaMObraRevEntrega;
	    public boolean MostrarNomeFotoConsultor;
	    public boolean MostrarPrevisaoEntrega;
	    /**
	     * The only array in this request; null and a zero-length array are different states for
	     * code that checks length or iterates.
	     */
	    public String[] TiposTransacao;
	    public boolean BuscaCadastro;

	}

	/**
	 * new TBuscaPerfilClienteResultado() allocates nine objects: itself, the six header and
	 * cadastro children, and one TDataTable inside each of the two
	 * TBuscaPerfilClienteResultadoHeaderAtendimento children.
	 */
	public static class TBuscaPerfilClienteResultado implements Serializable {

	    public TBuscaPerfilClienteResultadoCadastro Cadastro = new TBuscaPerfilClienteResultadoCadastro();
	    /**
	     * Agendamentos and EntregaVeiculo share one type but are separate instances; its
	     * Atendimentos array starts null and Quantidade starts 0, and nothing in the type keeps
	     * Quantidade equal to the array length.
	     */
	    public TBuscaPerfilClienteResultadoHeaderAgendamento Agendamentos = new TBuscaPerfilClienteResultadoHeaderAgendamento();
	    /**
	     * Andamento and Historico are distinct instances of the same type, each given its own Dt
	     * table by that type's constructor, so writing into one never changes the other.
	     */
	    public TBuscaPerfilClienteResultadoHeaderAtendimento Andamento = new TBuscaPerfilClienteResultadoHeaderAtendimento();
	    public TBuscaPerfilClienteResultadoHeaderAtendimento Historico = new TBuscaPerfilClienteResultadoHeaderAtendimento();
	    /**
	     * The Veiculos child is itself a wrapper whose own array field is also named Veiculos;
	     * code reaches items through result.Veiculos.Veiculos.
	     */
	    public TBuscaPerfilClienteResultadoVeiculo Veiculos = new TBuscaPerfilClienteResultadoVeiculo();
	    public TBuscaPerfilClienteResultadoHeaderAgendamento EntregaVeiculo = new TBuscaPerfilClienteResultadoHeaderAgendamento();

	    /**
	     * The status fields sit after the payload here; their position in the class body has no
	     * effect on values, only on reading order for a maintainer.
	     */
	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;


	}

    /**
     * A flat record of Strings, longs, ints, booleans and one array; dates such as DataNascimento,
     * DataCadastro and UltimoAcesso are Strings, so their format is whatever the producer writes
     * and nothing here parses them.
     */
    public static class TBuscaPerfilClienteResultadoCadastro implements Serializable
    {
        public long Cliente;
        public String Nome;
        public String CPF_CNPJ;
        public String Rg;
        public String DataNascimento;
        public String DataCadastro;
        public String DesCategoria;
        public String Email;
        public String TelCelular;
        public String TelComercial;
        public String TelResidencial;
        public String Endereco;
        public String Bairro;
        public String Cidade;
        public String Cep;
        public String UrlArquivo;

        /**
         * Both flags are primitive booleans that read false after construction, the same as an
         * explicit false.
         */
        public boolean PossuiCadastro;
        public boolean Desinstalou;
        public String UltimoAcesso;
        /**
         * These four counters are ints, and none is derived from another field or from the Apps
         * array length.
         */
        public int QuantidadeAcessos;
        public int QuantidadeContasConectadas;
        public int QuantidadeLeadsAndamento;
        public int QuantidadeLeadsTotal;

        /**
         * Null until filled; each element records an IdCliente and group/preference ids as ints
         * alongside a long client id.
         */
        public TBuscaPerfilClienteResultadoCadastroApp[] Apps;
    }

	/**
	 * Quantidade is stored separately from Atendimentos; for example an array of 3 items with
	 * Quantidade 0 is representable, since no code here links them.
	 */
	public static class TBuscaPerfilClienteResultadoHeaderAgendamento implements Serializable {

	    public TBuscaPerfilClienteResultadoHeaderAgendamentoItem[] Atendimentos;
	    public int Quantidade;
	}

    /**
     * Dt is created in the constructor body rather than by an inline initializer; the effect for
     * new is the same, but a second constructor added here that did not chain to this() would
     * leave Dt null, whereas an inline initializer runs for every constructor.
     */
    public static class TBuscaPerfilClienteResultadoHeaderAtendimento implements Serializable
    {
        public int Quantidade;
        /**
         * Shares the element type TBuscaAtendimentosResultadoGrupo with
         * TBuscaAtendimentosResultado, so groups built for one can be placed in the other without
         * conversion.
         */
        public TBuscaAtendimentosResultadoGrupo[] Grupos;
        public TDataTable Dt;

        public TBuscaPerfilClienteResultadoHeaderAtendimento()
        {
            Dt = new TDataTable();
        }
    }

	/**
	 * Like the other header types, it keeps a separate int count next to the array, with no rule
	 * tying the two.
	 */
	public static class TBuscaPerfilClienteResultadoVeiculo implements Serializable {

	    public int Quantidade;
	    public TBuscaPerfilClienteResultadoVeiculoItem[] Veiculos;
	}

	/**
	 * new TBuscaDadosAtendimentoV2Resultado() allocates fifteen objects: itself, ten eager
	 * children, the TRetornoDados made by CadastroCliente's constructor, and the three bonus parts
	 * made inside BonusData; its seven array fields start null.
	 */
	public static class TBuscaDadosAtendimentoV2Resultado implements Serializable {

	    /**
	     * Origem is a String here, while Revenda and Empresa beside it are ints that read 0 when
	     * unset.
	     */
	    public String Origem;
	    public boolean ClienteCadastradoApp;
	    public int Revenda;
	    public int Empresa;
	    public long IdAtendimento;
	    public String DataAgendamento;
	    public TBuscaDadosAtendimentoV2ResultadoHeader Header = new TBuscaDadosAtendimentoV2ResultadoHeader();
	    public TBuscaDadosAtendimentoV2ResultadoConfiguracoes Configuracoes = new TBuscaDadosAtendimentoV2ResultadoConfiguracoes();
	    /**
	     * Each TCliente created with new brings its own TSincronizaClienteDMSResultado and
	     * TRetornoDados, so an array of n freshly made clients holds 3n objects besides the array
	     * itself.
	     */
	    public TCliente[] Clientes;
	    public TDadosAtendimentoVeiculo Veiculo = new TDadosAtendimentoVeiculo();
	    /**
	     * Registro elements carry their own arrays of files and buttons, each null until filled.
	     */
	    public TBuscaDadosAtendimentoResultadoRegistro[] Registros;
	    public boolean AtualizarDados;
	    public TBotao[] BotoesLinha1;
	    public TDadoPagtoItem[] Pagamentos;
	    /**
	     * Same type as the OsDMS field of TDadosAtendimento; values must be copied between them
	     * field by field or by reference, as there is no shared base type.
	     */
	    public TDadosAtendimentoOsDMS OsDMS = new TDadosAtendimentoOsDMS();
	    public String PageTitle;
	    /**
	     * Constructed eagerly, and its constructor also creates RetornoDados, so
	     * result.CadastroCliente.RetornoDados is non-null for an instance built with new.
	     */
	    public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
	    public TDadosChat[] ChatsAndamento;
	    public long Contato;
	    /**
	     * TParametrosApp has no child objects, so all its Strings start null and its ints and
	     * booleans start at 0 and false.
	     */
	    public TParametrosApp ParametrosApp = new TParametrosApp();
	    public TDataTable DtCondicoesPagamento = new TDataTable();
	    public TSolicitacao[] Solicitacoes;
	    /**
	     * TLoja is reused by TBuscaDadosAnuncioResultado; both hold their own instance, not a
	     * shared one.
	     */
	    public TLoja Loja = new TLoja();
	    public TBuscaDadosAtendimentoV2ResultadoChecklist Checklist = new TBuscaDadosAtendimentoV2ResultadoChecklist();
	    public TLinhaTempoItem[] ServicosAgendados;
	    /**
	     * Its initializer triggers three further allocations for Acumulado, Disponivel and
	     * Resgatado.
	     */
	    public TBuscaDadosAtendimentoV2ResultadoBonusData BonusData = new TBuscaDadosAtendimentoV2ResultadoBonusData();
	    public boolean SessaoValida;
	    public String MensagemErro;
	    public boolean Erro;
	    public boolean ErroOperacional;

	}

	/**
	 * Request counterpart carrying numeric keys plus three optional parts; only
	 * OperacaoProvidencia is pre-created, while Atualizacao and Solicitacoes start null.
	 */
	public static class TBuscaDadosAtendimentoV2 implements Serializable {

	    public int Empresa;
	    public int Revenda;
	    public long Contato;
	    public long NroOs;
	    /**
	     * An array of TParametro pairs; null means no entries, and each element carries a name, a
	     * String Valor and a double Value side by side.
	     */
	    public TParametro[] Atualizacao;
	    public boolean BuscaCondicoesPagamento;
	    public TSolicitacao[] Solicitacoes;
	    /**
	     * Created eagerly, so the request always carries a TOperacaoProvidencia whose boxed
	     * IdUsuarioEncaminhado is null and whose primitive fields are 0 or false.
	     */
	    public TOperacaoProvidencia OperacaoProvidencia = new TOperacaoProvidencia();
	}

	/**
	 * Groups three bonus parts created eagerly with two Strings and a flag; Visible defaults to
	 * false even though the parts themselves exist.
	 */
	public static class TBuscaDadosAtendimentoV2ResultadoBonusData implements Serializable {

	    public TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado Acumulado = new TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado();
	    public TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel Disponivel = new TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel();
	    public TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado Resgatado = new TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado();
	    /**
	     * Header here is a String, unlike the Header field of TBuscaDadosAtendimentoV2Resultado,
	     * which is an object; the same name has different types in different classes.
	     */
	    public String Header;
	    public String Regras;
	    public boolean Visible;
	}

	/**
	 * Both arrays start null; BotoesInclusao and Checkins are independent and may have different
	 * lengths.
	 */
	public static class TBuscaDadosAtendimentoV2ResultadoChecklist implements Serializable {

	    public boolean Visible;
	    public String Titulo;
	    public TBotao[] BotoesInclusao;
	    public TLinhaTempoItem[] Checkins;
	}

    /**
     * Nine primitive booleans that read false after construction, followed by rating fields;
     * AvaliacaoNota reads 0 when unset, which the type cannot distinguish from a real 0.
     */
    public static class TBuscaDadosAtendimentoV2ResultadoConfiguracoes implements Serializable
    {
        public boolean MostrarVeiculo;
        public boolean MostrarProgressoAndamento;
        public boolean MostrarSolicitacoes;
        public boolean MostrarTotais;
        public boolean MostrarBonus;
        public boolean MostrarAvaliacao;
        public boolean PermiteEditarSolicitacoes;
        public boolean SolicitaAvaliacao;
        public boolean SolicitaPagamentoVisible;

        public int AvaliacaoNota;
        public String AvaliacaoDataStr;
        public String AvaliacaoObservacao;
    }

    /**
     * A display header of Strings plus a number; nothing here derives Titulo2 or Subtitulo2 from
     * the primary fields.
     */
    public static class TBuscaDadosAtendimentoV2ResultadoHeader implements Serializable
    {
        public String Titulo;
        public String Titulo2;
        public String Subtitulo;
        public String Subtitulo2;
        public String UrlIcone;
        public String IconTint;
        public String IconBackground;
        public String HorarioAgendadoStr;
        public String PrevisaoEntrega;

        public String HeaderVendedor;
        public String NomeVendedor;
        public String FotoVendedor;

        /**
         * MostrarValor and Valor are independent; Valor defaults to 0.0 whether or not
         * MostrarValor is set.
         */
        public boolean MostrarValor;
        /**
         * Valor is a binary double, so decimal values such as 0.1 are stored approximately, and
         * sums of several values can differ from decimal arithmetic in the last digits.
         */
        public double Valor;
    }

	/**
	 * Generic operation request: Operacao selects nothing by itself here; Codigo, Id and IdParent
	 * read 0 when unset.
	 */
	public static class TOperacaoParametros implements Serializable {

	    public TParametro[] Atualizacao;
	    public int Codigo;
	    public long Id;
	    public String Operacao;
	    public long IdParent;
	}

	/**
	 * The only payload beyond status is Id and an eagerly created DtDados table.
	 */
	public static class TOperacaoParametrosResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public long Id;
	    public TDataTable DtDados = new TDataTable();
	}

	/**
	 * NivelCombustivel is a String here, while TLinxCheckin declares a field of the same name as
	 * int; converting between them needs explicit parsing or formatting.
	 */
	public static class TAbreOrdemServico implements Serializable {

	    public int Empresa;
	    public int Revenda;
	    public long Contato;
	    public long KmAtual;
	    public String NivelCombustivel;
	}

	/**
	 * Returns two long keys; both read 0 in an unfilled instance.
	 */
	public static class TAbreOrdemServicoResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public long Contato;
	    public long NroOs;
	}

	/**
	 * DataInicial and DataFinal are Strings here, whereas TBuscaAgendaEntrega uses java.util.Date
	 * for fields of the same names.
	 */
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
	    /**
	     * String array; null is distinct from an empty array, which matters to code that iterates
	     * without a null check.
	     */
	    public String[] TiposTransacao;
	    public boolean BuscaClientes;
	    public boolean AtivarInscricao;
	    public String DataInicial;
	    public String DataFinal;
	    /**
	     * Eagerly created, so Operacao.Valor reads 0.0 and Operacao.Tipo reads null on a new
	     * request.
	     */
	    public TBuscaAtendimentosOperacao Operacao = new TBuscaAtendimentosOperacao();
	}

	/**
	 * Two tables and the Bonus block exist after construction; Clientes and Grupos are null until
	 * filled.
	 */
	public static class TBuscaAtendimentosResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TDataTable DtAndamento = new TDataTable();
	    public TDataTable DtEncerrado = new TDataTable();
	    public TCliente[] Clientes;
	    public String ListaClientesAssociados;
	    /**
	     * TBuscaAtendimentosResultadoBonus reuses TBuscaAtendimentosResultadoGrupoItem for
	     * TransacoesBonus, the same element type used inside groups.
	     */
	    public TBuscaAtendimentosResultadoBonus Bonus = new TBuscaAtendimentosResultadoBonus();
	    public String NomeClienteBusca;
	    public TBuscaAtendimentosResultadoGrupo[] Grupos;
	}

	/**
	 * Declares no fields, so an instance carries only its type; Java serialization writes just the
	 * class descriptor for it.
	 */
	public static class TBuscaEstoqueApp implements Serializable {
	}

	/**
	 * Same two-table layout as TBuscaOfertasClienteResultado, with a Marcas array instead of
	 * categories and models.
	 */
	public static class TBuscaEstoqueAppResultado implements Serializable {

	    public boolean SessaoValida;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TDataTable DtEstoque = new TDataTable();
	    public TDataTable DtInteresse = new TDataTable();
	    public TBuscaEstoqueAppResultadoMarca[] Marcas;
	}

	/**
	 * Holds GrupoCampos and ListaDados directly, the same pair TDataTable wraps, plus a separate
	 * DtInteresse table.
	 */
	public static class TBuscaEstoqueDMSResultado implements Serializable {

	    public boolean SessaoValida;
	    public TGrupoCampos[] GrupoCampos;
	    /**
	     * String array, null by default; its relation to GrupoCampos is not enforced here.
	     */
	    public String[] ListaDados;
	    public boolean PermiteCompartilharVeiculo;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	    public TDataTable DtInteresse = new TDataTable();
	}

	/**
	 * A single String; an unfilled request sends null for Marca.
	 */
	public static class TBuscaModelosNovos implements Serializable {

	    public String Marca;
	}

	/**
	 * Itens is null until filled; each item made with new allocates its own
	 * TBuscaConteudoResultado in its constructor.
	 */
	public static class TBuscaModelosNovosResultado implements Serializable {

	    public boolean SessaoValida;
	    public TBuscaModelosNovosResultadoItem[] Itens;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	}

	/**
	 * new TFirebaseDynamic() allocates five objects: itself, the info object, and the three
	 * children that info object's constructor creates.
	 */
	public static class TFirebaseDynamic implements Serializable {

	    /**
	     * Field names in this group are lower camel case, unlike the capitalised names elsewhere;
	     * reflection or name-based access must use these exact spellings.
	     */
	    public TFirebaseDynamicInfo dynamicLinkInfo = new TFirebaseDynamicInfo();
	}

	/**
	 * IdResposta is a long returned beside a confirmation String; it reads 0 when unset.
	 */
	public static class TIncluiAgendamentoDMSResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public long IdResposta;
	    public boolean SessaoValida;
	    public String MensagemConfirmacao;
	    public boolean ErroOperacional;
	}

	/**
	 * Request with a String domain, a long id and a String system name; nothing is pre-created.
	 */
	public static class TBuscaDadosAnuncioHeader implements Serializable {

	    public String Dominio;
	    public long IdVeiculo;
	    public String SistemaOperacional;
	}

	/**
	 * Only status and three Strings; no table or nested object.
	 */
	public static class TBuscaDadosAnuncioHeaderResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public String Titulo1;
	    public String Titulo2;
	    public String UrlFoto;
	}

	/**
	 * Carries both a String Veiculo and a long IdVeiculo; the type keeps no relation between them.
	 */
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

	/**
	 * new allocates five objects: itself plus ShareData, Loja, Veiculo and DtInteresse; none of
	 * those four creates children of its own.
	 */
	public static class TBuscaDadosAnuncioResultado implements Serializable {

	    public String DataValidade;
	    /**
	     * TipoProposta is a primitive boolean, so false is both the default and a possible real
	     * value.
	     */
	    public boolean TipoProposta;
	    public boolean Erro;
	    public String MensagemErro;
	    public long IdLink;
	    public String InfoAdicional;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    /**
	     * TShareData's Anexos array starts null even though the ShareData object exists.
	     */
	    public TShareData ShareData = new TShareData();
	    public TLoja Loja = new TLoja();
	    public TBuscaDadosAnuncioResultadoVeiculo Veiculo = new TBuscaDadosAnuncioResultadoVeiculo();
	    public TDataTable DtInteresse = new TDataTable();
	}

	/**
	 * Preco is a double; the two company ids are ints and the vehicle id is a long, so mixing them
	 * needs care with widening and narrowing.
	 */
	public static class TCompartilharVeiculo implements Serializable {

	    public String Veiculo;
	    public int IdEmpresaVeiculo;
	    public long IdVeiculo;
	    public int IdEmpresaAnuncio;
	    public long IdChat;
	    public double Preco;
	}

	/**
	 * Only status plus an eagerly created ShareData.
	 */
	public static class TCompartilharVeiculoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TShareData ShareData = new TShareData();
	}

	/**
	 * Carries only a Token String.
	 */
	public static class TBuscaDadosVeiculo implements Serializable {

	    public String Token;
	}

	/**
	 * Has Erro, MensagemErro and ErroOperacional but, unlike most results here, no SessaoValida
	 * field.
	 */
	public static class TBuscaDadosVeiculoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean ErroOperacional;
	}

	/**
	 * UsuarioAcao is an int while IdUsuario is a long; narrowing a long id into the int field
	 * needs a cast that wraps, for example (int) 3000000000L is -1294967296.
	 */
	public static class TOperacaoComplementar implements Serializable {

	    public TParametro[] Parametros;
	    public int Codigo;
	    public int UsuarioAcao;
	    public long IdUsuario;
	}

	/**
	 * Status-only result with no payload.
	 */
	public static class TOperacaoComplementarResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	/**
	 * Two long client keys; both read 0 when unset, so 0 cannot be told apart from an unset value.
	 */
	public static class TSubstituirCliente implements Serializable {

	    public long ClienteOrigem;
	    public long ClienteDestino;
	}

	/**
	 * Status plus an eagerly created CadastroCliente, which in turn creates its RetornoDados.
	 */
	public static class TSubstituirClienteResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
	}

	/**
	 * Stream is a String, not a byte array or stream object, so whatever content it carries must
	 * already be text.
	 */
	public static class TOperacaoDocumentacao implements Serializable {

	    public long IdDocumentacao;
	    public String Operacao;
	    public String MimeType;
	    public String Extensao;
	    public String Stream;
	    public TParametro[] Atualizacao;
	    public boolean ModoEdicao;
	}

	/**
	 * Returns the id, a Stream String and an eagerly created DtIndice table.
	 */
	public static class TOperacaoDocumentacaoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public long IdDocumentacao;
	    public String Stream;
	    public TDataTable DtIndice = new TDataTable();
	}

	/**
	 * new allocates four objects: itself, CadastroVeiculo, and the RetornoDados and DtInteresse
	 * that CadastroVeiculo's constructor creates.
	 */
	public static class TAtualizaCadastroVeiculoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public TBuscaCadastroVeiculoResultado CadastroVeiculo = new TBuscaCadastroVeiculoResultado();
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	/**
	 * ListaIdEmpresaDuplicar is a real int array, unlike the String-valued Lista fields in other
	 * requests.
	 */
	public static class TOperacaoServico implements Serializable {

	    public String Operacao;
	    public String MimeType;
	    public String Extensao;
	    public String Stream;
	    public TParametro[] Atualizacao;
	    public long IdServico;
	    public int IdGrupo;
	    public int IdEmpresa;
	    public int[] ListaIdEmpresaDuplicar;
	}

	/**
	 * Two eager tables plus the ids of the affected service and group.
	 */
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

	/**
	 * Both list fields are single Strings; the long Cliente reads 0 when unset.
	 */
	public static class TBuscaNotasFiscais implements Serializable {

	    public String ListaTransacoesNota;
	    public long Cliente;
	    public String ListaEmpresasRevendas;
	}

	/**
	 * Its table field is named DataTable, the same word as the type suffix; it is created eagerly.
	 */
	public static class TBuscaNotasFiscaisResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TDataTable DataTable = new TDataTable();
	}

	/**
	 * ClientesAssociados is a long array, null until set, unlike the TCliente arrays used by other
	 * results.
	 */
	public static class TBuscaDadosNotaFiscalResultado implements Serializable {

	    public long[] ClientesAssociados;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public TDataTable DataTable = new TDataTable();
	}

	/**
	 * Composite key of ints, longs and Strings; Serie and TipoTransacao are Strings and read null
	 * when unset.
	 */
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

	/**
	 * Operation name plus parameter pairs; Parametros starts null.
	 */
	public static class TBaixarArquivo implements Serializable {

	    public String Operacao;
	    public TParametro[] Parametros;
	}

	/**
	 * Returns file content as a String together with its MIME type and name; all three start null.
	 */
	public static class TBaixarArquivoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	    public String Stream;
	    public String MimeType;
	    public String NomeArquivo;
	}

	/**
	 * Status-only result.
	 */
	public static class TNotificarStatusAtendimentoResultado implements Serializable {

	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	/**
	 * Two keys of different widths: Contato is a long, IdEmpresa an int.
	 */
	public static class TNotificarStatusAtendimento implements Serializable {

	    public long Contato;
	    public int IdEmpresa;
	}

	/**
	 * Status plus a TempToken String.
	 */
	public static class TTokenTempResultado implements Serializable {

	    public String TempToken;
	    public boolean Erro;
	    public String MensagemErro;
	    public boolean SessaoValida;
	    public boolean ErroOperacional;
	}

	/**
	 * Declares no fields; serialization writes only the class descriptor.
	 */
	public static class TTokenTemp implements Serializable {
	}

	/**
	 * Both keys are longs that read 0 when unset.
	 */
	public static class TExcluiClienteProspect implements Serializable {

	    public long Cliente;
	    public long IdUsuario;
	}

	/**
	 * ItensOficinaReferencia elements use boxed Double fields, so their numbers can be null rather
	 * than 0.0; Empresa, Revenda, UsuarioAcao and IdEmpresa are separate ints.
	 */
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

	/**
	 * new allocates four objects: itself, DadosChassi, and the Dados and Periodicos that
	 * DadosChassi's constructor creates; the three arrays stay null.
	 */
	public static class TBuscaServicosDisponiveisResultado implements Serializable {

	    public TGrupoItemOficina[] GruposItens;
	    /**
	     * Same TBuscaDadosChassiResultado type is used by
	     * TMobBuscaInfoCheckinResultado.DadosCheckin.
	     */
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

	/**
	 * FusoHorarioLocal is an int here, while TLogin declares a field of the same name as String.
	 */
	public static class TOperacaoFidelidade implements Serializable {

	    public String Operacao;
	    public int IdEmpresaGrupo;
	    public int FusoHorarioLocal;
	    public int IdFidelidade;
	    public long IdFidelidadeCliente;
	    public TParametro[] Atualizacao;
	}

	/**
	 * Two eager tables and the IdFidelidade int.
	 */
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
		 * Names are lower case with underscores and must be used as spelled; expires_in is a long
		 * here, while TLinxToken declares its expires_in as int.
		 */
		public String access_token;
		public String token_type;
		public long expires_in;
		public String refresh_token;
		public String id_token;
	}

	/**
	 * keys is an array of TAppleSignKeyData and starts null; null and a zero-length array are
	 * different states for code that iterates it.
	 */
	public static class TAppleSignKey implements Serializable { // HANDLES THE PUBLIC KEY
		public TAppleSignKeyData[] keys; // public keys
	}

	/**
	 * Three Strings per entry; this type neither validates nor decodes them.
	 */
	public static class TAppleSignKeyData implements Serializable { // REPRESENT AN INDIVIDUAL PUB KEY
		public String kid;
		public String n;
		public String e;
	}

	// LYDIA

	public static class TLeadsLydiaRetorno implements Serializable {
		/**
		 * status is a primitive boolean, so an instance nobody filled in reads false, the same as
		 * one explicitly set to false; data stays null.
		 */
		public boolean status;
		public String message;
		public String[] data;
	}

	/**
	 * Two String tokens and nothing else.
	 */
	public static class TLydiaAuthToken implements Serializable { // HANDLES THE TOKEN AND REFRESH TOKEN

		public String access_token;
		public String refresh_token;
	}

	public static class TLydiaPayloadLead implements Serializable {

		/**
		 * Every field in this payload is a String, including createdAt, so no date parsing happens
		 * here.
		 */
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
		/**
		 * results and success are ints that read 0 when unset; error is a String.
		 */
		public int results;
		public int success;
		public String error;
	}

	// EMAIL END

	public static class TDataTable implements Serializable {
	    /**
	     * TDataTable is the shared table wrapper used by many results; the type enforces no
	     * relation between the length of ListaDados and the number of TGrupoCampos entries.
	     */
	    public String[] ListaDados;
	    /**
	     * Each TGrupoCampos wraps an array of TColuna, and each TColuna holds a TTipoFormatoDado
	     * reference that starts null.
	     */
	    public TGrupoCampos[] GrupoCampos;
	}

    /**
     * Mixes four integer keys, display Strings and cashback settings; CashbackModo is an int and
     * CashbackLimiteUso a double, both 0 when unset.
     */
    public static class TLoja implements Serializable
    {
        public int IdEmpresa;
        public int IdEmpresaGrupo;
        public int Empresa;
        public int Revenda;

        public String NomeLoja;
        public String NomeAplicativo;
        public String NomeDepartamento;
        public String Endereco;
        public String Fone;
        public String UrlFachada;
        public String UrlIcone;
        public String LinkDownloadApp;

        public String NomeVendedor;
        public String UrlImagemVendedor;

        /**
         * Primitive boolean, false by default, independent of CashbackModo and CashbackLimiteUso.
         */
        public boolean CashbackAtivo;
        public int CashbackModo;
        public double CashbackLimiteUso;
    }

 

	/**
	 * A name plus two value forms, a String and a double, carried side by side; nothing keeps
	 * Valor and Value consistent.
	 */
	public static class TParametro implements Serializable {
	    /** @noinspection unused*/
	    public String Nome;
	    /** @noinspection unused*/
	    public String Valor;
	    /** @noinspection unused*/
	    public double Value;

	    /**
	     * Assigns the three arguments in order; new TParametro("A", "1", 1.0) yields Nome "A",
	     * Valor "1" and Value 1.0, and a null aValor is stored as null.
	     */
	    public TParametro (String aNome, String aValor, double aValue) {
	        Nome = aNome;
	        Valor = aValor;
	        Value = aValue;
	    }

		/**
		 * Needed because declaring the three-argument constructor removes the implicit default
		 * one; without it new TParametro() would not compile. Java deserialization does not call
		 * it.
		 */
		public TParametro () {
		}
	}

	
	/**
	 * Mixes String dates with int years and a long array; DataPrimeiraVenda is a String here,
	 * while TIncluiChassi declares a field of the same name as Date.
	 */
	public static class TRegistraVeiculo implements Serializable{
		public String Placa;//   string 	 

	    public String Chassi;//   string 	 

	    public int Revenda;//   int32 	 

	    public int Empresa;//   int32 	 

	    /**
	     * Two separate long client keys; both read 0 when unset.
	     */
	    public long IdClienteDMS;//   int64 	 
	    
	    public long IdClienteDMSCadastro;//   int64

	    public String Modelo;//   string 	 

	    public String Cor;

	    public String DataPrimeiraVenda;//   date 
	    
	    /**
	     * Km is an int, so values above 2147483647 cannot be stored here.
	     */
	    public int Km;

	    /**
	     * Array of long ids, null until set.
	     */
	    public long[] ListaImagens;

	    public int AnoFabricacao;//   int32 	 

	    public int AnoModelo;//   int32 	 

	    /**
	     * Operacao is a free String; nothing in the type restricts its values.
	     */
	    public String Operacao;//   string
	}

	
	/**
	 * Erro is a boolean here, and Estagio an int that reads 0 when unset.
	 */
	public static class TFirebase implements Serializable{
		public String AccountTokenId;//   string();
		public String Mensagem;//   string();
		public boolean Erro;//   boolean();
		public int Estagio;//   int32(); 
	}

	
	/**
	 * The nested Firebase field is created eagerly, so user.Firebase.sign_in_provider can be read
	 * without a null check on Firebase itself.
	 */
	public static class TFirebaseUser implements Serializable{
		public String user_id;//   string();
		public String email; //string();
		public String name;//   string();
		public boolean email_verified;//   boolean();
		/**
		 * The field name Firebase is capitalised while the other fields here are lower case.
		 */
		public TFirebaseIdentidy Firebase = new TFirebaseIdentidy();//   TFirebaseIdentidy();
		public String aud;//   string(); 
	}

    public static class TFirebaseIdentidy implements Serializable
    {
        public String sign_in_provider;
    }

	/**
	 * Two Strings only; used as the eager Filial of TLinxPPSo.
	 */
	public static class TLinxFilial implements Serializable{
		public String CodigoFilial;//   string();
	    public String Bandeira;//   string();	 
	}

	
	/**
	 * Filial is created eagerly; Kilometragem is a long while CodigoUsuario is an int.
	 */
	public static class TLinxPPSo implements Serializable{
		public String Descricao;//   string(); 
		public long Kilometragem;//   int64(); 
		public String DescricaoServico;//   string(); 
		public String CodigoAgenda;//   string(); 
		public String Chassi;//   string();
		public boolean PrecoSiteVW;//   boolean();
		public String CodigoModeloVeiculo;//   string();
		public boolean BuscaPpso;//   boolean();
		/**
		 * Eager TLinxFilial whose two Strings start null.
		 */
		public TLinxFilial Filial = new TLinxFilial();//   TLinxFilial();
        public int CodigoUsuario;//   int32(); 
	}

	
	/**
	 * Resposta is created eagerly but Categorias is not, so the response part exists even when no
	 * categories are filled.
	 */
	public static class TLinxPPSoResultado implements Serializable{
		/**
		 * Each category holds packages, and each package holds items, giving three nested array
		 * levels that each start null.
		 */
		public TLinxPPSoResultadoCategorias[] Categorias;//   TLinxPPSoResultadoCategorias(); 
	    public TLinxResposta Resposta = new TLinxResposta();//   TLinxResposta();	 
	}

	
	public static class TLinxPPSoResultadoCategorias implements Serializable{
		/**
		 * Codigo is a long here, while other Codigo fields in this file are Strings or ints.
		 */
		public long Codigo;//   int64(); 
		public String Descricao;//   string(); 
		public TLinxPPSoResultadoCategoriasPacotes[] Pacotes;//   TLinxPPSoResultadoCategoriasPacotes();
	}

	
	/**
	 * Erro is an int in this type, unlike the boolean Erro fields elsewhere, so it cannot be
	 * tested directly in an if condition.
	 */
	public static class TLinxResposta implements Serializable{
		public int Erro;//   int32(); 
	    public String[] Mensagens;//   string();	 
	}

	/**
	 * Carries both an int Id and a double IdDouble; nothing keeps them equal.
	 */
	public static class TGenericoCodigoDescricao implements Serializable{
		public int Id;
		public String Descricao;
        public double IdDouble;//   double();	 
	}

	
	/**
	 * Long id plus two Strings; Operacao is an unrestricted String.
	 */
	public static class TOperacaoInteresse implements Serializable{
	    public long Id;//   int64()
	    public String ChaveVeiculo;//   string();
	    public String Operacao;//   string(); 
	}

	
	/**
	 * Status plus an eagerly created Interesse table.
	 */
	public static class TOperacaoInteresseResultado implements Serializable{
	    public boolean Erro;//   boolean(); 
		public String MensagemErro;//   string();
		public TDataTable Interesse = new TDataTable();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Single long key.
	 */
	public static class TExcluiChat implements Serializable{
	    public long IdChat;//   int64();	 
	}

	
	/**
	 * Declares the same fields with the same types as TBuscaEstoqueModeloResultado, yet the two
	 * are unrelated types, so one cannot be assigned to the other without copying each field.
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

	
	/**
	 * Field-for-field twin of TBuscaDadosEstoqueResultado; changes to one are not reflected in the
	 * other.
	 */
	public static class TBuscaEstoqueModeloResultado implements Serializable{ 
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public String[] ListaDados;//   string();
	    public TGrupoCampos[] GrupoCampos;//   TGrupoCampos();
	    public TDataTable Interesse = new TDataTable();//    TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Status plus a Dados table created eagerly.
	 */
	public static class TBuscaDadosChatResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable Dados = new TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Single long key.
	 */
	public static class TBuscaDadosChat implements Serializable{
	    public long IdChat;//   int64();
	}

	
	/**
	 * Two eager tables plus a boolean and a long; Andamento is false by default.
	 */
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

	
	/**
	 * Mensagem is created eagerly, so a request built with new always carries a message object
	 * whose Mensagem String is null.
	 */
	public static class TOperacaoChat implements Serializable{
	    public boolean MarcarLeitura;//   boolean(); 
	    public long IdChat;//   int64(); 
	    public long IdMensagemLida;//   int64(); 
	    public long IdMaiorMensagem;//   int64(); 
		public TOperacaoChatMensagem Mensagem = new TOperacaoChatMensagem();//   TOperacaoChatMensagem(); 
	    public boolean BuscarMensagens;//   boolean(); 
	    /**
	     * long array, null until set; distinct from the single ids IdMensagemLida and
	     * IdMaiorMensagem beside it.
	     */
	    public long[] ListaMensagensPendentes;//   int64(); 
	}

	
	/**
	 * Status and Tipo are ints that read 0 when unset; ComandoTermino reads false.
	 */
	public static class TOperacaoChatMensagem implements Serializable{
		public long IdArquivo;//   int64(); 
		public boolean ComandoTermino;//   boolean(); 
	    public String Mensagem;//   string(); 
	    public int Status;//   int32(); 
	    public int Tipo; 
	}

	
	/**
	 * IdOferta is an int here, while TChatNovo declares IdOferta as long.
	 */
	public static class TOperacaoOferta implements Serializable{
		public String Operacao;//   string();
		public String Stream;//   string();
	    public String Extensao;//   string(); 
	    public int IdEmpresa;//   int32(); 
	    public String MimeType;//   string(); 
	    public int IdOfertaSubstituir;//   int32(); 
	    public int NovaOrdem;//   int32(); 
	    /**
	     * Thumbnail is created eagerly with its three Strings null.
	     */
	    public TOperacaoOfertaThumbnail Thumbnail = new TOperacaoOfertaThumbnail();//   TOperacaoOfertaThumbnail(); 
	    public TParametro[] Atualizacao;//   TParametro(); 
	    public int IdOferta;//   int32();
	}

	
	/**
	 * Three Strings mirroring the Stream, Extensao and MimeType fields of the parent request.
	 */
	public static class TOperacaoOfertaThumbnail implements Serializable{
		public String Stream;//   string();
		public String Extensao;//   string();
		public String MimeType;//   string(); 
	}

	
	/**
	 * Returns an int IdOferta and an eager DataTable.
	 */
	public static class TOperacaoOfertaResultado implements Serializable{
		public boolean Erro;//   boolean();
		public String MensagemErro;//   string(); 
		public TDataTable DataTable = new TDataTable();
		public boolean SessaoValida;//   boolean(); 
		public boolean ErroOperacional;//   boolean();
		public int IdOferta;//   int32();
	}

	
	/**
	 * IdResposta is a long and OperacaoOkString a String; Clientes is null until filled.
	 */
	public static class TMobIncluiAgendamentoResultado implements Serializable{
		public long IdResposta;//   int64();
		public String MensagemErro;//   string(); 
		public boolean Erro;//   boolean(); 
		public TCliente[] Clientes; //TCliente();
		public String OperacaoOkString;//   string();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * A boolean and an int, both at their zero defaults when unset.
	 */
	public static class TBuscaCartaoFidelidade implements Serializable{
	    public boolean IgnorarItensConteudo;//   boolean();
	    public int IdFidelidade;//   int32();	 
	}

	
	/**
	 * Itens starts null; each item built with new allocates its own DadosConteudo.
	 */
	public static class TBuscaCartaoFidelidadeResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean SessaoValida;//   boolean();
	    public TBuscaCartaoFidelidadeResultadoItem[] Itens;//   TBuscaCartaoFidelidadeResultadoItem();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * DadosConteudo is created eagerly, but TBuscaConteudoResultado itself creates nothing, so its
	 * Itens array is null.
	 */
	public static class TBuscaCartaoFidelidadeResultadoItem implements Serializable{
		public long Cliente;//   int64();
		public String Descricao;//   string();
		public int IdFidelidade;//   int32();
		public long IdConteudoBeneficios;//   int64();
		public String ArquivoUrl;//   string();
		public String DataValidade; //string();
		public String NomeCliente;//   string();
	    public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();//   TBuscaConteudoResultado(); 
	}

	
	/**
	 * Echoes a Chassi String beside the status fields.
	 */
	public static class TReagendarServicoResultado implements Serializable{
	    public String Chassi;//   string();
	    public boolean Erro;//   boolean();
		public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Single long key.
	 */
	public static class TAnonimizarCadastro implements Serializable{
		public long IdUsuarioExcluir;//   int64();
	}

	
	/**
	 * Start and end times are Strings, and TempoMinimoAgendamento is an int; nothing here checks
	 * that the start precedes the end.
	 */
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

	
	/**
	 * DataIni and DataFim are Strings, and the four booleans read false when unset.
	 */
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

	
	/**
	 * Itens and Consultores start null; each TMobItemConsultor built with new allocates its own
	 * DadosHorario.
	 */
	public static class TBuscaAgendaResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TBuscaAgendaResultadoItem[] Itens;//   TBuscaAgendaResultadoItem();
		public String HoraInicio;//    string(); 
	    public String HoraFim;//    string(); 
	    /**
	     * int value, independent of HoraInicio and HoraFim, which are Strings.
	     */
	    public int TempoAtendimento;//    int32();
	    public TMobItemConsultor[] Consultores;//   TMobItemConsultor();
	    public boolean SessaoValida;//   boolean();
	    public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * FecharTela is a boolean that reads false when unset.
	 */
	public static class TIncluiSocioCondutorResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean FecharTela;//   boolean();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Combines file fields with content ids; IdConteudoItem and IdArquivo are longs and NovaOrdem
	 * an int.
	 */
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

	
	/**
	 * DadosConteudo is created eagerly; three long ids follow.
	 */
	public static class TOperacaoConteudoResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
		public long IdConteudo;//   int64();
		public long IdConteudoItem; //int64();
		public long IdArquivoPacote;//   int64();
	}

	/**
	 * Shared content record reused by several results; it has Erro, MensagemErro and SessaoValida
	 * but no ErroOperacional. TipoInteratividade is an int, and no code here converts it to or
	 * from the TTipoInteratividade enum.
	 */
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
	    /**
	     * Each item holds its own Imagens array, so content forms two nested array levels, both
	     * null until set.
	     */
	    public TBuscaConteudoResultadoItem[] Itens;//   TBuscaConteudoResultadoItem();
	    public int TipoInteratividade;
	}

	
	/**
	 * IdUsuario long and SessionId String.
	 */
	public static class TBuscaListaConteudo implements Serializable{
        public long IdUsuario;//   int64();
		public String SessionId;//   string();	 
	}

	
	/**
	 * Status plus a Lista table created eagerly.
	 */
	public static class TBuscaListaConteudoResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable Lista = new TDataTable();//    TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Parameter pairs plus an int Versao.
	 */
	public static class TSincronizaUsuario implements Serializable{
		public TParametro[] Atualizacao;//   TParametro();
		public int Versao;//   int32();
	}

	
	/**
	 * Status plus a Cadastro table created eagerly.
	 */
	public static class TSincronizaUsuarioResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public TDataTable Cadastro = new TDataTable();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * RefreshToken String beside the status fields.
	 */
	public static class TIncluiUsuarioResultado implements Serializable{
		public String RefreshToken;//   string();
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
        public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	/**
	 * Revisoes starts null; each revision carries its own Clientes array.
	 */
	public static class TBuscaRevisoesPendentesResultado implements Serializable{
		public TBuscaRevisoesPendentesResultadoRevisao[] Revisoes;//   TBuscaRevisoesPendentesResultadoRevisao();
		public boolean Erro;//   boolean();
		public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Quilometragem is an int here, while TSolicitacao declares it as long.
	 */
	public static class TBuscaRevisoesPendentesResultadoRevisao implements Serializable{
		public TCliente[] Clientes;//   TCliente();
		public String Chassi;//   string();
		public String DesModelo;//   string();
		public int Quilometragem;//   int32();
		public String DataPrevista;//   string();
		public String CodigoNovo;//    string();
		public String Placa;//    string();
	}

	
	/**
	 * Dates are Strings and ListaKmIgnorar a single String.
	 */
	public static class TBuscaRevisoesPendentes implements Serializable{
		public long IdUsuario;//   int64();
		public int Empresa;//   int32();
		public int Revenda;//   int32();
		public String Marca;//   string();
		public String DataInicial;//   string();
		public String DataFinal;//   string();
	    public String ListaKmIgnorar;//   string();
	}

	
	/**
	 * Parameter pairs plus the long id of the altering user.
	 */
	public static class TAtualizaUsuario implements Serializable{
		public TParametro[] Atualizacao;
	    public long IdUsuarioAlteracao;//   int64();
	}

	
	/**
	 * Status-only result.
	 */
	public static class TAtualizaUsuarioResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//   boolean();
	}

	
	/**
	 * Codigo and Versao ints with a parameter array.
	 */
	public static class TBuscaDadosAuxiliares implements Serializable{
		public int Codigo;//   int32();
		public TParametro[] Parametros;//   TParametro();
	    public int Versao;//   int32();
	}

	
	/**
	 * Headers and HeadersValues are separate arrays that nothing keeps the same length; pairing
	 * them by index must check both, since for example 3 names against 2 values leaves the third
	 * name unpaired.
	 */
	public static class TDMS implements Serializable{
	    public String[] Headers;//   stringarray;
	    public String[] HeadersValues;//   stringarray;
	    public String Login;//	   string();
	    public String Senha;//	   string();
        public String Requisicao;//	string();
	    /**
	     * UrlCompleta is stored independently of UrlBase and UrlPath; no code here combines or
	     * checks them.
	     */
	    public String UrlCompleta;//	string();
	    public String UrlBase;//	   string();
	    public String UrlPath;//	   string();
	    /**
	     * Porta is an int with default 0, and UsaSSL a boolean with default false.
	     */
	    public int Porta;//	int32();
	    public boolean UsaSSL;//	boolean();
	    public long IdUsuario;
	}

	
	/**
	 * Two single-String lists.
	 */
	public static class TBuscaContatos implements Serializable{
		public String ListaEmpresas;//   string();
	    public String ListaUsuarios;//   string();
	}

	
	/**
	 * Contatos table is created eagerly; this result has no ErroOperacional field.
	 */
	public static class TBuscaContatosResultado implements Serializable{
		public TDataTable Contatos = new TDataTable();//   TDataTable();
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
	}

	/**
	 * Retorno is a String payload; nothing here parses it.
	 */
	public static class TDMSResultado implements Serializable{
	    public String Retorno;//	   string();
	    public boolean Erro;//	boolean();
	    public String MensagemErro;//	string(); 
	    public boolean SessaoValida;//	boolean();
		public boolean ErroOperacional;//	boolean();
	}

	/**
	 * Anuncios elements use upper-case field names such as ID_ANUNCIO and PRECO.
	 */
	public static class TAtualizaDadosAnuncios implements Serializable{
		public TAnuncioVeiculo[] Anuncios;//   TAnuncioVeiculo();
	    public String ListaEmpresas;
	    public long IdUsuario;//   int64();
	}

	/**
	 * Returns an Anuncios array of the same element type as the request.
	 */
	public static class TAtualizaDadosAnunciosResultado implements Serializable{
		public TAnuncioVeiculo[] Anuncios;//    TAnuncioVeiculo(); 
		public boolean Erro;//   	boolean();
		public String MensagemErro;//   string();
		public boolean SessaoValida;//   boolean();
	}

	/**
	 * FuncaoReserva and FuncaoCancelarReserva are independent booleans; the type allows both to be
	 * true at once.
	 */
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

	/**
	 * CadastroVeiculo is created eagerly and its constructor adds RetornoDados and DtInteresse.
	 */
	public static class TOperacaoReservaResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean Reload;//   boolean();
	    public TBuscaCadastroVeiculoResultado CadastroVeiculo = new TBuscaCadastroVeiculoResultado();//   TBuscaCadastroVeiculoResultado();
		public boolean SessaoValida;//   boolean();
		public boolean ErroOperacional;//    boolean();
	}

	/**
	 * Tipo and Funcao are enum references and start null, not at their first constants.
	 */
	public static class TParametroTela implements Serializable{
		public String NomeParametro;
	    public String Descricao;
	    /**
	     * Valor and ValorPadrao are typed Object; Java serialization of this instance throws
	     * NotSerializableException if either holds a value whose class is not Serializable.
	     */
	    public Object Valor;
	    public TParametroTelaTipo Tipo;
	    public String Titulo;
	    public String Filtro;
		public Object ValorPadrao;
		public TDicFuncao Funcao;
	}

	/**
	 * Three ints; Id is separate from Empresa and Revenda.
	 */
	public static class TEmpresa implements Serializable{
		public int Id;//   int32();
		public int Empresa;//   int32();
		public int Revenda;//   int32();
	}

	/**
	 * Three tables are created eagerly; AnoFabricacao and AnoModelo are ints that read 0 when
	 * unset.
	 */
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

	/**
	 * Veiculos starts null; each item pairs a Chassi String with an int Quilometragem.
	 */
	public static class TAtualizaPeriodicosContatados implements Serializable{
		public TAtualizaPeriodicosContatadosItem[] Veiculos;//    TAtualizaPeriodicosContatadosItem();
        public long IdUsuario;//	int64();
	}

	/**
	 * Status plus a Dados table created eagerly.
	 */
	public static class TBuscaAprovacoesResultado implements Serializable{
		public boolean Erro;//	boolean();
        public String MensagemErro;//	string();
        public TDataTable Dados = new TDataTable();//	TDataTable();
        public boolean SessaoValida;//	boolean();
		public boolean ErroOperacional;//	boolean();
	}

	/**
	 * Single long key.
	 */
	public static class TBuscaAprovacoes implements Serializable{
		public long IdClienteDMS;//	int64();
	}

	/**
	 * Atendimento is a TBuscaDadosAtendimentoResultado, whose eager graph totals thirteen objects,
	 * so new TOperacaoPecaServicoResultado() allocates fourteen.
	 */
	public static class TOperacaoPecaServicoResultado implements Serializable{
		public boolean Erro;//   boolean();
	    public String MensagemErro;//    string();
	    public boolean SessaoValida;//   boolean();
	    public boolean ErroOperacional;//	boolean();
        public TBuscaDadosAtendimentoResultado Atendimento = new TBuscaDadosAtendimentoResultado();//	TBuscaDadosAtendimentoResultado();	 
	}

	/**
	 * Declares no fields.
	 */
	public static class TBuscaStatusUsuario implements Serializable{}

	/**
	 * MediaAvaliacao is a double and QtdAlertaPendente an int, both zero when unset.
	 */
	public static class TBuscaStatusUsuarioResultado implements Serializable{
		public int QtdAlertaPendente;//   int32();
	    public double MediaAvaliacao;//   double(); 
	    public boolean Erro;//   boolean();
	    public String MensagemErro;//   string();
	    public boolean SessaoValida;//   boolean();
	    public boolean ErroOperacional;//   boolean();	 
	}

	/**
	 * The Filtrado flags are separate from the min/max values, and nothing orders the bounds;
	 * PrecoMin 50000.0 with PrecoMax 30000.0 is representable, as are ComFotos and SemFotos both
	 * true.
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
		 * Km bounds are longs while Ano bounds are ints and Preco bounds doubles.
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

	/**
	 * VersaoSistema is an int while VersaoOS and VersaoApp are Strings.
	 */
	public static class TBuscaStatusApp implements Serializable{
		public String Dominio;//    string();
        public String SistemaOperacional;//    string();
        public int IdEmpresaGrupo;//    int32();
        public int VersaoSistema;//    int32();
        public String VersaoOS;//    string();
        public String VersaoApp;//    string();	 
	}

	/**
	 * new allocates four objects: itself, TemaConcessionaria, the TTemaColors inside it and
	 * DtEmpresas; this result has no SessaoValida or ErroOperacional fields.
	 */
	public static class TBuscaStatusAppResultado implements Serializable{
		public boolean Erro;//    boolean();
        public String MensagemErro;//    string();
        public String MensagemAviso;//    string();
        public boolean AcessoPermitido;//    boolean();
        public boolean AtualizarApp;//    boolean();
        public boolean PermiteSemCadastro;//    boolean();
        public boolean SolicitaCategoria;//    boolean();
        /**
         * Array of TGenericoCodigoDescricao, null until set.
         */
        public TGenericoCodigoDescricao[] Categorias;//    TGenericoCodigoDescricao();
        public String UrlPoliticaPrivacidade;//    string();
        public TTema TemaConcessionaria = new TTema();//    TTema();
        public TDataTable DtEmpresas = new TDataTable();//    TDataTable();
	}

	/**
	 * Session String and long ids plus parameter pairs.
	 */
	public static class TOperacaoCheckin implements Serializable{
		public String SessionId;//   string();
		public long IdUsuario;//   int64();
		public long IdCheckin;//    int64();
		public TParametro[] Atualizacao;//   TParametro(); 
	}

	/**
	 * Status-only result.
	 */
	public static class TOperacaoCheckinResultado implements Serializable{
		public boolean Erro;
		public String MensagemErro;
	    public boolean SessaoValida;
		public boolean ErroOperacional;	
	}

	/**
	 * IdCupom is an int and FusoHorarioLocal an int here.
	 */
	public static class TOperacaoCupom implements Serializable{
		public String Operacao;
        public TParametro[] Atualizacao;//    TParametro();
        public String CodigoCupom;//    string();
        public int IdCupom;//    int32();
        public boolean IgnorarItensConteudo;//    boolean();
        public int IdEmpresaGrupo;//    int32();
        public int FusoHorarioLocal;//    int32();	 
	}

	/**
	 * DadosConteudo, DtCupom and DtClientes are created eagerly; Empresas stays null.
	 */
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

	/**
	 * Operacao and Stream are Strings; IdPolitica is an int.
	 */
	public static class TOperacaoPoliticaPrivacidade implements Serializable{
		public int IdEmpresaGrupo;//    int32(); 
        public String Operacao;//    string(); 
        public int IdPolitica;//    int32(); 
        public String Stream;//    string();	 
	}

	/**
	 * Id here is an int; the table is created eagerly.
	 */
	public static class TOperacaoPoliticaPrivacidadeResultado implements Serializable{
		public boolean Erro;//    boolean(); 
        public String MensagemErro;//    string(); 
        public TDataTable DataTable = new TDataTable();//    TDataTable(); 
        public boolean SessaoValida;//    boolean(); 
        public int Id;//    int32(); 
        public String Stream;//    string(); 
        public boolean ErroOperacional;//    boolean();	 
	}

	/**
	 * RefreshToken String plus status.
	 */
	public static class TFechaSessaoResultado implements Serializable{
		public String RefreshToken;
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida; 
        public boolean ErroOperacional;	 
	}

	/**
	 * Three int ids, each 0 when unset.
	 */
	public static class TBuscaOfertas implements Serializable{
		public int IdPromocaoPai;//    int32(); 
        public int IdEmpresa;//    int32(); 
        public int IdCategoria;//    int32();	 
	}

	/**
	 * Status plus a DataTable created eagerly.
	 */
	public static class TBuscaOfertasResultado implements Serializable{
		public TDataTable DataTable = new TDataTable();//    TDataTable();
        public boolean Erro;//    boolean();
        public String MensagemErro;//    string();
        public boolean SessaoValida;//    boolean();
        public boolean ErroOperacional;//    boolean();	 
	}

    /**
     * Itens starts null while DtPreLoad is created eagerly.
     */
    public static class TRelatorios implements Serializable{
        public int UsuarioAcao;//    int32();
        public int FusoHorarioLocal;//    int32();
        public TRelatoriosItem[] Itens;//    TRelatoriosItem();
        public TDataTable DtPreLoad = new TDataTable();//    TDataTable();
        public long IdClienteDMS;//    int64();   
    }

	/**
	 * Holds both a TEmpresa array and an int array ListaEmpresas; nothing keeps the two
	 * consistent.
	 */
	public static class TRelatoriosItem implements Serializable{
		public int Codigo;//    int32();
		public TParametro[] Parametros;//    TParametro();
        public TEmpresa[] Empresas;//    TEmpresa();
        public int[] ListaEmpresas;//    int32();
        public boolean VisualizaEstoque;//    boolean();
        public boolean VisualizaAtendimento;//    boolean();
	}

	/**
	 * Status plus a Dados table created eagerly.
	 */
	public static class TRelatoriosResultado implements Serializable{
		public boolean Erro;
		public String MensagemErro;
		public boolean SessaoValida;
		public boolean ErroOperacional;
	    public TDataTable Dados = new TDataTable();//   TDataTable();
	}

	/**
	 * colors is created eagerly; field names mix lower camel case with capitalised ones such as
	 * IdEmpresaGrupo, Marcas and Dominio, and must be used as spelled.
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

    /**
     * Each new TCliente allocates CadastroCliente, which allocates RetornoDados, so one client
     * object brings three objects.
     */
    public static class TCliente implements Serializable {
        public long IdCliente;
        public long CodigoCliente;
        public String Nome;
        public String Chassi;
        public String EnderecoEmail;
        public String TelCelular;
        public String Header;
        public String UrlImagem;
        public long IdUsuario;
        public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
        /**
         * Primitive boolean; false both by default and when set.
         */
        public boolean Principal;
        public String Origem;
    }

	
	/**
	 * A Chassi String with an int Quilometragem.
	 */
	public static class TAtualizaPeriodicosContatadosItem implements Serializable{
		public String Chassi;//    string();
        public int Quilometragem;//    int32();	 
	}

	/**
	 * new allocates thirteen objects: itself, DadosAtendimento with its five eager children,
	 * CadastroCliente with its RetornoDados, three tables, and ParametrosApp.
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
		/**
		 * long IdClienteDMS reads 0 when unset.
		 */
		public long IdClienteDMS;//    int64();
		public TDataTable CondicoesPagamento = new TDataTable();//    TDataTable();
		public TParametrosApp ParametrosApp = new TParametrosApp();//   TParametrosApp();
        public TCliente[] Clientes;//   TCliente();
        public TDataTable DtAtendimentos = new TDataTable();//   TDataTable();	 
	}

	/**
	 * Only an array of TColuna, null until set.
	 */
	public static class TGrupoCampos implements Serializable{
		public TColuna[] Colunas;//    TColuna();
	}

    /**
     * ReferenciaCruzada is a long while the other codes are ints; Valor and Limite are doubles
     * with no rule that Valor stays within Limite.
     */
    public static class TBuscaDadosAtendimentoOpBonusCashback implements Serializable {
        public int Transacao;
        public int Grupo;
        public int OrigemPagamento;
        public int Banco;
        public int CashbackModo;
        public long ReferenciaCruzada;
        public double Valor;
        public double Limite;
        public int CondicaoPagamento;
    }

    /**
     * Lower-case field name rows; null until set.
     */
    public static class TAutoAvaliarResultadoVeiculos implements Serializable {
        public TAutoAvaliarResultadoVeiculosRow[] rows ;
    }

    /**
     * Flat snapshot of a client: long key, Strings and one boolean.
     */
    public static class TSincronizaClienteDMSCadastroOriginal implements Serializable {
        public long Cliente;
        public String Nome;
        public String Email;
        public String CpfCnpj;
        public String Celular;
        public boolean PessoaJuridica;
    }

    /**
     * Snake-case names with int ids.
     */
    public static class TMapsisGetModelosResultadoItem implements Serializable {
        public String modelo;
        public int id_modelo_veiculo;
        public int id_tipo_veiculo;
    }

    /**
     * Coluna and Tabela are enum references, so a new instance holds null, not NENHUM or NENHUMA;
     * a switch on a null enum throws NullPointerException.
     */
    public static class TEnviaArquivoOperacao implements Serializable {
        public boolean Excluir;
        public long IdRegistro;
        public TEnviaArquivoColuna Coluna;
        public TEnviaArquivoTabela Tabela;
    }

    /**
     * box is an int and horario a String.
     */
    public static class TMapsisGetAgendaHorarioDisponivelResultadoItem implements Serializable {
        public int box;
        public String horario ;
    }

    /**
     * Every field here is a String, including the ids.
     */
    public static class TMapsisGetConsultoresResultadoItem implements Serializable {
        public String nome;
        public String cod_consultor;
        public String cod_loja;
        public String cpf;
        public String email;
        public String loja_consultor;
        public String id_consultor_mapsis;
    }

    /*Mapsis*/
    public static class TMapsisServicoRetorno implements Serializable {
        /**
         * Three Strings declared on one line; sucesso is a primitive boolean that reads false
         * until set.
         */
        public String codigo_erro, erro, ip;
        public boolean sucesso;
    }

    /**
     * IdUsuarioEncaminhado is a boxed Long while the other numbers are primitives, so it alone can
     * be null; assigning it to a long while null throws NullPointerException.
     */
    public static class TOperacaoProvidencia implements Serializable {
        public String TipoOperacao;
        public int IdTipoProvidencia;
        public String Descricao;
        public boolean Publico;
        public Long IdUsuarioEncaminhado;
        public String DataHoraNovo;
        public long IdArquivoPacote;
        public int FormaContato;
        public int IdMotivo;
    }

    /**
     * Reused by many requests and results; its three nested arrays start null, and Quilometragem
     * is a long here.
     */
    public static class TSolicitacao implements Serializable {
        public long Id;
        public String CodAuxiliar;
        public String Descricao;
        public String TipoServico;
        public String TipoServicoOs;
        public String Subtitulo;
        public String UrlArquivo;
        public long Quilometragem;
        public TSolicitacaoItem[] Itens;
        public TObservacao[] Observacoes;
        public TItemOficina[] ItensOficina;
        public boolean Periodico;
        public int QtdMeses;
        public int NroSolicitacao;
        public int Situacao;
        /**
         * Idx is an int that reads 0 when unset, the same as a real first position.
         */
        public int Idx;
    }

    /**
     * IdUsuario is a String here, while most other IdUsuario fields are longs; RecordCount is
     * stored separately from the ListaDados length.
     */
    public static class TRetornoDados implements Serializable {
        public boolean Erro;
        public boolean ErroOperacional;
        public TGrupoCampos[] GrupoCampos;
        public String IdUsuario;
        public String[] ListaDados;
        public String MensagemErro;
        public int RecordCount;
        public boolean SessaoValida;
    }

    /**
     * Two client keys plus a Principal flag and String operation fields.
     */
    public static class TIncluiSocioCondutor implements Serializable {
        public long ClientePrincipal;
        public long ClienteVinculado;
        public boolean Principal;
        public String Tipo;
        public String Operacao;
        public long Cliente;
        public String Chassi;
    }

    /**
     * DadosAtendimento is created eagerly, so new allocates fourteen objects in total, as
     * TOperacaoPecaServicoResultado does.
     */
    public static class TAtualizaAtendimentoResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public boolean AtualizarDados;
        public TBuscaDadosAtendimentoResultado DadosAtendimento = new TBuscaDadosAtendimentoResultado();
    }

    /**
     * Parameter pairs plus keys and flags; Atualizacao starts null.
     */
    public static class TAtualizaAtendimento implements Serializable {
        public long IdAtendimento;
        public long NroOs;
        public boolean BuscaCadastroCliente;
        public long Contato;
        public long ClienteAcesso;
        public int Revenda;
        public int Empresa;
        public int UsuarioAcao;
        public boolean UsuarioMobile;
        public int Versao;
        /**
         * Spelled FiltroTiposServicoOS, with capital S, unlike FiltroTiposServicoOs in other
         * types; Java names are case-sensitive, so the two never match by name.
         */
        public String FiltroTiposServicoOS;
        public String MarcaRevenda;
        public String ListaCategoriaOs;
        public boolean MostrarPecasServicosAgendamento;
        public TParametro[] Atualizacao;
    }

    /**
     * OpBonusCashback and OperacaoProvidencia are created eagerly; TiposTransacao, Atualizacao and
     * Solicitacoes start null.
     */
    public static class TBuscaDadosAtendimento implements Serializable {
        public long IdAtendimento;
        public long NroOs;
        public boolean BuscaCadastroCliente;
        public boolean BuscaCondicoesPagamento;
        public long ClienteAcesso;
        public long Contato;
        public int Revenda;
        public int Empresa;
        public int UsuarioAcao;
        public boolean UsuarioMobile;
        public int Versao;
        public long IdClienteDMS;
        public boolean BuscaDadosAdicionais;
        public String UrlServicos;
        public String FiltroTiposServicoOS;
        public String MarcaRevenda;
        public String ListaCategoriaOs;
        public boolean MostrarPecasServicosAgendamento;
        public boolean ExibirVendaDireta;
        public int IdEmpresa;
        public int CondicaoPagamentoCashback;
        public int TempoLavagemEntrega;
        public String[] TiposTransacao;
        public TParametro[] Atualizacao;
        public TBuscaDadosAtendimentoOpBonusCashback OpBonusCashback = new TBuscaDadosAtendimentoOpBonusCashback();
        public TOperacaoProvidencia OperacaoProvidencia = new TOperacaoProvidencia();
        public TSolicitacao[] Solicitacoes;

    }

    /**
     * DataTable, DadosConteudo and Agendamentos are created eagerly; IdConteudo is a long.
     */
    public static class TBuscaMeusAgendamentosDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public boolean InclusaoLiberada;
        public TDataTable DataTable = new TDataTable();
        public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();
        public long IdConteudo;
        public TBuscaPerfilClienteResultadoHeaderAgendamento Agendamentos = new TBuscaPerfilClienteResultadoHeaderAgendamento();
    }

    /**
     * Status plus a DataTable created eagerly and a boolean flag.
     */
    public static class TBuscaVeiculosDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TDataTable DataTable = new TDataTable();
        public boolean KmObrigatoriaAgendamento;
    }

    /**
     * vehicles is created eagerly, but its rows array is null.
     */
    public static class TAutoAvaliarResultado implements Serializable {
        public TAutoAvaliarResultadoVeiculos vehicles = new TAutoAvaliarResultadoVeiculos();
    }

    /**
     * Status plus a String and a table created eagerly.
     */
    public static class TCalculaPeriodicosDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public String CpfCnpjProprietario;
        public TDataTable DataTable = new TDataTable();
    }

    /**
     * Eager retorno holding Strings and a boolean.
     */
    public static class TMapsisSetCancelaAgendamentoResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
    }

    /**
     * CadastroOriginal is created eagerly; Atualizacao starts null.
     */
    public static class TSincronizaClienteDMS implements Serializable {
        public int IdEmpresaGrupo;
        public long Cliente;
        public long IdClienteCorrecao;
        public int UsuarioAcao;
        public boolean UsuarioMobile;
        public boolean ValidarCamposObrigatorios;
        public TParametro[] Atualizacao;
        public TSincronizaClienteDMSCadastroOriginal CadastroOriginal = new TSincronizaClienteDMSCadastroOriginal();
    }

    /**
     * Status plus a table created eagerly and a String.
     */
    public static class TBuscaClienteResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TDataTable DataTable = new TDataTable();
        public String ChassiLocalizado;
    }

    /**
     * CodigoClienteDMS is a String here, while other ClienteDMS fields are longs; OrigemDMS is a
     * boolean.
     */
    public static class TBuscaCliente implements Serializable {
        public String CPF_CNPJ;
        public String Email;
        public String Telefone;
        public String NomeCliente;
        public int UsuarioAcao;
        public String ListaEmpresaGrupo;
        public int IdEmpresaGrupo;
        public boolean OrigemDMS;
        public String CodigoClienteDMS;
        public String PlacaChassi;
    }

    /**
     * Eager retorno with a null modelos array.
     */
    public static class TMapsisGetModelosResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetModelosResultadoItem[] modelos;
    }

    /**
     * Eager retorno with a null String array marcas.
     */
    public static class TMapsisGetFabricantesResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public String[] marcas;
    }

    /**
     * Single long key.
     */
    public static class TBuscaLeadsCliente implements Serializable {
        public long IdCliente;
    }

    /**
     * Operacao is created eagerly, so its Coluna and Tabela enum fields read null; Binary is a
     * String.
     */
    public static class TEnviaArquivo implements Serializable {
        public TEnviaArquivoOperacao Operacao = new TEnviaArquivoOperacao();
        public String NomeArquivo;
        public String MimeType;
        public String Tipo;
        public String Binary;
        public long IdArquivoPacote;
        public boolean GerarPacote;
        public int IdEmpresaGrupo;
    }

    /**
     * DataHoraIni and DataHoraFim are Strings here, while TMobIncluiAgendamento declares them as
     * Date.
     */
    public static class TLinxAgendamento implements Serializable {
        public int Empresa;
        public int Revenda;
        public long Cliente;
        public String Placa;
        public String CPF;
        public String Solicitacao;
        public String Chassi;
        public String NomeCliente;
        public String DataHoraIni;
        public String DataHoraFim;
        public String TipoPessoa;
        public String Email;
        public String DDDTelefone;
        public String Telefone;
        public int Departamento;
        public int Vendedor;
        public int OrigemTrafego;
        public String ContatoCancelar;
        /**
         * Named Solicitacoes2, with no Solicitacoes field beside it in this type.
         */
        public TSolicitacao[] Solicitacoes2;
    }

    /**
     * Single long key.
     */
    public static class TBuscaDadosLead implements Serializable {
        public long IdLead;
    }

    /**
     * RetornoDados is created eagerly; MediaAvaliacao is a double.
     */
    public static class TBuscaLeadsResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TRetornoDados RetornoDados = new TRetornoDados();
        public double MediaAvaliacao;
        public int QtdAlertaPendente;
    }

    /**
     * DiferencaUso and DesktopIdEmpresaGrupo are ints; dates are Strings.
     */
    public static class TBuscaLeads implements Serializable {
        public String DataIni;
        public boolean ApenasAtivos;
        public boolean ApenasAvaliados;
        public String DataFim;
        public int DiferencaUso;
        public int DesktopIdEmpresaGrupo;
        public String ListaEmpresas;
        public String AtivoReceptivo;
        public boolean ColunasDesktop;
        public long IdCliente;
        public long IdClienteDMS;
    }

    /**
     * Km is a String here, and UsuariosDestino a long array that starts null.
     */
    public static class TEnviaMensagem implements Serializable {
        public String Assunto;
        public long[] UsuariosDestino;
        public String Mensagem;
        public int MensagemTipo;
        public String Chassi;
        public String Km;
        public long IdConteudo;
    }

    /**
     * Single long key.
     */
    public static class TExcluiMensagem implements Serializable {
        public long IdMensagem;
    }

    /**
     * Declares no fields.
     */
    public static class TBuscaDadosGeraisConcessionaria implements Serializable {
    }

    /**
     * Single int key.
     */
    public static class TBuscaDadosGerais implements Serializable {
        public int IdGrupo;
    }

    /**
     * Two ints and two Strings.
     */
    public static class TLinxConsultaEstoque implements Serializable {
        public int Empresa;
        public int Revenda;
        public String Chassi;
        public String CodigoVeiculo;
    }

    /**
     * Each of these result types pre-creates its own retorno object, while their arrays stay null.
     */
    public static class TMapsisSetAgendamentoResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
    }

    public static class TMapsisGetAgendaHorarioDisponivelResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetAgendaHorarioDisponivelResultadoItem[] horarios;
    }

    public static class TMapsisGetConsultoresResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetConsultoresResultadoItem[] consultores;
    }

    public static class TMapsisGetBoxesResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetBoxesResultadoItem[] boxes;
    }

    /**
     * veiculo is an array despite its singular name; null until set.
     */
    public static class TMapsisGetServicoPrevistoVeiculoResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetClienteResultadoVeiculo[] veiculo;
        public TMapsisGetServicoPrevistoVeiculoResultadoServico[] servicos;
    }

    public static class TMapsisGetAgendaVeiculoResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetClienteResultadoVeiculo[] veiculo;
        public TMapsisGetAgendaVeiculoResultadoAgendamento[] agendamentos;
    }

    public static class TMapsisGetClienteResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetClienteResultadoCliente[] cliente;
        public TMapsisGetClienteResultadoVeiculo[] veiculos;
    }

    public static class TMapsisGetServicoResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetServicoResultadoItem[] servicos;
    }

    public static class TMapsisGetLojaResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetLojaResultadoLoja[] lojas;
    }

    /**
     * Resposta is created eagerly, and its Erro field is an int; NroOs is a long.
     */
    public static class TLinxCheckinResultado implements Serializable {
        public TLinxResposta Resposta = new TLinxResposta();
        public long NroOs;
    }

    /**
     * Filial is created eagerly; NivelCombustivel is an int here and NroPrisma an int, while
     * TMobAtualizaCheckin declares NroPrisma as String.
     */
    public static class TLinxCheckin implements Serializable {
        public long Contato;
        public int Categoria;
        public long Km;
        public int NroPrisma;
        public String CorPrisma;
        public int NivelCombustivel;
        public String DataHoraConclusao;
        public TLinxCheckinFilial Filial = new TLinxCheckinFilial();
    }

    /**
     * Mixed key widths: Contato and NroOs are longs, the rest ints plus a String.
     */
    public static class TLinxPayHubConsultaPagamento implements Serializable {
        public long Contato;
        public long NroOs;
        public int Empresa;
        public int Revenda;
        public String TipoServicoOS;
        public int Usuario;
        public int CodigoOrigem;
    }

    /**
     * Holds two base URLs and two ports; nothing here checks that the ports are set.
     */
    public static class TConfigIntegracaoDMS implements Serializable {
        public String urlBase;
        public int porta; //Porta do serviço
        public boolean usaSSL;
        public String login;
        public String senha;
        public String pathUrl;
        public String urlBaseInterno;
        public int portaInterno; //Porta do serviço
    }

    /**
     * TipoData is an int; dates and lists are Strings.
     */
    public static class TBuscaListaOrdemServico implements Serializable {
        public int TipoData;
        public String DataInicio;
        public String DataFim;
        public String ListaEmpresas;
        public String ListaDepartamentos;
        public String ListaTipoOs;
        public int Usuario;
    }

    /**
     * DadosCheckin is created eagerly, along with its Dados and Periodicos, so new allocates four
     * objects.
     */
    public static class TMobBuscaInfoCheckinResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public long NroOs;
        public TBuscaDadosChassiResultado DadosCheckin = new TBuscaDadosChassiResultado();
    }

    /**
     * RegistraRecebimento and UtilizaPPSo are booleans; Contato and IdUsuario are longs.
     */
    public static class TMobBuscaInfoCheckin implements Serializable {
        public String Chassi;
        public long Contato;
        public boolean RegistraRecebimento;
        public int Revenda;
        public int Empresa;
        public int UsuarioAcao;
        public boolean UtilizaPPSo;
        public long IdUsuario;
    }

    /**
     * DadosCliente and DadosOrigem are created eagerly; no code here derives ValorTotal from
     * ValorTotalEmPecas and ValorTotalEmServicos, so the three can disagree.
     */
    public static class TLinxPayHubEnviaLinkPagamento implements Serializable {
        public boolean isPagarme;
        /**
         * An array, despite the singular look of the name; null until set.
         */
        public TLinxPayHubListaCondicoesPagamentoResItem[] CondicaoPagamentoEscolhida;
        public double ValorTotal;
        public double ValorTotalEmPecas;
        public double ValorTotalEmServicos;
        public double ValorIssRetido;
        public double ValorIcmsRetido;
        public double ValorPCC;
        public double ValorAdicional;
        public double ValorFranquia;
        public double DescontoTotalEmServicos;
        public double DescontoTotalEmPecas;
        /**
         * Same element type as ItensParaPagar in TLinxPayHubInicializaResultado.
         */
        public TLinxPayHubInicializaResultadoItem[] ItensParaPagar;
        public int NumeroOS;
        public String TipoServicoOS;
        public TLinxPayHubDadosClienteResultado DadosCliente = new TLinxPayHubDadosClienteResultado();
        public TLinxPayHubInicializa DadosOrigem = new TLinxPayHubInicializa();
    }

    /**
     * ListaOsSelecionadas and CondicaoPagamento are Strings; ValorTotal is a double.
     */
    public static class TLinxPayHubListaCondicoesPagamento implements Serializable {
        public int Empresa;
        public int Revenda;
        public int Usuario;
        public long Contato;
        public String ListaOsSelecionadas;
        public double ValorTotal;
        public String CondicaoPagamento;
        public int CodigoOrigem;
    }

    /**
     * Colunas and FListaColunas are typed Object, so serializing this instance fails with
     * NotSerializableException if either holds a value whose class is not Serializable.
     */
    public static class TLinxPayHubSelRegistro_F_Pag_C_Resultado implements Serializable {
        public String fCommandText;
        public String fCaption;
        public int fUsuario;
        public int fFuncaoPermissao;
        public String fCampoChave;
        public int fIndice;
        public boolean fMultiplaEscolha;
        public String fSeparadorRegistro;
        public String fSeparadorCampo;
        public boolean fChaveTipoString;
        public String fSelecionados;
        public Object Colunas;
        public Object FListaColunas;
        /**
         * Each element pairs a double condicao with a String description.
         */
        public TLinxPayHubSelRegistro_F_Pag_C_Resultado_CdsItem[] FTClientDataSet;
    }

    /**
     * Five numeric keys only.
     */
    public static class TLinxPayHubDadosCliente implements Serializable {
        public long Contato;
        public int Empresa;
        public int Revenda;
        public int Usuario;
        public int CodigoOrigem;

    }

    /**
     * Each field here has a same-named, same-typed field in TLinxPayHubEnviaLinkPagamento, but
     * there is no inheritance, so moving values across must copy each field.
     */
    public static class TLinxPayHubInicializaResultado implements Serializable {
        public double DescontoTotalEmPecas;
        public double DescontoTotalEmServicos;
        public TLinxPayHubInicializaResultadoItem[] ItensParaPagar;
        public int NumeroOS;
        public String TipoServicoOS;
        public double ValorAdicional;
        public double ValorFranquia;
        public double ValorIcmsRetido;
        public double ValorIssRetido;
        public double ValorPCC;
        public double ValorTotal;
        public double ValorTotalEmPecas;
        public double ValorTotalEmServicos;
        public boolean isPagarme;
    }

    /**
     * Two booleans and a String.
     */
    public static class TLinxPayHubRecursoDisponivelResultado implements Serializable {
        public boolean HabilitaEnvioDoLink;
        public boolean HabilitaConsultaDoStatus;
        public String MensagemConfirmacao;
    }

    /**
     * Five numeric keys.
     */
    public static class TLinxPayHubRecursoDisponivel implements Serializable {
        public int CodigoOrigem;
        public long Contato;
        public int Empresa;
        public int Revenda;
        public int Usuario;
    }

    /**
     * RetornoDados is created eagerly; each TBuscaMensagemResultado in Itens created with new
     * allocates its own DadosConteudo.
     */
    public static class TBuscaCorreioResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TRetornoDados RetornoDados = new TRetornoDados();
        public TBuscaMensagemResultado[] Itens;
    }

    /**
     * IdMensagemExcluir, ApagarTodas and ListaIDMensagemExcluir are independent; the type allows
     * any combination of them to be set.
     */
    public static class TBuscaCorreio implements Serializable {
        public long IdMensagemExcluir;
        public boolean ApagarTodas;
        public long[] ListaIDMensagemExcluir;
        public boolean ApenasNaoRecebido;
        public int Versao;
    }

    /**
     * Three constants with ordinals 0 to 2 in declaration order; Java serialization writes enum
     * constants by name, so renaming one breaks old streams while appending does not.
     */
    public enum TLinxPayOrigem {
        ATENDIMENTO_BALCAO,
        OS_FECHAMENTO,
        OS_ABERTURA
    }

    /**
     * expires_in is an int here.
     */
    public static class TLinxToken implements Serializable {
        public String token_type;
        public String access_token;
        public int expires_in;
    }

    /**
     * Single long key.
     */
    public static class TBuscaDadosEstoque implements Serializable {
        public long Id;
    }

    /**
     * Id is a String here and Publicado a boolean; Fotos is a String array that starts null.
     */
    public static class TAdsetVeiculo implements Serializable {
        public String Id;
        public String Marca;
        public String Modelo;
        public String Versao;
        public int AnoFabricacao;
        public int AnoModelo;
        public int Km;
        public String Opcionais;
        public String Cor;
        public String Combustivel;
        public String Transmissao;
        public double Preco;
        public String Condicao;
        public String[] Fotos;
        public boolean Publicado;
        public String Chassi;
        public String Placa;
        public String Observacao;
    }

    /**
     * Long Cliente and two Strings.
     */
    public static class TOperacaoFichaProprietario implements Serializable {
        public long Cliente;
        public String Chassi;
        public String Operacao;
    }

    /**
     * Three Strings.
     */
    public static class TResetarSenhaConfirmacao implements Serializable {
        public String Login;
        public String NovaSenha;
        public String Temp1;
    }

    /**
     * Publicado is a String here, while TAdsetVeiculo declares Publicado as boolean.
     */
    public static class TAdsetRequisicao implements Serializable {
        public String CNPJ;
        public String Email;
        public String Senha;
        public String Publicado;
    }

    /**
     * UserToken is a String; Visualizador and IgnorarItensConteudo read false when unset.
     */
    public static class TBuscaConteudo implements Serializable {
        public long IdConteudo;
        public String UserToken;
        public boolean Visualizador;
        public long IdCliente;
        public boolean IgnorarItensConteudo;
    }

    /**
     * Four independent booleans, each false after construction.
     */
    public static class TNotificacaoStatus implements Serializable {
        public boolean Habilitado;
        public boolean Popup;
        public boolean TelaBloqueada;
        public boolean Som;
    }

    /**
     * Four Strings, lower case.
     */
    public static class TSyonetResult implements Serializable {
        public String codigo;
        public String mensagem;
        public String cliente;
        public String clientenovo;
    }

    /**
     * CodigoIntegrador is a long; every other field is a String.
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

    /**
     * Stores an amount, a day count and a quantity; no code here multiplies ValorParcela by
     * Quantidade, so a total is never stored or derived.
     */
    public static class TParcela implements Serializable {
        public double ValorParcela;
        public int    NroDias;
        public int    Quantidade;
    }

    /**
     * new allocates four objects: itself, resultados, and the retorno and validacao created by
     * resultados' constructor.
     */
    public static class TMapsisLeadRetorno implements Serializable {
        public TMapsisLeadRetornoResultado resultados = new TMapsisLeadRetornoResultado();
    }

    public static class TMapsisLeadRetornoResultado implements Serializable {
        public TMapsisLeadRetornoResultadoRetorno retorno;
        public TMapsisLeadRetornoResultadoValidacao validacao;

        /**
         * Both children are created in the constructor body; an added constructor that did not
         * chain to this() would leave them null.
         */
        public TMapsisLeadRetornoResultado() {
            retorno = new TMapsisLeadRetornoResultadoRetorno();
            validacao = new TMapsisLeadRetornoResultadoValidacao();
        }
    }

    /**
     * RetornoDados is created eagerly, Itens stays null.
     */
    public static class TBuscaAgendaEntregaResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        public TRetornoDados RetornoDados = new TRetornoDados();
        public TBuscaAgendaEntregaResultadoItem[] Itens;
    }

    /**
     * DataInicial and DataFinal are java.util.Date, which is mutable; assigning one Date object to
     * two requests means a later setTime on it changes both.
     */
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
        public Date DataInicial;
        public Date DataFinal;
        public long IdAgendamento;
        public String Chassi;
        /**
         * ModuloWeb is a boolean; the lists and ColunaData are Strings.
         */
        public boolean ModuloWeb;
        public String ListaAgendamentos;
        public String ColunaData;
    }

    /**
     * A single String array, null until set.
     */
    public static class TItens implements Serializable {
        public String[] JSON;
    }

    /**
     * Nota is a String here, not a number.
     */
    public static class TAvaliacaoAtendimento implements Serializable {
        public long Id;
        public String Tipo;
        public String Nota;
        public String Observacao;
        public int IdEmpresa;
    }

    /**
     * Two long ids and an Excluir flag.
     */
    public static class TConectaPJ implements Serializable {
        public long IdClientePJ;
        public long IdCliente;
        public boolean Excluir;
    }

    /**
     * Aprovar is a primitive boolean, so false is both the default and a real choice.
     */
    public static class TAprovaRejeitaSolicitacao implements Serializable {
        public long IdSolicitacao;
        public String Assunto;
        public String Mensagem;
        public boolean Aprovar;
    }

    /**
     * Array of TParametroSQL, null until set.
     */
    public static class TItens2 implements Serializable {
        public TParametroSQL[] Objetos;
    }

    /**
     * ValorObj is typed Object; serializing this instance throws NotSerializableException if it
     * holds a non-Serializable value. ValorStr is kept separately and not synchronised with it.
     */
    public static class TParametroSQL implements Serializable {
        public String NomeParametro;
        public String ValorStr;
        public Object ValorObj;
    }

    /**
     * Every field is a String.
     */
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

    /**
     * Four single-String fields.
     */
    public static class TBuscaEstoqueDMS implements Serializable {
        public String ListaEmpresas;
        public String ListaDepartamentos;
        public String ListaSituacoes;
        public String NovoUsado;
    }

    /**
     * Two booleans, a String and ids; Versao is an int.
     */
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

    /**
     * Holds both per-period averages and totals as doubles; none is computed from another or from
     * the Agendamentos array.
     */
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

    /**
     * Every field is a String, including IdEmpresa and the user ids.
     */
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

    /**
     * Colunas and ColunasSort are separate arrays of the same type; nothing requires a sort column
     * to also appear in Colunas.
     */
    public static class TConfigGrid implements Serializable {
        public TColunaGrid[] Colunas;
        public TColunaGrid[] ColunasSort;
        public String ColunaGroupBy;
    }

    /**
     * Formato is an enum reference that starts null; Largura is a double.
     */
    public static class TColunaGrid implements Serializable {
        public String Caption;
        public String FieldName;
        public double Largura;
        public TTipoFormatoDado Formato;
        public String FormatoData;
        public String Condicao;
        public boolean TextBold;
        public String TextColor;
        public String CaptionColor;
    }

    /**
     * Eighteen constants with ordinals 0 to 17; the trailing comma is legal. Appending keeps
     * earlier ordinal() values, while inserting in the middle shifts every later one.
     */
    public enum TTipoPushEntrega {
        NENHUM_ENTREGA, PROPOSTA_ABERTA, FATURADO, FINANCEIRO_APROVADO, ENTREGA_AGENDADA, DESPACHANTE_OK, SOFTWARE_OK, SEGURO_OK, ACESSORIOS_AGENDADO,
        ACESSORIOS_INSTALADO, REVISAO_OK, LAVAGEM_OK, VEICULO_ENTREGUE, APROVACAO_GERENCIAL, CLIENTE_AVALIOU, NOTIFICA_EQUIPE_ENTREGA,
        PUSH_LEMBRETE_AGENDAMENTO,
        DESPACHANTE_EMPLACADO,
    }

    /**
     * int id plus a String name.
     */
    public static class TAutoGestorAcessoriosDet implements Serializable {
        public int acessorio;
        public String nome;
    }

    /**
     * A single String field.
     */
    public static class TAutoGestorFotosItem implements Serializable {
        public String base64;
    }

    /**
     * new TWebMotorsVeiculo() allocates eight objects: itself, vehicle, and the six children
     * vehicle creates inline.
     */
    public static class TWebMotorsVeiculo implements Serializable {
        public String details, id, price;
        /**
         * is_0km is an int, not a boolean.
         */
        public int is_0km;
        public String[] photos ;
        public TWebMotorsVeiculoDados vehicle;
        
        public TWebMotorsVeiculo() {
            vehicle = new TWebMotorsVeiculoDados();
        }
    }

    /**
     * Id is a long and Tipo a String.
     */
    public static class TBuscaPacoteResultadoItem implements Serializable {
        public String ArquivoUrl;
        public long Id;
        public String Tipo;
    }

    /**
     * Coordinates are doubles here, while TModeloCheckinVisaoItem stores them as ints; a cast from
     * double to int truncates toward zero, so 12.9 becomes 12.
     */
    public static class TSketch implements Serializable {
        public String Codigo;
        public String Color;
        public long IdPacote;
        public double XFinal;
        public double XInicial;
        public double YFinal;
        public double YInicial;
    }

    /**
     * A long and an int key.
     */
    public static class TModeloCheckinSketch implements Serializable {
        public long IdArquivoPacote ;
        public int IdParte ;
    }

    /**
     * Valor is a String while Tipo is an int.
     */
    public static class TModeloCheckinValor implements Serializable {
        public String Descricao;
        public int IdCheckinOpcao;
        public long IdPacote;
        public int Tipo;
        public String Valor;
    }

    /*Modelo de Checks*/
    public static class TModeloCheckin implements Serializable {
        /**
         * CategoriasCheck and CategoriasReposicao are declared together but are independent
         * arrays, each null until set.
         */
        public String Descricao;
        public int IdModelo;
        public TModeloCheckinCategoria[] CategoriasCheck, CategoriasReposicao;
        public TModeloCheckinVisao[] Visoes;
    }

    /**
     * Tipo is a TTipoMovimentoEntrega reference that starts null; ListaArquivos is a String array
     * here, while TBuscaAgendaEntregaResultadoItemMov declares ListaArquivos as a single String.
     */
    public static class TMovimentoEntrega implements Serializable {
        public boolean AlertarEquipe;
        public String[] ListaArquivos;
        public String ObservacaoUsuario;
        public TTipoMovimentoEntrega Tipo;
        public String TituloAlternativo;
    }

    /**
     * DataHoraIni and DataHoraFim are java.util.Date references that start null; Solicitacoes and
     * Solicitacoes2 hold different element types.
     */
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

    /**
     * ClientesVeiculo starts null.
     */
    public static class TMobAtualizaCheckinResultado implements Serializable {
        public TCliente[] ClientesVeiculo;
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
    }

    /**
     * Status and Tipos are Strings; IdFicha is a long.
     */
    public static class TBuscaCheckin implements Serializable {
        public long Cliente;
        public int IdEmpresaGrupo;
        public long IdFicha;
        public String Status;
        public String Tipos;
    }

    /**
     * Three Strings.
     */
    public static class TAnexoEmail implements Serializable {
        public String Base64;
        public String ContentType;
        public String NomeArquivo;
    }

    /**
     * Status plus a Url String.
     */
    public static class TBuscaPdfCheckinResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        public String Url;
    }

    /**
     * Single long key.
     */
    public static class TBuscaPdfCheckin implements Serializable {
        public long IdCheckin;
    }

    /**
     * KmAtual is an int and NroPrisma a String here.
     */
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

    /**
     * Status-only result.
     */
    public static class TAtualizaCheckinResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
    }

    /**
     * Several String codes and two int user fields beside a long IdUsuario.
     */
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

    /**
     * acessorios here is an array of objects, while TAutoGestorDetalheVeiculo declares acessorios
     * as int[].
     */
    public static class TAutoGestorAcessorios implements Serializable {
        public TAutoGestorAcessoriosDet[] acessorios;
        public boolean status;
    }

    /**
     * fotos array plus a status flag.
     */
    public static class TAutoGestorFotos implements Serializable {
        public TAutoGestorFotosItem[] fotos;
        public boolean status;
    }

    /**
     * fotos is a boolean here, unlike the array of the same name in TAutoGestorFotos.
     */
    public static class TAutoGestorDetalheVeiculo implements Serializable {
        public int[] acessorios;
        public boolean fotos;
        public String placa;
        public double preco;
    }

    /**
     * veiculos is a double array.
     */
    public static class TAutoGestorVeiculos implements Serializable {
        public boolean status;
        public double[] veiculos;
    }

    /**
     * Two Strings.
     */
    public static class TAutoGestorLogin implements Serializable {
        public String login;
        public String senha;
    }

    /**
     * Two int keys.
     */
    public static class TBuscaTipoServico implements Serializable {
        public int Empresa;
        public int Revenda;
    }

    /**
     * page, per_page and total are ints stored independently of the hits array length.
     */
    public static class TWebMotorsCapa implements Serializable {
        public TWebMotorsVeiculo[] hits;
        public int page;
        public int per_page;
        public int total;
    }

    /**
     * Mix of String codes and int and long keys.
     */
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

    /**
     * Quantidade is a boxed Double, so it can be null while every other number is primitive;
     * arithmetic on a null Double throws NullPointerException when unboxed.
     */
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
        /**
         * Percent and value discounts are stored separately for total, parts and services; nothing
         * reconciles them.
         */
        public double PctDesconto;
        public double PctDescontoPecas;
        public double PctDescontoServicos;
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

    /**
     * Mostly Strings with int keys; ItemEstoque is an int.
     */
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

    /**
     * Arquivos starts null; Editando is a boolean.
     */
    public static class TBuscaPacoteResultado implements Serializable {
        public TBuscaPacoteResultadoItem[] Arquivos;
        public boolean Editando;
        public boolean Erro;
        public long IdPacote;
        public String MensagemErro;
        public String Observacao;
        public boolean SessaoValida;
    }

    /**
     * Long id and two Strings.
     */
    public static class TBuscaPacote implements Serializable {
        public long IdPacote;
        public String Observacao;
        public String Operacao;
    }

    /**
     * DadosAgendaOficina is created eagerly and creates its Dados, so new allocates three objects;
     * the four arrays start null.
     */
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
        public TBuscaDadosAgendaOficinaDMSResultado DadosAgendaOficina = new TBuscaDadosAgendaOficinaDMSResultado();
    }

    /**
     * Valor is typed Object, so serialization fails if it holds a non-Serializable value.
     */
    public static class TModeloCheckinParametro implements Serializable {
        public int IdCategoria;
        public int IdOpcao;
        public int Ordem;
        public String Tipo;
        public Object Valor;
    }

    /**
     * Modelo and DadosAgenda are created eagerly and DadosAgenda creates its Dados, so new
     * allocates four objects.
     */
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
        public TModeloCheckin Modelo = new TModeloCheckin();
        public TBuscaDadosAgendaOficinaDMSResultado DadosAgenda = new TBuscaDadosAgendaOficinaDMSResultado();
    }

    /**
     * IdCheckinCapa and IdEmpresa are ints; IdCheckin and Contato longs.
     */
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

    /**
     * Single String.
     */
    public static class TBuscaFichaDMS implements Serializable {
        public String PlacaChassi;
    }

    /**
     * ListaIdArquivo is a long array; ImagemPrivada a boolean.
     */
    public static class TOperacaoFichaFoto implements Serializable {
        public long IdCliente;
        public long IdFicha;
        public boolean ImagemPrivada;
        public long[] ListaIdArquivo;
        public String Operacao;
    }

    /**
     * Data1Venda is a String; years are ints.
     */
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

    /**
     * Two booleans control listing and not-found behaviour flags; nothing here acts on them.
     */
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

    /**
     * Origem is a String array here.
     */
    public static class TBuscaCadastroCliente implements Serializable {
        public long Cliente;
        public String CpfCnpj;
        public String[] Origem;
    }

    /**
     * IdUsuarioAcao is a long while IdEmpresa is an int.
     */
    public static class TAtualizaLojaPreferencia implements Serializable {
        public int IdEmpresa;
        public long IdUsuarioAcao;
        public boolean IgnoraNotificacao;
    }

    /**
     * Parameter pairs plus Strings and ints.
     */
    public static class TAtualizaCadastroVeiculo implements Serializable {
        public TParametro[] Atualizacao;
        public String ComentarioDespachante;
        public int Empresa;
        public String OperacaoDespachante;
        public int UsuarioAcao;
        public String Veiculo;
    }

    /**
     * An int and a String.
     */
    public static class TBuscaCusteioVeiculo implements Serializable {
        public int Empresa;
        public String Veiculo;
    }

    /**
     * An int and two Strings.
     */
    public static class TBuscaCadastroVeiculo implements Serializable {
        public String CampoPesquisa;
        public int Empresa;
        public String Veiculo;
    }

    /**
     * Operacao is created eagerly, so its Date fields and arrays read null on a new request.
     */
    public static class TIncluiAgendamentoDMS implements Serializable {
        public int IdEmpresa;
        public long IdFicha;
        public TMobIncluiAgendamento Operacao = new TMobIncluiAgendamento();
    }

    /**
     * Many flags and lists; Usuario is an int.
     */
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

    /**
     * NroOS is an int here.
     */
    public static class TMobBuscaEspelhoOS implements Serializable {
        public int Empresa;
        public long IdUsuario;
        public boolean MostrarGarantia;
        public int NroOS;
        public int Revenda;
        public int TipoSituacaoOs;
    }

    /**
     * QuantidadeLimiteAgendamentos is an int that reads 0 when unset.
     */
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

    /**
     * Colunas is a String array; IdArquivoFoto is a long.
     */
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

    /**
     * long array plus an operation String.
     */
    public static class TOperacaoImagem implements Serializable {
        public long[] ListaArquivos;
        public String Operacao;
    }

    /**
     * int index, String url and title.
     */
    public static class TMovimentoEntregaDet implements Serializable {
        public int ImagemIdx;
        public String ImagemUrl;
        public String Titulo;
    }

    /**
     * Three Strings.
     */
    public static class TMobItemEntrega implements Serializable {
        public String Descricao;
        public String Icon;
        public String UrlImagem;
    }

    /**
     * Two constants with ordinals 0 and 1.
     */
    public enum TTipoConfiguracao { CARREGAR, GRAVAR }

    /**
     * ItemAtualizado is created eagerly, but its Movimentacoes array stays null.
     */
    public static class TAtualizaAgendaEntregaResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        public TBuscaAgendaEntregaResultadoItem ItemAtualizado = new TBuscaAgendaEntregaResultadoItem();
    }

    /**
     * AtualizacaoRemota and DadosMovimentacao are created eagerly; DadosMovimentacao.Tipo reads
     * null until set.
     */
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
        public TMobIncluiAgendaEntrega AtualizacaoRemota = new TMobIncluiAgendaEntrega();
        public TMovimentoEntrega DadosMovimentacao = new TMovimentoEntrega();
    }

    /**
     * Horarios is a String array.
     */
    public static class TBuscaHorarioEntregaResultado implements Serializable {
        public boolean Erro;
        public boolean ErroOperacional;
        public String[] Horarios;
        public String MensagemErro;
        public boolean SessaoValida;
    }

    /**
     * DataStr is a String with three int keys.
     */
    public static class TBuscaHorarioEntrega implements Serializable {
        public String DataStr;
        public int Empresa;
        public int Revenda;
        public int Usuario;
    }

	/**
	 * Shares many field names and types with TResultadoLogin, such as AccessToken, RefreshToken,
	 * IdUsuario and FusoHorario, but the two are unrelated types, so values move between them only
	 * by copying each field.
	 */
	public static class TConfigMobile implements Serializable {

        // Serialize properties
        public int IdEmpresaGrupo;
        /**
         * Primitive boolean, false after construction.
         */
        public boolean LogAtivo;
        public String VersaoApp;
        public String DataHoraUltimoUpdate;
        public String S3ExternalFolder;
        public String RefreshToken;
        public String AccessToken;
        public String Marca;
        public String Login;
        public String Senha;
        public boolean LoginAutorizado;
        public String NomeUsuario;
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
         * Filiais and FuncoesUsuario start null, unlike the many primitive fields beside them.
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

	/**
	 * Single int key.
	 */
	public static class TBuscaCategoriaCliente implements Serializable {
        public int IdEmpresaGrupo;
    }

	/**
	 * DataNascimento is a java.util.Date here, while the profile record stores it as a String.
	 */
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
        /**
         * Mutable Date; sharing one Date object across instances shares later changes.
         */
        public Date DataNascimento;
        public int VersaoAPI;
        public String SistemaOperacional;
        public int IdAuthProvider;
        public String AuthProviderToken;
        public String AuthProviderCode;
        public String AuthRefreshToken;
    }

	/**
	 * A String, a boolean and a String.
	 */
	public static class TResetarSenha implements Serializable {
        public String Login;
        public boolean Web;
        public String Dominio;
    }

	/**
	 * DataNascimento is a Date; IdClienteDMS and IdUsuario are longs.
	 */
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

	/**
	 * IdClienteDMS is returned as a long.
	 */
	public static class TMobAtualizaCadastroResultado implements Serializable {
        public boolean Erro;
        public long IdClienteDMS;
        public boolean SessaoValida;
        public String MensagemErro;
    }

	/**
	 * The Tipo booleans are independent, so several can be true at once; Length and MaxLength are
	 * separate ints.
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
        /**
         * Holds an int icon code next to the String IconSource; nothing keeps them consistent.
         */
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
        public int Length;
        public int MaxLength;
    }

    /**
     * IdDouble is a double; the three Strings share one declaration.
     */
    public static class TMobDadosVeiculoCliente implements Serializable {
        public double IdDouble;
        public long IdUsuario;
        public String DataVenda, Descricao, NomeVendedor ;
    }

	/**
	 * Categorias starts null; this result has no SessaoValida field.
	 */
	public static class TBuscaCategoriaClienteResultado implements Serializable {
        public String MensagemErro;
        public TGenericoCodigoDescricao[] Categorias;
        public boolean Erro;
    }

	/**
	 * Id and IdPromocaoPai are Strings here while IdReal is a long.
	 */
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
        public int TipoRecurso;
        public int Largura;
        public int Altura;
    }

	/**
	 * MensagemTipo is a String here and OrigemNotificacaoInt an int, while TEnviaPush uses the
	 * TOrigemNotificacao enum for its origin.
	 */
	public static class TPushNotificacao implements Serializable {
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
        public int OrigemNotificacaoInt;
        public int QtdAlertaPendente;

    }

	/**
	 * Two long keys.
	 */
	public static class TBuscaNotificacao implements Serializable {
        public long IdCliente;
        public long IdUsuario;
    }

	/**
	 * Notificacoes starts null.
	 */
	public static class TBuscaNotificacaoResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro;

        public TPushNotificacao[] Notificacoes;
    }

	/**
	 * KmAtual and KmAtualizacao are longs.
	 */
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

	/**
	 * Itens starts null.
	 */
	public static class TBuscaListaVeiculosResultado implements Serializable {
        public String MensagemErro;
        public TMobDadosVeiculoCliente[] Itens;
        public boolean Erro;
        public boolean SessaoValida;
        public boolean ErroOperacional;
    }

	/**
	 * Two long ids and a session String.
	 */
	public static class TExcluiUsuario implements Serializable {
        public long IdUsuarioExcluir;
        public long IdUsuario;
        public String SessionId;
    }

	/**
	 * Two long user ids.
	 */
	public static class TDuplicaPermissoes implements Serializable {
        public long IdUsuarioOrigem;
        public long IdUsuarioDestino;
    }

	/**
	 * Tipo is a TTipoPush reference that starts null; IdNotificacao is a String.
	 */
	public static class TConfirmaLeituraNotificacao implements Serializable {
        public String IdNotificacao;
        public String SessionId;
        public TTipoPush Tipo;
        public boolean Recebimento;
        public long IdUsuario;
    }

	/**
	 * Two long ids and a boolean.
	 */
	public static class TBuscaMensagem implements Serializable {
        public long IdMensagem;
        public long IdCliente;
        public boolean IgnorarItensConteudo;
    }

    /**
     * Times and interval bounds are Strings; nothing here checks that start precedes end.
     */
    public static class TMobHorarioAtendimento implements Serializable {
        public int Revenda;
        public int Empresa;
        public String Tipo;
        public int CodigoHorario;
        public int CodOficinaEvento;
        public String DescricaoEvento;
        public String HoraIni;
        public String HoraFim;
        public String IntervaloIni1;
        public String IntervaloFim1;
        public String IntervaloIni2;
        public String IntervaloFim2;
        public String IntervaloIni3;
        public String IntervaloFim3;
        public int TempoAtendimento;
    }

	/**
	 * Horario is created in the constructor; DataHora is a Date and starts null.
	 */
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
         * The only allocation in this class; a further constructor that did not chain to this()
         * would leave Horario null.
         */
        public TBlocoInfo() {
            Horario = new TMobHorarioAtendimento();
        }
    }

	/**
	 * Bandeira is a TBandeira reference and starts null.
	 */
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

	/**
	 * An int group id, an int version and two booleans.
	 */
	public static class TMobBuscaUrlServicos implements Serializable {
        public int IdEmpresaGrupo;
        public int VersaoPrograma;
        public boolean LoginApp;
        public boolean LoginClient;
    }

	/**
	 * Returns a String url and two int defaults.
	 */
	public static class TMobBuscaUrlServicosResultado implements Serializable {
        public String MensagemErro;
        public String UrlServicosDMS;
        public boolean Erro;
        public int EmpresaPadraoDMS;
        public int RevendaPadraoDMS;
        public boolean IntegracaoExterna;
    }

	/**
	 * DataPrimeiraVenda is a Date here; KmAtual is an int.
	 */
	public static class TIncluiChassi implements Serializable {
        public String Placa;
        public String Modelo;
        public long Cliente;
        public int Empresa;
        public int Revenda;
        public int AnoModelo;
        public int KmAtual;
        public Date DataPrimeiraVenda;
    }

	/**
	 * String TokenID and an int.
	 */
	public static class TValidaDispositivo implements Serializable {
        public String TokenID;
        public int IdEmpresaGrupo;
    }

	/**
	 * TempoPrevisto is a double; Itens uses the generic TValor holder.
	 */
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

    /**
     * Four Date fields, each null until set; ListaSolicitacoes is a String array.
     */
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

	/**
	 * Consultores starts null; QuantidadeBlocos is an int.
	 */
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

	/**
	 * Mix of int, long and String keys.
	 */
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

	/**
	 * Two long ids.
	 */
	public static class TEncaminhaAtendimento implements Serializable {
        public long IdChat;
        public long IdUsuarioDestino;
    }

	/**
	 * Several Lista Strings plus booleans; IdClienteDMS is a long.
	 */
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

	/**
	 * ApenasQuantidade and MostrarTodosProprietarios are booleans that read false when unset.
	 */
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

	/**
	 * Five int counters, each 0 when unset.
	 */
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

    /**
     * Preco is a double; OrigemIntegracao is a boolean.
     */
    public static class TIncluiAtendimentoDMS implements Serializable {
        public int Revenda;
        public int Empresa;
        public long Cliente;
        public long Contato;
        public String Veiculo;
        public String Placa;
        public String Marca;
        public String Modelo;
        public String NovoUsado;
        public long IdUsuario;
        public String NomeMarca;
        public String DesModelo;
        public String AtivoPassivo;
        public String DescricaoContato;
        public double Preco;
        public String OrigemContato;
        public boolean OrigemIntegracao;
    }

    /**
     * The constructor creates AtendimentoDMS; IdOferta is a long here, while TOperacaoOferta
     * declares it as int.
     */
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
         * Runs for new TChatNovo(); no other constructor exists, so AtendimentoDMS is non-null for
         * every instance built with new.
         */
        public TChatNovo()
        {
            AtendimentoDMS = new TIncluiAtendimentoDMS();
        }
    }

	/**
	 * BuscaDados is created eagerly; its arrays stay null.
	 */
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
        public TBuscaDados BuscaDados = new TBuscaDados();
    }

	/**
	 * IdChat is a long; DataInicio a String.
	 */
	public static class TChatNovoResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro;
        public boolean SessaoValida;
        public long IdChat;
        public String NomeUsuario;
        public String DataInicio;
    }

	/**
	 * RetornoDados is created in the constructor.
	 */
	public static class TChatMensagemResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro;
        public boolean SessaoValida;
        public long IdResposta;
        public TRetornoDados RetornoDados;

        public TChatMensagemResultado()
        {
            RetornoDados = new TRetornoDados();
        }
    }

	/**
	 * Holds both DataHoraMensagem as a Date and DataHoraMensagemStr as a String; nothing keeps
	 * them in step.
	 */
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

	/**
	 * PossuiNovos is a boolean; QuantidadeEntregas an int.
	 */
	public static class TBuscaPromocaoResultado implements Serializable {
        public String MensagemErro;
        public TBuscaPromocaoResItem[] Itens;
        public boolean Erro;
        public boolean SessaoValida;
        public boolean PossuiNovos;
        public int QuantidadeEntregas;
        public String S3ExternalFolder;
    }

	/**
	 * IdCategoria is a String here, while TBuscaOfertas declares IdCategoria as int.
	 */
	public static class TBuscaPromocao implements Serializable {
        public String IdCategoria;
        public int IdEmpresaGrupo;
        public int IdEmpresa;
        public boolean BuscaEntregas;
    }

    /**
     * Four arrays, each null until set, plus a flag.
     */
    public static class TBuscaDados implements Serializable {
        public TComandoSQL[] ListaComandos;
        public TParametroSQL[] FiltroParametros;
        public String[] FiltroColunasRepetidas;
        public String[] ExecutaComandos;
        public boolean RetornaQuantidade;
    }

	/**
	 * long array and a boolean.
	 */
	public static class TBuscaListaVeiculos implements Serializable {
        public long[] ListaIdCliente;
        public boolean IgnorarSocios;
    }

	/**
	 * Single String.
	 */
	public static class TAtualizaEstoqueVeiculo implements Serializable {
        public String ListaEmpresas;
    }

	/**
	 * Tipo is a TTipoAprovacao reference that starts null.
	 */
	public static class TIncluiAprovacao implements Serializable {
        public String Descricao;
        public long IdCliente;
        public int IdEmpresa;
        public TTipoAprovacao Tipo;
        public String CampoAux1;
        public String CampoAux2;
    }

	/**
	 * IdUsuarioAcao and IdUsuarioEncaminhado are longs; IdOrigemTrafego an int.
	 */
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

	/**
	 * Origem is a TOrigemNotificacao reference that starts null; Km is an int here.
	 */
	public static class TEnviaPush implements Serializable {

        public long IdCliente;
        public String Chassi;
        public int Km;
        public TOrigemNotificacao Origem;
        public long IdUsuario;
        public String Mensagem;
        public String Titulo;
        public String SessionId;
        public int IdEmpresa;
    }

	/**
	 * Two ints, a long and four Strings.
	 */
	public static class TExcluiVeiculo implements Serializable {
        public int Empresa;
        public int Revenda;
        public long IdClienteDMS;
        public String Placa;
        public String Chassi;
        public String TelefoneProprietario;
        public String NomeProprietario;
    }

	/**
	 * JSON is a String field; nothing here parses it.
	 */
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

	/**
	 * Itens starts null.
	 */
	public static class TGraficoConjunto implements Serializable {
        public TGraficoItem[] Itens;
    }

	/**
	 * ListaEmpresas is an array of TExtraFotoUploadRevenda.
	 */
	public static class TExtraFotoUpload implements Serializable {
        public String FTPHost;
        public String FTPUsuario;
        public String FTPSenha;
        public String FTPDiretorio;
        public String UrlIIS;
        public TExtraFotoUploadRevenda[] ListaEmpresas;
    }

    /**
     * Two ints.
     */
    public static class TExtraFotoUploadRevenda implements Serializable {
        public int Empresa;
        public int Revenda;
    }

    /**
     * Mix of ints and booleans; EmpresaPadrao reads false when unset.
     */
    public static class TFilial implements Serializable
    {
        public String Nome;
        public int EmpresaDMS;
        public int RevendaDMS;
        public boolean VisualizaAtendimentos;
        public int IdCaixaPadrao;
        public int IdEmpresa;
        public int IdEmpresaGrupo;
        public boolean Comissionado;
        public boolean ConsultaEstoque;
        public boolean ControlaContatos;
        public boolean EmpresaPadrao;
    }

    /**
     * An int and a boolean.
     */
    public static class TFuncao implements Serializable
    {
        public int Funcao;
        public boolean Menu;
    }

	/**
	 * Single String.
	 */
	public static class TGravaLog implements Serializable {
        public String Texto;
    }

	/**
	 * Five Strings.
	 */
	public static class TRequisicaoAtualizacao implements Serializable {
        public String CaminhoExe;
        public String CaminhoTexto;
        public String ConteudoExe;
        public String ConteudoTexto;
        public String UrlPacote;
    }

    /**
     * A single constant, so values().length is 1.
     */
    public enum TTipoAprovacao{
        APROVA_VINCULAR_CNPJ
    }

    /**
     * Nine constants with ordinals 0 to 8 in declaration order.
     */
    public enum TTipoPush{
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
     * Fourteen constants with ordinals 0 to 13; TPushNotificacao keeps an int for its origin, and
     * no code here converts between the two.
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

	/**
	 * Four constants with ordinals 0 to 3.
	 */
	public enum TTipoInteratividade {
        SEM_INTERATIVIDADE,
        AGENDAMENTO_OFICINA,
        ATENDIMENTO_CHAT,
        LINK_URL
    }

	/**
	 * Three constants.
	 */
	public enum TTipoLocalServicos {
        LOCAL_MEMORIA,
        LOCAL_PRINCIPAL,
        LOCAL_DMS
    }

	/**
	 * Three constants.
	 */
	public enum TTipoConexaoDataSet {
        TIPO_CONEXAO_CLIENT,
        TIPO_CONEXAO_SERVER,
        TIPO_CONEXAO_DMSSERVICES
    }

	/**
	 * Two constants.
	 */
	public enum TTipoSortOrder {
        ASCENDING,
        DESCENDING
    }

	/**
	 * Three constants.
	 */
	public enum TTipoRecurso {
        IMAGEM,
        GIF,
        LINK_YOUTUBE
    }

	/**
	 * Eight constants with ordinals 0 to 7.
	 */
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

	/**
	 * Constants use mixed case, unlike most enums here; valueOf is case-sensitive, so "ACIMA"
	 * would throw IllegalArgumentException.
	 */
	public enum TDirecao {
        Acima,
        Abaixo
    }

	/**
	 * Four constants.
	 */
	public enum TTipoBanco {
        SQLSERVER,
        FIREBIRD,
        ORACLE,
        SQLITE
    }

	/**
	 * The constant Geral shares its spelling with the enclosing class; qualify it as
	 * TModuloApp.Geral to keep references clear.
	 */
	public enum TModuloApp {
        Concessionaria,
        Beleza,
        Geral
    }

    /**
     * Data uses the fully qualified java.util.Date; Excluido is a String, not a boolean.
     */
    public static class TAgendamento implements Serializable
    {
        public int Agenda;
        public int Contrato;
        public long Cliente;
        public int Banda;
        public String Local;
        public java.util.Date Data;
        public String Excluido;
    }

    /**
     * Anexos starts null.
     */
    public static class TShareData implements Serializable
    {
        public String Subject;
        public String Title;
        public String Text;
        public String Link;
        public TShareDataAnexo[] Anexos;
    }

    /**
     * destination is a String array; every other field is a String.
     */
    public static class TAmazonMailObject implements Serializable
    {
        public String timestamp;
        public String source;
        public String sourceArn;
        public String sendingAccountId;
        public String messageId;
        public String[] destination;
    }

    /**
     * processingTimeMillis is a double.
     */
    public static class TAmazonDelivery implements Serializable {
        public String[] recipients;
        public double processingTimeMillis;
        public String reportingMTA;
        public String timestamp;
        public String smtpResponse;
    }

    /**
     * complainedRecipients starts null.
     */
    public static class TAmazonComplaint implements Serializable {
        public TAmazonCompRecipients[] complainedRecipients;
        public String timestamp;
        public String feedbackId;
        public String userAgent;
        public String complaintFeedbackType;
        public String arrivalDate;
    }

    /**
     * bouncedRecipients starts null.
     */
    public static class TAmazonBounce implements Serializable {
        public TAmazonBounceRecipients[] bouncedRecipients;
        public String timestamp;
        public String feedbackId;
        public String reportingMTA;
        public String bounceType;
        public String bounceSubType;
    }

    /**
     * The constructor allocates four children, so new allocates five objects; their inner arrays
     * stay null.
     */
    public static class TAmazonNotification implements Serializable
    {
        public String notificationType;
        public TAmazonBounce bounce;
        public TAmazonComplaint complaint;
        public TAmazonDelivery delivery;
        public TAmazonMailObject mail;

        /**
         * An added constructor that did not chain to this() would leave the four children null.
         */
        public TAmazonNotification() {
            bounce = new TAmazonBounce();
            complaint = new TAmazonComplaint();
            delivery = new TAmazonDelivery();
            mail = new TAmazonMailObject();
        }
    }

    /**
     * Every field is a String.
     */
    public static class TAmazonSNSSubscribe implements Serializable
    {
        public String MessageId;
        public String Token;
        public String TopicArn;
        public String Message;
        public String SubscribeURL;
        public String Timestamp;
        public String SignatureVersion;
        public String Signature;
        public String SigningCertURL;
        public String UnsubscribeURL;
    }

    /**
     * An int and a String.
     */
    public static class TListaUsuarioAgenda implements Serializable
    {
        public int IdEmpresa;
        public String Lista;
    }

    /**
     * AgendaListaUsuarios and ListaEspecialidades start null.
     */
    public static class TConfiguracoesUsuario implements Serializable
    {
        public String[] ListaEspecialidades;
        public boolean ReproduzirSomMensagem;
        public boolean AgendaAlturaReduzida;
        public int QuantidadeConsultores;
        public TListaUsuarioAgenda[] AgendaListaUsuarios;
    }

    /**
     * ListaDestinatarios starts null; IdConteudo is a long.
     */
    public static class TEnviaCampanha implements Serializable
    {
        public TDestinatario[] ListaDestinatarios;
        public String MensagemSMS;
        public String BodyEML;
        public String NomeCampanha;
        public long IdConteudo;
        public int IdEmpresa;
        public String TipoEmailSms;
    }

    /**
     * Strings plus a long id.
     */
    public static class TDestinatario implements Serializable
    {
        public String Nome;
        public String EnderecoEmail;
        public String Celular;
        public long IdUsuario;
    }

    /**
     * Declares no fields; distinct from TIncluiAgendamentoDMS and TMobIncluiAgendamento.
     */
    public static class TIncluiAgendamento implements Serializable
    {
    }

    /**
     * ImapPorta is an int; ImapSSL a boolean.
     */
    public static class TEnviaEmail implements Serializable
    {
        public String ImapServer;
        public int ImapPorta;
        public boolean ImapSSL;
        public String ImapUser;
        public String ImapPassword;
        public String ImapFolder;        
        public String Mime;
        public String BodyEML;
    }

    /**
     * Codigo and CEP are separate Strings.
     */
    public static class TCEP implements Serializable
    {
        public String Codigo;
        public String Tipo;
        public String Logradouro;
        public String Complemento;
        public String Bairro;
        public String Cidade;
        public String UF;
        public String CEP;
        public String IBGE;
    }

    /**
     * CodigoUsuario is a boxed Integer and can be null, while CodigoClienteBanda is a primitive
     * long.
     */
    public static class TBuscaAgendamento implements Serializable
    {
        public Integer CodigoUsuario;
        public long CodigoClienteBanda;
    }

    /**
     * Agendamentos starts null.
     */
    public static class TRespostaBuscaAgendamento implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public TAgendamento[] Agendamentos;
        public String ClienteBanda;
    }

    /**
     * MotivoVendaPerdida is an int; PossuiAgendamento a boolean.
     */
    public static class TCancelarAtendimento implements Serializable
    {
        public long IdAtendimento;
        public int MotivoVendaPerdida;
        public String DescricaoProvidencia;
        public boolean PossuiAgendamento;
    }

    /**
     * OperacaoOk is a boolean that reads false until set.
     */
    public static class TEnviaArquivoResultado implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public boolean OperacaoOk;
        public long IdArquivoPacote;
        public String CaminhoRelativo;
        public String ArquivoUrl;
        public boolean SessaoValida;

        // Id do registro criado
        public long NovoId;
    }

    /**
     * ValorBinario is a String.
     */
    public static class TOperacaoBinaria implements Serializable
    {
        public String SessionId;

        public String ComandoSQL;
        public String ValorBinario;

        public long IdUsuario;
    }

    /**
     * Three constants.
     */
    public enum TTipoVersao
    {
        TV_NAO_USAR,
        DMS,
        SALAO_BELEZA
    }

    /**
     * Four Strings.
     */
    public static class TBuscaCEP implements Serializable
    {
        public String UF;
        public String Cidade;
        public String Logradouro;
        public String CEP;
    }

    /**
     * ListaCEP starts null.
     */
    public static class TRespostaCEP implements Serializable
    {
        public String MensagemErro;
        public TCEP[] ListaCEP;
    }

    /**
     * ResultadoSelect is a String.
     */
    public static class TRespostaSQLString implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public String ResultadoSelect;
        public boolean SessaoValida;
    }

    /**
     * Single String.
     */
    public static class TExecutaSQLString implements Serializable
    {
        public String ComandoSQL;
    }

    /**
     * String array.
     */
    public static class TExecutaComandos implements Serializable
    {
        public String[] Comandos;
    }

    /**
     * NovoId is a long.
     */
    public static class TRespostaOperacao implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public long NovoId;
        public boolean SessaoValida;
    }

    /**
     * Status fields plus a long IdResposta and a String.
     */
    public static class TResposta implements Serializable
    {
        public boolean Erro;

        public boolean ErroOperacional;
        public String MensagemErro;
        public boolean SessaoValida;
        public long IdResposta;

        public String OperacaoOkString;
    }

    /**
     * Parametros starts null; ChaveEditavel is a boolean.
     */
    public static class TOperacaoDataSet implements Serializable
    {
        public String Operacao;
        public String ComandoSQL;
        public TParametroSQL[] Parametros;

        public String ChavePrimaria;
        public boolean ChaveEditavel;

        public String[] ExecutaComandos;
    }

    /**
     * A long id and three Strings.
     */
    public static class TAlteraSenha implements Serializable
    {
        public long IdUsuarioAlterar;
        public String SenhaAtual;
        public String NovoLogin;
        public String NovaSenha;
    }

    /**
     * ManterToken is a boolean.
     */
    public static class TFechaSessao implements Serializable
    {
        public String SessionId;

        public long IdUsuario;
        public boolean ManterToken;
        public String TokenId;
        public String ConfiguracoesUsuario; // JSON
    }

    /**
     * The largest result here; only TemaConcessionaria and DtConfig are pre-created, by the
     * constructor, while Filiais and FuncoesUsuario start null and TipoVersao reads null.
     */
    public static class TResultadoLogin implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public int EmpresaPadraoDMS;
        public int RevendaPadraoDMS;

        // Id do usuário corrente
        public long IdUsuario;

        /**
         * long keys that read 0 when unset.
         */
        public long IdClienteUsuario;

        public long IdClienteDMS;

        public String AccessToken;
        public String RefreshToken;

        public boolean LoginAutorizado;

        public boolean AcessoConsumidor;

        public String SessionId;

        public String NomeUsuario;

        public String BancoDados;
        public boolean EmailVerificado;
        public boolean AtualizarPolitica;
        public int TipoCadastro;

        public boolean VersaoNova;

        // Data/hora do servidor
        public String DataHoraServidor;
        public boolean VersaoOk;

        public boolean IntegracaoExterna;
        public boolean ExibeAcompanhaServico;
        public boolean ExibeAcompanhaEntrega;
        public boolean ExibeSeminovos;

        public String FusoHorario;
        public int IdGrupo;

        public int IdEmpresaPadrao;

        public int IdEmpresaPreferencia;

        public int IdDepartamento;

        public int IdEmpresaGrupo;

        // Filiais do grupo
        public TFilial[] Filiais;

        public int IdAuthProvider;

        public String MensagemExclusaoCadastro;

        public double MediaAvaliacao;

        public boolean EstoqueCompleto;
        public boolean PermiteAlterarEmail;

        public String TipoConcessionaria;

        public boolean CupomDisponivelCadastro;

        public String S3ExternalFolder;
        public int QtdAlertaPendente;
        public int QtdParcelasOficina;
        public double PctDescontoPeca;
        public double PctDescontoServico;
        public boolean OcultaAgendaOficina;
        public boolean PermiteIndicarCliente;
        public boolean MostraHistoricoGarantia;

        public boolean OrcamentoMostraUnitario;

        public String KmDesconsiderar;

        public String Marca;

        public boolean IsWebview;

        public String URLPecas;
        public String URLRadio;

        public double ValorParcelaMinima;

        public boolean ExibeMenuNotaFiscal;
        public String Logo;

        /**
         * TipoVersao is an enum reference and starts null.
         */
        public TTipoVersao TipoVersao;

        public String UrlServicosDMS;
        public String UrlServicosWeb;

        public boolean Implantando;

        public boolean AcessoAnonimo;

        public int LeadCamposObrigatorios;

        public boolean LogAtivo;
        public boolean CameraAltaQualidade;

        public String ConfiguracoesUsuario;

        public boolean FidelidadeAtiva;

        public TFuncao[] FuncoesUsuario;

        public String BonusCaption;
        public boolean BonusVisible;

        public TTema TemaConcessionaria;

        /**
         * Runs after any field initializers, so it sets DtConfig even though DtConfig is declared
         * later in the body; an added constructor that did not chain to this() would leave both
         * null.
         */
        public TResultadoLogin() {
            TemaConcessionaria = new TTema();
            DtConfig = new TDataTable();
        }

        public int CodigoDMS;

        /**
         * Declared after the constructor but still assigned by it.
         */
        public TDataTable DtConfig;
    }

    /**
     * FusoHorarioLocal is a String here; VersaoPrograma is an int.
     */
    public static class TLogin implements Serializable
    {
        public String Login;
        public String Senha;
        public String TokenID;

        public int IdEmpresa;
        public int IdEmpresaGrupo;

        public String SistemaOperacional;

        public String DeviceName;

        public String WindowsUser;

        public String Programa;

        public int VersaoPrograma;

        /**
         * Three independent login flags; nothing prevents more than one being true.
         */
        public boolean LoginClient;
                
        public boolean LoginApp;
        public boolean LoginClientMobile;

        public String TempToken;   
        
        public String VersaoApp;
        public String ComputerName;

        public String RefreshToken;
        public String FusoHorarioLocal;
        public boolean PoliticaAtualizada;
        public boolean LimparConfig;

        public boolean Homologacao;
    }

    /**
     * Itens is an array of this same type, so items form a tree; leaves have Itens null.
     */
    public static class TBuscaOfertasClienteResultadoCategoriaItem implements Serializable {
        public long Id;
        public String Titulo;
        public String ArquivoUrl;
        public int TipoRecurso;
        public int TipoInteratividade;
        public String UrlDestino;
        public int Altura;
        public int Largura;
        public boolean MostrarTelaInicial;
        public int IdDepartamento;
        public TBuscaOfertasClienteResultadoCategoriaItem[] Itens;
    }

    /**
     * Valor is a double; Visible is false by default.
     */
    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado implements Serializable
    {
        public String Caption;
        public double Valor;
        public String TextColor;
        public String BackgroundColor;
        public boolean Visible;
    }

    /**
     * Every field except Visible is a String.
     */
    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado implements Serializable
    {
        public String ValorCaption;
        public String ValorText;
        public String ValidadeCaption;
        public String ValidadeText;
        public String StatusCaption;
        public String StatusText;
        public String StatusTextColor;
        public boolean Visible;
    }

    /**
     * Valor is a double; Visible is false by default.
     */
    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel implements Serializable
    {
        public double Valor;
        public String TextColor;
        public String BotaoCaption;
        public boolean Visible;
    }

    /**
     * A long id and two int ids.
     */
    public static class TBuscaPerfilClienteResultadoCadastroApp implements Serializable
    {
        public long IdCliente;
        public int IdEmpresaGrupo;
        public int IdEmpresaPreferencia;
        public String NomeApp;
    }

    /**
     * KmAtual is a long; AlertaAtualizacao a boolean.
     */
    public static class TBuscaPerfilClienteResultadoVeiculoItem implements Serializable
    {
        public String Chassi;
        public String Placa;
        public String NomeMarca;
        public String DesFamilia;
        public String DesModelo;
        public String UrlImagem;
        public long KmAtual;
        public String DataUltimaAtualizacaoKm;
        public boolean AlertaAtualizacao;
    }

    /**
     * Itens starts null.
     */
    public static class TBuscaAtendimentosResultadoGrupo implements Serializable
    {
        public String Caption;
        public TBuscaAtendimentosResultadoGrupoItem[] Itens;
    }

    /**
     * Mixes totals as doubles with caption and color Strings; the totals are not derived from
     * TransacoesBonus.
     */
    public static class TBuscaAtendimentosResultadoBonus implements Serializable
    {
        public String Header1;
        public int CashbackModo;

        public boolean ProgramaInscrito;
        public String ProgramaTitulo;
        public String ProgramaRegras;

        public double TotalBonusAcumulado;
        public double TotalBonusDisponivel;

        public double TotalEconomia;
        public String TotalEconomiaCaption;
        public String TotalEconomiaColor;

        public double TotalExpira;
        public String TotalExpiraCaption;
        public String TotalExpiraColor;

        public TBuscaAtendimentosResultadoGrupoItem[] TransacoesBonus;
    }

    /**
     * Id is a long; Valor a double.
     */
    public static class TBuscaAtendimentosOperacao implements Serializable
    {
        public long Id;
        public int IdEmpresa;
        public String Tipo;
        public double Valor;
        public String Observacao;
    }

    /**
     * Solicitacoes starts null.
     */
    public static class TGrupoItemOficina implements Serializable
    {
        public int Ordem;
        public String Descricao;
        public TSolicitacao[] Solicitacoes;
    }

    /**
     * Five constants with ordinals 0 to 4.
     */
    public enum TParametroTelaTipo
    {
        CHECKBOX,
        EMP_REV, // Empresa Revenda
        DEPTO_CLOUD, // Depto Cloud
        DEPTO_DMS, // Depto DMS

        PERIODO_DATA
    }

    /**
     * The constructor creates Conteudo.
     */
    public static class TBuscaModelosNovosResultadoItem implements Serializable
    {
        public String UrlCapa;
        public String DesModelo;
        public long Id;
        public TBuscaConteudoResultado Conteudo;
        public String Modelo;

        /**
         * An added constructor that did not chain to this() would leave Conteudo null.
         */
        public TBuscaModelosNovosResultadoItem()
        {
            Conteudo = new TBuscaConteudoResultado();
        }
    }

    /**
     * The constructor creates the three platform info children.
     */
    public static class TFirebaseDynamicInfo implements Serializable
    {
        public String domainUriPrefix;
        public String link;

        public TFirebaseDynamicInfoAndroid androidInfo;

        public TFirebaseDynamicInfoIos iosInfo;

        public TFirebaseDynamicSocial socialMetaTagInfo;

        public TFirebaseDynamicInfo()
        {
            androidInfo = new TFirebaseDynamicInfoAndroid();
            iosInfo = new TFirebaseDynamicInfoIos();
            socialMetaTagInfo = new TFirebaseDynamicSocial();
        }
    }

    /**
     * Preco and PrecoAnterior are doubles; Quilometragem is a long here.
     */
    public static class TBuscaDadosAnuncioResultadoVeiculo implements Serializable
    {
        public long IdVeiculo;
        public int IdEmpresa;
        public int Empresa;
        public String Veiculo;
        public String Opcionais;

        public String Placa;
        public String Marca;

        public String Cambio;
        public String NovoUsado;
        public String DesNovoUsado;
        public String DesFamilia;
        public String NomeMarca;
        public String Modelo;
        public String DesModelo;

        public int AnoFabricacao;
        public int AnoModelo;

        public String DesCor;

        public long Quilometragem;

        public double Preco;
        public double PrecoAnterior;

        public String ChaveVeiculo;
        public String DesCombustivel;

        public int RevendaOrigem;

        public boolean MostrarTitulo;
        public String TituloCorFundo;
        public String TituloCorTexto;
        public String Titulo;

        public TBuscaDadosAnuncioResultadoMidia[] Midia;
    }

    /**
     * Three Strings.
     */
    public static class TBuscaEstoqueAppResultadoMarca implements Serializable
    {
        public String Nome;
        public String UrlImagem;
        public String Codigo;
    }

    /**
     * Dates are Strings here; Bloqueado is a boolean.
     */
    public static class TBuscaAgendaResultadoItem implements Serializable
    {
        public int Empresa;
        public int Revenda;
        public int Vendedor;
        public long Cliente;
        public long Contato;
        public String NomeCliente;

        public String Chassi;
        public String Placa;

        public String DtaInicio;
        public String DtaFim;
        public String DtaEntrega;

        public String CorFundo;
        public String CorTexto;

        public String SituacaoStr;
        public String SituacaoCorTexto;
        public String SituacaoPanelColor;

        public String[] ListaSolicitacoes;

        public boolean Bloqueado;
        public boolean OrigemMobile;
    }

    /**
     * Groups several fields per line; all ints read 0 and all booleans false when unset.
     */
    public static class TParametrosApp implements Serializable {
        public String AppLink, Dominio, NomeApp, RemetenteEmail;

        public int IdGrupo, IdEmpresa, IdEmpresaGrupo, IdCheckinCapaChecklist, IdCheckinCapaOrcamento;

        public boolean ClientePodeConfirmarAgendamento, PagamentoRemoto, MostrarValoresOSAndamento ;
    }

    
    /**
     * The constructor creates RetornoDados; ClienteExcluido, IdCliente and IdClienteDMS are longs.
     */
    public static class TSincronizaClienteDMSResultado implements Serializable {
        public String MensagemErro, Nome;
        public boolean Erro, ErroOperacional, SessaoValida;
        public TRetornoDados RetornoDados ;
        public long ClienteExcluido, IdCliente, IdClienteDMS ;
        
        public TSincronizaClienteDMSResultado() {
            RetornoDados = new TRetornoDados();
        }
    }

    /**
     * Id and IdCliente are longs; MensagemPendente is a boolean.
     */
    public static class TDadosChat implements Serializable {
        public long Id;
        public long IdCliente;
        public String NomeCliente;
        public String DataUltimaMensagem;
        public String UltimaMensagem;
        public String UrlImagem;
        public String UrlIcon;
        public boolean MensagemPendente;
        public String Assunto;
    }

    /**
     * Arquivos and Botoes start null.
     */
    public static class TBuscaDadosAtendimentoResultadoRegistro implements Serializable {
        public long Id;
        public String Titulo;
        public String LinhaTextoGrande;
        public String UrlIcone;
        public String UrlIconeStatus;
        public String DataHora;
        public String DataHoraNovo;
        public TArquivo[] Arquivos;
        public String ImagemBase64;
        public String LegendaImagem;
        public long IdArquivoPacote;
        public String ObservacaoPublica;
        public boolean Concluido;
        public int IdTipoProvidencia;
        public String FormaContato;
        public String NomeUsuario;
        public String NomeUsuarioEncaminhado;
        public TBotao[] Botoes;
    }

    /**
     * Revenda and Empresa are ints and Contato a long.
     */
    public static class TBuscaPerfilClienteResultadoHeaderAgendamentoItem implements Serializable {
        public String DataHora;
        public String SubTitle;
        public String DesFamilia;
        public String DesModelo;
        public String NomeMarca;
        public String Placa;
        public String Placa2;
        public String NomeVendedor;
        public String NomeLoja;
        public String Imagem;
        public int Revenda;
        public int Empresa;
        public long Contato;
    }

    /**
     * Every field is a String.
     */
    public static class TMapsisGetLojaResultadoLoja implements Serializable {
        public String cnpj, cod_bir, cod_loja, id_loja_mapsis, nome;
    }

    /**
     * Every field is a String.
     */
    public static class TMapsisGetServicoResultadoItem implements Serializable {
        public String cod_servico, generico, id_servico_mapsis, nome, tempo_execucao;
    }

    /**
     * id_cliente_mapsis is a double.
     */
    public static class TMapsisGetClienteResultadoCliente implements Serializable {
        public String celular, cpf_cnpj, ddd, ddd_celular, ddd_com, email, nome_cliente, telefone, telefone_com;
        public double id_cliente_mapsis;
    }

    /**
     * id_veiculo_mapsis is a double; kilometragem_atual an int.
     */
    public static class TMapsisGetClienteResultadoVeiculo implements Serializable {
        public String ano_fabricacao, ano_modelo, chassis, cod_submodelo, data_atualizacao_kilometragem, data_compra, marca, modelo, modelo_carro, placa;
        public double id_veiculo_mapsis;
        public int kilometragem_atual;
    }

    /**
     * box is an int; the rest are Strings.
     */
    public static class TMapsisGetAgendaVeiculoResultadoAgendamento implements Serializable {
        public String codigo_externo, consultor, data, horario, horario_fim, id_mapsis_agendamento, oficina, placa, servico, status, status_descritivo;
        public int box;
    }

    /**
     * Two ids are doubles; three fields are ints.
     */
    public static class TMapsisGetServicoPrevistoVeiculoResultadoServico implements Serializable {
        public String data_prevista, nome;
        public double id_servico_mapsis, id_veiculo_mapsis;
        public int km_do_servico, km_previsto, regra;
    }

    /**
     * id_box_mapsis is an int.
     */
    public static class TMapsisGetBoxesResultadoItem implements Serializable {
        public String box, cod_produtivo, nome_produtivo;
        public int id_box_mapsis;
    }

    /**
     * Two Strings.
     */
    public static class TMapsisLeadRetornoResultadoRetorno implements Serializable {
        public String Sucesso;
        public String Erro;
    }

    /**
     * Three Strings.
     */
    public static class TMapsisLeadRetornoResultadoValidacao implements Serializable {
        public String ID_PROSPECT;
        public String JaCadastrado;
        public String Sucesso;
    }

    /**
     * The static modifier is redundant on a nested enum; five constants with NENHUM at ordinal 0.
     */
    public static enum TEnviaArquivoColuna {NENHUM, ID_ARQUIVO_ENTREGA, ID_ARQUIVO_ACESSORIOS, ID_ARQUIVO_DOCUMENTO, ID_ARQUIVO_FOTO}

    /**
     * Four constants with NENHUMA at ordinal 0.
     */
    public enum TEnviaArquivoTabela {
        NENHUMA,
        VEI_AGENDA_ENTREGA,
        FAT_CLIENTE,
        GER_USUARIO
    }

    /*LINX*/
    public static class TLinxPayHubDadosClienteResultado implements Serializable {
        /**
         * Two Strings and a long.
         */
        public String Email, Nome;
        public long CodigoCliente;
    }

    /**
     * Mix of String flags, booleans and doubles.
     */
    public static class TLinxPayHubInicializaResultadoItem implements Serializable {
        public String CalculaPisCofinsStMonofase, CodigoItem, DescricaoItem, Tipo, TributaPisStCofinsStCsll;
        public boolean ItemCalculaPisCofinsStMono, ServicoTributaPcc;
        public double BasePis, Quantidade, ValorDesconto, ValorTotal, ValorUnitario;
        public int Lancamento; 
    }

    /**
     * condicao is a double.
     */
    public static class TLinxPayHubSelRegistro_F_Pag_C_Resultado_CdsItem implements Serializable {
        public double condicao;
        public String des_condicao;
    }

    /**
     * Two ints and a double.
     */
    public static class TLinxPayHubListaCondicoesPagamentoResItem implements Serializable {
        public int Condicao, Parcela;
        public double ValorParcela;
    }

    /**
     * Two Strings.
     */
    public static class TLinxCheckinFilial implements Serializable {
        public String Bandeira, CodigoFilial;
    }

    /**
     * Four ints, a long and a String.
     */
    public static class TLinxPayHubInicializa implements Serializable {
        public int CodigoOrigem, Empresa, Revenda, Usuario;
        public long Contato;
        public String ListaOsSelecionadas;
    }

    /**
     * Itens starts null.
     */
    public static class TModeloCheckinCategoria implements Serializable {
        public String Descricao;
        public int Id;
        public TModeloCheckinItem[] Itens;
    }

    /**
     * Six nested parts are created eagerly.
     */
    public static class TWebMotorsVeiculoDados implements Serializable {
        public String plate;
        public int km;
        public int year_manufacture;
        public int year_model;
        public String fuel;
        public String[] info;
        public TWebMotorsVeiculoBrand brand = new TWebMotorsVeiculoBrand();
        public TWebMotorsVeiculoModel model = new TWebMotorsVeiculoModel();
        public TWebMotorsVeiculoVersion version = new TWebMotorsVeiculoVersion();
        public TWebMotorsVeiculoTransmissao transmission = new TWebMotorsVeiculoTransmissao();
        public TWebMotorsVeiculoColor color = new TWebMotorsVeiculoColor();
        public TWebMotorsVeiculoAcessorios acessories = new TWebMotorsVeiculoAcessorios();
    }

    
    /**
     * Upper-case field names; PRECO is a double and LISTA_URL a String array.
     */
    public static class TAnuncioVeiculo implements Serializable {
        public String ID_ANUNCIO, CHASSI, DES_COMBUSTIVEL, DES_COR, DES_FAMILIA, DES_MODELO, OPCIONAIS, PLACA, MODELO, CAMBIO, VEICULO, VERSAO, NOVO_USADO, NOME_MARCA, MARCA ;
        public double PRECO;
        public int QUILOMETRAGEM, ID_EMPRESA, ANO_FABRICACAO, ANO_MODELO;
        public String[] LISTA_URL ;
    }

    /**
     * The constructor creates Dados and Periodicos.
     */
    public static class TBuscaDadosChassiResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro, ErroOperacional, MostrarRevisoes, NaoLocalizado, SessaoValida;
        public TBuscaDadosChassiResultadoItem Dados;
        public TRetornoDados Periodicos;

        public TBuscaDadosChassiResultado() {
            Dados = new TBuscaDadosChassiResultadoItem();
            Periodicos = new TRetornoDados();
        }
    }

    /**
     * The constructor creates Dados; its arrays start null.
     */
    public static class TBuscaDadosAgendaOficinaDMSResultado implements Serializable {
        public String AppLink, CheckinDataAbertura, CheckinDataConclusao, CheckinResponsavel, CheckinStatus, CheckinTipoDocumento,
                MensagemErro, NomeApp, TiposServicoOSCliente;
        public boolean AtualizarDados, CheckinTipoOrcamento, ClientePodeConfirmar, Erro, ErroOperacional, MostrarValoresOSAndamento,
                PagamentoRemoto, SessaoValida;
        public long IdCheckin;
        public int IdCheckinCapaChecklist, IdCheckinCapaOrcamento, IdEmpresa, IdEmpresaGrupo;
        public TCliente[] Clientes;
        public TDadosChat[] Leads;
        public TSolicitacao[] Solicitacoes;
        public TDadosAgendamento Dados;

        public TBuscaDadosAgendaOficinaDMSResultado() {
            Dados = new TDadosAgendamento();
        }
    }

    /**
     * The constructor creates RetornoDados and DtInteresse; Entregas and Fotos start null.
     */
    public static class TBuscaCadastroVeiculoResultado implements Serializable {
        public String SituacaoVeiculo, Veiculo, DescricaoModelo, Placa, Chassi, Renavam, DesSituacaoVeiculo, Cambio, DesFamilia,
                EdicaoModelo, DesCor, DesNovoUsado, CodigoModelo, NovoUsado, DesCombustivel, Marca, Opcionais, DesLocalizacao, 
                DataEntrada, DataVenda, NomeDepartamento, NomeVendedorReserva, ObservacaoReserva, NomeClienteReserva, ChaveVeiculo,
                DespachanteComentario, NomeMarca, MensagemErro ;
        public double PrecoVenda, CustoContabil;
        public boolean DespachanteRestricao, Reservado, PermiteCompartilharVeiculo, TemProposta, Erro, ErroOperacional, SessaoValida, ComAvalias,
                DisponivelVenda;
        public int AnoFabricacao, AnoModelo, DiasEstoque, Empresa, Quilometragem, UsuarioVendedorReserva, IdEmpresa, RevendaOrigem;
        public long IdVeiculo;
        public TRetornoDados RetornoDados ;
        public TDataTable DtInteresse ;
        public TBuscaCadastroVeiculoResultadoEntrega[] Entregas ;
        public TFotoVeiculo[] Fotos ;
        
        public TBuscaCadastroVeiculoResultado() {
            RetornoDados = new TRetornoDados();
            DtInteresse = new TDataTable();
        }
    }

    /**
     * kilometers and the years are ints; value is a String.
     */
    public static class TAutoAvaliarResultadoVeiculosRow implements Serializable {
        public long id;
        public long entityId;
        public String brandName;
        public String modelName;
        public String versionName;
        public String fuelName;
        public String transmissionName;
        public int kilometers;
        public int manufacturingYear;
        public int modelYear;
        public String plate;
        public String colorName;
        public String value;
        public String vin;
        public TAutoAvaliarResultadoVeiculosRowFoto[] VehiclePhotos;
    }

    /**
     * A wide flat record declared in a few long multi-name lines; Movimentacoes starts null.
     */
    public static class TBuscaAgendaEntregaResultadoItem implements Serializable {
        public String AvaliacaoCliente, CodigoModelo, Chassi, DataAcaoAgendamento, DataAcessoriosAgendado, DataAcessoriosConcluido, DataDocumento,
                DataDocumentoEncaminhado, DataEmplacamento, DataEntregaPrevista, DataEntregaPrevistaOriginal, DataEntregaReal, DataInclusao,
                DataLavagem, DataPrevisaoAuto, DataConfirmacaoEntrega, DataRevisaoEntrega, DataVendaVeiculo, DataNegociacaoSeguro,
                DesCombustivel, DesCor, DesLocalizacao, DescricaoModelo, Marca, InfoAd, NomeUsuarioEntrega, NomeVendedor, DataAtivacaoSoftware, NomeDepartamento,
                NomeCliente, NomeFantasia, NomeUsuarioConfirmacaoEntrega, TipoConcessionaria, Observacao, ObservacaoAtencao,
                ObservacaoCliente, ObservacaoLavagem, ArquivoUrlCliente, ArquivoUrlAcessorios, ArquivoUrlDocumento, ArquivoUrlEntregador,
                ArquivoUrlVendedor, Celular, NovoUsado, NomeEmpresaEntrega, SituacaoVeiculoString, SituacaoPropostaString,
                ArquivoUrlEntrega, DataAprovacaoFinanceira, DataEmissaoProposta ;
        public boolean Lavado, Pendente, ProntoEntrega, VeiculoDevolvido, FeIOk, ComAvalias, VeiculoEntregue, FinanceiroAprovado,
                VeiculoAtencao ;
        public String SituacaoEntrega, SituacaoProposta, SituacaoVeiculo, Telefone, TipoVenda, Renavam, Veiculo, Placa, TipoVendaString ;
        public TBuscaAgendaEntregaResultadoItemMov[] Movimentacoes ;
        public long Contato, Id, IdArquivoAcessorios, IdArquivoCliente, IdArquivoDocumento, IdArquivoEntrega, IdArquivoVendedor, IdCliente,
                CodigoClienteDMS, IdUsuarioVendedor, IdUsuarioEntrega, IdUsuarioConfirmacaoEntrega, IdArquivoUsuarioEntrega ;
        public int AnoFabricacao, AnoModelo, Departamento, Proposta, IdEmpresa, StatusAcessorios, RevendaDMS, EmpresaDMS, 
                RevendaOrigemVeiculo, EmpresaOrigemVeiculo, IdEmpresaEntrega, StatusSoftwareAutomovel, StatusAcessoriosPagto,
                CodigoVendedor, StatusDocumentacao, StatusSeguro, StatusRevisaoEntrega ;
    }

    /**
     * Four operation flags can all be true at once; DataHora is a Date.
     */
    public static class TMobIncluiAgendaEntrega implements Serializable {
        public boolean OperacaoExcluir, OperacaoEntrega, OperacaoInclusao, OperacaoObservacao ;
        public int Empresa, EmpresaEntrega, Proposta, Revenda, RevendaEntrega, UsuarioAgenda, UsuarioAcao ;
        public long IdUsuario ;
        public String Observacao, OperacaoConfirmacao ;
        public Date DataHora ;
    }

    /**
     * Index is an int; CodigoCliente a long.
     */
    public static class TMobBlocoHorario implements Serializable {
        public String HoraIni;
        public String HoraFim;
        public boolean Intervalo;
        public boolean Ausencia;
        public boolean NaoCompareceu;
        public int Index;
        public long CodigoCliente;
        public String NomeCliente;
        public String Placa;
        public long Contato;
        public String EnderecoEmail;
        public String DataHoraPrevista;
        public String DataHoraPrevistaCaption;
        public String HoraCarona;
        public String HoraCaronaCaption;
        public String CorTexto;
        public String CorFundo;
    }

    /**
     * Two Strings.
     */
    public static class TComandoSQL implements Serializable {
        public String NomeTabela;
        public String Comando;
    }

    /**
     * Id is a long; Largura and Altura are ints.
     */
    public static class TArquivo implements Serializable {
        public long Id;
        public String Tipo;
        public String TipoStr;
        public String Url;
        public String Legenda;
        public int Largura;
        public int Altura;
    }

    /**
     * BorderWidth is an int while BorderWidth2 is a double; nothing keeps them equal.
     */
    public static class TBotao implements Serializable {
        public String Texto;
        public String Acao;
        public long IdRegistro;
        public String IconeSrc;
        public int IconeInt;
        public int IconSize;
        public int Largura;
        public int TextSize;
        public String CorFundo;
        public String CorTexto;
        public String CorBorda;
        public int BorderWidth;
        public int CornerRadious;
        public String IconTintColor;
        public double BorderWidth2;
        public boolean OrientacaoVertical;
    }

    /**
     * Single String.
     */
    public static class TAmazonCompRecipients implements Serializable {
        public String emailAddress;
    }

    /**
     * Four Strings.
     */
    public static class TAmazonBounceRecipients implements Serializable {
        public String action;
        public String diagnosticCode;
        public String emailAddress;
        public String status;
    }

    /**
     * Three Strings.
     */
    public static class TBuscaDadosAnuncioResultadoMidia implements Serializable {
        public String Tipo;
        public String Url;
        public String UrlThumbnail;
    }

    /**
     * Two Strings.
     */
    public static class TShareDataAnexo implements Serializable {
        public String Url;
        public String Tipo;
    }

    /**
     * Single String.
     */
    public static class TFirebaseDynamicInfoAndroid implements Serializable {
        public String androidPackageName;
    }

    /**
     * Single String.
     */
    public static class TFirebaseDynamicInfoIos implements Serializable {
        public String iosBundleId;
    }

    /**
     * Three Strings.
     */
    public static class TFirebaseDynamicSocial implements Serializable {
        public String socialTitle;
        public String socialDescription;
        public String socialImageLink;
    }

    /**
     * Botoes starts null.
     */
    public static class TLinhaTempoItem implements Serializable {
        public long Id;
        public String IconUrl;
        public String Titulo1;
        public String Titulo2;
        public String Titulo3;
        public String Caption1;
        public String Caption2;
        public String Caption3;
        public TBotao[] Botoes;
    }

    /**
     * Valor is a double; Itens starts null.
     */
    public static class TLinxPPSoResultadoCategoriasPacotes implements Serializable {
        public String CodigoPacote;
        public String Descricao;
        public double Valor;
        public boolean Ppso;
        public TLinxPPSoResultadoCategoriasPacotesItem[] Itens;
    }

    /**
     * QuantidadeItem and TotalItem are doubles; no code computes TotalItem here.
     */
    public static class TLinxPPSoResultadoCategoriasPacotesItem implements Serializable {
        public String CodigoItem;
        public String DescricaoItem;
        public String TipoItem;
        public double QuantidadeItem;
        public int Situacao;
        public double ValorUnitario;
        public double TotalItem;
    }

    /**
     * DadosConteudo is created eagerly.
     */
    public static class TBuscaMensagemResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        public long Id;
        public int MensagemTipo;
        public String Mensagem;
        public String DtaHora;
        public String DtaRecebimento;
        public String DtaLeitura;
        public long IdConteudo;
        public long IdUsuarioOrigem;
        public String NomeUsuarioOrigem;
        public String Chassi;
        public String Km;
        public String UrlImagem;
        public String CodigoRelacionado;
        public String Assunto;
        public TBuscaConteudoResultado DadosConteudo=new TBuscaConteudoResultado();
        public String CorFundo;
        public String CorTexto;
    }

    /**
     * DadosHorario is created eagerly; the Date fields start null.
     */
    public static class TMobItemConsultor implements Serializable {
        public String Nome;
        public int Vendedor;
        public int Revenda;
        public TMobHorarioAtendimento DadosHorario=new TMobHorarioAtendimento();
        public TMobBlocoHorario[] Horarios;
        public TMobBlocoHorario[] HorariosDisponivel;
        public String Foto;
        public Date DataHoraInicial;
        public Date DataHoraFinal;
        public int Empresa;
        public int NivelHabilidade;
        public int SecaoOficina;
        public Date DataHoraIntervaloIni1;
        public Date DataHoraIntervaloFim1;
        public Date DataHoraIntervaloIni2;
        public Date DataHoraIntervaloFim2;
        public Date DataHoraIntervaloIni3;
        public Date DataHoraIntervaloFim3;
        public String AgendamentoDividido;
        public int Departamento;
        public double TempoCalculado;
        public int TipoBox;
        public int CodigoExterno;
    }

    /**
     * Tempo is a double; Km is a String.
     */
    public static class TMobIncluiAgendamentoSolicitacao implements Serializable {
        public String TipoServico;
        public String TipoPacote;
        public String Descricao;
        public double Tempo;
        public String CodigoKit;
        public String MaoDeObra;
        public String Observacao;
        public String Km;
    }

    /**
     * Generic holder with two Strings, two doubles and two ints.
     */
    public static class TValor implements Serializable {
        public String Str1;
        public String Str2;
        public double Dbl1;
        public double Dbl2;
        public int Int1;
        public int Int2;
    }

    /**
     * Three Strings.
     */
    public static class TTemaColors implements Serializable {
        public String primary;
        public String primaryLight;
        public String textOnPrimary;
    }

    /**
     * Three Strings.
     */
    public static class TTemaMarca implements Serializable {
        public String Codigo;
        public String UrlLogo;
        public String Nome;
    }

    /**
     * Twenty-five constants with ordinals 0 to 24 in declaration order.
     */
    public enum TBandeira{
        VW,
        CHEVROLET,
        PEUGEOT,
        MERCEDES_BENZ,
        CHRYSLER,
        AMG,
        RAM,
        PEUGEOT_FURGAO,
        HONDA,
        TEMP,
        NISSAN,
        HONDA_VEICULO,
        CITROEN,
        HYUNDAI,
        KIA,
        MERCEDES_CAMINHOES,
        CITROEN_FURGAO,
        FORD,
        DAF,
        VW_CAMINHOES,
        RENAULT,
        TOYOTA,
        BMW,
        MITSUBISHI,
        LEXUS
    }

    /**
     * Ninety-two constants with ordinals 0 to 91.
     */
    public enum TDicFuncao{
        NenhumaFuncao,
        FuncaoAbrirNovosAtendimentos,
        FuncaoVisualizaTodosLeads,
        FuncaoEnvioSMS,
        FuncaoEnvioEmail,
        FuncaoAgendarAntesHora,
        FuncaoManutencaoFeriados,
        MenuParametrosSistema,
        FuncaoCancelarAtendimento,
        FuncaoCriarCampanhaEmail,
        FuncaoCriarCampanhaSMS,
        FuncaoAlterarAgendamentoOutroVend,
        FuncaoCriarCampanhaNotificacao,
        MenuCrm,
        FuncaoBanirUsuario,
        MenuVeiculosNovos,
        MenuCatalogoFotos,
        MenuEstoqueVeiculos,
        MenuItens,
        MenuServicos,
        FuncaoAlterarCadastroCliente,
        MenuEstatistica,
        MenuSolicitacoes,
        MenuLead,
        MenuClientesCadastrados,
        MenuClientes,
        MenuOfertas,
        FuncaoVisualizaChatMesmoDepartamento,
        FuncaoExcluirUsuario,
        MenuAgendaEntrega,
        FuncaoExcluirAgendaEntrega,
        FuncaoAgendarRegistrarEntrega,
        FuncaoEditarObservacaoEntrega,
        FuncaoEditarLocalizacaoVeiculoEntrega,
        FuncaoEditarSoftwareEntrega,
        FuncaoEditarDespachanteEntrega,
        FuncaoEditarAcessoriosEntrega,
        FuncaoConsultaLogAlteracao,
        FuncaoEditarLavagemEntrega,
        FuncaoVisualizaTodasEntregas,
        FuncaoEditarSeguroEntrega,
        FuncaoEditarRevisaoEntrega,
        FuncaoEditarFinanceiroEntrega,
        FuncaoConfirmarHorarioEntrega,
        FuncaoEditarDadosAposEntrega,
        FuncaoIncluirEditarFotoEntrega,
        MenuAgendaOficina,
        FuncaoVisualizaTodosAgendamentosOficina,
        FuncaoEditaRecebimentoVeiculoOficina,
        MenuQuadroAgendamentosOficina,
        FuncaoVisualizaCustoContabilVeiculo,
        MenuCadastroVeiculo,
        FuncaoConclusaoServicoOficina,
        MenuFichaSeguimento,
        FuncaoEditarFichaSeguimento,
        FuncaoAlterarProprietarioVeiculo,
        FuncaoRegistrarChecklistVeiculo,
        MenuRelatoriosGerenciais,
        MenuPropostas,
        FuncaoVisualizaHistoricoLead,
        FuncaoIncluirCliente,
        MenuOrdemServico,
        FuncaoSolicitarPagamento,
        MenuTemplates,
        FuncaoVisualizarHistoricoAtendimentos,
        FuncaoEditarPeriodicoFicha,
        FuncaoVisualizaProvidenciaAtendimento,
        FuncaoIncluirProvidenciaAtendimento,
        FuncaoVisualizaCliquesCliente,
        FuncaoExcluirProvidenciaAtendimento,
        FuncaoReservaVeiculo,
        FuncaoCancelaReservaVeiculo,
        FuncaoEditaFotoFicha,
        FuncaoAtualizaEstoqueApp,
        FuncaoReagendarServico,
        FuncaoIncluirAgendamentoOficina,
        MenuPoliticaPrivacidade,
        FuncaoAbrirOrdemServico,
        FuncaoCancelarAgendaOficina,
        FuncaoAlterarUsuarioSenha,
        FuncaoMarcarVerificadoCliente,
        MenuChecklist,
        FuncaoVisualizaPerfilCliente,
        MenuGestaoBeneficios,
        FuncaoEditaSociosCliente,
        FuncaoEditarDocumentacao,
        FuncaoSubstituirCliente,
        FuncaoUtilizaBonusCashback,
        FuncaoIncluirBonusCashback,
        FuncaoExcluirBonusCashback,
        FuncaoEditarPecasAtendimento,
        MenuAtendimentoBalcao
    }

    /**
     * Five child objects are created eagerly.
     */
    public static class TDadosAtendimento implements Serializable {
        public int Revenda;
        public int Empresa;
        public TDadosAtendimentoCapa Capa = new TDadosAtendimentoCapa();
        public TDadosAtendimentoDMS AtendimentoDMS = new TDadosAtendimentoDMS();
        public TDadosAtendimentoOficinaDMS OficinaDMS = new TDadosAtendimentoOficinaDMS();
        public TDadosAtendimentoOsDMS OsDMS = new TDadosAtendimentoOsDMS();
        public TDadosAtendimentoVeiculo Veiculo = new TDadosAtendimentoVeiculo();

        public long IdAtendimento;
        public String Origem;
        public String OrigemTrafegoStr;
        public String NomeUsuarioAbertura;
        public String NomeUsuarioEncaminhado;
        public String DataPrevista;
        public String DataEntrega;
        public String Descricao;
        public boolean Fechado;
        public String DataFechamento;
        public String FotoConsultor;
        public String NomeConsultor;
        public String NomeDepartamentoConsultor;
        public boolean IniciativaAtivo;
        public String NomeClienteAtendimento;

        public String SituacaoCorTexto;
        public String SituacaoPanelColor;
        public String SituacaoStr;
        public long UsuarioVendedor;
        public long UsuarioConsultor;
        public boolean VendaPerdida;
        public long Contato;
        public String DataContato;
        public String DataProximoContato;
        public String DataAgendamento;
        public String DataAgendamentoTermino;

        public int OatSituacao;
        public TDadosAtendimentoCheckin[] Checkins;
        public String NomeDepartamento;
        public boolean PossuiSolicitacoesVisiveisCliente;

        public TDadoPagtoItem[] Pagamentos;
    }

    /**
     * Itens starts null.
     */
    public static class TModeloCheckinVisao implements Serializable {
        public int Largura;
        public int Altura;
        public String Descricao;
        public String UrlImagem;
        public TModeloCheckinVisaoItem[] Itens;
        public String BackgroundColor;
    }

    /**
     * Fotos, Proprietarios and Clientes start null.
     */
    public static class TBuscaDadosChassiResultadoItem implements Serializable {
        public String Chassi;
        public String Placa;
        public String Renavam;
        public int AnoFabricacao;
        public int AnoModelo;
        public int Empresa;
        public String Marca;
        public String NomeMarca;
        public String Modelo;
        public String DesModelo;
        public String DesFamilia;
        public String TipoVeiculo;
        public String TipoVeiculoDescricao;
        public String DetalhamentoEngenharia;
        public String DetalhamentoEngenhariaDescricao;
        public String TipoPintura;
        public String TipoPinturaDescricao;
        public String Cor;
        public String DesCor;
        public String CorHex;
        public String CorDenatran;
        public String Combustivel;
        public String DesCombustivel;
        public int KmAtual;
        public int KmMedia;
        public String DataAtualizacaoKm;
        public String DataVenda;
        public String NomeVendedor;
        public String NomeProprietario;
        public String CpfCnpjProprietario;
        public long Cliente;
        public TBuscaDadosChassiResultadoItemFoto[] Fotos;
        public TBuscaDadosChassiResultadoProprietario[] Proprietarios;
        public boolean AlertaAtualizacao;
        public String DataGarantiaUsado;
        public boolean MostrarChassi;
        public long IdFicha;
        public TCliente[] Clientes;
    }

    /**
     * Id is a long and IdEmpresa an int.
     */
    public static class TBuscaCadastroVeiculoResultadoEntrega implements Serializable {
        public long Id;
        public String NomeCliente;
        public int IdEmpresa;
        public String DataEmissaoProposta;
    }

    /**
     * IdFoto is a long.
     */
    public static class TFotoVeiculo implements Serializable {
        public long IdFoto;
        public String Tipo;
        public String Url;
        public String Caption;
    }

    /**
     * Clientes and ListaPagamentos start null.
     */
    public static class TDadosAgendamento implements Serializable {
        public int Revenda;
        public int Empresa;
        public int NroOS;
        public long Contato;
        public long CodigoClienteConcessionaria;
        public String DDD;
        public String Celular;
        public String DesContato;
        public String Placa;
        public String DesModelo;
        public String Chassi;
        public int AnoFabricacao;
        public int AnoModelo;
        public String DataAberturaOS;
        public String UrlImagemVeiculo;
        public String NomeConsultor;
        public String FotoConsultor;
        public String NomeDepartamento;
        public String DataContato;
        public String NomeCliente;
        public String EnderecoEmail;
        public long Cliente;
        public TCliente[] Clientes;
        public String SituacaoStr;
        public String DataEncerramentoOS;
        public String StatusAgendamento;

        public String DataConfirmacaoAgendamento;
        public String AgendaColor;
        public String CorTexto;
        public String DataAgendamento;
        public String DataTermino;
        public boolean PossuiApp;
        public boolean OrigemMobile;
        public String DataRecebimento;
        public String DataConclusao;
        public TDadoPagtoItem[] ListaPagamentos;
        public String SituacaoOs;
        public String SituacaoLancamentos;
        public boolean ChecklistRealizado;
    }

    /**
     * Thirty-nine constants with ordinals 0 to 38.
     */
    public static enum TTipoMovimentoEntrega {
        MOVENT_NENHUM,
        MOVENT_FINANCEIRO_NOK,
        MOVENT_FINANCEIRO_AGE,
        MOVENT_FINANCEIRO_OK,
        MOVENT_FINANCEIRO_REPROVADO,

        MOVENT_AGENDA_NOK,
        MOVENT_AGENDA_OK,
        MOVENT_AGENDA_EXCLUIDO,
        MOVENT_AGENDA_REAGENDADO,

        MOVENT_DESPACHANTE_NOK,
        MOVENT_DESPACHANTE_AGE,
        MOVENT_DESPACHANTE_OK,
        MOVENT_DESPACHANTE_NA,
        MOVENT_SOFTWARE_NOK,
        MOVENT_SOFTWARE_AGE,
        MOVENT_SOFTWARE_OK,
        MOVENT_SOFTWARE_NA,
        MOVENT_SEGURO_NOK,
        MOVENT_SEGURO_AGE,
        MOVENT_SEGURO_OK,
        MOVENT_SEGURO_NA,
        MOVENT_ACESSORIO_NOK,
        MOVENT_ACESSORIO_AGE,
        MOVENT_ACESSORIO_OK,
        MOVENT_ACESSORIO_NA,
        MOVENT_ATENCAO_NOK,
        MOVENT_ATENCAO_OK,
        MOVENT_REVISAO_NOK,
        MOVENT_REVISAO_OK,
        MOVENT_REVISAO_NA,
        MOVENT_LAVAGEM_NOK,
        MOVENT_LAVAGEM_OK,
        MOVENT_ENTREGA_NOK,
        MOVENT_ENTREGA_OK,
        MOVENT_LOCALIZACAO,
        MOVENT_PRONTO_NOK,
        MOVENT_PRONTO_OK,
        MOVENT_DESPACHANTE_EMP,
        MOVENT_REVISAO_AGE,

    }

    /**
     * Tipo is an int here, while TMovimentoEntrega uses the TTipoMovimentoEntrega enum.
     */
    public static class TBuscaAgendaEntregaResultadoItemMov implements Serializable {
        public long Id;
        public String DataAcao;
        public int Tipo;
        public String ObservacaoUsuario;
        public String NomeUsuario;
        public String Descricao;
        public boolean AlertarEquipe;
        public String ListaArquivos;
        public String[] ListaArquivosUrl;
        public String TituloAlternativo;
    }

    /**
     * Total, ValorBonus and ValorBonusUtilizado are doubles.
     */
    public static class TBuscaAtendimentosResultadoGrupoItem implements Serializable {
        public boolean TotalVisible;
        public double Total;
        public String Origem;
        public String Data;
        public String Titulo;
        public String Placa;
        public String Placa2;
        public String NomeCliente;
        public String NomeVendedor;
        public long NroOs;
        public long CodigoDMS;
        public long Cliente;
        public boolean PossuiBonus;
        public String BonusCaption;
        public String CorBonus;
        public String BonusSaldoCaption;
        public String BonusSaldoCaptionColor;
        public String BonusStatus;
        public String BonusResgate;
        public String BonusValidade;
        public String BonusTitle;
        public boolean LinhaKmVisible;
        public long Km;
        public String SubTitulo;
        public int Empresa;
        public int Revenda;

        public String NomeEmpresa;
        public int BonusSituacao;
        public String BonusObservacao;
        public double ValorBonus;
        public double ValorBonusUtilizado;
        public String IconUrl;
        public int BonusTransacaoTipo;
        public boolean BonusLancamentoAvulso;
        public String DesDepartamento;
        public int BonusDiasExpirar;
    }

    /**
     * KmAtual and KmMedia are longs.
     */
    public static class TDadosAtendimentoVeiculo implements Serializable {
        public String Chassi;
        public String Placa;
        public String DesFamilia;
        public String DescricaoModelo;
        public String NomeMarca;
        public String Header;
        public String UrlFotoVeiculo;
        public long KmAtual;
        public long KmMedia;
        public String DataUltimaAtualizacaoKm;
        public String ArquivoUrl;
        public boolean PermiteEditar;
    }

    /**
     * Botoes starts null.
     */
    public static class TDadosAtendimentoCheckin implements Serializable {
        public long Id;
        public String Caption;
        public String Url;
        public int Etapa;
        public String DataAbertura;
        public String DataConclusao;
        public String Status;
        public String StatusStr;
        public String Responsavel;
        public String TipoDocumento;
        public String TipoDocumentoDescricao;
        public boolean TipoOrcamento;
        public TBotao[] Botoes;
    }

    /**
     * Nro and Km are longs.
     */
    public static class TDadosAtendimentoOsDMS implements Serializable {
        public long Nro;
        public long Km;
        public String DataEmissao;
        public String DataConclusao;
        public String DataEncerramento;
        public String SituacaoOs;
        public String SituacaoLancamento;
    }

    /**
     * Two arrays that start null.
     */
    public static class TDadosAtendimentoOficinaDMS implements Serializable {
        public String StatusAgendamento;
        public String StatusAgendamentoStr;
        public String DataConfirmacaoAgendamento;
        public String DataRecebimentoVeiculo;
        public TServicoAgendado[] ServicosAgendados;
        public TSolicitacao[] Solicitacoes;
    }

    /**
     * A long and a boolean.
     */
    public static class TDadosAtendimentoDMS implements Serializable {
        public long ClienteConcessionaria;
        public boolean OrigemMobile;
    }

    /**
     * Three numbers and a String.
     */
    public static class TDadosAtendimentoCapa implements Serializable {
        public int IdOrigemTrafego;
        public long IdUsuarioEncaminhado;
        public int IdMotivoVendaPerdida;
        public String NomeMotivoVendaPerdida;
    }

    /**
     * An int order and a String link.
     */
    public static class TAutoAvaliarResultadoVeiculosRowFoto implements Serializable {
        public int order;
        public String link;
    }

    /**
     * Coordinates are ints here.
     */
    public static class TModeloCheckinVisaoItem implements Serializable {
        public int IdParte;
        public String Color;
        public int XInicial;
        public int YInicial;
        public int XFinal;
        public int YFinal;
    }

    /**
     * Imagens starts null.
     */
    public static class TBuscaConteudoResultadoItem implements Serializable {
        public long Id;
        public int Ordem;
        public int Tipo;
        public String Texto;
        public int Alinhamento;
        public String Margens;
        public int TamanhoFonte;
        public String BackgroundColor;
        public TBuscaConteudoResultadoItemImagem[] Imagens;
    }

    /**
     * String array.
     */
    public static class TWebMotorsVeiculoAcessorios implements Serializable {
        public String[] name;
    }

    /**
     * Single String.
     */
    public static class TWebMotorsVeiculoColor implements Serializable {
        public String name;
    }

    /**
     * Single String.
     */
    public static class TWebMotorsVeiculoTransmissao implements Serializable {
        public String name;
    }

    /**
     * Single String.
     */
    public static class TWebMotorsVeiculoVersion implements Serializable {
        public String name;
    }

    /**
     * Single String.
     */
    public static class TWebMotorsVeiculoModel implements Serializable {
        public String name;
    }

    /**
     * Single String.
     */
    public static class TWebMotorsVeiculoBrand implements Serializable {
        public String name;
    }

    /**
     * Two ints, two Strings and an int.
     */
    public static class TModeloCheckinItem implements Serializable {
        public int IdCategoria;
        public int IdOpcao;
        public String Descricao;
        public String Caption;
        public int Tipo;
    }

    /**
     * A long, a String and a boolean.
     */
    public static class TBuscaDadosChassiResultadoProprietario implements Serializable {
        public long Cliente;
        public String Nome;
        public boolean ProprietarioAtual;
    }

    /**
     * IdArquivo is a long.
     */
    public static class TBuscaDadosChassiResultadoItemFoto implements Serializable {
        public long IdArquivo;
        public String Url;
        public String Caption;
        public String DataFoto;
    }

    /**
     * ValPagto is a double.
     */
    public static class TDadoPagtoItem implements Serializable {
        public String DataOcorrencia;
        public String Situacao;
        public int Sequencia;
        public double ValPagto;
        public String UrlPagto;
    }

    /**
     * Tempo is a double.
     */
    public static class TServicoAgendado implements Serializable {
        public int Revenda;
        public int Empresa;
        public long Contato;
        public int Mecanico;
        public String NomeMecanico;
        public double Tempo;
        public String MaoDeObra;
        public String DesResumida;
        public String DataAgendamentoIni;
        public String DataAgendamentoFim;
        public String Situacao;
        public String SituacaoStr;
    }

    /**
     * AutoPlay is a boolean.
     */
    public static class TBuscaConteudoResultadoItemImagem implements Serializable {
        public long IdArquivo;
        public String Url;
        public String UrlCapa;
        public int Altura;
        public int Largura;
        public int Ordem;
        public boolean AutoPlay;
    }

    /**
     * Two booleans and five Strings.
     */
    public static class TObservacao implements Serializable {
        public boolean Obrigatorio;
        public String Resposta;
        public String Caption;
        public String Titulo;
        public String Hint;
        public boolean CriarNovaSolicitacao;
        public String MoreInfo;
    }

    /**
     * Numeric fields here are boxed Doubles that start null; arithmetic on them throws
     * NullPointerException unless each is checked first.
     */
    public static class TItemOficina implements Serializable {
        public String Codigo;
        public String Descricao;
        public String TipoServicoMem;
        public Double ValorUnitario;
        public Double Quantidade;
        public String Servico;
        public String TipoPacote;
        public String Tipo;
        public String CodAuxiliar;
        public String Kit;
        public String[] ListaKits;
        public int NivelHabilidade;
        public boolean Lavagem;
        public boolean AgendarMecanico;
        public Double Preco;
        public Double PrecoOriginal;
        public Double TempoRecepcao;
        public Double QuantidadeExpresso;
        public String DescricaoPacote;
        public String TipoHabilidade;
        public String Hash;
    }

    /**
     * Numbers are primitive doubles; ValorTotal is stored, not computed from Quantidade,
     * ValorUnitario or the discounts.
     */
    public static class TSolicitacaoItem implements Serializable {
        public String Tipo;
        public String Codigo;
        public String CodigoPublico;
        public String Descricao;
        public int NroLancamento;
        public double Quantidade;
        public double ValorUnitario;
        public double PerDesconto;
        public double ValorDesconto;
        public double ValorTotal;
        public int Kit;
        public String DesKit;
    }

    /**
     * Formato starts null; Tamanho is an int.
     */
    public static class TColuna implements Serializable {
        public String Nome;
        public TTipoFormatoDado Formato;
        public boolean AceitaNull;
        public String Tipo;
        public int Tamanho;
        public String ValorPadrao;
        public boolean OrdenacaoAscendente; // true = Ascendente / false = Descendente
    }

    /**
     * Five constants with ordinals 0 to 4.
     */
    public static enum TTipoFormatoDado {
        TEXTO,
        NUMERO,
        MOEDA,
        BOOLEANO,
        DATA
    }
}
