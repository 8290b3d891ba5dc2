/*
 * Models one brush face: three plane points, a texture name with offsets, rotation and stretches,
 * plus three extra integer values. getString joins these into one text line for the map file.
 * Setting any of the three extra values switches the stored format to QMap.MAP_FORMAT_Q2, so a
 * face read with those values keeps that mark. The caller's format argument, not the stored field,
 * decides whether getString writes the extra values.
 */
package com.rallelor.quake.map;

public class Face
{
	/**
	 * Always holds three points, because the constructor fills every slot, so getPoint(0..2) never
	 * returns null; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private ThreeDPoint[] points;
	private String texture;
	private int textureXOffset, textureYOffset;
	private double textureXStretch, textureYStretch;
	private int textureRotate;
	private int surfaceFlags;
	private int contentFlags;
	private int surfaceValue;
	
	//the output format - 2 once any flags have been set
	private int format;
	
	//format getter/setter
	public final int getFormat()
	{
		return this.format;	
	}
	
	public final void setFormat(int value)
	{
		this.format = value;
	}
	
	//the three points
	public final ThreeDPoint getPoint(int index)
	{
		return points[index];
	}
	
	public final void setPoint(int index, ThreeDPoint point)
	{
		points[index] = point;
	}
	
	//texture name
	public final String getTexture()
	{
		return texture;		
	}
	
	public final void setTexture(String value)
	{
		texture = value;	
	}
	
	//texture x offset
	public final int getTextureXOffset()
	{
		return textureXOffset;		
	}
	
	public final void setTextureXOffset(int value)
	{
		textureXOffset = value;	
	}
	
	//texture y offset
	public final int getTextureYOffset()
	{
		return textureYOffset;		
	}
	
	public final void setTextureYOffset(int value)
	{
		textureYOffset = value;	
	}
	
	//texture x stretch
	public final double getTextureXStretch()
	{
		return textureXStretch;		
	}
	
	public final void setTextureXStretch(double value)
	{
		textureXStretch = value;	
	}

	//texture y stretch
	public final double getTextureYStretch()
	{
		return textureYStretch;		
	}
	
	public final void setTextureYStretch(double value)
	{
		textureYStretch = value;	
	}

	//texture rotate
	public final int getTextureRotate()
	{
		return textureRotate;		
	}
	
	public final void setTextureRotate(int value)
	{
		textureRotate = value;	
	}
	//surface flags
	public final int getSurfaceFlags()
	{
		return surfaceFlags;		
	}
	
	public final void setSurfaceFlags(int value)
	{
		surfaceFlags = value;	
		// Each of the three extra-value setters marks the face as Q2 this way, even when the value
		// set is 0.
		setFormat(QMap.MAP_FORMAT_Q2);
	}
	
	//content flags
	public final int getContentFlags()
	{
		return contentFlags;		
	}
	
	public final void setContentFlags(int value)
	{
		contentFlags = value;	
		setFormat(QMap.MAP_FORMAT_Q2);
	}
	
	//surface value
	public final int getSurfaceValue()
	{
		return surfaceValue;		
	}
	
	public final void setSurfaceValue(int value)
	{
		surfaceValue = value;	
		setFormat(QMap.MAP_FORMAT_Q2);
	}
	
	//formats a point value
	private final String formatPointValue(double value)
	{
		// Whole numbers are written without a fraction: 64.0 becomes "64" and -16.0 becomes "-16",
		// while 0.5 stays "0.5". The stretches also pass through here, so a stretch of 1.0 is
		// written as "1".
		if (Math.floor(value) != value)
			return Double.toString(value);
		else
			return Long.toString(Math.round(value));
	}
	
	//returns the string for the face
	public final String getString(int format)
	{
		StringBuffer faceStream = new StringBuffer();
				
		// Writes each of the three points as "( x y z ) ", so a line starts like "( 0 0 0 ) ( 64 0
		// 0 ) ( 0 64 0 ) ".
		for (int i = 0; i <= 2; i++)
		{
			faceStream.append("( ");
			faceStream.append(formatPointValue(getPoint(i).getX()));
			faceStream.append(" ");
			faceStream.append(formatPointValue(getPoint(i).getY()));
			faceStream.append(" ");
			faceStream.append(formatPointValue(getPoint(i).getZ()));
			faceStream.append(" ) ");
		}
		faceStream.append(getTexture());
		faceStream.append(" ");
		faceStream.append(getTextureXOffset());
		faceStream.append(" ");
		faceStream.append(getTextureYOffset());
		faceStream.append(" ");
		faceStream.append(getTextureRotate());
		faceStream.append(" ");
		faceStream.append(formatPointValue(getTextureXStretch()));
		faceStream.append(" ");
		faceStream.append(formatPointValue(getTextureYStretch()));
		
		//add the extra values
		if (format == QMap.MAP_FORMAT_Q2)
		{
			// Content flags come before surface flags and the surface value, which is the order
			// the parser reads them. A whole Q2 line ends like "name 0 0 0 1 1 0 0 0".
			faceStream.append(" ");
			faceStream.append(getContentFlags());
			faceStream.append(" ");
			faceStream.append(getSurfaceFlags());
			faceStream.append(" ");
			faceStream.append(getSurfaceValue());
		}
		
		faceStream.append("\n");
		
		return faceStream.toString();
	}
	
	//creates a new face
	public Face()
	{
		// Both stretches start at 0, and the format starts as Q1 until one of the extra-value
		// setters is called.
		points = new ThreeDPoint[3];
		texture = "";
		textureXOffset = 0;
		textureYOffset = 0;
		textureXStretch = 0;
		textureYStretch = 0;
		textureRotate = 0;
		surfaceFlags = 0;
		contentFlags = 0;
		surfaceValue = 0;
		format = QMap.MAP_FORMAT_Q1;
		
		//create the point objects
		for (int i = 0; i <= 2; i++)
		{
			points[i] = new ThreeDPoint();
		}
	}
}
