/*
 * Loads bitmaps and text from the app's assets through a Context that the constructor stores in a
 * static field, so an instance must be built before either static loader is called. Both loaders
 * map the path the same way and return a fallback result instead of throwing.
 */
package com.game.fishing.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetLoader 
{
    public AssetLoader( Context context )
    {
    	// Each new instance overwrites the shared context, and the instance itself keeps nothing.
    	AssetLoader.appContext = context;
    }
    
    public static Bitmap loadBitmap( String filename )
    {
        AssetManager assets = AssetLoader.appContext.getAssets();
        Bitmap 		 bitmap;
        
        try
        {
            // Path mapping turns backslashes into slashes, drops the first character and
            // lowercases the rest, so \Images\Fish.png opens images/fish.png.
            bitmap = BitmapFactory.decodeStream( assets.open( filename.replace( "\\", "/" ).substring( 1 ).toLowerCase() ) );
        }
        catch( Exception ex )
        {
            // Any failure, including a missing file, yields a blank 50 by 50 RGB_565 bitmap.
            bitmap = Bitmap.createBitmap( 50, 50, Bitmap.Config.RGB_565 );
        }
        
        return bitmap;
    }
    
    public static String readText( String filename )
    {
        StringBuilder 	   text   = new StringBuilder( "" );
        AssetManager 	   assets = AssetLoader.appContext.getAssets();
        InputStream   	   stream = null;
        InputStreamReader  reader = null;
        int 			   data;
        
        try
        {
            stream = assets.open( filename.replace( "\\", "/" ).substring( 1 ).toLowerCase() );
            reader = new InputStreamReader( stream, "UTF-8" );

            while( true )                                                                                                         
            {                                                                                                                             
                data = reader.read();
                
                if( data < 0 )
                    break;
                
                text.append( ( char ) data );
            }                               
                    
            reader.close();

            if( stream !=null )
                stream.close();
        }
        catch( Exception ex )
        {
            // On failure a NUL character is appended after whatever was read before the text goes
            // on to formatting.
            text.append( '\0' );
        }
        
        return TextUtil.format( text.toString(), 50 ); 
    }
    
    static Context appContext;
}
