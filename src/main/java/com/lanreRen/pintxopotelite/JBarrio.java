/*
 * Neighbourhood with an id, a name, an image name and its list of bars, which list screens show as
 * a group and its children.
 */
package com.lanreRen.pintxopotelite;

public class JBarrio {
	final private String IMG = "barrio";
	
	private int mID;
	private String mNombre;
	private String mImg;
	private JBares mListaBares; 
	
	public JBarrio(int ID, String nombre)
	{
		mID = ID;
		mNombre = nombre;
		// Image name is "barrio_" plus the id, so id 4 gives "barrio_4".
		mImg = String.format("%s_%s", IMG, String.valueOf(mID)); 
		mListaBares = new JBares();
	}
	
	public JBarrio(String nombre)
	{
		mNombre = nombre;
		// mID keeps its default 0 here, so this constructor always yields the image name
		// "barrio_0".
		mImg = String.format("%s_%s", IMG, String.valueOf(mID)); 
		mListaBares = new JBares();
	}
	
	public int getID() {
		return mID;
	}
	
	public String getNombre() {
		return mNombre;
	}
	
	public void setNombre(String nombre) {
		mNombre = nombre;
	}
	
	public String getImg() {
		return mImg;
	}

	
	public void addBar(JBar bar) {
		mListaBares.add( bar );
	}
	
	/**
	 * Replaces rather than merges the list, so bars added earlier with addBar are dropped.
	 */
	public void setBares(JBares listaBares) {
		mListaBares = listaBares;
	}
	
	public JBares getBares()
	{
		return mListaBares;
	}
	
	public JBar getBar(int posicion) {
		return mListaBares.get(posicion);
	}
	
	public int getNumBares() {
		return mListaBares.size();
	}
	
	@Override
	public String toString()
	{
		return mNombre;
	}
}
