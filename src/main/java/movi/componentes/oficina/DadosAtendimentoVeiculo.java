/*
 * Builds an Android view that shows a vehicle's model, chassis, plate and photo above a horizontal
 * row of contact cards, and forwards taps to callback fields that the owner assigns. The
 * constructor inflates the layout, looks up the child views and, from app.Modulo, decides whether
 * the option buttons and contact row are shown (Geral) or the whole vehicle row becomes tappable
 * instead. Atualiza fills the views from a search result, rebuilds the contact cards on every call
 * and refills the caller's phone list. The click handlers and card listeners call the callback
 * fields directly, so those fields must be set before the view is used.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;

public class DadosAtendimentoVeiculo {
    /**
     * Root of the inflated layout; the caller adds it to its own hierarchy.
     */
    public View content;
    public Constantes.OnBtnOk OnManutencaoFicha;
    public Constantes.OnBtnOk OnVeiculoTapped;
    public Constantes.OnBtnOk OnAlterarVeiculo;
    public Constantes.OnBtnOk OnCondutorTapped;
    public Constantes.OnBtnOk OnAtualiza;
    private Aplicacao app;
    private TextView lblDesModelo;
    private TextView lblPlaca;
    private TextView lblChassi;
    private LinearLayout slContatos;
    private HorizontalScrollView scrollContatos;
    /**
     * Result from the latest Atualiza call, replaced on each call.
     */
    private Geral.TBuscaDadosAtendimentoResultado resultado;
    private ImageView imgVeiculo;

    public DadosAtendimentoVeiculo(Aplicacao application) {
        app = application;
        LayoutInflater inflater = ((Activity) app.ctx).getLayoutInflater();
        // Inflated with a null parent, so it is not attached to any hierarchy until the caller
        // adds content.
        content = inflater.inflate(R.layout.lay_dados_atendimento_veiculo, null);
        scrollContatos = content.findViewById(R.id.scrollContatos);
        lblDesModelo = content.findViewById(R.id.lblDesModelo);
        lblChassi = content.findViewById(R.id.lblChassi);
        lblPlaca = content.findViewById(R.id.lblPlaca);
        slContatos = content.findViewById(R.id.slContatos);
        imgVeiculo = content.findViewById(R.id.imgVeiculo);
        View viewOpcoes = content.findViewById(R.id.opcoesVeiculo);
        View slVeiculo = content.findViewById(R.id.slVeiculo);
        View imgArrow = content.findViewById(R.id.imgArrowVeiculo);
        // In the Geral module the option buttons and contact row are visible and the arrow is
        // hidden; every other module hides them and shows the arrow.
        if (app.Modulo == Geral.TModuloApp.Geral) {
            viewOpcoes.setVisibility(View.VISIBLE);
            scrollContatos.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
        } else {
            viewOpcoes.setVisibility(View.GONE);
            scrollContatos.setVisibility(View.GONE);
            imgArrow.setVisibility(View.VISIBLE);
            // Outside Geral the whole vehicle row fires OnVeiculoTapped, the same callback that
            // btnConsultaFicha fires.
            slVeiculo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!app.ValidClick("slveiculo")) return;
                    OnVeiculoTapped.onSelected("", "");
                }
            });
        }
        // The button listeners are attached in every module, even when viewOpcoes is hidden.
        content.findViewById(R.id.btnConsultaFicha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("panelfichaveiculo")) return;
                OnVeiculoTapped.onSelected("", "");
            }
        });
        content.findViewById(R.id.btnManutencaoFicha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("panelmanutencaoficha")) return;
                OnManutencaoFicha.onSelected("", "");
            }
        });
        content.findViewById(R.id.btnAlteraVeiculo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("alterarveiculo")) return;
                OnAlterarVeiculo.onSelected("", "");
            }
        });
        content.findViewById(R.id.btnCondutor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("slimageadd")) return;
                OnCondutorTapped.onSelected("", "");
            }
        });
    }

    /**
     * arrTelefones is an output: it is cleared and refilled here. rootLayout, cell and idCliente
     * are only passed through to each DadosContato.
     */
    public void Atualiza(Geral.TBuscaDadosAtendimentoResultado dadosAtendimento, ArrayList<String> arrTelefones
            , RelativeLayout rootLayout, View cell, boolean scrollToStart, long idCliente) {
        resultado = dadosAtendimento;
        // An empty chassis means no vehicle, so the label shows a red warning instead of a number.
        if (Utils.StringEmpty(resultado.DadosAtendimento.Veiculo.Chassi)) {
            lblChassi.setText("Veículo não informado");
            lblChassi.setTextColor(Color.parseColor("#b20000"));
        } else {
            String ofuscarChassi = resultado.DadosAtendimento.Veiculo.Chassi;
            // The dealership module shows the chassis partially masked
            if (app.Modulo == Geral.TModuloApp.Concessionaria) ofuscarChassi = app.ut.OfuscarString(ofuscarChassi, false, 2);
            lblChassi.setText(ofuscarChassi);
            lblChassi.setTextColor(Color.BLACK);
        }
        if (Utils.StringEmpty(resultado.DadosAtendimento.Veiculo.DescricaoModelo)) {
            lblDesModelo.setText("Modelo não informado");
        } else {
            lblDesModelo.setText(resultado.DadosAtendimento.Veiculo.DescricaoModelo);
        }
        if (Utils.StringEmpty(resultado.DadosAtendimento.Veiculo.ArquivoUrl)) {
            imgVeiculo.setVisibility(View.GONE);
        } else {
            imgVeiculo.setVisibility(View.VISIBLE);
            // The remote image and the loading drawable share the same centerCrop and 600x384
            // override, so the placeholder fills the same box until the URL finishes loading.
            RequestOptions requestOptions = new RequestOptions().centerCrop().override(600, 384);
            Glide.with(app.ctx)
                    .load(resultado.DadosAtendimento.Veiculo.ArquivoUrl)
                    .thumbnail((RequestBuilder)
                            Glide.with(app.ctx)
                                    .load(Integer.valueOf(R.drawable.loading))
                                    .override(600, 384)
                                    .centerCrop())
                    .apply(requestOptions)
                    .into(imgVeiculo);
        }
        // If the plate is missing, "S/P" is offered to Coalesce as the fallback text before
        // FormataPlaca formats it.
        lblPlaca.setText(app.ut.FormataPlaca(app.ut.Coalesce(new String[]{resultado.DadosAtendimento.Veiculo.Placa, "S/P"})));
        // Old cards are removed first so that repeated calls replace the contacts instead of
        // stacking them.
        slContatos.removeAllViews();
        arrTelefones.clear();
        for (Geral.TCliente contato : resultado.Clientes) {
            String celular = contato.TelCelular;
            // Only non-empty numbers exactly 15 characters long are collected, each once. If two
            // contacts share a 15-character number, one entry is added; a 14-character number is
            // skipped, but that contact still gets a card.
            if (!Utils.StringEmpty(celular) && celular.length() == 15 && !arrTelefones.contains(celular))
                arrTelefones.add(celular);
            DadosContato dadosContato = new DadosContato(app, contato.Nome
                    , contato.TelCelular, contato.EnderecoEmail, contato.Origem, contato.CodigoCliente
                    , contato.IdUsuario, contato.IdCliente, contato.Principal, rootLayout, cell
                    , resultado.ParametrosApp.IdEmpresa, resultado.ParametrosApp.IdEmpresaGrupo
                    , resultado.DadosAtendimento.Veiculo.Chassi, idCliente, false);
            // Every card reports its updates through OnAtualiza; the dataHoraProEntVeiculoDefinida
            // flag is not forwarded.
            dadosContato.listener = new DadosContato.OnAtualizaListener() {
                @Override
                public void onUpdated(boolean dataHoraProEntVeiculoDefinida) {
                    OnAtualiza.onSelected("", "");
                }
            };
            slContatos.addView(dadosContato.content);
        }
        // The row is scrolled back to the first card only when the caller asks, so other refreshes
        // keep the current scroll position.
        if (scrollToStart)
            scrollContatos.scrollTo(0, 0);
    }
}
