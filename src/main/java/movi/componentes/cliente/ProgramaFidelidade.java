/*
 * Shows a client's loyalty card in a popup. The constructor inflates the layout, wires the back
 * key and the close header, and calls BuscaDados, which fetches the card data on a worker thread
 * and returns to the main thread through a Handler. When several programs come back, an
 * ActionSheet lets the user pick one; otherwise the first is used, and AlimentaDados fills the
 * name, photo, code and expiry. When the item has benefits content, AlimentaDados also builds a
 * Conteudo panel inside gridContent, which the benefits button slides in and the close actions
 * slide out. Show creates the popup that RemoverTela dismisses, so Show must run before any close;
 * telaVisivel turns false on dismissal so late results are dropped.
 */
package movi.componentes.cliente;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.ArrayList;
import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.telas.ActionSheet;
import movi.componentes.telas.Conteudo;

public class ProgramaFidelidade {

    //region ATRIBUTOS

    private Aplicacao app;
    /**
     * Id passed to app.BuscaCartaoFidelidade in BuscaDados.
     */
    private int idFidelidade;
    public View content;
    /**
     * Cleared by the popup's dismiss listener; the posted fetch result checks it and is ignored
     * once the popup is gone.
     */
    public boolean telaVisivel = true;
    private TextView lblNomePrograma;
    private TextView lblNome;
    private ImageView imgPerfil;
    private TextView lblCodigo;
    private View slValidade;
    private TextView lblValidade;
    private ExtendedPopupWindow popupWindow;
    /**
     * Assigned on the worker thread and read only inside the runnable posted back to the main
     * thread.
     */
    private Geral.TBuscaCartaoFidelidadeResultado resultado;
    private RelativeLayout gridContent;
    private View btnBeneficios;
    /**
     * Created only when the chosen item has IdConteudoBeneficios > 0. The benefits button is shown
     * only in that case, which its click handler relies on when it calls cont.
     */
    private Conteudo cont;
    private View progress;
    /**
     * Stays null until a program is chosen; the action sheet's dismiss listener uses null to
     * detect a cancel.
     */
    private Geral.TBuscaCartaoFidelidadeResultadoItem item;
    private ERPDataTable dt;

    //endregion

    //region CONSTRUTOR

    public ProgramaFidelidade(Aplicacao aplicacao, int IdFidelidade) {

        this.app = aplicacao;
        this.idFidelidade = IdFidelidade;

        // Back on ACTION_UP closes the whole popup, even while the benefits panel is open.
        View.OnKeyListener onKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    RemoverTela();
                    return true;
                }
                return false;
            }
        };

        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_programa_fidelidade, null);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(onKey);

        lblNomePrograma = (TextView) content.findViewById(R.id.lblNomePrograma);
        lblNome = (TextView) content.findViewById(R.id.lblNome);
        imgPerfil = (ImageView) content.findViewById(R.id.imgPerfil);
        lblCodigo = (TextView) content.findViewById(R.id.lblCodigo);
        slValidade = (View) content.findViewById(R.id.slValidade);
        lblValidade = (TextView) content.findViewById(R.id.lblValidade);
        gridContent = (RelativeLayout) content.findViewById(R.id.gridContent);

        // The benefits panel stays hidden until the button slides it in.
        gridContent.setVisibility(View.GONE);
        progress = content.findViewById(R.id.layProgressOverlay);

        progress.setVisibility(View.GONE);

        ImageView imgIcon = content.findViewById(R.id.imgIcon);
        // Looks up the drawable named "icon_dark" in the app's own package. If it is missing, the
        // lookup fails and the exception is swallowed, so the layout's image stays.
        try {
            String pkgName = app.ctx.getPackageName();
            PackageManager pm = app.ctx.getPackageManager();
            Resources res = pm.getResourcesForApplication(pkgName);
            int resourceId = res.getIdentifier("icon_dark", "drawable", app.ctx.getPackageName());

            Drawable icon = ContextCompat.getDrawable(app.ctx, resourceId);
            imgIcon.setImageDrawable(icon);
        } catch (Exception error) {}

        int statusHeight = app.ut.getStatusBarHeight();

        LinearLayout slSair = content.findViewById(R.id.slSair);
        // Pads the close header and the icon margin below the status bar, so they clear it plus
        // 5dp.
        slSair.setPadding(app.ut.UnitDPtoInt(15), statusHeight + app.ut.UnitDPtoInt(5), app.ut.UnitDPtoInt(15), app.ut.UnitDPtoInt(30));

        RelativeLayout.LayoutParams iconLay = (RelativeLayout.LayoutParams) imgIcon.getLayoutParams();
        iconLay.setMargins(app.ut.UnitDPtoInt(20), statusHeight + app.ut.UnitDPtoInt(5), 0, 0);
        imgIcon.setLayoutParams(iconLay);

        slSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnSair")) return;
                // Closing takes two steps: with the benefits panel open, the first press only
                // slides it away, and a second press closes the popup.
                if (gridContent.getVisibility() == View.VISIBLE) {
                    EsconderContent();
                } else {
                    RemoverTela();
                }
            }
        });

        btnBeneficios = content.findViewById(R.id.btnBeneficios);
        btnBeneficios.setVisibility(View.GONE);
        btnBeneficios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnBeneficios")) return;
                // Resets the panel's scroll, puts it one screen width to the right at full
                // opacity, and slides it to 0 over 400 ms. The listener is cleared at the end so
                // later animations on the same animator don't run it again.
                cont.ZerarScroll();
                gridContent.setTranslationX(content.getWidth());
                gridContent.setAlpha(1);
                gridContent.setVisibility(View.VISIBLE);
                gridContent.animate().translationX(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        gridContent.animate().setListener(null);
                    }
                });
            }
        });

        BuscaDados();

    }

    //endregion

    //region FUNÇÕES

    private void EsconderContent() {
        // Slides the benefits content down by the panel's height. At the end it hides the panel
        // and resets the translation, so the next opening starts from Y 0, and clears the
        // listener.
        cont.content.animate().translationY(gridContent.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cont.content.animate().setListener(null);
                gridContent.setVisibility(View.GONE);
                cont.content.setTranslationY(0);
            }
        });
    }

    private void BuscaDados() {

        // The overlay stays up until the result is posted; it is hidden only if the screen is
        // still visible.
        progress.setVisibility(View.VISIBLE);

        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {

                resultado = app.BuscaCartaoFidelidade(idFidelidade);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Drops the result if the activity is finishing or the popup has been
                        // dismissed meanwhile.
                        if (app.ut.IsFinishing()) return;
                        if (!telaVisivel) return;
                        progress.setVisibility(View.GONE);

                        // On error the message is shown, and confirming it closes the popup.
                        if (resultado.Erro) {
                            Constantes.OnBtnOk erroOk = new Constantes.OnBtnOk() {
                                @Override
                                public void onSelected(Object object, String data) {
                                    RemoverTela();
                                }
                            };
                            app.ut.MensagemAviso(resultado.MensagemErro, erroOk);
                        } else {

                            // With more than one program, a sheet lists one button per item in the
                            // same order as resultado.Itens, so a sheet position indexes that
                            // array directly.
                            if (resultado.Itens.length > 1) {

                                ArrayList<Geral.TBotao> itens = new ArrayList<>();
                                for (Geral.TBuscaCartaoFidelidadeResultadoItem item : resultado.Itens) {

                                    // Each button shows the program's description in black on
                                    // white, with radius 5 and no border or icon.
                                    Geral.TBotao btn = new Geral.TBotao() {{
                                        Texto = item.Descricao;
                                        CorTexto = "#000000";
                                        CorFundo = "#FFFFFF";
                                        CorBorda = "";
                                        IconeSrc = "";
                                        CornerRadious = 5;
                                    }};

                                    itens.add(btn);
                                }

                                ActionSheet sheet = new ActionSheet(app, "Selecione o Programa", itens , "Cancelar", false);
                                sheet.RemoverTransparencia();

                                // If the sheet closes with no choice made (item still null), it
                                // falls back to the first program. The screen is filled anyway.
                                sheet.OnDismissListener = new Constantes.OnBtnOk() {
                                    @Override
                                    public void onSelected(Object object, String data) {
                                        if (item == null) {
                                            item = resultado.Itens[0];
                                            AlimentaDados();
                                        }
                                    }
                                };

                                sheet.listener = new Constantes.DataSelectedInteger() {
                                    @Override
                                    public void onSelected(int position, String data) {
                                        item = resultado.Itens[position];
                                        AlimentaDados();
                                    }
                                };

                                sheet.Show();

                            } else {
                                item = resultado.Itens[0];
                                AlimentaDados();
                            }

                        }

                    }
                });

            }
        }).start();

    }

    private void AlimentaDados() {

        if (item.IdConteudoBeneficios > 0) {
            Constantes.OnBtnOk ok = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object object, String data) {
                    EsconderContent();
                }
            };

            cont = new Conteudo(app, "", item.IdConteudoBeneficios, item.DadosConteudo, ok, "Voltar", true);
            // -1 is MATCH_PARENT for both width and height, so the content fills gridContent.
            gridContent.addView(cont.content, new RelativeLayout.LayoutParams(-1, -1));
        }

        lblNomePrograma.setText(item.Descricao);
        // Shows only the client's first word in upper case, so "alpha beta" becomes "ALPHA".
        lblNome.setText(app.ut.PrimeiraPalavra(item.NomeCliente).toUpperCase());

        if (!Utils.StringEmpty(item.ArquivoUrl)) {
            // Loads the profile photo center-cropped at 300x300 and shows the loading drawable,
            // sized the same way, as a thumbnail until the photo arrives.
            RequestOptions requestOptsPerfil = new RequestOptions().centerCrop().override(300, 300);
            Glide.with(app.ctx).load(item.ArquivoUrl).thumbnail(Glide.with(app.ctx).load(R.drawable.loading).override(300, 300).centerCrop()).apply(requestOptsPerfil).into(imgPerfil);
        }

        // Concatenation turns the client code into text for the label.
        lblCodigo.setText("" + item.Cliente);

        if (!Utils.StringEmpty(item.DataValidade)) {
            slValidade.setVisibility(View.VISIBLE);
            // Reads the value as "dd/MM/yyyy HH:mm:ss" and shows only the month and two-digit
            // year; an empty value hides the expiry row instead.
            Date data = app.ut.StringToDate(item.DataValidade, "dd/MM/yyyy HH:mm:ss");
            String textoData = app.ut.dateToString(data, "MM/yy");
            lblValidade.setText(textoData);
        } else {
            slValidade.setVisibility(View.GONE);
        }

        // Keeps the button's visibility in step with whether cont was built above.
        if (item.IdConteudoBeneficios > 0) {
            btnBeneficios.setVisibility(View.VISIBLE);
        } else {
            btnBeneficios.setVisibility(View.GONE);
        }
    }

    public void Show() {

        // The application context provides the current status bar colour for the popup.
        final inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle, ini.getStatusColor(), false, PopupFadeSpeed.MoveTop, "ProgramaFidelidade", null, false);
        // The popup's own dismissal is what marks the screen as no longer visible for the pending
        // fetch.
        popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object object, String data) {
                telaVisivel = false;
            }
        };

    }

    public void RemoverTela() {
        // Hides the keyboard before dismissing. popupWindow is only assigned in Show, so Show must
        // have run first.
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

    //endregion


}
