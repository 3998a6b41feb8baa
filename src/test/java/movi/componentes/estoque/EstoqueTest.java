/*
 * Tests the vehicle stock list and a vehicle's ad in Robolectric against the TesteServidor back
 * end, logged in as the customer in inicia. tela builds each screen's intent, anuncio opens an ad
 * and waits for its data, and iniciada waits for whatever the screen starts. favorito reads the
 * server's interest table under the server's lock, so the favourite toggles can be checked where
 * they land. Some tests change seeded server rows or the app's saved configuration before opening
 * a screen, so the screen reads the changed data.
 */
package movi.componentes.estoque;

import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.tocaLinha;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import componentes.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;

// Browsing the vehicles for sale and a vehicle's ad. Seed: 3001 a used Polo with 2 photos, 3002 a
// new T-Cross without price, plate or photos, 3003 an Onix the customer likes, 3004 sold.
@RunWith(RobolectricTestRunner.class)
public class EstoqueTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;
    private Aplicacao app;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        app = servidor.app(ctx);
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    private static Intent tela(Class<?> classe) {
        // Every screen in this class starts with TIPO_MODULO set to the ordinal of
        // TModuloApp.Concessionaria.
        return new Intent(RuntimeEnvironment.getApplication(), classe).putExtra("TIPO_MODULO", Geral.TModuloApp.Concessionaria.ordinal());
    }

    private actEstoqueDetalhe anuncio(long idVeiculo) {
        actEstoqueDetalhe tela = Robolectric.buildActivity(actEstoqueDetalhe.class, tela(actEstoqueDetalhe.class).putExtra("ID_VEICULO", idVeiculo)).setup().get();
        // The progress overlay turns GONE once the vehicle's data has loaded, and the ad's texts
        // are read only after that.
        TesteServidor.espera(() -> tela.findViewById(R.id.layProgressOverlay).getVisibility() == View.GONE);
        return tela;
    }

    private static Intent iniciada(Activity tela) {
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // intent out of the condition. The assignment inside the condition both fetches the intent
        // and keeps it, and that also takes it off Robolectric's queue.
        Intent[] iniciada = new Intent[1];
        TesteServidor.espera(() -> (iniciada[0] = Shadows.shadowOf(tela).getNextStartedActivity()) != null);
        return iniciada[0];
    }

    private boolean favorito(long idVeiculo) {
        // Locks the server object while scanning VEI_INTERESSE, so the scan does not overlap other
        // code holding the same lock. A row counts only with ID_CLIENTE 700 and the given
        // ID_ESTOQUE.
        synchronized (servidor.servidor) {
            for (Map<String, Object> i : servidor.servidor.Tabela("VEI_INTERESSE"))
                if (((Number) i.get("ID_CLIENTE")).longValue() == 700 && ((Number) i.get("ID_ESTOQUE")).longValue() == idVeiculo) return true;
        }
        return false;
    }

    @Test
    public void estoqueListaOsVeiculosAVendaEOToqueAbreOAnuncio() {
        actEstoque tela = Robolectric.buildActivity(actEstoque.class, tela(actEstoque.class)).setup().get();
        ListView lista = tela.findViewById(R.id.lstItens);
        TesteServidor.espera(() -> lista.getAdapter() != null);
        // Three rows from four seeded vehicles: the sold vehicle is left out of the list.
        assertEquals(3, lista.getAdapter().getCount());
        View polo = lista.getAdapter().getView(0, null, lista);
        assertEquals("Polo 1.0 TSI Highline\n2025/2026 - 18.500 km\nR$ 98.900,00\n", textos(polo));
        // The vehicle without a price shows CONSULTE PREÇO at the end of its row instead of a
        // value.
        assertTrue(textos(lista.getAdapter().getView(1, null, lista)).endsWith("CONSULTE PREÇO\n"));
        // the customer's favourites come to the device
        ERPDataTable favoritos = new DBLocalOperacoes(DataBase.getInstance(ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase())
                .BuscaDados(ctx, "VEI_INTERESSE", null);
        // Reading the local VEI_INTERESSE table shows that loading the list also copies the
        // customer's favourites to the device.
        assertEquals(3003, favoritos.get(0).AsLong("ID_ESTOQUE"));

        tocaLinha(lista, 0);
        Intent aberta = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(actEstoqueDetalhe.class.getName(), aberta.getComponent().getClassName());
        assertEquals(3001, aberta.getLongExtra("ID_VEICULO", 0));
    }

    @Test
    public void anuncioMostraOVeiculoComSuasFotosEOFavoritoVaiAoServidor() {
        actEstoqueDetalhe tela = anuncio(3001);
        String texto = textos(tela.findViewById(R.id.layout));
        // Each expected piece is checked separately, with the string itself as the failure
        // message, so a failure names the missing text. Both prices of the ad must appear.
        for (String s : new String[]{"Polo 1.0 TSI Highline", "R$ 102.900,00", "R$ 98.900,00", "2025/2026", "ABC1D23", "18.500", "Loja Centro", "Av. Brasil, 1000, Curitiba"})
            assertTrue(s, texto.contains(s));
        // The carousel keeps its photos two levels down: slCarousel's first child, then that
        // child's first child, holds one view per photo.
        ViewGroup fotos = (ViewGroup) ((ViewGroup) ((ViewGroup) tela.findViewById(R.id.slCarousel)).getChildAt(0)).getChildAt(0);
        assertEquals(2, fotos.getChildCount());

        // Each tap on slFavorito flips the interest on the server, and polling favorito covers the
        // request finishing later.
        toca(tela.findViewById(R.id.slFavorito));
        TesteServidor.espera(() -> favorito(3001));
        toca(tela.findViewById(R.id.slFavorito));
        TesteServidor.espera(() -> !favorito(3001));
    }

    @Test
    public void compartilharEnviaOLinkDoAnuncioEAEquipeEscolheLojaEPreco() {
        actEstoqueDetalhe tela = anuncio(3002);
        assertTrue(textos(tela.findViewById(R.id.layout)).contains("Consultar\n"));
        toca(tela.findViewById(R.id.layPanelTopoBtnSettings));
        Intent envio = iniciada(tela).getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing opens a chooser whose inner send intent carries the ad's link, ending in the
        // path checked here.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith("/anuncio/2"));

        // With AcessoConsumidor off and the configuration saved, the share button on the next ad
        // opens a dialog where the team sets the price.
        app.Configuracoes.AcessoConsumidor = false;
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        tela = anuncio(3001);
        toca(tela.findViewById(R.id.layPanelTopoBtnSettings));
        View dialogo = popupAberto();
        ((EditText) dialogo.findViewById(R.id.edtPreco)).setText("91.500,00");
        toca(dialogo, R.id.btnCompartilhar);
        envio = iniciada(tela).getParcelableExtra(Intent.EXTRA_INTENT);
        // The typed 91.500,00 reaches the text as R$ 91500,00, without its thousands dot, followed
        // by the link on the next line.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Polo 1.0 TSI Highline 2025/2026 por R$ 91500,00\nhttp"));
    }

    @Test
    public void negociarConfirmadoAbreOChatDeSeminovos() {
        // a vehicle with no new/used flag counts as used
        synchronized (servidor.servidor) {
            // Under the server lock, the row with ID 3001 gets NOVO_USADO set to null before the
            // ad is opened.
            for (Map<String, Object> v : servidor.servidor.Tabela("VEI_ESTOQUE"))
                if (((Number) v.get("ID")).longValue() == 3001) v.put("NOVO_USADO", null);
        }
        actEstoqueDetalhe tela = anuncio(3001);
        toca(tela.findViewById(R.id.btnNegociar));
        // The confirmation popup must be answered before the chat is created and started.
        toca(popupAberto(), R.id.btnConfirmar);
        Intent chat = iniciada(tela);
        assertEquals("movi.concessionaria.chat.actChatConversa", chat.getComponent().getClassName());
        ERPDataTable capa = new ERPDataTable(ctx, app.Modulo);
        // BuscaDadosChat fills capa from the server for the started chat's id, which shows the
        // chat exists there with the expected subject and department.
        assertTrue(app.BuscaDadosChat(capa, chat.getLongExtra("ID_CHAT", 0)));
        assertEquals("Negociação de Veículos", capa.get(0).AsString("ASSUNTO"));
        assertEquals(3, capa.get(0).AsLong("ID_DEPARTAMENTO"));
    }

    @Test
    public void negociarSemOCpfQueOAtendimentoPedeAbreOCadastroDoCpf() {
        // Logging in as another customer replaces the session, and this is the only login here
        // with the extra true argument.
        assertTrue(app.EfetuaLogin("joao.souza@exemplo.com.br", app.ut.CriptografaSenha("senha456"), "", true));
        actEstoqueDetalhe tela = anuncio(3001);
        toca(tela.findViewById(R.id.btnNegociar));
        // The CPF popup appears only after the request finds the CPF missing, so the wait also
        // requires edtCPF to be visible inside it.
        TesteServidor.espera(() -> TesteTela.popup() != null && TesteTela.popup().isShowing() && visivel(TesteTela.popup().getContentView(), R.id.edtCPF));
        assertEquals("Seu CPF é necessário para continuar o atendimento",
                ((TextView) TesteTela.popup().getContentView().findViewById(R.id.lblTitulo3)).getText().toString());
    }
}
