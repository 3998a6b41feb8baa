/*
 * Builds one selectable kit card from the lay_cardapio_kit layout and exposes the inflated view as
 * content for the caller to place. The constructor fills the titles, hides unused icons and shows
 * or hides the price, then wires two tap areas. The info area raises OnKitView or OnInfoView, and
 * the card body raises OnSelected with Kit. The card never changes its own check mark on a tap:
 * the caller decides and calls AtualizaMarcado.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.telas.TelaInfo;

public class CardapioKit {

    private int empresa;
    private int revenda;
    /**
     * Kit is the identifier handed to OnSelected and to DadosKit; Marcado mirrors the check icon
     * and is only changed through AtualizaMarcado.
     */
    public String Kit;
    public boolean Marcado;
    private String descricaoKit;
    public double Preco;
    private String tipoPacote;
    private String chassi;
    private boolean mostrarValores;
    public View content;
    private TextView lblTitulo1;
    private ImageView imgCheck;
    private Aplicacao app;

    /**
     * The click handlers call these listeners without a null check, so each must be assigned
     * before the user can tap.
     */
    public Constantes.OnBtnOk OnSelected;
    public Constantes.DataSelectedObject OnKitView;
    public Constantes.DataSelectedObject OnInfoView;

    public CardapioKit(Aplicacao app, int Empresa, int Revenda, String Kit, int QtdeIcons,
                       double Preco, boolean Marcado, int Parcelas, String DescricaoKit, String Titulo1,
                       String Titulo2, double Total, String TipoPacote, String Chassi, boolean MostrarValores){
        this.app = app;
        this.empresa = Empresa;
        this.revenda = Revenda;
        this.Kit = Kit;
        this.descricaoKit = DescricaoKit;
        this.Preco = Preco;
        this.tipoPacote = TipoPacote;
        this.chassi = Chassi;
        this.mostrarValores = MostrarValores;
        LayoutInflater inflater = ((Activity)this.app.ctx).getLayoutInflater();
        content = inflater.inflate(R.layout.lay_cardapio_kit,  null);

        ImageView img1 = (ImageView) content.findViewById(R.id.img1);
        ImageView img2 = (ImageView) content.findViewById(R.id.img2);
        ImageView img3 = (ImageView) content.findViewById(R.id.img3);
        lblTitulo1 = (TextView) content.findViewById(R.id.lblTitulo1);
        TextView lblTitulo2 = (TextView) content.findViewById(R.id.lblTitulo2);
        TextView lblPreco = (TextView) content.findViewById(R.id.lblPreco);
        imgCheck = (ImageView)  content.findViewById(R.id.imgCheck);

        lblTitulo1.setText(Titulo1);
        lblTitulo2.setText(Titulo2);

        // QtdeIcons picks how many of the three icons stay visible: 1 keeps img1, 2 keeps img1 and
        // img2, and any other value leaves all three shown.
        if(QtdeIcons == 1){
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        }

        if(QtdeIcons == 2) {
            img3.setVisibility(View.GONE);
        }

        // With Parcelas 3 the label reads "3x R$ " followed by Total as formatted by
        // FormatCurrency; Preco is stored but not shown.
        if(mostrarValores){
            lblPreco.setText(Parcelas + "x R$ " + app.ut.FormatCurrency(Total));

        }
        else
            lblPreco.setVisibility(View.GONE);

        content.findViewById(R.id.slInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("slInfo")) return;

                // An empty description loads the kit through DadosKit, passing Parcelas captured
                // from the constructor. Otherwise the stored text opens in a TelaInfo titled with
                // the current lblTitulo1 text.
                if(Utils.StringEmpty(descricaoKit)){
                    DadosKit kit = new DadosKit(app, empresa,revenda,0,0, CardapioKit.this.Kit,"",0, Parcelas, true, tipoPacote, chassi);
                    OnKitView.onSelected(kit, "");
                }
                else{
                    TelaInfo telaInfo = new TelaInfo(app,"Conteúdo do Pacote \nRevisão " + app.ut.PrimeiraLetraPalavraMaiuscula(lblTitulo1.getText().toString()), descricaoKit);
                    OnInfoView.onSelected(telaInfo, "");
                }
            }
        });

        content.findViewById(R.id.slContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click key includes Kit, so each card passes its own key to ValidClick.
                if (!app.ValidClick("content" + CardapioKit.this.Kit)) return;
                OnSelected.onSelected(CardapioKit.this.Kit, "");
            }
        });

        // Runs last because imgCheck must already be found in the layout.
        AtualizaMarcado(Marcado);
    }

    /**
     * Sets Marcado and swaps the check drawable, without raising OnSelected.
     */
    public void AtualizaMarcado(boolean marcado){
        Marcado = marcado;
        if(marcado)
            imgCheck.setImageResource(R.drawable.ic_check_4);
        else
            imgCheck.setImageResource(R.drawable.ic_check_4_un);
    }
}
