package movi.componentes;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.objetos.ExtendedPopupWindow;

/**
 * The app's Application: state shared by its screens while the process lives (the screen in
 * front, whether the app is awake, the status bar style, the popups open, the chat on screen and
 * the services picked for a workshop booking).
 */
public class inicializacao extends Application {

    private String activeActivity = "";
    private boolean appAwake;
    private boolean mostrandoFS;
    private String idChatAtivo = "";
    private StatusBarColorStack statusColor = StatusBarColorStack.DefaultTheme;
    private final ArrayList<ExtendedPopupWindow> popups = new ArrayList<>();
    private int qtdPopupActive;
    private ArrayList<Geral.TSolicitacao> cardapioAgendamento = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase (push, crash reports) from the project's settings in res/values/google-services.xml
        FirebaseApp.initializeApp(this);
        // Facebook login, with the app id of the manifest
        FacebookSdk.sdkInitialize(this);
        // the channels the pushes are shown on: "0" the dealership's notices, "1" a chat reply not sent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel("0", "Avisos", NotificationManager.IMPORTANCE_HIGH));
            nm.createNotificationChannel(new NotificationChannel("1", "Falhas de envio", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public String getActiveActivity() {
        return activeActivity;
    }

    public void setActiveActivity(String nome) {
        activeActivity = nome;
    }

    public boolean getAppAwake() {
        return appAwake;
    }

    public void setAppAwake(boolean acordado) {
        appAwake = acordado;
    }

    public boolean getMostrandoFS() {
        return mostrandoFS;
    }

    public void setMostrandoFS(boolean mostrando) {
        mostrandoFS = mostrando;
    }

    public String getIdChatAtivo() {
        return idChatAtivo;
    }

    public void setIdChatAtivo(String id) {
        idChatAtivo = id;
    }

    public StatusBarColorStack getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(StatusBarColorStack cor) {
        statusColor = cor;
    }

    public void addPopup(ExtendedPopupWindow popup) {
        popups.add(popup);
    }

    public void RemovePopup(ExtendedPopupWindow popup) {
        popups.remove(popup);
    }

    // Counts the popups on screen (quantidade is +1 or -1); zerar starts the count again
    public void setQtdPopupActive(int quantidade, boolean zerar) {
        qtdPopupActive = zerar ? 0 : Math.max(0, qtdPopupActive + quantidade);
    }

    public ArrayList<Geral.TSolicitacao> getCardapioAgendamento() {
        return cardapioAgendamento;
    }

    public void setCardapioAgendamento(ArrayList<Geral.TSolicitacao> lista) {
        cardapioAgendamento = lista;
    }
}
