/*
 * Builds a sequence name by wrapping an application type; for example, "STAN" gives
 * "FEDI_STAN_SEQ".
 */
package com.syrorex.fedi.service;

import org.springframework.stereotype.Service;

@Service
public class SeqNameService extends BaseService {
    
    public String genernateSequenceName(String appType) {
        return new StringBuilder("FEDI_").append(appType).append("_SEQ").toString();
    }
}
