package movi.componentes;

import java.io.Serializable;
import java.util.Date;

/**
 * Every type here is a static nested class, so an instance keeps no reference to an enclosing
 * Geral. That is why these classes can be serialized even though Geral does not implement
 * Serializable. Turning one into a non-static inner class would make serialization fail.
 */
public class Geral {
    /**
     * No class here declares serialVersionUID, so Java derives it from the class shape. Adding,
     * removing or retyping a field changes it, and copies serialized earlier then fail to read
     * back with InvalidClassException. Every non-null object reachable from a field must also be
     * Serializable, or writing throws NotSerializableException.
     */
    public static class TParametrosApp implements Serializable {
        public String AppLink, Dominio, NomeApp, RemetenteEmail;

        public int IdGrupo, IdEmpresa, IdEmpresaGrupo, IdCheckinCapaChecklist, IdCheckinCapaOrcamento;

        public boolean ClientePodeConfirmarAgendamento, PagamentoRemoto, MostrarValoresOSAndamento ;
    }

    public static class TSincronizaClienteDMSCadastroOriginal implements Serializable {
        public String Celular, CpfCnpj, Email, Nome;
        public long Cliente;
        public boolean PessoaJuridica;
    }
    
    public static class TSincronizaClienteDMSResultado implements Serializable {
        public String MensagemErro, Nome;
        public boolean Erro, ErroOperacional, SessaoValida;
        public TRetornoDados RetornoDados ;
        public long ClienteExcluido, IdCliente, IdClienteDMS ;
        
        /**
         * The constructor allocates RetornoDados so callers can fill it without a null check.
         * Scalar fields keep Java defaults, so a fresh result reads Erro false and SessaoValida
         * false until set.
         */
        public TSincronizaClienteDMSResultado() {
            RetornoDados = new TRetornoDados();
        }
    }

    public static class TDadosChat implements Serializable {
        public long Id, IdCliente;
        public String Assunto, DataUltimaMensagem, NomeCliente, UrlIcon, UrlImagem, UltimaMensagem ;
        public boolean MensagemPendente;
    }

    public static class TCliente implements Serializable {
        public long CodigoCliente, IdCliente, IdUsuario;
        public String Chassi, EnderecoEmail, Header, Nome, Origem, TelCelular, UrlImagem ;
        public boolean Principal;
        public TSincronizaClienteDMSResultado CadastroCliente;
        
        /**
         * Creating a TCliente chains two allocations: CadastroCliente and, through its own
         * constructor, that object's RetornoDados.
         */
        public TCliente() {
            CadastroCliente = new TSincronizaClienteDMSResultado();
        }
    }

    public static class TBuscaDadosAtendimentoResultadoRegistro implements Serializable {
        public boolean Concluido;
        public int IdTipoProvidencia;
        public long Id, IdArquivoPacote;
        public String DataHora, DataHoraNovo, FormaContato, LegendaImagem, LinhaTextoGrande, NomeUsuario, NomeUsuarioEncaminhado, ObservacaoPublica, Titulo, UrlIcone, UrlIconeStatus, ImagemBase64 ;
        public TBotao[] Botoes;
        public TArquivo[] Arquivos;
    }

    public static class TBuscaDadosAtendimentoResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro, ErroOperacional, SessaoValida;
        public long IdClienteDMS ;
        public TDadosAtendimento DadosAtendimento;
        public TCliente[] Clientes;
        public TDadosChat[] ChatsAndamento;
        public TParametrosApp ParametrosApp;
        public TSincronizaClienteDMSResultado CadastroCliente;
        public TDataTable HistoricoAtendimento, CondicoesPagamento, DtAtendimentos;
        public TBuscaDadosAtendimentoResultadoRegistro[] Registros;

        /**
         * Only the nested objects and the three tables are allocated here. Clientes,
         * ChatsAndamento and Registros stay null until assigned, so readers must check them before
         * iterating.
         */
        public TBuscaDadosAtendimentoResultado() {
            DadosAtendimento = new TDadosAtendimento();
            CadastroCliente = new TSincronizaClienteDMSResultado();
            ParametrosApp = new TParametrosApp();
            HistoricoAtendimento = new TDataTable();
            CondicoesPagamento = new TDataTable();
            DtAtendimentos = new TDataTable();
        }
    }

    public static class TBuscaDadosAtendimentoOpBonusCashback implements Serializable {
        public long ReferenciaCruzada;
        public int Banco, CashbackModo, CondicaoPagamento, Grupo, OrigemPagamento, Transacao;
        public double Limite, Valor;
    }

    public static class TBuscaPerfilClienteResultadoHeaderAgendamento implements Serializable {
        public int Quantidade;
        public TBuscaPerfilClienteResultadoHeaderAgendamentoItem[] Atendimentos;
    }

    public static class TBuscaPerfilClienteResultadoHeaderAgendamentoItem implements Serializable {
        public long Contato;
        public int Empresa, Revenda;
        public String DataHora, DesFamilia, DesModelo, Imagem, NomeLoja, NomeMarca, NomeVendedor, Placa, Placa2, SubTitle;
    }

    /*Mapsis*/
    public static class TMapsisServicoRetorno implements Serializable {
        public String codigo_erro, erro, ip;
        public boolean sucesso;
    }

    public static class TMapsisGetLojaResultadoLoja implements Serializable {
        public String cnpj, cod_bir, cod_loja, id_loja_mapsis, nome;
    }

    public static class TMapsisGetServicoResultadoItem implements Serializable {
        public String cod_servico, generico, id_servico_mapsis, nome, tempo_execucao;
    }

    public static class TMapsisGetClienteResultadoCliente implements Serializable {
        public String celular, cpf_cnpj, ddd, ddd_celular, ddd_com, email, nome_cliente, telefone, telefone_com;
        /**
         * This id is a double, which holds whole numbers exactly only up to 2^53
         * (9,007,199,254,740,992). A larger value such as 9,007,199,254,740,993 is stored rounded
         * to a neighbouring value.
         */
        public double id_cliente_mapsis;
    }

    public static class TMapsisGetClienteResultadoVeiculo implements Serializable {
        public String ano_fabricacao, ano_modelo, chassis, cod_submodelo, data_atualizacao_kilometragem, data_compra, marca, modelo, modelo_carro, placa;
        /**
         * Held as a double, so the id is exact only up to 2^53, as for id_cliente_mapsis.
         */
        public double id_veiculo_mapsis;
        public int kilometragem_atual;
    }

    public static class TMapsisGetAgendaVeiculoResultadoAgendamento implements Serializable {
        public String codigo_externo, consultor, data, horario, horario_fim, id_mapsis_agendamento, oficina, placa, servico, status, status_descritivo;
        public int box;
    }

    public static class TMapsisGetServicoPrevistoVeiculoResultadoServico implements Serializable {
        public String data_prevista, nome;
        /**
         * Both ids are doubles and share the 2^53 exactness limit.
         */
        public double id_servico_mapsis, id_veiculo_mapsis;
        public int km_do_servico, km_previsto, regra;
    }

    public static class TMapsisGetBoxesResultadoItem implements Serializable {
        public String box, cod_produtivo, nome_produtivo;
        public int id_box_mapsis;
    }

    public static class TMapsisGetConsultoresResultadoItem implements Serializable {
        public String cod_consultor, cod_loja, cpf, email, id_consultor_mapsis, loja_consultor, nome;
    }

    public static class TMapsisGetAgendaHorarioDisponivelResultadoItem implements Serializable {
        public int box;
        public String horario ;
    }

    public static class TMapsisLeadRetornoResultado implements Serializable {
        public TMapsisLeadRetornoResultadoRetorno retorno;
        public TMapsisLeadRetornoResultadoValidacao validacao;

        /**
         * Both parts are created up front, so retorno and validacao are never null on a new
         * instance.
         */
        public TMapsisLeadRetornoResultado() {
            retorno = new TMapsisLeadRetornoResultadoRetorno();
            validacao = new TMapsisLeadRetornoResultadoValidacao();
        }
    }

    public static class TMapsisLeadRetornoResultadoRetorno implements Serializable {
        public String Erro, Sucesso ;
    }

    public static class TMapsisLeadRetornoResultadoValidacao implements Serializable {
        public String ID_PROSPECT, JaCadastrado, Sucesso ;
    }
    
    public static class TMapsisGetModelosResultadoItem implements Serializable {
        public int id_modelo_veiculo, id_tipo_veiculo ;
        public String modelo ;
    }

    public static class TEnviaArquivoOperacao implements Serializable {
        public boolean Excluir;
        public long IdRegistro;
        /**
         * Coluna and Tabela start as null, not NENHUM or NENHUMA, until a caller assigns them.
         */
        public TEnviaArquivoColuna Coluna;
        public TEnviaArquivoTabela Tabela;
    }

    /**
     * Java serialization writes enum constants by name. Reordering these constants keeps stored
     * values readable, but renaming one breaks them.
     */
    public static enum TEnviaArquivoColuna {NENHUM, ID_ARQUIVO_ENTREGA, ID_ARQUIVO_ACESSORIOS, ID_ARQUIVO_DOCUMENTO, ID_ARQUIVO_FOTO}

    /**
     * The same by-name serialization rule as TEnviaArquivoColuna applies to these constants.
     */
    public static enum TEnviaArquivoTabela {NENHUMA, VEI_AGENDA_ENTREGA, FAT_CLIENTE, GER_USUARIO}

    public static class TAutoGestorFotosItem implements Serializable {
        public String base64;
    }

    public static class TAutoGestorAcessoriosDet implements Serializable {
        public int acessorio;
        public String nome;
    }

    /*LINX*/
    public static class TLinxPayHubDadosClienteResultado implements Serializable {
        public String Email, Nome;
        public long CodigoCliente;
    }

    public static class TLinxPayHubInicializaResultadoItem implements Serializable {
        public String CalculaPisCofinsStMonofase, CodigoItem, DescricaoItem, Tipo, TributaPisStCofinsStCsll;
        public boolean ItemCalculaPisCofinsStMono, ServicoTributaPcc;
        public double BasePis, Quantidade, ValorDesconto, ValorTotal, ValorUnitario;
        public int Lancamento; 
    }

    public static class TLinxPayHubSelRegistro_F_Pag_C_Resultado_CdsItem implements Serializable {
        public double condicao;
        public String des_condicao;
    }

    public static class TLinxPayHubListaCondicoesPagamentoResItem implements Serializable {
        public int Condicao, Parcela;
        public double ValorParcela;
    }

    public static class TLinxCheckinFilial implements Serializable {
        public String Bandeira, CodigoFilial;
    }

    public static class TLinxResposta implements Serializable {
        public int Erro;
        public String[] Mensagens;
    }

    public static class TLinxPayHubInicializa implements Serializable {
        public int CodigoOrigem, Empresa, Revenda, Usuario;
        public long Contato;
        public String ListaOsSelecionadas;
    }

    /*Modelo de Checks*/
    public static class TModeloCheckin implements Serializable {
        public String Descricao;
        public int IdModelo;
        public TModeloCheckinCategoria[] CategoriasCheck, CategoriasReposicao;
        public TModeloCheckinVisao[] Visoes;
    }

    public static class TModeloCheckinCategoria implements Serializable {
        public String Descricao;
        public int Id;
        public TModeloCheckinItem[] Itens;
    }

    public static class TModeloCheckinValor implements Serializable {
        public String Descricao, Valor;
        public int IdCheckinOpcao, Tipo ;
        public long IdPacote;
    }

    public static class TModeloCheckinSketch implements Serializable {
        public long IdArquivoPacote ;
        public int IdParte ;
    }

    public static class TSketch implements Serializable {
        public String Codigo, Color;
        public long IdPacote;
        public double XFinal, XInicial, YFinal, YInicial;
    }

    public static class TBuscaPacoteResultadoItem implements Serializable {
        public String ArquivoUrl, Tipo;
        public long Id;
    }

    public static class TWebMotorsVeiculo implements Serializable {
        public String details, id, price;
        public int is_0km;
        public String[] photos ;
        public TWebMotorsVeiculoDados vehicle;
        
        /**
         * Allocating vehicle also fills brand, model, version, transmission, color and acessories
         * through its constructor. The photos array and vehicle.info stay null.
         */
        public TWebMotorsVeiculo() {
            vehicle = new TWebMotorsVeiculoDados();
        }
    }
    
    public static class TWebMotorsVeiculoDados implements Serializable {
        public String fuel, plate;
        public String[] info;
        public int km, year_manufacture, year_model;
        public TWebMotorsVeiculoBrand brand;
        public TWebMotorsVeiculoModel model;
        public TWebMotorsVeiculoVersion version;
        public TWebMotorsVeiculoTransmissao transmission;
        public TWebMotorsVeiculoColor color;
        public TWebMotorsVeiculoAcessorios acessories;
        
        /**
         * The six member objects are created so a new vehicle never has a null one. The info array
         * is not created.
         */
        public TWebMotorsVeiculoDados() {
            brand = new TWebMotorsVeiculoBrand();
            model = new TWebMotorsVeiculoModel();
            version = new TWebMotorsVeiculoVersion();
            transmission = new TWebMotorsVeiculoTransmissao();
            color = new TWebMotorsVeiculoColor();
            acessories = new TWebMotorsVeiculoAcessorios();
        }
    }
    
    public static class TAnuncioVeiculo implements Serializable {
        public String ID_ANUNCIO, CHASSI, DES_COMBUSTIVEL, DES_COR, DES_FAMILIA, DES_MODELO, OPCIONAIS, PLACA, MODELO, CAMBIO, VEICULO, VERSAO, NOVO_USADO, NOME_MARCA, MARCA ;
        public double PRECO;
        public int QUILOMETRAGEM, ID_EMPRESA, ANO_FABRICACAO, ANO_MODELO;
        public String[] LISTA_URL ;
    }

    public static class TBuscaDadosChassiResultado implements Serializable {
        public String MensagemErro;
        public boolean Erro, ErroOperacional, MostrarRevisoes, NaoLocalizado, SessaoValida;
        public TBuscaDadosChassiResultadoItem Dados;
        public TRetornoDados Periodicos;

        /**
         * Dados and Periodicos are non-null on a new instance. NaoLocalizado and MostrarRevisoes
         * default to false until set.
         */
        public TBuscaDadosChassiResultado() {
            Dados = new TBuscaDadosChassiResultadoItem();
            Periodicos = new TRetornoDados();
        }
    }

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

        /**
         * Only Dados is allocated; Clientes, Leads and Solicitacoes stay null until assigned.
         */
        public TBuscaDadosAgendaOficinaDMSResultado() {
            Dados = new TDadosAgendamento();
        }
    }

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
        
        /**
         * RetornoDados and DtInteresse are allocated here, while the Entregas and Fotos arrays
         * stay null.
         */
        public TBuscaCadastroVeiculoResultado() {
            RetornoDados = new TRetornoDados();
            DtInteresse = new TDataTable();
        }
    }

    public static class TAutoAvaliarResultadoVeiculosRow implements Serializable {
        public String brandName, plate, value, vin, fuelName, colorName, modelName, transmissionName, versionName ;
        public long entityId, id ;
        public int kilometers, manufacturingYear, modelYear ;
        public TAutoAvaliarResultadoVeiculosRowFoto[] VehiclePhotos ;
    }

    public static class TAutoAvaliarResultadoVeiculos implements Serializable {
        public TAutoAvaliarResultadoVeiculosRow[] rows ;
    }

    /**
     * Both arrays start null. A reader must tell an unset table (null) from an empty one (length
     * 0).
     */
    public static class TDataTable implements Serializable {
        public String[] ListaDados;
        public TGrupoCampos[] GrupoCampos;
    }

    public static class TColunaGrid implements Serializable {
        public String Caption, CaptionColor, FieldName, Condicao, FormatoData, TextColor;
        public TTipoFormatoDado Formato;
        public boolean TextBold;
        public double Largura;
    }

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

    public static class TMobIncluiAgendaEntrega implements Serializable {
        public boolean OperacaoExcluir, OperacaoEntrega, OperacaoInclusao, OperacaoObservacao ;
        public int Empresa, EmpresaEntrega, Proposta, Revenda, RevendaEntrega, UsuarioAgenda, UsuarioAcao ;
        public long IdUsuario ;
        public String Observacao, OperacaoConfirmacao ;
        /**
         * The field stores the Date reference as given. A later change to that same Date object
         * also changes what this field reports.
         */
        public Date DataHora ;
    }

    public static class TMovimentoEntrega implements Serializable {
        public boolean AlertarEquipe ;
        public String[] ListaArquivos ;
        public String ObservacaoUsuario, TituloAlternativo ;
        public TTipoMovimentoEntrega Tipo ;
    }

    public static class TMobDadosVeiculoCliente implements Serializable {
        /**
         * As a double this value is exact only for whole numbers up to 2^53. Beyond that, two
         * distinct ids can compare equal.
         */
        public double IdDouble;
        public long IdUsuario;
        public String DataVenda, Descricao, NomeVendedor ;
    }

    public static class TGraficoItem implements Serializable {
        public long IdCliente, IdClienteDMS ;
        public String CodigoRelacionado, UrlImagem, Categoria, JSON, Texto1, Texto2, Texto3, TextoVeiculo, Tipo ;
        public boolean Loading ;
    }
}
