/*
 * Runs the chain for adding a solicitação to a contact. Executa asks for the customer's complaint
 * text. BuscaTipoServico loads service types on a worker thread. SelecionaTipoServico lets the
 * user pick one, and OperacaoPecaServico sends the request with type "SOL" and operation "I". Each
 * remote call reports back through a main-thread Handler, which hides progress2 and shows the
 * app's error message on failure. On success either OnUpdated fires at once or, with
 * EditarSolicitacao set, the contact's newest local solicitação opens for editing and OnUpdated
 * fires when that editor reports back.
 */
package movi.componentes.oficina;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.Progress2;
import movi.componentes.objetos.NavigationInput;
import movi.componentes.objetos.SelRegistro;
import movi.componentes.objetos.SelRegistroAdapter;

public class IncluiSolicitacao {
    private Aplicacao app;
    private int empresa;
    private int revenda;
    private long contato;
    private NavigationInput nav01Solicitacao;
    private ERPDataTable dtTipoServico;
    /**
     * Complaint text kept from the input step until the final call, where it is sent as the
     * request description.
     */
    private String textoSelecionado;
    private boolean editarSolicitacao;
    private Progress2 progress2;
    public Constantes.OnBtnOk OnUpdated;

    public IncluiSolicitacao(Aplicacao theApp, Progress2 theProgress2, int Empresa, int Revenda, long Contato, boolean EditarSolicitacao) {
        app = theApp;
        progress2 = theProgress2;
        empresa = Empresa;
        revenda = Revenda;
        contato = Contato;
        editarSolicitacao = EditarSolicitacao;
    }

    public void Executa() {
        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Inclusão de Solicitação";
        inputBox.Mensagem = "Informe o reclame do cliente";
        inputBox.TipoLargeString = true;
        inputBox.PermiteNulo = false;

        nav01Solicitacao = new NavigationInput(app, inputBox);
        nav01Solicitacao.onBtnCancel = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object o, String s) {
                nav01Solicitacao.RemoverTela();
            }
        };

        nav01Solicitacao.onBtnOk = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object ValorPara, String Chave) {
                // The text is stored before the input screen is removed and the service-type
                // lookup starts.
                textoSelecionado = ValorPara.toString();

                nav01Solicitacao.RemoverTela();
                BuscaTipoServico();
            }
        };
        nav01Solicitacao.Show();
    }

    private void BuscaTipoServico() {
        progress2.AtualizaEstagio(0, "Buscando tipos de serviço...", Progress2.TipoAnimacao.Fade,  250);

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh table is created on each lookup and filled by app.BuscaTipoServico; the
                // selection list is built from it only when that call returned true.
                dtTipoServico = new ERPDataTable(app.ctx, app.Modulo);
                final boolean operacaook = app.BuscaTipoServico(dtTipoServico, empresa, revenda);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing())
                            return;

                        progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                            return;
                        }

                        SelecionaTipoServico();
                    }
                });
            }
        });

        th.start();
    }

    private void SelecionaTipoServico() {
        // Options are the DES_TIPO_SERVICO values, in row order, so the chosen position maps
        // straight back to a row.
        SelRegistro selRegistro = new SelRegistro(app, "Selecione o tipo de serviço", null, dtTipoServico.ToStringArray("DES_TIPO_SERVICO", false), null, null, null, null, null, false, null, false);
        selRegistro.listener = new SelRegistroAdapter.SelRegistroListener() {
            @Override
            public void onSelected(String Posicao) {
                // Posicao is the row index as text; for example "2" selects the third row, whose
                // TIPO_SERVICO code is sent.
                int tipoServico = Integer.parseInt(Posicao);
                ERPDataTable.ERPDataRow row = dtTipoServico.Rows.get(tipoServico);

                // Request number 0 goes with operation "I".
                OperacaoPecaServico("SOL", "I", row.AsString("TIPO_SERVICO"), textoSelecionado, 0);
            }
        };

        selRegistro.Show();
    }

    /**
     * Opens the newest solicitação stored locally for this empresa, revenda and contato, taken as
     * the highest ID; with no rows nothing opens and OnUpdated is not called.
     */
    private void AbrirEdicao() {
        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbOp = new DBLocalOperacoes(db);
        String sql = "select * from OFI_SOLICITACAO " +
                " where EMPRESA = " + empresa +
                "  and REVENDA = " + revenda +
                "  and CONTATO = " + contato +
                " order by ID desc";
        ERPDataTable dt = dbOp.BuscaDados(app.ctx, sql);

        if (dt.Rows.size() == 0) {
            return;
        }

        SolicitacaoDados dados = new SolicitacaoDados(app, empresa, revenda, contato, false, dt.get(0), true, 0, false, false, true, "", true, false);
        dados.listener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object ValorPara, String Chave) {
                OnUpdated.onSelected("", "");
            }
        };
        dados.Show();
    }

    /**
     * Sends the operation on a worker thread; on success it either opens the editor or calls
     * OnUpdated, depending on editarSolicitacao.
     */
    private void OperacaoPecaServico(final String tipo, final String operacao, final String tipoServico, final String desSolicitacao, final int nroSolicitacao) {
        progress2.AtualizaEstagio(0, "Incluindo solicitação...", Progress2.TipoAnimacao.Fade, 250);

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean operacaook = app.OperacaoPecaServico(operacao, tipo, empresa, revenda, contato, nroSolicitacao, 0, "", 0, 0, tipoServico, desSolicitacao, 0, 0, false, 0, 0, 0, 0);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips hiding progress and any follow-up once the activity is finishing.
                        if (app.ut.IsFinishing())
                            return;

                        progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        } else {
                            if (editarSolicitacao) {
                                AbrirEdicao();
                            } else {
                                OnUpdated.onSelected("", "");
                            }
                        }
                    }
                });
            }
        });

        th.start();
    }
}
