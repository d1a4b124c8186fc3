/*
 * Reads resources packaged on the classpath and decodes image resources into Bitmaps, returning
 * null when a resource is absent.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {
    public InputStream openResource( String resName ) {

        // A name starting with "/" is resolved from the classpath root and any other name relative
        // to this class's package; the result is null when nothing is found.
        return this.getClass().getResourceAsStream( resName );
    }

    public Bitmap loadBitmap(String path) {
        // For example, "a.png" becomes Config.BASE_PATH + "/res/a.png".
        return decodeResource(Config.BASE_PATH + "/res/" + path);
    }

    /**
     * Decodes the image at resName and closes its stream; null when there is none.
     */
    public Bitmap decodeResource(String resName) {
        InputStream inNet = openResource(resName);
        if (inNet == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(inNet);
        } finally {
            try {
                inNet.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static void main( String[] args ) throws IOException {
        new ResourceLoader().openResource( "/com/fenbetor/ylzpayment/app/res/res.txt" );
    }

}
