/*
 * Builds and migrates a local SQLite schema through static methods that pass SQL strings to
 * SQLiteDatabase.execSQL. CreateDataBase runs every table's create statement for a fresh database.
 * UpgradeDataBase takes the stored schema version and replays, in ascending order, every numbered
 * migration block at or above it. Both send each statement through ExecSQL, which discards
 * failures, so one failing statement never stops the ones after it. The getCreate methods return
 * each table's current full column list, and the same strings serve both fresh creation and the
 * tables added or rebuilt during an upgrade.
 */
package movi.componentes.bdconcessionaria;

import android.database.sqlite.SQLiteDatabase;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class DBAutoScripts {

	/**
	 * Any exception from execSQL is caught and dropped, so callers get no signal of failure. For
	 * example, adding a column that already exists fails here, and the next statement still runs.
	 * This is what lets UpgradeDataBase run overlapping steps without stopping.
	 */
	private static void ExecSQL(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception ex) {

		}
	}

	//Qdo incluir nova versão, atualizar este valor!!!
	public static int DBVersion = 42;

	/**
	 * Runs 21 create statements, one for each table getter below. None of the statements
	 * references another table, so their order does not matter. Because each uses "if not exists",
	 * a table that is already present keeps its data and columns untouched.
	 */
	public static void CreateDataBase(SQLiteDatabase db) {
		ExecSQL(db, getCreateGER_EMPRESA());
		ExecSQL(db, getCreateFAT_CLIENTE());
		ExecSQL(db, getCreateVEI_MODELO());
		ExecSQL(db, getCreateITEM_ESTOQUE());
		ExecSQL(db, getCreateGER_NOTIFICACAO());
		ExecSQL(db, getCreateCHAT_CAPA());
		ExecSQL(db, getCreateCHAT_ITEM());
		ExecSQL(db, getCreateGER_DEPARTAMENTO());
		ExecSQL(db, getCreateGER_HORARIO());
		ExecSQL(db, getCreateVEI_CHASSI_FAVORITO());
		ExecSQL(db, getCreateFAT_CATEGORIA_CLIENTE());
		ExecSQL(db, getCreateGER_DEFAULT());
		ExecSQL(db, getCreateFAT_LISTA_CLIENTE());
		ExecSQL(db, getCreateGER_HISTORICO());
		ExecSQL(db, getCreateOFI_SOLICITACAO());
		ExecSQL(db, getCreateOFI_SOLICITACAO_ITEM());
		ExecSQL(db, getCreateGER_TEMP());
		ExecSQL(db, getCreateGER_PROMOCOES_APP());
		ExecSQL(db, getCreateGER_MENSAGEM());
		ExecSQL(db, getCreateATE_PROVIDENCIA_TIPO());
		ExecSQL(db, getCreateVEI_INTERESSE());
	}

	/**
	 * The blocks are not exclusive: every block whose number is greater than or equal to
	 * versaoAtual runs, from top to bottom. For versaoAtual 38, blocks 38 to 41 run: CHAT_CAPA and
	 * CHAT_ITEM are rebuilt, CHAT_ITEM is emptied, VEI_INTERESSE gets CHAVE, CHAT_ITEM is rebuilt
	 * again and GER_TEMP is emptied. A value of 0 or below runs every block, and 42 or above runs
	 * none.
	 */
	public static void UpgradeDataBase(SQLiteDatabase db, int versaoAtual) {

    int v = versaoAtual;
    // Tables created by a block already have today's full column list, so later alter steps on the
    // same table can hit a column that already exists. Block 35 creates VEI_INTERESSE with CHAVE
    // already in it, so block 40 fails to add CHAVE again, and ExecSQL swallows that failure.
    if (v <= 1) {
      // 1 - Incluindo a tabela CHAT_CAPA
      ExecSQL(db, getCreateCHAT_CAPA());
      // 1 - Incluindo a tabela CHAT_ITEM
      ExecSQL(db, getCreateCHAT_ITEM());
    }
    if (v <= 2) {
			// 2 - Alterando a tabela GER_EMPRESA
			ExecSQL(db, "alter table GER_EMPRESA add ID_ARQUIVO real;");
			ExecSQL(db, "alter table GER_EMPRESA add VERSAO_FOTO integer;");
		}
    if (v <= 3) {
      // 3 - Incluindo a tabela GER_DEPARTAMENTO
      ExecSQL(db, getCreateGER_DEPARTAMENTO());
    }
		if (v <= 4) {
			// 4 - Alterando a tabela GER_DEPARTAMENTO
			ExecSQL(db, "alter table GER_DEPARTAMENTO add DEPARTAMENTO_OFICINA integer;");
		}
		if (v <= 5) {
			// 5 - Alterando a tabela GER_NOTIFICACAO
      ExecSQL(db, "delete from GER_NOTIFICACAO");
			ExecSQL(db, "alter table GER_NOTIFICACAO add KM integer;");
			ExecSQL(db, "alter table GER_NOTIFICACAO add CHASSI text;");
			ExecSQL(db, "alter table GER_NOTIFICACAO add ORIGEM_NOTIFICACAO integer;");
    }
		if (v <= 6) {
			// 6 - Alterando a tabela GER_NOTIFICACAO
			ExecSQL(db, "alter table GER_NOTIFICACAO add ID_EMPRESA integer;");
    }
		if (v <= 7) {
			// 7 - Alterando a tabela GER_DEPARTAMENTO
			ExecSQL(db, "alter table GER_DEPARTAMENTO add TIPO integer;");
    }
    if (v <= 8) {
      // 8 - Incluindo a tabela VEI_CHASSI_FAVORITO
      ExecSQL(db, getCreateVEI_CHASSI_FAVORITO());
    }
		if (v <= 9) {
			// 9 - Alterando a tabela FAT_CLIENTE
			ExecSQL(db, "alter table FAT_CLIENTE add ID_EMPRESA_PREFERENCIA integer");
			// Rows already in FAT_CLIENTE get NULL in the new column, so this sets them all to 0
			// and every existing client has a value.
			ExecSQL(db, "update FAT_CLIENTE set ID_EMPRESA_PREFERENCIA = 0");
    }
		if (v <= 10) {
			// 10 - Criando tabela FAT_CATEGORIA_CLIENTE
			ExecSQL(db, getCreateFAT_CATEGORIA_CLIENTE());
			// 10 - Alterando a tabela FAT_CLIENTE
			ExecSQL(db, "alter table FAT_CLIENTE add ID_CATEGORIA integer");
		}
		if (v <= 11) {
			// 11 - Alterando a tabela FAT_CLIENTE
			ExecSQL(db, "alter table FAT_CLIENTE add DTA_VENCIMENTO_HABILITACAO varchar(20)");
			ExecSQL(db, "alter table FAT_CLIENTE add ID_ARQUIVO_FOTO real");
		}
		if (v <= 12) {
			// 12 - Alterando a tabela FAT_CLIENTE
			ExecSQL(db, "alter table FAT_CLIENTE add DTA_ULTIMA_ATUALIZACAO varchar(20)");
		}
		// Dropping and then creating replaces the table with the current CHAT_CAPA layout and
		// discards all its rows. If the table is absent, the drop fails silently and the create
		// still runs.
		if (v <= 13) {
			// 13 - Correção da Tabela CHAT_CAPA
			ExecSQL(db, "drop table CHAT_CAPA");
			ExecSQL(db, getCreateCHAT_CAPA());
		}
		if (v <= 14) {
			// 14 - Alterando a tabela GER_EMPRESA
			ExecSQL(db, "alter table GER_EMPRESA add LISTA_EMPRESAS_FILTRO varchar(200)");
		}
		if (v <= 15) {
			// 15 - Incluindo a tabela GER_HORARIO
			ExecSQL(db, getCreateGER_HORARIO());
			// 15 - Alterando a tabela GER_DEPARTAMENTO
			ExecSQL(db, "alter table GER_DEPARTAMENTO add ID_HORARIO_SEMANA integer;");
			ExecSQL(db, "alter table GER_DEPARTAMENTO add ID_HORARIO_SABADO integer;");
			ExecSQL(db, "alter table GER_DEPARTAMENTO add ID_HORARIO_DOMINGO integer;");
		}
		// Same drop-and-recreate as for CHAT_CAPA: CHAT_ITEM loses its rows and takes the current
		// column list.
		if (v <= 16) {
			// 16 - Correção da Tabela CHAT_ITEM
			ExecSQL(db, "drop table CHAT_ITEM");
			ExecSQL(db, getCreateCHAT_ITEM());
		}
		if (v <= 17) {
			// 17 - Alterando a tabela ITEM_ESTOQUE
			ExecSQL(db, "alter table ITEM_ESTOQUE add ID_EMPRESA_GRUPO integer;");
		}
		if (v <= 18) {
			// 18 - Alterando a tabela GER_EMPRESA
			ExecSQL(db, "alter table GER_EMPRESA add ID_EMPRESA_GRUPO integer;");
		}
		if (v <= 19) {
			// 19 - Incluindo a tabela GER_DEFAULT
			ExecSQL(db, getCreateGER_DEFAULT());
		}
		if (v <= 20) {
			// 20 - Correção na tabela CHAT_CAPA
			ExecSQL(db, "drop table CHAT_CAPA");
			ExecSQL(db, getCreateCHAT_CAPA());
		}
		if (v <= 21) {
			// 21 - Incluindo a tabela FAT_LISTA_CLIENTE
			ExecSQL(db, getCreateFAT_LISTA_CLIENTE());
		}
		if (v <= 22) {
			// 22 - Incluindo a tabela GER_HISTORICO
			ExecSQL(db, getCreateGER_HISTORICO());
		}
		// Both chat tables are rebuilt. Since ExecSQL ignores failures, an absent table does not
		// stop its own recreation or the other table's rebuild.
		if (v <= 23) {
			// 23 - Correção das tabelas CHAT_CAPA e CHAT_ITEM
			ExecSQL(db, "drop table CHAT_CAPA");
			ExecSQL(db, getCreateCHAT_CAPA());
			ExecSQL(db, "drop table CHAT_ITEM");
			ExecSQL(db, getCreateCHAT_ITEM());
		}
		if (v <= 24) {
			// 24 - Alterando a tabela GER_EMPRESA
			ExecSQL(db, "alter table GER_EMPRESA add ORDEM integer;");
		}
		if (v <= 25) {
			// 25 - Incluindo a tabela OFI_SOLICITACAO e OFI_SOLICITACAO_ITEM
			ExecSQL(db, getCreateOFI_SOLICITACAO());
			ExecSQL(db, getCreateOFI_SOLICITACAO_ITEM());
			// 25 - Alterando a tabela ITEM_ESTOQUE
			ExecSQL(db, "alter table ITEM_ESTOQUE add ID_GRUPO_ITEM integer;");
			ExecSQL(db, "alter table ITEM_ESTOQUE add CICLO_VIDA integer;");
		}
		if (v <= 26) {
			// 26 - Alterando a tabela ITEM_ESTOQUE
			ExecSQL(db, "alter table ITEM_ESTOQUE add KM integer;");
			ExecSQL(db, "alter table ITEM_ESTOQUE add QTD_MESES integer;");
		}
		if (v <= 27) {
			//Incluindo a nova tabela GER_TEMP
			ExecSQL(db, getCreateGER_TEMP());
		}
		if (v <= 28) {
			// 28 - Alterando a tabela GER_EMPRESA
			ExecSQL(db, "alter table GER_EMPRESA add LISTA_PARCELAS_OFICINA varchar(50);");
		}
		if (v <= 29) {
			//29 - Incluindo a tabela GER_PROMOCOES_APP
			ExecSQL(db, getCreateGER_PROMOCOES_APP());
		}
		if (v <= 30) {
			// 30 - Alterando a tabela ITEM_ESTOQUE
			ExecSQL(db, "alter table ITEM_ESTOQUE add TIPO_SERVICO varchar(10);");
			ExecSQL(db, "alter table ITEM_ESTOQUE add LIMITE_DIARIO integer;");
		}
		if (v <= 31) {
			// 31 - Alterando a tabela ITEM_ESTOQUE
			ExecSQL(db, "alter table ITEM_ESTOQUE add PRECO_ORIGINAL real;");
    }
		if (v <= 32) {
			// 32 - Alterando a tabela GER_EMPRESA
			ExecSQL(db, "alter table GER_EMPRESA add VISIVEL_CLIENTE integer;");
		}
		if (v <= 33) {
			// 33 - Incluindo a tabela GER_MENSAGEM
			ExecSQL(db, getCreateGER_MENSAGEM());
		}
		if (v <= 34) {
			// 34 - Incluindo a tabela ATE_PROVIDENCIA_TIPO
			ExecSQL(db, getCreateATE_PROVIDENCIA_TIPO());
		}
		if (v <= 35) {
			// 35 - Incluindo a tabela VEI_INTERESSE
			ExecSQL(db, getCreateVEI_INTERESSE());
		}
		if (v <= 36) {
			// 36 - Correção na tabela CHAT_ITEM
			ExecSQL(db, "drop table CHAT_ITEM");
			ExecSQL(db, getCreateCHAT_ITEM());
		}
		if (v <= 37) {
			// 37 - Alterando as tabelas GER_EMPRESA e FAT_CLIENTE
			ExecSQL(db, "alter table GER_EMPRESA add ID integer;");
			ExecSQL(db, "alter table GER_EMPRESA add ARQUIVO_URL text;");
			ExecSQL(db, "alter table FAT_CLIENTE add ARQUIVO_URL text;");
		}
		if (v <= 38) {
			// 38 - Recriando as tabelas CHAT_CAPA e CHAT_ITEM
			ExecSQL(db, "drop table CHAT_CAPA");
			ExecSQL(db, getCreateCHAT_CAPA());
			ExecSQL(db, "drop table CHAT_ITEM");
			ExecSQL(db, getCreateCHAT_ITEM());
		}
		if (v <= 39) {
			// 39 - Limpando a tabela CHAT_ITEM
      ExecSQL(db, "delete from CHAT_ITEM");
		}
		if (v <= 40) {
			// 40 - Alterando a tabela VEI_INTERESSE
			ExecSQL(db, "alter table VEI_INTERESSE add CHAVE text;");
		}
		// For stored versions up to 39, this runs after block 39 has emptied CHAT_ITEM, and then
		// drops and recreates the table with the current column list.
		if (v <= 41) {
			// 41 - Recriando a tabela CHAT_ITEM e limpando a GER_TEMP
			ExecSQL(db, "drop table CHAT_ITEM");
			ExecSQL(db, getCreateCHAT_ITEM());
			// GER_TEMP only loses its rows, and its structure stays as it is.
			ExecSQL(db, "delete from GER_TEMP");
		}
    //42 - NÃO ESQUECER DO NÚMERO DA VERSÃO!!!
	}

  // Tabelas
	public static String getCreateGER_EMPRESA() {
		// Contains every column that blocks 2, 14, 18, 24, 28, 32 and 37 add to GER_EMPRESA, so a
		// fresh install has the same columns as an upgraded database, though possibly in a
		// different order.
		return "create table if not exists GER_EMPRESA (EMPRESA_DMS integer, REVENDA_DMS integer, NOME varchar(100), ENDERECO varchar(100), NOME_CIDADE varchar(60), CEP varchar(20), TEL_RESIDENCIAL varchar(20),DISPONIVEL_AGENDAMENTOS integer,ARQUIVO_URL text, ID integer, ID_ARQUIVO real,LISTA_EMPRESAS_FILTRO varchar(200),ID_EMPRESA_GRUPO integer,ORDEM integer,LISTA_PARCELAS_OFICINA varchar(50),VISIVEL_CLIENTE integer, VERSAO_FOTO integer); ";
	}

	public static String getCreateFAT_CLIENTE() {
		// Contains the columns added by blocks 9, 10, 11, 12 and 37. A varchar(n) column gets TEXT
		// affinity in SQLite and its length is not enforced, so a CPF_CNPJ longer than 20
		// characters is still stored.
		return "create table if not exists FAT_CLIENTE (ID real, NOME varchar(100), TEL_CELULAR varchar(20), CPF_CNPJ varchar(20), DTA_NASCIMENTO varchar(20), E_MAIL varchar(100), ID_EMPRESA_PREFERENCIA integer, ARQUIVO_URL text, ID_CATEGORIA integer, DTA_VENCIMENTO_HABILITACAO varchar(20), DTA_ULTIMA_ATUALIZACAO varchar(20), ID_ARQUIVO_FOTO real); ";
	}

  public static String getCreateVEI_MODELO(){
  	return "create table if not exists VEI_MODELO (MODELO varchar(20), DESCRICAO varchar(40)); ";
  }

  public static String getCreateITEM_ESTOQUE(){
    return "create table if not exists ITEM_ESTOQUE (ID real, ITEM_COD_PUB varchar(100), DESCRICAO varchar(100), DESCRICAO_GRUPO varchar(100), PRECO real, PRECO_ORIGINAL real, ID_EMPRESA_GRUPO integer, ID_GRUPO_ITEM integer, CICLO_VIDA integer, KM integer, QTD_MESES integer, TIPO_SERVICO varchar(10), LIMITE_DIARIO integer, QTD_MINIMA real); ";
  }

  public static String getCreateGER_NOTIFICACAO(){
    // A datetime column gets NUMERIC affinity in SQLite, so a date string that is not a valid
    // number stays stored as text.
    return "create table if not exists GER_NOTIFICACAO (ID real, TITULO text, MENSAGEM text, PENDENTE integer, DTA_HORA_RECEBIMENTO datetime,KM integer, CHASSI text, ID_EMPRESA integer, ORIGEM_NOTIFICACAO integer); ";
  }
	
  public static String getCreateCHAT_CAPA(){
  	// Used by CreateDataBase and by every CHAT_CAPA rebuild in UpgradeDataBase (blocks 1, 13, 20,
  	// 23 and 38). A change to this list reaches existing databases only through such a rebuild or
  	// a new alter step.
  	return "create table if not exists CHAT_CAPA (ID real, ANDAMENTO integer, QTD_PENDENTE integer,ASSUNTO varchar(100), NOME_USUARIO varchar(100), ULTIMA_MENSAGEM text, ID_DEPARTAMENTO integer, ID_ARQUIVO_FOTO real, ARQUIVO_URL text, DTA_ULT_MENSAGEM datetime, ORDEM integer, ID_ATENDIMENTO real); ";
  }

	public static String getCreateCHAT_ITEM(){
		// Used by CreateDataBase and by the CHAT_ITEM rebuilds in blocks 1, 16, 23, 36, 38 and 41,
		// so an edit here changes the layout an upgrade recreates.
		return "create table if not exists CHAT_ITEM (ID real,ID_CHAT real, MENSAGEM text,DTA_MENSAGEM datetime,DTA_RECEBIMENTO datetime,DTA_LEITURA datetime,PENDENTE integer, TIPO integer, ID_ARQUIVO real, ID_VEICULO real, ID_LINK real, ID_CONTEUDO real, ID_OFERTA real, TITULO text, ARQUIVO_URL text, ID_USUARIO real); ";
	}

	public static String getCreateGER_DEPARTAMENTO() {
		// Includes DEPARTAMENTO_OFICINA, TIPO and the three horario columns that blocks 4, 7 and
		// 15 add.
		return "create table if not exists GER_DEPARTAMENTO (ID_DEPARTAMENTO integer, ID_EMPRESA integer, TIPO integer, ID_HORARIO_SEMANA integer, ID_HORARIO_SABADO integer, ID_HORARIO_DOMINGO integer, DESCRICAO text, DEPARTAMENTO_OFICINA integer); ";
	}

  public static String getCreateVEI_CHASSI_FAVORITO(){
	return "create table if not exists VEI_CHASSI_FAVORITO (CHASSI varchar(100)); ";
  }

  public static String getCreateFAT_CATEGORIA_CLIENTE(){
	return "create table if not exists FAT_CATEGORIA_CLIENTE (ID integer, DES_CATEGORIA varchar(100)); ";
  }

  public static String getCreateGER_DEFAULT(){
	// DTA_CONFIGURACAO has no declared type, which SQLite accepts. The column then has BLOB
	// affinity and keeps values as given.
	return "create table if not exists GER_DEFAULT (NOME_TELA varchar(100), DTA_CONFIGURACAO,CONFIGURACAO text); ";
  }

  public static String getCreateGER_HORARIO(){
  	// ID int gives INTEGER affinity, the same as integer elsewhere. It is not a primary key, so
  	// duplicate IDs are allowed.
  	return "create table if not exists GER_HORARIO (ID int, DESCRICAO text, HORA1_INI datetime,HORA1_FIM datetime,HORA2_INI datetime,HORA2_FIM datetime); ";
  }

  public static String getCreateFAT_LISTA_CLIENTE(){
  	return "create table if not exists FAT_LISTA_CLIENTE (CLIENTE integer); ";
  }

	public static String getCreateGER_HISTORICO() {
		return "create table if not exists GER_HISTORICO (NOME varchar(100)); ";
	}

	public static String getCreateOFI_SOLICITACAO(){
		// ID integer primary key makes ID an alias of SQLite's rowid, so an insert that omits ID
		// gets a new unique value.
		return "create table if not exists OFI_SOLICITACAO (ID integer primary key, EMPRESA integer, REVENDA integer, CONTATO integer, NRO_SOLICITACAO integer, DES_SOLICITACAO text, SITUACAO integer, ID_OPCAO integer, TIPO_SERVICO_OS varchar(1), TIPO_SERVICO varchar(6)); ";
	}

	public static String getCreateOFI_SOLICITACAO_ITEM(){
		// ID is again a rowid alias. No foreign key is declared, so SQLite does not tie
		// ID_SOLICITACAO to rows in OFI_SOLICITACAO.
		return "create table if not exists OFI_SOLICITACAO_ITEM (ID integer primary key, ID_SOLICITACAO integer, TIPO varchar(1), CODIGO text, CODIGO_PUBLICO text, DESCRICAO text, KIT integer, NRO_LANCAMENTO integer, SITUACAO integer, QUANTIDADE real, VAL_TOTAL real, VAL_UNITARIO real, PER_DESCONTO real, VAL_DESCONTO real); ";
	}

	public static String getCreateGER_TEMP(){
		// ID is a rowid alias here too. Rows are told apart by TIPO, with nine text and nine real
		// columns open to any use, and block 41 empties the table on upgrade.
		return "create table if not exists GER_TEMP (ID integer primary key, TIPO varchar(10), CAMPO_1 text, CAMPO_2 text, CAMPO_3 text, CAMPO_4 text, CAMPO_5 text, CAMPO_6 text, CAMPO_7 text, CAMPO_8 text, CAMPO_9 text, NUMERO_1 real, NUMERO_2 real, NUMERO_3 real, NUMERO_4 real, NUMERO_5 real, NUMERO_6 real, NUMERO_7 real, NUMERO_8 real, NUMERO_9 real); ";
	}

	public static String getCreateGER_PROMOCOES_APP(){
  	// ID is declared varchar(30), which gives it TEXT affinity, so numeric values inserted into it
  	// are stored as text.
  	return "create table if not exists GER_PROMOCOES_APP (ID varchar(30)); ";
	}

	public static String getCreateGER_MENSAGEM(){
		return "create table if not exists GER_MENSAGEM (ID real); ";
	}

	public static String getCreateATE_PROVIDENCIA_TIPO() {
  	return "create table if not exists ATE_PROVIDENCIA_TIPO (ID integer, DESCRICAO text, URL_IMAGEM varchar(500), COR_FUNDO varchar(20), COR_TEXTO varchar(20), TIPOS_ORIGEM varchar(500), ORDEM integer, VISIVEL_CLIENTE integer); ";
	}

	public static String getCreateVEI_INTERESSE() {
  	// CHAVE is already part of this statement, so VEI_INTERESSE created by block 35 already has
  	// the column that block 40 tries to add.
  	return "create table if not exists VEI_INTERESSE (ID real, CHAVE text, ID_ESTOQUE real); ";
	}

}
