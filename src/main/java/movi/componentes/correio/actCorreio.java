/*
 * Builds the Aplicacao for the module passed as an ordinal in TIPO_MODULO, then loads the mail
 * list with app.BuscaCorreio on a worker thread each time BuscaMensagens runs. The receiver is
 * registered in onResume and unregistered in onPause, so pushes reload the list only while the
 * screen is in front. onResume reloads anyway to catch what came in meanwhile. Each load replaces
 * the adapter with a new one over the returned array.
 */
package movi.componentes.correio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;

/**
 * The customer's mail box (MainView's menu), the newest first, the unread ones marked. A tap opens
 * the message. The list is read again when the screen comes back and when a mail push arrives
 * (ATUALIZA_CORREIO).
 */
public class actCorreio extends ExtendedActivity {

    private Aplicacao app;
    private ListView lstMensagens;
    private View progress;

    /**
     * Any broadcast on the registered action triggers a full reload; the intent's content is not
     * read.
     */
    private final BroadcastReceiver mCorreioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BuscaMensagens();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_correio);
        // A missing TIPO_MODULO defaults to ordinal 0, the first TModuloApp value.
        app = new Aplicacao(this, Geral.TModuloApp.values()[getIntent().getIntExtra("TIPO_MODULO", 0)]);

        PanelTopo topo = new PanelTopo(this, "Notificações", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        progress = findViewById(R.id.layProgressOverlay);
        lstMensagens = findViewById(R.id.lstMensagens);
        lstMensagens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                if (!app.ValidClick("mensagem")) return;
                Geral.TBuscaMensagemResultado m = (Geral.TBuscaMensagemResultado) parent.getItemAtPosition(posicao);
                // Passes on the same module ordinal and the message Id; 1004 is the request code
                // the result comes back under.
                startActivityForResult(new Intent(actCorreio.this, actMensagem.class).putExtra("TIPO_MODULO", app.Modulo.ordinal()).putExtra("ID_MENSAGEM", m.Id), 1004);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action is prefixed with the app signature, so only broadcasts sent with that same
        // prefix reach this receiver.
        registerReceiver(mCorreioReceiver, new IntentFilter(Aplicacao.getAppSignature(this) + "ATUALIZA_CORREIO"));
        BuscaMensagens();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each unregister matches the register in onResume; calling it without a prior register
        // would throw.
        unregisterReceiver(mCorreioReceiver);
    }

    private void BuscaMensagens() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geral.TBuscaCorreioResultado r = app.BuscaCorreio();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for a finishing activity is dropped, so no views of a closing
                        // screen are touched.
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        // On error the old list stays as it was, and only the message is shown.
                        if (r.Erro) {
                            app.ut.MensagemAviso(r.MensagemErro);
                            return;
                        }
                        // The empty-state view shows only when the array has no items.
                        findViewById(R.id.semRegistros).setVisibility(r.Itens.length == 0 ? View.VISIBLE : View.GONE);
                        lstMensagens.setAdapter(new ArrayAdapter<Geral.TBuscaMensagemResultado>(actCorreio.this, 0, Arrays.asList(r.Itens)) {
                            @Override
                            public View getView(int posicao, View view, ViewGroup parent) {
                                // Recycled row views are reused, and each field is set on every
                                // call so no values carry over. The date is parsed as dd/MM/yyyy
                                // HH:mm:ss, converted to local time and shortened.
                                if (view == null) view = getLayoutInflater().inflate(R.layout.lay_correio_item, parent, false);
                                Geral.TBuscaMensagemResultado m = getItem(posicao);
                                // An empty read date marks the message unread, giving a bold
                                // subject and a visible marker.
                                boolean naoLida = Utils.StringEmpty(m.DtaLeitura);
                                TextView assunto = view.findViewById(R.id.lblAssunto);
                                assunto.setText(m.Assunto);
                                assunto.setTypeface(null, naoLida ? Typeface.BOLD : Typeface.NORMAL);
                                ((TextView) view.findViewById(R.id.lblMensagem)).setText(m.Mensagem);
                                ((TextView) view.findViewById(R.id.lblDataHora)).setText(
                                        app.ut.SimplificaDataHora(app.ConverteHoraLocal(app.ut.StringToDate(m.DtaHora, "dd/MM/yyyy HH:mm:ss"))));
                                // INVISIBLE rather than GONE keeps the marker's space, so read and
                                // unread rows line up.
                                view.findViewById(R.id.imgNaoLida).setVisibility(naoLida ? View.VISIBLE : View.INVISIBLE);
                                return view;
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
