package movi.componentes;

import java.io.Serializable;

/**
 * Every nested type here is declared static and that must stay so. A non-static inner class keeps
 * a hidden reference to the enclosing Geral instance, and Geral does not implement Serializable,
 * so serializing such an instance would throw NotSerializableException.
 */
public class Geral {

    /**
     * None of these Serializable classes declares a serialVersionUID, so the JVM computes one from
     * the class shape. Adding, removing, renaming or retyping a field changes that id, and bytes
     * written before the change then fail to read back with InvalidClassException.
     */
    public static class TDadosAtendimento implements Serializable {
        public int Revenda;
        public int Empresa;
        /**
         * The initializers mean a freshly constructed TDadosAtendimento never has Capa,
         * AtendimentoDMS, OficinaDMS, OsDMS or Veiculo null. Deserialization does not run these
         * initializers; it restores whatever the stream held, null included, so code reading a
         * deserialized instance cannot rely on them being set.
         */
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
        /**
         * Array fields have no initializer, so Checkins and Pagamentos start as null, not as empty
         * arrays; a loop over them needs a null check first.
         */
        public TDadosAtendimentoCheckin[] Checkins;
        public String NomeDepartamento;
        public boolean PossuiSolicitacoesVisiveisCliente;

        public TDadoPagtoItem[] Pagamentos;
    }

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
     * A field of this enum type that is never assigned is null, not NENHUM; Java does not default
     * enum fields to their first constant.
     */
    public enum TEnviaArquivoColuna {
        NENHUM,
        ID_ARQUIVO_ENTREGA,
        ID_ARQUIVO_ACESSORIOS,
        ID_ARQUIVO_DOCUMENTO,
        ID_ARQUIVO_FOTO
    }

    /**
     * As with TEnviaArquivoColuna, an unassigned field of this type is null rather than NENHUMA.
     */
    public enum TEnviaArquivoTabela {
        NENHUMA,
        VEI_AGENDA_ENTREGA,
        FAT_CLIENTE,
        GER_USUARIO
    }

    public static class TMapsisLeadRetornoResultadoValidacao implements Serializable {
        public String ID_PROSPECT;
        public String JaCadastrado;
        public String Sucesso;
    }

    public static class TMapsisLeadRetornoResultadoRetorno implements Serializable {
        public String Sucesso;
        public String Erro;
    }

    public static class TWebMotorsVeiculoDados implements Serializable {
        public String plate;
        public int km;
        public int year_manufacture;
        public int year_model;
        public String fuel;
        public String[] info;
        /**
         * Each nested object is created up front, so brand.name, model.name and similar reads do
         * not hit a null parent on a new instance; the name fields themselves start null.
         */
        public TWebMotorsVeiculoBrand brand = new TWebMotorsVeiculoBrand();
        public TWebMotorsVeiculoModel model = new TWebMotorsVeiculoModel();
        public TWebMotorsVeiculoVersion version = new TWebMotorsVeiculoVersion();
        public TWebMotorsVeiculoTransmissao transmission = new TWebMotorsVeiculoTransmissao();
        public TWebMotorsVeiculoColor color = new TWebMotorsVeiculoColor();
        /**
         * acessories is created here, but its name array is not, so acessories.name is null until
         * assigned.
         */
        public TWebMotorsVeiculoAcessorios acessories = new TWebMotorsVeiculoAcessorios();
    }

    public static class TModeloCheckinVisao implements Serializable {
        public int Largura;
        public int Altura;
        public String Descricao;
        public String UrlImagem;
        public TModeloCheckinVisaoItem[] Itens;
        public String BackgroundColor;
    }

    public static class TModeloCheckinCategoria implements Serializable {
        public int Id;
        public String Descricao;
        public TModeloCheckinItem[] Itens;
    }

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

    public static class TParametro implements Serializable {
        public String Nome;
        public String Valor;
        /**
         * Valor and Value are independent fields with nothing linking them. The no-argument
         * constructor leaves Nome and Valor null and Value 0.0.
         */
        public double Value;

        public TParametro () {}

        /**
         * The arguments are stored as given with no checks, so a null nome or valor stays null.
         */
        public TParametro (String nome, String valor, double val) {
            Nome = nome;
            Valor = valor;
            Value = val;
        }
    }

    public static class TBuscaCadastroVeiculoResultadoEntrega implements Serializable {
        public long Id;
        public String NomeCliente;
        public int IdEmpresa;
        public String DataEmissaoProposta;
    }

    public static class TFotoVeiculo implements Serializable {
        public long IdFoto;
        public String Tipo;
        public String Url;
        public String Caption;
    }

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
     * An enum's ordinal() is its position in this list, counting from MOVENT_NENHUM = 0. Inserting
     * a constant in the middle shifts every later ordinal, so any value compared or stored as a
     * number by position would change meaning. Java serialization writes enum constants by name,
     * so renaming one breaks reading older streams, while reordering does not.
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
        /**
         * These two follow MOVENT_PRONTO_OK rather than sitting with the other DESPACHANTE and
         * REVISAO constants. Their ordinals are 37 and 38, and moving them into their groups would
         * renumber everything after the insertion point.
         */
        MOVENT_DESPACHANTE_EMP,
        MOVENT_REVISAO_AGE,

    }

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

    public static class TBuscaConteudoResultado implements Serializable {
        public int Tipo;
        public String NomeBotao;
        public String Grupo;
        public String Marca;
        public String NomeMarca;
        public String Descricao;
        public String Codigo;
        public long IdUsuario;
        public long Id;
        public int TipoInteratividade;
        public TBuscaConteudoResultadoItem[] Itens;
        public String MensagemErro;
        public String UrlConteudo;
        public String Link;
        public boolean Erro;
        public boolean SessaoValida;

        public String NomeUsuario;
        public String DataCriacao;
        public int TipoDepartamento;
    }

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

    public static class TMobBlocoHorario implements Serializable {
        public long CodigoCliente;
        public boolean Ausencia;
        public boolean Intervalo;
        public boolean NaoCompareceu;
        public int Index;
        public String Placa;
        public String NomeCliente;
        public String CorFundo;
        public String CorTexto;
        public String DataHoraPrevistaCaption;
        public String HoraCaronaCaption;
        public String DataHoraPrevista;
        public String HoraIni;
        public String HoraFim;
        public String HoraCarona;
        public long Contato;
        public String EnderecoEmail;
    }

    /**
     * The opening hours, the three interval pairs and TempoAtendimento are plain fields. Nothing
     * in this class parses the time strings or checks that an interval lies inside
     * HoraIni..HoraFim.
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

    public static class TAmazonCompRecipients implements Serializable {
        public String emailAddress;
    }

    public static class TAmazonBounceRecipients implements Serializable {
        public String action;
        public String diagnosticCode;
        public String emailAddress;
        public String status;
    }

    public static class TComandoSQL implements Serializable {
        public String NomeTabela;
        public String Comando;
    }

    public static class TParametroSQL implements Serializable {
        public String NomeParametro;
        public String ValorStr;
        /**
         * ValorObj is typed Object, so the compiler cannot check it. Whatever it holds when a
         * TParametroSQL is serialized must itself be Serializable, or writeObject throws
         * NotSerializableException for the whole graph.
         */
        public Object ValorObj;
    }

    /**
     * TDataTable has the same ListaDados and GrupoCampos pair as TRetornoDados, without the status
     * fields. Both arrays start null.
     */
    public static class TDataTable implements Serializable {
        public String[] ListaDados;
        public TGrupoCampos[] GrupoCampos;
    }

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

    public static class TLinxPPSoResultadoCategoriasPacotesItem implements Serializable {
        public String CodigoItem;
        public String DescricaoItem;
        public String TipoItem;
        public double QuantidadeItem;
        public int Situacao;
        public double ValorUnitario;
        public double TotalItem;
    }

    public static class TArquivo implements Serializable {
        public long Id;
        public String Tipo;
        public String TipoStr;
        public String Url;
        public String Legenda;
        public int Largura;
        public int Altura;
    }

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

    public static class TDadosAtendimentoOsDMS implements Serializable {
        public long Nro;
        public long Km;
        public String DataEmissao;
        public String DataConclusao;
        public String DataEncerramento;
        public String SituacaoOs;
        public String SituacaoLancamento;
    }

    public static class TDadosAtendimentoOficinaDMS implements Serializable {
        public String StatusAgendamento;
        public String StatusAgendamentoStr;
        public String DataConfirmacaoAgendamento;
        public String DataRecebimentoVeiculo;
        public TServicoAgendado[] ServicosAgendados;
        public TSolicitacao[] Solicitacoes;
    }

    public static class TDadosAtendimentoDMS implements Serializable {
        public long ClienteConcessionaria;
        public boolean OrigemMobile;
    }

    public static class TDadosAtendimentoCapa implements Serializable {
        public int IdOrigemTrafego;
        public long IdUsuarioEncaminhado;
        public int IdMotivoVendaPerdida;
        public String NomeMotivoVendaPerdida;
    }

    public static class TAutoAvaliarResultadoVeiculosRowFoto implements Serializable {
        public int order;
        public String link;
    }

    /**
     * Nothing here enforces any ordering between XInicial and XFinal or between YInicial and
     * YFinal; the four ints are stored exactly as assigned.
     */
    public static class TModeloCheckinVisaoItem implements Serializable {
        public int IdParte;
        public String Color;
        public int XInicial;
        public int YInicial;
        public int XFinal;
        public int YFinal;
    }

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

    public static class TWebMotorsVeiculoAcessorios implements Serializable {
        public String[] name;
    }

    public static class TWebMotorsVeiculoColor implements Serializable {
        public String name;
    }

    public static class TWebMotorsVeiculoTransmissao implements Serializable {
        public String name;
    }

    public static class TWebMotorsVeiculoVersion implements Serializable {
        public String name;
    }

    public static class TWebMotorsVeiculoModel implements Serializable {
        public String name;
    }

    public static class TWebMotorsVeiculoBrand implements Serializable {
        public String name;
    }

    public static class TModeloCheckinItem implements Serializable {
        public int IdCategoria;
        public int IdOpcao;
        public String Descricao;
        public String Caption;
        public int Tipo;
    }

    public static class TBuscaDadosChassiResultadoProprietario implements Serializable {
        public long Cliente;
        public String Nome;
        public boolean ProprietarioAtual;
    }

    public static class TBuscaDadosChassiResultadoItemFoto implements Serializable {
        public long IdArquivo;
        public String Url;
        public String Caption;
        public String DataFoto;
    }

    /**
     * Arrays of TCliente appear in TBuscaDadosChassiResultadoItem and TDadosAgendamento. Those
     * array fields start null, so a result with no clients may carry null rather than an empty
     * array.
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
        /**
         * Construction cascades here: a new TCliente creates a TSincronizaClienteDMSResultado,
         * which in turn creates a TRetornoDados. One TCliente therefore allocates three objects,
         * while ListaDados and GrupoCampos inside RetornoDados are still null.
         */
        public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
        public boolean Principal;
        public String Origem;
    }

    public static class TDadoPagtoItem implements Serializable {
        public String DataOcorrencia;
        public String Situacao;
        public int Sequencia;
        public double ValPagto;
        public String UrlPagto;
    }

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
     * BorderWidth (int) and BorderWidth2 (double) are separate fields; setting one never changes
     * the other.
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
     * ClienteExcluido is a long, not a boolean, and defaults to 0.
     */
    public static class TSincronizaClienteDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public long IdCliente;
        public long IdClienteDMS;
        public String Nome;
        public long ClienteExcluido;
        public TRetornoDados RetornoDados = new TRetornoDados();
    }

    public static class TSolicitacao implements Serializable {
        public long Id;
        public String CodAuxiliar;
        public int NroSolicitacao;
        public String Descricao;
        public String Subtitulo;
        public int Idx;
        public long Quilometragem;
        public String UrlArquivo;
        public int Situacao;
        public boolean Periodico;
        public int QtdMeses;
        public String TipoServico;
        public String TipoServicoOs;
        public TSolicitacaoItem[] Itens;
        public TItemOficina[] ItensOficina;
        public TObservacao[] Observacoes;
    }

    public static class TObservacao implements Serializable {
        public boolean Obrigatorio;
        public String Resposta;
        public String Caption;
        public String Titulo;
        public String Hint;
        public boolean CriarNovaSolicitacao;
        public String MoreInfo;
    }

    public static class TItemOficina implements Serializable {
        public String Codigo;
        public String Descricao;
        public String TipoServicoMem;
        /**
         * These fields are boxed Double and default to null, unlike the primitive double fields
         * elsewhere in this file. Assigning an unset one to a double, as in double t =
         * item.TempoRecepcao, throws NullPointerException, whereas an unset
         * TSolicitacaoItem.Quantidade simply reads 0.0.
         */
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
     * RecordCount is an independent int; nothing here keeps it equal to the length of ListaDados.
     */
    public static class TRetornoDados implements Serializable {
        public String[] ListaDados;
        public TGrupoCampos[] GrupoCampos;
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public int RecordCount;
        public String IdUsuario;
    }

    public static class TGrupoCampos implements Serializable {
        public TColuna[] Colunas;
    }

    public static class TColuna implements Serializable {
        public String Nome;
        /**
         * Formato defaults to null. A switch over a null enum value throws NullPointerException,
         * so readers must check it before switching.
         */
        public TTipoFormatoDado Formato;
        public boolean AceitaNull;
        public String Tipo;
        public int Tamanho;
        public String ValorPadrao;
        public boolean OrdenacaoAscendente; // true = Ascendente / false = Descendente
    }

    /**
     * The order fixes ordinal(): TEXTO is 0 and DATA is 4. Adding a format at the end leaves the
     * existing ordinals unchanged.
     */
    public static enum TTipoFormatoDado {
        TEXTO,
        NUMERO,
        MOEDA,
        BOOLEANO,
        DATA
    }

}
