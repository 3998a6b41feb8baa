package movi.componentes.oficina;

import android.content.Intent;
import android.os.Bundle;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;

/**
 * The customer's (CLIENTE) workshop attendances in progress (TIPO_BUSCA 0) or the history (1), in
 * the Atendimentos panel; back from an attendance the list is fetched again.
 */
public class actAtendimentos extends ExtendedActivity {

    private Atendimentos atendimentos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Aplicacao app = new Aplicacao(this, Geral.TModuloApp.values()[getIntent().getIntExtra("TIPO_MODULO", 0)]);
        atendimentos = new Atendimentos(app, getIntent().getIntExtra("TIPO_BUSCA", 0), true, "", getIntent().getLongExtra("CLIENTE", 0), "");
        atendimentos.OnFechar = new Constantes.OnBtnOk() { @Override public void onSelected(Object sender, String dado) { finish(); } };
        setContentView(atendimentos.content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) atendimentos.BuscaAtendimentos(false);
    }
}
