package com.syrorex.fedi.service;

import org.springframework.stereotype.Service;

/**
 * 代碼 Service
 *
 */
@Service
public class CodeService extends BaseService {

}
