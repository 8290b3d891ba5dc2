/*
 * Holds one brush's faces in a FaceContainer and renders the brush as a brace-enclosed block, with
 * each face's text in list order using the requested format.
 */
package com.rallelor.quake.map;

public class Brush
{
	public FaceContainer faces;
	
	public Brush()
	{
		faces = new FaceContainer(this);
	}
	
	public final int faceCount()
	{
		return faces.size();
	}
	
	
	//build string for current brush
	public final String getString(int format)
	{
		StringBuffer brushStream = new StringBuffer();
		
		brushStream.append("{\n");
		
		for (int i = 0; i < faces.size(); i++)
		{
			brushStream.append(faces.get(i).getString(format));
		}
		brushStream.append("}\n");
		
		return brushStream.toString();
	}
}
