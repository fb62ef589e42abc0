/*
 * Registers this package's reader class names with edireader's ParserRegistry under the UNA, UNB
 * and UNH keys; once initialized is true, later calls return early.
 */
package com.syrorex.fedi.xml;

import com.berryworks.edireader.ParserRegistry;

public class FEDIParserRegistry
{
  private static boolean initialized = false;

  public static void registerFEDIParsers()
  {
    if (initialized)
    {
      return;
    }
    ParserRegistry.register("UNA", "com.syrorex.fedi.xml.FEDIEdifactReader");
    ParserRegistry.register("UNB", "com.syrorex.fedi.xml.FEDIEdifactReader");
    ParserRegistry.register("UNH", "com.syrorex.fedi.xml.FEDIUNHReader");
    initialized = true;
  }
}
