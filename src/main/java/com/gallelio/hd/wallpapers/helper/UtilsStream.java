package com.gallelio.hd.wallpapers.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilsStream {

	/** Copies what is left of the input to the output; neither stream is closed. */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException
	{
		byte[] bytes = new byte[4096];
		int count;
		// read returns at least one byte, or -1 at the end, so an input that never ends keeps this
		// looping.
		while ((count = is.read(bytes)) != -1)
		{
			os.write(bytes, 0, count);
		}
	}
}
