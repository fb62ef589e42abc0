/*
 * Checks a moved file: the ORIGINAL_FILE_SIZE header is compared with the length of TARGET_DIR
 * plus TARGET_FILE_NAME. A mismatch deletes the moved file and throws
 * NonindenticalMovedFileSizeException; the in body is passed to the out message.
 */
package com.syrorex.fedi.process.receive;

import com.syrorex.fedi.process.BaseProcess;

import java.io.File;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class CheckMovedFileSizeProcess extends BaseProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		exchange.getOut().setBody(exchange.getIn().getBody());

		/** get original file size */
		long size = exchange.getIn().getHeader("ORIGINAL_FILE_SIZE", Long.class);

		String targetDir = exchange.getIn().getHeader("TARGET_DIR", String.class);
		String targetFilename = exchange.getIn().getHeader("TARGET_FILE_NAME", String.class);
		// The two parts are joined with no separator, so "/in/" and "a.txt" give "/in/a.txt",
		// while "/in" gives "/ina.txt".
		File targetFile = new File(new StringBuilder(targetDir).append(targetFilename).toString());

		/** get moved file size */
		long new_size = targetFile.length();
		String camelFileAbsolutepath = targetFile.getAbsolutePath();

		/** check size equality */
		if( size != new_size ) {
			/** delete the moved file */
			try{
				// File.delete reports failure by returning false, which is ignored, so the
				// exception below is thrown either way.
				targetFile.delete();
			}catch(Exception deleteExp){ }
			throw new NonindenticalMovedFileSizeException("Original size ("+size+") not equal to "+new_size+": "+camelFileAbsolutepath); 
		}
	}

}
