/*
 * Show decides the source and hands over to Abre, which prepares the intent, registers a one-shot
 * receiver for the result broadcast and starts the camera or picker. The receiver passes the
 * chosen Uri to Envia, which reads, optionally crops with QuadradoCentral and uploads on a
 * background thread. Envia then returns to the main thread to show an error message or call
 * OnUploaded. The upload settings are fixed at construction and read by Envia.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.telas.ActionSheet;

/**
 * Gets a picture from the camera or the gallery (an ActionSheet asks when both are allowed) and
 * sends it to the server with app.EnviaArquivo. OnUploaded gets the new file's id, its package,
 * its URL and the picture's Uri.
 *
 * The arguments follow EnviaArquivo's: tipo is the kind of file ("U" the user's photo, "D" a
 * document or attachment), idArquivoPacote / gerarPacote the package the file joins or starts,
 * tabela / coluna / idRegistro the record it becomes, excluir is passed on. recortar sends the
 * centre square of the picture (a profile photo is shown round).
 *
 * The picture comes back to the screen's onActivityResult (request 1032), which ExtendedActivity
 * broadcasts as onPromptImagem.
 */
public class ImportaImagem {

    /**
     * Called on the main thread after a successful upload; left null, a success passes silently
     * while errors are still shown.
     */
    public Constantes.OnFileUploaded OnUploaded;

    private final Aplicacao app;
    private final boolean recortar;
    private final String tipo;
    private final boolean permiteCamera;
    private final long idArquivoPacote;
    private final Geral.TEnviaArquivoTabela tabela;
    private final Geral.TEnviaArquivoColuna coluna;
    private final long idRegistro;
    private final boolean gerarPacote;
    private final boolean excluir;
    private final boolean permiteGaleria;

    public ImportaImagem(Aplicacao app, boolean recortar, String tipo, boolean permiteCamera, long idArquivoPacote,
                         Geral.TEnviaArquivoTabela tabela, Geral.TEnviaArquivoColuna coluna, long idRegistro,
                         boolean gerarPacote, boolean excluir, boolean permiteGaleria) {
        this.app = app;
        this.recortar = recortar;
        this.tipo = tipo;
        this.permiteCamera = permiteCamera;
        this.idArquivoPacote = idArquivoPacote;
        this.tabela = tabela;
        this.coluna = coluna;
        this.idRegistro = idRegistro;
        this.gerarPacote = gerarPacote;
        this.excluir = excluir;
        this.permiteGaleria = permiteGaleria;
    }

    public void Show() {
        // With only one source allowed no sheet is shown: the camera opens when permiteCamera is
        // set, otherwise the gallery, which is also what opens when neither is allowed.
        if (!permiteCamera || !permiteGaleria) {
            Abre(permiteCamera);
            return;
        }
        ArrayList<Geral.TBotao> botoes = new ArrayList<>();
        for (String texto : new String[]{"Câmera", "Galeria"}) {
            Geral.TBotao b = new Geral.TBotao();
            b.Texto = texto;
            b.CorTexto = "#000000";
            b.CorFundo = "#ffffff";
            b.CorBorda = "";
            b.CornerRadious = 5;
            botoes.add(b);
        }
        ActionSheet sh = new ActionSheet(app, "Adicionar Imagem", botoes, "Cancelar", false);
        // The buttons are added camera first, so position 0 means the camera and any other
        // position the gallery.
        sh.listener = new Constantes.DataSelectedInteger() { @Override public void onSelected(int posicao, String texto) { Abre(posicao == 0); } };
        sh.Show();
    }

    private void Abre(final boolean camera) {
        Intent intent;
        final Uri uriCamera;
        if (camera) {
            // the camera writes the photo where the FileProvider shares it
            File pasta = new File(app.ctx.getCacheDir(), "imagens");
            // mkdirs makes the cache folder on first use and does nothing when it already exists.
            pasta.mkdirs();
            // The timestamp gives each capture its own file; the URI's authority is the package
            // name, so the app's FileProvider must be declared under that authority for
            // getUriForFile to accept the file.
            uriCamera = FileProvider.getUriForFile(app.ctx, app.ctx.getPackageName(), new File(pasta, "IMG_" + System.currentTimeMillis() + ".jpg"));
            // The camera app writes the full photo into uriCamera rather than returning it, hence
            // the write grant and why the receiver sends uriCamera instead of the broadcast's
            // DATA.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uriCamera)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uriCamera = null;
            // CATEGORY_OPENABLE limits the picker to content that openInputStream can read later
            // in Envia.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent resultado) {
                // The receiver removes itself on its first broadcast, so each Abre call handles at
                // most one result, cancelled or not.
                app.ctx.unregisterReceiver(this);
                // A missing or false OK means the user backed out, and nothing is uploaded.
                if (!resultado.getBooleanExtra("OK", false)) return;
                // camera and uriCamera are captured from this Abre call, so the file prepared
                // above is the one sent.
                Uri uri = camera ? uriCamera : (Uri) resultado.getParcelableExtra("DATA");
                if (uri != null) Envia(uri);
            }
        };
        // The action is prefixed with Aplicacao.getAppSignature, so it matches only a broadcast
        // sent under the same prefix.
        IntentFilter filtro = new IntentFilter(Aplicacao.getAppSignature(app.ctx) + "onPromptImagem");
        // Not exported, so only this app's broadcasts reach the receiver; from API 33 the platform
        // call takes the flag, below that ContextCompat applies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            app.ctx.registerReceiver(receiver, filtro, Context.RECEIVER_NOT_EXPORTED);
        else
            ContextCompat.registerReceiver(app.ctx, receiver, filtro, ContextCompat.RECEIVER_NOT_EXPORTED);

        try {
            ((Activity) app.ctx).startActivityForResult(intent, ExtendedActivity.PEDIDO_IMAGEM);
        } catch (ActivityNotFoundException e) {
            // With no app to answer, no broadcast will come, so the receiver is removed here
            // instead.
            app.ctx.unregisterReceiver(receiver);
            app.ut.MensagemAviso("Nenhum aplicativo disponível para obter a imagem.");
        }
    }

    private void Envia(final Uri uri) {
        // Reading the stream and the upload block, so they run on a new thread; the UI is touched
        // only in the post below.
        new Thread(new Runnable() { @Override public void run() {
            Geral.TEnviaArquivoResultado resultado;
            try (InputStream in = app.ctx.getContentResolver().openInputStream(uri)) {
                byte[] imagem = app.ut.GetBytes(in);
                String nome = app.ut.GetFileNameFromUri(uri);
                String mime = app.ctx.getContentResolver().getType(uri);
                if (recortar) {
                    imagem = QuadradoCentral(imagem);
                    // The crop always yields JPEG, so the name loses its last extension
                    // ("foto.png" becomes "foto") before the jpg one is set, and the type is
                    // forced to match.
                    nome = app.ut.AjustaNomeArquivoExtensao(nome.replaceAll("\\.[^.]*$", ""), "jpg");
                    mime = "image/jpeg";
                }
                // The bytes go as Base64 text; when the resolver knows no type, image/jpeg is
                // sent.
                resultado = app.EnviaArquivo(Base64.encodeToString(imagem, Base64.DEFAULT), idArquivoPacote, app.Configuracoes.IdEmpresaGrupo,
                        mime == null ? "image/jpeg" : mime, nome, tipo, gerarPacote, tabela, coluna, idRegistro, excluir);
            } catch (Exception e) {
                // Any failure, whether reading, decoding or upload, becomes an error result, so
                // the main thread always gets one answer.
                resultado = new Geral.TEnviaArquivoResultado();
                resultado.Erro = true;
                resultado.MensagemErro = "Erro ao importar a imagem. " + e.getMessage();
            }
            final Geral.TEnviaArquivoResultado r = resultado;
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // If the screen is closing the result is dropped, so neither message nor callback
                // reaches a finishing activity.
                if (app.ut.IsFinishing()) return;
                if (r.Erro) app.ut.MensagemAviso(r.MensagemErro);
                else if (OnUploaded != null) OnUploaded.Data(r.NovoId, r.IdArquivoPacote, r.ArquivoUrl, uri);
            }});
        }}).start();
    }

    private static byte[] QuadradoCentral(byte[] imagem) throws IOException {
        Bitmap original = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
        if (original == null) throw new IOException("o arquivo não é uma imagem.");
        // The side is the shorter dimension and the offsets centre it: a 4000 x 3000 picture gives
        // a 3000 square starting at x 500, y 0.
        int lado = Math.min(original.getWidth(), original.getHeight());
        Bitmap quadrado = Bitmap.createBitmap(original, (original.getWidth() - lado) / 2, (original.getHeight() - lado) / 2, lado, lado);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encoded as JPEG at quality 90, whatever the source format.
        quadrado.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
