package com.syrorex.fedi.xml;

import java.io.Serializable;

/**
   * The Interface Tag.
   * 
   */
  public interface Tag extends Serializable
  {
  }
