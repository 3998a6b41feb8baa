/*
 * Opens the app's local SQLite database through SQLiteOpenHelper. getInstance keeps one helper per
 * database file, so every caller with the same login domain and module shares one helper. The
 * module decides the schema version given to the helper and which script class runs when the file
 * is created or its stored version is older.
 */
package movi.componentes.bdconcessionaria;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

import movi.componentes.Geral;

/**
 * The app's local SQLite database, one per login domain and module. The customer app
 * (TModuloApp.Concessionaria) takes its schema from DBAutoScripts; the other modules from
 * DBAdminScripts.
 */
public class DataBase extends SQLiteOpenHelper {

    private static final HashMap<String, DataBase> instancias = new HashMap<>();

    private final Geral.TModuloApp modulo;

    private DataBase(Context ctx, String nome, Geral.TModuloApp modulo) {
        // The helper keeps the application context, not the caller's screen, because it stays
        // referenced from the static map after that screen is gone.
        super(ctx.getApplicationContext(), nome, null,
                modulo == Geral.TModuloApp.Concessionaria ? DBAutoScripts.DBVersion : DBAdminScripts.DBVersion);
        this.modulo = modulo;
    }

    /**
     * synchronized so two threads asking for the same file cannot each create a helper and store
     * it.
     */
    public static synchronized DataBase getInstance(Context ctx, String dominioLogin, Geral.TModuloApp modulo) {
        // Example: domain "abc" with module Concessionaria gives the file "abc_Concessionaria.db".
        String nome = dominioLogin + "_" + modulo.name() + ".db";
        String arquivo = ctx.getApplicationContext().getDatabasePath(nome).getPath();
        DataBase db = instancias.get(arquivo);
        if (db == null) {
            db = new DataBase(ctx, nome, modulo);
            instancias.put(arquivo, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (modulo == Geral.TModuloApp.Concessionaria) DBAutoScripts.CreateDataBase(db);
        else DBAdminScripts.CreateDataBase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAnterior, int versaoNova) {
        // Only the previous version is passed on; the script class must step the schema from there
        // to its own DBVersion.
        if (modulo == Geral.TModuloApp.Concessionaria) DBAutoScripts.UpgradeDataBase(db, versaoAnterior);
        else DBAdminScripts.UpgradeDataBase(db, versaoAnterior);
    }
}
