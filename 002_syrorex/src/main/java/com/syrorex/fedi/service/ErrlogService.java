/*
 * Spring service bean whose only members are those inherited from BaseService.
 */
package com.syrorex.fedi.service;

import org.springframework.stereotype.Service;

@Service
public class ErrlogService extends BaseService {
}
