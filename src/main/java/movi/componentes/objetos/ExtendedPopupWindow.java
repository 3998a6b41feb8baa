/*
 * Shows a given view in a full-screen PopupWindow, or in a Material BottomSheetDialog when
 * estiloPageSheet is set, and keeps the application object (inicializacao) told about open popups
 * and the status bar style. The constructor either shows at once or starts a thread that polls the
 * ExtendedActivity for up to about five seconds, then shows on the main thread. Show registers the
 * popup with the app, installs dismiss handling, schedules the optional OnShow callback and
 * applies insets and status bar style; both dismiss listeners run OnDismiss, which restores the
 * earlier style and unregisters the popup. The removido flag stops a delayed show after removal
 * and makes Dismiss run once.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;

public class ExtendedPopupWindow {
    private Utils ut;
    private Context ctx;

    /**
     * Style applied on show; when it is not Unchanged, dismissal reverts to lastStatusBarColor.
     */
    public StatusBarColorStack statusBarColor;
    public StatusBarColorStack lastStatusBarColor;
    public Constantes.OnBtnOk OnDismissListener;
    private Constantes.OnBtnOk OnShow;

    /**
     * Set by Dismiss and by both dismiss listeners; the delayed show checks it, and Dismiss
     * returns early once it is set.
     */
    public boolean removido;
    private View view;
    public PopupWindow popup;
    private String nomeTela;

    /**
     * Set on the polling thread once the activity reports active, then read on the main thread
     * after the post.
     */
    private boolean telaCriada;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Chooses the bottom sheet or the PopupWindow, and with it which of bottomSheetDialog or popup
     * Dismiss closes.
     */
    private boolean estiloPageSheet;

    /**
     * When show is false the context is cast to ExtendedActivity; the app context must be
     * inicializacao for Show and OnDismiss.
     */
    public ExtendedPopupWindow(Context context
            , Utils ut
            , View view
            , StatusBarColorStack colorStackWindow
            , StatusBarColorStack lastColorStackWindow
            , boolean show
            , PopupFadeSpeed TypeTransition
            , String nomeTela
            , final Constantes.OnBtnOk OnShow
            , boolean estiloPageSheet) {

        telaCriada = false;
        removido = false;

        FirebaseCrashlytics.getInstance().log("Tela Popup: " + nomeTela);

        this.ctx = context;
        this.ut = ut;
        this.view = view;
        this.statusBarColor = colorStackWindow;
        this.lastStatusBarColor = lastColorStackWindow;
        this.nomeTela = nomeTela;
        this.OnShow = OnShow;
        this.estiloPageSheet = estiloPageSheet;

        if (show) {
            Show(view, colorStackWindow, TypeTransition);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Verifica se a activity está pronta para mostrar o popupwindow
                    ExtendedActivity eActivity = (ExtendedActivity) context;
                    // 500 tries with a 10 ms sleep each, about five seconds; if the activity never
                    // turns active, telaCriada stays false and the posted task does nothing.
                    for (int contAux = 0; contAux < 500; contAux++) {
                        if (eActivity.getActivityActive()) {
                            telaCriada = true;
                            break;
                        }

                        SystemClock.sleep(10);
                    }

                    // Show builds windows and views, so it is posted to the main looper rather
                    // than run on this thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The popup is dropped if the activity is finishing, never became
                            // active, or Dismiss ran while waiting.
                            if (ut.IsFinishing()) {
                                return;
                            }

                            if (!telaCriada || removido) {
                                return;
                            }

                            Show(view, statusBarColor, TypeTransition);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Order: log, hide the keyboard, call the listener with two empty strings, restore the status
     * bar style, then undo the registration and count change made in Show.
     */
    private void OnDismiss() {
        FirebaseCrashlytics.getInstance().log("Fechando Popup: " + nomeTela);

        ut.HideKeyboardFromView(view);

        if (OnDismissListener != null) {
            OnDismissListener.onSelected("", "");
        }

        // Only a popup that changed the style reverts it.
        if (statusBarColor != StatusBarColorStack.Unchanged) {
            AjustaCor(lastStatusBarColor, null);
        }

        inicializacao initApp = (inicializacao) ctx.getApplicationContext();
        initApp.RemovePopup(this); //todo: conferir se está fazendo o remove das popup windows
        initApp.setQtdPopupActive(-1, false);
    }

    /**
     * Returns before registering when the activity is finishing, so OnDismiss's decrement is never
     * paired with a missing increment from this path.
     */
    public void Show(View view
            , StatusBarColorStack colorStackWindow
            , PopupFadeSpeed TypeTransition) {

        if (ut.IsFinishing()) {
            return;
        }

        inicializacao initApp = (inicializacao) ctx.getApplicationContext();
        initApp.addPopup(this);
        initApp.setQtdPopupActive(1, false);

        if (estiloPageSheet) {
            bottomSheetDialog = new BottomSheetDialog(ctx);
            bottomSheetDialog.setContentView(view);

            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    removido = true;
                    OnDismiss();
                }
            });

            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The sheet container is found by the Material id and its background cleared
                    // so the view's own shape shows; skipCollapsed and STATE_EXPANDED make it open
                    // fully and skip the collapsed state when hidden.
                    FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);

                    BottomSheetBehavior bSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bSheetBehavior.setSkipCollapsed(true);
                    bSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });

            bottomSheetDialog.show();
        } else {
            // The last argument makes the popup focusable; both dimensions fill the screen.
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            if (Build.VERSION.SDK_INT >= 29) {
                popup.setIsClippedToScreen(true);
            }
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    removido = true;
                    OnDismiss();
                }
            });

            // A transition with no case here leaves the popup's default animation.
            switch (TypeTransition) {
                case RightBottom:
                    popup.setAnimationStyle(componentes.R.style.popupRightBottom);
                    break;
                case MoveTop:
                    popup.setAnimationStyle(componentes.R.style.popupMoveTop);
                    break;
                case Fade200:
                    popup.setAnimationStyle(componentes.R.style.popupfade200);
                    break;
                case Fade100:
                    popup.setAnimationStyle(componentes.R.style.popupfade100);
                    break;
                case Fade0:
                    popup.setAnimationStyle(componentes.R.style.popupfade0);
                    break;
            }

            popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        // OnShow runs on the main thread about 201 ms after showing, skipped if the activity is
        // finishing but not if the popup was already dismissed.
        if (OnShow != null) {
            final Handler handler = new Handler(Looper.getMainLooper());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(201); //para garantir

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ut.IsFinishing()) {
                                return;
                            }

                            OnShow.onSelected("", "");
                        }
                    });
                }
            }).start();
        }

        //Ajusta as margens conforme as barras do sistema, sem considerar o topo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Left, bottom and right margins follow the system bar insets; returning CONSUMED
            // stops them reaching child views. The view's layout params must be MarginLayoutParams
            // or the cast throws.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets mInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                mlp.leftMargin = mInsets.left;
                mlp.bottomMargin = mInsets.bottom;
                mlp.rightMargin = mInsets.right;
                v.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // The status bar style is applied last, after the window is up.
        AjustaCor(colorStackWindow, view);
    }

    /**
     * Unchanged does nothing; BlackTitle and WhiteTitle are forced; any other value follows the
     * theme, dark mode giving WhiteTitle and light mode BlackTitle.
     */
    public void AjustaCor(StatusBarColorStack colorStackWindow, View view) {
        if (colorStackWindow == StatusBarColorStack.Unchanged) {
            return;
        }

        if (colorStackWindow == StatusBarColorStack.BlackTitle) {
            AlteraCorStatusBlack(ctx, view);
        } else if (colorStackWindow == StatusBarColorStack.WhiteTitle) {
            AlteraCorStatusWhite(ctx, view);
        } else {
            try {
                if (Utils.IsDarkMode(ctx)) {
                    AlteraCorStatusWhite((Context) ctx, view);
                } else {
                    AlteraCorStatusBlack((Context) ctx, view);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * removido is set before dismissing, so the dismiss listener still runs OnDismiss once while a
     * second call returns early. If nothing was shown yet, the flag alone cancels a pending
     * delayed show.
     */
    public void Dismiss() {
        if (removido) {
            return;
        }

        removido = true;

        FirebaseCrashlytics.getInstance().log("Fechando Popup-Dismiss: " + nomeTela);

        if (estiloPageSheet) {
            if (bottomSheetDialog == null) {
                return;
            }
            bottomSheetDialog.dismiss();
        } else {
            if (popup == null) {
                return;
            }
            popup.dismiss();
        }
    }

    /**
     * Records BlackTitle in the app, then sets the light-status-bar flag for dark icons plus
     * layout fullscreen and stable flags on the decor view and the popup view. Below API 23 the
     * bar is painted black, otherwise transparent so content shows behind it. Any exception, such
     * as a context that is not an Activity, is swallowed.
     */
    private void AlteraCorStatusBlack(Context activity, View v) {
        try {
            inicializacao app = (inicializacao) activity.getApplicationContext();
            app.setStatusColor(StatusBarColorStack.BlackTitle);

            Window window = ((Activity) activity).getWindow();

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT < 23) {
                window.setStatusBarColor(Color.parseColor("#000000"));
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception ign) {
        }
    }

    /**
     * Same as the black variant but without the light-status-bar flag, so the status bar keeps
     * light icons.
     */
    private void AlteraCorStatusWhite(Context activity, View v) {
        try {
            inicializacao app = (inicializacao) activity.getApplicationContext();
            app.setStatusColor(StatusBarColorStack.WhiteTitle);

            Window window = ((Activity) activity).getWindow();

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT < 23) {
                window.setStatusBarColor(Color.parseColor("#000000"));
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception ign) {
        }
    }
}
