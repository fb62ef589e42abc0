/*
 * Subclass of edireader's UNHReader that adds nothing; FEDIParserRegistry registers it by name for
 * UNH.
 */
package com.syrorex.fedi.xml;

import com.berryworks.edireader.UNHReader;

public class FEDIUNHReader extends UNHReader
{
}
