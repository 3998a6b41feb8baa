package movi.componentes;

import java.io.Serializable;

/**
 * Holds only static nested types, so each one can be serialized on its own. A non-static inner
 * class would carry a hidden reference to a Geral instance. Geral is not Serializable, so writing
 * such an object would fail with NotSerializableException.
 */
public class Geral {

    /**
     * None of these types declares serialVersionUID, so Java derives one from each class's
     * members. Adding, removing or retyping a field changes that value, and data written with the
     * old shape then fails to read with InvalidClassException. Java serialization also matches
     * fields by name, so a renamed field silently drops the value stored under the old name.
     */
    public static class TAgendamento implements Serializable
    {
        public int Agenda;
        public int Contrato;
        public long Cliente;
        public int Banda;
        public String Local;
        /**
         * java.util.Date is Serializable, so the value travels with the appointment. It is
         * mutable, so changing the instance changes it for every holder of the reference.
         */
        public java.util.Date Data;
        public String Excluido;
    }

    public static class TShareData implements Serializable
    {
        public String Subject;
        public String Title;
        public String Text;
        public String Link;
        /**
         * Anexos starts null. Code iterating attachments must treat null like an empty list.
         */
        public TShareDataAnexo[] Anexos;
    }

    /**
     * Keys follow the mail object of an SES notification. timestamp stays a String, so no date
     * parsing happens on read.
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

    public static class TAmazonDelivery implements Serializable
    {
        public String timestamp;
        public double processingTimeMillis;
        public String[] recipients;
        public String smtpResponse;
        public String reportingMTA;
    }

    public static class TAmazonComplaint implements Serializable
    {
        public TAmazonCompRecipients[] complainedRecipients;
        public String timestamp;
        public String feedbackId;
        public String userAgent;
        public String complaintFeedbackType;
        public String arrivalDate;
    }

    public static class TAmazonBounce implements Serializable
    {
        public TAmazonBounceRecipients[] bouncedRecipients;
        public String bounceType;
        public String bounceSubType;
        public String timestamp;
        public String feedbackId;
        public String reportingMTA;
    }

    /**
     * Field names mirror the keys of an Amazon SES event notification, lowercase first letter
     * included. Renaming one breaks its match with that key.
     */
    public static class TAmazonNotification implements Serializable
    {
        public String notificationType;
        public TAmazonBounce bounce;
        public TAmazonComplaint complaint;
        public TAmazonDelivery delivery;
        public TAmazonMailObject mail;

        /**
         * All four sections exist from construction, so code can read or fill whichever one
         * notificationType points to without null checks. The arrays inside them, such as
         * destination, recipients and the recipient lists, still start null.
         */
        public TAmazonNotification() {
            bounce = new TAmazonBounce();
            complaint = new TAmazonComplaint();
            delivery = new TAmazonDelivery();
            mail = new TAmazonMailObject();
        }
    }

    /**
     * Field names match the keys of an Amazon SNS subscription-confirmation message, including
     * capitalisation. Timestamp is kept as a String.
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

    public static class TListaUsuarioAgenda implements Serializable
    {
        public int IdEmpresa;
        public String Lista;
    }

    public static class TConfiguracoesUsuario implements Serializable
    {
        public String[] ListaEspecialidades;
        public boolean ReproduzirSomMensagem;
        public boolean AgendaAlturaReduzida;
        public int QuantidadeConsultores;
        public TListaUsuarioAgenda[] AgendaListaUsuarios;
    }

    public static class TEnviaCampanha implements Serializable
    {
        /**
         * The recipient array starts null. An empty or null list means there is nobody to send to.
         */
        public TDestinatario[] ListaDestinatarios;
        public String MensagemSMS;
        public String BodyEML;
        public String NomeCampanha;
        public long IdConteudo;
        public int IdEmpresa;
        public String TipoEmailSms;
    }

    public static class TDestinatario implements Serializable
    {
        public String Nome;
        public String EnderecoEmail;
        public String Celular;
        public long IdUsuario;
    }

    public static class TIncluiAgendamento implements Serializable
    {
    }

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

    public static class TTema implements Serializable
    {
        public String name;
        public int IdEmpresaGrupo;
        public String fbId;
        public String googleId;
        public String metaTitle;
        public String metaDescription;
        public String Dominio;
        public String logo;
        public String logoDark;
        public String arquivoBackground;
        public String favicon;
        public String loginMessage;
        public TTemaColors colors;
        public TTemaMarca[] Marcas;

        /**
         * colors exists from construction so its fields can be set directly. Marcas stays null
         * until assigned.
         */
        public TTema() {
            colors = new TTemaColors();
        }
    }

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

    public static class TBuscaAgendamento implements Serializable
    {
        /**
         * Declared as Integer rather than int, so it can be absent. Unboxing a null here into an
         * int throws NullPointerException. CodigoClienteBanda below is a primitive and reads 0
         * when unset.
         */
        public Integer CodigoUsuario;
        public long CodigoClienteBanda;
    }

    public static class TRespostaBuscaAgendamento implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public TAgendamento[] Agendamentos;
        public String ClienteBanda;
    }

    public static class TCancelarAtendimento implements Serializable
    {
        public long IdAtendimento;
        public int MotivoVendaPerdida;
        public String DescricaoProvidencia;
        public boolean PossuiAgendamento;
    }

    /**
     * On a new result every boolean is false and every id is 0. A handler that never sets
     * SessaoValida therefore reports the session as invalid. NovoId 0 is also what an unset field
     * holds, so 0 cannot be told apart from "no record created".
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

    public static class TOperacaoBinaria implements Serializable
    {
        public String SessionId;

        public String ComandoSQL;
        public String ValorBinario;

        public long IdUsuario;
    }

    /**
     * Java serialization writes enum constants by name. Renaming a constant breaks reading stored
     * values, while adding or reordering constants does not. Reordering does shift ordinal(),
     * which starts at 0 for TV_NAO_USAR.
     */
    public enum TTipoVersao
    {
        TV_NAO_USAR,
        DMS,
        SALAO_BELEZA
    }

    public static class TBuscaCEP implements Serializable
    {
        public String UF;
        public String Cidade;
        public String Logradouro;
        public String CEP;
    }

    public static class TRespostaCEP implements Serializable
    {
        public String MensagemErro;
        public TCEP[] ListaCEP;
    }

    /**
     * ResultadoSelect is a single String. Callers decode it themselves, and it is null when
     * nothing was assigned.
     */
    public static class TRespostaSQLString implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public String ResultadoSelect;
        public boolean SessaoValida;
    }

    public static class TExecutaSQLString implements Serializable
    {
        public String ComandoSQL;
    }

    public static class TExecutaComandos implements Serializable
    {
        public String[] Comandos;
    }

    /**
     * Same defaults as the other results: Erro and SessaoValida start false and NovoId starts at
     * 0. Callers must set SessaoValida explicitly for the session to count as valid.
     */
    public static class TRespostaOperacao implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public long NovoId;
        public boolean SessaoValida;
    }

    /**
     * Erro and ErroOperacional are separate flags, both false until set. IdResposta 0 is
     * indistinguishable from unset.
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

    public static class TOperacaoDataSet implements Serializable
    {
        public String Operacao;
        public String ComandoSQL;
        public TParametroSQL[] Parametros;

        public String ChavePrimaria;
        public boolean ChaveEditavel;

        public String[] ExecutaComandos;
    }

    public static class TAlteraSenha implements Serializable
    {
        public long IdUsuarioAlterar;
        public String SenhaAtual;
        public String NovoLogin;
        public String NovaSenha;
    }

    public static class TFechaSessao implements Serializable
    {
        public String SessionId;

        public long IdUsuario;
        public boolean ManterToken;
        public String TokenId;
        public String ConfiguracoesUsuario; // JSON
    }

    /**
     * A parameter carries its value either as text in ValorStr or as an object in ValorObj. Both
     * start null.
     */
    public static class TParametroSQL implements Serializable
    {
        public String NomeParametro;
        public String ValorStr;
        /**
         * Whatever object is stored here is serialized with the parameter, so it must itself be
         * Serializable. If it is not, writing the whole enclosing request fails, not only this
         * field.
         */
        public Object ValorObj;
    }

    /**
     * GrupoCampos and ListaDados start null. A table created by its owner's constructor is still
     * empty until both arrays are assigned.
     */
    public static class TDataTable implements Serializable
    {
        public TGrupoCampos[] GrupoCampos;
        public String[] ListaDados;
    }

    public static class TFuncao implements Serializable
    {
        public int Funcao;
        public boolean Menu;
    }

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
     * Every primitive here defaults to 0 or false. For example, IdEmpresaPadrao, IdGrupo and
     * TipoCadastro read 0 and LoginAutorizado reads false unless the builder sets them. Arrays and
     * strings other than the two created in the constructor start null.
     */
    public static class TResultadoLogin implements Serializable
    {
        public boolean Erro;
        public String MensagemErro;
        public int EmpresaPadraoDMS;
        public int RevendaPadraoDMS;

        // Id do usuário corrente
        public long IdUsuario;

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
         * Both objects are created here so callers can fill TemaConcessionaria and DtConfig
         * without null checks. The arrays Filiais and FuncoesUsuario are left null. Java
         * deserialization does not run this constructor, so a restored object keeps whatever the
         * stream held.
         */
        public TResultadoLogin() {
            TemaConcessionaria = new TTema();
            DtConfig = new TDataTable();
        }

        public int CodigoDMS;

        /**
         * Declaring this after the constructor is harmless. Field initializers run before the
         * constructor body whatever their position, so the constructor's assignment always wins.
         */
        public TDataTable DtConfig;
    }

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

    public static class TBuscaOfertasClienteResultadoCategoria implements Serializable
    {
        public int Id;
        public TBuscaOfertasClienteResultadoCategoriaItem[] Itens;
    }

    public static class TBuscaOfertasClienteResultadoCategoriaItem implements Serializable
    {
        public int Altura;
        public String ArquivoUrl;
        public long Id;
        public int IdDepartamento;
        public int Largura;
        public boolean MostrarTelaInicial;
        public int TipoInteratividade;
        public int TipoRecurso;
        public String Titulo;
        public String UrlDestino;

        /**
         * Items nest items of the same type, so this forms a tree. Code walking it must stop where
         * Itens is null or empty, since nothing here limits the depth.
         */
        public TBuscaOfertasClienteResultadoCategoriaItem[] Itens;
    }

    public static class TBuscaOfertasClienteResultadoModelo implements Serializable
    {
        public String DesModelo;
        public long Id;
        public long IdConteudo;
        public String UrlArquivo;
    }

    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado implements Serializable
    {
        public String Caption;
        public double Valor;
        public String TextColor;
        public String BackgroundColor;
        public boolean Visible;
    }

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

    public static class TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel implements Serializable
    {
        public double Valor;
        public String TextColor;
        public String BotaoCaption;
        public boolean Visible;
    }

    public static class TBuscaDadosAtendimentoV2ResultadoBonusData implements Serializable
    {
        public String Header;
        public String Regras;
        public boolean Visible;

        public TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel Disponivel;
        public TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado Acumulado;
        public TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado Resgatado;

        /**
         * All three sections exist from construction. Each starts with Visible false, numeric
         * values at 0 and strings null until filled.
         */
        public TBuscaDadosAtendimentoV2ResultadoBonusData()
        {
            Disponivel = new TBuscaDadosAtendimentoV2ResultadoBonusDataDisponivel();
            Acumulado = new TBuscaDadosAtendimentoV2ResultadoBonusDataAcumulado();
            Resgatado = new TBuscaDadosAtendimentoV2ResultadoBonusDataResgatado();
        }
    }

    public static class TBuscaDadosAtendimentoV2ResultadoChecklist implements Serializable
    {
        public String Titulo;
        public boolean Visible;
        public TLinhaTempoItem[] Checkins;
        public TBotao[] BotoesInclusao;
    }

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

        public boolean MostrarValor;
        public double Valor;
    }

    public static class TBuscaPerfilClienteResultadoCadastroApp implements Serializable
    {
        public long IdCliente;
        public int IdEmpresaGrupo;
        public int IdEmpresaPreferencia;
        public String NomeApp;
    }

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

        public boolean PossuiCadastro;
        public boolean Desinstalou;
        public String UltimoAcesso;
        public int QuantidadeAcessos;
        public int QuantidadeContasConectadas;
        public int QuantidadeLeadsAndamento;
        public int QuantidadeLeadsTotal;

        public TBuscaPerfilClienteResultadoCadastroApp[] Apps;
    }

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

    public static class TBuscaPerfilClienteResultadoVeiculo implements Serializable
    {
        public int Quantidade;
        public TBuscaPerfilClienteResultadoVeiculoItem[] Veiculos;
    }

    public static class TBuscaPerfilClienteResultadoHeaderAtendimento implements Serializable
    {
        public int Quantidade;
        public TBuscaAtendimentosResultadoGrupo[] Grupos;
        public TDataTable Dt;

        /**
         * Dt is created here so callers can fill it directly. Grupos stays null until assigned,
         * and Quantidade starts at 0.
         */
        public TBuscaPerfilClienteResultadoHeaderAtendimento()
        {
            Dt = new TDataTable();
        }
    }

    public static class TBuscaAtendimentosResultadoGrupo implements Serializable
    {
        public String Caption;
        public TBuscaAtendimentosResultadoGrupoItem[] Itens;
    }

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

    public static class TBuscaAtendimentosOperacao implements Serializable
    {
        public long Id;
        public int IdEmpresa;
        public String Tipo;
        public double Valor;
        public String Observacao;
    }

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

        public boolean CashbackAtivo;
        public int CashbackModo;
        public double CashbackLimiteUso;
    }

    public static class TGrupoItemOficina implements Serializable
    {
        public int Ordem;
        public String Descricao;
        public TSolicitacao[] Solicitacoes;
    }

    public static class TBuscaCartaoFidelidadeResultadoItem implements Serializable
    {
        public long IdConteudoBeneficios;
        public long Cliente;
        public int IdFidelidade;

        public String Descricao;

        public String ArquivoUrl;
        public String DataValidade;

        public String NomeCliente;

        public TBuscaConteudoResultado DadosConteudo;

        /**
         * DadosConteudo is never null on a freshly built item, so callers can set its fields
         * directly.
         */
        public TBuscaCartaoFidelidadeResultadoItem()
        {
            DadosConteudo = new TBuscaConteudoResultado();
        }
    }

    public static class TRelatoriosItem implements Serializable
    {
        public int Codigo;

        public boolean VisualizaAtendimento;
        public boolean VisualizaEstoque;

        public TEmpresa[] Empresas;

        public TParametro[] Parametros;

        /**
         * ListaEmpresas is an int array that starts null, separate from the Empresas objects
         * above.
         */
        public int[] ListaEmpresas;
    }

    /**
     * Constants are serialized by name, so renaming one breaks stored values; reordering only
     * shifts ordinal().
     */
    public enum TParametroTelaTipo
    {
        CHECKBOX,
        EMP_REV, // Empresa Revenda
        DEPTO_CLOUD, // Depto Cloud
        DEPTO_DMS, // Depto DMS

        PERIODO_DATA
    }

    public static class TBuscaModelosNovosResultadoItem implements Serializable
    {
        public String UrlCapa;
        public String DesModelo;
        public long Id;
        public TBuscaConteudoResultado Conteudo;
        public String Modelo;

        /**
         * Conteudo is created here for the same reason; UrlCapa, DesModelo and Modelo start null.
         */
        public TBuscaModelosNovosResultadoItem()
        {
            Conteudo = new TBuscaConteudoResultado();
        }
    }

    public static class TFirebaseDynamicInfo implements Serializable
    {
        public String domainUriPrefix;
        public String link;

        public TFirebaseDynamicInfoAndroid androidInfo;

        public TFirebaseDynamicInfoIos iosInfo;

        public TFirebaseDynamicSocial socialMetaTagInfo;

        /**
         * All three info sections are created up front. The object therefore always carries
         * Android, iOS and social sections, even empty ones, and callers can set their fields
         * directly.
         */
        public TFirebaseDynamicInfo()
        {
            androidInfo = new TFirebaseDynamicInfoAndroid();
            iosInfo = new TFirebaseDynamicInfoIos();
            socialMetaTagInfo = new TFirebaseDynamicSocial();
        }
    }

    public static class TFirebaseIdentidy implements Serializable
    {
        /**
         * Kept in snake case to match the sign_in_provider claim that Firebase puts in its ID
         * tokens.
         */
        public String sign_in_provider;
    }

    /**
     * kid, n and e are JSON Web Key members. kid picks the key named in a token's header, n is the
     * RSA modulus and e the public exponent, both as base64url strings.
     */
    public static class TAppleSignKeyData implements Serializable
    {
        public String kid;

        public String n; // n Value
        public String e; // e Value
    }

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

    public static class TOperacaoChatMensagem implements Serializable
    {
        public String Mensagem;
        public int Tipo;
        public int Status;
        public long IdArquivo;
        public boolean ComandoTermino;
    }

    public static class TOperacaoOfertaThumbnail implements Serializable
    {
        public String MimeType;
        public String Extensao;
        public String Stream;
    }

    public static class TLinxFilial implements Serializable
    {
        public String Bandeira;
        public String CodigoFilial;
    }

    public static class TLinxPPSoResultadoCategorias implements Serializable
    {
        public long Codigo;
        public String Descricao;
        public TLinxPPSoResultadoCategoriasPacotes[] Pacotes;
    }

    public static class TAtualizaPeriodicosContatadosItem implements Serializable
    {
        public String Chassi;
        public int Quilometragem;
    }

    /**
     * Clientes is not created by the constructor, so it stays null until assigned.
     */
    public static class TBuscaRevisoesPendentesResultadoRevisao implements Serializable
    {
        public TCliente[] Clientes;
        public String DesModelo;
        public String CodigoNovo;
        public String Chassi;
        public String Placa;

        public int Quilometragem;
        public String DataPrevista;

        public TBuscaRevisoesPendentesResultadoRevisao()
        {

        }
    }

    public static class TBuscaEstoqueAppResultadoMarca implements Serializable
    {
        public String Nome;
        public String UrlImagem;
        public String Codigo;
    }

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

}
