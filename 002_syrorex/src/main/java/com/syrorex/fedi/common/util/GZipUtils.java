package com.syrorex.fedi.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 壓縮為GZIP 工具
 *
 */
public class GZipUtils {
	
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    /**
     * 壓縮
     * @param in Input stream to be compressed
     * @param out Output stream that is compressed with GZip algorithm
     * @throws IOException
     */
    public static void pack(InputStream in, OutputStream out) throws IOException{
    	byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int bytes_read;
    	
        GZIPOutputStream gzout;
        
        try {
			gzout = new GZIPOutputStream(out);
			try {
				// On success both streams are closed here. Closing gzout also closes out, so
				// callers cannot write to out afterwards.
				while ((bytes_read = in.read(buffer)) > 0) {
					gzout.write(buffer, 0, bytes_read);
				}
	            in.close();
				gzout.finish();
				gzout.close();
			} finally {
				gzout.close();
			}
		} catch (IOException e) {
			throw e;
		}
    }
}
