/*
 * Converts a Serializable object to a Base64 string and back, and stores or loads a string in a
 * private app file. The methods chain: serializeToString output can go to writeToFile, and
 * readFromFile output can go to deserializeFromString. Errors are caught inside each method and
 * only logged or printed.
 */
package com.ixranix.utils;

import android.content.Context;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;

public class ObjectSerializer {

	/**
	 * Serializes the object to bytes, then Base64-encodes them with DEFAULT, which adds line
	 * breaks. An IOException at either stage, such as one caused by a non-serializable field,
	 * makes it return null.
	 */
	public static String serializeToString( Serializable o) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    String stringpref=null;
		try {
			ObjectOutputStream oos = new ObjectOutputStream( baos);
			oos.writeObject( o);
		    byte[] data = baos.toByteArray();
			baos.close();
			//Here we have serialized the data
			
			//We will now Base64 encode that data
			baos = new ByteArrayOutputStream();
			// The encoder writes its final padding only on close, so b64os must be closed before
			// baos is read.
			Base64OutputStream b64os = new Base64OutputStream(baos,android.util.Base64.DEFAULT);
			b64os.write(data);
			b64os.close();
			baos.close();
			stringpref=new String(baos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    return stringpref;
	}
	
	/**
	 * Decodes Base64 while reading one object. Any failure, including a null argument or malformed
	 * text, is caught and yields null, so callers must null-check the result.
	 */
	public static Object deserializeFromString( String object) {
	    Object o = null;
	    try {
	    	byte[] data = object.getBytes();
	        ObjectInputStream ois = new ObjectInputStream( new Base64InputStream(new ByteArrayInputStream(data), android.util.Base64.DEFAULT));
		    o = ois.readObject();
	    } catch( Exception e) {
	        e.printStackTrace();
	    }
	    return o;
	}

	/**
	 * Replaces any earlier content, since MODE_PRIVATE does not append. A failed write is only
	 * printed.
	 */
	public static void writeToFile(Context context, String data, String filename) {
		FileOutputStream outputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		
        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(data);
            outputStreamWriter.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
            	if (outputStreamWriter != null)
            		outputStreamWriter.close();
            	if (outputStream != null)
            		outputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Joins lines with no separator, so line breaks, including those that DEFAULT Base64 adds, are
	 * dropped. The joined Base64 text still decodes.
	 */
	public static String readFromFile(Context context, String filename) {
		StringBuffer stringBuffer = new StringBuffer();
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
        try {
            inputStream = context.openFileInput(filename);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                	stringBuffer.append(receiveString);
                }
                inputStream.close();
            }
        }
        catch (FileNotFoundException e) {
            // A missing file is created empty, and an empty string is returned.
            Log.e("SerializeObject", "FileNot Found in ReadSettings filename = "+filename);
            try {
				context.openFileOutput(filename, Context.MODE_PRIVATE).close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        }
        catch (IOException e) {
            Log.e("SerializeObject", "IO Error in ReadSettings filename = "+filename);
        }

        return stringBuffer.toString();
    }

}
