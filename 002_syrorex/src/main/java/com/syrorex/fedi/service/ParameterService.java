/*
 * Serves named configuration parameters from the database through ParameterDao, with each public
 * method running in a Spring transaction at read-uncommitted isolation. Lookups, value updates and
 * the full list go straight to the DAO. getCacheMap keeps a static name-to-value map, shared by
 * all callers, and rebuilds it through loadFromDatabase and getParameterList on first use or once
 * the configured expiration has passed since the last load.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.Environment;
import com.syrorex.fedi.bean.ParameterBean;
import com.syrorex.fedi.dao.ParameterDao;
import com.syrorex.stereotype.DomainObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@DomainObject
@Service
public class ParameterService extends BaseService {
	
	@Autowired
	private ParameterDao parameterDao;

    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)    
	public ParameterBean getParameter(String name) {
		return parameterDao.getParameter(name);
	}
    

    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
    public int updateValue(String name, String value) {
        return parameterDao.updateValue(name, value);
    }
    
    
    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)    
    public List<ParameterBean> getParameterList() {
        List<ParameterBean> result = parameterDao.getParameterList();
        logger.info(new StringBuilder("Returing ").append(result.size()).append(" parameter(s)."));
        return result;
    }
	
    // Same as getValue().
    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)    
    public String getParameterValue(String name) {
        return getValue(name);
    }

    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)    
	public String getValue(String name) {
		return parameterDao.getValue(name);
	}
	
	/**
	 * Parameters stored in DB have been loaded to MAP for better performance?
	 */
	private static Map<String,String> staticParams = null;
	/**
	 * To purge {@link #staticParams} periodically to ensure parameter updated
	 */
	private long startCacheMapTime = System.currentTimeMillis();

    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)    
	public synchronized Map<String,String> getCacheMap() {
	    long now = System.currentTimeMillis();
	    // A reload happens on the first call, while staticParams is still null, or once strictly
	    // more than the expiration has passed since startCacheMapTime; an elapsed time exactly
	    // equal to the expiration still serves the old map.
	    if ((staticParams == null) || (now - startCacheMapTime > Environment.PARAMETER_CACHING_EXPIRATION_MILLS)) {
	        Map<String,String> newStaticParams = new ConcurrentHashMap<String,String>();
	        // Besides filling newStaticParams, this call points staticParams at a second, freshly
	        // filled map, and that is what keeps the clear() below from running on null during the
	        // first call.
	        loadFromDatabase(newStaticParams);
	        
	        // This empties the map just built inside loadFromDatabase, not the one earlier callers
	        // received, so maps already handed out keep their entries.
	        staticParams.clear();  // may not necessary
	        staticParams = newStaticParams;
	        // The time is taken after loading, so the expiration counts from the end of the
	        // reload.
	        startCacheMapTime = System.currentTimeMillis();
	    }

        return staticParams;
	}
	/**
	 * Load parameters from database.
	 * This method need to be protected with synchronised ensuring staticParams is not null.
	 */
	private synchronized void loadFromDatabase(Map<String,String> options) {
        List<ParameterBean> params = getParameterList();
        logger.info(new StringBuilder("Loaded ").append(params.size()).append(" parameters from database."));

        // getCacheMap depends on this assignment happening before it calls clear().
        staticParams = new ConcurrentHashMap<String,String>();
        
        for (ParameterBean param : params) {
            if (logger.isTraceEnabled()) logger.trace(new StringBuilder(param.getName()).append(" = ").append(param.getValue()));
            // A later bean with a repeated name overwrites the earlier one in both maps;
            // ConcurrentHashMap rejects null keys and values, so a parameter with a null name or
            // value throws here.
            staticParams.put(param.getName(), param.getValue());
            options.put(param.getName(), param.getValue());
        }
	}
	
}
