/*
 * Holds one bar's details as plain strings, with the image name stored without its ".png" suffix
 * so it can be looked up as a drawable name. The short constructor fills only id, name and image,
 * leaving the other fields null. toString returns the name, which the list rows display.
 */
package com.lanreRen.pintxopotelite;

public class JBar {
	final private String IMG = "bar";
	
	private int mID;
	private String mNombre;
	private String mImg;
	private String mDireccion;
	private String mTelefono;
	private String mDia; 
	private String mHora;
	private String mPrecio;
	private int mBarrioID;
	private String mBarrioNombre;

	public JBar(int ID, String nombre, String img)
	{
		mID = ID;
		mNombre = nombre;
		// img must not be null, since replace is called on it; "bar1.png" becomes "bar1".
		mImg = img.replace(".png", "");
	}
	
	public JBar(int ID, String nombre, String direccion, String telefono, String dia, String hora, String precio, String img, String barrio) {
		mID = ID;
		mNombre = nombre;
		mImg = img.replace(".png", "");
		mDireccion = direccion; 
		mTelefono = telefono;
		mDia = dia;
		mHora = hora;
		mPrecio = precio;
		mBarrioNombre = barrio;
	}
	public int getID() {
		return mID;
	}
	public int getBarrioID() {
		return mBarrioID;
	}
	public String getBarrioNombre() {
		return mBarrioNombre;
	}
	public String getNombre() {
		return mNombre;
	}
	public String getHora() {
		return mHora;
	}

	public String getPrecio() {
		return mPrecio;
	}

	public String getImg() {
		return mImg;
	}
	public String getDireccion() {
		return mDireccion;
	}
	public String getTelefono() {
		return mTelefono;
	}
	public String getDias() {
		return mDia;
	}

	@Override
	public String toString()
	{
		return mNombre;
	}
}
