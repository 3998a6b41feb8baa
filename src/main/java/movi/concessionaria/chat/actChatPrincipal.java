/*
 * Lists the chat headers stored in the local database and keeps the list current in two ways. A
 * broadcast receiver reloads it while the screen is in the foreground. Each resume also shows the
 * stored rows at once, then reloads them if a background app.AtualizaChatCapa reports a change. A
 * tap opens the conversation by chat ID, and the button starts a new attendance.
 */
package movi.concessionaria.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.DataRowAdapter;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.actNovoAtendimento;

/**
 * The customer's chats (local CHAT_CAPA, kept by app.AtualizaChatCapa and the chat pushes), newest
 * first with their pending messages. A tap opens the conversation; the button starts a new one.
 * actMain compares this class's simple name: keep it.
 */
public class actChatPrincipal extends ExtendedActivity {

    private Aplicacao app;
    private ListView lstChats;

    /**
     * Registered in onResume and unregistered in onPause, so it reloads only while the activity is
     * in the foreground.
     */
    private final BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CarregaChats();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_chat_principal);
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);

        PanelTopo topo = new PanelTopo(this, "Atendimentos", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };

        lstChats = findViewById(R.id.lstChats);
        lstChats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                if (!app.ValidClick("chatprincipal")) return;
                // The adapter's items are the ERPDataRow objects built by CarregaChats, so the
                // chat's ID column is read straight from the tapped one.
                ERPDataTable.ERPDataRow row = (ERPDataTable.ERPDataRow) parent.getItemAtPosition(posicao);
                startActivity(new Intent(actChatPrincipal.this, actChatConversa.class).putExtra("ID_CHAT", row.AsLong("ID")));
            }
        });

        findViewById(R.id.btnNovoAtendimento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("novoatendimento")) return;
                // The new-attendance screen receives the module ordinal, the customer id and the
                // preferred company from the app configuration.
                startActivity(new Intent(actChatPrincipal.this, actNovoAtendimento.class)
                        .putExtra("TIPO_MODULO", app.Modulo.ordinal())
                        .putExtra("ID_CLIENTE", app.Configuracoes.IdClienteUsuario)
                        .putExtra("ID_EMPRESA_PREFERENCIA", app.Configuracoes.IdEmpresaPreferencia));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action is the app signature followed by "CHAT_LIST", so only broadcasts built the
        // same way trigger a reload.
        registerReceiver(mChatReceiver, new IntentFilter(Aplicacao.getAppSignature(this) + "CHAT_LIST"));
        // Local rows are shown before the network call so the list is not blank while the call
        // runs.
        CarregaChats();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean atualizou = app.AtualizaChatCapa();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads only when the refresh reported a change and the activity is not
                        // finishing.
                        if (atualizou && !app.ut.IsFinishing()) CarregaChats();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mChatReceiver);
    }

    /**
     * Queries CHAT_CAPA and, on every call, replaces the list's adapter with a new one built over
     * the fresh rows.
     */
    private void CarregaChats() {
        DBLocalOperacoes dbop = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase());
        // nullif turns an empty NOME_USUARIO into null, so coalesce shows "Aguardando Consultor".
        // DATA gets " - Encerrado" unless ANDAMENTO is 1. A QTD_PENDENTE of 0 becomes an empty
        // string, which leaves the badge blank. Rows are sorted by ORDEM, then by newest last
        // message.
        ERPDataTable dt = dbop.BuscaDados(app.ctx, "select ID, coalesce(nullif(NOME_USUARIO, ''), 'Aguardando Consultor') as ATENDENTE, ASSUNTO, ULTIMA_MENSAGEM," +
                " strftime('%d/%m/%Y %H:%M', DTA_ULT_MENSAGEM) || case when ANDAMENTO = 1 then '' else ' - Encerrado' end as DATA," +
                " case when QTD_PENDENTE > 0 then QTD_PENDENTE else '' end as PENDENTES" +
                " from CHAT_CAPA order by ORDEM, DTA_ULT_MENSAGEM desc");
        // The id array and column array are matched by position: lblAtendente shows ATENDENTE, and
        // so on to lblPendentes, which shows PENDENTES.
        lstChats.setAdapter(new DataRowAdapter(this, dt.Rows, R.layout.lay_chat_principal_item,
                new int[]{R.id.lblAtendente, R.id.lblAssunto, R.id.lblUltimaMensagem, R.id.lblData, R.id.lblPendentes},
                new String[]{"ATENDENTE", "ASSUNTO", "ULTIMA_MENSAGEM", "DATA", "PENDENTES"}));
    }
}
