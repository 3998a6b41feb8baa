package movi.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import movi.componentes.bdconcessionaria.DBAdminScripts;
import movi.componentes.bdconcessionaria.DBAutoScripts;
import movi.componentes.bdconcessionaria.DataBase;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Set<String> tabelas(SQLiteDatabase db) {
        // The set also holds SQLite and Android bookkeeping tables, which is harmless because the
        // tests only check that expected names are contained.
        Set<String> r = new HashSet<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) r.add(c.getString(0));
        }
        return r;
    }

    private static Set<String> colunas(SQLiteDatabase db, String tabela) {
        // Index 1 of each table_info row is the column name.
        Set<String> r = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + tabela + ")", null)) {
            while (c.moveToNext()) r.add(c.getString(1));
        }
        return r;
    }

    @Test
    public void bancoNovoTemTodasAsTabelasDoModulo() {
        // Domain "novo" starts with no file, so this exercises creation rather than upgrade.
        SQLiteDatabase db = DataBase.getInstance(ctx, "novo", Geral.TModuloApp.Concessionaria).getWritableDatabase();
        assertEquals(DBAutoScripts.DBVersion, db.getVersion());
        Set<String> existentes = tabelas(db);
        for (String t : new String[]{"GER_EMPRESA", "FAT_CLIENTE", "VEI_MODELO", "ITEM_ESTOQUE", "GER_NOTIFICACAO", "CHAT_CAPA",
                "CHAT_ITEM", "GER_DEPARTAMENTO", "GER_HORARIO", "VEI_CHASSI_FAVORITO", "FAT_CATEGORIA_CLIENTE", "GER_DEFAULT",
                "FAT_LISTA_CLIENTE", "GER_HISTORICO", "OFI_SOLICITACAO", "OFI_SOLICITACAO_ITEM", "GER_TEMP", "GER_PROMOCOES_APP",
                "GER_MENSAGEM", "ATE_PROVIDENCIA_TIPO", "VEI_INTERESSE"})
            assertTrue(t, existentes.contains(t));
        assertTrue(colunas(db, "GER_DEPARTAMENTO").contains("DEPARTAMENTO_OFICINA"));

        // the staff module keeps its own schema
        SQLiteDatabase admin = DataBase.getInstance(ctx, "novo", Geral.TModuloApp.Geral).getWritableDatabase();
        assertEquals(DBAdminScripts.DBVersion, admin.getVersion());
        assertTrue(tabelas(admin).contains("LEAD_CAPA"));
    }

    @Test
    public void bancoDeVersaoAntigaEAtualizado() {
        // a database of version 1: GER_EMPRESA without the columns added since
        SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("antigo_Concessionaria.db"), null);
        antigo.execSQL("create table GER_EMPRESA (EMPRESA_DMS integer, REVENDA_DMS integer, NOME varchar(100))");
        antigo.execSQL("insert into GER_EMPRESA values (1, 1, 'Loja Centro')");
        // Version 1 makes the opener run the upgrade path. The handle is closed before getInstance
        // opens the same file.
        antigo.setVersion(1);
        antigo.close();

        SQLiteDatabase db = DataBase.getInstance(ctx, "antigo", Geral.TModuloApp.Concessionaria).getWritableDatabase();
        assertEquals(DBAutoScripts.DBVersion, db.getVersion());
        assertTrue(colunas(db, "GER_EMPRESA").containsAll(Set.of("ID_ARQUIVO", "VERSAO_FOTO", "VISIVEL_CLIENTE")));
        assertTrue(tabelas(db).containsAll(Set.of("CHAT_CAPA", "CHAT_ITEM", "VEI_INTERESSE")));
        // The row inserted before the upgrade must still be there, so the upgrade has to alter
        // GER_EMPRESA in place rather than drop and recreate it.
        try (Cursor c = db.rawQuery("select NOME from GER_EMPRESA", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Loja Centro", c.getString(0));
        }
    }
}
