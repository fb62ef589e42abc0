/*
 * Stand-in for com.syrorex.fedi.RemoteFile, the interface of a remote-file component that isn't in the source.
 * Only the members that PutRemoteFilenameInHeaderProcess uses.
 */
package com.syrorex.fedi;

/**
 * A file fetched from a remote system: its name and its content.
 */
public interface RemoteFile {

	String getName();

	Object getContent();
}
