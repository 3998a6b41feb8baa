package movi.componentes;

import java.io.Serializable;
import java.util.Date;

// This file is an excerpt of the class Geral: it holds a run of its nested
// data, enum and transfer classes. The members it uses but does not declare are:
//   public static class TBuscaAtendimentosResultadoGrupoItem implements Serializable
//   public static class TBuscaConteudoResultadoItem implements Serializable
//   public static class TObservacao implements Serializable
//   public static class TItemOficina implements Serializable
//   public static class TSolicitacaoItem implements Serializable
public class Geral{
    /**
     * None of these nested classes declares serialVersionUID, so the JVM derives it from each
     * class's fields. Adding, removing or retyping a field changes that value, and bytes written
     * before the change then fail to deserialize with InvalidClassException.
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
    public static class TMobHorarioAtendimento implements Serializable {
        public int Empresa;
        public int Revenda;
        public int CodigoHorario;
        public int TempoAtendimento;
        public String Tipo;
        public int CodOficinaEvento;
        public String DescricaoEvento;
        public String HoraIni;
        public String HoraFim;
        /**
         * There are three fixed break slots, each an Ini/Fim pair with the same number. Read and
         * change each pair together, because an Ini without its Fim describes no interval.
         */
        public String IntervaloIni1;
        public String IntervaloFim1;
        public String IntervaloIni2;
        public String IntervaloFim2;
        public String IntervaloIni3;
        public String IntervaloFim3;
    }
    public static class TComandoSQL implements Serializable {
        public String NomeTabela;
        public String Comando;
    }
    public static class TParametroSQL implements Serializable {
        public String NomeParametro;
        public String ValorStr;
        /**
         * Default Java serialization needs any object held here to be Serializable too. If it is
         * not, writing the whole enclosing graph, for example a TBuscaDados that holds this
         * parameter, fails with NotSerializableException.
         */
        public Object ValorObj;
    }
    public static class TArquivo implements Serializable {
        public int Altura;
        public int Largura;
        public String Url;
        public String Tipo;
        public String TipoStr;
        public String Legenda;
        public long Id;
    }
    public static class TBotao implements Serializable {
        public String Texto;
        public String Acao;
        public int Largura;
        public String CorFundo;
        public String CorTexto;
        public String CorBorda;
        public int BorderWidth;
        public double BorderWidth2;
        public int CornerRadious;
        public String IconeSrc;
        public int IconeInt;
        public int IconSize;
        public String IconTintColor;
        public int TextSize;
        public boolean OrientacaoVertical;
        public long IdRegistro;
    }
    public static class TGenericoCodigoDescricao implements Serializable {
        public int Id;
        public String Descricao;
        public double IdDouble;
    }
    /**
     * Field names, including the lower-case start, match the keys of an Amazon SES complaint
     * notification. A binder that maps JSON keys to field names leaves a renamed field at its
     * default value.
     */
    public static class TAmazonComplaint implements Serializable {
        public TAmazonCompRecipients[] complainedRecipients;
        public String timestamp;
        public String feedbackId;
        public String userAgent;
        public String complaintFeedbackType;
        public String arrivalDate;
    }
    public static class TAmazonCompRecipients implements Serializable {
        public String emailAddress;
    }
    /**
     * Names match the keys of an Amazon SES bounce notification, so the same renaming rule applies
     * as for TAmazonComplaint.
     */
    public static class TAmazonBounce implements Serializable {
        public TAmazonBounceRecipients[] bouncedRecipients;
        public String timestamp;
        public String feedbackId;
        public String reportingMTA;
        public String bounceType;
        public String bounceSubType;
    }
    public static class TAmazonBounceRecipients implements Serializable {
        public String action;
        public String emailAddress;
        public String status;
        public String diagnosticCode;
    }
    /**
     * Names match the keys of an Amazon SES delivery notification.
     */
    public static class TAmazonDelivery implements Serializable {
        public String[] recipients;
        /**
         * A double holds whole milliseconds exactly up to 2^53, far beyond any processing time.
         */
        public double processingTimeMillis;
        public String reportingMTA;
        public String timestamp;
        public String smtpResponse;
    }
    /**
     * Names match the keys of the mail object in Amazon SES notifications.
     */
    public static class TAmazonMailObject implements Serializable {
        public String[] destination;
        public String timestamp;
        public String messageId;
        public String source;
        public String sourceArn;
        public String sendingAccountId;
    }
    public static class TExtraFotoUploadRevenda implements Serializable {
        public int Empresa;
        public int Revenda;
    }
    public static class TFuncao implements Serializable {
        public int Funcao;
        public boolean Menu;
    }
    public static class TBuscaDadosAnuncioResultadoMidia implements Serializable {
        public String Tipo;
        public String Url;
        public String UrlThumbnail;
    }
    public static class TShareDataAnexo implements Serializable {
        public String Url;
        public String Tipo;
    }
    /**
     * Field names match the parameter keys of Firebase Dynamic Links. Keep them as spelled so
     * name-based JSON binding still fills them.
     */
    public static class TFirebaseDynamicInfoAndroid implements Serializable {
        public String androidPackageName;
    }
    public static class TFirebaseDynamicInfoIos implements Serializable {
        public String iosBundleId;
    }
    public static class TFirebaseDynamicSocial implements Serializable {
        public String socialTitle;
        public String socialDescription;
        public String socialImageLink;
    }
    public static class TLinhaTempoItem implements Serializable {
        public long Id;
        public String IconUrl;
        public String Titulo1;
        public String Titulo2;
        public String Titulo3;
        public String Caption1;
        public String Caption2;
        public String Caption3;
        /**
         * Botoes starts null, and code that loops over the buttons has to allow for that.
         */
        public TBotao[] Botoes;
    }
    public static class TLinxPPSoResultadoCategoriasPacotes implements Serializable {
        public String CodigoPacote;
        public String Descricao;
        public double Valor;
        public boolean Ppso;
        /**
         * Itens starts null when a package has no items assigned.
         */
        public TLinxPPSoResultadoCategoriasPacotesItem[] Itens;
    }
    public static class TLinxPPSoResultadoCategoriasPacotesItem implements Serializable {
        public String DescricaoItem;
        public String CodigoItem;
        public String TipoItem;
        public double QuantidadeItem;
        public double ValorUnitario;
        public double TotalItem;
        public int Situacao;
    }
    public static class TSolicitacao implements Serializable {
        /**
         * Numeric and boolean fields default to 0 and false. An unset Id, Situacao or Periodico
         * therefore cannot be told apart from an explicit 0 or false.
         */
        public long Id;
        public String CodAuxiliar;
        public String Descricao;
        public String TipoServico;
        public String TipoServicoOs;
        public String Subtitulo;
        public String UrlArquivo;
        public long Quilometragem;
        /**
         * These arrays start null rather than empty, so iterating them needs a null check.
         */
        public TSolicitacaoItem[] Itens;
        public TObservacao[] Observacoes;
        public TItemOficina[] ItensOficina;
        public boolean Periodico;
        public int QtdMeses;
        public int NroSolicitacao;
        public int Situacao;
        public int Idx;
    }
    public static class TPushNotificacao implements Serializable {
        public long Id;
        public long Id2;
        public int IdEmpresa;
        public String MensagemTipo;
        public String Mensagem;
        public String CodigoRelacionado;
        public String Chassi;
        public String Titulo;
        /**
         * Date is mutable and this field is public. Anything holding the same Date instance sees
         * changes made through this notification, and the reverse.
         */
        public Date DataHoraEnvio;
        public boolean IgnorarAlerta;
        public int OrigemNotificacaoInt;
        public int KM;
        public String UrlImagem;
        public int QtdAlertaPendente;
    }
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
        /**
         * This field starts as an empty TBuscaConteudoResultado, so reading its fields needs no
         * null check unless something assigns null to it. Its own Itens array still starts null.
         */
        public TBuscaConteudoResultado DadosConteudo=new TBuscaConteudoResultado();
        public String CorFundo;
        public String CorTexto;
    }
    public static class TBuscaConteudoResultado implements Serializable {
        public boolean Erro;
        public String MensagemErro;
        public boolean SessaoValida;
        public long Id;
        public String Codigo;
        public String Link;
        public String Descricao;
        public int Tipo;
        public String DataCriacao;
        public long IdUsuario;
        public String NomeUsuario;
        public String Marca;
        public String NomeMarca;
        public String Grupo;
        public int TipoDepartamento;
        public String UrlConteudo;
        public String NomeBotao;
        public int TipoInteratividade;
        public TBuscaConteudoResultadoItem[] Itens;
    }
    /**
     * With a single constant, APROVA_VINCULAR_CNPJ is ordinal 0. A second constant must go after
     * it to keep that.
     */
    public enum TTipoAprovacao{
        APROVA_VINCULAR_CNPJ
    }
    /**
     * Constants carry no explicit codes, so ordinal() comes only from position: AGENDAMENTO is 0
     * and AVALIACAO_OFICINA is 13. Inserting or moving a constant shifts every later ordinal for
     * anything that stores or compares them, so new constants belong at the end. Renaming one
     * breaks valueOf() on a stored name().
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
     * Ordinals run from NOTIFICA_NENHUM at 0 to NOTIFICA_MENSAGEM at 8. Inserting a constant
     * before the end shifts the later ones.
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
    public static class TBuscaPromocaoResItem implements Serializable {
        public int TipoInteratividade;
        public String IdPromocaoPai;
        public String Id;
        public long IdReal;
        public int IdCategoria;
        public String Url;
        public String ArquivoUrl;
        public long IdArquivo;
        public boolean MostrarTelaInicial;
        public String Descricao;
        public int Largura;
        public int Altura;
        public int TipoRecurso;
        public int IdDepartamento;
    }
    public static class TMobItemConsultor implements Serializable {
        public String Nome;
        public int Vendedor;
        public int Revenda;
        /**
         * This starts as an empty TMobHorarioAtendimento. The two TMobBlocoHorario arrays below
         * start null rather than empty.
         */
        public TMobHorarioAtendimento DadosHorario=new TMobHorarioAtendimento();
        public TMobBlocoHorario[] Horarios;
        public TMobBlocoHorario[] HorariosDisponivel;
        public String Foto;
        public Date DataHoraInicial;
        public Date DataHoraFinal;
        public int Empresa;
        public int NivelHabilidade;
        public int SecaoOficina;
        /**
         * These mirror the three break pairs of TMobHorarioAtendimento as Date values, and the
         * same pairing rule applies.
         */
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
    public static class TMobIncluiAgendamento implements Serializable {
        public long IdUsuario;
        public int Revenda;
        public int Empresa;
        public String Chassi;
        public long Cliente;
        public String Placa;
        public Date DataHoraIni;
        public Date DataHoraFim;
        public String Solicitacao;
        public boolean ClienteAguardaConcessionaria;
        public boolean ClienteSolicitaAvaliacao;
        public int Departamento;
        public boolean AcessoAdministrativo;
        public int UsuarioAcao;
        public String MarcaRevenda;
        public int TempoLavagemEntrega;
        public int Vendedor;
        public String UrlServicos;
        public TMobIncluiAgendamentoSolicitacao[] Solicitacoes;
        public TSolicitacao[] Solicitacoes2;
        public int OrigemTrafego;
        public int CodigoExterno;
        public boolean ManterAtendenteSemProvidencia;
        public int TempoMinimoAgendamento;
    }
    public static class TMobIncluiAgendamentoSolicitacao implements Serializable {
        public String TipoServico;
        public String TipoPacote;
        public String Descricao;
        public String CodigoKit;
        public String Observacao;
        public double Tempo;
        public String Km;
        public String MaoDeObra;
    }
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
    public static class TValor implements Serializable {
        public String Str1;
        public String Str2;
        public double Dbl1;
        public double Dbl2;
        public int Int1;
        public int Int2;
    }
    public static class TOperacaoProvidencia implements Serializable {
        public String TipoOperacao;
        public int IdTipoProvidencia;
        public String Descricao;
        public boolean Publico;
        /**
         * This is a boxed Long, unlike the other numeric fields, so it can be null. Unboxing it
         * into a long while it is null throws NullPointerException.
         */
        public Long IdUsuarioEncaminhado;
        public String DataHoraNovo;
        public long IdArquivoPacote;
        public int FormaContato;
        public int IdMotivo;
    }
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
        /**
         * Botoes and Arquivos both start null rather than empty.
         */
        public TBotao[] Botoes;
    }
    public static class TListaUsuarioAgenda implements Serializable {
        public String Lista;
        public int IdEmpresa;
    }
    public static class TDestinatario implements Serializable {
        public String Nome;
        public String EnderecoEmail;
        public String Celular;
        public long IdUsuario;
    }
    public static class TBuscaDados implements Serializable {
        /**
         * All four arrays start null. An unset list is null, not a zero-length array.
         */
        public TComandoSQL[] ListaComandos;
        public TParametroSQL[] FiltroParametros;
        public String[] FiltroColunasRepetidas;
        public String[] ExecutaComandos;
        public boolean RetornaQuantidade;
    }
    public static class TEmpresa implements Serializable {
        public int Id;
        public int Empresa;
        public int Revenda;
    }
    public static class TCEP implements Serializable {
        public String CEP;
        public String Tipo;
        public String Cidade;
        public String UF;
        public String Bairro;
        public String Logradouro;
        public String Complemento;
        public String Codigo;
        public String IBGE;
    }
    public static class TTema implements Serializable {
        public String name;
        public String Dominio;
        public int IdEmpresaGrupo;
        public String logo;
        public String logoDark;
        /**
         * This starts as an empty TTemaColors, so reading colors.primary gives null instead of
         * throwing. Marcas still starts null.
         */
        public TTemaColors colors=new TTemaColors();
        public String loginMessage;
        public String arquivoBackground;
        public String metaTitle;
        public String metaDescription;
        public String favicon;
        public String googleId;
        public String fbId;
        public TTemaMarca[] Marcas;
    }
    public static class TTemaColors implements Serializable {
        public String primary;
        public String primaryLight;
        public String textOnPrimary;
    }
    public static class TTemaMarca implements Serializable {
        public String Codigo;
        public String UrlLogo;
        public String Nome;
    }
    public static class TParametrosApp implements Serializable {
        public String AppLink;
        public String NomeApp;
        public String Dominio;
        public boolean ClientePodeConfirmarAgendamento;
        public boolean MostrarValoresOSAndamento;
        public boolean PagamentoRemoto;
        public String RemetenteEmail;
        public int IdCheckinCapaChecklist;
        public int IdCheckinCapaOrcamento;
        public int IdEmpresaGrupo;
        public int IdGrupo;
        public int IdEmpresa;
    }
    public static class TFilial implements Serializable {
        public int IdEmpresa;
        public int IdEmpresaGrupo;
        public String Nome;
        public boolean ConsultaEstoque;
        public boolean ControlaContatos;
        public boolean VisualizaAtendimentos;
        public int EmpresaDMS;
        public int RevendaDMS;
        public boolean Comissionado;
        public boolean EmpresaPadrao;
        public int IdCaixaPadrao;
    }
    public static class TAgendamento implements Serializable {
        public Date Data;
        public long Cliente;
        public int Agenda;
        public int Contrato;
        public int Banda;
        public String Excluido;
        public String Local;
    }
    public static class TBuscaAtendimentosResultadoGrupo implements Serializable {
        public String Caption;
        public TBuscaAtendimentosResultadoGrupoItem[] Itens;
    }
    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado implements Serializable {
        public boolean Visible;
        public String ValorCaption;
        public String ValorText;
        public String StatusCaption;
        public String StatusText;
        public String StatusTextColor;
        public String ValidadeCaption;
        public String ValidadeText;
    }
    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel implements Serializable {
        public boolean Visible;
        public double Valor;
        public String TextColor;
        public String BotaoCaption;
    }
    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado implements Serializable {
        public boolean Visible;
        public double Valor;
        public String BackgroundColor;
        public String TextColor;
        public String Caption;
    }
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
    public static class TBuscaPerfilClienteResultadoCadastroApp implements Serializable {
        public String NomeApp;
        public long IdCliente;
        public int IdEmpresaPreferencia;
        public int IdEmpresaGrupo;
    }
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
        /**
         * The element type is the enclosing class, so items nest into a tree. Default
         * serialization writes it recursively, and a very deep chain can overflow the stack.
         * Shared references and cycles are written once and then referred back to.
         */
        public TBuscaOfertasClienteResultadoCategoriaItem[] Itens;
    }
    public static class TBuscaPerfilClienteResultadoVeiculoItem implements Serializable {
        public String Placa;
        public String Chassi;
        public String NomeMarca;
        public String DesFamilia;
        public String UrlImagem;
        public String DesModelo;
        public String DataUltimaAtualizacaoKm;
        public long KmAtual;
        public boolean AlertaAtualizacao;
    }
    /**
     * TV_NAO_USAR holds ordinal 0, so DMS is 1 and SALAO_BELEZA is 2. These numbers hold only
     * while the order stays as it is.
     */
    public enum TTipoVersao{
        TV_NAO_USAR,
        DMS,
        SALAO_BELEZA
    }
    /**
     * The same ordinal rule applies: VW is 0 and LEXUS, the 25th constant, is 24. Append new
     * constants at the end.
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
     * Position alone sets ordinal() here as well. NenhumaFuncao is 0 and MenuAtendimentoBalcao,
     * the 92nd constant, is 91. Append rather than insert, and do not rename constants whose
     * name() may be stored.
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
}
