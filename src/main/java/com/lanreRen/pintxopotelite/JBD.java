package com.lanreRen.pintxopotelite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's database of neighbourhoods (Barrios) and bars (Bares). Its tables and rows come from
 * the SQL file in the assets, run when the database is created.
 */
public class JBD extends SQLiteOpenHelper {
	private static final String FICHERO_SQL = "pintxopote.sql";
	// Callers append their own conditions, starting with " and ...", to these.
	private static final String SQL_BARRIOS = "SELECT ID, Nombre FROM Barrios WHERE 1=1";
	private static final String SQL_BARES = "SELECT ID, Nombre, Direccion, Telefono, Dia, Hora, Precio, Img, Barrio FROM Bares WHERE 1=1";

	private Context mContext;

	public JBD(Context context, String nombre, int version) {
		super(context, nombre, null, version);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			Scanner sentencias = new Scanner(mContext.getAssets().open(FICHERO_SQL), "UTF-8").useDelimiter(";");
			while (sentencias.hasNext()) {
				String sql = sentencias.next().trim();
				if (sql.length() > 0)
					db.execSQL(sql);
			}
			sentencias.close();
		} catch (IOException e) {
			throw new SQLException("No se puede leer " + FICHERO_SQL, e);
		}
	}

	/**
	 * The SQL file drops the tables before it creates them again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	public ArrayList<JBarrio> getBarrios(String condicion) {
		return leerBarrios(SQL_BARRIOS + condicion + " ORDER BY ID", null);
	}

	/**
	 * The neighbourhoods with a bar open on that day.
	 */
	public ArrayList<JBarrio> getBarriosDia(String dia) {
		return leerBarrios(SQL_BARRIOS + " and Nombre IN (SELECT Barrio FROM Bares WHERE Dia LIKE ?) ORDER BY ID",
				new String[] { "%" + dia + "%" });
	}

	/**
	 * The neighbourhoods with a bar whose name contains the text.
	 */
	public ArrayList<JBarrio> getBarriosBuscar(String texto) {
		return leerBarrios(SQL_BARRIOS + " and Nombre IN (SELECT Barrio FROM Bares WHERE Nombre LIKE ?) ORDER BY ID",
				new String[] { "%" + texto + "%" });
	}

	public JBares getBares(String condicion) {
		return leerBares(SQL_BARES + condicion + " ORDER BY ID", null);
	}

	public JBares getBaresDia(String barrio, String dia) {
		return leerBares(SQL_BARES + " and Barrio = ? and Dia LIKE ? ORDER BY ID",
				new String[] { barrio, "%" + dia + "%" });
	}

	public JBares getBaresBuscar(String barrio, String texto) {
		return leerBares(SQL_BARES + " and Barrio = ? and Nombre LIKE ? ORDER BY ID",
				new String[] { barrio, "%" + texto + "%" });
	}

	/**
	 * The bar with that name, or null. The lists pass a barrio ID that JBar never holds, so the
	 * name alone finds the bar.
	 */
	public JBar getBar(int barrio, String nombre) {
		JBares bares = leerBares(SQL_BARES + " and Nombre = ?", new String[] { nombre });
		return bares.size() > 0 ? bares.get(0) : null;
	}

	private ArrayList<JBarrio> leerBarrios(String sql, String[] valores) {
		ArrayList<JBarrio> barrios = new ArrayList<JBarrio>();
		Cursor c = getReadableDatabase().rawQuery(sql, valores);
		while (c.moveToNext())
			barrios.add(new JBarrio(c.getInt(0), c.getString(1)));
		c.close();
		return barrios;
	}

	private JBares leerBares(String sql, String[] valores) {
		JBares bares = new JBares();
		Cursor c = getReadableDatabase().rawQuery(sql, valores);
		while (c.moveToNext())
			bares.add(new JBar(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
		c.close();
		return bares;
	}
}
