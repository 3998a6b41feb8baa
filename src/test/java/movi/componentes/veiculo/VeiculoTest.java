/*
 * Runs actVeiculo for Maria (customer 5001) under Robolectric against a TesteServidor and checks
 * the list of vehicles and the plate registration popup. inicia logs in through Aplicacao, starts
 * the activity with the company group, customer and module as extras, and waits for the list's
 * adapter. busca opens the registration popup and searches a plate, and escolhe picks rows from
 * its lists. Results are read back from the server's VEI_FICHA and VEI_SOLICITACAO tables.
 */
package movi.componentes.veiculo;

import static movi.TesteTela.digita;
import static movi.TesteTela.mensagem;
import static movi.TesteTela.novoPopup;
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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.oficina.actFichaSeguimento;

// The customer's vehicles and the registration of one by its plate (RegistraVeiculo). The seed:
// Maria (5001) owns ABC1D23 and XYZ9E87, with her company SILVA TRANSPORTES (5101) as a second
// account; XYZ9K87 has no owner, JOA5F55 is João's.
@RunWith(RobolectricTestRunner.class)
public class VeiculoTest {

    /**
     * The application context, shared by the login and the intent that starts the activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;
    private actVeiculo tela;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        Aplicacao app = servidor.app(ctx);
        // The session has to be open before the activity is built, since the list belongs to the
        // logged-in customer.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        // The extras name company group 1, customer 5001 and module 0; the activity reads them on
        // creation.
        tela = Robolectric.buildActivity(actVeiculo.class, new Intent(ctx, actVeiculo.class)
                .putExtra("ID_EMPRESA_GRUPO", 1).putExtra("ID_CLIENTE_DMS", 5001L).putExtra("TIPO_MODULO", 0)).setup().get();
        // The list loads after setup, so tests start only once the adapter has been set.
        TesteServidor.espera(() -> lista().getAdapter() != null);
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    private ListView lista() {
        return tela.findViewById(R.id.lstVeiculos);
    }

    private Map<String, Object> veiculo(String placa) {
        // Linear search of VEI_FICHA by exact plate; returns null when no row matches.
        for (Map<String, Object> v : servidor.servidor.Tabela("VEI_FICHA")) if (placa.equals(v.get("PLACA"))) return v;
        return null;
    }

    // RegistraVeiculo opened from the list, with the plate searched
    private View busca(String placa) {
        // The settings button of the top panel opens the registration popup; the popup is returned
        // even when the search is refused.
        toca(tela.findViewById(R.id.layPanelTopoBtnSettings));
        View rv = popupAberto();
        digita(rv, R.id.edtPlaca, placa);
        toca(rv, R.id.btnAcao);
        return rv;
    }

    // Picks the row of an ExtendedPick
    private static void escolhe(View rv, int id, int posicao) {
        // Taps the field, then taps row posicao of the list in the popup that opens.
        toca(rv, id);
        ListView itens = novoPopup(rv).findViewById(R.id.lstItens);
        tocaLinha(itens, posicao);
    }

    @Test
    public void meusVeiculosEUmNaoEncontradoCadastradoComOsDados() {
        // Maria has two vehicles; the first row's text starts with model, plate and kilometres on
        // separate lines.
        assertEquals(2, lista().getAdapter().getCount());
        String primeiro = textos(lista().getAdapter().getView(0, null, lista()));
        assertTrue(primeiro, primeiro.startsWith("VOLKSWAGEN GOL 1.0 MPI\nABC1D23\n18.500 km"));

        View rv = busca("PQR5S67");
        TesteServidor.espera(() -> visivel(rv, R.id.slDadosVeiculo));
        // Model row 1 is "T-CROSS HIGHLINE 250 TSI", colour row 0 is "BRANCO", and owner row 0 is
        // Maria (5001), as the server row then shows.
        escolhe(rv, R.id.edtModelo, 1);
        escolhe(rv, R.id.edtCor, 0);
        digita(rv, R.id.edtAnoFabricacao, "2023");
        digita(rv, R.id.edtAnoModelo, "2024");
        digita(rv, R.id.edtDataPrimeiraVenda, "10/05/2023");
        digita(rv, R.id.edtKm, "15000");
        escolhe(rv, R.id.edtProprietario, 0);
        toca(rv, R.id.btnAcao);
        // Saving adds the vehicle to the list, so the count goes from 2 to 3.
        TesteServidor.espera(() -> lista().getAdapter().getCount() == 3);
        Map<String, Object> novo = veiculo("PQR5S67");
        assertEquals("T-CROSS HIGHLINE 250 TSI", novo.get("DES_MODELO"));
        assertEquals("BRANCO", novo.get("DES_COR"));
        assertEquals(5001L, ((Number) novo.get("CLIENTE")).longValue());
        assertEquals(15000, ((Number) novo.get("KM_ATUAL")).intValue());
    }

    @Test
    public void fichaAbertaPeloVeiculoEVendidoSaiDaLista() {
        // The row view is taken before the tap, so its delete button can be reached later.
        View linha = lista().getChildAt(1);
        tocaLinha(lista(), 1);
        ShadowActivity sombra = Shadows.shadowOf(tela);
        Intent ficha = sombra.getNextStartedActivityForResult().intent;
        assertEquals(actFichaSeguimento.class.getName(), ficha.getComponent().getClassName());
        // Row 1 opens actFichaSeguimento with that vehicle's chassis as the CHASSI extra.
        assertEquals("9BWBH6BF4M4067890", ficha.getStringExtra("CHASSI"));

        toca(linha.findViewById(R.id.btnExcluir));
        Intent pedido = sombra.getNextStartedActivityForResult().intent;
        // The removal screen is built from the captured intent and confirmed twice, once on the
        // screen and once in its popup.
        actExcluiVeiculo vendido = Robolectric.buildActivity(actExcluiVeiculo.class, pedido).setup().get();
        toca(vendido.findViewById(R.id.btnConfirmar));
        toca(popupAberto(), R.id.btnConfirmar);
        assertEquals("Veículo removido da sua conta.", mensagem());
        // The removal screen's result code is handed back to the list as the answer to its
        // request, which makes the list reload.
        sombra.receiveResult(pedido, Shadows.shadowOf(vendido).getResultCode(), null);
        TesteServidor.espera(() -> lista().getAdapter().getCount() == 1);
        // The vehicle leaves the list, and on the server its CLIENTE becomes 0.
        assertEquals(0L, ((Number) veiculo("XYZ9E87").get("CLIENTE")).longValue());
    }

    @Test
    public void encontradoSemDonoPedeKmEProprietario() {
        View rv = busca("XYZ9K87");
        TesteServidor.espera(() -> visivel(rv, R.id.edtKm) && !visivel(rv, R.id.gridProgress));
        assertTrue(textos(rv).contains("Modelo: ONIX LT 1.0 TURBO"));
        // A vehicle found with no owner shows its model and asks only for kilometres and owner, so
        // slDadosVeiculo stays hidden.
        assertTrue(!visivel(rv, R.id.slDadosVeiculo));
        digita(rv, R.id.edtKm, "30200");
        // Owner row 1 is the company account, SILVA TRANSPORTES (5101).
        escolhe(rv, R.id.edtProprietario, 1);
        toca(rv, R.id.btnAcao);
        TesteServidor.espera(() -> ((Number) veiculo("XYZ9K87").get("CLIENTE")).longValue() == 5101);
        assertEquals(30200, ((Number) veiculo("XYZ9K87").get("KM_ATUAL")).intValue());
    }

    @Test
    public void deOutroDonoPedeAtualizacaoComODocumento() throws Exception {
        View rv = busca("JOA5F55");
        TesteServidor.espera(() -> visivel(rv, R.id.slPrompt));
        assertTrue(textos(rv).contains("registrado em nome de outro proprietário"));
        toca(rv, R.id.btnSim);
        toca(rv, R.id.btnCamera);
        // Item 0 of the sheet starts a picker for a file, captured next.
        toca(((ViewGroup) novoPopup(rv).findViewById(R.id.slItens)).getChildAt(0));
        // the device's part: the customer picks the PDF of the vehicle's document
        ShadowActivity sombra = Shadows.shadowOf(tela);
        Intent seletor = sombra.getNextStartedActivityForResult().intent;
        File pdf = new File(tela.getCacheDir(), "crlv.pdf");
        // Only a PDF header is written; the file just has to be accepted as an attachment.
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes());
        sombra.receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The attachment is in once slImagens holds one child.
        TesteServidor.espera(() -> ((ViewGroup) rv.findViewById(R.id.slImagens)).getChildCount() == 1);

        escolhe(rv, R.id.edtProprietario, 0);
        toca(rv, R.id.btnAcao);
        toca(novoPopup(rv), R.id.btnConfirmar);
        // Confirming creates a request on the server; its first row carries the chassis and one
        // file id.
        TesteServidor.espera(() -> !servidor.servidor.Tabela("VEI_SOLICITACAO").isEmpty());
        Map<String, Object> pedido = servidor.servidor.Tabela("VEI_SOLICITACAO").get(0);
        assertEquals("9BWCA05W8JT054321", pedido.get("CHASSI"));
        assertEquals(1, ((long[]) pedido.get("ARQUIVOS")).length);
        // The vehicle stays with João (5002); the request does not change the owner.
        assertEquals(5002L, ((Number) veiculo("JOA5F55").get("CLIENTE")).longValue());
    }

    @Test
    public void placaDeTamanhoErradoOuJaCadastradaRecusada() {
        // The five-character plate "AB12C" is refused, and the popup stays open for another try.
        busca("AB12C");
        assertEquals("Placa inválida.", mensagem());
        View rv = popupAberto();
        // "xyz-9e87" is refused as already registered, since it is Maria's XYZ9E87 once case and
        // the hyphen are set aside.
        digita(rv, R.id.edtPlaca, "xyz-9e87");
        toca(rv, R.id.btnAcao);
        assertEquals("Placa informada já cadastrada.", mensagem());
    }

    @Test
    public void anosForaDoIntervaloRecusados() {
        View rv = busca("PQR5S67");
        TesteServidor.espera(() -> visivel(rv, R.id.slDadosVeiculo));
        escolhe(rv, R.id.edtProprietario, 0);
        escolhe(rv, R.id.edtModelo, 0);
        escolhe(rv, R.id.edtCor, 0);
        digita(rv, R.id.edtAnoFabricacao, "1959");
        toca(rv, R.id.btnAcao);
        // Manufacture year 1959 is refused first; after that is set to 2020, model year 2099 is
        // refused.
        assertEquals("Ano fabricação inválido.", mensagem());
        digita(rv, R.id.edtAnoFabricacao, "2020");
        digita(rv, R.id.edtAnoModelo, "2099");
        toca(rv, R.id.btnAcao);
        assertEquals("Ano modelo inválido.", mensagem());
    }
}
