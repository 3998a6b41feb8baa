/*
 * Builds and migrates the local SQLite schema of an Android app. CreateDataBase runs every table's
 * create statement on a new database. UpgradeDataBase takes the stored version and runs, in
 * ascending order, each step whose threshold is at or above it, so a database from any earlier
 * version ends at DBVersion. Each statement goes through ExecSQL, which discards errors, so one
 * failed step never stops the ones after it. The create builders hold the current full column
 * lists, including columns that older databases receive through ALTER steps.
 */
package movi.componentes.bdconcessionaria;

import android.database.sqlite.SQLiteDatabase;

public class DBAdminScripts {

    /**
     * Target schema number. The last step in UpgradeDataBase is guarded by oldVersion <= 35, which
     * is what moves a version-35 database to 36. Raising this value needs a matching new block at
     * the end of that method.
     */
    public static int DBVersion = 36;

    /**
     * A fresh database gets every table in its current shape at once, so no upgrade step is needed
     * afterwards. None of the shown statements declares a foreign key, so the order of these calls
     * does not affect whether they succeed.
     */
    public static void CreateDataBase(SQLiteDatabase db) {
        ExecSQL(db, getCreateGER_EMPRESA());
        ExecSQL(db, getCreateGER_USUARIO());
        ExecSQL(db, getCreateLEAD_CAPA());
        ExecSQL(db, getCreateLEAD_ITEM());
        ExecSQL(db, getCreateITEM_ESTOQUE());
        ExecSQL(db, getCreateGER_DEPARTAMENTO());
        ExecSQL(db, getCreateGER_DEFAULT());
        ExecSQL(db, getCreateGER_MENSAGEM());
        ExecSQL(db, getCreateOFI_SOLICITACAO());
        ExecSQL(db, getCreateOFI_SOLICITACAO_ITEM());
        ExecSQL(db, getCreateGER_TEMP());
        ExecSQL(db, getCreateATE_PROVIDENCIA_TIPO());
        ExecSQL(db, getCreateGER_MOTIVO());
        ExecSQL(db, getCreateVEI_INTERESSE());
    }

    /**
     * Added by upgrade step 28. The table has no primary key, so the table itself does not reject
     * duplicate ID values.
     */
    public static String getCreateATE_PROVIDENCIA_TIPO() {
        return "create table if not exists ATE_PROVIDENCIA_TIPO (" +
                "ID integer" +
                ", DESCRICAO text" +
                ", URL_IMAGEM varchar(500)" +
                ", COR_FUNDO varchar(20)" +
                ", COR_TEXTO varchar(20)" +
                ", TIPOS_ORIGEM varchar(500)" +
                ", ORDEM integer" +
                ", VISIVEL_CLIENTE integer" +
                "); ";
    }

    /**
     * DTA_CONFIGURACAO is declared without a type. SQLite accepts this and gives the column BLOB
     * affinity, so values are stored as passed in, with no conversion.
     */
    public static String getCreateGER_DEFAULT() {
        return "create table if not exists GER_DEFAULT (" +
                "NOME_TELA varchar(100)" +
                ", DTA_CONFIGURACAO" +
                ",CONFIGURACAO text" +
                "); ";
    }

    public static String getCreateGER_DEPARTAMENTO() {
        return "create table if not exists GER_DEPARTAMENTO (" +
                "ID integer" +
                ", TIPO integer" +
                ", ID_EMPRESA_GRUPO integer" +
                ",DESCRICAO text" +
                "); ";
    }

    /**
     * The upgrade sequence depends on this. An ALTER that adds a column already present, or a DROP
     * of a missing table, throws, and the exception is swallowed here so the later steps still
     * run. Callers get no signal either way, so they cannot tell whether a statement took effect.
     */
    private static void ExecSQL(SQLiteDatabase db, String sql) {
        try {
            // Each string passed in holds a single statement, which is the form execSQL runs.
            db.execSQL(sql);
        } catch (Exception ex) {
            // Failures (e.g. column or table already present) are ignored
        }
    }

    /**
     * The blocks are independent ifs, not else-ifs, so every step from oldVersion upward runs. For
     * example, oldVersion 30 runs steps 30, 31, 32, 33, 34 and 35, in that order. Steps that
     * create a table use the current create builder. So a table created early already has columns
     * that later ALTERs try to add. For example, oldVersion 2 builds ITEM_ESTOQUE with CICLO_VIDA,
     * and step 18 then fails on that duplicate column without effect.
     */
    public static void UpgradeDataBase(SQLiteDatabase db, int oldVersion) {

        if (oldVersion <= 1) { //0 e 1
            //Incluido o campo TIPO LEAD_ITEM
            ExecSQL(db, "alter table LEAD_ITEM add TIPO integer;");
            //Incluido o campo ID_ARQUIVO LEAD_ITEM
            ExecSQL(db, "alter table LEAD_ITEM add ID_ARQUIVO real;");
            // Rows that existed before the ALTER have TIPO null, so they are set to 0. If the
            // ALTER failed because the column was already there, this update still runs and
            // overwrites every row's TIPO with 0.
            ExecSQL(db, "update LEAD_ITEM set TIPO = 0");
        }

        if (oldVersion <= 2) {
            // Creates ITEM_ESTOQUE with its full current column list, not the list it had at this
            // version.
            ExecSQL(db, getCreateITEM_ESTOQUE());
        }

        if (oldVersion <= 3) {
            ExecSQL(db, "alter table LEAD_CAPA add ANDAMENTO integer;");
        }

        if (oldVersion <= 4) {
            ExecSQL(db, "alter table GER_USUARIO add SILENCIAR_FORA_EXPEDIENTE integer;");
        }

        if (oldVersion <= 5) {
            ExecSQL(db, "alter table GER_EMPRESA add ID_EMPRESA_GRUPO integer;");
        }

        if (oldVersion <= 6) {
            // Uses "if not exists", so a database that somehow already has this table keeps its
            // existing table and rows.
            ExecSQL(db, getCreateGER_DEPARTAMENTO());
        }

        if (oldVersion <= 7) {
            ExecSQL(db, getCreateGER_DEFAULT());
        }

        if (oldVersion <= 8) {
            ExecSQL(db, "alter table LEAD_ITEM add DTA_LEITURA datetime;");
        }

        if (oldVersion <= 9) {
            ExecSQL(db, "alter table LEAD_CAPA add DES_CATEGORIA varchar(100);");
        }

        if (oldVersion <= 10) {
            ExecSQL(db, "alter table LEAD_CAPA add ID_EMPRESA integer;");
        }

        if (oldVersion <= 11) {
            ExecSQL(db, getCreateGER_MENSAGEM());
        }

        if (oldVersion <= 12) {
            ExecSQL(db, "alter table LEAD_CAPA add ID_ATENDIMENTO real;");
        }

        // Both tables of this step are created together. The item table's ID_SOLICITACAO column
        // refers to OFI_SOLICITACAO only by convention; no constraint is declared.
        if (oldVersion <= 13) {
            ExecSQL(db, getCreateOFI_SOLICITACAO());
            ExecSQL(db, getCreateOFI_SOLICITACAO_ITEM());
        }

        if (oldVersion <= 14) {
            ExecSQL(db, "alter table LEAD_CAPA add DTA_INICIO datetime;");
        }

        if (oldVersion <= 15) {
            ExecSQL(db, "alter table LEAD_CAPA add ENCERRAMENTO_SOLICITADO integer;");
        }

        if (oldVersion <= 16) { //16
            ExecSQL(db, "alter table OFI_SOLICITACAO_ITEM add PER_DESCONTO real;");
        }

        if (oldVersion <= 17) { //17
            ExecSQL(db, "alter table GER_EMPRESA add ORDEM integer;");
        }

        if (oldVersion <= 18) { //18
            ExecSQL(db, "alter table ITEM_ESTOQUE add ID_GRUPO_ITEM integer;");
            ExecSQL(db, "alter table ITEM_ESTOQUE add CICLO_VIDA integer;");
        }

        if (oldVersion <= 19) { //19
            ExecSQL(db, "alter table ITEM_ESTOQUE add KM integer;");
            ExecSQL(db, "alter table ITEM_ESTOQUE add QTD_MESES integer;");
        }

        if (oldVersion <= 20) { //20
            ExecSQL(db, getCreateGER_TEMP());
        }

        if (oldVersion <= 21) { //21
            ExecSQL(db, "alter table GER_EMPRESA add LISTA_PARCELAS_OFICINA varchar(50);");
        }

        if (oldVersion <= 22) { //22
            ExecSQL(db, "alter table ITEM_ESTOQUE add TIPO_SERVICO varchar(10);");
            ExecSQL(db, "alter table ITEM_ESTOQUE add LIMITE_DIARIO integer;");
        }

        if (oldVersion <= 23) { //23
            ExecSQL(db, "alter table GER_EMPRESA add CONSULTA_ESTOQUE integer;");
            ExecSQL(db, "alter table GER_EMPRESA add VISUALIZA_ATENDIMENTOS integer;");
        }

        if (oldVersion <= 24) { //24
            ExecSQL(db, "alter table LEAD_CAPA add AVALIACAO_CLIENTE char(1);");
        }
        if (oldVersion <= 25) { //25
            ExecSQL(db, "alter table ITEM_ESTOQUE add PRECO_ORIGINAL real;");
        }
        if (oldVersion <= 26) { //26
            ExecSQL(db, "alter table GER_EMPRESA add VISIVEL_CLIENTE integer;");
        }
        if (oldVersion <= 27) { //27
            ExecSQL(db, "alter table LEAD_CAPA add ATIVO_RECEPTIVO char(1);");
        }
        if (oldVersion <= 28) { //28
            ExecSQL(db, getCreateATE_PROVIDENCIA_TIPO());
        }
        if (oldVersion <= 29) { //29
            ExecSQL(db, getCreateGER_MOTIVO());
        }
        if (oldVersion <= 30) { //30
            // The create builder for GER_EMPRESA also lists ID and ARQUIVO_URL. On tables built by
            // that builder, these two ALTERs fail and are ignored.
            ExecSQL(db, "alter table GER_EMPRESA add ID integer;");
            ExecSQL(db, "alter table GER_EMPRESA add ARQUIVO_URL text;");
            ExecSQL(db, "alter table GER_USUARIO add ARQUIVO_URL text;");
        }
        if (oldVersion <= 31) { //31
            ExecSQL(db, "alter table LEAD_CAPA add ARQUIVO_URL text;");
            ExecSQL(db, "alter table LEAD_ITEM add ARQUIVO_URL text;");
        }
        if (oldVersion <= 32) { //32
            // Removes all chat rows for databases at 32 or below. Step 34 then drops the table as
            // well. Databases at 33 or 34 skip this delete and only go through the drop.
            ExecSQL(db, "delete from LEAD_ITEM");
        }
        if (oldVersion <= 33) { //33
            ExecSQL(db, getCreateVEI_INTERESSE());
        }
        if (oldVersion <= 34) { //34
            // Dropping and recreating is the only way here to change LEAD_ITEM's shape, and it
            // loses every row. If the table is absent, the drop fails silently and the create
            // still runs. The recreated table takes the current column list, including ID_VEICULO,
            // ID_LINK, ID_CONTEUDO, ID_OFERTA, TITULO and PENDENTE.
            ExecSQL(db, "drop table LEAD_ITEM");
            ExecSQL(db, getCreateLEAD_ITEM());
        }
        if (oldVersion <= 35) {
            // The LEAD_CAPA builder already includes ID_CLIENTE_DMS, so this ALTER only succeeds
            // on tables built before that column was part of the builder.
            ExecSQL(db, "alter table LEAD_CAPA add ID_CLIENTE_DMS real ;");
        }

    }

    /**
     * VERSAO_FOTO, ID_ARQUIVO and LISTA_EMPRESAS_FILTRO have no ALTER step. They exist only where
     * this statement itself built the table.
     */
    public static String getCreateGER_EMPRESA() {
        return "create table if not exists GER_EMPRESA (" +
                "EMPRESA_DMS integer" +
                ", REVENDA_DMS integer" +
                ", NOME varchar(100)" +
                ", ENDERECO varchar(100)" +
                ", NOME_CIDADE varchar(60)" +
                ", CEP varchar(20)" +
                ", TEL_RESIDENCIAL varchar(20)" +
                ",DISPONIVEL_AGENDAMENTOS integer" +
                ",ID integer" +
                ",ARQUIVO_URL text" +
                ", ID_ARQUIVO real" +
                ",LISTA_EMPRESAS_FILTRO varchar(200)" +
                ",ID_EMPRESA_GRUPO integer" +
                ",ORDEM integer" +
                ",CONSULTA_ESTOQUE integer" +
                ", VISUALIZA_ATENDIMENTOS integer" +
                ", LISTA_PARCELAS_OFICINA varchar(50)" +
                ",VISIVEL_CLIENTE integer" +
                ", VERSAO_FOTO integer" +
                "); ";
    }

    /**
     * ID is declared real, as are the other ID columns in this schema except the integer-keyed
     * tables. Lookups compare against floating values.
     */
    public static String getCreateGER_USUARIO() {
        return "create table if not exists GER_USUARIO (" +
                "ID real" +
                ", NOME varchar(100)" +
                ", SILENCIAR_FORA_EXPEDIENTE integer" +
                ",ARQUIVO_URL text" +
                ", ID_ARQUIVO_FOTO real" +
                "); ";
    }

    public static String getCreateVEI_INTERESSE() {
        return "create table if not exists VEI_INTERESSE (" +
                "ID real" +
                ", CHAVE text" +
                ", ID_ESTOQUE real" +
                "); ";
    }

    /**
     * This holds every column that steps 3 to 35 add to LEAD_CAPA. A table built from it makes all
     * of those ALTERs fail harmlessly. NOME_DEPTO and DTA_ULT_MENSAGEM have no ALTER step of their
     * own.
     */
    public static String getCreateLEAD_CAPA() {
        return "create table if not exists LEAD_CAPA (" +
                "ID real" +
                ",NOME_CLIENTE varchar(100)" +
                ",DTA_INICIO datetime" +
                ",DTA_ULT_MENSAGEM datetime" +
                ",MENSAGEM_PENDENTE integer" +
                ", ID_CLIENTE real" +
                ",ID_EMPRESA integer" +
                ", ORDEM integer" +
                ",ID_USUARIO_TOMADOR real" +
                ",NOME_TOMADOR varchar(100)" +
                ",ASSUNTO varchar(100)" +
                ",ULTIMA_MENSAGEM varchar(1000)" +
                ",EMPRESA_DMS integer" +
                ", REVENDA_DMS integer" +
                ", NOME_EMPRESA varchar(60)" +
                ",ID_ARQUIVO_FOTO real" +
                ",ID_CLIENTE_DMS real" +
                ",ARQUIVO_URL text" +
                ", DES_CATEGORIA varchar(100)" +
                ",ID_ATENDIMENTO real" +
                ",ATIVO_RECEPTIVO char(1)" +
                ", ANDAMENTO integer" +
                ",AVALIACAO_CLIENTE char(1)" +
                ", ENCERRAMENTO_SOLICITADO integer" +
                ",NOME_DEPTO varchar(100)" +
                "); ";
    }

    /**
     * Also used by step 34 to rebuild the table after it is dropped, so any column added here
     * reaches only fresh databases and those rebuilt by that step. Upgraded databases past 34 get
     * it only through a new ALTER step.
     */
    public static String getCreateLEAD_ITEM() {
        return "create table if not exists LEAD_ITEM (" +
                "ID real" +
                ",ID_CHAT real" +
                ",MENSAGEM text" +
                ",DTA_MENSAGEM datetime" +
                ", ID_USUARIO real" +
                ",DTA_RECEBIMENTO datetime" +
                ",DTA_LEITURA datetime" +
                ",TIPO integer" +
                ", ID_ARQUIVO real" +
                ", ID_VEICULO real" +
                ", ID_LINK real" +
                ", ID_CONTEUDO real" +
                ", ID_OFERTA real" +
                ", TITULO text" +
                ", ARQUIVO_URL text" +
                ", PENDENTE integer" +
                "); ";
    }

    /**
     * In SQLite, an "integer primary key" column is an alias for the rowid. Inserting null or
     * omitting ID assigns the next key automatically, and a duplicate ID is rejected.
     */
    public static String getCreateOFI_SOLICITACAO() {
        return "create table if not exists OFI_SOLICITACAO (" +
                "ID integer primary key" +
                ", EMPRESA integer" +
                ", REVENDA integer" +
                ", CONTATO integer" +
                ", NRO_SOLICITACAO integer" +
                ", DES_SOLICITACAO text" +
                ", SITUACAO integer" +
                ", ID_OPCAO integer" +
                ", TIPO_SERVICO_OS varchar(1)" +
                ", TIPO_SERVICO varchar(6)" +
                "); ";
    }

    public static String getCreateGER_MOTIVO() {
        return "create table if not exists GER_MOTIVO (" +
                "ID integer" +
                ", TIPO integer" +
                ", DESCRICAO text" +
                "); ";
    }

    /**
     * PER_DESCONTO is also added by step 16. On a table built from this statement, that ALTER
     * fails without effect.
     */
    public static String getCreateOFI_SOLICITACAO_ITEM() {
        return "create table if not exists OFI_SOLICITACAO_ITEM (" +
                "ID integer primary key" +
                ", ID_SOLICITACAO integer" +
                ", TIPO varchar(1)" +
                ", CODIGO text" +
                ", CODIGO_PUBLICO text" +
                ", DESCRICAO text" +
                ", KIT integer" +
                ", NRO_LANCAMENTO integer" +
                ", SITUACAO integer" +
                ", QUANTIDADE real" +
                ", VAL_TOTAL real" +
                ", VAL_UNITARIO real" +
                ", PER_DESCONTO real" +
                ", VAL_DESCONTO real" +
                "); ";
    }

    /**
     * The table holds only an ID column.
     */
    public static String getCreateGER_MENSAGEM() {
        return "create table if not exists GER_MENSAGEM (" +
                "ID real" +
                "); ";
    }

    /**
     * QTD_MINIMA has no ALTER step. It exists only where this statement built the table, that is,
     * on a fresh database or one that went through step 2.
     */
    public static String getCreateITEM_ESTOQUE() {
        return "create table if not exists ITEM_ESTOQUE (" +
                "ID real" +
                ", ITEM_COD_PUB varchar(100)" +
                ", DESCRICAO varchar(100)" +
                ", DESCRICAO_GRUPO varchar(100)" +
                ", PRECO real" +
                ", PRECO_ORIGINAL real" +
                ", ID_EMPRESA_GRUPO integer" +
                ", ID_GRUPO_ITEM integer" +
                ", CICLO_VIDA integer" +
                ", KM integer" +
                ", QTD_MESES integer" +
                ", TIPO_SERVICO varchar(10)" +
                ", LIMITE_DIARIO integer" +
                ", QTD_MINIMA real" +
                "); ";
    }

    /**
     * The table has a type tag with nine text slots and nine real slots, all nullable. Its ID is
     * an integer primary key, so inserts without an ID get one assigned.
     */
    public static String getCreateGER_TEMP() {
        return "create table if not exists GER_TEMP (" +
                "ID integer primary key" +
                ", TIPO varchar(10)" +
                ", CAMPO_1 text" +
                ", CAMPO_2 text" +
                ", CAMPO_3 text" +
                ", CAMPO_4 text" +
                ", CAMPO_5 text" +
                ", CAMPO_6 text" +
                ", CAMPO_7 text" +
                ", CAMPO_8 text" +
                ", CAMPO_9 text" +
                ", NUMERO_1 real" +
                ", NUMERO_2 real" +
                ", NUMERO_3 real" +
                ", NUMERO_4 real" +
                ", NUMERO_5 real" +
                ", NUMERO_6 real" +
                ", NUMERO_7 real" +
                ", NUMERO_8 real" +
                ", NUMERO_9 real" +
                "); ";
    }
}
