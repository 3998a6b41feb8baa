package movi.componentes;

import java.io.Serializable;

/**
 * Holder for the message types. Every nested type is static, so it needs no Geral instance and can
 * be created and serialized on its own. None declares serialVersionUID, so Java serialization
 * derives one from each class's shape. Adding, removing or renaming a field makes forms written
 * before the change unreadable.
 */
public class Geral {

    /**
     * On a fresh instance SessaoValida and Erro are both false, so an unfilled result reads as an
     * invalid session with no error, and the producer must set both. Nested objects are pre-built
     * so their fields can be assigned without a null check. Clientes, ChatsAndamento and Registros
     * start null.
     */
    public static class TBuscaDadosAtendimentoResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public long IdClienteDMS;
        public TDadosAtendimento DadosAtendimento = new TDadosAtendimento();
        public TSincronizaClienteDMSResultado CadastroCliente = new TSincronizaClienteDMSResultado();
        public TCliente[] Clientes;
        public TDadosChat[] ChatsAndamento;
        public TParametrosApp ParametrosApp = new TParametrosApp();
        public TDataTable HistoricoAtendimento = new TDataTable();
        public TBuscaDadosAtendimentoResultadoRegistro[] Registros;
        public TDataTable CondicoesPagamento = new TDataTable();
        public TDataTable DtAtendimentos = new TDataTable();
    }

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

    public static class TBuscaPerfilClienteResultadoHeaderAgendamento implements Serializable {
        /**
         * Set independently of Atendimentos. A fresh instance has Quantidade 0 and Atendimentos
         * null.
         */
        public int Quantidade;
        public TBuscaPerfilClienteResultadoHeaderAgendamentoItem[] Atendimentos;
    }

    public static class TAutoAvaliarResultadoVeiculos implements Serializable {
        public TAutoAvaliarResultadoVeiculosRow[] rows;
    }

    public static class TSincronizaClienteDMSCadastroOriginal implements Serializable {
        public long Cliente;
        public String Nome;
        public String Email;
        public String CpfCnpj;
        public String Celular;
        public boolean PessoaJuridica;
    }

    public static class TMapsisGetModelosResultadoItem implements Serializable {
        public String modelo;
        public int id_modelo_veiculo;
        public int id_tipo_veiculo;
    }

    public static class TEnviaArquivoOperacao implements Serializable {
        /**
         * Tabela and Coluna start null, IdRegistro starts at 0 and Excluir at false.
         */
        public TEnviaArquivoTabela Tabela;
        public TEnviaArquivoColuna Coluna;
        public long IdRegistro;
        public boolean Excluir;
    }

    public static class TMapsisGetAgendaHorarioDisponivelResultadoItem implements Serializable {
        public String horario;
        public int box;
    }

    public static class TMapsisGetConsultoresResultadoItem implements Serializable {
        public String nome;
        public String cod_consultor;
        public String cod_loja;
        public String cpf;
        public String email;
        public String loja_consultor;
        public String id_consultor_mapsis;
    }

    public static class TMapsisServicoRetorno implements Serializable {
        public boolean sucesso;
        public String erro;
        public String ip;
        public String codigo_erro;
    }

    public static class TOperacaoProvidencia implements Serializable {
        public String TipoOperacao;
        public int IdMotivo;
        public int IdTipoProvidencia;
        public int FormaContato;
        /**
         * Boxed Long, unlike the other ids, so it can be null rather than 0. Unboxing it into a
         * long without a null check throws NullPointerException.
         */
        public Long IdUsuarioEncaminhado;
        public long IdArquivoPacote;
        public String DataHoraNovo;
        public String Descricao;
        public boolean Publico;
    }

    public static class TParametro implements Serializable {
        public String Nome;
        public String Valor;
        public double Value;

        /**
         * Declaring the three-argument constructor removes Java's implicit no-argument one. This
         * constructor must stay for code that builds an empty parameter and fills it later.
         */
        public TParametro() {
            super();
        }

        /**
         * Valor and Value are stored as given and nothing here converts one into the other. A
         * caller setting only one leaves the other null or 0.0.
         */
        public TParametro(String nome, String valor, double value) {
            this.Nome = nome;
            this.Valor = valor;
            this.Value = value;
        }
    }

    public static class TBuscaConteudoResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public long IdUsuario;
        public String DataCriacao;
        public String Marca;
        public String Grupo;
        public String Link;
        public String Codigo;
        public String Descricao;
        public String UrlConteudo;
        public String NomeBotao;
        public String NomeMarca;
        public String NomeUsuario;
        public long Id;
        public int Tipo;
        public TBuscaConteudoResultadoItem[] Itens;
        public int TipoDepartamento;
        public int TipoInteratividade;
    }

    /**
     * Both arrays start null, not empty. An untouched table has no groups and no rows, and readers
     * must null-check before taking a length.
     */
    public static class TDataTable implements Serializable {
        public TGrupoCampos[] GrupoCampos;
        public String[] ListaDados;
    }

    public static class TSolicitacao implements Serializable {
        public int Idx;
        public String Descricao;
        public String Subtitulo;
        public long Id;
        public String CodAuxiliar;
        public int NroSolicitacao;
        public String UrlArquivo;
        public String TipoServico;
        public String TipoServicoOs;
        public long Quilometragem;
        public boolean Periodico;
        public int QtdMeses;
        public int Situacao;
        public TItemOficina[] ItensOficina;
        /**
         * ItensOficina, Observacoes and Itens start null, so a request that never sets them
         * carries null, not empty arrays.
         */
        public TObservacao[] Observacoes;

        public TSolicitacaoItem[] Itens;
    }

    public static class TRetornoDados implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        /**
         * Set separately from ListaDados; nothing here keeps RecordCount equal to the array
         * length.
         */
        public int RecordCount;
        public String IdUsuario;
        public TGrupoCampos[] GrupoCampos;
        public String[] ListaDados;
    }

    public static class TIncluiSocioCondutor implements Serializable {
        public long ClientePrincipal;
        public long ClienteVinculado;
        public boolean Principal;
        public String Tipo;
        public String Operacao;
        public long Cliente;
        public String Chassi;
    }

    public static class TAtualizaAtendimentoResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public boolean AtualizarDados;
        /**
         * Built eagerly, so one new TAtualizaAtendimentoResultado also creates a
         * TBuscaDadosAtendimentoResultado with its six nested objects, three of them TDataTable.
         * The arrays in that tree still start null.
         */
        public TBuscaDadosAtendimentoResultado DadosAtendimento = new TBuscaDadosAtendimentoResultado();
    }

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
        public String FiltroTiposServicoOS;
        public String MarcaRevenda;
        public String ListaCategoriaOs;
        public boolean MostrarPecasServicosAgendamento;
        public TParametro[] Atualizacao;
    }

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
        /**
         * OpBonusCashback and OperacaoProvidencia are pre-built. Their numbers read 0 or 0.0 and
         * their flags false unless filled. Atualizacao, TiposTransacao and Solicitacoes start
         * null.
         */
        public TBuscaDadosAtendimentoOpBonusCashback OpBonusCashback = new TBuscaDadosAtendimentoOpBonusCashback();
        public TOperacaoProvidencia OperacaoProvidencia = new TOperacaoProvidencia();
        public TSolicitacao[] Solicitacoes;

    }

    public static class TBuscaMeusAgendamentosDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public boolean InclusaoLiberada;
        public TDataTable DataTable = new TDataTable();
        public TBuscaConteudoResultado DadosConteudo = new TBuscaConteudoResultado();
        public long IdConteudo;
        /**
         * Pre-built, but its Atendimentos array is still null and Quantidade 0.
         */
        public TBuscaPerfilClienteResultadoHeaderAgendamento Agendamentos = new TBuscaPerfilClienteResultadoHeaderAgendamento();
    }
    public static class TBuscaVeiculosDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TDataTable DataTable = new TDataTable();
        public boolean KmObrigatoriaAgendamento;
    }

    public static class TAutoAvaliarResultado implements Serializable {
        public TAutoAvaliarResultadoVeiculos vehicles = new TAutoAvaliarResultadoVeiculos();
    }

    public static class TCalculaPeriodicosDMSResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public String CpfCnpjProprietario;
        public TDataTable DataTable = new TDataTable();
    }

    public static class TMapsisSetCancelaAgendamentoResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
    }

    public static class TSincronizaClienteDMS implements Serializable {
        public int IdEmpresaGrupo;
        public long Cliente;
        public long IdClienteCorrecao;
        public int UsuarioAcao;
        public boolean UsuarioMobile;
        public boolean ValidarCamposObrigatorios;
        public TParametro[] Atualizacao;
        /**
         * Pre-built so the original values can be filled without a null check; its Cliente stays 0
         * until set.
         */
        public TSincronizaClienteDMSCadastroOriginal CadastroOriginal = new TSincronizaClienteDMSCadastroOriginal();
    }

    public static class TBuscaClienteResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TDataTable DataTable = new TDataTable();
        public String ChassiLocalizado;
    }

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

    public static class TMapsisGetModelosResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public TMapsisGetModelosResultadoItem[] modelos;
    }

    public static class TMapsisGetFabricantesResultado implements Serializable {
        public TMapsisServicoRetorno retorno = new TMapsisServicoRetorno();
        public String[] marcas;
    }

    public static class TBuscaLeadsCliente implements Serializable {
        public long IdCliente;
    }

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
        public TSolicitacao[] Solicitacoes2;
    }

    public static class TBuscaDadosLead implements Serializable {
        public long IdLead;
    }

    public static class TBuscaLeadsResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TRetornoDados RetornoDados = new TRetornoDados();
        public double MediaAvaliacao;
        public int QtdAlertaPendente;
    }

    public static class TBuscaLeads implements Serializable {
        /**
         * Dates and times in these types are plain Strings. No format is checked here, so the
         * format is whatever both ends agree on.
         */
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

    public static class TEnviaMensagem implements Serializable {
        public String Assunto;
        public long[] UsuariosDestino;
        public String Mensagem;
        public int MensagemTipo;
        public String Chassi;
        /**
         * Km is text here, while other types carry it as a long; no numeric check is done on this
         * one.
         */
        public String Km;
        public long IdConteudo;
    }

    public static class TExcluiMensagem implements Serializable {
        public long IdMensagem;
    }

    /**
     * Has no fields, so every instance serializes to the same empty object.
     */
    public static class TBuscaDadosGeraisConcessionaria implements Serializable {
    }

    public static class TBuscaDadosGerais implements Serializable {
        public int IdGrupo;
    }

    public static class TLinxConsultaEstoque implements Serializable {
        public int Empresa;
        public int Revenda;
        public String Chassi;
        public String CodigoVeiculo;
    }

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

    public static class TLinxCheckinResultado implements Serializable {
        /**
         * Resposta is pre-built; NroOs stays 0 until set.
         */
        public TLinxResposta Resposta = new TLinxResposta();
        public long NroOs;
    }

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

    public static class TLinxPayHubConsultaPagamento implements Serializable {
        public long Contato;
        public long NroOs;
        public int Empresa;
        public int Revenda;
        public String TipoServicoOS;
        public int Usuario;
        public int CodigoOrigem;
    }

    public static class TConfigIntegracaoDMS implements Serializable {
        public String urlBase;
        public int porta; //Porta do serviço
        public boolean usaSSL;
        public String login;
        public String senha;
        public String pathUrl;
        public String urlBaseInterno;
        /**
         * Internal counterpart of urlBase and porta. Both ports read 0 when not set.
         */
        public int portaInterno; //Porta do serviço
    }

    public static class TBuscaListaOrdemServico implements Serializable {
        public int TipoData;
        public String DataInicio;
        public String DataFim;
        public String ListaEmpresas;
        public String ListaDepartamentos;
        public String ListaTipoOs;
        public int Usuario;
    }

    public static class TMobBuscaInfoCheckinResultado implements Serializable {
        public boolean SessaoValida;
        public boolean ErroOperacional;
        public boolean Erro;
        public String MensagemErro;
        public long NroOs;
        public TBuscaDadosChassiResultado DadosCheckin = new TBuscaDadosChassiResultado();
    }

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
     * Carries all fourteen fields of TLinxPayHubInicializaResultado under the same names and
     * types, plus the chosen condition, client data and origin. Nothing links the two types, so
     * each value must be copied across, and a field added to one is not picked up by the other.
     */
    public static class TLinxPayHubEnviaLinkPagamento implements Serializable {
        public boolean isPagarme;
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
        public TLinxPayHubInicializaResultadoItem[] ItensParaPagar;
        public int NumeroOS;
        public String TipoServicoOS;
        public TLinxPayHubDadosClienteResultado DadosCliente = new TLinxPayHubDadosClienteResultado();
        public TLinxPayHubInicializa DadosOrigem = new TLinxPayHubInicializa();
    }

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
        /**
         * Typed as Object, so Java serialization of this class only succeeds when the value
         * assigned here is itself Serializable. Otherwise writing it throws
         * NotSerializableException. The same holds for FListaColunas.
         */
        public Object Colunas;
        public Object FListaColunas;
        public TLinxPayHubSelRegistro_F_Pag_C_Resultado_CdsItem[] FTClientDataSet;
    }

    public static class TLinxPayHubDadosCliente implements Serializable {
        public long Contato;
        public int Empresa;
        public int Revenda;
        public int Usuario;
        public int CodigoOrigem;

    }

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

    public static class TLinxPayHubRecursoDisponivelResultado implements Serializable {
        public boolean HabilitaEnvioDoLink;
        public boolean HabilitaConsultaDoStatus;
        public String MensagemConfirmacao;
    }

    public static class TLinxPayHubRecursoDisponivel implements Serializable {
        public int CodigoOrigem;
        public long Contato;
        public int Empresa;
        public int Revenda;
        public int Usuario;
    }

    public static class TBuscaCorreioResultado implements Serializable {
        public boolean SessaoValida;
        public boolean Erro;
        public String MensagemErro;
        public TRetornoDados RetornoDados = new TRetornoDados();
        public TBuscaMensagemResultado[] Itens;
    }

    public static class TBuscaCorreio implements Serializable {
        public long IdMensagemExcluir;
        public boolean ApagarTodas;
        public long[] ListaIDMensagemExcluir;
        public boolean ApenasNaoRecebido;
        public int Versao;
    }

    /**
     * Java serialization writes enum constants by name, so renaming one breaks stored forms.
     * Reordering keeps them readable but changes ordinal().
     */
    public enum TLinxPayOrigem {
        ATENDIMENTO_BALCAO,
        OS_FECHAMENTO,
        OS_ABERTURA
    }

    /**
     * Holds no issue time, so the expiry moment has to be worked out from when the token was
     * received plus expires_in.
     */
    public static class TLinxToken implements Serializable {
        public String token_type;
        public String access_token;
        public int expires_in;
    }

    public static class TBuscaDadosEstoque implements Serializable {
        public long Id;
    }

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

    public static class TOperacaoFichaProprietario implements Serializable {
        public long Cliente;
        public String Chassi;
        public String Operacao;
    }

    public static class TResetarSenhaConfirmacao implements Serializable {
        public String Login;
        public String NovaSenha;
        public String Temp1;
    }

    public static class TAdsetRequisicao implements Serializable {
        public String CNPJ;
        public String Email;
        public String Senha;
        public String Publicado;
    }

    public static class TBuscaConteudo implements Serializable {
        public long IdConteudo;
        public String UserToken;
        public boolean Visualizador;
        public long IdCliente;
        public boolean IgnorarItensConteudo;
    }

    public static class TNotificacaoStatus implements Serializable {
        public boolean Habilitado;
        public boolean Popup;
        public boolean TelaBloqueada;
        public boolean Som;
    }

    public static class TSyonetResult implements Serializable {
        public String codigo;
        public String mensagem;
        public String cliente;
        public String clientenovo;
    }

}
