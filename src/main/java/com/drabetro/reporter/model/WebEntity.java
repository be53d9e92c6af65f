/*
 * Pairs a raw string with its transcoded form. Both are plain fields with no conversion done here.
 */
package com.drabetro.reporter.model;

public class WebEntity {
	
	private String original;//原始数据
	
	private String endores;//转码后

	public String getEndores()
	{
		return endores;
	}

	public String getOriginal()
	{
		return original;
	}

	public void setEndores(String endores)
	{
		this.endores = endores;
	}

	public void setOriginal(String original)
	{
		this.original = original;
	}


	

}
