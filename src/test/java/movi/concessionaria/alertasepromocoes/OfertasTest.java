/*
 * Robolectric tests drive the offers popup (Ofertas) and the application's offer search against an
 * in-process server. entra logs a user in through one application. It then builds a bare
 * ExtendedActivity with a second Aplicacao on it and empties the local temp and seen-offers
 * tables, so no cached or already-seen offers remain. abre shows the popup and waits for its list
 * to fill. linha scrolls to a row and waits for it to be bound, and iniciada polls for the next
 * started intent. Search results are checked through PossuiNovos and PossuiCategoriaPromo.
 */
package movi.concessionaria.alertasepromocoes;

import static movi.TesteTela.popupAberto;
import static movi.TesteTela.toca;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import concessionaria.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.concessionaria.chat.actChatConversa;

// The offers screen as actMain opens it, against the back-end replacement. Seed: category 7 has
// PR-101 (picture, chat with Vendas) and PR-102 (video, workshop schedule), both shown at the
// start; 10 a link, 14 a chat without department and one without interaction, 8 only at the other store.
@RunWith(RobolectricTestRunner.class)
public class OfertasTest {

    /**
     * Category ids passed to every search as one comma-separated string.
     */
    private static final String CATEGORIAS = "2,7,8,9,10,11,12,13,14";

    private TesteServidor servidor;
    private Aplicacao app;
    /**
     * Host activity for the popups; started intents are read from its shadow.
     */
    private ExtendedActivity tela;

    private void entra(String email, String senha) {
        Aplicacao login = servidor.app(RuntimeEnvironment.getApplication());
        assertTrue(login.EfetuaLogin(email, login.ut.CriptografaSenha(senha), ""));
        tela = Robolectric.buildActivity(ExtendedActivity.class).setup().get();
        // A second Aplicacao, built on the host activity, which the popups and searches use.
        app = new Aplicacao(tela, Geral.TModuloApp.Concessionaria);
        // The same database the application uses, chosen by login domain and module.
        SQLiteDatabase db = DataBase.getInstance(tela, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        // Both tables are emptied so each test starts with no stored or already-seen offers.
        db.delete("GER_TEMP", null, null);
        db.delete("GER_PROMOCOES_APP", null, null);
    }

    // the offers screen open, with its offers
    private RecyclerView abre(Ofertas ofertas, int linhas) {
        ofertas.Show();
        RecyclerView lista = popupAberto().findViewById(R.id.lstOfertas);
        // The adapter and its first bound child arrive asynchronously, so both are awaited before
        // the count is checked.
        TesteServidor.espera(() -> lista.getAdapter() != null && lista.getChildCount() > 0);
        assertEquals(linhas, lista.getAdapter().getItemCount());
        return lista;
    }

    private static View linha(RecyclerView lista, int posicao) {
        // RecyclerView binds only rows near the visible area, so the row is scrolled to and its
        // holder awaited.
        lista.scrollToPosition(posicao);
        TesteServidor.espera(() -> lista.findViewHolderForAdapterPosition(posicao) != null);
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    // the screen the app started, once it does
    private Intent iniciada() {
        // The one-slot array lets the lambda keep the intent it polled.
        Intent[] iniciada = new Intent[1];
        // Each poll consumes the intent it returns, so the one found is kept rather than read
        // again.
        TesteServidor.espera(() -> (iniciada[0] = Shadows.shadowOf(tela).getNextStartedActivity()) != null);
        return iniciada[0];
    }

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    @Test
    public void categoriaListaSuasOfertasSobAVitrineEAOfertaAbreOChatDoSeuDepartamento() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        // Category 7 holds exactly two offers.
        RecyclerView lista = abre(new Ofertas(app, 7, "Ofertas", "", false), 2);
        View conteudo = popupAberto();
        assertTrue(visivel(conteudo, R.id.slVitrine));
        // The showcase has one dot per offer.
        assertEquals(2, ((ViewGroup) conteudo.findViewById(R.id.layPromocoeslnDots)).getChildCount());

        // the video plays on a tap
        linha(lista, 1);
        // Cast to the list's holder to reach its player.
        adpOfertasLista.ViewHolder video = (adpOfertasLista.ViewHolder) lista.findViewHolderForAdapterPosition(1);
        toca(video.slVideoParent);
        // The tap starts playback and hides the play icon.
        assertTrue(video.exoPlayer.getPlayWhenReady());
        assertFalse(visivel(video.itemView, R.id.imgPlay));

        toca(linha(lista, 0).findViewById(R.id.imagem));
        Intent chat = iniciada();
        assertEquals(actChatConversa.class.getName(), chat.getComponent().getClassName());
        // Starting the chat must pause the video.
        assertFalse(video.exoPlayer.getPlayWhenReady());
        ERPDataTable capa = new ERPDataTable(tela, app.Modulo);
        // The chat is looked up by the id the intent carried, to confirm its subject and
        // department 1.
        assertTrue(app.BuscaDadosChat(capa, chat.getLongExtra("ID_CHAT", 0)));
        assertEquals("Polo 2027 com taxa zero", capa.get(0).AsString("ASSUNTO"));
        assertEquals(1, capa.get(0).AsLong("ID_DEPARTAMENTO"));
    }

    @Test
    public void popupDeNovidadesMostraAsAindaNaoVistasEmCarrosselEOBotaoAbreAAgendaDaOficina() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        // A first search stores offers on the device before the search whose result is checked.
        app.BuscaPromocao(CATEGORIAS, true, false);
        // a new search replaces the offers kept on the device
        assertTrue(app.BuscaPromocao(CATEGORIAS, true, true).PossuiNovos);
        // Built as the start screen builds its popup, with the Novidades title and the last flag
        // true, and it holds two offers.
        RecyclerView carrossel = abre(new Ofertas(app, 0, "Novidades", "", true), 2);

        View video = linha(carrossel, 1);
        // In the carousel the video starts by itself once its row is bound.
        assertTrue(((adpOfertasCarousel.ViewHolder) carrossel.findViewHolderForAdapterPosition(1)).exoPlayer.getPlayWhenReady());
        assertTrue(TesteTela.textos(video).contains("Agendar Serviço"));
        toca(video, R.id.btnAcao);
        Intent agenda = iniciada();
        assertEquals("movi.componentes.agenda.actAgendamentos", agenda.getComponent().getClassName());
        // The scheduling screen receives the customer's code, 5001.
        assertEquals(5001, agenda.getLongExtra("ID_CLIENTE_DMS", 0));
        // shown, they no longer count as new
        assertFalse(app.BuscaPromocao(CATEGORIAS, true, true).PossuiNovos);
    }

    @Test
    public void linkAbreOEnderecoEQuemNaoCompletouOCadastroVaiAoCadastro() {
        // A second seeded user; the test expects this user's tap to go to the registration form.
        entra("joao.souza@exemplo.com.br", "senha456");
        Ofertas seguros = new Ofertas(app, 10, "Seguros", "", false);
        toca(linha(abre(seguros, 1), 0).findViewById(R.id.imagem));
        Intent link = iniciada();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://seguros.exemplo.com.br/cotacao", link.getDataString());
        // The popup closes asynchronously, so Exibindo is awaited before another one opens.
        seguros.RemoverTela(true);
        TesteServidor.espera(() -> !seguros.Exibindo);

        List<Object> cadastro = new ArrayList<>();
        Ofertas acessorios = new Ofertas(app, 14, "Acessórios", "", false);
        // The callback records the tap; the first offer of category 14 must lead there without
        // starting an activity.
        acessorios.OnAbreCadastro = (sender, dado) -> cadastro.add(sender);
        toca(linha(abre(acessorios, 2), 0).findViewById(R.id.imagem));
        assertEquals(1, cadastro.size());
        assertNull(Shadows.shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void osPaineisDoMenuSeguemAsCategoriasComOfertasNaLojaDoCliente() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        // The category checks read this result, not the server.
        Geral.TBuscaPromocaoResultado r = app.BuscaPromocao(CATEGORIAS, true, false);
        assertTrue(app.PossuiCategoriaPromo(r, 10) && app.PossuiCategoriaPromo(r, 14));
        // consórcio (8) is offered at the other store only
        for (int categoria : new int[]{8, 2, 12, 9}) assertFalse(app.PossuiCategoriaPromo(r, categoria));
        // With the last flag false, nothing is reported as new even though the local tables were
        // emptied.
        assertFalse(r.PossuiNovos);
    }

    @Test
    public void saoNovasAsOfertasDaTelaInicialQueOClienteAindaNaoViu() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        // Handle used to mark offers as seen by writing their ids directly.
        SQLiteDatabase db = DataBase.getInstance(tela, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        assertTrue(app.BuscaPromocao(CATEGORIAS, true, true).PossuiNovos);
        // Once both start-screen offers are recorded as seen, the next search reports nothing new.
        db.execSQL("insert into GER_PROMOCOES_APP (ID) values ('PR-101'), ('PR-102')");
        assertFalse(app.BuscaPromocao(CATEGORIAS, true, true).PossuiNovos);

        // Copies the third seeded offer under a new id and adds that same map to the server table.
        Map<String, Object> nova = new LinkedHashMap<>(servidor.servidor.Tabela("GER_PROMOCAO").get(2));
        nova.put("ID", "PR-107");
        servidor.servidor.Tabela("GER_PROMOCAO").add(nova);
        // Not marked for the start screen, so the copy does not count as new.
        assertFalse(app.BuscaPromocao(CATEGORIAS, true, true).PossuiNovos);
        // The put edits the map already in the table, and the next search sees the change.
        nova.put("MOSTRAR_TELA_INICIAL", true);
        assertTrue(app.BuscaPromocao(CATEGORIAS, true, true).PossuiNovos);
    }
}
