package com.syrorex.fedi;

/**
 * A file fetched from a remote system: its name and its content.
 */
public interface RemoteFile {

	String getName();

	Object getContent();
}
