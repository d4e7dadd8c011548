/*
 * Session that exposes one DAO, CountryTableDao, built from its own clone of the master's config
 * so the identity scope chosen for this session is kept apart from other sessions.
 */
package com.galmelix.art.cms.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.CountryCode;

/**
 * {@inheritDoc}
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class CountrySession extends AbstractDaoSession {

    private final DaoConfig countryTableDaoConfig;

    private final CountryTableDao countryTableDao;

    public CountrySession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold CountryTableDao's config, as CountryDaoMaster's does; otherwise get
        // returns null and clone throws.
        countryTableDaoConfig = daoConfigMap.get(CountryTableDao.class).clone();
        countryTableDaoConfig.initIdentityScope(type);

        countryTableDao = new CountryTableDao(countryTableDaoConfig, this);

        registerDao(CountryCode.class, countryTableDao);
    }

    public CountryTableDao getCountryTableDao() {
        return countryTableDao;
    }

}
