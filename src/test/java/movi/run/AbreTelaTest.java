/*
 * Opens the welcome screen through AbreTela.mostra, taps btnEntrar, and checks the view tree's
 * texts and the saved screenshot.
 */
package movi.run;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The start command shows a screen (README)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AbreTelaTest {

    @Test
    public void mostraATelaComSeusTextosESalvaAImagem() throws Exception {
        File png = new File("target/tela.png");
        // Removes any earlier image, so the size check proves this run wrote it; a missing file
        // has length 0.
        png.delete();
        String arvore = AbreTela.mostra("movi.concessionaria.cadastro.actWelcome", "", "", "btnEntrar");
        assertTrue(arvore, arvore.contains("ExtendedButton #btnCadastrar \"Criar minha conta\""));
        assertTrue(arvore, arvore.contains("TextView #lblTitulo \"Entre com seu login\""));
        assertTrue(png.length() > 0);
    }
}
