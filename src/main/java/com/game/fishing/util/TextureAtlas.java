/*
 * Reads a JSON atlas description from assets and keeps its texture regions in a map by name. load
 * parses the file and builds the atlas, and takeRegions then removes numbered sequences of
 * regions, so each sequence can be taken only once. Errors in either method are rethrown unchecked
 * through rethrow, so callers see the original exception type without a throws clause.
 */
package com.game.fishing.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TextureAtlas
{
    /**
     * Each entry of images needs a name, position and size, source rectangle, untrimmed size and
     * is_trimmed, which is stored as 1.0 or 0.0. A missing key throws JSONException.
     */
    private TextureAtlas( String atlas, int width, int height, JSONArray images )
    throws
        JSONException
    {
        this.atlasName = atlas;
        this.width  = width;
        this.height = height;
        
        this.regions = new HashMap();
        
        for( int i = 0; i < images.length(); ++i )
        {
            JSONObject current = images.getJSONObject( i );
            
            TextureRegion region = new TextureRegion( 
            		 
            	current.getString( "name" ),
            	
            	( float ) current.getDouble( "x" ),
                ( float ) current.getDouble( "y" ),
                ( float ) current.getDouble( "width" ),
                ( float ) current.getDouble( "height" ),
                
                ( float ) current.getDouble( "source_x" ),
                ( float ) current.getDouble( "source_y" ),
                ( float ) current.getDouble( "source_w" ),
                ( float ) current.getDouble( "source_h" ),
                ( float ) current.getDouble( "untrim_w" ),
                ( float ) current.getDouble( "untrim_h" ),
                
                current.getBoolean( "is_trimmed" ) ? 1.0F : 0.0F 
            );
            
            // A later entry with the same name replaces the earlier one.
            this.regions.put( region.name, region );
        }
    }
    
    public static TextureAtlas load( String atlasName, AssetManager assets )
    {
        try
        {
            int 				  data;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            InputStream           stream = assets.open( atlasName );

            // Copies the stream one byte at a time so the whole file can be decoded as UTF-8 in
            // one step.
            while( ( data = stream.read() ) != -1 )
                buffer.write( data );
                
            stream.close();
            buffer.close();

            JSONObject current = new JSONObject( new String( buffer.toByteArray(), 0, buffer.size(), "UTF-8" ) );
            
            // An atlas with no textures is rejected.
            if( current.getJSONArray( "textures" ).length() == 0 )
                throw new Exception( "\u0420\u045e\u0420\u00b5\u0420\u0454\u0421\u0403\u0421\u201a\u0421\u0453\u0421\u0402\u0420\u00b0 \u0420\u0405\u0420\u00b5 \u0420\u0405\u0420\u00b0\u0420\u2116\u0420\u0491\u0420\u00b5\u0420\u0405\u0420\u00b0" );
            
            return new TextureAtlas( 
            		
            	current.getString( "atlas"  ), 
            	current.getInt( "width"     ), 
            	current.getInt( "height"    ), 
            	current.getJSONArray( "textures" )
            );
        }
        catch( Throwable thrown )
        {
            // The throw keyword lets the compiler see that this method never returns normally.
            throw rethrow( thrown );
        }
    }
    
    // Removes the numbered regions regionName1 .. regionName57 from the atlas
    public final TextureRegion[] takeRegions( String regionName )
    {
        try
        {
            // For "fish" this takes fish1 through fish57 into slots 0 to 56.
            TextureRegion[] regions = new TextureRegion[ 57 ];

            for( int i = 0; i < 57; ++i )
            {
                if( !this.regions.containsKey( regionName + ( i + 1 ) ) )
                    throw new Exception( "Region " + regionName + ( i + 1 ) + " not found" );
                
                // Regions found before a missing one have already been removed by the time the
                // exception is thrown.
                regions[ i ] = ( TextureRegion ) this.regions.remove( regionName + ( i + 1 ) );
            }
            
            return regions;
        }
        catch( Throwable thrown )
        {
            throw rethrow( thrown );
        }
    }
    
    @Override
    protected final void finalize() 
        throws 
            Throwable 
    {
        // Logs when the garbage collector finalizes the atlas.
        Log.i( this.getClass().getSimpleName() + " - " + this.atlasName, "Deleted" );
        
        super.finalize();
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings( "unchecked" )
    private static < T extends Throwable > RuntimeException rethrow( Throwable thrown )
        throws
            T
    {
        // T is inferred as RuntimeException at the call sites, so checked exceptions pass through
        // without being declared.
        throw ( T ) thrown;
    }
    
    public final String atlasName;
    public final int    width;
    public final int    height;
    
    private HashMap regions;
}
